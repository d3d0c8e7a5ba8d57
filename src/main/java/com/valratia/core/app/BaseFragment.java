package com.valratia.core.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valratia.core.util.LoggerUtil;

/**
 * Base of every page. A page runs in its own StubActivity: openPage starts the next one by name,
 * and popBack closes this one and hands its bundle to the page that opened it (onDataReset).
 */
public class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";

    /** How a page of a list arrived: DOWN refreshes the list, UP appends the next page. */
    public enum MODE {
        UP, DOWN
    }

    private ProgressDialog mWaitDialog;
    private boolean mShown;

    public FragmentActivity getMyActivity() {
        return getActivity();
    }

    public boolean isActivityFinished() {
        return getActivity() == null || getActivity().isFinishing();
    }

    /**
     * Opens the page registered under pageName with bundle as its arguments. A name that no page
     * is registered under is logged, and the user stays where they are.
     */
    public void openPage(String pageName, Bundle bundle, boolean anim) {
        Activity activity = getMyActivity();
        if (activity == null || !StubActivity.hasPage(pageName)) {
            LoggerUtil.d(TAG, "no page for " + pageName);
            return;
        }
        if (activity instanceof StubActivity) {
            ((StubActivity) activity).setLastOpener(this);
        }
        Intent intent = StubActivity.ctorJmpIntent(pageName, null);
        if (bundle != null) {
            intent.putExtra(StubActivity.PAGE_BUNDLE, bundle);
        }
        activity.startActivity(intent);
        if (!anim) {
            activity.overridePendingTransition(0, 0);
        }
    }

    /** The same as openPage. */
    public void gotoPage(String pageName, Bundle bundle, boolean anim) {
        openPage(pageName, bundle, anim);
    }

    /** Closes this page; the page that opened it gets bundle in onDataReset. */
    public void popBack(Bundle bundle) {
        Activity activity = getActivity();
        if (activity instanceof StubActivity) {
            ((StubActivity) activity).popBack(bundle);
        } else if (activity != null) {
            activity.finish();
        }
    }

    /** Called with the bundle of a page that this one opened, when that page pops back. */
    protected void onDataReset(Bundle bundle) {
    }

    /** Key events of the hosting activity; true when the page consumed the key. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** Draws view with the given colour saturation: 0 is grey, 1 is full colour. */
    public void isThemeGrey(View view, float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    public void showWaitDialog() {
        if (isActivityFinished()) {
            return;
        }
        if (mWaitDialog == null) {
            mWaitDialog = new ProgressDialog(getMyActivity());
            mWaitDialog.setMessage("加载中...");
        }
        mWaitDialog.show();
    }

    public void hideWaitDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    /** Shows text as the badge of the main screen's tab at index. */
    public void setNewsVisible(int index, String text) {
        if (NavigationFragment.sCurrent != null) {
            NavigationFragment.sCurrent.showBadge(index, text);
        }
    }

    public void setNewsGone(int index) {
        if (NavigationFragment.sCurrent != null) {
            NavigationFragment.sCurrent.showBadge(index, null);
        }
    }

    /** Selects the main screen's tab at index; bundle goes to that tab's onDataReset. */
    public void switchTabColumTo(int index, Bundle bundle) {
        if (NavigationFragment.sCurrent != null) {
            NavigationFragment.sCurrent.switchTo(index, bundle);
        }
    }

    /** The main screen with its tab bar. */
    public NavigationFragment getTabHost() {
        return NavigationFragment.sCurrent;
    }

    /** A page is shown when it first starts: onHiddenChanged(false), as when a hidden page comes back. */
    @Override
    public void onStart() {
        super.onStart();
        if (!mShown && !isHidden()) {
            mShown = true;
            onHiddenChanged(false);
        }
    }

    @Override
    public void onDestroy() {
        hideWaitDialog();
        super.onDestroy();
    }
}
