/*
 * Lets the user pick, type or delete a web base address in a list shown inside an AlertDialog, and
 * stores the choice through subclass hooks. The constructor builds the view, fills the text field
 * from getNetUrl, and loads the list from shared storage as JSON or, when nothing is saved, from
 * defaultNetUrlList. Tapping a row, or confirming typed text with the button, calls setNetUrl,
 * then the callback, then shows a toast. A row tap dismisses before the toast; the button
 * dismisses last. Deleting a row rewrites the saved JSON and, if the active address under the
 * "net" key is gone, resets it to the fixed default.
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

public abstract class BaseNetDialog implements View.OnClickListener {
    private Activity context;
    private LinearLayout layout;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private static final String TAG = "BaseNetDialog";
    private EditText mEtContent;
    private RecyclerView recyclerView;


    /**
     * Key for the whole list saved as a JSON string array; it is written only when a row is added
     * or deleted, so an untouched default list is never saved.
     */
    private static final String NET_LIST = "netList";
    /**
     * The adapter holds this same list object, so adds and removes here change what the rows show.
     */
    private List<String> netList;
    final NetDialogAdapter adapter;
    private MyCallBack myCallBack;

    private static final String netSP = "netSP";
    /**
     * Cached in a static field: built with the first context passed in and reused by every later
     * instance of this class.
     */
    private static ShareStorage storage;

    private static ShareStorage getStorage(Context context) {
        if (storage == null)
            storage = new ShareStorage(context, netSP);
        return storage;
    }

    /**
     * getNetUrl and defaultNetUrlList run here, before any subclass constructor body, so overrides
     * see no subclass fields set yet.
     */
    public BaseNetDialog(Activity context, MyCallBack myCallBack) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.server_dialog_base_net, null);
        mEtContent = layout.findViewById(R.id.server_dialog_base_net_et);
        mEtContent.setText(getNetUrl());
        recyclerView = layout.findViewById(R.id.server_dialog_base_net_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        netList = new ArrayList<>();
        // An empty saved string means no list was saved yet; otherwise the parsed array replaces
        // the new empty list outright and defaults are not merged in.
        if (getStorage(context).getString(NET_LIST).isEmpty()) {
            netList.addAll(defaultNetUrlList());
        } else {
            netList = JSONArray.parseArray(getStorage(context).getString(NET_LIST), String.class);
        }
        // These listeners use the constructor's myCallBack argument; the field of the same name,
        // assigned last, is what onClick reads.
        adapter = new NetDialogAdapter(netList, new NetDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String url) {
                setNetUrl(url);
                if (myCallBack != null) {
                    myCallBack.sucess();
                }
                dismiss();
                UIUtil.showToast(context, "网页地址切换成功");
            }

            @Override
            public void onDel(View view, int position, String url) {
                Log.d(TAG, "url=" + url);
                // The fixed default is matched ignoring case and refused with a toast before the
                // list or storage change.
                if (url.equalsIgnoreCase("https://m.shop.example")) {
                    UIUtil.showToast(context, "默认网址无法删除");
                    return;
                }
                // remove(Object) drops the first equal entry; the list is saved before the adapter
                // is told which row went away.
                netList.remove(url);
                getStorage(context).put(NET_LIST, JSONArray.toJSONString(netList));
                adapter.notifyItemRemoved(position);
                // fall back to the default address once the selected one is removed
                if (!netList.contains(SP.getPublic().getString("net"))){
                    // Example: list [default, A] with A active; deleting A leaves it absent, so
                    // the "net" key becomes the default and the callback fires.
                    SP.getPublic().put("net","https://m.shop.example");
                    if (myCallBack != null) {
                        myCallBack.sucess();
                    }
                }
            }
        });
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(context));
        recyclerView.setAdapter(adapter);
        Button button = layout.findViewById(R.id.server_dialog_base_net_btn);
        button.setOnClickListener(this);
        this.myCallBack = myCallBack;
    }

    protected abstract List<String> defaultNetUrlList();

    protected abstract void setNetUrl(String url);

    protected abstract String getNetUrl();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.server_dialog_base_net_btn) {
            if (!mEtContent.getText().toString().trim().isEmpty()) {
                String url = mEtContent.getText().toString().trim();
                if (!netList.contains(url)) {
                    netList.add(0, url);
                    getStorage(context).put(NET_LIST, JSONArray.toJSONString(netList));
                }
                setNetUrl(url);
                if (myCallBack != null) {
                    myCallBack.sucess();
                }
                UIUtil.showToast(context, "网页地址切换成功");
            }
            dismiss();
        }
    }

    /**
     * The AlertDialog is created on the first call and reused afterwards; the layout is set after
     * show because AlertDialog installs its own content when first shown.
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
     * Does nothing if show was never called.
     */
    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }
}
