package com.valratia.core.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.valratia.core.util.LoggerUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts one page (a fragment from the page registry) per activity. The intent names the page
 * and carries its arguments: a JSON string (PAGE_JSON) and/or the opener's bundle (PAGE_BUNDLE).
 */
public class StubActivity extends BaseActivity {

    private static final String TAG = "StubActivity";

    public static final String PAGE_NAME = "page_name";
    public static final String PAGE_JSON = "page_json";
    public static final String PAGE_BUNDLE = "page_bundle";

    /** Page registry: page name -> fragment class, one line a page. */
    private static final Map<String, Class<? extends Fragment>> sPages = new HashMap<>();

    static {
        sPages.put("navigation", NavigationFragment.class);
    }

    private Fragment mFragment;
    /** The page of this activity that opened the next page, which gets its popBack bundle. */
    private BaseFragment mLastOpener;

    public static boolean hasPage(String pageName) {
        return sPages.containsKey(pageName);
    }

    public static Class<? extends Fragment> getPage(String pageName) {
        return sPages.get(pageName);
    }

    public static Intent ctorJmpIntent(String pageName, String json) {
        Intent intent = new Intent(AppContext.getAppContext(), StubActivity.class);
        intent.putExtra(PAGE_NAME, pageName);
        if (json != null) {
            intent.putExtra(PAGE_JSON, json);
        }
        return intent;
    }

    /** The same page in a new task, for a switch of role that replaces every open screen. */
    public static Intent ctorJmpIntentChangeRoleJump(String pageName, String json) {
        return ctorJmpIntent(pageName, json)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.stubActivityList.add(this);
        String pageName = getIntent().getStringExtra(PAGE_NAME);
        Class<? extends Fragment> page = sPages.get(pageName);
        if (page == null) {
            LoggerUtil.d(TAG, "no page for " + pageName);
            finish();
            return;
        }
        if (savedInstanceState != null) {
            mFragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
            return;
        }
        Bundle args = getIntent().getBundleExtra(PAGE_BUNDLE);
        String json = getIntent().getStringExtra(PAGE_JSON);
        if (json != null) {
            args = args != null ? args : new Bundle();
            args.putString(PAGE_JSON, json);
        }
        try {
            mFragment = page.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create page " + pageName, e);
        }
        mFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commitNow();
    }

    void setLastOpener(BaseFragment opener) {
        mLastOpener = opener;
    }

    /** Finishes this page and hands bundle to the page that opened it. */
    void popBack(Bundle bundle) {
        List<android.app.Activity> list = AppContext.stubActivityList;
        int index = list.indexOf(this);
        if (index > 0) {
            BaseFragment opener = ((StubActivity) list.get(index - 1)).mLastOpener;
            if (opener != null && opener.isAdded()) {
                opener.onDataReset(bundle);
            }
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mFragment instanceof BaseFragment && ((BaseFragment) mFragment).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        AppContext.stubActivityList.remove(this);
        super.onDestroy();
    }
}
