package com.valratia.core.app;

import android.os.Bundle;

import com.valratia.utils.CommonMethod;

/**
 * Started by the start screen with the push and deep-link extras: keeps them for the main
 * screen, then hands on to the main navigation.
 */
public class LaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null && !extras.isEmpty()) {
            AppContext.getInstance().setLaunchExtras(extras);
        }
        CommonMethod.doIntentToEntryFragment(this);
    }
}
