/*
 * Broadcast receiver that shows or hides an optional no-network label when connectivity changes.
 * It reads the wifi and mobile states from ConnectivityManager and decides visibility from their
 * combination.
 */
package com.valratia.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

public class CheckWifiState extends BroadcastReceiver {

    /**
     * Label to toggle; it stays null with the no-argument constructor, and then onReceive reads
     * the states but changes nothing on screen.
     */
    private TextView mTvNetNotify;
    public CheckWifiState(TextView tvNetNotify){
        mTvNetNotify=tvNetNotify;
    }
    public CheckWifiState(){

    }
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //设备不支持某种网络时getNetworkInfo返回null
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
        NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
        // Only the third branch copes with a missing mobile state, hiding the label when wifi is
        // connected. Any other case with a null state, such as no wifi hardware with mobile
        // connected, leaves the label's visibility as it was.
        if(wifi != null && mobile != null
                && NetworkInfo.State.CONNECTED != wifi
                && NetworkInfo.State.CONNECTED == mobile ) {
            //手机网络连接成功
             if(mTvNetNotify!=null){
                 mTvNetNotify.setVisibility(View.GONE);
             }

        }else if(wifi != null && mobile != null
                && NetworkInfo.State.CONNECTED != wifi
                && NetworkInfo.State.CONNECTED != mobile ){
            //手机没有任何的网络
            if(mTvNetNotify!=null){
                mTvNetNotify.setVisibility(View.VISIBLE);
            }

        }else if(wifi != null && NetworkInfo.State.CONNECTED == wifi) {
            //无线网络连接成功
            if(mTvNetNotify!=null){
                mTvNetNotify.setVisibility(View.GONE);
            }

        }

    }
}
