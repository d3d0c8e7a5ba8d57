/*
 * Feedback screen where the user types a message, can attach pictures, and submits both to the
 * server. Each picture is taken with the camera or picked from the gallery, cropped to 200x200
 * through BGAPhotoHelper, compressed by PicturesAsyncTask and uploaded as JSON. The server returns
 * an UploadPicsBean, which goes to the front of picList. picList is shared with the inner
 * UploadPicAdapter, and its last entry is the add-picture tile, stored as an Integer drawable id.
 * Submitting joins the ids of the uploaded beans into one string, posts it with the text to the
 * feedback endpoint, and parserData handles the reply.
 */
package com.valratia.ui.more;

import android.Manifest;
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
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.UploadPicsBean;
import com.valratia.bean.UploadPicsRequestBean;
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
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.util.MemberUtil;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.photopickup.Image;
import com.valratia.view.photopickup.util.BGAPhotoHelper;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 反馈界面
 */
public class FeedBackFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private static final String TAG = "FeedBackFragment";
    /**
     * Request codes for the camera, gallery and crop activities; onActivityResult tells them apart
     * by these values.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
    private static final int REQUEST_CODE_TAKE_PHOTO = 2;
    private static final int REQUEST_CODE_CROP = 3;
    private static final int REQUEST_CODE_PERMISSION_CHOOSE_PHOTO = REQUEST_CODE_CHOOSE_PHOTO;
    private static final int REQUEST_CODE_PERMISSION_TAKE_PHOTO = REQUEST_CODE_TAKE_PHOTO;
    private ImageView mIvBack;
    private EditText mEtBack;
    private TextView mTvCommit;
    /**
     * Comma-joined picture ids built in onClick, each id followed by a comma (e.g. "12,34,");
     * empty when no picture has been uploaded.
     */
    private String mStrImage;
    private RecyclerView mRvPic;
    private UploadPicAdapter mFeedbackPicAdapter;//上传图片的适配器
    /**
     * Holds UploadPicsBean entries plus one Integer drawable id for the add tile; the adapter
     * picks each row's view type by instanceof.
     */
    private List<Object> picList = new ArrayList<>();//添加的图片列表
    private BGAPhotoHelper mPhotoHelper;
    /**
     * Reused for every upload; prepareForUpload clears it so it only ever carries the latest
     * cropped image.
     */
    private ArrayList<Image> mAllImageSelect = new ArrayList<>();
    private TextView tvNumber;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feedback, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        // A white status bar needs dark icons to stay readable, so both calls are made together.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing a fragment does not run onViewCreated again, so the colours are
        // re-applied whenever the fragment becomes visible.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mPhotoHelper must exist before the saved state is restored into it, so initData runs
        // first.
        initData();
        if (savedInstanceState != null) {
            BGAPhotoHelper.onRestoreInstanceState(mPhotoHelper, savedInstanceState);
        }

        initView();
        initListener();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the helper's camera and crop file paths, so a result that arrives after the
        // activity is recreated can still find its files.
        BGAPhotoHelper.onSaveInstanceState(mPhotoHelper, outState);
    }

    private void initData() {
        // Camera photos are stored in a "Valratia" folder at the root of external storage.
        File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "Valratia");
        mPhotoHelper = new BGAPhotoHelper(takePhotoDir);
    }

    private void initView() {
        mIvBack = (ImageView) getView().findViewById(R.id.iv_feedback_back);
        mTvCommit = (TextView) getView().findViewById(R.id.tv_feedback_submit);
        mEtBack = (EditText) getView().findViewById(R.id.et_feedback_content);
        tvNumber = (TextView) getView().findViewById(R.id.tv_feedback_number);
        mRvPic = (RecyclerView) getView().findViewById(R.id.rv_feedback_pic);
        mFeedbackPicAdapter = new UploadPicAdapter(getContext());
        mRvPic.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRvPic.setAdapter(mFeedbackPicAdapter);
        // The add tile goes in last; uploads are inserted at index 0, which keeps this tile at the
        // end of the grid.
        picList.add(R.mipmap.ic_upload_pic);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        mEtBack.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts every character, whitespace included; typing 57 characters shows
                // "57/200". The limit is only displayed here, not enforced.
                int length = s.length();
                tvNumber.setText(length+"/200");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mIvBack) {
            popBack(null);
        } else if (v == mTvCommit) {
            // Input made only of whitespace trims to empty and is rejected before any request is
            // built.
            if (TextUtils.isEmpty(mEtBack.getText().toString().trim())) {
                UIUtil.showToast(getActivity(), "反馈内容不能为空");
                return;
            }
            StringBuilder sb = new StringBuilder();
            // Only uploaded beans contribute ids, and the Integer add tile is skipped. With beans
            // 12 and 34 the loop yields "12,34," and keeps the trailing comma.
            for (int i = 0; i < picList.size(); i++) {
                if (picList.get(i) instanceof UploadPicsBean) {
                    sb.append(((UploadPicsBean) picList.get(i)).getId());
                    sb.append(",");
                }
            }
            mStrImage = sb.toString();
            requestData();//提交反馈
        }
    }

    private void requestData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("describe", mEtBack.getText().toString().trim());
        // The image parameter is sent only when at least one picture id was collected.
        if (!TextUtils.isEmpty(mStrImage)) {
            param.put("image", mStrImage);
        }
        param.put("plattype", "APPC");
        // Mobile and memberId are each added only when present; the member id is turned into a
        // string by concatenation.
        if (!TextUtils.isEmpty(AppConstants.member.getMobile())) {
            param.put("mobile", AppConstants.member.getMobile());
        }
        if (AppConstants.member.getMemberId() != null) {
            param.put("memberId", "" + AppConstants.member.getMemberId());
        }
        // The reply reaches mScPersonInfo, which passes the body to parserData.
        HgdApi.getRequestInstance().requestDataNew(mScPersonInfo, param, "/api/v4/operated/feedback/save", "true");
    }

    private void parserData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getString throws when a key is missing; the catch below then only prints the stack
            // trace and shows the user nothing.
            String statusCode = jsonObject.getString("statusCode");
            String statusMsg = jsonObject.getString("statusMsg");
            // Status 200 shows a toast and closes the screen, 1001 sends the user to log in again,
            // and any other code shows the server's statusMsg.
            if (TextUtils.equals(statusCode, "200")) {
                UIUtil.showToast(getActivity(), "反馈成功");
                popBack(null);
            } else if (statusCode.equals("1001")) {
                MemberUtil.reLogin(getActivity());
            } else {
                UIUtil.showToast(getActivity(), statusMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 反馈
     */
    private StringCallback mScPersonInfo = new StringCallback() {


        @Override
        public void onError(Call call, Exception e, int id) {
            // On a network error the screen and the typed text stay as they are, so the user can
            // submit again.
            UIUtil.showToast("反馈提交失败，请重试");
        }

        @Override
        public void onResponse(String result, int id) {
            parserData(result);
        }
    };


    /**
     * 弹出选择头像的dialog
     */
    private void showHeadWindow() {
        // The dialog reports 0 for camera, 1 for gallery and 2 for cancel; cancel does nothing.
        ChooseHeadDialog chooseHeadDialog = new ChooseHeadDialog(getMyActivity());
        chooseHeadDialog.setCancelable(true);
        chooseHeadDialog.setCanceledOnTouchOutside(true);
        chooseHeadDialog.show();
        chooseHeadDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {
                switch (result) {
                    case 0:
                        takePhoto();
                        break;
                    case 1:
                        choosePhoto();
                        break;
                    case 2:
                        break;
                }
            }
        });
    }

    /**
     * 进行图片压缩并上传之前的准备工作
     *
     * @return 返回true则终止进行图片上传操作
     */
    private boolean prepareForUpload() {

        // 当前网络不可用
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }

        // An empty crop path means no cropped image was produced, so there is nothing to upload.
        if (TextUtils.isEmpty(mPhotoHelper.getCropFilePath())) {
            UIUtil.showToast("请先选择图片");
            return true;
        }

        // Only the single latest cropped file is queued, as one Image built from the helper's crop
        // path and name.
        mAllImageSelect.clear();
        mAllImageSelect.add(new Image(mPhotoHelper.getCropFilePath(), mPhotoHelper.getCropFileName(), 0));

        return false;
    }

    /**
     * 头像上传及裁剪处理
     */
    private void handleHeadPortraitUpload() {
        if (prepareForUpload()) {
            return;
        }

        // The wait dialog opened here is closed in every branch of the upload callbacks in
        // requestUploadPics.
        showWaitDialog();

        PicturesAsyncTask picturesAsyncTask = new PicturesAsyncTask(getMyActivity(), mAllImageSelect);
        picturesAsyncTask.setCallBack(new MyBaseCallBack() {
            @Override
            public void callBack(Object result) {
                // The task's result is cast unchecked to List<UploadPicsRequestBean> and passed
                // straight to the upload request.
                List<UploadPicsRequestBean> list = (List<UploadPicsRequestBean>) result;
                requestUploadPics(list);
            }
        });

        picturesAsyncTask.execute();
    }

    /**
     * 请求接口，进行图片的上传
     */
    private void requestUploadPics(List<UploadPicsRequestBean> obj) {
        // The compressed picture list is serialized with Gson and sent as the request body to the
        // upload_base64 address.
        String upload_base64 = AppConstants.upload_base64;
        Gson gson = new Gson();
        String strParams = gson.toJson(obj);
        HgdApi.getRequestInstance().requestDataWithPic(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                UIUtil.showToast("上传图片失败");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On success the items array is parsed, and only its first bean is used.
                    boolean isSuccess = jsonObject.getBoolean("success");
                    Gson gson1 = new Gson();
                    if (isSuccess) {
                        List<UploadPicsBean> beanList = gson1.fromJson(jsonObject.getString("items"), new TypeToken<List<UploadPicsBean>>() {
                        }.getType());
                        // Inserting at index 0 keeps the add tile last. An empty items array makes
                        // get(0) throw, which the catch block turns into a failure toast.
                        picList.add(0, beanList.get(0));
                        mFeedbackPicAdapter.notifyDataSetChanged();
                        hideWaitDialog();
                    } else {
                        hideWaitDialog();
                        // Falls back to a generic failure toast when the server gives no message
                        // or an empty one.
                        String errorMsg = "";
                        if (jsonObject.has("message")) {
                            errorMsg = jsonObject.getString("message");
                        }
                        if (!TextUtils.isEmpty(errorMsg)) {
                            UIUtil.showToast(errorMsg);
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
        }, strParams, upload_base64, "false");
    }

    /**
     * 权限处理--拍照
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_TAKE_PHOTO)
    public void takePhoto() {
        // The camera path needs both storage permissions as well as CAMERA, because the photo is
        // written to external storage before it is cropped.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            try {
                startActivityForResult(mPhotoHelper.getTakePhotoIntent(), REQUEST_CODE_TAKE_PHOTO);
            } catch (Exception e) {
                LoggerUtil.d(TAG, Log.getStackTraceString(e));
                Log.v(TAG, e.toString());
                UIUtil.showToast(R.string.photopicker_msg_no_camera);
            }
        } else {
            // The stored preference under the CAMERA_PERMISSION key decides which path is taken:
            // either an explanation dialog that leads to the system request, or only a toast
            // pointing the user to the system settings.
            if(CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()),"CAMERA_PERMISSION")){
                String descMsg = getString(R.string.camera_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", descMsg, "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Granting here triggers takePhoto again through @AfterPermissionGranted,
                        // with request code REQUEST_CODE_PERMISSION_TAKE_PHOTO.
                        EasyPermissions.requestPermissions(FeedBackFragment.this, getResources().getString(R.string.camera_permission_denied), REQUEST_CODE_PERMISSION_TAKE_PHOTO,
                                perms);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UIUtil.showToast(getMyActivity(),"请在设置-应用-汉固达权限中设置相机及存储权限");
                    }
                }).show();
            }else{
                UIUtil.showToast(getMyActivity(),"请在设置-应用-汉固达权限中设置相机及存储权限");
            }

        }
    }

    /**
     * 权限处理--选择照片
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_CHOOSE_PHOTO)
    public void choosePhoto() {
        // The gallery only needs the storage permissions, not CAMERA.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            startActivityForResult(mPhotoHelper.getChooseSystemGalleryIntent(), REQUEST_CODE_CHOOSE_PHOTO);
        } else {
            // Same flow as takePhoto, keyed on STORAGE_PERMISSION instead.
            if(CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()),"STORAGE_PERMISSION")){
                String descMsg = getString(R.string.storage_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", descMsg, "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EasyPermissions.requestPermissions(FeedBackFragment.this, getResources().getString(R.string.storage_permission_denied), REQUEST_CODE_PERMISSION_CHOOSE_PHOTO,
                                perms);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UIUtil.showToast(getMyActivity(),"请在设置-应用-汉固达权限中设置存储权限");
                    }
                }).show();
            }else{
                UIUtil.showToast(getMyActivity(),"请在设置-应用-汉固达权限中设置存储权限");
            }

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. A cancelled camera or gallery activity falls through and does
        // nothing; only a cancelled crop cleans up its files.
        if (resultCode == -1) {
            if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
                try {
                    // The gallery Uri is converted to a file path and sent to a 200x200 crop. If
                    // no crop activity can run, the partial crop file is deleted.
                    startActivityForResult(mPhotoHelper.getCropIntent(BGAPhotoHelper.getFilePathFromUri(data.getData()), 200, 200), REQUEST_CODE_CROP);
                } catch (Exception e) {
                    mPhotoHelper.deleteCropFile();
                    UIUtil.showToast(R.string.bga_pp_not_support_crop);
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                try {
                    // The photo just written to the helper's camera file is cropped at the same
                    // 200x200 size; on failure both the camera and crop files are deleted.
                    startActivityForResult(mPhotoHelper.getCropIntent(mPhotoHelper.getCameraFilePath(), 200, 200), REQUEST_CODE_CROP);
                } catch (Exception e) {
                    mPhotoHelper.deleteCameraFile();
                    mPhotoHelper.deleteCropFile();
                    UIUtil.showToast(R.string.bga_pp_not_support_crop);
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_CODE_CROP) {
                // 选择和拍照的照片都经过裁剪这一步骤
                handleHeadPortraitUpload();
            }
        } else if (requestCode == REQUEST_CODE_CROP) {
            // A crop that did not return OK leaves unused files behind, so both are deleted here.
            mPhotoHelper.deleteCameraFile();
            mPhotoHelper.deleteCropFile();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LoggerUtil.log("onPermissionsGranted");
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        // Returns false for every permission, replacing the Fragment's own answer to this
        // question.
        return false;
    }

    /**
     * Nothing happens on denial; the user can tap the add tile again to retry.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Renders picList as a 4-column grid in which uploaded pictures come first and the add tile
     * comes last.
     */
    public class UploadPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * VIEW_TYPE_TITLE is used for the add tile and VIEW_TYPE_PICS for uploaded pictures.
         */
        public static final int VIEW_TYPE_TITLE = 1;
        public static final int VIEW_TYPE_PICS = 2;
        private Context mContext;

        public UploadPicAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getItemViewType(int position) {
            // Any UploadPicsBean is a picture row; any other entry, which here is the Integer
            // tile, gets the add-tile type.
            if (isGroupShop(position)) {
                return VIEW_TYPE_PICS;
            }
            return VIEW_TYPE_TITLE;
        }

        @Override
        public int getItemCount() {
            return picList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case VIEW_TYPE_TITLE:
                    // Both view types inflate the same layout; the holders differ only in which
                    // child views they look up and bind.
                    return new MyViewHolder1(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_refund_apply_pic_layout, parent, false));
                case VIEW_TYPE_PICS:
                    return new MyViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_refund_apply_pic_layout, parent, false));
            }
            // Reached only for an unknown view type, which getItemViewType never returns.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MyViewHolder1) {
                bindType1((MyViewHolder1) holder, position);
            } else if (holder instanceof MyViewHolder2) {
                bindType2((MyViewHolder2) holder, position);
            }
        }

        private void bindType1(MyViewHolder1 holder, int position) {
            // The tile is always last, so its position equals the number of uploaded pictures.
            // With 3 pictures it sits at 3 and shows; with 9 it sits at 9 and is hidden, which
            // caps the attachments at nine.
            holder.mIvAdd.setVisibility(position < 9 ? View.VISIBLE : View.GONE);
            holder.mIvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showHeadWindow();
                }
            });
        }

        private void bindType2(MyViewHolder2 holder, final int position) {
            // The cast holds because only UploadPicsBean entries are given the picture view type.
            UploadPicsBean bean = (UploadPicsBean) picList.get(position);
            holder.mIvAdd.setVisibility(View.GONE);
            holder.mSdvPic.setVisibility(View.VISIBLE);
            holder.mIvDel.setVisibility(View.VISIBLE);
            // The bean's url is loaded into the SimpleDraweeView.
            holder.mSdvPic.setImageURI(bean.getUrl());
            holder.mIvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time; notifyDataSetChanged rebinds every
                    // row, so each delete button gets its fresh index after a removal.
                    picList.remove(position);
                    notifyDataSetChanged();
                }
            });
        }

        private boolean isGroupShop(int position) {
            return picList.get(position) instanceof UploadPicsBean;
        }

        public class MyViewHolder1 extends ViewHolder {
            private ImageView mIvAdd;

            public MyViewHolder1(View view) {
                // The base ViewHolder takes the adapter's context together with the item view.
                super(mContext, view);
                mIvAdd = (ImageView) view.findViewById(R.id.iv_add);
            }
        }

        public class MyViewHolder2 extends ViewHolder {
            private ImageView mIvAdd;
            private SimpleDraweeView mSdvPic;
            private ImageView mIvDel;

            public MyViewHolder2(View view) {
                super(mContext, view);
                mIvAdd = (ImageView) view.findViewById(R.id.iv_add);
                mSdvPic = (SimpleDraweeView) view.findViewById(R.id.sdv_pic);
                mIvDel = (ImageView) view.findViewById(R.id.iv_del);
            }
        }
    }
}
