/*
 * Shows a centered, full-width dialog listing nearby stores and, when any exist, previously
 * visited stores, loaded from the server as soon as the public constructor runs. Both lists use
 * DoorHomeLocAdapter, and a tap in either goes through the same handling to enterStore, which asks
 * the server to enter the chosen shop. Only when that request reports success is the chosen
 * DoorListTotalBean passed to the ChooseCallback and the dialog dismissed. Failures show a toast
 * and keep the dialog open. setChooseCallback must be called before a store can be entered.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.DoorHomeLocAdapter;
import com.valratia.user.db.orm.DoorListTotalBean;
import com.valratia.user.db.orm.StoreListResultBean;
import com.valratia.utils.CommonMethod;
import com.valratia.view.EmptyLayout;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
* @decription 选择门店浮层
*/
public class SelectStoreDialog extends Dialog implements View.OnClickListener {
    private RecyclerView mRvStore, mRvHistoryStore;
    private TextView mTvHistoryStoreTitle;
    private DoorHomeLocAdapter mStoreListAdapter, mHistoryStoreListAdapter;
    private ImageView mIvClose;
    /**
     * Covers the store list. It is set to NO_DATA on an empty list, a failed response or any
     * error, and hidden only when stores arrive.
     */
    private EmptyLayout mEmptyLayoutStore;

    private ChooseCallback mCallback;

    public void setChooseCallback(ChooseCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Inflates and wires the views. The no-title feature is requested before setContentView, as
     * Android requires window features to be set before content is added.
     */
    private SelectStoreDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_select_store, null);
        initView(view);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    /**
     * The request starts only after chaining to the private constructor, because its callbacks
     * write to the adapters and views created there.
     */
    public SelectStoreDialog(Context context, String cityName, String longitude, String latitude) {
        this(context, R.style.DialogStyleBottom);
        //请求数据
        getStoreList(cityName, longitude, latitude);
    }

    private void initView(View view) {
        mRvStore = view.findViewById(R.id.rv_store);
        mRvHistoryStore = view.findViewById(R.id.rv_history_store);
        mTvHistoryStoreTitle = view.findViewById(R.id.tv_history_store_title);
        mIvClose = view.findViewById(R.id.iv_close);
        mEmptyLayoutStore = view.findViewById(R.id.empty_store);

        // Both adapters start with null data and receive their lists later through updata.
        mStoreListAdapter = new DoorHomeLocAdapter(getContext(), null);
        mRvStore.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvStore.setAdapter(mStoreListAdapter);

        mHistoryStoreListAdapter = new DoorHomeLocAdapter(getContext(), null);
        mRvHistoryStore.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvHistoryStore.setAdapter(mHistoryStoreListAdapter);
        initListener();
    }

    private void initListener() {
        mIvClose.setOnClickListener(this);
        // Both lists share the same handling: the tapped row's object is cast to DoorListTotalBean
        // and, if it is not null, its shop id and the bean go to enterStore.
        mStoreListAdapter.setChooseCallback(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object object) {
                DoorListTotalBean doorBean = (DoorListTotalBean) object;
                if (doorBean != null)
                    enterStore(doorBean.getShopId(), doorBean);
            }
        });
        mHistoryStoreListAdapter.setChooseCallback(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object object) {
                DoorListTotalBean doorBean = (DoorListTotalBean) object;
                if (doorBean != null)
                    enterStore(doorBean.getShopId(), doorBean);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Centered rather than anchored to the bottom, but still stretched to the display's full
        // width.
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();    //宽度设置为屏幕
        getWindow().setAttributes(p);     //设置生效
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close)
            this.dismiss();
    }

    /**
     * Sends the city name and coordinates as string parameters to the store list endpoint. The
     * response must be a JSON object with a boolean "success". On success, its "data" string is
     * parsed by Gson into StoreListResultBean; otherwise its "message" is shown.
     */
    private void getStoreList(String cityName, String longitude, String latitude) {
        //开始网络请求
        HashMap<String, String> map = new HashMap<>();
        map.put("cityName", cityName);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean success = object.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        // A missing "data" or "message" key, or malformed JSON, throws into the
                        // catch below, which shows a generic error and the empty state.
                        String dataString = object.getString("data");
                        StoreListResultBean storeListResultBean = gson.fromJson
                                (dataString, StoreListResultBean.class);
                        // A null parse result leaves every view as it was.
                        if (storeListResultBean != null) {
                            if (storeListResultBean.getShopList() != null && storeListResultBean.getShopList().size() > 0) {
                                mStoreListAdapter.updata(storeListResultBean.getShopList());
                                // 隐藏空布局
                                mEmptyLayoutStore.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            } else {
                                // 无数据
                                mEmptyLayoutStore.setErrorType(EmptyLayout.NO_DATA);
                            }
                            // The history title shows only when the history list is non-empty.
                            // When it is empty, the title is hidden and the history adapter is not
                            // updated.
                            if (storeListResultBean.getHistoryShopList() != null && storeListResultBean.getHistoryShopList().size() > 0) {
                                mHistoryStoreListAdapter.updata(storeListResultBean.getHistoryShopList());
                                mTvHistoryStoreTitle.setVisibility(View.VISIBLE);
                            } else {
                                mTvHistoryStoreTitle.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        String strErrorMsg = object.getString("message");
                        UIUtil.showToast(strErrorMsg);
                        mEmptyLayoutStore.setErrorType(EmptyLayout.NO_DATA);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtil.showToast(R.string.OtherException);
                    mEmptyLayoutStore.setErrorType(EmptyLayout.NO_DATA);
                }
            }

            // Transport failures get the same generic toast and empty state as parse errors.
            @Override
            public void onError(Call call, Exception e, int id) {
                UIUtil.showToast(R.string.OtherException);
                mEmptyLayoutStore.setErrorType(EmptyLayout.NO_DATA);
            }
        }, map, AppConstants.get_select_store_list, "normal");

    }

    /**
     * Tells the server which shop is being entered, together with a device number. The bean is
     * reported to mCallback only when "success" is true.
     */
    private void enterStore(long shopId, final DoorListTotalBean doorBean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("shopId", shopId + "");
        String strOnlyCode = CommonMethod.getUniquePsuedoID();
        // Keeps the ID from index 9 onward when it is longer than nine characters; for example, a
        // 16-character ID sends its last 7. IDs of nine characters or fewer are sent whole.
        if (strOnlyCode.length() > 9)
            strOnlyCode = strOnlyCode.substring(9);
        map.put("deviceNo", strOnlyCode);

        //开始网络请求
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean success = object.getBoolean("success");

                    if (success) {
                        // mCallback must be set by now. If it is not, the resulting exception
                        // lands in the catch below, which only prints it, so the dialog stays
                        // open.
                        mCallback.myXuanZeResult(doorBean);
                        dismiss();
                    } else {
                        // A missing "message" key gives an empty toast text rather than an
                        // exception.
                        String messages = "";
                        if (object.has("message"))
                            messages = object.getString("message");
                        UIUtil.showToast(messages);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                UIUtil.showToast(R.string.OtherException);
            }
        }, map, "/api/v4/user/enterShop", "normal");
    }
}
