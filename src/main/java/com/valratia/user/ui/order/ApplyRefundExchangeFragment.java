/*
 * Collects and submits a refund-only, return-and-refund or exchange application for chosen goods
 * of one order. The fragment arguments supply the goods, order id, shop id, return type and refund
 * amount, and initData turns them into an ApplyRefundBean that later steps keep filling: the
 * reason dialog sets the reason, the description box sets the instruction, and the address page or
 * default-address request sets the receiver. Pictures go from gallery or camera through a crop
 * activity, an async task and an upload request into picList, which the inner adapter shows as a
 * grid ending in an add tile. Submission adds the uploaded image ids to the bean and posts it.
 * Views must be bound before the arguments are applied and before listeners are attached.
 */
package com.valratia.user.ui.order;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.UploadPicsBean;
import com.valratia.bean.UploadPicsRequestBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.ChooseHeadDialog;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.MyBaseCallBack;
import com.valratia.handler.PicturesAsyncTask;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.RefundGoodsAdapter;
import com.valratia.user.bean.ApplyRefundBean;
import com.valratia.user.bean.OrderAddressNewBean;
import com.valratia.user.bean.RefundGoodsResultBean;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.dialog.RefundReasonDialog;
import com.valratia.user.dialog.RefundRemindDialog;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.photopickup.Image;
import com.valratia.view.photopickup.util.BGAPhotoHelper;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/*申请退款退货 fragment*/

public class ApplyRefundExchangeFragment extends BaseFragment implements View.OnClickListener, TextWatcher, EasyPermissions.PermissionCallbacks {
    private static final String TAG = "ApplyRefundExchangeFragment";
    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRvRefundGoods;
    private LinearLayout mLlScanAll;
    private TextView mTvRefundReason;
    private TextView mTvApplyNum;
    private LinearLayout mLlRefundMoney;
    private TextView mTvRefundMoney;
    private TextView mTvDeliveryFee;
    private EditText mEtDescribe;
    private RecyclerView mRvPic;
    private BGAPhotoHelper mPhotoHelper;
    private UploadPicAdapter mPicAdapter;
    /**
     * Holds the picture grid's items: an Integer drawable id stands for the add tile (initData
     * adds one) and UploadPicsBean entries are uploaded images, inserted at index 0 so the add
     * tile stays last. The adapter and commitRefundApply tell the two kinds apart with instanceof.
     */
    private List<Object> picList = new ArrayList<>();
    private RefundGoodsAdapter mRefundGoodsAdapter;
    /**
     * Full list from the arguments; the goods adapter starts with at most its first three entries
     * and is given the whole list when the scan-all row is tapped.
     */
    private ArrayList<RefundGoodsResultBean> refundList; //商品列表
    private long orderId;
    private long shopId;
    /**
     * 1, 2 and 3 select refund only, return and refund, and exchange, as the title switch in
     * initData shows; the value decides which sections are visible and which requests run.
     */
    private int returnType;
    /**
     * Amount passed in by the caller; it is shown and copied into refundBean for every type except
     * exchange.
     */
    private double mRefundMoney;
    /**
     * Request body built in initData, then filled in by the reason dialog, the description watcher
     * and the address handlers, and serialised with Gson on submit. It must exist before any
     * listener fires, which initListener running after initData ensures.
     */
    private ApplyRefundBean refundBean;
    private LinearLayout mLlStoreAddr;
    private TextView mTvStoreName;
    private TextView mTvStorePhone;
    private TextView mTvStoreAddr;
    private LinearLayout mLlReceiverAddr;
    private TextView mTvReceiverName;
    private TextView mTvReceiverPhone;
    private TextView mTvReceiverAddr;
    private TextView mTvApply;
    private TextView mTvContextNum;

