/*
 * Shows the goods of one order for rating, collects three shop scores plus a star level, text and
 * photos for each goods row, and posts them as one evaluation. onActivityCreated reads the order
 * and shop ids, binds the views, and requests the evaluation plan; mHandlerSafe receives the
 * result and fills the row adapter. Each row's photo grid points the shared fields
 * mRvCurrentPhoto, mCurrentGoodsBean, mListLocalImage and mListSelectImages at that row before
 * opening the picker or preview, and onActivityResult relies on them to upload new images and to
 * store the outcome back into that row's bean through setCurrentGoods. Publishing validates every
 * score, builds the request bean, posts it, then opens the order detail page and finishes the host
 * activity.
 */
package com.valratia.user.ui.evaluate;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.UploadPicsBean;
import com.valratia.bean.UploadPicsRequestBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.HandlerSafe;
import com.valratia.handler.MyBaseCallBack;
import com.valratia.handler.NewPicturesAsyncTask;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.EvalGoodsCommentsBean;
import com.valratia.user.bean.EvalPlanBean;
import com.valratia.user.bean.EvalShopCommentsBean;
import com.valratia.user.bean.EvaluationParamRequestBean;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.EmptyLayout;
import com.valratia.view.materialratingbar.MaterialRatingBar;
import com.valratia.view.photopickup.Image;
import com.valratia.view.photopickup.SelectImageBean;
import com.valratia.view.photopickup.SelectModel;
import com.valratia.view.photopickup.intent.PhotoPickerIntent;
import com.valratia.view.photopickup.intent.PhotoPreviewIntent;
import com.valratia.view.photopickup.widget.EvaluatePhotoLayout;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 订单评价发表点击页(全新)
 */


