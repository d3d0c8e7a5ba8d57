package com.valratia.ui.bank;

import static com.valratia.AppTestSupport.*;

import android.view.ViewGroup;

import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.NavigationFragment;
import com.valratia.core.app.StubActivity;

import stubserver.ShopServer;

/** Steps shared by the money pages' tests: signed in, on the "mine" tab. */
public final class BankTestSupport {

    private BankTestSupport() {
    }

    /** Starts the app, signs in and selects the last tab ("mine"); returns the main screen. */
    public static StubActivity signedInOnMine(ShopServer server) {
        StubActivity main = signIn((BaseFragment) tab(startApp(server), "home_page"));
        ViewGroup tabs = ((NavigationFragment) page(main)).getTabWidget();
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        return main;
    }

    /** The "mine" page of the main screen. */
    public static BaseFragment mine(StubActivity main) {
        return tab(main, "member_center");
    }

    /** Taps a view of the "mine" page and returns the page it opened. */
    public static StubActivity tapOnMine(StubActivity main, int id) {
        mine(main).getView().findViewById(id).performClick();
        return next(main, StubActivity.class);
    }
}
