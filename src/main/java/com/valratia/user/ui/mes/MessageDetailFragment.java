/*
 * Shows one message's details, taken from the fragment arguments. onActivityCreated first copies
 * "topTitle", "title", "time" and "content" from the arguments into fields, then finds the views
 * and fills them, so the arguments must be read before the views are set. The back icon pops the
 * page. The status bar is set when the view is created and again each time the fragment is shown.
 */
package com.valratia.user.ui.mes;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.utils.StatusBarCompat;

public class MessageDetailFragment extends BaseFragment {
    private ImageView mIvBack;
    private TextView mTvTopTitle;
    private TextView mTvTime;
    private TextView mTvContent;

    private String mStrTopTitle;
    private String mStrTitle;
    private String mStrTime;
    private String mStrContent;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with a null root, so the container's layout params are not applied.
        View view = inflater.inflate(R.layout.fragment_message_detail, null);
        return view;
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
        // Becoming visible again only re-applies the status bar; nothing is reloaded.
        if(!hidden){
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initBundleData must run before initView, which displays the fields it sets.
        initBundleData();
        initView(getView());
        initListener();
    }


    private void initBundleData() {
        Bundle bundle = getArguments();
        // With no arguments, every string stays null.
        if (bundle != null) {
            if (bundle.containsKey("topTitle")) {
                mStrTopTitle = bundle.getString("topTitle");
            }
            if (bundle.containsKey("title")) {
                mStrTitle = bundle.getString("title");
            }
            if (bundle.containsKey("time")) {
                mStrTime = bundle.getString("time");
            }
            if (bundle.containsKey("content")) {
                mStrContent = bundle.getString("content");
            }
        }
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTvTopTitle = (TextView) view.findViewById(R.id.tv_top_title);
        mTvTime = (TextView) view.findViewById(R.id.tv_time);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        // A missing or empty top title keeps the layout's default text.
        if (!TextUtils.isEmpty(mStrTopTitle)) {
            mTvTopTitle.setText(mStrTopTitle);
        }
        // A missing time leaves the time view empty.
        mTvTime.setText(mStrTime);
        // Content is set without a check, like the time, so null shows as empty text.
        mTvContent.setText(mStrContent);
    }

    private void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops this page with a null result.
                popBack(null);
            }
        });

    }


}
