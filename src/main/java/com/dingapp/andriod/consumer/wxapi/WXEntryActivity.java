package com.dingapp.andriod.consumer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alverix.selectserver.TestActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valratia.AppConstants;
import com.valratia.user.pay.weixin.WxConstants;

/**
 * WeChat's answers, which the SDK looks for in the wxapi package of the app: an authorised sign-in
 * goes to the login page as WX_TO_AUTH with its code; a mini program opening the app starts the
 * launcher with the message's extra info as wx_params.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, WxConstants.WX_APP_ID, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        if (req instanceof ShowMessageFromWX.Req) {
            startActivity(new Intent(this, TestActivity.class).putExtra("wx_params", ((ShowMessageFromWX.Req) req).message.messageExt));
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            sendBroadcast(new Intent(AppConstants.INTENT_ACTION_WX_TO_AUTH).setPackage(getPackageName()).putExtra("AuthCode", ((SendAuth.Resp) resp).code));
        }
    }
}
