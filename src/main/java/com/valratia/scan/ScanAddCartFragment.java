/*
 * Runs a camera barcode scanner that adds the scanned product to the cart or starts a pre-order.
 * ScanManager decodes frames and calls back into scanResult. The barcode is then looked up for the
 * shop, that goods' SKU info is fetched and a spec dialog opens. The dialog's choice leads to
 * requestAddCart or buyNow. The ids found by the lookup are held in fields, may be changed by the
 * dialog, and are read by the cart request. The scanner is created in onActivityCreated, is paused
 * and resumed with the fragment's lifecycle and hide/show state, and is restarted with reScan
 * after errors, after a cancel and after a successful add.
 */
package com.valratia.scan;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.zxing.Result;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.scan.zxing.ScanListener;
import com.valratia.scan.zxing.ScanManager;
import com.valratia.user.bean.AddCartRequestBean;
import com.valratia.user.bean.GoodsDetailSkuInfoBean;
import com.valratia.user.bean.PreOrderRequestBean;
import com.valratia.user.bean.PreOrderResultBean;
import com.valratia.user.callback.SelectSpecCallback;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.dialog.NewSelectSpecDialog;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 扫码加购
 */
public class ScanAddCartFragment extends BaseFragment implements View.OnClickListener, ScanListener, EasyPermissions.PermissionCallbacks {
    /**
     * Log tag used by LoggerUtil for SKU parse failures and the permission check.
     */
    private static final String TAG = ScanAddCartFragment.class.getSimpleName();
    private static final int REQUEST_SCAN = 100;
    private ScanManager scanManager;
    /**
     * Scan container and crop area; both are handed to ScanManager, which lays out the scanning
     * region.
     */
    View mRlScanContainer, mRlcanCropView;
    private ImageView mIvBack, mIvScanImage, mIvScanLine;
    private TextView mTvLight;
    /**
     * Defaults to true, which hides the back button in initData; it is overridden only when
     * arguments are present.
     */
    private boolean isFromHome = true;
    private SurfaceView mSvScanPreview;
    public static int SCAN_GOODS_RESULT_CODE = 10087;
    /**
     * SKU list of the last looked-up goods; getSkuInfoData overwrites it on every successful
     * response, and showSelectSpecDialog fetches it first while it is null.
     */
    private GoodsDetailSkuInfoBean mGoodsDetailSkuInfoBean;
    private NewSelectSpecDialog mDialogSpec;
    /**
     * mIntentShopId comes from the arguments and is compared with the shop returned for a barcode.
     * The other ids are set by the barcode lookup, and mSkuId and mBarcodeId may be replaced by
     * the dialog; requestAddCart leaves out any of them that is 0.
     */
    private long mGoodsId, mShopId, mIntentShopId, mSkuId, mBarcodeId;
    /**
     * Quantity; it is set only by the spec dialog callback, so it stays 0 until a dialog result
     * arrives.
     */
    private int mGoodsCnt;
    /**
     * Decode mode passed straight to ScanManager; an "ScanMode" argument replaces it.
     */
    private int scanMode = 768;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container is not used to resolve the layout's root
        // layout params; the fragment manager attaches the view itself.
        View view = inflater.inflate(R.layout.activity_scan_add_cart, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The translucent status bar is set here and again in onHiddenChanged, because showing a
        // hidden fragment does not run onViewCreated again.
        setStatusBar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hide/show transaction does not call onPause or onResume, so the camera is paused and
        // resumed here by hand. Resuming also requires that the fragment is actually visible.
        if (!hidden) {
            setStatusBar();
            if (scanManager != null && isVisible()) {
                scanManager.onResume();
            }
        } else {
            if (scanManager != null) {
                scanManager.onPause();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters. Bundle data comes first because initData reads isFromHome and
        // scanMode, and views are bound before initData passes them to ScanManager and before
        // initListener uses them.
        initBundleData();
        initView(getView());
        initData();
        initListener();
        // Reports the "C_SCAN_QR" analytics event with no payload each time the activity is
        // created.
        HgdApi.getRequestInstance().buriedPoint("C_SCAN_QR",null);
    }

    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getMyActivity());
    }

