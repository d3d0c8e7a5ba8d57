/*
 * Drives the screen where a buyer rates a finished order: three shop-level star bars, plus one row
 * per purchased item with its own stars, text and photo grid. `initData` fetches the item list
 * through `HgdApi.evaluatePlan`. `mHandlerSafe` receives the result and fills the adapter. A photo
 * tap in any row records that row's grid and bean in shared fields, then opens the picker or
 * preview. `onActivityResult` and the upload callbacks later write the result back through those
 * fields. On publish, `prepareForPublish` validates and builds the request, `requestPublish` posts
 * it, and `parseEvalPublish` opens the order detail page on success.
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
import com.valratia.handler.PicturesAsyncTask;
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

import org.json.JSONObject;

public class EvaluatePublishFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private static final String TAG = "EvaluatePublishFragment";
    /**
     * Request code for the photo preview screen; `onActivityResult` uses it to tell preview
     * results apart from picker results.
     */
    private static final int REQUEST_EVAL_PREVIEW_CODE = 10;
    private static final int REQUEST_EVAL_CAMERA_CODE = 20;
    private static final int PRC_PHOTO_PICKER = 1;
    /**
     * Cached root view: `onCreateView` inflates it only once and returns the same instance each
     * later time.
     */
    private View mViewLayout;
    /**
     * Order and shop ids come from the fragment arguments; if the "orderId" key is absent both
     * stay null, and `mLongOrderId + ""` then yields the text "null".
     */
    private Long mLongOrderId;
    private Long mLongShopId;
    private ImageView mIvBack;
    private TextView mTvPublish;
    private EmptyLayout mEmptyLayout;
    private RecyclerView mRvMain;
    private EvaluatePublishGoodsInfoAdapter mEvaluatePublishGoodsInfoAdapter;
    /**
     * Photo grid of the row the user last touched; set by every delegate callback, so picker,
     * preview and upload results land in that row.
     */
    private EvaluatePhotoLayout mRvCurrentPhoto;
    /**
     * Bean of the row the user last touched; `setCurrentGoods` writes the working image lists and
     * `picIds` into it.
     */
    private EvalPlanBean mCurrentGoodsBean;
    /**
     * Images returned by the latest picker result, waiting to be uploaded; `prepareForUpload`
     * refuses to upload while it is empty.
     */
    private ArrayList<Image> mListCurrentImage = new ArrayList<>();//当前操作图片
    /**
     * Working lists for the current row; the add and preview callbacks point them at the bean's
     * own lists when present, so appending to them also changes that bean.
     */
    private ArrayList<Image> mListLocalImage = new ArrayList<>();//当前所有本地图片
    private ArrayList<SelectImageBean> mListSelectImages = new ArrayList<>();//当前所有服务器选择图片
    private ArrayList<SelectImageBean> mListSelectPhotoImages = new ArrayList<>();
    private MaterialRatingBar mRbrServiceScore;
    private TextView mTvServiceScore;
    private MaterialRatingBar mRbrDeliverScore;
    private TextView mTvDeliverScore;
    private MaterialRatingBar mRbrRepairScore;
    private TextView mTvRepairScore;
    /**
     * Built only by `prepareForPublish` when validation passes; `requestPublish` serialises it
     * right after, so it is never read stale.
     */
    private EvaluationParamRequestBean mEvaluationParamRequestBean;

    /**
     * Success hides the empty layout and hands the item list to the adapter; failure switches it
     * to the network-error state, whose click listener retries, and toasts any message.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.EVALUATE_PLAN_SUCCESSFUL:
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    List<EvalPlanBean> list = (List<EvalPlanBean>) msg.obj;
                    mEvaluatePublishGoodsInfoAdapter.updata(list);
                    break;
                case HgdApi.EVALUATE_PLAN_FAIL:
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    String error = (String) msg.obj;
                    if (!TextUtils.isEmpty(error)) {
                        UIUtil.showToast(error);
                    }
                    break;
            }
        }
    };

    /**
     * Both branches hide the wait dialog first; a transport error only toasts, while a response
     * body goes to `parseUploadPics` for the success flag.
     */
    private StringCallback mCallbackUploadPics = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("上传图片失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseUploadPics(response);
        }
    };

    /**
     * Publish result callback: hides the wait dialog, then sends a transport error to a generic
     * toast or the body to `parseEvalPublish`.
     */
    private StringCallback mScEvalPublish = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseEvalPublish(response);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept, so returning to this fragment reuses the same
        // widgets and their state.
        if (mViewLayout == null) {
            mViewLayout = View.inflate(getActivity(), R.layout.fragment_evaluate_publish, null);
        }

        return mViewLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // White status bar with dark icons; `onHiddenChanged` applies it again when the fragment
        // is shown after being hidden.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: arguments must be read before `initData` requests with the order id,
        // and views must be found before listeners are attached.
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }


    private void initBundleData() {
        Bundle bundle = getArguments();

        // `shopId` is read only together with `orderId`; `Bundle.getLong` returns 0 when "shopId"
        // itself is absent.
        if (bundle.containsKey("orderId")) {
            mLongOrderId = bundle.getLong("orderId");
            mLongShopId = bundle.getLong("shopId");

        }


    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTvPublish = (TextView) view.findViewById(R.id.tv_confirm);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);

        mRvMain = (RecyclerView) view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        // Because the root view is cached, this setup can run again on the same `RecyclerView`;
        // the count check keeps dividers from stacking up.
        if (mRvMain.getItemDecorationCount() == 0) {
            mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 1.0F), Color.parseColor("#FFE1E1E1")));// 添加分割线
        }
        // Starts with null data; the list arrives later through `mHandlerSafe`.
        mEvaluatePublishGoodsInfoAdapter = new EvaluatePublishGoodsInfoAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mEvaluatePublishGoodsInfoAdapter);

        mRbrServiceScore = (MaterialRatingBar) view.findViewById(R.id.arb_service_score);
        mTvServiceScore = (TextView) view.findViewById(R.id.tv_service_score);
        mRbrDeliverScore = (MaterialRatingBar) view.findViewById(R.id.arb_deliver_score);
        mTvDeliverScore = (TextView) view.findViewById(R.id.tv_deliver_score);
        mRbrRepairScore = (MaterialRatingBar) view.findViewById(R.id.arb_repair_score);
        mTvRepairScore = (TextView) view.findViewById(R.id.tv_repair_score);




    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvPublish.setOnClickListener(this);
        // Tapping the error layout shows the loading state and repeats the same plan request.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                HgdApi.getRequestInstance().evaluatePlan(mLongOrderId + "", mHandlerSafe);
            }
        });
        // Each shop bar mirrors its value into a label as a whole number; the cast truncates, so
        // 4.5 shows as "4分".
        mRbrServiceScore.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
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

    /**
     * The first load of the item list; its result reaches `mHandlerSafe` as
     * `EVALUATE_PLAN_SUCCESSFUL` or `EVALUATE_PLAN_FAIL`.
     */
    private void initData() {
        HgdApi.getRequestInstance().evaluatePlan(mLongOrderId + "", mHandlerSafe);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_confirm:
                requestPublish();
                break;

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * An inner, non-static class, so its row callbacks can set the fragment's current-row fields
     * directly.
     */
    public class EvaluatePublishGoodsInfoAdapter extends CommonAdapter<EvalPlanBean> {
        private static final String TAG = "EvaluatePublishGoodsInfoAdapter";


        public EvaluatePublishGoodsInfoAdapter(Context context, List<EvalPlanBean> datas) {
            super(context, R.layout.item_evaluate_publish, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);

            return viewHolder;
        }

        @Override
        public void convert(com.valratia.view.recyclerview.base.ViewHolder viewHolder, EvalPlanBean itemBean, int position) {
            // An empty or null SKU name is shown as an empty string.
            viewHolder.setSimpleDraweeViewByUrl(R.id.iv_content, itemBean.getPicUrl());
            viewHolder.setText(R.id.tv_name, itemBean.getGoodsName());
            viewHolder.setText(R.id.tv_spec_name, TextUtils.isEmpty(itemBean.getSkuName()) ? "" : itemBean.getSkuName());
            myViewClick(viewHolder, itemBean, position);


        }

        /**
         * Runs on every bind and replaces the row's delegate and listeners with new ones capturing
         * this `itemBean`, so recycled views always act on the item now bound.
         */
        public void myViewClick(com.valratia.view.recyclerview.base.ViewHolder viewHolder, EvalPlanBean itemBean, int position) {
            LoggerUtil.d(TAG, "myViewClick position=" + position);
            EvaluatePhotoLayout mRvPhotos = (EvaluatePhotoLayout) viewHolder.getView(R.id.rv_add_photos);
            LoggerUtil.d(TAG, "mRvPhotos=" + mRvPhotos.hashCode());
            mRvPhotos.setDelegate(new EvaluatePhotoLayout.Delegate() {

                @Override
                public void onClickAddNinePhotoItem(EvaluatePhotoLayout ninePhotoLayout, View view, int position, ArrayList<SelectImageBean> models) {
                    mRvCurrentPhoto = ninePhotoLayout;
                    mCurrentGoodsBean = itemBean;
                    LoggerUtil.d(TAG, "mCurrentGoodsBean=" + mCurrentGoodsBean.hashCode());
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

                @Override
                public void onClickDeleteNinePhotoItem(EvaluatePhotoLayout ninePhotoLayout, View view, int position, SelectImageBean model, ArrayList<SelectImageBean> models) {
                    mRvCurrentPhoto = ninePhotoLayout;
                    LoggerUtil.d(TAG, "删除mRvCurrentPhoto=" + mRvCurrentPhoto.hashCode());
                    LoggerUtil.d(TAG, "itemBean=" + itemBean.hashCode());
                    LoggerUtil.d(TAG, "orderDetailId=" + itemBean.getOrderDetailId());
                    mCurrentGoodsBean = itemBean;
                    LoggerUtil.d(TAG, "mCurrentGoodsBean=" + mCurrentGoodsBean.hashCode());
                    mListLocalImage = new ArrayList<>();
                    mRvCurrentPhoto.removeItem(position);
                    mListSelectImages = mRvCurrentPhoto.getData();
                    for (SelectImageBean bean : mListSelectImages) {
                        Image image = new Image();
                        image.setName(bean.getName());
                        image.setPath(bean.getPath());
                        mListLocalImage.add(image);
                    }
                    setCurrentGoods();
                }

                @Override
                public void onClickNinePhotoItem(EvaluatePhotoLayout ninePhotoLayout, View v, int position, SelectImageBean model, ArrayList<SelectImageBean> models) {
                    mRvCurrentPhoto = ninePhotoLayout;
                    mCurrentGoodsBean = itemBean;
                    if (mCurrentGoodsBean.getListImage() != null) {
                        mListLocalImage = mCurrentGoodsBean.getListImage();

                    } else {
                        mListLocalImage = new ArrayList<>();
                    }
                    if (mCurrentGoodsBean.getListSelectImages() != null) {
                        mListSelectImages = mCurrentGoodsBean.getListSelectImages();
                        LoggerUtil.d(TAG, "mListSelectImages=" + mListSelectImages.get(0).getPath());
                        LoggerUtil.d(TAG, "models=" + models.get(0).getPath());

                    } else {
                        mListSelectImages = new ArrayList<>();
                    }

                    PhotoPreviewIntent photoPreviewIntent = new PhotoPreviewIntent(getMyActivity(), true);
                    photoPreviewIntent.setCurrentItem(position);
                    photoPreviewIntent.setPhotoImagesNew(mListSelectImages);
                    startActivityForResult(photoPreviewIntent, REQUEST_EVAL_PREVIEW_CODE);

                }

                @Override
                public void onNinePhotoItemExchanged(EvaluatePhotoLayout ninePhotoLayout, int fromPosition, int toPosition, ArrayList<SelectImageBean> models) {
                    mRvCurrentPhoto = ninePhotoLayout;
                    LoggerUtil.d(TAG, "换位mRvCurrentPhoto=" + mRvCurrentPhoto.hashCode());


                }
            });

            MaterialRatingBar mRbrScore = (MaterialRatingBar) viewHolder.getView(R.id.arb_score);
            // Shows the bean's own rating on the bar at bind time, so a recycled bar does not
            // carry another item's stars. The (int) cast truncates, so 3.5
            // becomes 3.
            mRbrScore.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
                // Stores the truncated rating in the bean, which keeps it across recycling and is
                // what `prepareForPublish` later checks.
                @Override
                public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                    viewHolder.setText(R.id.tv_score, (int) rating + "分");
                    LoggerUtil.d(TAG, "rating=" + (int) rating);

                    itemBean.setGoodsStarLevel((int) rating);
                }
            });
            // A null star level is shown as zero stars.
            mRbrScore.setRating(itemBean.getGoodsStarLevel() == null ? 0 : itemBean.getGoodsStarLevel());


            AppCompatEditText mEtContent = (AppCompatEditText) viewHolder.getView(R.id.et_content);
            // The previous watcher is kept in a view tag and removed before `setText`; otherwise
            // that watcher would copy this item's text into the previously bound bean.
            Object oldWatcher = mEtContent.getTag(R.id.et_content);
            if (oldWatcher instanceof TextWatcher) {
                mEtContent.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            mEtContent.setText(itemBean.getContent());
            TextWatcher contentWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Content is stored trimmed, so text made only of spaces is saved as an empty
                    // string.
                    String content = s.toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        itemBean.setContent("");
                    } else {
                        itemBean.setContent(content);
                    }

                }
            };
            mEtContent.addTextChangedListener(contentWatcher);
            mEtContent.setTag(R.id.et_content, contentWatcher);

        }
    }

    /**
     * Returns true to mean stop: no network is checked first, then an empty image batch, each with
     * its own toast.
     */
    private boolean prepareForUpload() {
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }
        if (mListCurrentImage == null || mListCurrentImage.size() == 0) {
            UIUtil.showToast("请上传至少一张图片");
            return true;
        }
        return false;
    }

    private void uploadPics() {
        if (prepareForUpload()) {
            return;
        }
        showWaitDialog();
        // The task is given the batch of picked images; its callback receives a list of
        // `UploadPicsRequestBean` and starts the upload request.
        final PicturesAsyncTask asyncTask = new PicturesAsyncTask(getMyActivity(), mListCurrentImage);
        asyncTask.setCallBack(new MyBaseCallBack() {
            @Override
            public void callBack(Object object) {
                List<UploadPicsRequestBean> mListRequestBean = (List<UploadPicsRequestBean>) object;
                requestUploadPics(mListRequestBean);
            }
        });
        asyncTask.execute();
    }

    private void requestUploadPics(List<UploadPicsRequestBean> list) {
        // The whole list is sent as one JSON array body to the `upload_base64` endpoint; the reply
        // arrives in `mCallbackUploadPics`.
        String strUrl = AppConstants.upload_base64;
        Gson gson = new Gson();
        String body = gson.toJson(list);
        HgdApi.getRequestInstance().requestDataWithPic(mCallbackUploadPics, body, strUrl, "false");
    }

    /**
     * Expects a JSON object with a boolean "success". On success, "items" is parsed as a list of
     * `UploadPicsBean`; on failure the server "message" is shown, or a fixed text if it is empty.
     * Any parse error ends in a generic toast.
     */
    private void parseUploadPics(String response) {
        try {
            String msg = "";
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String items = object.getString("items");
                List<UploadPicsBean> list = gson.fromJson(items, new TypeToken<List<UploadPicsBean>>() {
                }.getType());
                handelPicsUUID(list);
            } else {
                hideWaitDialog();
                if (object.has("message")) {
                    msg = object.getString("message");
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

    private void handelPicsUUID(List<UploadPicsBean> list) {
        // Worked example: the picker returns one image A and the upload returns one bean with url
        // U and id 7. A is appended to the local list, one `SelectImageBean` (A's name and path,
        // U, 7) is appended to the selected list, and then `picIds` and the grid are refreshed.
        mListLocalImage.add(mListCurrentImage.get(0));
        for (Image image : mListCurrentImage) {
            SelectImageBean selectImageBean = new SelectImageBean();
            selectImageBean.setName(image.getName());
            selectImageBean.setPath(image.getPath());
            selectImageBean.setUrl(list.get(0).getUrl());
            selectImageBean.setId(list.get(0).getId());
            mListSelectImages.add(selectImageBean);

        }
        setCurrentGoods();
        mRvCurrentPhoto.setData(mListSelectImages);
    }

    /**
     * Returns true to block publishing. All three shop bars must be above zero, and every item
     * needs a non-null star level above zero. The first failure toasts and stops. Only after all
     * checks pass is `mEvaluationParamRequestBean` rebuilt from scratch.
     */
    private boolean prepareForPublish() {
        if (mRbrServiceScore.getRating() <= 0) {
            UIUtil.showToast("您还没有给门店打分");
            return true;
        }
        if (mRbrDeliverScore.getRating() <= 0) {
            UIUtil.showToast("您还没有给门店打分");
            return true;
        }
        if (mRbrRepairScore.getRating() <= 0) {
            UIUtil.showToast("您还没有给门店打分");
            return true;
        }
        List<EvalPlanBean> list = mEvaluatePublishGoodsInfoAdapter.getData();
        for (EvalPlanBean bean : list) {
            if (bean.getGoodsStarLevel() == null || bean.getGoodsStarLevel() <= 0) {
                UIUtil.showToast("您还没有给商品打分");
                return true;
            }

        }
        mEvaluationParamRequestBean = new EvaluationParamRequestBean();
        EvalShopCommentsBean shopComment = new EvalShopCommentsBean();
        // Float ratings are truncated to int for the request, e.g. 5.0 becomes 5.
        shopComment.setIntegratedStar((int) mRbrServiceScore.getRating());
        shopComment.setDeliverySpeedStar((int) mRbrDeliverScore.getRating());
        shopComment.setAftersaleStar((int) mRbrRepairScore.getRating());
        shopComment.setOrderId(mLongOrderId);
        shopComment.setShopId(mLongShopId);
        List<EvalGoodsCommentsBean> listGoodsComments = new ArrayList<>();
        for (EvalPlanBean bean : mEvaluatePublishGoodsInfoAdapter.getData()) {
            EvalGoodsCommentsBean goodsCommentsBean = new EvalGoodsCommentsBean();
            // Null or empty item text is sent as an empty string, never null.
            goodsCommentsBean.setContent(TextUtils.isEmpty(bean.getContent()) ? "" : bean.getContent());
            goodsCommentsBean.setGoodsId(bean.getGoodsId());
            goodsCommentsBean.setGoodsStarLevel(bean.getGoodsStarLevel());
            goodsCommentsBean.setOrderDetailId(bean.getOrderDetailId());
            goodsCommentsBean.setOrderId(bean.getOrderId());
            // `picIds` is the comma-joined id string last built by `setCurrentGoods`; an item
            // whose photos were never touched keeps whatever the plan bean held.
            goodsCommentsBean.setPicIds(bean.getPicIds());
            listGoodsComments.add(goodsCommentsBean);
        }
        mEvaluationParamRequestBean.setShopComment(shopComment);
        mEvaluationParamRequestBean.setGoodsComments(listGoodsComments);

        return false;

    }

    private void requestPublish() {
        if (prepareForPublish()) {
            return;
        }
        // The dialog opened here is closed by whichever `mScEvalPublish` callback fires.
        showWaitDialog();
        String strUrl = "/api/v4/evaluate/sell/publish";
        Gson gson = new Gson();
        // The body is the request built moments earlier by `prepareForPublish` in this same call.
        String body = gson.toJson(mEvaluationParamRequestBean);
        HgdApi.getRequestInstance().requestDataWithPic(mScEvalPublish, body, strUrl, "false");
    }

    private void parseEvalPublish(String response) {
        try {
            String msg = "";
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            // On success, opens the order detail page with status "complete" and the order id as
            // text, then finishes the host activity so back does not return to this form.
            if (success) {
                Bundle bundle = new Bundle();
                bundle.putString("orderStatus", "complete");
                bundle.putString("orderId", mLongOrderId + "");
                openPage("order_detail_common", bundle, true);
                getMyActivity().finish();
            } else {
                // On failure the screen stays open with its inputs intact; the server message is
                // shown when present.
                if (object.has("message")) {
                    msg = object.getString("message");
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
        // Stores the working lists on the current bean first, so reopening this row's picker or
        // preview starts from them.
        mCurrentGoodsBean.setListImage(mListLocalImage);
        mCurrentGoodsBean.setListSelectImages(mListSelectImages);

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mListSelectImages.size(); i++) {
            // A null id becomes an empty string and is skipped and logged, so ids 12, null, 30
            // give "12,30", and no selected images give "".
            String id = mListSelectImages.get(i).getId() == null ? "" : "" + mListSelectImages.get(i).getId();
            if (!TextUtils.isEmpty(id)) {
                if (builder.length() == 0) {
                    builder.append(id);
                } else {
                    builder.append("," + id);
                }

            } else {
                LoggerUtil.d(TAG, "图像不存在，上传失败");
            }

        }
        mCurrentGoodsBean.setPicIds(builder.toString());
    }

    /**
     * Needs storage read/write and camera permission. When all are held, it opens a single-select
     * picker with camera, a total cap of 5 and the current row's local images preselected.
     * Otherwise it asks for them under `PRC_PHOTO_PICKER`.
     */
    @AfterPermissionGranted(PRC_PHOTO_PICKER)
    private void choicePhotoWrapper() {


        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {


            PhotoPickerIntent intent = new PhotoPickerIntent(getMyActivity());
            intent.setSelectModel(SelectModel.SINGLE);
            intent.setShowCamera(true);
            intent.setMaxTotal(5);
            intent.setSelectedImages(mListLocalImage);
            startActivityForResult(intent, REQUEST_EVAL_CAMERA_CODE);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", PRC_PHOTO_PICKER, perms);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the current row unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_EVAL_PREVIEW_CODE:
                    LoggerUtil.d(TAG, "REQUEST_EVAL_PREVIEW_CODE");
                    ArrayList<SelectImageBean> photos = (ArrayList<SelectImageBean>) data.getSerializableExtra("preview_result");
                    // The preview result replaces this row's selected list outright. Local images
                    // are rebuilt from each returned name and path, stored with fresh `picIds`,
                    // and pushed back into the row's grid.
                    mListCurrentImage.clear();
                    mListLocalImage = new ArrayList<>();
                    mListSelectImages = new ArrayList<>();
                    mListSelectImages = photos;
                    for (SelectImageBean bean : photos) {
                        Image image = new Image();
                        image.setName(bean.getName());
                        image.setPath(bean.getPath());
                        mListLocalImage.add(image);
                    }
                    setCurrentGoods();
                    mRvCurrentPhoto.setData(mListSelectImages);
                    break;
                case REQUEST_EVAL_CAMERA_CODE:
                    ArrayList<Image> list = (ArrayList<Image>) data.getSerializableExtra("select_result");
                    Log.d(TAG, "list: list = [" + list.size());
                    // Only a non-empty pick starts an upload; the picked list becomes the new
                    // batch for `uploadPics`.
                    if (list != null && list.size() > 0) {
                        mListCurrentImage.clear();
                        mListCurrentImage = list;
                        uploadPics();
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending handler messages so a late plan result is not delivered to widgets of a
        // destroyed fragment.
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to `EasyPermissions`, which reports to
        // `onPermissionsGranted`/`onPermissionsDenied` below and to the annotated picker method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The message depends only on the first denied permission: camera gets the camera text,
        // and anything else the album text.
        String message = getString(R.string.permissions_required_album_error);

        if (perms.get(0).equals(Manifest.permission.CAMERA)) {
            message = getString(R.string.permissions_camera_error);
        } else if (perms.get(0).equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            message = getString(R.string.permissions_required_album_error);
        }

        // If a permission was permanently denied, the app details settings page is offered, since
        // asking again would not show a system prompt; otherwise a toast is enough.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", message, "去设置", "取消", (dialog, which) -> {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getMyActivity().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }, null).show();

        } else {
            UIUtil.showToast(message);

        }
    }
}
