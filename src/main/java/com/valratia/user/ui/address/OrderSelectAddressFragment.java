/*
 * Shows the user's shipping addresses in a vertical list loaded from the server, and hands a
 * chosen address back to the previous page through popBack. onActivityCreated reads the arguments,
 * binds the views, builds the adapter, wires the listeners and requests the list. onHiddenChanged
 * requests the list again each time the page becomes visible. The list callback passes the JSON to
 * parseAddressData, which either fills mListShippingAddressBean and the adapter or switches the
 * empty layout to its error state. The back button and the hardware back key share the same
 * isFromPreOrder rule, and a confirmed delete reloads the list.
 */
package com.valratia.user.ui.address;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.AddressCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.OrderSelectAddressAdapter;
import com.valratia.user.bean.OrderAddressNewBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Description:地址列表页面
 *
 */

public class OrderSelectAddressFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout mRlAddAddress;
    private EmptyLayout mEmptyLayout;
    private RecyclerView mRvAddress;
    /**
     * Holds the last list parsed from the server and stays null until the first successful
     * response; onClick and onKeyDown read it to set isFirst and to pick the address to return.
     */
    private ArrayList<OrderAddressNewBean> mListShippingAddressBean;
    private OrderSelectAddressAdapter mOrderSelectAddressAdapter;
    private ImageView mIvBack;
    /**
     * Passed to the adapter; it stays 0 when the arguments are missing, and Bundle.getLong also
     * gives 0 when the key is absent.
     */
    private long mLongAddressId;
    private boolean isFromManage;//入口是否是地址管理  true为地址管理  false 订单地址
    /**
     * When true, leaving the page returns the first listed address under "address_info", even if
     * none was tapped.
     */
    private boolean isFromPreOrder;


    /**
     * Both outcomes close the wait dialog. The error path switches the empty layout to network
     * error, and a tap on that layout retries.
     */
    private StringCallback mScAddressList = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            //解析
            parseAddressData(response);
        }
    };



    /**
     * Expects a boolean "success". On true, "items" is parsed by Gson into the list and the empty
     * layout is hidden. On false, any non-empty "message" is toasted. A missing "success" or
     * "items" key throws, which the catch shows as a network error. For example,
     * {"success":false,"message":"x"} toasts "x" and then shows the error layout.
     */
    protected void parseAddressData(String response) {
        try {
            JSONObject dataObject = new JSONObject(response);
            boolean success = dataObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String result = dataObject.getString("items");
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // Replaces the whole list rather than merging, so a reload after a delete shows
                // only what the server now returns.
                mListShippingAddressBean = gson.fromJson(result, new TypeToken<List<OrderAddressNewBean>>() {
                }.getType());
                mOrderSelectAddressAdapter.updata(mListShippingAddressBean);

            } else {
                // Starts empty so that the toast is skipped when the server sends no message.
                String message="";
                if (dataObject.has("message")) {
                    message = dataObject.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(getActivity(), message);
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; initView later finds the child views through getView().
        View view = View.inflate(getActivity(), R.layout.fragment_order_select_address, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Also reapplied in onHiddenChanged, so the colours come back whenever the page is shown
        // again after being hidden.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
            // Reloads on every reveal so the list reflects changes made while the page was hidden.
            requestAddressData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters. The arguments come first because initData passes mLongAddressId and
        // isFromManage to the adapter. initView must run before initData and initListener, which
        // use the views. initData must run before initListener, which calls setCallBack on the
        // adapter.
        initBundleData();
        //初始化
        initView();
        initData();
        initListener();
        requestAddressData();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLongAddressId = bundle.getLong("address_id");
            isFromManage = bundle.getBoolean("from_manage", false);
            isFromPreOrder = bundle.getBoolean("isFromPreOrder",false);
        }
    }

    /**
     * Shows no wait dialog itself; the callback still hides one, such as the dialog shown in
     * parserDelData.
     */
    private void requestAddressData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("receiverWay", "FEDEXHOME");
        HgdApi.getRequestInstance().requestDataNew(mScAddressList, params, AppConstants.address_list_new, "normal");
    }

    private void initListener() {
        mRlAddAddress.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        // Puts the layout into its loading state and retries the request.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestAddressData();
            }
        });

        //地址选择
        mOrderSelectAddressAdapter.setCallBack(new AddressCallback() {
            // The edit action opens member_add_address with the tapped bean under "address_bean".
            @Override
            public void childParamsChangeListener(OrderAddressNewBean bean) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("address_bean", bean);
                openPage("member_add_address", bundle, false);
            }

            @Override
            public void childDel(OrderAddressNewBean bean) {
            }

            // Tapping an address closes this page and returns the bean under "address_info".
            @Override
            public void childContentClick(OrderAddressNewBean bean) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("address_info", bean);
                popBack(bundle);
            }

        });
    }

    private void initView() {
        mRlAddAddress = (RelativeLayout) getView().findViewById(R.id.rl_add_address);
        mRvAddress = (RecyclerView) getView().findViewById(R.id.rv_address);
        mIvBack = (ImageView) getView().findViewById(R.id.iv_back);
        mEmptyLayout = (EmptyLayout) getView().findViewById(R.id.view_empty_layout);
    }

    private void initData() {
        mRvAddress.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Adds 1dp, converted to pixels, of spacing between rows.
        mRvAddress.addItemDecoration(new SpaceItemDecoration(0, DensityUtils.dip2px(getMyActivity(), 1)));
        // Starts with no data; updata fills it after the first successful response.
        mOrderSelectAddressAdapter = new OrderSelectAddressAdapter(getActivity(), null, this, mLongAddressId, isFromManage);
        mRvAddress.setAdapter(mOrderSelectAddressAdapter);
    }

    @Override
    public void onClick(View v) {
        // isFirst is set when no list has loaded yet or the loaded list is empty. With one or more
        // addresses the bundle is sent empty.
        if (v == mRlAddAddress) {
            Bundle bundle = new Bundle();
            if (mListShippingAddressBean == null) {
                bundle.putBoolean("isFirst", true);
            } else if (mListShippingAddressBean.size() == 0) {
                bundle.putBoolean("isFirst", true);
            }
            openPage("member_add_address", bundle, false);
        } else if (v == mIvBack) {
            // Entry from the pre-order page returns the first address, or an empty bundle when the
            // list is null or empty. Other entries pass null.
            if (isFromPreOrder) {
                Bundle bundle = new Bundle();
                if (mListShippingAddressBean != null && mListShippingAddressBean.size() > 0) {
                    bundle.putSerializable("address_info", mListShippingAddressBean.get(0));
                }
                popBack(bundle);
            } else {
                popBack(null);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same rule as the back button, so both exits return the same result.
            if (isFromPreOrder) {
                Bundle bundle = new Bundle();
                if (mListShippingAddressBean != null && mListShippingAddressBean.size() > 0) {
                    bundle.putSerializable("address_info", mListShippingAddressBean.get(0));
                }
                popBack(bundle);
            } else {
                popBack(null);
            }
            // Consumes the back key so the default back handling does not also run.
            return true;
        }
        return false;
    }

    /**
     * Only callback status 1 triggers the delete request; any other status, or a cancel by back or
     * an outside touch, leaves the list unchanged.
     */
    private void showCartDelDialog(final String addressId, String showMessage) {
        NewCommonDialog goodsDetailDelDialog = new NewCommonDialog(getMyActivity(), showMessage);
        goodsDetailDelDialog.setCancelable(true);
        goodsDetailDelDialog.setCanceledOnTouchOutside(true);
        goodsDetailDelDialog.show();
        goodsDetailDelDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int status) {
                if (status == 1) {
                    requestDelAddress(addressId);
                }

            }
        });
    }

    /**
     * The wait dialog stays up until delListener answers.
     */
    private void requestDelAddress(String addressId) {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("addressId", addressId);
        HgdApi.getRequestInstance().requestDataNew(delListener, params, "/api/v4/member/address/delete", "normal");
    }

    private StringCallback delListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("删除失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserDelData(response);
        }
    };

    /**
     * On success, a toast is shown and the wait dialog is reopened before the list reloads; the
     * list callback closes it again. A server failure goes to CommonMethod.handleApiException with
     * a fallback text. A parse error shows the generic OtherException string.
     */
    private void parserDelData(String response) {
        try {
            JSONObject dataObject = new JSONObject(response);
            boolean success = dataObject.getBoolean("success");
            if (success) {
                UIUtil.showToast(getActivity(), "删除成功");
                showWaitDialog();
                requestAddressData();

            } else {
                CommonMethod.handleApiException(getActivity(), dataObject, "操作失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);

        }
    }
}
