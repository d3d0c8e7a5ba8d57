/*
 * Opens the "member_detail" page from a fragment, passing the member id in a Bundle under
 * "member_id".
 */
package com.valratia.user.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valratia.core.app.BaseFragment;

public class OpenPageToMemberDetailUtils {

    public static void openPage(Fragment fragment, String userId, boolean isFriend) {
        Bundle bundle = new Bundle();
        bundle.putString("member_id", userId);
        // Throws ClassCastException if the fragment is not a BaseFragment; isFriend is forwarded
        // unchanged.
        BaseFragment baseFragment = (BaseFragment) fragment;
        baseFragment.openPage("member_detail", bundle, isFriend);
    }
}