    private void initBundleData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            isFromHome = arguments.getBoolean("isFromHome", true);
            // If the key is absent (the main screen's tab), the shop id falls back to the member's
            // shop, or 0 while that is not known (signed out, before the home page has its shop).
            // With no arguments at all it stays 0.
            Long memberShopId = AppConstants.member.getShopId();
            mIntentShopId =  arguments.getLong("shopId", memberShopId != null ? memberShopId : 0);
            // The mode key is "ScanMode", with the same default as the field.
            scanMode = arguments.getInt("ScanMode", 768);
        }
    }

    private void initView(View view) {
        mSvScanPreview = view.findViewById(R.id.sv_capture_preview);
        mIvBack = view.findViewById(R.id.iv_scan_back);
        mRlScanContainer = view.findViewById(R.id.rl_main);
        mRlcanCropView = view.findViewById(R.id.rl_capture_crop_view);
        mIvScanImage = view.findViewById(R.id.iv_scan_image);
        mIvScanLine = view.findViewById(R.id.iv_scan_line);
        mTvLight = view.findViewById(R.id.tv_open_light);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvLight.setOnClickListener(this);
    }

    private void initData() {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        mIvBack.setVisibility(isFromHome ? View.INVISIBLE : View.VISIBLE);

        // 初始化扫码管理器
        scanManager = new ScanManager(getMyActivity(), mSvScanPreview, mRlScanContainer,
                mRlcanCropView, mIvScanLine, scanMode, this);
        // onCreate must follow construction, because the later onResume calls expect a created
        // manager.
        scanManager.onCreate();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_scan_back) { // 返回
            popBack(null);
        } else if (id == R.id.tv_open_light) {
            // Toggles the torch; the button's label and selected state are refreshed in
            // onSensorChanged from scanManager.isOpenLight.
            scanManager.switchLight();
        }
    }

    @Override
    public void scanResult(Result rawResult, Bundle bundle) {
        // Shows the scan image overlay and sends the decoded text, with surrounding whitespace
        // trimmed, to the barcode lookup; the error and finishing paths further down the chain
        // call reScan.
        mIvScanImage.setVisibility(View.VISIBLE);
        getBarcodeByBarcode(rawResult.getText().trim());
    }

    @Override
    public void scanError(Exception e) {
        Log.v("scan_error", "" + e.getMessage());
        // Only error messages that begin with "相机" hide the preview and enter the camera
        // permission flow; any other error is only logged.
        if (e.getMessage() != null && e.getMessage().startsWith("相机")) {
            mSvScanPreview.setVisibility(View.INVISIBLE);
            startScanActivity();
        }
    }

    @Override
    public void onSensorChanged(boolean isDark, float lightValue) {
        // isDark and lightValue are ignored; only the manager's torch flag drives the label.
        mTvLight.setSelected(scanManager.isOpenLight);
        mTvLight.setText(scanManager.isOpenLight ? "关闭手电筒" : "打开手电筒");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Null check because onResume can run before onActivityCreated has built the manager.
        if (scanManager != null) {
            scanManager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scanManager != null) {
            scanManager.onPause();
        }
    }

    /**
     * The lookup sends mIntentShopId and the barcode. The response holds success, message and
     * data, where data is a JSON string carrying shopId, goodsId, id (stored as the barcode id)
     * and shopSkuId.
     */
    private void getBarcodeByBarcode(String rawResult) {
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", mIntentShopId + "");
        params.put("barcode", rawResult);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                UIUtil.showToast(R.string.NetWorkException);
                scanManager.reScan();
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean isSuccess = jsonObject.getBoolean("success");
                    String msg = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    Message message = Message.obtain();
                    if (isSuccess) {
                        Gson gson = new Gson();
                        String data = jsonObject.getString("data");
                        JSONObject jsonData = new JSONObject(data);
                        mShopId = jsonData.getLong("shopId");
                        mGoodsId = jsonData.getLong("goodsId");
                        mBarcodeId = jsonData.getLong("id");
                        mSkuId = jsonData.getLong("shopSkuId");
                        // Continues only for a known shop that matches. For example, intent shop
                        // 12 and returned shop 12 lead to the SKU fetch, while intent shop 0 or
                        // returned shop 15 shows the "not this shop's goods" toast.
                        if (mIntentShopId != 0 && mIntentShopId == mShopId) {
                            getSkuInfoData(mGoodsId, mShopId);
                        } else {
                            UIUtil.showToast("非本店商品");
                            return;
                        }

                    } else {
                        UIUtil.showToast(msg);
                    }
                } catch (Exception e) {
                    // A missing key or non-JSON response ends here and is only printed.
                    e.printStackTrace();
                }
            }
        }, params, "/api/v4/sup/goods/getShopBarcodeByBarcode", "normal");
    }


    /**
     * goodsId, shopSkuId and barcodeId are sent only when nonzero, while shopId and cnt are always
     * sent. For example, goods 5, SKU 0, barcode 9 and count 2 produce goodsId, shopId, cnt and
     * barcodeId.
     */
    private void requestAddCart() {
        String url = AppConstants.cart_add;
        HashMap<String, String> params = new HashMap<>();
        if (mGoodsId != 0) {
            params.put("goodsId", mGoodsId + "");
        }
        params.put("shopId", "" + mShopId);
        if (mSkuId != 0) {
            params.put("shopSkuId", "" + mSkuId);
        }
        params.put("cnt", "" + mGoodsCnt);
        if (mBarcodeId != 0) {
            params.put("barcodeId", "" + mBarcodeId);
        }
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UIUtil.showToast(getActivity(), "加入购物车失败！");
                scanManager.reScan();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean isSuccess = jsonObject.getBoolean("success");
                    if (isSuccess) {
                        UIUtil.showToast(getActivity(), "加入购物车成功！");
                        // data is the new cart count shown on badge 3. Above 9 it is capped: 12
                        // shows "9+", while 4 shows "4".
                        int data = jsonObject.getInt("data");

                        if (data > 9) {
                            setNewsVisible(3, "9+");
                        } else {
                            setNewsVisible(3, "" + data);
                        }
                        /** 延迟1s再次启动扫码 */
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //重新启动扫码
                                scanManager.reScan();
                            }
                        }, 1000);
                    } else {
                        // On failure the cart badge is hidden and scanning restarts before
                        // CommonMethod handles the error, with the given fallback message.
                        setNewsGone(3);
                        scanManager.reScan();
                        CommonMethod.handleApiException(getActivity(), jsonObject, "加入购物车失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures only show the failure toast; scanning is not restarted here.
                    UIUtil.showToast(getActivity(), "加入购物车失败！");
                }


            }
        }, params, url, "true");
    }


    /**
     * 现在购买
     *
     * @param preOrderRequestBean 预下单请求
     */
    private void buyNow(PreOrderRequestBean preOrderRequestBean) {
        // The wait dialog is hidden on every exit path: success, server failure, parse exception
        // and network error.
        showWaitDialog();

        Gson gson = new Gson();
        // The member's coordinates are written into the caller's bean before serialisation, so the
        // dialog's bean is changed in place.
        preOrderRequestBean.setLatitude(AppConstants.member.getLatitude());
        preOrderRequestBean.setLongitude(AppConstants.member.getLongitude());
        String json = gson.toJson(preOrderRequestBean);

        HgdApi.getRequestInstance().requestDataWithJson(new StringCallback() {

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean isSuccess = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (isSuccess) {
                        hideWaitDialog();
                        String data = jsonObject.getString("data");
                        PreOrderResultBean preSaveOrderBean = gson.fromJson(data, PreOrderResultBean.class);
                        if (preSaveOrderBean != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("PreOrderData", preSaveOrderBean);
                            bundle.putInt("source", 1);
                            // Opens the order submission page with the parsed pre-order and a
                            // source value of 1; a null parse result opens nothing.
                            openPage("submit_order",bundle,false);
                        }
                    } else {
                        // 失败
                        hideWaitDialog();
                        String msg = jsonObject.has("message") ? jsonObject.getString("message") : "";
                        UIUtil.showToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }
        }, json, "/api/v4/order/preSaveOrderNew", "true");
    }

    /**
     * 获取sku信息
     *
     * @param goodsId 商品id
     * @param shopId  店铺id
     */
    private void getSkuInfoData(long goodsId, long shopId) {
        // The wait dialog is hidden first in both callbacks, so no response path leaves it
        // showing.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId + "");
        params.put("shopId", shopId + "");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                UIUtil.showToast(R.string.NetWorkException);
                scanManager.reScan();
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                boolean barcode = false;
                boolean sku = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean isSuccess = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (isSuccess) {
                        String data = jsonObject.getString("data");
                        mGoodsDetailSkuInfoBean = gson.fromJson(data, GoodsDetailSkuInfoBean.class);
                        if (mGoodsDetailSkuInfoBean != null) {
                            // The scanned SKU is marked checked, and within it the unit whose
                            // barcodeId matches. For example, with mSkuId 40 and SKUs [38, 40],
                            // the second SKU is checked; then, with units [7, 9] and mBarcodeId 9,
                            // the second unit is checked and both flags become true.
                            for (int i = 0; i < mGoodsDetailSkuInfoBean.getSkuInfo().size(); i++) {
                                if (mSkuId == mGoodsDetailSkuInfoBean.getSkuInfo().get(i).getShopSkuId()) {
                                    sku = true;
                                    mGoodsDetailSkuInfoBean.getSkuInfo().get(i).setChecked(true);
                                    for (int j = 0;
                                         j < mGoodsDetailSkuInfoBean.getSkuInfo().get(i).getUnitList().size();
                                         j++) {
                                        if (mBarcodeId == mGoodsDetailSkuInfoBean.getSkuInfo().get(i).getUnitList().get(j).getBarcodeId()) {
                                            barcode = true;
                                            mGoodsDetailSkuInfoBean
                                                    .getSkuInfo().get(i).getUnitList().get(j).setChecked(true);
                                        }
                                    }
                                }
                            }
                            // If either the SKU or the unit was not found, the toast says the spec
                            // is not on sale. Every SKU is then unchecked and the first SKU and
                            // its first unit are selected as the default.
                            if (!sku || !barcode) {
                                UIUtil.showToast(getContext(), "该规格未上架,请选择其他规格");
                                for (int i = 0; i < mGoodsDetailSkuInfoBean.getSkuInfo().size(); i++) {
                                    mGoodsDetailSkuInfoBean.getSkuInfo().get(i).setChecked(false);
                                }
                                mGoodsDetailSkuInfoBean.getSkuInfo().get(0).setChecked(true);
                                mGoodsDetailSkuInfoBean.getSkuInfo().get(0).getUnitList().get(0).setChecked(true);
                            }
                            // Request type 0 is passed to the dialog, which reports the user's
                            // action back through the callback type.
                            showSelectSpecDialog(0, mGoodsId, mShopId);
                        }

                    } else {
                        UIUtil.showToast("获取规格信息失败!");
                    }
                } catch (Exception e) {
                    // Malformed data is only logged, so no dialog opens and scanning is not
                    // restarted on this path.
                    LoggerUtil.d(TAG, "parseData=" + Log.getStackTraceString(e));
                }
            }
        }, params, "/api/v4/goods/detail/getSkuInfo", "normal");
    }


    /**
     * 规格弹窗
     *
     * @param requestType 弹窗类型
     * @param goodsId     商品id
     * @param shopId      店铺id
     */
    private void showSelectSpecDialog(int requestType, long goodsId, long shopId) {
        // Without SKU info, it fetches it and returns; the fetch calls this method again once the
        // bean is set, which ends the loop.
        if (mGoodsDetailSkuInfoBean == null) {
            getSkuInfoData(goodsId, shopId);
            return;
        }
        // A new dialog is built for every call and replaces the previous reference.
        mDialogSpec = new NewSelectSpecDialog(getMyActivity(), shopId, goodsId, mGoodsDetailSkuInfoBean, requestType);
        mDialogSpec.setCancelable(true);
        mDialogSpec.setCanceledOnTouchOutside(true);
        mDialogSpec.show();

        mDialogSpec.setCallBack(new SelectSpecCallback() {
            @Override
            public void callback(PreOrderRequestBean selectSpecBuyItemList, int type, boolean isLogin) {
                if (selectSpecBuyItemList != null) {
                    if (selectSpecBuyItemList.getGoodsInfos().get(0).getShopSkuId() != null) {
                        mSkuId = selectSpecBuyItemList.getGoodsInfos().get(0).getShopSkuId();
                    }
                    if (selectSpecBuyItemList.getGoodsInfos().get(0).getBarcodeId() != null) {
                        mBarcodeId = selectSpecBuyItemList.getGoodsInfos().get(0).getBarcodeId();
                    }
                    mGoodsCnt = selectSpecBuyItemList.getGoodsInfos().get(0).getGoodsCnt();
                    // Type 0 (cancel) restarts the scanner after one second; 1 adds to the cart; 2
                    // buys now. Any other type does nothing, and case 2 does not restart scanning
                    // here.
                    switch (type) {
                        case 0:
                            // 取消。重新扫描
                            new android.os.Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //重新启动扫码
                                    scanManager.reScan();
                                }
                            }, 1000);
                            break;
                        case 1:
                            // This bean only feeds the "C_ADD_CART" analytics event;
                            // requestAddCart rebuilds its parameters from the fields.
                            AddCartRequestBean bean = new AddCartRequestBean();
                            bean.setGoodsId(mGoodsId);
                            bean.setShopId(mShopId);
                            bean.setShopSkuId(mSkuId);
                            bean.setCnt(mGoodsCnt);
                            bean.setBarcodeId(mBarcodeId);
                            HgdApi.getRequestInstance().buriedPoint("C_ADD_CART",bean);
                            // "加入购物车";
                            requestAddCart();
                            break;
                        case 2:
                            //"立即购买";
                            buyNow(selectSpecBuyItemList);
                            break;
                        default:
                            break;
                    }
                }
            }

        });
    }


    /**
     * EasyPermissions can call this again when request code 100 is granted; with the permission
     * held, it only logs.
     */
    @AfterPermissionGranted(100)
    private void startScanActivity() {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(getMyActivity(), permissions)) {
            LoggerUtil.d(TAG, "hasPermissions");
        } else {
            // CommonMethod.isRequestPermissions, keyed "CAMERA" in PrefUtil, chooses between the
            // rationale dialog and a toast pointing to the system settings.
            boolean showLocation = CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CAMERA");
            if (showLocation) {
                String storagePermission = getString(R.string.scan_permission_denied);
                // Confirming requests the camera permission with REQUEST_SCAN; refusing shows the
                // settings toast.
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", storagePermission, "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // 申请权限
                        EasyPermissions.requestPermissions(ScanAddCartFragment.this, getResources().getString(R.string.scan_permission_denied), REQUEST_SCAN, permissions);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置相机权限");
                    }
                }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置相机权限");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only when this request code matches and all requested permissions are now held does the
        // preview return, with the surface flagged ready before the manager resumes.
        if (requestCode == REQUEST_SCAN && EasyPermissions.hasPermissions(getMyActivity(), permissions)) {
            mSvScanPreview.setVisibility(View.VISIBLE);
            scanManager.setHasSurface(true);
            scanManager.onResume();
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
    }
}
