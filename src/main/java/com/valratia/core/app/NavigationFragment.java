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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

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
 * the registry gets no tab. Push or deep-link data waiting from the launch is handed on to the
 * tabs as the MESSAGE and WX_TO_APP broadcasts once they are up.
 */
public class NavigationFragment extends BaseFragment {

    private static final String TAG = "NavigationFragment";

    public static final String sPageNames = "pageNames";
    public static final String sTabNames = "tabNames";
    public static final String sNormalIcons = "normalIcons";
    public static final String sFocusIcons = "focusIcons";
    public static final String sCurrentPage = "currentPage";

    /** The main screen that is alive, for the badge and tab calls of other pages. */
    static NavigationFragment sCurrent;

    private FragmentTabHost mTabHost;
    private String[] mPageNames = new String[0];
    private TextView[] mBadges = new TextView[0];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation, container, false);
        mTabHost = view.findViewById(android.R.id.tabhost);
        mTabHost.setup(getMyActivity(), getChildFragmentManager(), R.id.navigation_content);
        int current = 0;
        try {
            JSONObject json = new JSONObject(getArguments().getString(StubActivity.PAGE_JSON));
            mPageNames = json.getString(sPageNames).split(",");
            String[] tabNames = json.getString(sTabNames).split(",");
            String[] normalIcons = json.getString(sNormalIcons).split(",");
            String[] focusIcons = json.getString(sFocusIcons).split(",");
            current = json.optInt(sCurrentPage, 0);
            mBadges = new TextView[mPageNames.length];
            for (int i = 0; i < mPageNames.length; i++) {
                Class<? extends Fragment> page = StubActivity.getPage(mPageNames[i]);
                if (page == null) {
                    LoggerUtil.d(TAG, "no page for tab " + mPageNames[i]);
                    continue;
                }
                View tab = inflater.inflate(R.layout.navigation_tab_item, null);
                StateListDrawable icon = new StateListDrawable();
                icon.addState(new int[]{android.R.attr.state_selected},
                        getResources().getDrawable(BaseUtils.get_R_Drawable(getMyActivity(), focusIcons[i])));
                icon.addState(new int[]{}, getResources().getDrawable(BaseUtils.get_R_Drawable(getMyActivity(), normalIcons[i])));
                ((ImageView) tab.findViewById(R.id.navigation_tab_icon)).setImageDrawable(icon);
                ((TextView) tab.findViewById(R.id.navigation_tab_name)).setText(tabNames[i]);
                mBadges[i] = tab.findViewById(R.id.navigation_tab_badge);
                mTabHost.addTab(mTabHost.newTabSpec(mPageNames[i]).setIndicator(tab), page, null);
            }
        } catch (Exception e) {
            LoggerUtil.e(TAG, "bad navigation arguments: " + e);
        }
        switchTo(current, null);
        sCurrent = this;
        return view;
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

    FragmentTabHost getTabHostView() {
        return mTabHost;
    }

    /** Selects the tab of the page at index of the page list; bundle goes to its onDataReset. */
    void switchTo(int index, Bundle bundle) {
        if (index < 0 || index >= mPageNames.length || mBadges[index] == null) {
            return;
        }
        mTabHost.setCurrentTabByTag(mPageNames[index]);
        Fragment page = getChildFragmentManager().findFragmentByTag(mPageNames[index]);
        if (bundle != null && page instanceof BaseFragment) {
            ((BaseFragment) page).onDataReset(bundle);
        }
    }

    /** Shows text on the badge of the tab at index of the page list; null hides it. */
    void showBadge(int index, String text) {
        if (index < 0 || index >= mBadges.length || mBadges[index] == null) {
            return;
        }
        mBadges[index].setText(text);
        mBadges[index].setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment page = getChildFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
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
