/*
 * Contact screen. On start it loads the current member's shop name and service phone and shows
 * them. The user can dial that number or a fixed one through a confirmation dialog, or open the
 * feedback page. Clicks are matched by view identity, and the shop row dials only after the load
 * has filled mStrStoreMobile.
 */
package com.valratia.ui.more;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.dialog.CommonRequiryDialog;
import com.valratia.utils.StatusBarCompat;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class ContactUsFragment extends BaseFragment implements View.OnClickListener {

    private ImageView   mIvBack;
    private LinearLayout    mLlContactStore;
    private TextView    mTvStorePhone;
    private LinearLayout    mLlCustomerNumber;
    private TextView        mTvPhone;
    private LinearLayout    mLlFeedback;

    private String          mStrStoreName;
    /**
     * Stays null until getStoreInfo succeeds with a serviceTel, so tapping the shop row before
     * then does nothing.
     */
    private String          mStrStoreMobile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_us, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(this.getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(this.getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
        initListener();
        // Runs after initView because its callback writes into mTvStorePhone.
        getStoreInfo();
    }

    private void initView(View view){
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mLlContactStore = (LinearLayout) view.findViewById(R.id.ll_contact_store);
        mTvStorePhone = (TextView) view.findViewById(R.id.tv_store_phone);
        mLlCustomerNumber = (LinearLayout) view.findViewById(R.id.ll_customer_num);
        mTvPhone = (TextView) view.findViewById(R.id.tv_phone);
        mLlFeedback = (LinearLayout) view.findViewById(R.id.ll_feedback);
    }

    private void initListener(){
        mIvBack.setOnClickListener(this);
        mLlContactStore.setOnClickListener(this);
        mLlCustomerNumber.setOnClickListener(this);
        mLlFeedback.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Compares view references, not ids, so each branch needs the fields set by initView.
        if (v == mIvBack) {
            popBack(null);
        } else if (v == mLlContactStore){
            if (!TextUtils.isEmpty(mStrStoreMobile)) {
                showDialPhone(mStrStoreMobile);
            }
        } else if (v == mLlCustomerNumber) {
            showDialPhone("4000000000");
        } else if (v == mLlFeedback) {
            openPage("feedback", null,true);
        }
    }

    /**
     * The dialog shows the number; confirming starts ACTION_DIAL, which opens the dialer with the
     * number filled in rather than placing the call.
     */
    private void showDialPhone(final String phoneNum){
        CommonRequiryDialog mDialogRequirePhone = new CommonRequiryDialog(
                getMyActivity(), "客服电话", phoneNum, "取消");
        mDialogRequirePhone.setCancelable(true);
        mDialogRequirePhone.setCanceledOnTouchOutside(true);
        mDialogRequirePhone.show();
        mDialogRequirePhone.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object obj) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                startActivity(intent);
            }
        });
    }

    private void getStoreInfo(){
        HashMap<String, String> map = new HashMap<>();
        // AppConstants.member must be non-null here; its shop id is turned into a string by
        // concatenation.
        map.put("shopId", AppConstants.member.getShopId() + "");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean bSuccess = jsonObject.getBoolean("success");
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }

                    if (bSuccess) {
                        // data is read as a string and parsed again; for an object value,
                        // getString returns its JSON text.
                        String data = jsonObject.getString("data");
                        JSONObject datajson = new JSONObject(data);
                        // A name gets a trailing space so the label reads "A 123" for name "A" and
                        // tel "123"; with a null name it reads "123".
                        mStrStoreName = (datajson.isNull("name") ? "" : datajson.getString("name") + " ");
                        mStrStoreMobile = (datajson.isNull("serviceTel") ? "" : datajson.getString("serviceTel"));
                        mTvStorePhone.setText(mStrStoreName + mStrStoreMobile);
                    } else {
                        // On failure the label is cleared and the server message is toasted, even
                        // when it is empty.
                        mTvStorePhone.setText("");
                        UIUtil.showToast(message);
                    }

                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, map, "/api/v4/order/getShopInformation", "normal");
    }

}