public class EvaluatePublishXinFragment extends BaseFragment
        implements View.OnClickListener
        , EasyPermissions.PermissionCallbacks {
    private static final String TAG = "EvaluatePublishFragment";
    private View mViewLayout;
    private ImageView mIvBack;
    private TextView mTvPublish;
    private EmptyLayout mEmptyLayout;
    private RecyclerView mRvMain;
    private MaterialRatingBar mRbrServiceScore;
    private TextView mTvServiceScore;
    private MaterialRatingBar mRbrDeliverScore;
    private TextView mTvDeliverScore;
    private MaterialRatingBar mRbrRepairScore;
    private TextView mTvRepairScore;
    private EvaluatePublishGoodsInfoAdapter mEvaluatePublishGoodsInfoAdapter;
    /**
     * Boxed ids that are set only when the arguments contain "orderId"; otherwise they stay null.
     */
    private Long mLongOrderId;
    private Long mLongShopId;
    /**
     * Request codes that onActivityResult uses to tell a preview result (10) from a picker result
     * (20).
     */
    private static final int REQUEST_EVAL_PREVIEW_CODE = 10;
    private static final int REQUEST_EVAL_CAMERA_CODE = 20;
    /**
     * Photo grid of the goods row touched most recently; the delegate callbacks set it, and it
     * receives setData after an upload or preview.
     */
    private EvaluatePhotoLayout mRvCurrentPhoto;
    /**
     * Images returned by the picker; items that match earlier images by path get their id and url
     * copied over, and handelPicsUUID fills the rest with server ids.
     */
    private ArrayList<Image> mListCurrentImage = new ArrayList<>();
    /**
     * Saved images of the current goods row; they are passed to the picker as the preselected
     * photos, and after setCurrentGoods the row's bean holds this same list instance.
     */
    private ArrayList<Image> mListLocalImage = new ArrayList<>();
    /**
     * Images from mListCurrentImage whose id is null, so they still need uploading.
     */
    private ArrayList<Image> mListUploadTempImage = new ArrayList<>();
    /**
     * Display models for the current row's photo grid; their ids are the source of the row's
     * picIds.
     */
    private ArrayList<SelectImageBean> mListSelectImages = new ArrayList<>();
    private ArrayList<SelectImageBean> mListSelectPhotoImages = new ArrayList<>();
    /**
     * Goods row whose photos are being edited; a delegate callback must set it before
     * setCurrentGoods runs, or that method dereferences null.
     */
    private EvalPlanBean mCurrentGoodsBean;
    /**
     * Built by prepareForPublish and serialized by requestPublish.
     */
    private EvaluationParamRequestBean mEvaluationParamRequestBean;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only on the first call and returns the same view afterwards, so widget state
        // held by that view survives a later onCreateView.
        if (mViewLayout == null) {
            mViewLayout = View.inflate(getActivity(), R.layout.fragment_evaluate_publish, null);
        }
        return mViewLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same colours are applied again in onHiddenChanged whenever the fragment becomes
        // visible.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard prevents a second registration if onActivityCreated runs again for this
        // instance; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: the ids must be read before initData sends them, and the views must be
        // found before initListener attaches to them.
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    private void initBundleData() {
        // Assumes arguments are present; shopId is read only alongside orderId, and Bundle.getLong
        // gives 0 when a key is absent.
        Bundle bundle = getArguments();
        if (bundle.containsKey("orderId")) {
            mLongOrderId = bundle.getLong("orderId");
            mLongShopId = bundle.getLong("shopId");
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvPublish = view.findViewById(R.id.tv_confirm);
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);

        mRvMain = view.findViewById(R.id.rv_main);
        //设置主商品列表configuration
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        // Divider thickness of 1 dp, converted to pixels for the current screen density.
        int size = 1;
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), size), Color.parseColor("#FFE1E1E1"));
        // Adds the divider only when none exists, so a repeated initView on the reused view does
        // not stack dividers.
        if (mRvMain.getItemDecorationCount() == 0) {
            mRvMain.addItemDecoration(recycleViewDivider);
        }
        // Starts with no data; updata fills it once the plan loads successfully.
        mEvaluatePublishGoodsInfoAdapter = new EvaluatePublishGoodsInfoAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mEvaluatePublishGoodsInfoAdapter);

        mRbrServiceScore = view.findViewById(R.id.arb_service_score);
        mTvServiceScore = view.findViewById(R.id.tv_service_score);

        mRbrDeliverScore = view.findViewById(R.id.arb_deliver_score);
        mTvDeliverScore = view.findViewById(R.id.tv_deliver_score);

        mRbrRepairScore = view.findViewById(R.id.arb_repair_score);
        mTvRepairScore = view.findViewById(R.id.tv_repair_score);
    }


    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvPublish.setOnClickListener(this);
        //按钮点击重载
        mEmptyLayout.setOnLayoutClickListener(view -> {
            // Retry path: shows loading and repeats the plan request, whose result arrives in
            // mHandlerSafe as before.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            HgdApi.getRequestInstance().evaluatePlan("" + mLongOrderId, mHandlerSafe);
        });

        mRbrServiceScore.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                // The cast truncates the rating, e.g. 4.5 shows "4分"; prepareForPublish truncates
                // the same way, so the label matches the submitted value.
                mTvServiceScore.setText((int) rating + "分");
            }
        });
        mRbrDeliverScore.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                mTvDeliverScore.setText((int) rating + "分");
            }
        });
        mRbrRepairScore.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                mTvRepairScore.setText((int) rating + "分");
            }
        });
    }

    private void initData() {
        // Initial plan load; the order id is sent as text through concatenation, e.g. 123 becomes
        // "123".
        HgdApi.getRequestInstance().evaluatePlan("" + mLongOrderId, mHandlerSafe);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_confirm:
                // Validation and request building happen in prepareForPublish, called from
                // requestPublish.
                requestPublish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Restores this page's status bar when the page is shown again.
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Handles the plan result: failure shows the error layout with retry plus any message as a
     * toast, and success hides the empty layout and hands the list to the adapter; other message
     * codes are ignored.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 加载失败
                case HgdApi.EVALUATE_PLAN_FAIL:
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    String message = (String) msg.obj;
                    if (!TextUtils.isEmpty(message)) UIUtil.showToast(message);
                    break;
                // 加载成功
                case HgdApi.EVALUATE_PLAN_SUCCESSFUL:
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    // Unchecked cast; the success message carries the list of goods rows to rate.
                    List<EvalPlanBean> list = (List<EvalPlanBean>) msg.obj;
                    mEvaluatePublishGoodsInfoAdapter.updata(list);
                    break;
            }
        }
    };

    /**
     * 上传前预处理
     */
    private boolean prepareForUpload() {
        // Returning true tells the caller to stop: either there is no network or there is nothing
        // to upload.
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }
        if (mListUploadTempImage == null || mListUploadTempImage.size() == 0) {
            UIUtil.showToast("请上传至少一张图片");
            return true;
        }
        return false;
    }

    /**
     * 上传图片
     */
    private void uploadPics() {
        // Reached only when the picker result holds images without ids. The wait dialog shown here
        // is hidden by the upload callback; the async task turns the pending images into request
        // beans and passes them on through callBack.
        if (prepareForUpload()) {
            return;
        }
        showWaitDialog();
        NewPicturesAsyncTask newPicturesAsyncTask = new NewPicturesAsyncTask(getMyActivity(), mListUploadTempImage);
        newPicturesAsyncTask.setCallBack(new MyBaseCallBack() {
            @Override
            public void callBack(Object result) {
                List<UploadPicsRequestBean> list = (List<UploadPicsRequestBean>) result;
                requestUploadPics(list);
            }
        });
        newPicturesAsyncTask.execute();
    }


    private void requestUploadPics(List<UploadPicsRequestBean> list) {
        // The bean list is serialized to a JSON body and posted to the upload address from
        // AppConstants.
        String url = AppConstants.upload_base64;
        Gson gson = new Gson();
        String jsonData = gson.toJson(list);
        HgdApi.getRequestInstance().requestDataWithPic(mCallbackUploadPics, jsonData, url, "false");
    }

    /**
     * 上传图片
     */
    private StringCallback mCallbackUploadPics = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            // Failure leaves the row's images unchanged, so images without an id are left out of
            // picIds.
            hideWaitDialog();
            UIUtil.showToast("上传图片失败");
        }

        @Override
        public void onResponse(String jsonData, int i) {
            // Hides the dialog before parsing; the later hide calls in parseUploadPics repeat it.
            hideWaitDialog();
            parseUploadPics(jsonData);
        }
    };

    private void parseUploadPics(String jsonData) {
        try {
            // A missing or non-boolean "success" throws, and the catch block handles it; on
            // success, "items" is parsed as a JSON array of UploadPicsBean.
            JSONObject jsonObject = new JSONObject(jsonData);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String items = jsonObject.getString("items");
                List<UploadPicsBean> list = gson.fromJson(items, new TypeToken<List<UploadPicsBean>>() {
                }.getType());
                handelPicsUUID(list);
            } else {
                hideWaitDialog();
                String msg = "";
                // The server message is optional; an empty or absent one falls back to a fixed
                // text.
                if (jsonObject.has("message")) {
                    msg = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(msg);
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

    /**
     * 处理上传回来的图片信息
     */
    private void handelPicsUUID(List<UploadPicsBean> list) {
        // Assigns returned entries in order, each to the next image whose id is still null.
        // Example: current [A(id 7), B(null), C(null)] and returned [x, y] gives B x and C y. If
        // fewer entries come back, the trailing images keep a null id and setCurrentGoods logs and
        // skips them.
        for (int i1 = 0; i1 < list.size(); i1++) {
            for (int i2 = 0; i2 < mListCurrentImage.size(); i2++) {
                if (mListCurrentImage.get(i2).getId() == null) {
                    mListCurrentImage.get(i2).setId(list.get(i1).getId());
                    mListCurrentImage.get(i2).setUrl(list.get(i1).getUrl());
                    break;
                }
            }
        }

        // After the upload, the current images become the row's saved images (the same instance),
        // and the grid models are rebuilt with their new ids and urls.
        mListLocalImage = mListCurrentImage;
        mListSelectImages = new ArrayList<>();

        for (Image image : mListCurrentImage) {
            SelectImageBean selectImageBean = new SelectImageBean();
            selectImageBean.setName(image.getName());
            selectImageBean.setPath(image.getPath());
            selectImageBean.setUrl(image.getUrl());
            selectImageBean.setId(image.getId());
            mListSelectImages.add(selectImageBean);
        }
        // Saves the lists and the joined ids into the row's bean before the grid is refreshed.
        setCurrentGoods();

        mRvCurrentPhoto.setData(mListSelectImages);
    }

    /**
     * 发表评价
     */

    private boolean prepareForPublish() {
        //商铺评分是否有
        if (mRbrServiceScore.getRating() <= 0 || mRbrDeliverScore.getRating() <= 0 || mRbrRepairScore.getRating() <= 0) {
            UIUtil.showToast("您还没有给门店打分");
            return true;
        }
        //商品评分是否有
        List<EvalPlanBean> lsit = mEvaluatePublishGoodsInfoAdapter.getData();
        for (EvalPlanBean bean : lsit) {
            if (bean.getGoodsStarLevel() == null || bean.getGoodsStarLevel() <= 0) {
                UIUtil.showToast("您还没有给商品打分");
                return true;
            }
        }
        // Builds the request only after all checks pass and keeps it in a field for
        // requestPublish.
        mEvaluationParamRequestBean = new EvaluationParamRequestBean();
        EvalShopCommentsBean evalShopCommentsBean = new EvalShopCommentsBean();

        // Truncates each float rating to whole stars, matching the labels.
        int ratingService = (int) mRbrServiceScore.getRating();
        int ratingDeliver = (int) mRbrDeliverScore.getRating();
        int ratingRepair = (int) mRbrRepairScore.getRating();
        evalShopCommentsBean.setIntegratedStar(ratingService);
        evalShopCommentsBean.setDeliverySpeedStar(ratingDeliver);
        evalShopCommentsBean.setAftersaleStar(ratingRepair);
        evalShopCommentsBean.setOrderId(mLongOrderId);
        evalShopCommentsBean.setShopId(mLongShopId);

        List<EvalGoodsCommentsBean> listGoods = new ArrayList<>();
        for (EvalPlanBean bean : lsit) {
            EvalGoodsCommentsBean evalGoodsCommentsBean = new EvalGoodsCommentsBean();
            // Null or empty content is sent as "".
            evalGoodsCommentsBean.setContent(TextUtils.isEmpty(bean.getContent()) ? "" : bean.getContent());//不能为空
            evalGoodsCommentsBean.setGoodsId(bean.getGoodsId());
            evalGoodsCommentsBean.setGoodsStarLevel(bean.getGoodsStarLevel());
            evalGoodsCommentsBean.setOrderDetailId(bean.getOrderDetailId());
            evalGoodsCommentsBean.setOrderId(bean.getOrderId());
            // Comma-separated ids written by setCurrentGoods; null for a row whose photos were
            // never edited.
            evalGoodsCommentsBean.setPicIds(bean.getPicIds());
            listGoods.add(evalGoodsCommentsBean);
        }

        mEvaluationParamRequestBean.setShopComment(evalShopCommentsBean);
        mEvaluationParamRequestBean.setGoodsComments(listGoods);
        return false;
    }

    /**
     * 发表评论
     */
    private void requestPublish() {
        if (prepareForPublish()) {
            return;
        }
        // The wait dialog is hidden by either branch of mScEvalPublish.
        showWaitDialog();
        Gson gson = new Gson();
        String jsonData = gson.toJson(mEvaluationParamRequestBean);
        // Posts the serialized evaluation to the publish path with the same request helper used
        // for the image upload.
        HgdApi.getRequestInstance().requestDataWithPic(mScEvalPublish, jsonData, "/api/v4/evaluate/sell/publish", "false");
    }

    /**
     * 发表评论
     */
    private StringCallback mScEvalPublish = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
            // Network or transport errors show a generic string resource.
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String jsonData, int i) {
            hideWaitDialog();
            parseEvalPublish(jsonData);
        }
    };

    private void parseEvalPublish(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // On success, opens the order detail page with status "complete" and the order id as
            // text, broadcasts "refreshTotal", and finishes the host activity.
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                //跳转页面
                Bundle bundle = new Bundle();
                bundle.putString("orderStatus", "complete");
                bundle.putString("orderId", "" + mLongOrderId);
                openPage("order_detail_common", bundle, true);
                // Every String subscriber receives this event, including this fragment's own empty
                // onEvent.
                EventBus.getDefault().post("refreshTotal");
                getMyActivity().finish();
            } else {
                String msg = "";
                if (jsonObject.has("message")) {
                    msg = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(msg);
                } else {
                    UIUtil.showToast("发表评价失败,请重试");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("发表评价失败，请重试");
        }
    }

    private void setCurrentGoods() {
        // Stores references, not copies, so the bean and the fragment share these list instances
        // until either one is reassigned.
        mCurrentGoodsBean.setListImage(mListLocalImage);
        mCurrentGoodsBean.setListSelectImages(mListSelectImages);
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the non-null ids with commas and logs each missing one. Example: ids 12, null, 30
        // give "12,30" and one log line; an empty list gives "".
        for (int i = 0; i < mListSelectImages.size(); i++) {
            String id = mListSelectImages.get(i).getId() == null ? "" : mListSelectImages.get(i).getId() + "";
            if (!TextUtils.isEmpty(id)) {
                if (stringBuilder.length() == 0) {
                    stringBuilder.append(id);
                } else {
                    stringBuilder.append("," + id);
                }
            } else {
                LoggerUtil.d(TAG, "图像不存在，上传失败");
            }
        }
        mCurrentGoodsBean.setPicIds(stringBuilder.toString());
    }

    private static final int PRC_PHOTO_PICKER = 1;

    @AfterPermissionGranted(PRC_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        // The picker opens only when all three storage and camera permissions are held.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            // Already have permission, do the thing
            PhotoPickerIntent intent = new PhotoPickerIntent(getMyActivity());
            intent.setSelectModel(SelectModel.MULTI);
            intent.setShowCamera(true);
            // Limit of five photos; the row's saved images are passed as preselected, and
            // onActivityResult treats the returned list as the row's whole new selection.
            intent.setMaxTotal(5);
            intent.setSelectedImages(mListLocalImage); //已选中的照片
            startActivityForResult(intent, REQUEST_EVAL_CAMERA_CODE);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", PRC_PHOTO_PICKER, perms);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK is ignored, so cancelling keeps the current state.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_EVAL_PREVIEW_CODE:
                    LoggerUtil.d(TAG, "REQUEST_EVAL_PREVIEW_CODE");
                    // Preview returns the remaining models; Image objects are rebuilt from name
                    // and path only, while the ids stay on the SelectImageBean entries that
                    // setCurrentGoods reads.
                    ArrayList<SelectImageBean> list = (ArrayList<SelectImageBean>) data.getSerializableExtra("preview_result");
                    mListCurrentImage = new ArrayList<>();
                    mListLocalImage = new ArrayList<>();
                    mListSelectImages = new ArrayList<>();

                    mListSelectImages = list;
                    for (SelectImageBean selectImageBean : list) {
                        Image image = new Image();
                        image.setName(selectImageBean.getName());
                        image.setPath(selectImageBean.getPath());
                        mListLocalImage.add(image);
                    }

                    setCurrentGoods();
                    mRvCurrentPhoto.setData(mListSelectImages);
                    break;
                case REQUEST_EVAL_CAMERA_CODE:
                    //选中
                    ArrayList<Image> list2 = (ArrayList<Image>) data.getSerializableExtra("select_result");
                    Log.d(TAG, "list: list = [" + list2.size());
                    if (list2 != null && list2.size() > 0) {
                        mListCurrentImage = new ArrayList<>();
                        mListCurrentImage = list2;

                        // Copies the id and url from saved images that match by path, ignoring
                        // case, so photos already uploaded are not sent again. Example: saved [p1
                        // id 5], picked [p1, p2] gives p1 id 5; p2 stays null and is uploaded.
                        for (int i = 0; i < mListCurrentImage.size(); i++) {
                            for (int j = 0; j < mListLocalImage.size(); j++) {
                                if (mListCurrentImage.get(i).getPath().equalsIgnoreCase(mListLocalImage.get(j).getPath())) {
                                    mListCurrentImage.get(i).setId(mListLocalImage.get(j).getId());
                                    mListCurrentImage.get(i).setUrl(mListLocalImage.get(j).getUrl());
                                    break;
                                }
                            }
                        }

                        // Collects images without an id; if any exist, the upload continues
                        // asynchronously and handelPicsUUID finishes the update.
                        mListUploadTempImage = new ArrayList<>();
                        for (Image image : mListCurrentImage) {
                            if (image.getId() == null) {
                                mListUploadTempImage.add(image);
                            }
                        }

                        if (mListUploadTempImage.size() != 0) {
                            uploadPics();
                        } else {
                            // Nothing new to upload: updates the grid and bean at once, using the
                            // same steps as handelPicsUUID.
                            mListLocalImage = mListCurrentImage;
                            mListSelectImages = new ArrayList<>();

                            for (Image image : mListCurrentImage) {
                                SelectImageBean selectImageBean = new SelectImageBean();
                                selectImageBean.setName(image.getName());
                                selectImageBean.setPath(image.getPath());
                                selectImageBean.setUrl(image.getUrl());
                                selectImageBean.setId(image.getId());
                                mListSelectImages.add(selectImageBean);
                            }

                            setCurrentGoods();
                            mRvCurrentPhoto.setData(mListSelectImages);
                        }

                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mHandlerSafe != null) {
            // Drops pending plan messages so none reach views after destroy.
            mHandlerSafe.removeCallbacksAndMessages(null);
        }

        // Releases the image lists held by the fragment.
        if (mListCurrentImage != null) {
            mListCurrentImage = null;
        }
        if (mListLocalImage != null) {
            mListLocalImage = null;
        }
        if (mListUploadTempImage != null) {
            mListUploadTempImage = null;
        }
        if (mListSelectImages != null) {
            mListSelectImages = null;
        }

        if (mListSelectPhotoImages != null) {
            mListSelectPhotoImages = null;
        }
        // Pairs with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to EasyPermissions, which reports back to this fragment's permission
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull final List<String> perms) {
        //拒绝
        String warnMsg = getString(R.string.permissions_required_album_error);
        // The message is chosen from the first denied permission only: the camera text if it is
        // CAMERA, otherwise the album text.
        if (perms.get(0).equals(Manifest.permission.CAMERA)) {
            warnMsg = getString(R.string.permissions_camera_error);
        }
        // After a permanent denial, offers a dialog that opens this app's details page in system
        // settings; otherwise a toast is shown.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            //永久拒绝
            DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", warnMsg, "去设置", "取消", (dialog1, which) -> {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getMyActivity().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }, null).show();
        } else {
            UIUtil.showToast(warnMsg);
        }

    }

    @Subscribe
    public void onEvent(String position) {

    }

    /**
     * Binds each goods row and writes the user's stars and text straight into that row's
     * EvalPlanBean, which prepareForPublish reads back through getData.
     */
    public class EvaluatePublishGoodsInfoAdapter extends CommonAdapter<EvalPlanBean> {
        private final static String TAG = "EvaluatePublishGoodsInfoAdapter";
        /**
         * Layout rating of the first bound bar, captured once per adapter and used to seed rows
         * with no star level.
         */
        private Float mDefaultRating;

        public EvaluatePublishGoodsInfoAdapter(Context context, List<EvalPlanBean> datas) {
            super(context, R.layout.item_evaluate_publish, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder itemHolder = super.onCreateViewHolder(parent, viewType);
            return itemHolder;
        }

        @Override
        public void convert(final ViewHolder viewHolder, final EvalPlanBean itemBean, final int position) {
            // Shows the goods image, name and spec name, using an empty spec when none is set.
            viewHolder.setSimpleDraweeViewByUrl(R.id.iv_content, itemBean.getPicUrl());
            viewHolder.setText(R.id.tv_name, itemBean.getGoodsName());
            viewHolder.setText(R.id.tv_spec_name, TextUtils.isEmpty(itemBean.getSkuName()) ? "" : itemBean.getSkuName());
            myViewClick(viewHolder, itemBean, position);
        }

        public void myViewClick(final ViewHolder viewHolder, final EvalPlanBean itemBean, final int positionParent) {
            // Each callback captures this row's bean and points the fragment's shared fields at
            // this row before opening a picker or preview, since onActivityResult gets no row
            // information.
            EvaluatePhotoLayout rvAddPhotos = (EvaluatePhotoLayout) viewHolder.getView(R.id.rv_add_photos);
            rvAddPhotos.setDelegate(new EvaluatePhotoLayout.Delegate() {
                @Override
                public void onClickAddNinePhotoItem(EvaluatePhotoLayout evaluatePhotoLayout, View view, int position, ArrayList<SelectImageBean> models) {
                    mRvCurrentPhoto = evaluatePhotoLayout;
                    mCurrentGoodsBean = itemBean;
                    LoggerUtil.d(TAG, "mCurrentGoodsBean=" + mCurrentGoodsBean.hashCode());
                    // Restores the row's earlier selection so the picker shows it as preselected;
                    // a row with none starts empty.
                    if (mCurrentGoodsBean.getListImage() != null) {
                        mListLocalImage = mCurrentGoodsBean.getListImage();
                    } else {
                        mListLocalImage = new ArrayList<>();
                    }
                    if (mCurrentGoodsBean.getListSelectImages() != null) {
                        mListSelectImages = mCurrentGoodsBean.getListSelectImages();
                    } else {
                        mListSelectImages = new ArrayList<>();
                    }

                    choicePhotoWrapper();
                }

                /**
                 * 删除图片回调
                 */
                @Override
                public void onClickDeleteNinePhotoItem(EvaluatePhotoLayout evaluatePhotoLayout, View view, int position, SelectImageBean model, ArrayList<SelectImageBean> models) {
                    // Deleting removes the item from the grid, rebuilds the images from the
                    // remaining models, and re-saves them; picIds shrinks to the remaining ids,
                    // e.g. "5,9,12" minus 9 gives "5,12".
                    mRvCurrentPhoto = evaluatePhotoLayout;
                    mCurrentGoodsBean = itemBean;
                    mListLocalImage = new ArrayList<>();
                    mRvCurrentPhoto.removeItem(position);
                    mListSelectImages = mRvCurrentPhoto.getData();

                    for (SelectImageBean selectImageBean : mListSelectImages) {
                        Image image = new Image();
                        image.setName(selectImageBean.getName());
                        image.setPath(selectImageBean.getPath());
                        mListLocalImage.add(image);
                    }
                    setCurrentGoods();
                }

                @Override
                public void onNinePhotoItemExchanged(EvaluatePhotoLayout evaluatePhotoLayout, int fromPosition, int toPosition, ArrayList<SelectImageBean> models) {
                    // A reorder only updates the grid reference; the bean's lists and picIds keep
                    // their old order.
                    mRvCurrentPhoto = evaluatePhotoLayout;
                }

                @Override
                public void onClickNinePhotoItem(EvaluatePhotoLayout evaluatePhotoLayout, View view, int position, SelectImageBean model, ArrayList<SelectImageBean> models) {
                    mRvCurrentPhoto = evaluatePhotoLayout;
                    mCurrentGoodsBean = itemBean;
                    if (mCurrentGoodsBean.getListImage() != null) {
                        mListLocalImage = mCurrentGoodsBean.getListImage();
                    } else {
                        mListLocalImage = new ArrayList<>();
                    }
                    if (mCurrentGoodsBean.getListSelectImages() != null) {
                        mListSelectImages = mCurrentGoodsBean.getListSelectImages();
                    } else {
                        mListSelectImages = new ArrayList<>();
                    }
                    // Opens the preview at the tapped position; the result is handled under
                    // REQUEST_EVAL_PREVIEW_CODE.
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(getMyActivity(), true);
                    intent.setCurrentItem(position);
                    intent.setPhotoImagesNew(mListSelectImages);
                    startActivityForResult(intent, REQUEST_EVAL_PREVIEW_CODE);
                }
            });

            //评分
            MaterialRatingBar ratingBar = (MaterialRatingBar) viewHolder.getView(R.id.arb_score);
            // Seeds the star level from the bar's layout value on first bind, so an untouched bar
            // still gives a value. A value of 0 makes prepareForPublish stop with a prompt.
            if (mDefaultRating == null) {
                mDefaultRating = ratingBar.getRating();
            }
            if (itemBean.getGoodsStarLevel() == null) {
                itemBean.setGoodsStarLevel(mDefaultRating.intValue());
            }
            // The listener writes into the bean from the current bind, so a recycled bar always
            // updates the row it now shows.
            ratingBar.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                    viewHolder.setText(R.id.tv_score, (int) rating + "分");
                    LoggerUtil.d(TAG, "rating=" + (int) rating);
                    itemBean.setGoodsStarLevel((int) rating);
                }
            });
            // Reapplies the row's saved level on every bind, because holders are reused across
            // rows; the seeding above keeps the value from being null.
            ratingBar.setRating(itemBean.getGoodsStarLevel());

            //内容
            AppCompatEditText etContent = (AppCompatEditText) viewHolder.getView(R.id.et_content);
            // The previous watcher is kept in the view's tag; removing it before setText stops
            // this row's text from being written into the previous row's bean, and setText
            // triggers no watcher.
            Object oldWatcher = etContent.getTag(R.id.et_content);
            if (oldWatcher instanceof TextWatcher) {
                etContent.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            etContent.setText(itemBean.getContent());
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Whitespace-only input is stored as "".
                    String content = s.toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        itemBean.setContent("");
                    } else {
                        itemBean.setContent(content);
                    }

                }
            };
            etContent.addTextChangedListener(watcher);
            etContent.setTag(R.id.et_content, watcher);

        }


    }


}
