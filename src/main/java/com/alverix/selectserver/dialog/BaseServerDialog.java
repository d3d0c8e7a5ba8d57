/*
 * Lets the user pick, type or delete an API server base address in a list shown inside an
 * AlertDialog, saving the choice through subclass hooks. Construction inflates the view, prefills
 * the text field from getServerUrl, and loads the list from shared storage as JSON, or from
 * defaultServerUrlList when nothing is saved. A row tap or a button press with typed text calls
 * setServerUrl, then the callback, then shows a toast; the row path dismisses before the toast,
 * the button path after it. Deleting a row rewrites the saved JSON and resets the "server" key to
 * the fixed default when the active address is no longer listed.
 */
package com.alverix.selectserver.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.dingapp.andriod.consumer.R;
import com.valratia.core.util.UIUtil;
import com.alverix.selectserver.callback.MyCallBack;
import com.alverix.selectserver.store.SP;
import com.alverix.selectserver.store.ShareStorage;
import com.alverix.selectserver.view.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseServerDialog implements View.OnClickListener {
    private Activity context;
    private LinearLayout layout;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private static final String TAG = "BaseServerDialog";
    private EditText mEtContent;
    private RecyclerView recyclerView;


    /**
     * Key for the list saved as a JSON string array; it is written only after an add or a delete,
     * so the default list stays unsaved until first edited.
     */
    private static final String SERVER_LIST = "serverList";
    /**
     * Shared by reference with the adapter, so edits here are what the rows display.
     */
    private List<String> serverList;
    final ServerDialogAdapter adapter;
    private MyCallBack myCallBack;

    private static final String serverSP = "serverSP";
    /**
     * Static cache: the first context passed in builds it, and every later instance of this class
     * reuses it.
     */
    private static ShareStorage storage;

    private static ShareStorage getStorage(Context context) {
        if (storage == null)
            storage = new ShareStorage(context, serverSP);
        return storage;
    }

    /**
     * getServerUrl and defaultServerUrlList are called from here, ahead of any subclass
     * constructor body, so overrides cannot rely on subclass fields.
     */
    public BaseServerDialog(Activity context, MyCallBack myCallBack) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.server_dialog_base_server, null);
        mEtContent = layout.findViewById(R.id.server_dialog_base_server_et);
        mEtContent.setText(getServerUrl());
        recyclerView = layout.findViewById(R.id.server_dialog_base_server_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        serverList = new ArrayList<>();
        // An empty saved string is treated as no saved list; a saved array fully replaces the
        // fresh list, with no defaults added back.
        if (getStorage(context).getString(SERVER_LIST).isEmpty()) {
            serverList.addAll(defaultServerUrlList());
        } else {
            serverList = JSONArray.parseArray(getStorage(context).getString(SERVER_LIST), String.class);
        }
        // The listeners capture the myCallBack parameter; the field with that name is set at the
        // end of the constructor and used by onClick.
        adapter = new ServerDialogAdapter(serverList, new ServerDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String url) {
                setServerUrl(url);
                if (myCallBack != null) {
                    myCallBack.sucess();
                }
                dismiss();
                UIUtil.showToast(context, "服务器地址切换成功");
            }

            @Override
            public void onDel(View view, int position, String url) {
                Log.d(TAG, "url=" + url);
                // The fixed default is compared ignoring case; deleting it only shows a toast and
                // leaves the list and storage as they were.
                if (url.equalsIgnoreCase("https://api.shop.example")) {
                    UIUtil.showToast(context, "默认网址无法删除");
                    return;
                }
                // remove(Object) removes the first equal string; storage is rewritten before the
                // adapter is told the row at position is gone.
                serverList.remove(url);
                getStorage(context).put(SERVER_LIST, JSONArray.toJSONString(serverList));
                adapter.notifyItemRemoved(position);
                // fall back to the default address once the selected one is removed
                if (!serverList.contains(SP.getPublic().getString("server"))){
                    // Example: list [default, B, C] with C active; deleting C means C is no longer
                    // listed, so "server" is set to the default and the callback fires.
                    SP.getPublic().put("server","https://api.shop.example");
                    if (myCallBack != null) {
                        myCallBack.sucess();
                    }
                }
            }
        });
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(context));
        recyclerView.setAdapter(adapter);
        Button button = layout.findViewById(R.id.server_dialog_base_server_btn);
        button.setOnClickListener(this);
        this.myCallBack = myCallBack;
    }

    protected abstract List<String> defaultServerUrlList();

    protected abstract void setServerUrl(String url);

    protected abstract String getServerUrl();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.server_dialog_base_server_btn) {
            if (!mEtContent.getText().toString().trim().isEmpty()) {
                String url = mEtContent.getText().toString().trim();
                if (!serverList.contains(url)) {
                    serverList.add(0, url);
                    getStorage(context).put(SERVER_LIST, JSONArray.toJSONString(serverList));
                }
                setServerUrl(url);
                if (myCallBack != null) {
                    myCallBack.sucess();
                }
                UIUtil.showToast(context, "服务器地址切换成功");
            }
            dismiss();
        }
    }

    /**
     * One AlertDialog is created lazily and reused for later calls; the layout goes in after show
     * because AlertDialog sets up its own content when first shown.
     */
    public void show() {
        if (dialog == null) {
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.show();
        dialog.getWindow().setContentView(layout);
        // allow the input field to take focus and bring up the keyboard
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Safe to call before any show; it then does nothing.
     */
    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }
}
