/*
 * Checks, requests and reports Android runtime permissions for an Activity or an AndroidX
 * Fragment. A request first asks the system whether a rationale is due. If so, an AlertDialog
 * explains it: OK goes on to the system prompt, and Cancel reports every permission as denied. The
 * host must forward its onRequestPermissionsResult here. That method sorts the results, tells each
 * receiver that implements PermissionCallbacks, and, when everything was granted, runs the
 * receiver's methods marked with AfterPermissionGranted for that request code through reflection.
 */
package com.valratia.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions for activities and fragments: check, request (with the rationale shown first
 * when the system says it should be), and route the result to {@link PermissionCallbacks} and to
 * methods marked with {@link AfterPermissionGranted}.
 */
public class EasyPermissions {

    public interface PermissionCallbacks {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * Stops at the first permission not granted; with no permissions passed it returns true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(final Activity activity, String rationale,
                                          final int requestCode, final String... perms) {
        boolean showRationale = false;
        // The flags are ORed together, so one permission that wants a rationale is enough to show
        // the dialog for the whole set.
        for (String perm : perms) {
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (!showRationale) {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
            return;
        }
        showRationale(activity, rationale, activity, requestCode, perms,
                () -> ActivityCompat.requestPermissions(activity, perms, requestCode));
    }

    public static void requestPermissions(final Fragment fragment, String rationale,
                                          final int requestCode, final String... perms) {
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale |= fragment.shouldShowRequestPermissionRationale(perm);
        }
        // A fragment not attached to an activity has no context for the dialog, so it requests
        // straight away without the rationale.
        if (!showRationale || fragment.getActivity() == null) {
            fragment.requestPermissions(perms, requestCode);
            return;
        }
        showRationale(fragment.getActivity(), rationale, fragment, requestCode, perms,
                () -> fragment.requestPermissions(perms, requestCode));
    }

    private static void showRationale(Context context, String rationale, final Object receiver,
                                      final int requestCode, final String[] perms, final Runnable request) {
        // The dialog is not cancelable, so back or an outside tap cannot dismiss it; the user must
        // either go on to the request or report a denial.
        new AlertDialog.Builder(context)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> request.run())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    // Refusing the explanation counts as denying every permission asked for.
                    if (receiver instanceof PermissionCallbacks) {
                        // The permissions are copied into a new list, so the callback gets a
                        // mutable list rather than a view of the array.
                        List<String> denied = new ArrayList<>();
                        for (String perm : perms) {
                            denied.add(perm);
                        }
                        ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                    }
                })
                .show();
    }

    /**
     * Splits the result into granted and denied permissions and tells each receiver that
     * implements {@link PermissionCallbacks}. When all were granted, the receivers' methods marked
     * with {@link AfterPermissionGranted} for this request code run too.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no entry in grantResults counts as denied. For example,
            // permissions [CAMERA, RECORD_AUDIO] with grantResults [GRANTED, DENIED] give granted
            // [CAMERA] and denied [RECORD_AUDIO], so both callbacks fire and no annotated method
            // runs.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
            // This check sits outside the PermissionCallbacks test, so annotated methods also run
            // on a receiver that implements no callbacks. Empty results, as when the request is
            // interrupted, run nothing.
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    /**
     * True when one of the permissions was denied with "don't ask again": the system no longer
     * shows its dialog, so only the app settings page can grant it. Meant for after a denial.
     */
    public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> perms) {
        // Returns true at the first permission for which the system no longer wants a rationale.
        for (String perm : perms) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }

    public static boolean somePermissionPermanentlyDenied(Fragment fragment, List<String> perms) {
        for (String perm : perms) {
            if (!fragment.shouldShowRequestPermissionRationale(perm)) {
                return true;
            }
        }
        return false;
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        Class<?> clazz = receiver.getClass();
        // Walks from the receiver's own class up through each superclass, stopping before Object,
        // because getDeclaredMethods lists only one class's methods, private ones included.
        while (clazz != null && clazz != Object.class) {
            for (Method method : clazz.getDeclaredMethods()) {
                AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
                if (ann == null || ann.value() != requestCode) {
                    continue;
                }
                // invoke is called with the receiver alone, so annotated methods must take no
                // arguments; a method with parameters throws.
                if (method.getParameterTypes().length > 0) {
                    throw new RuntimeException("Cannot run " + method.getName() + ": it takes arguments");
                }
                try {
                    // setAccessible lets private annotated methods run.
                    method.setAccessible(true);
                    method.invoke(receiver);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    // An exception thrown inside the annotated method is unwrapped from
                    // InvocationTargetException and rethrown as the cause of a RuntimeException.
                    throw new RuntimeException(e.getCause());
                }
            }
            clazz = clazz.getSuperclass();
        }
    }
}
