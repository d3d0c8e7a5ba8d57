package com.valratia.core.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valratia.AppConstants;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;

/**
 * Base of the app's activities: registers each one with ActivityManager while it lives, and makes
 * sure AppConstants.member holds the stored member, or an empty one when nobody is signed in.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        loadMember();
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    static void loadMember() {
        if (AppConstants.member == null) {
            Member member = new MemberDao().get();
            AppConstants.member = member != null ? member : new Member();
        }
    }
}