    /**
     * Inflates the layout without attaching it to a parent; views are looked up later in
     * onActivityCreated through getView().
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply_refund_exchange_layout, null);
        return view;
    }

    /**
     * Applies the white status bar style each time the view is created.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    /**
     * Reapplies the status bar style when this fragment becomes visible again, because otherwise
     * it is only set in onViewCreated.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound first because initData writes to them and initListener attaches to them;
        // the photo helper is restored only after initData has created it, so the restore never
        // receives a null helper.
        initView(getView());
        initData();
        initListener();
        if (savedInstanceState != null) {
            BGAPhotoHelper.onRestoreInstanceState(mPhotoHelper, savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the photo helper's state in the bundle; onActivityCreated restores it after
        // initData builds a new helper.
        BGAPhotoHelper.onSaveInstanceState(mPhotoHelper, outState);
    }


    private void initView(View rootView) {
        mIvBack = (ImageView) rootView.findViewById(R.id.iv_back);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mRvRefundGoods = (RecyclerView) rootView.findViewById(R.id.rv_refund_goods);
        mLlScanAll = (LinearLayout) rootView.findViewById(R.id.ll_scan_all);
        mTvRefundReason = (TextView) rootView.findViewById(R.id.tv_refund_reason);
        mTvApplyNum = (TextView) rootView.findViewById(R.id.tv_apply_num);
        mLlRefundMoney = (LinearLayout) rootView.findViewById(R.id.ll_refund_money);
        mTvRefundMoney = (TextView) rootView.findViewById(R.id.tv_refund_money);
        mTvDeliveryFee = (TextView) rootView.findViewById(R.id.tv_delivery_fee_explain);
        mEtDescribe = (EditText) rootView.findViewById(R.id.et_refund_describe);
        mRvPic = (RecyclerView) rootView.findViewById(R.id.rv_pic);
        mTvContextNum = (TextView) rootView.findViewById(R.id.tv_num);
        mLlStoreAddr = rootView.findViewById(R.id.ll_store_addr);
        mTvStoreName = rootView.findViewById(R.id.tv_store_name);
        mTvStorePhone = rootView.findViewById(R.id.tv_store_phone);
        mTvStoreAddr = rootView.findViewById(R.id.tv_store_addr);
        mLlReceiverAddr = rootView.findViewById(R.id.ll_receiver_addr);
        mTvReceiverName = rootView.findViewById(R.id.tv_receiver_name);
        mTvReceiverPhone = rootView.findViewById(R.id.tv_receiver_phone);
        mTvReceiverAddr = rootView.findViewById(R.id.tv_receiver_addr);
        mTvApply = rootView.findViewById(R.id.tv_commit_apply);
    }

    /**
     * Images handed to PicturesAsyncTask; prepareForUpload clears it and puts in only the current
     * crop file, so each upload sends one image.
     */
    private ArrayList<Image> mAllImageSelect = new ArrayList<>();

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            refundList = bundle.getParcelableArrayList("refundList");
            orderId = bundle.getLong("orderId", 0);
            shopId = bundle.getLong("shopId", 0);
            returnType = bundle.getInt("returnType", 0);
            mRefundMoney = bundle.getDouble("refundMoney", 0);
        }
        // Camera and crop files are kept in a ShopApp folder at the external storage root.
        File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "ShopApp");
        mPhotoHelper = new BGAPhotoHelper(takePhotoDir);
        // The scan-all row appears only when more than three goods exist; with five goods, for
        // example, the adapter starts with goods 0 to 2 and the row is shown.
        mLlScanAll.setVisibility(refundList != null && refundList.size() > 3 ? View.VISIBLE : View.GONE);
        // The sublist is copied into a new ArrayList, so the adapter's starting list is separate
        // from the view that subList returns over refundList.
        mRefundGoodsAdapter = new RefundGoodsAdapter(getContext(), new ArrayList<>(refundList.size() > 3 ? refundList.subList(0, 3) : refundList), 3);
        mRvRefundGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvRefundGoods.setAdapter(mRefundGoodsAdapter);
        mPicAdapter = new UploadPicAdapter(getContext());
        mRvPic.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRvPic.setAdapter(mPicAdapter);
        // The add tile's drawable id is the only initial item; as it is not an UploadPicsBean, the
        // adapter binds it as the add tile.
        picList.add(R.mipmap.ic_upload_pic);

        refundBean = new ApplyRefundBean();
        refundBean.setOrderId(orderId);
        refundBean.setReturnType(returnType);
        List<ApplyRefundBean.ApplyRefundSkusParam> skuInfos = new ArrayList<>();
        BigDecimal applyNum = BigDecimal.valueOf(0);//申请件数
        // Every good goes into the request with its selected quantity, and the quantities are
        // summed as BigDecimal; selected quantities 2 and 1, for example, give two sku entries and
        // an apply count of 3.
        for (RefundGoodsResultBean item : refundList) {
            ApplyRefundBean.ApplyRefundSkusParam bean = new ApplyRefundBean.ApplyRefundSkusParam();
            bean.setShopSkuId(item.getShopSkuId());
            bean.setBarcodeId(item.getBarcodeId());
            bean.setRefundNum(item.getSelectNum());
            skuInfos.add(bean);
            applyNum = applyNum.add(item.getSelectNum());
        }
        refundBean.setSkuInfos(skuInfos);
        mTvApplyNum.setText(applyNum + "");
        // The title follows the type: 1 refund only, 2 return and refund, 3 exchange, anything
        // else an empty title.
        switch (returnType) {
            case 1:
                mTvTitle.setText("仅退款");
                break;
            case 2:
                mTvTitle.setText("退货退款");
                break;
            case 3:
                mTvTitle.setText("换货");
                break;
            default:
                mTvTitle.setText("");
                break;
        }
        // Visibility by type: 1 shows the delivery-fee note and refund amount but neither address
        // block; 2 shows the amount and the store address; 3 hides the amount and shows both the
        // store address and the receiver address.
        mTvDeliveryFee.setVisibility(returnType == 1 ? View.VISIBLE : View.GONE);
        mLlRefundMoney.setVisibility(returnType == 3 ? View.GONE : View.VISIBLE);
        // An exchange carries no refund amount, so refundMoney is never set on the bean for type
        // 3.
        if (returnType != 3) {//退款总金额
            mTvRefundMoney.setText("¥" + Arith.doubleToString(mRefundMoney));
            refundBean.setRefundMoney(mRefundMoney);
        }
        mLlStoreAddr.setVisibility(returnType == 1 ? View.GONE : View.VISIBLE);
        mLlReceiverAddr.setVisibility(returnType == 3 ? View.VISIBLE : View.GONE);
        // Each request returns at once when its section is hidden: store info is skipped for type
        // 1, and the address list is fetched only for type 3.
        getStoreInfo();//获取商家信息
        requestAddressData();//获取默认收货地址
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlScanAll.setOnClickListener(this);
        mTvRefundReason.setOnClickListener(this);
        mLlReceiverAddr.setOnClickListener(this);
        mTvApply.setOnClickListener(this);
        mEtDescribe.addTextChangedListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_scan_all://查看更多商品
                // Hands the complete goods list to the adapter in place of the first three.
                mRefundGoodsAdapter.updata(refundList);
                break;
            case R.id.tv_refund_reason://弹出退货原因选择框
                showRefundReasonDialog(mTvRefundReason.getText().toString(), returnType);
                break;
            case R.id.ll_receiver_addr://收货信息
                // Opens the address picker; the chosen address comes back through onDataReset.
                openPage("select_address", null, false);
                break;
            case R.id.tv_commit_apply://提交申请
                // The reason is set only by the reason dialog's callback, so submission is blocked
                // until a reason is picked, while description and pictures are optional.
                if (refundBean.getReturnReason() == null) {
                    UIUtil.showToast("请选择申请原因");
                    return;
                }
                commitRefundApply();
                break;
            default:
                break;
        }
    }

    //退款成功后温馨提醒窗口
    private void showRefundRemindDialog() {
        // Shown after a successful refund-only or return-and-refund submission.
        // setCancelable(false) blocks the back key and outside touches, so the dialog is left
        // through its callback, which opens the refund list with fromPage set to apply, the same
        // page an exchange opens directly.
        RefundRemindDialog dialog = new RefundRemindDialog(getContext());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object xuanZeResult) {
                Bundle bundle = new Bundle();
                bundle.putString("fromPage", "apply");
                openPage("order_refund_list", bundle, false);
            }
        });
        dialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Updates the counter and stores the text on every change, so refundBean holds the current
     * description at submit; typing "abc", for example, shows 3/100.
     */
    @Override
    public void afterTextChanged(Editable s) {
        mTvContextNum.setText(s.length() > 0 ? s.length() + "/100" : "0/100");
        refundBean.setReturnInstruction(s.toString());
    }

    private void showRefundReasonDialog(String currentReason, int returnType) {
        // The dialog receives the currently shown reason and the return type; the callback,
        // attached after show, copies the picked string to both the label and refundBean, which is
        // what unlocks submission.
        RefundReasonDialog refundReasonDialog = new RefundReasonDialog(getMyActivity(), currentReason, returnType);
        refundReasonDialog.setCancelable(true);
        refundReasonDialog.setCanceledOnTouchOutside(true);
        refundReasonDialog.show();
        refundReasonDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object xuanZeResult) {
                String reason = (String) xuanZeResult;
                mTvRefundReason.setText(reason);
                refundBean.setReturnReason(reason);
            }
        });
    }

    //选择地址后设置信息
    @Override
    protected void onDataReset(Bundle bundle) {
        // Receives the result of the address page opened from the receiver row; only a bundle
        // holding address_info changes anything, and that address then replaces any default filled
        // in by requestAddressData.
        super.onDataReset(bundle);
        if (bundle != null) {
            if (bundle.containsKey("address_info")) {
                OrderAddressNewBean data = (OrderAddressNewBean) bundle.getSerializable("address_info");
                setAddrData(data);
            }

        }
    }

    //设置地址信息
    private void setAddrData(OrderAddressNewBean data) {
        // Shows and stores the same values; address and house number are joined with no separator,
        // so "Main St" and "No. 5" become "Main StNo. 5".
        mTvReceiverName.setText(data.getReceiverName());
        mTvReceiverPhone.setText(data.getReceiverMobile());
        mTvReceiverAddr.setText(data.getAddress() + data.getHouseNumber());
        refundBean.setReceiveName(data.getReceiverName());
        refundBean.setReceiveMobile(data.getReceiverMobile());
        refundBean.setReceiveAddress(data.getAddress() + data.getHouseNumber());

    }

    //获取实际退款金额
    private void getRefundMoney() {
        if (returnType == 3) return;
        Gson gson = new Gson();
        String param = gson.toJson(refundBean);
        HgdApi.getRequestInstance().requestDataWithJson(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);

                    boolean success = obj.getBoolean("success");
                    String message = obj.has("message") ? obj.getString("message") : "";
                    if (success) {
                        String data = obj.getString("data");
                        JSONObject item = new JSONObject(data);
                        String refundMoney = item.getString("refundMoney");
                        mTvRefundMoney.setText("¥" + refundMoney);
                        refundBean.setRefundMoney(Double.parseDouble(refundMoney));
                    } else {
                        UIUtil.showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, param, "/api/v4/order/calculateRefundMoney", "normal");
    }


    /*获取商家信息*/
    private void getStoreInfo() {
        // Requests the shop's name, mobile and address for the store section, visible for types 2
        // and 3; a failed response shows the server message, while a network error is ignored.
        HashMap<String, String> paramsMap = new HashMap<>();
        if (returnType == 1) return;//仅退款不需要获取商家信息
        paramsMap.put("shopId", shopId + "");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);

                    boolean success = obj.getBoolean("success");
                    String message = obj.has("message") ? obj.getString("message") : "";
                    if (success) {
                        String data = obj.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        String address = jsonObject.getString("address");
                        String name = jsonObject.getString("name");
                        String mobile = jsonObject.getString("mobile");
                        mTvStoreAddr.setText(address);
                        mTvStoreName.setText(name);
                        mTvStorePhone.setText(mobile);
                    } else {
                        UIUtil.showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, paramsMap, "/api/v4/order/getShopInformation", "normal");
    }

    /*获取常用地址列表*/
    private void requestAddressData() {
        // Loads the user's saved addresses for an exchange and fills the receiver section with the
        // entry whose defaultFlag is 1; if several are flagged the last one wins, and with none
        // the section stays empty until the user picks an address.
        if (returnType != 3) return;//非换货不需要获取地址信息
        HashMap<String, String> paramsMap = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {

            @Override
            public void onError(Call call, java.lang.Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);

                    boolean success = obj.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        ArrayList<OrderAddressNewBean> list = gson.fromJson(obj.getString("items"), new TypeToken<List<OrderAddressNewBean>>() {
                        }.getType());
                        for (OrderAddressNewBean data : list) {
                            if (data.getDefaultFlag()==1){
                                setAddrData(data);
                            }
                        }
                    } else {
                        String message = obj.has("message") ? obj.getString("message") : "";
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(getActivity(), message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, paramsMap, AppConstants.address_list_new, "normal");
    }

    //提交申请
    private void commitRefundApply() {
        // Joins the ids of uploaded pictures in picList order, each followed by a comma, so ids 7
        // and 4 give "7,4,"; the add tile is skipped because it is not an UploadPicsBean. Newest
        // uploads come first since they are inserted at index 0.
        StringBuilder il = new StringBuilder();
        for (int i = 0; i < picList.size(); i++) {
            if (picList.get(i) instanceof UploadPicsBean) {
                il.append(((UploadPicsBean) picList.get(i)).getId()).append(",");
            }
        }
        Gson gson = new Gson();
        // With no uploaded picture, imgIds is cleared so no earlier ids stay on the bean.
        refundBean.setImgIds(il.length() > 0 ? il.toString() : null);
        // Serialised only after imgIds is set, so the JSON carries the reason, description,
        // address, quantities, amount and picture ids gathered so far.
        String param = gson.toJson(refundBean);
        HgdApi.getRequestInstance().requestDataWithJson(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // Unlike the store and address requests, a network failure here is reported to the
                // user.
                UIUtil.showToast(R.string.NetWorkException);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);

                    boolean success = obj.getBoolean("success");
                    String message = obj.has("message") ? obj.getString("message") : "";
                    if (success) {
                        // An exchange goes straight to the refund list; the other types first show
                        // the reminder dialog, whose callback opens the same list.
                        if (returnType == 3) { //换货处理
                            Bundle bundle = new Bundle();
                            bundle.putString("fromPage", "apply");
                            openPage("order_refund_list", bundle, false);
                        } else {
                            //仅退款\退货退款都跳转
                            showRefundRemindDialog();
                        }
                    } else {
                        UIUtil.showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, param, "/api/v4/order/newBatchRefunds", "normal");
    }

    /**
     * ****************************上传图片 调取相冊*******************************
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
    private static final int REQUEST_CODE_TAKE_PHOTO = 2;
    private static final int REQUEST_CODE_CROP = 3;
    /**
     * Permission codes reuse the values 1 and 2 of the activity request codes; they arrive through
     * onRequestPermissionsResult rather than onActivityResult, so the two sets are never compared
     * with each other.
     */
    private static final int REQUEST_CODE_PERMISSION_CHOOSE_PHOTO = 1;
    private static final int REQUEST_CODE_PERMISSION_TAKE_PHOTO = 2;

    /**
     * Returns true when the upload must stop: with no internet, or when the helper has no crop
     * file path. Otherwise it replaces mAllImageSelect with the single cropped image and returns
     * false.
     */
    private boolean prepareForUpload() {
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }
        if (TextUtils.isEmpty(mPhotoHelper.getCropFilePath())) {
            UIUtil.showToast("请先选择图片");
            return true;
        }
        mAllImageSelect.clear();
        mAllImageSelect.add(new Image(mPhotoHelper.getCropFilePath(), mPhotoHelper.getCropFileName(), 0));
        return false;
    }

    /**
     * Runs after a successful crop. The wait dialog shown here is hidden only inside
     * requestUploadPics' callbacks, so the task's result has to reach that method for the dialog
     * to close.
     */
    private void handleHeadPortraitUpload() {
        if (prepareForUpload()) {
            return;
        }
        showWaitDialog();
        PicturesAsyncTask task = new PicturesAsyncTask(getMyActivity(), mAllImageSelect);
        task.setCallBack(new MyBaseCallBack() {
            @Override
            public void callBack(Object xuanZeResult) {
                // Unchecked cast: the task's result is taken to be a list of upload request beans.
                List<UploadPicsRequestBean> beans = (List<UploadPicsRequestBean>) xuanZeResult;
                requestUploadPics(beans);
            }
        });
        task.execute();
    }

    //上传图片
    private void requestUploadPics(List<UploadPicsRequestBean> beans) {
        // Sends the prepared beans as a JSON array to the upload URL; every outcome, including a
        // parse failure, hides the wait dialog opened in handleHeadPortraitUpload.
        String url = AppConstants.upload_base64;
        Gson gson = new Gson();
        String param = gson.toJson(beans);

        HgdApi.getRequestInstance().requestDataWithPic(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                UIUtil.showToast("上传图片失败");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);

                    boolean success = obj.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        String items = obj.getString("items");
                        List<UploadPicsBean> listPics = gson.fromJson(items, new TypeToken<List<UploadPicsBean>>() {
                        }.getType());
                        // Only the first returned picture is used, matching the single image sent;
                        // inserting at index 0 keeps the add tile last, so [tile] becomes
                        // [picture, tile].
                        picList.add(0, listPics.get(0));
                        mPicAdapter.notifyDataSetChanged();
                        hideWaitDialog();
                    } else {
                        hideWaitDialog();
                        String message = obj.has("message") ? obj.getString("message") : "";
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(message);
                        } else {
                            UIUtil.showToast("上传图片失败,请重试");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                    UIUtil.showToast("上传图片失败，请重试");
                }
            }
        }, param, url, "false");
    }


    //选去图像窗口
    private void showHeadWindow() {
        // Dialog type 0 starts the camera path and 1 the gallery path; any other value does
        // nothing.
        ChooseHeadDialog dialog = new ChooseHeadDialog(getMyActivity());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
        dialog.setCallBack(new CommonCallBack() {

            @Override
            public void callBack(int type) {
                if (type == 0) {
                    takePhoto();
                } else if (type == 1) {
                    choosePhoto();
                }
            }
        });
    }

    /**
     * EasyPermissions runs this method again once code 1 is granted, so the gallery opens without
     * another tap. When storage access is missing, CommonMethod.isRequestPermissions with the
     * STORAGE_PERMISSION key decides between a rationale dialog that requests again and a toast
     * pointing to system settings.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_CHOOSE_PHOTO)
    public void choosePhoto() {
        //**1.获取权限
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            //2.跳转读取系统相册
            startActivityForResult(mPhotoHelper.getChooseSystemGalleryIntent(), REQUEST_CODE_CHOOSE_PHOTO);
        } else {
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
                //3.弹框，讲解为何需要该权限
                String rationale = getString(R.string.storage_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", rationale, "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //**4.再次请求权限
                        EasyPermissions.requestPermissions(ApplyRefundExchangeFragment.this, getResources().getString(R.string.storage_permission_denied), REQUEST_CODE_PERMISSION_CHOOSE_PHOTO, perms);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-商城权限中设置存储权限");
                    }
                }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-商城权限中设置存储权限");
            }

        }
    }

    /**
     * Same flow as choosePhoto, but asks for camera as well as storage access, uses the
     * CAMERA_PERMISSION key and reruns under code 2.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_TAKE_PHOTO)
    public void takePhoto() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            // Starting the camera intent is guarded so a failure to launch shows the no-camera
            // message instead of crashing.
            try {
                startActivityForResult(mPhotoHelper.getTakePhotoIntent(), REQUEST_CODE_TAKE_PHOTO);
            } catch (Exception e) {
                LoggerUtil.d(TAG, Log.getStackTraceString(e));
                UIUtil.showToast(R.string.photopicker_msg_no_camera);
            }
        } else {
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CAMERA_PERMISSION")) {
                //3.弹框，讲解为何需要该权限
                String rationale = getString(R.string.camera_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", rationale, "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //**4.再次请求权限
                        EasyPermissions.requestPermissions(ApplyRefundExchangeFragment.this, getResources().getString(R.string.camera_permission_denied), REQUEST_CODE_PERMISSION_TAKE_PHOTO, perms);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-商城权限中设置相机及存储权限");
                    }
                }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-商城权限中设置相机及存储权限");
            }
        }
    }

    /**
     * A gallery or camera result leads to a 200 by 200 crop, and a successful crop leads to
     * upload. If the crop intent cannot be started, the temporary files are deleted and a toast is
     * shown. A cancelled crop removes both camera and crop files, while a cancelled gallery or
     * camera pick does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            //**截取
            if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
                try {
                    startActivityForResult(mPhotoHelper.getCropIntent(BGAPhotoHelper.getFilePathFromUri(data.getData()), 200, 200), REQUEST_CODE_CROP);
                } catch (Exception e) {
                    // 无法裁剪时进行提示
                    mPhotoHelper.deleteCropFile();
                    UIUtil.showToast(R.string.bga_pp_not_support_crop);
                    e.printStackTrace();
                }

            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                try {
                    startActivityForResult(mPhotoHelper.getCropIntent(mPhotoHelper.getCameraFilePath(), 200, 200), REQUEST_CODE_CROP);
                } catch (Exception e) {
                    // 无法裁剪时进行提示
                    mPhotoHelper.deleteCameraFile();
                    mPhotoHelper.deleteCropFile();
                    UIUtil.showToast(R.string.bga_pp_not_support_crop);
                    e.printStackTrace();
                }

            } else if (requestCode == REQUEST_CODE_CROP) {
                handleHeadPortraitUpload();
            }
        } else {
            if (requestCode == REQUEST_CODE_CROP) {
                mPhotoHelper.deleteCameraFile();
                mPhotoHelper.deleteCropFile();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and reruns the annotated method for a granted code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Answers false for every permission, overriding the Fragment check; this fragment gates its
     * own rationale dialog with CommonMethod.isRequestPermissions instead.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String perm) {
        return false;
    }


    /**
     * Only logs; the AfterPermissionGranted methods do the follow-up work.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LoggerUtil.log("onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Picks the message by the first denied permission: camera gives the camera error,
        // anything else the album error.
        UIUtil.showToast(getMyActivity(), getString(perms.get(0).equals(Manifest.permission.CAMERA) ? R.string.permissions_camera_error : R.string.permissions_required_album_error));
    }

    //图片适配器
    public class UploadPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Item types: any item that is not an UploadPicsBean (the add tile) is TITLE, and an
         * uploaded picture is PICS. Both inflate the same layout and differ only in which child
         * views they show.
         */
        public static final int VIEW_TYPE_TITLE = 1;//增加图片类型
        public static final int VIEW_TYPE_PICS = 2;//上传的图片类型
        private Context mContext;

        public UploadPicAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getItemViewType(int position) {
            if (isGroupShop(position)) {
                return VIEW_TYPE_PICS;
            } else {
                return VIEW_TYPE_TITLE;
            }
        }

        @Override
        public int getItemCount() {
            return picList.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case VIEW_TYPE_TITLE:
                    return new MyViewHolder1(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_refund_apply_pic_layout, parent, false));
                case VIEW_TYPE_PICS:
                    return new MyViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_refund_apply_pic_layout, parent, false));
                default:
                    return null;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MyViewHolder1) {
                MyViewHolder1 holder1 = (MyViewHolder1) holder;
                bindType1(holder1, position);
            } else if (holder instanceof MyViewHolder2) {
                MyViewHolder2 holder2 = (MyViewHolder2) holder;
                bindType2(holder2, position);
            }
        }

        private void bindType1(final MyViewHolder1 holder, final int position1) {
            // The add tile is hidden from position 9 on, capping the grid at nine pictures: with
            // nine uploads the tile sits at index 9 and disappears, so no tenth picture can be
            // added.
            holder.mIvAdd.setVisibility(position1 < 9 ? View.VISIBLE : View.GONE);
            holder.mIvAdd.setOnClickListener(new View.OnClickListener() {//添加图片
                @Override
                public void onClick(View v) {
                    showHeadWindow();
                }
            });
        }

        private void bindType2(final MyViewHolder2 holder, final int position) {
            UploadPicsBean bean = (UploadPicsBean) picList.get(position);
            holder.mIvAdd.setVisibility(View.GONE);
            holder.mSdvPic.setVisibility(View.VISIBLE);
            holder.mIvDel.setVisibility(View.VISIBLE);
            holder.mSdvPic.setImageURI(bean.getUrl());
            // Removal uses the position captured at bind time; notifyDataSetChanged rebinds every
            // item, so each delete button then carries its item's new index, e.g. after index 0 is
            // removed the former index 1 is rebound as 0.
            holder.mIvDel.setOnClickListener(new View.OnClickListener() {//删除商品图片
                @Override
                public void onClick(View v) {
                    picList.remove(position);
                    notifyDataSetChanged();
                }
            });
        }

        private boolean isGroupShop(int position) {//判断组类型
            return picList.get(position) instanceof UploadPicsBean;
        }

        public class MyViewHolder1 extends ViewHolder {
            private ImageView mIvAdd;

            public MyViewHolder1(View v) {
                super(mContext, v);
                mIvAdd = (ImageView) v.findViewById(R.id.iv_add);
            }
        }

        public class MyViewHolder2 extends ViewHolder {
            private ImageView mIvAdd;
            private SimpleDraweeView mSdvPic;
            private ImageView mIvDel;

            /**
             * Looks up the add icon as well so bindType2 can hide it, since the shared layout
             * holds both the add icon and the picture views.
             */
            public MyViewHolder2(View v) {
                super(mContext, v);
                mIvAdd = (ImageView) v.findViewById(R.id.iv_add);
                mSdvPic = (SimpleDraweeView) v.findViewById(R.id.sdv_pic);
                mIvDel = (ImageView) v.findViewById(R.id.iv_del);
            }
        }
    }
}
