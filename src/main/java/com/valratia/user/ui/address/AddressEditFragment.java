/*
 * Screen for adding a new delivery address, or for editing or deleting an existing one, through
 * HgdApi requests. onActivityCreated fills the fields from the arguments, looks up the views,
 * attaches the listeners, and then sets the title, the delete button and the default checkbox
 * according to whether an address id exists. The location entry opens another page. When that page
 * returns, onDataReset stores the community and coordinates and asks the server for province and
 * city text to put in the area field. Confirm checks the input and posts an add or an edit to one
 * endpoint, delete posts the id, and a successful response closes the screen.
 */
package com.valratia.user.ui.address;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.OrderAddressNewBean;
import com.valratia.user.bean.ProvinceAndCityBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class AddressEditFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private EditText mEtName;
    private EditText mEtMobile;
    private LinearLayout mLlArea;
    private TextView mTvArea;
    private TextView mTvLocation;
    private EditText mEtHouseNum;
    private CheckBox mCbDefaultAddress;
    private TextView mTvConfirm;
    private TextView mTvDelete;

    /**
     * Non-empty only when editing; it chooses edit mode in initData, and in requestEditAddress it
     * chooses the edit callback and the addressId parameter.
     */
    private String mStrAddressId;
    private String mStrAddress;
    private String mStrReceiverName;
    private String mStrMobile;
    private String mStrHouseNum;
    private int isDefault = 0;//是否设置默认地址,1默认地址 0不是（传参）
    private int default_tag;//判断是否为默认地址（填充数据）
    /**
     * The coordinates come first from the edited address and later from the location page through
     * onDataReset; both are sent unchanged with the save request.
     */
    private String mStrLat;
    private String mStrLng;
    private String mStrProvinceCode;
    private String mStrProvinceName;
    private String mStrCityCode;
    private String mStrCityName;
    private String mStrCountyName;
    private String mStrCountryCode;
    private String mStrStreetCode;
    private String mStrStreetName;
    private OrderAddressNewBean mOrderAddressBean;
    /**
     * Community name from the location page, added after the province and city text in the area
     * field.
     */
    private String communityName;
    private Integer provinceId;
    private Integer cityId;
    private Integer countryId;
    private Integer streetId;
    /**
     * Read from the isFirst argument; in add mode it checks the default box in advance.
     */
    private boolean isFirstAdd;
    /**
     * The add and edit callbacks both hand responses to parserData and differ only in the toast
     * shown on a network error.
     */
    private StringCallback addListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("添加失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserData(response);
        }
    };
    private StringCallback editListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("编辑失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserData(response);
        }
    };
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, and initView later reads it back through
        // getView(), so the lookups must run after this method returns.
        return View.inflate(getActivity(), R.layout.fragment_shipping_address_edit, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        // onHiddenChanged also calls this, so the white status bar styling comes back each time
        // the fragment is shown again.
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#FFFFFF"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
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
        // The order matters: initData reads the fields that initBundleData sets and the views that
        // initView finds.
        initBundleData();
        initView();
        initListener();
        initData();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key falls back to false; with no arguments at all the method returns with
            // every field unset, which leaves the screen in add mode.
            isFirstAdd = bundle.containsKey("isFirst") ? bundle.getBoolean("isFirst", false) : false;
            mOrderAddressBean = bundle.containsKey("address_bean") ? (OrderAddressNewBean) bundle.getSerializable("address_bean") : null;
        } else {
            return;
        }
        if (mOrderAddressBean != null) {
            mStrAddressId = "" + mOrderAddressBean.getAddressId();
            mStrAddress = mOrderAddressBean.getAddress();
            mStrHouseNum = mOrderAddressBean.getHouseNumber();
            mStrReceiverName = mOrderAddressBean.getReceiverName();
            mStrMobile = mOrderAddressBean.getReceiverMobile();
            // A null flag counts as 0, so only an explicit 1 checks the default box.
            default_tag = mOrderAddressBean.getDefaultFlag() != null ? mOrderAddressBean.getDefaultFlag() : 0;
            mStrLat = mOrderAddressBean.getLatitude();
            mStrLng = mOrderAddressBean.getLongitude();
        }
    }


    private void initView() {
        mIvBack = (ImageView) getView().findViewById(R.id.iv_back);
        mTvTitle = (TextView) getView().findViewById(R.id.tv_title);
        mEtName = (EditText) getView().findViewById(R.id.et_receive_name);
        mEtMobile = (EditText) getView().findViewById(R.id.et_receive_mobile);
        mTvArea = (TextView) getView().findViewById(R.id.tv_area);
        mTvLocation = (TextView) getView().findViewById(R.id.tv_location);
        mEtHouseNum = (EditText) getView().findViewById(R.id.et_address_detail);
        mCbDefaultAddress = (CheckBox) getView().findViewById(R.id.ck_default_address);
        mTvConfirm = (TextView) getView().findViewById(R.id.tv_confirm);
        mTvDelete = (TextView) getView().findViewById(R.id.tv_delete);

    }

    private void initData() {
        // An id means edit mode, where the fields are filled and delete is shown; without one the
        // form starts empty and delete is hidden.
        if (mStrAddressId != null && !TextUtils.isEmpty(mStrAddressId)) {
            mTvTitle.setText("编辑地址");
            initFirstData();
            mTvDelete.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setText("填写地址");
            mTvDelete.setVisibility(View.GONE);
            if (isFirstAdd) {
                mCbDefaultAddress.setChecked(true);
                isDefault = 1;
            } else {
                mCbDefaultAddress.setChecked(false);
                isDefault = 0;
            }
        }
    }

    private void initFirstData() {
        mEtName.setText(mStrReceiverName);
        mTvArea.setText(mStrAddress);
        mEtHouseNum.setText(mStrHouseNum);
        mEtMobile.setText(mStrMobile);
        if (default_tag == 1) {
            // The checkbox listener is already attached, but setChecked fires it only when the
            // state changes, so isDefault is also set here directly.
            mCbDefaultAddress.setChecked(true);
            isDefault = 1;
        } else {
            mCbDefaultAddress.setChecked(false);
            isDefault = 0;
        }
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);

        mCbDefaultAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps isDefault in step with the checkbox; requestEditAddress sends this value
                // as defaultFlag.
                if (isChecked) {
                    isDefault = 1;
                } else {
                    isDefault = 0;
                }
            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_location:
                // The location page gets a fixed city argument; its result comes back through
                // onDataReset.
                Bundle bundle = new Bundle();
                bundle.putString("city", "杭州");
                openPage("register_select_address", bundle, true);
                break;
            case R.id.tv_confirm:
                requestEditAddress();
                break;
            case R.id.tv_delete:
                // This is reached only in edit mode, because initData hides the delete button when
                // there is no id.
                requestDelAddress(mStrAddressId);
                break;
        }
    }

    @Override
    protected void onDataReset(Bundle bundle) {
        super.onDataReset(bundle);
        if (bundle != null) {
            if (bundle.containsKey("communityName")) {
                communityName = bundle.getString("communityName", "");
                mStrLat = bundle.getString("latitude", "");
                mStrLng = bundle.getString("longitude", "");
            }
            getProvinceAndCity(mStrLat, mStrLng);
        }
    }

    /**
     * 编辑地址
     */

    private void requestEditAddress() {
        // Checking stops at the first bad field and shows a toast. The mobile must be 7 to 11
        // characters after trimming: "123456" is rejected and "1234567" passes.
        mStrReceiverName = mEtName.getText().toString();
        if (TextUtils.isEmpty(mStrReceiverName)) {
            UIUtil.showToast(getActivity(), "请设置收货人");
            return;
        }
        mStrMobile = mEtMobile.getText().toString().trim();
        if (TextUtils.isEmpty(mStrMobile)) {
            UIUtil.showToast(getActivity(), "请设置联系电话");
            return;
        } else {
            if (mStrMobile.length() < 7 || mStrMobile.length() > 11) {
                UIUtil.showToast(getActivity(), "请输入正确的联系电话");
                return;
            }
        }
        mStrAddress = mTvArea.getText().toString().trim();
        // The empty check uses the untrimmed text, but the trimmed value is what gets sent as
        // address.
        if (TextUtils.isEmpty(mTvArea.getText().toString())) {
            UIUtil.showToast(getActivity(), "请选择地区");
            return;
        }

        // Whichever callback ends the request closes the wait dialog opened here.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("receiverWay", "FEDEXHOME");
        params.put("address", mStrAddress);
        params.put("receiverName", mStrReceiverName);
        params.put("receiverMobile", mStrMobile);
        params.put("defaultFlag", isDefault + "");
        // houseNumber is left out of the request when it is blank, instead of being sent empty.
        if (!mEtHouseNum.getText().toString().trim().isEmpty()) {
            params.put("houseNumber", mEtHouseNum.getText().toString().trim());
        }
        params.put("longitude", mStrLng);
        params.put("latitude", mStrLat);
        // One endpoint serves both add and edit; the addressId parameter and the choice of
        // callback both depend on whether an id is set.
        if (!TextUtils.isEmpty(mStrAddressId)) {
            params.put("addressId", mStrAddressId);
        }
        HgdApi.getRequestInstance().requestDataNew(TextUtils.isEmpty(mStrAddressId) ? addListener : editListener, params, "/api/v4/member/address/newAddOrEditAddress", "normal");
    }

    private void parserData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getBoolean throws when success is missing or cannot be read as a boolean; that case
            // and unparsable JSON both reach the catch and show the generic error.
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                UIUtil.showToast(getActivity(), "操作成功");
                popBack(null);
            } else {
                CommonMethod.handleApiException(getActivity(), jsonObject, "操作失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);
        }
    }


    /**
     * 删除用户地址
     *
     * @param mStrAddressId 要删除的地址id
     */

    private void requestDelAddress(String mStrAddressId) {
        // Delete has no confirmation step; the request goes out as soon as the button is tapped.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("addressId", mStrAddressId);
        HgdApi.getRequestInstance().requestDataNew(delListener, params, "/api/v4/member/address/delete", "normal");
    }

    private void parserDelData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                UIUtil.showToast(getActivity(), "删除成功");
                popBack(null);
            } else {
                CommonMethod.handleApiException(getActivity(), jsonObject, "操作失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);
        }
    }

    /**
     * Sends the coordinates to the server, gets province and city text back, and writes it into
     * the area field followed by communityName; requestEditAddress later sends that text as
     * address.
     */
    private void getProvinceAndCity(final String latitude, final String longitude) {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error only closes the dialog, and the area field keeps its old text.
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        ProvinceAndCityBean provinceAndCityBean = gson.fromJson(jsonObject.getString("data"), ProvinceAndCityBean.class);
                        if (provinceAndCityBean != null) {
                            // The two parts are joined with no separator: province and city text
                            // "AB" with community "C" gives "ABC".
                            mTvArea.setText(provinceAndCityBean.getProvinceAndCity()+communityName);
                        }
                    } else {
                        // On failure, the server's message is shown only when it is present and
                        // non-empty; otherwise nothing is shown.
                        String message = "";
                        if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(getActivity(), message);
                        }
                    }
                    // The dialog is closed on both the success and failure paths, and again in the
                    // catch, so a parse error does not leave it open.
                    hideWaitDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                }
            }
        }, params, "/api/v4/member/address/newMemberAddress", "normal");
    }

}
