/*
 * Shows a static protocol layout with a back button that calls popBack(null). The status bar is
 * painted white with the dark setting when the view is created and again whenever the fragment is
 * unhidden.
 */
package com.valratia.user.ui.my;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.utils.StatusBarCompat;

public class ProcotolFragment extends BaseFragment {
    private ImageView iv_back;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.protocol, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Repainting on unhide restores the bar after another fragment may have changed it, since
        // hide and show keep the existing view.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lookup happens in onActivityCreated because getView() is set only once onCreateView
        // has returned the inflated layout.
        iv_back=getView().findViewById(R.id.iv_protocol_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBack(null);
            }
        });
    }
}
