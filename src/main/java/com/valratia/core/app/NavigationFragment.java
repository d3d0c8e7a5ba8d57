package com.valratia.core.app;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dingapp.andriod.consumer.R;
import com.valratia.AppConstants;
import com.valratia.bean.PushInfoBean;
import com.valratia.core.util.LoggerUtil;
import com.valratia.user.event.OpenAppEvent;
import com.valratia.user.util.BaseUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * The main screen: one tab a page, from the parallel comma-separated lists of its JSON arguments
 * (page names, tab names, and normal and focused icons by drawable name). A page that is not in
 * the registry gets no tab. A tab's page is added when first selected, with empty arguments (the keys it reads are absent), then hidden and shown. Push or deep-link data waiting from the launch is handed on to the
 * tabs as the MESSAGE and WX_TO_APP broadcasts once they are up.
 */
public class NavigationFragment extends BaseFragment {

    private static final String TAG = "NavigationFragment";

    public static final String sPageNames = "pageNames";
    public static final String sTabNames = "tabNames";
    public static final String sNormalIcons = "normalIcons";
    public static final String sFocusIcons = "focusIcons";
    public static final String sCurrentPage = "currentPage";
    private static final String STATE_CURRENT = "navigationCurrent";

    /** The main screen that is alive, for the badge and tab calls of other pages. */
    static NavigationFragment sCurrent;

    private LinearLayout mTabWidget;
    private String[] mPageNames = new String[0];
    /** Tab views by index of the page list; null for a page without a tab. */
    private View[] mTabs = new View[0];
    private int mCurrent = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation, container, false);
        mTabWidget = view.findViewById(R.id.navigation_tabs);
        try {
            JSONObject json = new JSONObject(getArguments().getString(StubActivity.PAGE_JSON));
            mPageNames = json.getString(sPageNames).split(",");
            String[] tabNames = json.getString(sTabNames).split(",");
            String[] normalIcons = json.getString(sNormalIcons).split(",");
            String[] focusIcons = json.getString(sFocusIcons).split(",");
            mTabs = new View[mPageNames.length];
            for (int i = 0; i < mPageNames.length; i++) {
                if (!StubActivity.hasPage(mPageNames[i])) {
                    LoggerUtil.d(TAG, "no page for tab " + mPageNames[i]);
                    continue;
                }
                View tab = inflater.inflate(R.layout.navigation_tab_item, mTabWidget, false);
                StateListDrawable icon = new StateListDrawable();
                icon.addState(new int[]{android.R.attr.state_selected},
                        getResources().getDrawable(BaseUtils.get_R_Drawable(getMyActivity(), focusIcons[i])));
                icon.addState(new int[]{}, getResources().getDrawable(BaseUtils.get_R_Drawable(getMyActivity(), normalIcons[i])));
                ((ImageView) tab.findViewById(R.id.navigation_tab_icon)).setImageDrawable(icon);
                ((TextView) tab.findViewById(R.id.navigation_tab_name)).setText(tabNames[i]);
                final int index = i;
                tab.setOnClickListener(v -> setCurrentTab(index));
                mTabWidget.addView(tab);
                mTabs[i] = tab;
            }
        } catch (Exception e) {
            LoggerUtil.e(TAG, "bad navigation arguments: " + e);
        }
        sCurrent = this;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int current = 0;
        try {
            current = new JSONObject(getArguments().getString(StubActivity.PAGE_JSON)).optInt(sCurrentPage, 0);
        } catch (Exception e) {
            LoggerUtil.e(TAG, "bad navigation arguments: " + e);
        }
        if (savedInstanceState != null) {
            current = savedInstanceState.getInt(STATE_CURRENT, current);
        }
        setCurrentTab(current);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCurrent >= 0) {
            outState.putInt(STATE_CURRENT, mCurrent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted so that the tab pages have registered their receivers first.
        getView().post(this::handOnLaunchExtras);
    }
    private void handOnLaunchExtras() {
        Bundle extras = AppContext.getInstance().takeLaunchExtras();
        if (extras == null || isActivityFinished()) {
            return;
        }
        if (!TextUtils.isEmpty(extras.getString("turnType"))) {
            send(AppConstants.INTENT_ACTION_MESSAGE, extras);
        }
        if (!TextUtils.isEmpty(extras.getString("wx_params"))) {
            send(AppConstants.INTENT_ACTION_WX_TO_APP, extras);
        }
    }

    private void send(String action, Bundle extras) {
        Intent intent = new Intent(action).setPackage(getMyActivity().getPackageName());
        getMyActivity().sendBroadcast(intent.putExtras(extras));
    }

    /** Push or deep-link data that reached the running app opens its page from here. */
    @Subscribe
    public void onOpenAppEvent(OpenAppEvent event) {
        PushInfoBean info = event.getPushInfoBean();
        if (info == null || isActivityFinished()) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putString("message", info.getUserRole());
        extras.putString("msgType", info.getMsgType());
        extras.putString("turnType", info.getTurnType());
        extras.putString("turnUrl", info.getTurnUrl());
        extras.putString("msgTitle", info.getMsgTitle());
        extras.putString("articleId", info.getArticleId());
        extras.putString("status", info.getStatus());
        extras.putString("urlParams", info.getUrlParams());
        send(AppConstants.INTENT_ACTION_MESSAGE, extras);
    }

    /** The bar of tab views. */
    public ViewGroup getTabWidget() {
        return mTabWidget;
    }

    /** Shows the page of the tab at index of the page list, adding it when first selected. */
    public void setCurrentTab(int index) {
        if (index < 0 || index >= mTabs.length || mTabs[index] == null || index == mCurrent) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (mCurrent >= 0) {
            ft.hide(getChildFragmentManager().findFragmentByTag(mPageNames[mCurrent]));
            mTabs[mCurrent].setSelected(false);
        }
        Fragment page = getChildFragmentManager().findFragmentByTag(mPageNames[index]);
        if (page == null) {
            try {
                page = StubActivity.getPage(mPageNames[index]).newInstance();
                page.setArguments(new Bundle());
            } catch (Exception e) {
                throw new IllegalStateException("cannot create page " + mPageNames[index], e);
            }
            ft.add(R.id.navigation_content, page, mPageNames[index]);
        } else {
            ft.show(page);
        }
        ft.commitNowAllowingStateLoss();
        mTabs[index].setSelected(true);
        mCurrent = index;
    }

    /** Selects the tab of the page at index of the page list; bundle goes to its onDataReset. */
    void switchTo(int index, Bundle bundle) {
        setCurrentTab(index);
        Fragment page = index >= 0 && index < mPageNames.length
                ? getChildFragmentManager().findFragmentByTag(mPageNames[index]) : null;
        if (bundle != null && page instanceof BaseFragment) {
            ((BaseFragment) page).onDataReset(bundle);
        }
    }

    /** Shows text on the badge of the tab at index of the page list; null hides it. */
    void showBadge(int index, String text) {
        if (index < 0 || index >= mTabs.length || mTabs[index] == null) {
            return;
        }
        TextView badge = mTabs[index].findViewById(R.id.navigation_tab_badge);
        badge.setText(text);
        badge.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment page = mCurrent < 0 ? null : getChildFragmentManager().findFragmentByTag(mPageNames[mCurrent]);
        return page instanceof BaseFragment && ((BaseFragment) page).onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (sCurrent == this) {
            sCurrent = null;
        }
        super.onDestroy();
    }
}
