/*
 * Gathers static helpers that screens call for session and URL lookups, input validation, masking
 * of accounts and IDs, number and time formatting, keyboard control, drawable construction,
 * RecyclerView scrolling, push-account binding and role-based navigation. Most methods are
 * independent, but a few share state: isClickable keeps the last call time in a static field,
 * isSimExist caches a TelephonyManager, and getScreenWidth caches the width in AppContext. Each
 * doIntentTo* method follows the same sequence: persist a role type through PrefUtil, build a JSON
 * tab configuration, start the StubActivity "navigation" screen, then finish every activity in
 * AppContext.stubActivityList and the caller. The handleApiException overloads turn a server error
 * body into a toast or a logout.
 */
package com.valratia.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.valratia.AppConstants;
import com.valratia.bean.CouponReceiveBean;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.NavigationFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.user.util.BaseUtils;
import com.valratia.user.util.LogoutUtils;
import com.valratia.user.util.NinePatchTool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonMethod {
    /**
     * TAG labels the foreground check and API error logs, while LOG_TAG labels only the
     * deprecation warning below.
     */
    private final static String TAG = "CommonMethod";
    static final String LOG_TAG = "PullToRefresh";

    /**
     * Reassigned on every isSimExist call and read by nothing else in this class.
     */
    static TelephonyManager mTelephonyManager;
    /**
     * 获取sessionId
     *
     * @return
     */
    public static String getSessionId() {
        // Returns "" rather than null when the member has no session id, so callers can
        // concatenate or compare the result without a null check.
        String session_id = "";
        if (AppConstants.member.getSessionId() != null && !TextUtils.isEmpty(AppConstants.member.getSessionId())) {
            session_id = AppConstants.member.getSessionId();
        }
        return session_id;
    }

    /**
     * 检查当前网络是否可用 need permission：android.permission.ACCESS_NETWORK_STATE
     *
     * @param context
     * @return
     */

    public static boolean isNetworkAvailable(Context context) {
        // Requires a live connection (isConnected), unlike isNetworkConnected, which accepts
        // isAvailable; with no default network getActiveNetworkInfo returns null and the result is
        // false.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 获取versionCode
     *
     * @param context
     * @retrun
     */
    public static int getVersionCode(Context context) {

        // Integer.MAX_VALUE is the result when the package lookup throws, so after a failure the
        // value is numerically greater than or equal to any real version code.
        int versionCode = Integer.MAX_VALUE;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @SuppressWarnings("deprecation")
    public static void warnDeprecation(String depreacted, String replacement) {
        // Logs at warn level under LOG_TAG, inserting both attribute names verbatim into the
        // message.
        Log.w(LOG_TAG, "You're using the deprecated " + depreacted + " attr, please switch over to " + replacement);
    }

    public static boolean isMobileNum(String phoneNum) {
        if (phoneNum == null || phoneNum.equals("")) {
            return false;
        }
        // Accepts exactly 11 digits: a three-digit prefix of 130-139, 150-159 except 154 (the
        // class excludes '4', ',' and non-digits), 180-189, 145 or 147, followed by eight digits.
        // For example "13912345678" passes and "15412345678" fails; null and "" return false
        // before the pattern is compiled.
        String rule = "^((13[0-9])|(15[^4,\\D])|(18[0-9])|(14[5,7]))\\d{8}$";
        Pattern p = Pattern.compile(rule);
        Matcher m = p.matcher(phoneNum);
        System.out.println(m.matches() + "---");
        return m.matches();
    }

    public static String getUrl(String mStrUrl) {
        // Any non-empty value that does not start with "http" (which covers https too) is treated
        // as relative and prefixed with AppConstants.getNetUrl(); "img/a.png" becomes base +
        // "img/a.png", while null and "" come back unchanged.
        return (!TextUtils.isEmpty(mStrUrl) && !mStrUrl.startsWith("http")) ? AppConstants.getNetUrl() + mStrUrl : mStrUrl;
    }

    public static String getTotalUrl(String mStrUrl) {
        return (!TextUtils.isEmpty(mStrUrl) && !mStrUrl.startsWith("http")) ? "http://" + mStrUrl : mStrUrl;
    }

    public static boolean isEmail(String email) {
        String check = "^[a-zA-Z][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(email);
        return matcher.matches();
    }

    /**
     * 检查网络是否连接, 考虑用getAvailableNetworkInfo
     *
     * @param context
     * @return
     */
    public boolean isNetworkConnected(Context context) {
        // This needs a CommonMethod instance, unlike the static helpers; a null context or a
        // missing ConnectivityManager yields false, and it tests availability rather than an
        // established connection.
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            NetworkInfo netInfo = manager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    public static String getTime(Long timeStamp) {
        // Formats epoch milliseconds as 24-hour "HH:mm" in the device's default time zone and
        // drops the date; a null Long throws NullPointerException on unboxing. A fresh
        // SimpleDateFormat per call avoids sharing that non-thread-safe class.
        SimpleDateFormat sdr = new SimpleDateFormat("HH:mm");
        Date date = new Date(timeStamp);
        String times = sdr.format(date);
        return times;
    }

    /**
     * 弹出软键盘
     *
     * @param activity
     * @param editText
     */
    public static void showSoftInputFromWindow(Activity activity,
                                               EditText editText) {
        // The view is made focusable in touch mode and given focus before ShowKeyboard runs,
        // because showSoftInput acts on the view that currently holds input focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        ShowKeyboard(editText);

    }

    public static void ShowKeyboard(View v) {

        // SHOW_FORCED asks the input method to stay open until it is explicitly closed.
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);

    }

    /**
     * 隐藏输入软键盘
     *
     * @param activity
     */
    public static void hideSoftInput(Activity activity) {
        // peekDecorView returns null while the window has no decor yet, and in that case the call
        // does nothing instead of reading a window token.
        InputMethodManager manager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getWindow().peekDecorView();
        if (manager.isActive() && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static void closeInputMethod(Context context, View v) {
        // The token comes from v, so v must be attached to a window; a detached view has a null
        // token and nothing is hidden.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static boolean isSimExist(Context context) {
        //获取到设备的TelephonyManager
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        //返回值SIM卡的状态
        int state = mTelephonyManager.getSimState();
        // Only SIM_STATE_READY returns true. The absent, network-locked, PIN, PUK and unknown
        // states each show a toast describing the state and then return false, and any other state
        // returns false without a toast.
        switch (state) {
            case TelephonyManager.SIM_STATE_ABSENT:
                UIUtil.showToast(context, "当前无可用sim卡，请插入sim卡");
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                UIUtil.showToast(context, "需要NetworkPIN解锁");
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                UIUtil.showToast(context, "需要PIN解锁");
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                UIUtil.showToast(context, "需要PUN解锁");
                break;
            case TelephonyManager.SIM_STATE_READY:
                return true;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                UIUtil.showToast(context, "未知状态");
                break;
            default:
                break;
        }
        return false;
    }

    public static boolean isPsdRight(String psd) {
        // matches() requires the whole string to be 6 to 16 ASCII letters or digits, so "abc123"
        // passes, while "abc12" (five characters) and "abc_123" (underscore) fail.
        Pattern p = Pattern.compile("[0-9a-zA-Z]{6,16}");
        Matcher m = p.matcher(psd);
        return m.matches();
    }

    public static boolean isNicknameRight(String nickname) {
        // find() succeeds on any single occurrence of a listed ASCII or full-width punctuation
        // mark, so the result is true when the nickname contains such a symbol: "tom!" gives true
        // and "tom" gives false.
        Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#\u00a5%……&*（）——+|{}【】‘；：”“’。，、？]");
        Matcher m = p.matcher(nickname);
        return m.find();
    }

    public static int dp2px(Context context, int dp) {
        // The float from applyDimension is truncated by the cast; at density 2.75, 3 dp gives 8.25
        // and returns 8.
        int px1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
        return px1;
    }

    public static GradientDrawable setSleekRectShape(Context context, int color, int px) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(color);
        // The radius argument passes through DensityUtils.dip2px before use, so it is given in the
        // same unit as the dp values elsewhere in this class.
        gd.setCornerRadius(DensityUtils.dip2px(context, px));
        return gd;
    }

    public static GradientDrawable setSleekRectShape(Context context, int color, int px, int w, int color1) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(color);
        gd.setCornerRadius(DensityUtils.dip2px(context, px));
        // The stroke width w goes through the same dip2px conversion, and color1 is the stroke
        // color, while color fills the shape.
        gd.setStroke(DensityUtils.dip2px(context, w), color1);
        return gd;
    }

    public static GradientDrawable setRectShape(Context context, String color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
        // IllegalArgumentException for a string it cannot parse.
        gd.setColor(Color.parseColor(color));
        return gd;
    }

    public static GradientDrawable setAnyShape(Context context, String color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(Color.parseColor(color));
        // The corner radius is fixed at 5 before conversion, so every button background built from
        // this shape has the same rounding.
        gd.setCornerRadius(DensityUtils.dip2px(context, 5));
        gd.setBounds(DensityUtils.dip2px(context, 45), DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 45), DensityUtils.dip2px(context, 5));
        return gd;
    }

    public static StateListDrawable setAnyBtnBac(Context context, String normal, String selected) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable picks the first state set that matches the view, with a minus sign
        // meaning the state must be absent. The normal color applies when neither focused nor
        // pressed, and the selected color applies when only focused or only pressed. Each state
        // gets its own GradientDrawable from a separate setAnyShape call.
        drawable.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_pressed}, setAnyShape(context, normal));
        drawable.addState(new int[]{android.R.attr.state_focused, -android.R.attr.state_pressed}, setAnyShape(context, selected));
        drawable.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_pressed}, setAnyShape(context, selected));
        return drawable;
    }

    public static StateListDrawable setAnyBtnBacWithImg(Context context, String normal, String selected) {
        StateListDrawable drawable = new StateListDrawable();
        // Names are resolved to resource ids by BaseUtils.get_R_Drawable and then loaded through
        // Resources.getDrawable(int), which applies no theme. The selected image is loaded
        // separately for the focused state and the pressed state.
        drawable.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_pressed}, context.getResources().getDrawable(BaseUtils.get_R_Drawable(context, normal)));
        drawable.addState(new int[]{android.R.attr.state_focused, -android.R.attr.state_pressed}, context.getResources().getDrawable(BaseUtils.get_R_Drawable(context, selected)));
        drawable.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_pressed}, context.getResources().getDrawable(BaseUtils.get_R_Drawable(context, selected)));
        return drawable;
    }

    public static StateListDrawable setAnyBtnBacWithImgDex(Context context, String normal, String selected) {
        StateListDrawable drawable = new StateListDrawable();
        // The images are read from assets by NinePatchTool.decodeDrawablePadFromAsset, with two
        // arguments of 20 that are each converted through dip2px. The selected asset is decoded
        // twice, once for each state that uses it.
        drawable.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_pressed}, NinePatchTool.decodeDrawablePadFromAsset(context, normal, DensityUtils.dip2px(context, 20), DensityUtils.dip2px(context, 20)));
        drawable.addState(new int[]{android.R.attr.state_focused, -android.R.attr.state_pressed}, NinePatchTool.decodeDrawablePadFromAsset(context, selected, DensityUtils.dip2px(context, 20), DensityUtils.dip2px(context, 20)));
        drawable.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_pressed}, NinePatchTool.decodeDrawablePadFromAsset(context, selected, DensityUtils.dip2px(context, 20), DensityUtils.dip2px(context, 20)));
        return drawable;
    }


    public static StateListDrawable setAnyBtnCheckImg(Context context, String un, String checked) {
        StateListDrawable drawable = new StateListDrawable();
        // The unchecked drawable is registered for the absence of state_checked and the checked
        // drawable for its presence, so the two entries cover every checked value.
        drawable.addState(new int[]{-android.R.attr.state_checked}, context.getResources().getDrawable(BaseUtils.get_R_Drawable(context, un)));
        drawable.addState(new int[]{android.R.attr.state_checked}, context.getResources().getDrawable(BaseUtils.get_R_Drawable(context, checked)));
        return drawable;
    }

    /**
     * Holds the time of the most recent isClickable call. It is shared across the whole process,
     * so a tap on one control can block a tap on another within 500 ms. It starts at 0, so the
     * first call always passes.
     */
    private static long time = 0;

    public static boolean isClickable() {
        boolean flag = false;
        long currTime = System.currentTimeMillis();
        LoggerUtil.d("pb", "currTime : " + currTime);
        LoggerUtil.d("pb", "time : " + time);
        // time is updated on both branches, so every call within 500 ms of the previous call is
        // refused, even when that previous call was itself refused. Calls at 1000, 1300, 1700 and
        // 2300 ms give true, false, false and true, because 400 ms separates 1300 and 1700.
        if (currTime - time < 500) {
            time = currTime;
            return flag;
        } else {
            time = currTime;
            return true;
        }
    }

    /**
     * double保留两位小数点
     *
     * @param num
     * @return
     */
    public static String keepDouble2(double num) {

        // The pattern keeps at least one integer digit and exactly two decimals: 3 gives "3.00"
        // and 1234.5 gives "1234.50". DecimalFormat rounds HALF_EVEN and takes its separator from
        // the default locale, so some locales print a comma.
        DecimalFormat dFormat = new DecimalFormat("######0.00");

        String value = dFormat.format(num);
        return value;
    }

    public static String keepDouble(double num) {
        String value = "";
        try {
            value = num + "";
            // The "0.00" pattern gives the same output as keepDouble2, for example 0.5 gives
            // "0.50"; the string set just before is replaced on success and returned only if
            // formatting throws.
            DecimalFormat dFormat = new DecimalFormat("0.00");
            value = dFormat.format(num);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    // 滑动到指定位置公用方法
    public static void MoveToPosition(LinearLayoutManager manager,

                                      RecyclerView mRecyclerView, int n) {
        // There are three cases. A target at or before the first visible row is scrolled to
        // directly, a visible target is scrolled by its pixel offset, and a target below the last
        // visible row is scrolled to directly.
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            // getChildAt indexes only the attached children, so the target's child index is n
            // minus the first visible position: with first 5 and n 7 it is child 2. Scrolling by
            // that child's top moves it to the top edge of the list.
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }

    }

    public static void MoveToPosition(LinearLayoutManager manager, int n) {
        // The target is placed at offset 0 and then stackFromEnd is set. That flag stays on the
        // manager, so every later layout fills from the bottom.
        manager.scrollToPositionWithOffset(n, 0);
        manager.setStackFromEnd(true);
    }

    public static boolean isBackground(Context context) {

        // Only the entry whose process name equals this package is inspected. It is reported as
        // background only at exactly IMPORTANCE_BACKGROUND; any other importance gives false, and
        // false is also returned when the process is not listed.
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.processName.equals(context.getPackageName())) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.i("后台", info.processName);
                    return true;
                } else {
                    Log.i("前台", info.processName);
                    return false;
                }
            }
        }
        return false;
    }

    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {

                NetworkInterface intf = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    inetAddress.getHostAddress().toString();
                    if (!inetAddress.isLoopbackAddress()) {
                        // 获取ipv4的IP地址
                        String mStr = inetAddress.getHostAddress().toString();
                        if (!mStr.contains("::")) {
                            return mStr;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    public static String getUniquePsuedoID() {
        // Builds a 15-character digit string: "35" followed by 13 digits, each being the length of
        // one Build field modulo 10 (length 6 gives 6, length 12 gives 2). It depends only on the
        // build properties, so it is the same for every install on one build.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10)
                + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
                + (Build.HOST.length() % 10) + (Build.ID.length() % 10)
                + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10)
                + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10)
                + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
        String serial = null;
        try {
            // SERIAL is read by reflection, and its hash becomes the low 64 bits of the UUID,
            // while the short string's hash is the high half. Any exception, including a null
            // field value failing on toString, switches the low half to the fixed constant, so the
            // result stays deterministic for a given build.
            serial = Build.class.getField("SERIAL").get(null).toString();
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode())
                    .toString();
        } catch (Exception e) {
            // 取不到序列号时使用固定值
            return new UUID(m_szDevIDShort.hashCode(), -905839116)
                    .toString();
        }
    }


    public static String getUniqueDeviceID() {

        String m_szDevIDShort = getUniquePsuedoID();
        if (m_szDevIDShort.length() > 9) {
            // UUID.toString always yields 36 characters, so substring(9) drops the first eight hex
            // digits and the hyphen that follows them, returning the last 27 characters.
            return m_szDevIDShort.substring(9, m_szDevIDShort.length());
        } else {
            return m_szDevIDShort;
        }
    }

    public static int getMax(int[] value) {
        // Starts from value[0], so an empty array throws ArrayIndexOutOfBoundsException; {3, 9, 2}
        // returns 9.
        int max = value[0];
        for (int i = 0; i < value.length; i++) {
            if (value[i] > max) {
                max = value[i];
            }
        }
        return max;
    }

    /**
     * 进行序列化 存储数据
     *
     * @param savedObjFileName 文件名称
     * @param obj              保存内容
     */
    public static void saveObject(Context mContext, String savedObjFileName, Object obj) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE replaces any existing file of that name in the app's internal files
            // directory. The object graph must be Serializable; otherwise writeObject throws, the
            // exception is printed, and the caller sees nothing.
            fos = mContext.openFileOutput(savedObjFileName,
                    Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos!=null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (oos!=null){
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 反序列化 读取数据
     *
     * @param savedObjFileName 文件名称
     * @return
     */
    public static Object getObject(Context mContext, String savedObjFileName) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        Object obj = null;
        try {
            // Any failure, such as a missing file, an unknown class or corrupt data, returns null,
            // so a null result cannot be told apart from a stored null. Callers cast the Object
            // themselves.
            fis = mContext.openFileInput(savedObjFileName);
            ois = new ObjectInputStream(fis);
            obj = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis!=null){
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (ois!=null){
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }

    public static void doIntentToEntryFragment(Activity mActivity) {
        // The role type is saved and the preferences closed before navigation, so the new screen
        // can read the role as it starts.
        PrefUtil prefUtil = PrefUtil.getInstance(mActivity);
        prefUtil.saveRoleType("personal");
        prefUtil.close();
        JSONObject jsonObject = new JSONObject();
        try {
            // The four comma-separated lists line up by position: the i-th page id, tab label,
            // normal icon and focused icon together describe tab i. Here there are five pages and
            // five labels, so the icon strings from AppContext must also hold five names.
            jsonObject.put(NavigationFragment.sPageNames, "home_page,home_sort,scan_goods_code,home_cart,member_center");
            jsonObject.put(NavigationFragment.sTabNames, "首页,分类,扫码,购物车,我的");
            jsonObject.put(NavigationFragment.sNormalIcons, AppContext.getInstance().getDownload_tab_normal());
            jsonObject.put(NavigationFragment.sFocusIcons, AppContext.getInstance().getDownload_tab_focused());
        } catch (JSONException e) {
            e.printStackTrace();
            // If the JSON cannot be built, the caller is finished without starting a new screen,
            // and the role saved above stays in place.
            mActivity.finish();
            return;
        }
        // The navigation screen is started first; then every activity in
        // AppContext.stubActivityList and the caller itself are finished, leaving only the new
        // screen.
        mActivity.startActivity(StubActivity.ctorJmpIntent("navigation", jsonObject.toString()));
        if (AppContext.stubActivityList.size() > 0) {
            for (int i = 0; i < AppContext.stubActivityList.size(); i++) {
                AppContext.stubActivityList.get(i).finish();
            }
        }
        mActivity.finish();
    }

    public static void doIntentToEntryFragmentWithPage(Activity mActivity, int currentItem) {
        PrefUtil prefUtil = PrefUtil.getInstance(mActivity);
        prefUtil.saveRoleType("personal");
        prefUtil.close();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(NavigationFragment.sPageNames, "home_page,home_sort,scan_goods_code,home_cart,member_center");
            jsonObject.put(NavigationFragment.sTabNames, "首页,分类,扫码,购物车,我的");
            jsonObject.put(NavigationFragment.sNormalIcons, AppContext.getInstance().getDownload_tab_normal());
            jsonObject.put(NavigationFragment.sFocusIcons, AppContext.getInstance().getDownload_tab_focused());
            // Same tab set as doIntentToEntryFragment, plus sCurrentPage, so the navigation screen
            // opens on the tab given by currentItem.
            jsonObject.put(NavigationFragment.sCurrentPage, currentItem);
        } catch (JSONException e) {
            e.printStackTrace();
            mActivity.finish();
            return;
        }
        mActivity.startActivity(StubActivity.ctorJmpIntent("navigation", jsonObject.toString()));
        if (AppContext.stubActivityList.size() > 0) {
            for (int i = 0; i < AppContext.stubActivityList.size(); i++) {
                AppContext.stubActivityList.get(i).finish();
            }
        }
        mActivity.finish();
    }

    public static void doIntentToEntryFragmentWithMessage(Activity mActivity) {
        PrefUtil prefUtil = PrefUtil.getInstance(mActivity);
        prefUtil.saveRoleType("personal");
        prefUtil.close();
        JSONObject jsonObject = new JSONObject();
        try {
            // This tab set differs from the one above: the middle tabs are door_home and
            // find_home, and the icon names are fixed tab1 to tab5 resources rather than values
            // from AppContext.
            jsonObject.put(NavigationFragment.sPageNames, "home_page,home_sort,door_home,find_home,member_center");
            jsonObject.put(NavigationFragment.sTabNames, "首页,分类,门店,发现,我的");
            jsonObject.put(NavigationFragment.sNormalIcons, "tab1_normal,tab2_normal,tab3_normal,tab4_normal,tab5_normal");
            jsonObject.put(NavigationFragment.sFocusIcons, "tab1_focused,tab2_focused,tab3_focused,tab4_focused,tab5_focused");
        } catch (JSONException e) {
            e.printStackTrace();
            mActivity.finish();
            return;
        }
        Intent intent = StubActivity.ctorJmpIntent("navigation", jsonObject.toString());
        // The "message" extra carries the role string "personal" alongside the JSON configuration.
        intent.putExtra("message", "personal");
        mActivity.startActivity(intent);
        if (AppContext.stubActivityList.size() > 0) {
            for (int i = 0; i < AppContext.stubActivityList.size(); i++) {
                AppContext.stubActivityList.get(i).finish();
            }
        }
        mActivity.finish();
    }

    public static void doIntentToEntryFragmentWithMessage(Activity mActivity, String turnType, String msgType) {
        PrefUtil prefUtil = PrefUtil.getInstance(mActivity);
        prefUtil.saveRoleType("personal");
        prefUtil.close();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(NavigationFragment.sPageNames, "home_page,home_sort,door_home,find_home,member_center");
            jsonObject.put(NavigationFragment.sTabNames, "首页,分类,门店,发现,我的");
            jsonObject.put(NavigationFragment.sNormalIcons, "tab1_normal,tab2_normal,tab3_normal,tab4_normal,tab5_normal");
            jsonObject.put(NavigationFragment.sFocusIcons, "tab1_focused,tab2_focused,tab3_focused,tab4_focused,tab5_focused");
        } catch (JSONException e) {
            e.printStackTrace();
            mActivity.finish();
            return;
        }
        Intent intent = StubActivity.ctorJmpIntent("navigation", jsonObject.toString());
        intent.putExtra("message", "personal");
        // msgType and turnType are passed through unchanged as extras for the navigation screen to
        // handle.
        intent.putExtra("msgType", msgType);
        intent.putExtra("turnType", turnType);
        mActivity.startActivity(intent);
        if (AppContext.stubActivityList.size() > 0) {
            for (int i = 0; i < AppContext.stubActivityList.size(); i++) {
                AppContext.stubActivityList.get(i).finish();
            }
        }
        mActivity.finish();
    }

    public static void doIntentToEntrySalesManFragment(Activity mActivity) {
        PrefUtil prefUtil = PrefUtil.getInstance(mActivity);
        // Saves the "seller" role with a two-tab layout whose page ids, labels and icons each hold
        // two entries.
        prefUtil.saveRoleType("seller");
        prefUtil.close();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(NavigationFragment.sPageNames, "salesman_home_sale,salesman_home_mine");
            jsonObject.put(NavigationFragment.sTabNames, "销售,我的");
            jsonObject.put(NavigationFragment.sNormalIcons, "seller_tab1_normal,seller_tab4_normal");
            jsonObject.put(NavigationFragment.sFocusIcons, "seller_tab1_focused,seller_tab4_focused");
        } catch (JSONException e) {
            e.printStackTrace();
            mActivity.finish();
            return;
        }
        mActivity.startActivity(StubActivity.ctorJmpIntent("navigation", jsonObject.toString()));
        if (AppContext.stubActivityList.size() > 0) {
            for (int i = 0; i < AppContext.stubActivityList.size(); i++) {
                AppContext.stubActivityList.get(i).finish();
            }
        }
        mActivity.finish();
    }

    public static void doIntentToEntrySellerFragment(Activity mActivity) {
        PrefUtil prefUtil = PrefUtil.getInstance(mActivity);
        // Saves the "shop" role with four aligned tabs and no starting page, unlike
        // doIntentToEntrySellerHomeFragment.
        prefUtil.saveRoleType("shop");
        prefUtil.close();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(NavigationFragment.sPageNames, "seller_home_sale,seller_home_page,seller_home_message,seller_member_center");
            jsonObject.put(NavigationFragment.sTabNames, "销售,进货,消息,我的");
            jsonObject.put(NavigationFragment.sNormalIcons, "seller_tab1_normal,seller_tab2_normal,seller_tab3_normal,seller_tab4_normal");
            jsonObject.put(NavigationFragment.sFocusIcons, "seller_tab1_focused,seller_tab2_focused,seller_tab3_focused,seller_tab4_focused");
        } catch (JSONException e) {
            e.printStackTrace();
            mActivity.finish();
            return;
        }
        mActivity.startActivity(StubActivity.ctorJmpIntent("navigation", jsonObject.toString()));
        if (AppContext.stubActivityList.size() > 0) {
            for (int i = 0; i < AppContext.stubActivityList.size(); i++) {
                AppContext.stubActivityList.get(i).finish();
            }
        }
        mActivity.finish();
    }

    public static void doIntentToEntrySellerHomeFragment(Activity mActivity) {
        PrefUtil prefUtil = PrefUtil.getInstance(mActivity);
        prefUtil.saveRoleType("shop");
        prefUtil.close();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(NavigationFragment.sPageNames, "seller_home_sale,seller_home_page,seller_home_message,seller_member_center");
            jsonObject.put(NavigationFragment.sTabNames, "销售,进货,消息,我的");
            jsonObject.put(NavigationFragment.sNormalIcons, "seller_tab1_normal,seller_tab2_normal,seller_tab3_normal,seller_tab4_normal");
            jsonObject.put(NavigationFragment.sFocusIcons, "seller_tab1_focused,seller_tab2_focused,seller_tab3_focused,seller_tab4_focused");
            // Same four-tab shop layout, but sCurrentPage is fixed at 1.
            jsonObject.put(NavigationFragment.sCurrentPage, 1);
        } catch (JSONException e) {
            e.printStackTrace();
            mActivity.finish();
            return;
        }
        mActivity.startActivity(StubActivity.ctorJmpIntent("navigation", jsonObject.toString()));
        if (AppContext.stubActivityList.size() > 0) {
            for (int i = 0; i < AppContext.stubActivityList.size(); i++) {
                AppContext.stubActivityList.get(i).finish();
            }
        }
        mActivity.finish();
    }

    public static void doIntentToEntrySellerFragmentWithMessage(Activity mActivity, String turnType, String msgType) {
        PrefUtil prefUtil = PrefUtil.getInstance(mActivity);
        prefUtil.saveRoleType("shop");
        prefUtil.close();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(NavigationFragment.sPageNames, "seller_home_sale,seller_home_page,seller_home_message,seller_member_center");
            jsonObject.put(NavigationFragment.sTabNames, "销售,进货,消息,我的");
            jsonObject.put(NavigationFragment.sNormalIcons, "seller_tab1_normal,seller_tab2_normal,seller_tab3_normal,seller_tab4_normal");
            jsonObject.put(NavigationFragment.sFocusIcons, "seller_tab1_focused,seller_tab2_focused,seller_tab3_focused,seller_tab4_focused");
        } catch (JSONException e) {
            e.printStackTrace();
            mActivity.finish();
            return;
        }
        Intent intent = StubActivity.ctorJmpIntent("navigation", jsonObject.toString());
        // The "message" extra is "shop" here, matching the saved role, while the personal variant
        // sends "personal".
        intent.putExtra("message", "shop");
        intent.putExtra("msgType", msgType);
        intent.putExtra("turnType", turnType);
        mActivity.startActivity(intent);
        if (AppContext.stubActivityList.size() > 0) {
            for (int i = 0; i < AppContext.stubActivityList.size(); i++) {
                AppContext.stubActivityList.get(i).finish();
            }
        }
        mActivity.finish();
    }

    public static void doIntentToEntrySellerFragmentWithPage(Activity mActivity, int currentItem) {
        PrefUtil prefUtil = PrefUtil.getInstance(mActivity);
        prefUtil.saveRoleType("shop");
        prefUtil.close();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(NavigationFragment.sPageNames, "seller_home_sale,seller_home_page,seller_home_message,seller_member_center");
            jsonObject.put(NavigationFragment.sTabNames, "销售,进货,消息,我的");
            jsonObject.put(NavigationFragment.sNormalIcons, "seller_tab1_normal,seller_tab2_normal,seller_tab3_normal,seller_tab4_normal");
            jsonObject.put(NavigationFragment.sFocusIcons, "seller_tab1_focused,seller_tab2_focused,seller_tab3_focused,seller_tab4_focused");
            jsonObject.put(NavigationFragment.sCurrentPage, currentItem);
        } catch (JSONException e) {
            e.printStackTrace();
            mActivity.finish();
            return;
        }
        // The classes are fully qualified, but they are the same StubActivity and AppContext
        // imported at the top, so this follows the same sequence as the other shop methods.
        mActivity.startActivity(com.valratia.core.app.StubActivity.ctorJmpIntent("navigation", jsonObject.toString()));
        if (com.valratia.core.app.AppContext.stubActivityList.size() > 0) {
            for (int i = 0; i < com.valratia.core.app.AppContext.stubActivityList.size(); i++) {
                com.valratia.core.app.AppContext.stubActivityList.get(i).finish();
            }
        }
        mActivity.finish();
    }

    public static void doIntentToPersonal(Activity mActivity, String jumpParams) {
        PrefUtil prefUtil = PrefUtil.getInstance(mActivity);
        prefUtil.saveRoleType("personal");
        //个人身份需要重新bindAccount
        if (!TextUtils.isEmpty(prefUtil.getPhone())) {
            CommonMethod.bindAccount(prefUtil.getAccount(), "personal");
        }
        prefUtil.close();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(NavigationFragment.sPageNames, "home_page,home_sort,door_home,find_home,member_center");
            jsonObject.put(NavigationFragment.sTabNames, "首页,分类,门店,发现,我的");
            jsonObject.put(NavigationFragment.sNormalIcons, "tab1_normal,tab2_normal,tab3_normal,tab4_normal,tab5_normal");
            jsonObject.put(NavigationFragment.sFocusIcons, "tab1_focused,tab2_focused,tab3_focused,tab4_focused,tab5_focused");
        } catch (JSONException e) {
            e.printStackTrace();
            mActivity.finish();
            return;
        }
        // ctorJmpIntentChangeRoleJump builds this intent instead of ctorJmpIntent, and jumpParams
        // is passed as an extra for the screen to use after the role change.
        Intent intent = StubActivity.ctorJmpIntentChangeRoleJump("navigation", jsonObject.toString());
        intent.putExtra("jumpParams", jumpParams);
        mActivity.startActivity(intent);
        if (AppContext.stubActivityList.size() > 0) {
            for (int i = 0; i < AppContext.stubActivityList.size(); i++) {
                AppContext.stubActivityList.get(i).finish();
            }
        }
        mActivity.finish();
    }

    public static void doIntentToShop(Activity mActivity, String jumpParams) {
        PrefUtil prefUtil = PrefUtil.getInstance(mActivity);
        prefUtil.saveRoleType("shop");
        //商户身份需要重新bindAccount
        if (!TextUtils.isEmpty(prefUtil.getPhone())) {
            // As in doIntentToPersonal, a stored phone triggers a re-bind, using the account value
            // with role "shop".
            CommonMethod.bindAccount(prefUtil.getAccount(), "shop");
        }
        prefUtil.close();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(NavigationFragment.sPageNames, "seller_home_sale,seller_home_page,seller_home_message,seller_member_center");
            jsonObject.put(NavigationFragment.sTabNames, "销售,进货,消息,我的");
            jsonObject.put(NavigationFragment.sNormalIcons, "seller_tab1_normal,seller_tab2_normal,seller_tab3_normal,seller_tab4_normal");
            jsonObject.put(NavigationFragment.sFocusIcons, "seller_tab1_focused,seller_tab2_focused,seller_tab3_focused,seller_tab4_focused");
        } catch (JSONException e) {
            e.printStackTrace();
            mActivity.finish();
            return;
        }
        Intent intent = StubActivity.ctorJmpIntentChangeRoleJump("navigation", jsonObject.toString());
        intent.putExtra("jumpParams", jumpParams);
        mActivity.startActivity(intent);
        if (AppContext.stubActivityList.size() > 0) {
            for (int i = 0; i < AppContext.stubActivityList.size(); i++) {
                AppContext.stubActivityList.get(i).finish();
            }
        }
        mActivity.finish();
    }

    public static ViewGroup.MarginLayoutParams getMLParams(View v) {
        android.view.ViewGroup.LayoutParams lp = v.getLayoutParams();
        // Non-margin params are wrapped in a new MarginLayoutParams that copies only width and
        // height and is not installed on the view, so edits to it take effect only after the
        // caller passes it to setLayoutParams.
        ViewGroup.MarginLayoutParams mlp = lp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) lp : new ViewGroup.MarginLayoutParams(lp);
        return mlp;
    }

    /**
     * 判断程序是否在前台运行
     *
     * @param context
     * @return
     */
    public static boolean isAppRunningForeground(Context context) {

        // The only check is whether the base activity of the single task returned belongs to this
        // package; an empty or null task list gives false.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // Get the Tasks Currently running
            List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager
                    .getRunningTasks(1);
            if (tasksInfo != null && tasksInfo.size() >= 1) {
                // Check if the first item on the list is the same package
                boolean result = context.getPackageName().equalsIgnoreCase(
                        tasksInfo.get(0).baseActivity.getPackageName());
                LoggerUtil.d(TAG, "app running in foreground" + result);
                return result;
            }

            return false;
        } catch (SecurityException e) {
            // Apk doesn't hold GET_TASKS permission
            LoggerUtil.d(TAG, "Apk doesn't hold GET_TASKS permission");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 加密手机号或者邮箱
     *
     * @param account
     * @return
     */
    public static String getEncryptAccount(String account) {
        // A null account throws NullPointerException inside the try, which is caught, so null is
        // returned unchanged.
        try {
            if (account.contains("@")) {
                account = account.replaceAll("(\\w?)(\\w+)(\\w)(@\\w+\\.[a-z]+(\\.[a-z]+)?)", "$1****$3$4");
            } else {
                //check our phone number is 11 digit (mobile phone)
                if (11 == account.length()) {
                    String regex = "(\\d{3})\\d{4}(\\d{4})";
                    String replacement = "$1****$2";
                    // The middle four of the eleven digits are masked, so "12345678901" becomes
                    // "123****8901".
                    account = account.replaceAll(regex, replacement);
                } else if (account.length() > 11) {
                    // get the first three digits
                    String firstThree = account.substring(0, 3);
                    StringBuilder sb = new StringBuilder();
                    // get the last four digits
                    String lastFour = account.substring(account.length() - 4, account.length());
                    sb.append(firstThree).append("****").append(lastFour);

                    account = sb.toString();
                } else {
                    // Shorter values keep the first half (rounded down) and append "****":
                    // "123456" becomes "123****", and "" becomes "****".
                    String section = account.substring(0, account.length() / 2);
                    StringBuilder sb = new StringBuilder();
                    sb.append(section).append("****");
                    account = sb.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return account;
    }

    /**
     * 处理http请求公共错误数据
     *
     * @param activity
     * @param responseBody
     */
    public static void handleApiException(Activity activity, JSONObject responseBody) {
        LoggerUtil.d(TAG, "handleApiException");
        try {
            String message = "", code = "";
            if (responseBody.has("message")) {
                message = responseBody.getString("message");
            }
            if (responseBody.has("code")) {
                code = responseBody.getString("code");
            }

            // A non-empty code always takes precedence over the message. Only "1001" produces a
            // toast and a logout, and any other code is ignored, even when a message is present.
            // The message is shown only when no code is present.
            if (!TextUtils.isEmpty(code)) {
                if (TextUtils.equals(code, "1001")) {
                    UIUtil.showToast(activity, "身份登录信息失效");
                    LogoutUtils.logout(activity);
                    return;
                }
            } else if (!TextUtils.isEmpty(message)) {
                UIUtil.showToast(activity, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理http请求公共错误数据
     *
     * @param activity
     * @param responseBody
     */
    public static void handleApiException(Activity activity, JSONObject responseBody, String showMessage) {
        LoggerUtil.d(TAG, "handleApiException");
        try {
            String message = "", code = "";
            if (responseBody.has("message")) {
                message = responseBody.getString("message");
            }
            if (responseBody.has("code")) {
                code = responseBody.getString("code");
            }

            // The same precedence applies as in the two-argument overload; showMessage is the
            // fallback toast used only when both code and message are empty.
            if (!TextUtils.isEmpty(code)) {
                if (TextUtils.equals(code, "1001")) {
                    UIUtil.showToast(activity, "身份登录信息失效");
                    LogoutUtils.logout(activity);
                    return;
                }
            } else if (!TextUtils.isEmpty(message)) {
                UIUtil.showToast(activity, message);
            } else {
                UIUtil.showToast(activity, showMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断recyclerView是否滑到底部
     *
     * @param recyclerView
     * @return
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        // Compares the visible extent plus the current offset with the total range: with range
        // 2000, extent 800 and offset 1200 the sum reaches 2000 and the list is at the bottom.
        // Content shorter than the view has an extent at least equal to the range, so it also
        // counts as at the bottom.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * 判断recyclerView是否滑到最右侧
     *
     * @param recyclerView
     * @return
     */
    public static boolean isSlideToRight(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        // Same test on the horizontal axis: a list that is scrolled fully right, or that fits
        // entirely within the view, returns true.
        if (recyclerView.computeHorizontalScrollExtent() + recyclerView.computeHorizontalScrollOffset() >= recyclerView.computeHorizontalScrollRange())
            return true;
        return false;
    }

    /**
     * 判断列表是否有数据
     *
     * @param list
     * @return
     */
    public static boolean notEmpty(List list) {
        return list != null && list.size() > 0;
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Margins change only when the view already holds MarginLayoutParams; otherwise the call
        // does nothing. requestLayout makes the parent measure and lay out again with the new
        // values.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }


    /**
     * 全角转半角
     */
    public static String ToDBC(String input) {
        // The ideographic space U+3000 becomes an ASCII space, and characters strictly between
        // U+FF00 and U+FF5F move down by 65248 (0xFEE0) to their ASCII equivalents; for example
        // the full-width 'Ａ' (U+FF21) becomes 'A' (U+0041). All other characters are kept.
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);

            }
        }
        String returnString = new String(c);

        return returnString;
    }

    /**
     * 绑定推送用户名：账号
     */
    public static void bindAccount(final String mStrPhone, final String mStrUserRole) {
        // The push alias is the account concatenated with the role, so "abc" and "shop" give
        // "abcshop", and one account bound under two roles gets two aliases. Both callbacks only
        // log the outcome.
        PushServiceFactory.getCloudPushService().bindAccount(mStrPhone + mStrUserRole,
                new CommonCallback() {
                    @Override
                    public void onSuccess(String s) {
                        LoggerUtil.d("bind account " + mStrPhone + mStrUserRole + " success" + "\n");
                        LoggerUtil.d("deviceId=" + PushServiceFactory.getCloudPushService().getDeviceId());
                        LoggerUtil.d("Build.MANUFACTURER=" + Build.MANUFACTURER);
                    }

                    @Override
                    public void onFailed(String s, String s1) {
                        LoggerUtil.d("bind account " + mStrPhone + mStrUserRole + " failed." + "errorCode: " + s + ", errorMsg:" + s1);
                    }
                });
    }

    public static void unBindAccount() {
        // Removes the current account binding from the push service; success and failure are only
        // logged.
        PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                LoggerUtil.d("unBindAccount " + s + " success" + "\n");
            }

            @Override
            public void onFailed(String s, String s1) {
                LoggerUtil.d("unBindAccount failed s=" + s + " s1=" + s1);
            }
        });
    }
    public static String getWxMiniTitle(){
        String[] strs = {
                "我们一起砍砍砍，砍多少减多少，砍到底价一起瓜分~",
                "拜托帮我砍砍价，就差你一刀了，你我同享最低价~",
                "就差你一刀了，如果我成功，你也享受最底价直接买哦~",
                "砍价不是因为差钱，你砍我砍，你我一起同享乐趣多多~",
                "老王都帮我砍了，就差你一刀了，砍到底价咱一起买~",
                "我们一起砍砍砍，砍多少减多少，到底价了能一起买",
                "来来来，我们一起砍，砍到底价能一起买",
                "砍价不是因为差钱，我们一起砍到底",
                "砍多少减多少，刀刀都是情，砍到底价就可以一起买咯",
                "拜托拜托，就差你一刀啦，砍到底价一起便宜买哦",
                "就差你了，快帮我补刀，砍到底了你也能买哦",
                "帮我砍一刀嘛，真的很便宜，你也可以给自己砍哦",
                "帮我砍一刀，帮我砍就是帮你砍，砍到底价能一起买呢~",
                "这一刀下去，咱俩一起享底价，这种好事不能我独占",
                "你一刀我一刀，砍到底价拼团买，谁都占便宜",
                "这是一次真诚的砍价，砍多少减多少，你我都值得一试",
                "能不能砍到底价？能不能一起买？就看你姿势对不对啦",
        };
        //输出0到16范围的随机数
        int temp_i=(int)(Math.random() * 17);
        // Math.random() * 17 yields 0 to 16 after truncation, which covers exactly the 17 titles;
        // the multiplier must change whenever the array changes length.
        String title = strs[temp_i];
        return title;
    }

    /**
     * 设置两段文字不同字号
     *
     * @param priceTv
     * @param priceStr
     * @param firSize
     * @param secSize
     */
    public static void setRmbPriceText(TextView priceTv, String priceStr, int firSize, int secSize) {
        if (!MyTextUtils.isEmpty(priceStr)) {

            Spannable sp = new SpannableString(priceStr);
            // The first character gets firSize and the rest get secSize, and the true argument
            // makes both sizes dip: "¥12.50" shows the symbol at firSize and "12.50" at secSize.
            sp.setSpan(new AbsoluteSizeSpan(firSize, true), 0, 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(secSize, true), 1, priceStr.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            priceTv.setText(sp);
        } else {
            priceTv.setText("" + priceStr);
        }
    }

    public static void setPriceText(final TextView priceTv, String priceStr, int firSize, int secSize) {
        if (!MyTextUtils.isEmpty(priceStr)) {

            Spannable sp = new SpannableString(priceStr);
            // Assumes a two-character prefix and a '.' at index 2 or later; if the dot is missing,
            // indexOf returns -1 and setSpan throws. For "xy12.50", "xy" stays plain, "12" is bold
            // at firSize, and ".50" is at secSize.
            sp.setSpan(new StyleSpan(Typeface.BOLD), 2, priceStr.indexOf("."),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(firSize, true), 2, priceStr.indexOf("."),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(secSize, true), priceStr.indexOf("."), priceStr.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            priceTv.setText(sp);
        } else {
            priceTv.setText("" + priceStr);
        }
    }

    public static void setTwoPriceText(final TextView priceTv, String priceStr, int firSize) {
        if (!MyTextUtils.isEmpty(priceStr)) {

            Spannable sp = new SpannableString(priceStr);
            // Styles two prices in one string: the integer part of the first runs from index 2 to
            // the first '.', and that of the second runs from just after the last '¥' to the last
            // '.'. In "AB12.50 ¥30.00" the spans cover "12" (2 to 4) and "30" (9 to 11), both bold
            // at firSize.
            sp.setSpan(new StyleSpan(Typeface.BOLD), 2, priceStr.indexOf("."),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(firSize, true), 2, priceStr.indexOf("."),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(new StyleSpan(Typeface.BOLD), priceStr.lastIndexOf("\u00a5")+1, priceStr.lastIndexOf("."),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(firSize, true), priceStr.lastIndexOf("\u00a5")+1, priceStr.lastIndexOf("."),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            priceTv.setText(sp);
        } else {
            priceTv.setText("" + priceStr);
        }
    }

    public static class EmojiExcludeFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Under the InputFilter contract, returning "" rejects the whole inserted range and
            // returning null accepts it as typed. A surrogate (as in emoji outside the basic
            // plane) or an OTHER_SYMBOL character therefore blocks the entire paste, so "hi😀"
            // inserts nothing.
            for (int index = start; index < end; index++) {
                int type = Character.getType(source.charAt(index));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }

            // The whole inserted text is also checked against this punctuation class, and a single
            // hit rejects it all: pasting "a!b" inserts nothing.
            String speChat = "[`~!@#$%^&*()+=|{}':;'\\[\\].<>/?~！@#\u00a5%……&*（）——+|{}【】‘”“’？⊙☉→]";
            Pattern pattern = Pattern.compile(speChat);
            Matcher matcher = pattern.matcher(source.toString());
            if (matcher.find()) {
                return "";
            }
            return null;
        }
    }

    public static CouponReceiveBean getMaxCoupon(List<CouponReceiveBean> couponReceiveBean) {
        // The strict greater-than keeps the first coupon on ties. A single-element list returns
        // index 0 directly, and an empty list throws IndexOutOfBoundsException on get(0).
        int index = 0;
        if (couponReceiveBean.size() != 1) {
            for (int i = 1; i < couponReceiveBean.size(); i++) {
                if (couponReceiveBean.get(i).getMoney() > couponReceiveBean.get(index).getMoney()) {
                    index = i;
                }
            }
        }
        return couponReceiveBean.get(index);
    }

    /**
     * 对手机号，证件号进行加密处理
     *
     * @param source 要进行加密的原数据
     * @param beforeArg 在source中前面要保留的真实数据个数
     * @param lastArg 在source中后面要保留的真实数据个数
     */
    public static String idMask(String source, int beforeArg, int lastArg) {
        String mr = null;

        // null is returned for an empty source, when the kept prefix and suffix together exceed
        // the length, and when either count is negative.
        if (TextUtils.isEmpty(source)) {

            return mr;

        }

        if ((beforeArg + lastArg) > source.length()){

            return mr;

        }

        if (beforeArg < 0 || lastArg < 0){

            return mr;

        }

        // The number of asterisks equals the characters left between the kept prefix and suffix:
        // for length 10 with 3 kept in front and 4 at the end, that is 3.
        int flagCount = source.length() - (beforeArg + lastArg);

        StringBuffer flagBuf = new StringBuffer();

        for (int i = 0; i < flagCount; i++){

            flagBuf.append("*");

        }

        // "ABCD123456" with 3 and 4 becomes "ABC***3456". The middle group needs at least one word
        // character, so when the kept counts equal the length ("ABCD" with 2 and 2) there is no
        // match and the source returns unchanged.
        mr = source.replaceAll("(\\w{"+String.valueOf(beforeArg)+"})(\\w+)(\\w{"+String.valueOf(lastArg)+"})","$1"+flagBuf+"$3");

        return mr;

    }

    /**
     * 昵称把其中固定位置的字符替换为*，替换到倒数第二个字符之前
     *
     * @param name 要处理的名字
     * @param begin 要替换的其实位置
     */
    public static String replaceNameX(String name, int begin) {

        if (TextUtils.isEmpty(name)) {
            return null;
        }

        // Masking stops two characters before the end; for names of two or fewer characters, end
        // becomes 1, so at most the first character is masked.
        int end = ((name.length() - 2 > 0) ? (name.length() - 2) : 1);

        if ((begin >= name.length()) || begin < 0) {
            return name;
        }

        if ((end >= name.length()) || end < 0) {
            return name;
        }

        if (begin >= end) {
            return name;
        }
        String replace = "";
        for (int i = begin; i < end; i++) {
            replace = replace +  "*";
        }

        // "abcdef" with begin 1 gives end 4 and "a***ef"; "ab" with begin 0 gives "*b"; "a" is
        // returned as is because end 1 is not less than its length; and begin at or past end
        // leaves the name unchanged.
        name = name.substring(0,begin)+replace+name.substring(end, name.length());

        return name;
    }

    // 返回一个格式化过得字符串，格式为 广东、湖南、北京
    public static String getPromotionProvinceList(List<String> specialOfferArea) {
        String areaList = "";
        StringBuilder area = new StringBuilder();

        // Joins the entries with the Chinese enumeration comma, with no leading separator: ["A",
        // "B", "C"] gives "A、B、C", an empty list gives "", and a null entry appears as "null".
        for (int i=0; i < specialOfferArea.size(); i++){

            areaList = "" + specialOfferArea.get(i);

            if (i == 0){

                area.append(areaList);

            } else {

                area.append("、" + areaList);

            }

        }

        areaList = area.toString();
        return areaList;
    }

    public static <E> List<E> deepCopy(List<E> dest) {
        try {
            // Copies by serializing the list to bytes and reading it back, so the list and every
            // element must be Serializable. Any failure returns a new empty ArrayList, which looks
            // the same as copying an empty list.
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(dest);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            return (List<E>) in.readObject();

        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public static String dataFormat() {
        String reportDate = null;
       /*
       yyyy表示年份；
       MM表示月份；
       dd表示日期号；
       HH表示24小时制；
       mm表示分钟；
       ss表示秒钟；
       SSS表示毫秒；
       E表示星期；
       */
        Date now = new Date();
        // The current time is formatted in the default time zone with a new formatter for each
        // call.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        reportDate = df.format(now);
        return reportDate;
    }

    public static String formattedTime(long seconds) {
        // 3725 seconds gives hour 1, remainder 125, minute 2 and second 5, so "01:02:05". Hours
        // are padded only below 10 and are not capped, so 360000 gives "100:00:00".
        long hour = seconds / 3600;
        long remain = seconds % 3600;
        long minute = remain / 60;
        long second = remain % 60;
        String hourStr = hour < 10 ? "0" + hour : "" + hour;
        String minuteStr = minute < 10 ? "0" + minute : "" + minute;
        String secondStr = second < 10 ? "0" + second : "" + second;
        return hourStr + ":" + minuteStr + ":" + secondStr;
    }

    public static String getRandomColor() {
        String[] colors = {"#FF9F9F", "#FFE186", "#8ACCFF"};
        // The truncated index ranges from 0 to 2, one per color in the array.
        int index = (int) (Math.random() * 3);
        return colors[index];
    }


    /**
     * 创建Uri
     */
    public static Uri createFileUri(File file) {
        Uri imageUri;
        // Build versions above 23 get a content Uri from FileProvider, whose authority must equal
        // the provider authority declared in the manifest, "<package>.fileProvider", or
        // getUriForFile throws IllegalArgumentException. Older versions get a plain file Uri.
        if (Build.VERSION.SDK_INT > 23){
            String authority = AppContext.getAppContext().getApplicationInfo().packageName + ".fileProvider";
            imageUri = FileProvider.getUriForFile(AppContext.getAppContext(), authority, file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }

    //获得屏幕宽度
    public static int getScreenWidth(Context context){

        // Zero means no width is cached yet; once the first call measures the default display and
        // stores the width in AppContext, later calls return the stored value and do not use their
        // context.
        if (AppContext.getInstance().getWidthPixels() != 0){

            return AppContext.getInstance().getWidthPixels();

        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        //获得屏幕的宽度
        int widthPixels = outMetrics.widthPixels;
        //缓存屏幕宽度
        AppContext.getInstance().setWidthPixels(widthPixels);
        return widthPixels;
    }

    public static String getSwellRuleInfo(List<String> swellRuleName) {
        String areaList = "";
        StringBuilder area = new StringBuilder();

        for (int i=0; i < swellRuleName.size(); i++){

            areaList = "" + swellRuleName.get(i);

            // Entries are joined with "\n", and none follows the last entry: ["a", "b"] gives
            // "a\nb", and an empty list gives "".
            if (i == swellRuleName.size() - 1){

                area.append(areaList);

            } else {

                area.append(areaList + "\n");

            }

        }

        areaList = area.toString();
        return areaList;
    }

    /**
     * 是否需要请求权限，两天提醒一次
     */
    public static boolean isRequestPermissions(PrefUtil prefUtil, String permissionName){

        // 上次请求权限时间与现在时间的时间差
        long l = System.currentTimeMillis() - prefUtil.getRequestPermissionsTime(permissionName);

        // 是否两天提醒一次
        if (l > (2 * 24 * 60 * 60 * 1000)){
            // The interval is 172,800,000 ms (two days), which fits in int arithmetic. Saving the
            // current time here makes this call count as the reminder: a stored time three days
            // old returns true and resets the timer, while one day old returns false and saves
            // nothing.
            prefUtil.saveRequestPermissionsTime(permissionName, System.currentTimeMillis());
            return true;
        }
        return false;
    }
}
