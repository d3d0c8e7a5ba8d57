package com.dingapp.andriod.consumer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valratia.AppConstants;
import com.valratia.user.pay.weixin.WxConstants;

/**
 * WeChat's answer to a payment, which the SDK looks for in the wxapi package of the app: handed to
 * the payment pages as PAY_SUCESS, PAY_FAIL, PAY_CANCEL or, for any other code, PAY_UNKNOWN.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, WxConstants.WX_APP_ID, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        String action = resp.errCode == BaseResp.ErrCode.ERR_OK ? AppConstants.INTENT_ACTION_PAY_SUCESS
                : resp.errCode == BaseResp.ErrCode.ERR_COMM ? AppConstants.INTENT_ACTION_PAY_FAIL
                : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? AppConstants.INTENT_ACTION_PAY_CANCEL
                : AppConstants.INTENT_ACTION_PAY_UNKNOWN;
        sendBroadcast(new Intent(action).setPackage(getPackageName()));
    }
}
