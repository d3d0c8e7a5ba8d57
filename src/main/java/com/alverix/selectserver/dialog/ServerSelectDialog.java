/*
 * Concrete API-server dialog: gets the current address from MyURL.getSERVER and saves picks under
 * the "server" key of SP.getPublic(), the key BaseServerDialog also reads and resets after a
 * delete removes the active address.
 */
package com.alverix.selectserver.dialog;

import android.app.Activity;

import com.alverix.selectserver.callback.MyCallBack;
import com.alverix.selectserver.store.SP;
import com.alverix.selectserver.utils.MyURL;

import java.util.ArrayList;
import java.util.List;

public class ServerSelectDialog extends BaseServerDialog {

    public ServerSelectDialog(Activity context, MyCallBack myCallBack) {
        super(context, myCallBack);
    }

    @Override
    protected String getServerUrl() {
        return MyURL.getSERVER();
    }

    @Override
    protected void setServerUrl(String url) {
        SP.getPublic().put("server", url);
    }

    @Override
    protected List<String> defaultServerUrlList() {
        // A new list is built per call and used only when nothing is saved yet; its first entry
        // matches the undeletable default that BaseServerDialog falls back to.
        List<String> list = new ArrayList<>();
        list.add("https://api.shop.example");
        list.add("http://pmobile.shop.example");
        list.add("http://tweixin.shop.example");
        list.add("http://192.168.1.186:9090");
        list.add("http://192.168.1.197:9090");
        list.add("http://192.168.1.130:9090");
        list.add("http://192.168.1.82:9090");
        list.add("http://192.168.1.58:9090");
        list.add("http://192.168.1.102:9090");
        list.add("http://192.168.1.101:9090");
        list.add("http://203.0.113.66:9097");
        list.add("http://203.0.113.66:9093");
        return list;
    }
}
