/*
 * Concrete web-address dialog: reads the current address from MyURL.getNET and writes picks to the
 * "net" key of SP.getPublic(), the same key BaseNetDialog checks and resets when a row is deleted.
 */
package com.alverix.selectserver.dialog;

import android.app.Activity;

import com.alverix.selectserver.callback.MyCallBack;
import com.alverix.selectserver.store.SP;
import com.alverix.selectserver.utils.MyURL;

import java.util.ArrayList;
import java.util.List;

public class NetSelectDialog extends BaseNetDialog {

    public NetSelectDialog(Activity context, MyCallBack myCallBack) {
        super(context, myCallBack);
    }

    @Override
    protected String getNetUrl() {
        return MyURL.getNET();
    }

    @Override
    protected void setNetUrl(String url) {
        SP.getPublic().put("net", url);
    }

    @Override
    protected List<String> defaultNetUrlList() {
        // Builds a fresh list on each call, used only when no list is saved. Its first entry
        // equals the address BaseNetDialog refuses to delete and falls back to.
        List<String> list = new ArrayList<>();
        list.add("https://m.shop.example");
        list.add("http://pmobile.shop.example");
        list.add("http://tweixin.shop.example");
        list.add("http://192.168.1.197:9090");
        list.add("http://192.168.1.130:9090");
        list.add("http://192.168.1.82:9090");
        list.add("http://192.168.1.131:9090");
        list.add("http://192.168.1.103:9090");
        list.add("http://192.168.1.217:9090");
        list.add("http://192.168.1.101:9090");
        list.add("http://192.168.1.58:9090");
        list.add("http://192.168.1.111");
        return list;
    }
}
