/*
 * Shows and edits the signed-in member's profile (avatar, nickname, gender, birthday and member
 * level) and offers logout. Each time the page is created or shown again it fetches the profile
 * and the level from the server; the profile fills the views and is merged into the shared
 * AppConstants.member, which MemberDao then persists. Changing the avatar runs a chain: chooser
 * dialog, permission check, camera or gallery, a 200x200 crop, PicturesAsyncTask encoding, a
 * base64 upload, then a modify request carrying the returned image id. Gender and birthday dialogs
 * send modify requests and update the view and cached member only on success. mPhotoHelper keeps
 * the camera and crop file paths across these activity round trips and across recreation through
 * saved instance state.
 */
package com.valratia.user.ui.person;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.UploadPicsBean;
import com.valratia.bean.UploadPicsRequestBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.ChooseHeadDialog;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.MyBaseCallBack;
import com.valratia.handler.PicturesAsyncTask;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.ui.more.JumpHtmlPageActivity;
import com.valratia.user.bean.PersonInfoBean;
import com.valratia.user.bean.PersonModify;
import com.valratia.user.dialog.BirthDaySelectDialog;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.dialog.MemberSexModifyDialog;
import com.valratia.user.util.GlideUtils;
import com.valratia.user.util.LogoutUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.photopickup.Image;
import com.valratia.view.photopickup.baseadapter.BGABaseAdapterUtil;
import com.valratia.view.photopickup.imageloader.BGAImage;
import com.valratia.view.photopickup.util.BGAPhotoHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 个人信息
 */
public class MemberPersonalInfoFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "MemberPersonalInfo";
    private ImageView mIvBack;
    private LinearLayout mLlHead;
    private LinearLayout mLlNickName;
    private LinearLayout mLlSex;
    private LinearLayout mLlBirthDay;
    private ImageView mIvHead;
    private TextView mTvNickName;
    private TextView mTvSex;
    private TextView mTvBirthDay;
    /**
     * Holds the date picked in the birthday dialog until parserModifyBirth writes it to the view
     * and the cached member.
     */
    private String mStrBirthDay = "";
    /**
     * Last profile parsed from the server; null until a response arrives, and refreshData picks
     * its branch on it.
     */
    private PersonInfoBean mPersonInfoBean;
    /**
     * Activity request codes for onActivityResult: gallery and camera results both lead to a crop,
     * and a successful crop leads to the upload.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 2;
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
    private static final int REQUEST_CODE_CROP = 3;
    /**
     * Cleared and refilled with exactly one entry, the crop file, before each upload.
     */
    private ArrayList<Image> mAllImageSelect = new ArrayList<>();
    /**
     * Created in initData; it must exist before onRestoreInstanceState and before any photo
     * action, since it owns the camera and crop file paths.
     */
    private BGAPhotoHelper mPhotoHelper;
    /**
     * Permission codes reuse the values of the activity codes, but they arrive through
     * onRequestPermissionsResult rather than onActivityResult, so the two sets never meet; the
     * annotations on takePhoto and choosePhoto name these codes.
     */
    private static final int REQUEST_CODE_PERMISSION_TAKE_PHOTO = 2;
    private static final int REQUEST_CODE_PERMISSION_CHOOSE_PHOTO = 1;
    /**
     * Id of the first image returned by the upload, sent as headerId in requestModifyHead.
     */
    private long mLongImgId;
    /**
     * Passed to the nickname page; set only from a non-empty server nickname or from the cached
     * member.
     */
    private String mStrNickName;
    private TextView mTvLogout;
    /**
     * Holds "male", "female", "" or whatever string the sex dialog returns; parserQueryData shows
     * the male label only for "male" and the female label for anything else.
     */
    private String mStrGender;
    /**
     * Hidden when the level request fails on the network, shown by isShowMembers once a level
     * arrives.
     */
    private LinearLayout mLayMembersLevel;
    private TextView mTvMembersLevel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the inflated view is returned unattached and the fragment
        // machinery adds it.
        return inflater.inflate(R.layout.fragment_personal_info, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onHiddenChanged repeats this call whenever the page is shown again.
        setStatusBar();
    }


    private void setStatusBar() {
        // White background first, then the helper's dark setting for the same activity.
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: views must be found before listeners are set, initData must create
        // mPhotoHelper before the restore below, and the requests come last because their
        // callbacks write into the views.
        initView(getView());
        initListener();
        initData();
        // Only non-null when the fragment is recreated, for example while the camera or crop
        // activity was in front; restoring brings back the paths the pending result will need.
        if (savedInstanceState != null) {
            BGAPhotoHelper.onRestoreInstanceState(mPhotoHelper, savedInstanceState);
        }
        requestData();
        requestMembersData();//会员等级
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible, so every return to the page reloads the profile and level.
        if (!hidden) {
            setStatusBar();
            requestData();
            requestMembersData();//会员等级
        }
    }

    private void initView(View view) {
        // Every id must exist in fragment_personal_info; a missing one leaves a null field and
        // initListener then throws.
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mLlHead = (LinearLayout) view.findViewById(R.id.ll_head);
        mIvHead = (ImageView) view.findViewById(R.id.iv_head);
        mLlNickName = (LinearLayout) view.findViewById(R.id.ll_name);
        mTvNickName = (TextView) view.findViewById(R.id.tv_name);
        mLlSex = (LinearLayout) view.findViewById(R.id.ll_sex);
        mTvSex = (TextView) view.findViewById(R.id.tv_sex);
        mLlBirthDay = (LinearLayout) view.findViewById(R.id.ll_birthday);
        mTvBirthDay = (TextView) view.findViewById(R.id.tv_birthday);
        mTvLogout = (TextView) view.findViewById(R.id.tv_logout);
        mLayMembersLevel  = (LinearLayout) view.findViewById(R.id.lay_members_level);
        mTvMembersLevel  = (TextView) view.findViewById(R.id.tv_members_level);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlHead.setOnClickListener(this);
        mLlNickName.setOnClickListener(this);
        mLlSex.setOnClickListener(this);
        mLlBirthDay.setOnClickListener(this);
        mTvLogout.setOnClickListener(this);
        // The level listener sits on the text, not on mLayMembersLevel, so only the text opens the
        // level page.
        mTvMembersLevel.setOnClickListener(this);

    }


    private void initData() {

        // The helper is given this directory on external storage for the photo files it creates.
        File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "Examplemart");
        mPhotoHelper = new BGAPhotoHelper(takePhotoDir);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key and the back icon behave alike: both pop with refresh set to "true", and
        // returning true consumes the key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Bundle bundle = new Bundle();
                bundle.putString("refresh", "true");
                popBack(bundle);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view identity against the fields bound in initView.
        if (v == mIvBack) {
            Bundle bundle = new Bundle();
            bundle.putString("refresh", "true");
            popBack(bundle);
        } else if (v == mLlHead) //头像
        {
            showHeadWindow();
        } else if (v == mLlNickName) //昵称
        {
            Bundle bundle = new Bundle();
            // The nickname page always gets a non-null string, empty when no nickname has been
            // loaded yet.
            if (mStrNickName != null) {
                bundle.putString(AppConstants.KEY, mStrNickName);
            } else {
                bundle.putString(AppConstants.KEY, "");
            }
            openPage("modify_nickname", bundle, false);
        } else if (v == mLlSex) //性别
        {
            showModifySexDialog();
        } else if (v == mLlBirthDay) //出生日期
        {
            showBirthDayDialog();
        } else if(v == mTvMembersLevel){//会员等级
            // URL is the net base plus the session and shop ids as query parameters, e.g. base +
            // "/weixin/memberInfo?sessionId=abc&shopId=7".
            startActivity(new Intent(getMyActivity(), JumpHtmlPageActivity.class)
                    .putExtra("web_url", AppConstants.getNetUrl()+"/weixin/memberInfo?sessionId=" + AppConstants.member.getSessionId() + "&shopId="+AppConstants.member.getShopId()));
        } else if(v == mTvLogout){//退出登录
            LogoutUtils.logout(getActivity());
        }
    }


    private void requestData() {
        // No parameters are sent; the URL alone selects the profile call.
        HashMap<String, String> hashMap = new HashMap<>();
        String url = AppConstants.url_person_info;

        HgdApi.getRequestInstance().requestDataNew(mCallbackPersonInfo, hashMap, url, "true");
    }

    private void parserInfoData(String result) {
        // Expects {"success": bool, "data": ...}; "data" is read back as a string and parsed again
        // by Gson into PersonInfoBean. Any exception, such as a missing "success" key, is only
        // printed and the views keep what they showed.
        try {
            JSONObject jb = new JSONObject(result);
            boolean isSuccess = jb.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                // If "data" is JSON null, Gson yields null and refreshData falls back to the
                // cached member.
                mPersonInfoBean = gson.fromJson(jb.getString("data"), PersonInfoBean.class);
                refreshData();
            } else {
                // The shared handler receives the whole response object plus a fallback message
                // for the failure case.
                CommonMethod.handleApiException(getActivity(), jb, "获取个人信息失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private StringCallback mCallbackPersonInfo = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            // Error only shows a toast; the views keep their previous content.
            hideWaitDialog();
            UIUtil.showToast(getActivity(), "获取个人信息失败！");
        }

        @Override
        public void onResponse(String s, int i) {
            hideWaitDialog();
            parserInfoData(s);
        }
    };


    /**
     * 会员等级
     */
    private void requestMembersData() {
        // Skipped without a session id, so the level row keeps whatever visibility it already has.
        if (!TextUtils.isEmpty(AppConstants.member.getSessionId())) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("sessionId", AppConstants.member.getSessionId());
            String url = AppConstants.GET_PLATFORM_MEMBERLEVEL;
            HgdApi.getRequestInstance().requestDataNew(membersListener, hashMap, url, "true");
        }
    }

    /**
     * 会员等级
     */
    private StringCallback membersListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            // Only a network error hides the row; a response with success false or an unparseable
            // body leaves it as it was.
            mLayMembersLevel.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(String s, int i) {
            parseMembersData(s);
        }
    };

    /**
     * 会员等级
     */
    protected void parseMembersData(String response) {
        try {
            JSONObject jb = new JSONObject(response);
            boolean isSuccess = jb.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                // "data" must be an int level; any other type throws and the catch below swallows
                // it silently.
                int num = jb.getInt("data");
                isShowMembers(num);//显示会员等级
            }
        } catch (Exception e) {
        }
    }

    /**
     * 显示会员等级
     */
    private void isShowMembers(int num) {
        // The row becomes visible for any value; 1 to 4 set one of four labels, while any other
        // value, e.g. 5, shows the row with its text unchanged.
        mLayMembersLevel.setVisibility(View.VISIBLE);
        switch (num) {
            case 1://普通会员
                mTvMembersLevel.setText("普通会员");
                break;
            case 2://高级会员
                mTvMembersLevel.setText("高级会员");
                break;
            case 3://超级会员
                mTvMembersLevel.setText("超级会员");
                break;
            case 4://至尊会员
                mTvMembersLevel.setText("至尊会员");
                break;
        }
    }


    private void refreshData() {
        // With server data, fill the views and merge non-empty fields into the cached member;
        // without it, fill the views from the cached member alone.
        if (mPersonInfoBean != null) {
            if (!TextUtils.isEmpty(mPersonInfoBean.getHeader())) {
                GlideUtils.displayCircleImg(mIvHead, mPersonInfoBean.getHeader());
            } else {
                mIvHead.setImageResource(R.drawable.icon);
            }

            if (!TextUtils.isEmpty(mPersonInfoBean.getGender())) {
                // Server gender is shown as sent; an empty value shows the not-set placeholder
                // instead.
                mTvSex.setText("" + mPersonInfoBean.getGender());
            } else {
                mTvSex.setText("未设置");
            }

            if (!TextUtils.isEmpty(mPersonInfoBean.getBirthDate())) {
                mTvBirthDay.setText("" + mPersonInfoBean.getBirthDate());
            } else {
                mTvBirthDay.setText("未设置");
            }

            if (!TextUtils.isEmpty(mPersonInfoBean.getNickName())) {
                // Updated only for a non-empty nickname, so an empty server value keeps any
                // earlier mStrNickName.
                mStrNickName = mPersonInfoBean.getNickName();
                mTvNickName.setText("" + mPersonInfoBean.getNickName());
            } else {
                mTvNickName.setText("未设置");
            }

            Member member = AppConstants.member;
            if (!TextUtils.isEmpty(mPersonInfoBean.getHeader())) {
                member.setHeaderProfile(mPersonInfoBean.getHeader());
            }
            // Gender is merged whenever non-null, even when empty: "女" becomes "female", "男"
            // becomes "male", and anything else, including "", overwrites the cached gender with
            // "".
            if (mPersonInfoBean.getGender() != null) {
                mStrGender = "";
                if ("女".equalsIgnoreCase(mPersonInfoBean.getGender())) {
                    mStrGender = "female";
                } else if ("男".equalsIgnoreCase(mPersonInfoBean.getGender())) {
                    mStrGender = "male";
                } else {
                    mStrGender = "";
                }
                member.setGender(mStrGender);
            }
            // Birthday and nickname are merged only when non-empty, so blanks on the server never
            // erase cached values.
            if (!TextUtils.isEmpty(mPersonInfoBean.getBirthDate())) {
                member.setBirthday(mPersonInfoBean.getBirthDate());
            }
            if (!TextUtils.isEmpty(mPersonInfoBean.getNickName())) {
                member.setNickName(mPersonInfoBean.getNickName());
            }
            // Persists the merged member, then assigns the same object back to the shared field.
            new MemberDao().add(member);
            AppConstants.member = member;
        } else {
            Member member = AppConstants.member;
            // Without a cached member nothing is filled and the views keep their layout defaults.
            if (member == null) {
                return;
            }
            // Unlike the server branch, this sets mStrNickName even when the cached nickname is
            // null or empty.
            mStrNickName = member.getNickName();
            if (!TextUtils.isEmpty(member.getHeaderProfile())) {
                GlideUtils.displayCircleImg(mIvHead, member.getHeaderProfile());
            } else {
                mIvHead.setImageResource(R.drawable.icon);
            }
            if (member.getNickName() != null && !TextUtils.isEmpty(member.getNickName())) {
                mTvNickName.setText(member.getNickName());
            } else {
                mTvNickName.setText("请设置昵称");
            }
            // "female" shows the female label and any other non-empty value, e.g. "male", the male
            // label; an empty gender leaves both the text and mStrGender untouched.
            if (!TextUtils.isEmpty(member.getGender())) {
                mStrGender = member.getGender();
                if (member.getGender().equals("female")) {
                    mTvSex.setText("女");
                } else {
                    mTvSex.setText("男");
                }
            }
            if (member.getBirthday() != null && !TextUtils.isEmpty(member.getBirthday())) {
                mTvBirthDay.setText(member.getBirthday());
            } else {
                mTvBirthDay.setText("请设置生日");
            }
        }
    }

    private void showHeadWindow() {
        // The callback is attached after show(); position 0 starts the camera, 1 the gallery, and
        // any other position does nothing.
        ChooseHeadDialog headDialog = new ChooseHeadDialog(getMyActivity());
        headDialog.setCancelable(true);
        headDialog.setCanceledOnTouchOutside(true);
        headDialog.show();
        headDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int position) {
                switch (position) {
                    case 0:
                        takePhoto();
                        break;
                    case 1:
                        choosePhoto();
                        break;
                }
            }
        });
    }

    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_CHOOSE_PHOTO)
    public void choosePhoto() {
        // The gallery path needs read and write storage; the chosen image comes back under
        // REQUEST_CODE_CHOOSE_PHOTO.
        String[] perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            Intent chooseFromGalleryIntent = mPhotoHelper.getChooseSystemGalleryIntent();

            startActivityForResult(chooseFromGalleryIntent, REQUEST_CODE_CHOOSE_PHOTO);
        } else {
            // When not granted, the shared preference check keyed "STORAGE_PERMISSION" decides
            // between an explanation dialog that can request the permissions and a toast pointing
            // to system settings.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {

                String desc = getString(R.string.storage_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", desc, "确定", "拒绝",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogInterface, int i) {
                                // Requests under REQUEST_CODE_PERMISSION_CHOOSE_PHOTO, the code
                                // named by the annotation on this method; perms is effectively
                                // final, so the anonymous listener can capture it.
                                EasyPermissions.requestPermissions(MemberPersonalInfoFragment.this,
                                        getResources().getString(R.string.storage_permission_denied),
                                        REQUEST_CODE_PERMISSION_CHOOSE_PHOTO, perms);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogInterface, int i) {
                                // Refusing the dialog only shows the settings hint; no request is
                                // made.
                                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置存储权限");
                            }
                        }
                ).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置存储权限");
            }
        }
    }

    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_TAKE_PHOTO)
    public void takePhoto() {
        // The camera path also needs CAMERA besides storage, and the photo comes back under
        // REQUEST_CODE_TAKE_PHOTO.
        String[] perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            try {
                Intent intent = mPhotoHelper.getTakePhotoIntent();
                startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
            } catch (Exception e) {
                LoggerUtil.d(TAG, Log.getStackTraceString(e));
                UIUtil.showToast(R.string.photopicker_msg_no_camera);
            }
        } else {
            // Same flow as choosePhoto, with its own preference key and the camera-and-storage
            // hint text.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CAMERA_PERMISSION")) {
                String desc = getString(R.string.camera_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", desc, "确定", "拒绝",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogInterface, int i) {
                                EasyPermissions.requestPermissions(MemberPersonalInfoFragment.this,
                                        getResources().getString(R.string.camera_permission_denied),
                                        REQUEST_CODE_PERMISSION_TAKE_PHOTO, perms);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogInterface, int i) {
                                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置相机及存储权限");
                            }
                        }
                ).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置相机及存储权限");
            }
        }
    }


    /**
     * Returns true to mean stop: no network or no crop file yet; otherwise it fills
     * mAllImageSelect with the single crop image and returns false.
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
        // Image gets the crop path, the crop file name and 0L as its third value.
        mAllImageSelect.add(new Image(mPhotoHelper.getCropFilePath(), mPhotoHelper.getCropFileName(), 0L));
        return false;
    }

    /**
     * The wait dialog is shown only after the checks pass; every failure path of the upload and
     * modify callbacks hides it again.
     */
    private void handleHeadPortraitUpload() {
        if (prepareForUpload()) return;
        showWaitDialog();
        PicturesAsyncTask pictureTask = new PicturesAsyncTask(getMyActivity(), mAllImageSelect);
        pictureTask.setCallBack(new MyBaseCallBack() {
            @Override
            public void callBack(Object o) {
                // The task hands back an Object that is cast unchecked to the list of encoded
                // request beans.
                List<UploadPicsRequestBean> listFile = (List<UploadPicsRequestBean>) o;
                requestUploadPics(listFile);
            }
        });
        pictureTask.execute();
    }

    private void requestUploadPics(List<UploadPicsRequestBean> listFile) {
        String url = AppConstants.upload_base64;
        Gson gson = new Gson();
        // The whole list goes as one JSON array body to the base64 upload endpoint.
        String jsonImg = gson.toJson(listFile);
        HgdApi.getRequestInstance().requestDataWithPic(mCallbackUploadPics, jsonImg, url, "false");
    }

    private StringCallback mCallbackUploadPics = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
            UIUtil.showToast("上传图片失败");
        }

        @Override
        public void onResponse(String s, int i) {
            parseUploadPics(s);
        }
    };

    private void parseUploadPics(String result) {
        try {
            JSONObject jb = new JSONObject(result);
            boolean isSuccess = jb.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                // Expects the uploaded images under "items"; only the first is used.
                List<UploadPicsBean> list = gson.fromJson(jb.getString("items"), new TypeToken<List<UploadPicsBean>>() {
                }.getType());
                handelPicsUUID(list);
            } else {
                hideWaitDialog();
                String message = "";
                if (jb.has("message")) {
                    message = jb.getString("message");
                }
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


    private void handelPicsUUID(List<UploadPicsBean> list) {
        // An empty list throws IndexOutOfBoundsException here, which parseUploadPics catches to
        // hide the dialog and show the failure toast.
        mLongImgId = list.get(0).getId();
        requestModifyHead();
    }

    private void requestModifyHead() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Option uses the enum constant's string form; the id goes as a decimal string, e.g. 1234
        // becomes "1234".
        hashMap.put("option", PersonModify.HEADER.toString());
        hashMap.put("headerId", "" + mLongImgId);
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackShopModify, hashMap, AppConstants.url_person_modify, "normal");
    }

    private StringCallback mStringCallbackShopModify = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
        }

        @Override
        public void onResponse(String s, int i) {
            hideWaitDialog();
            parserShopModify(s);
        }
    };

    private void parserShopModify(String result) {
        try {
            JSONObject jb = new JSONObject(result);
            if (jb.getBoolean("success")) {
                // Shows the local crop file, not a server URL; the cached member's header is
                // refreshed only by the next requestData.
                BGAImage.display(mIvHead, R.drawable.default_list_fail, mPhotoHelper.getCropFilePath(), BGABaseAdapterUtil.dp2px(50.0F));
                UIUtil.showToast("头像修改成功");
            } else {
                String message = "";
                if (jb.has("message")) {
                    message = jb.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("个人资料修改失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("个人资料修改失败，请重试");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the helper's paths so onActivityCreated can restore them if the fragment is
        // recreated.
        BGAPhotoHelper.onSaveInstanceState(mPhotoHelper, outState);
    }

    private void showBirthDayDialog() {
        BirthDaySelectDialog birthDayDialog = new BirthDaySelectDialog(getMyActivity());
        birthDayDialog.setCancelable(true);
        birthDayDialog.setCanceledOnTouchOutside(true);
        birthDayDialog.show();
        birthDayDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object object) {
                // Only a String result is acted on; it is stored first because parserModifyBirth
                // reads mStrBirthDay later.
                if (object instanceof String) {
                    String birthDay = (String) object;
                    mStrBirthDay = birthDay;
                    requestModifyBirth();
                }
            }
        });
    }

    private void showModifySexDialog() {
        MemberSexModifyDialog sexDialog = new MemberSexModifyDialog(getMyActivity());
        sexDialog.setCancelable(true);
        sexDialog.setCanceledOnTouchOutside(true);
        sexDialog.show();
        sexDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object object) {
                if (object instanceof String) {
                    String sex = (String) object;
                    // Set before the request, so the field already holds the picked value even if
                    // the server then rejects it.
                    mStrGender = sex;
                    requestModifySex(sex);
                }
            }
        });
    }

    private void requestModifyBirth() {
        showWaitDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("option", PersonModify.BIRTHDATE.toString());
        // Sends the dialog's string as is; its format is whatever BirthDaySelectDialog produces.
        hashMap.put("birthDate", mStrBirthDay);
        HgdApi.getRequestInstance().requestDataNew(modifyBirthListener, hashMap, AppConstants.url_person_modify, "true");
    }

    private StringCallback modifyBirthListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
        }

        @Override
        public void onResponse(String s, int i) {
            hideWaitDialog();
            parserModifyBirth(s);
        }
    };

    private void parserModifyBirth(String result) {
        try {
            JSONObject jb = new JSONObject(result);
            boolean isSuccess = jb.getBoolean("success");
            if (isSuccess) {
                UIUtil.showToast(getActivity(), "修改生日成功");
                // On success the view, the cached member and the database are updated together.
                mTvBirthDay.setText("" + mStrBirthDay);
                AppConstants.member.setBirthday(mStrBirthDay);
                new MemberDao().add(AppConstants.member);
            } else {
                String message = "";
                if (jb.has("message")) {
                    message = jb.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("个人资料修改失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("个人资料修改失败，请重试");
        }
    }

    private void requestModifySex(String sex) {
        HashMap<String, String> hashMap = new HashMap<>();
        // Same modify endpoint as birthday and header, told apart by the option value.
        hashMap.put("option", PersonModify.GENDER.toString());
        hashMap.put("gender", sex);
        HgdApi.getRequestInstance().requestDataNew(mScModify, hashMap, AppConstants.url_person_modify, "true");
    }

    private StringCallback mScModify = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
            UIUtil.showToast(getActivity(), "修改失败");
        }

        @Override
        public void onResponse(String s, int i) {
            hideWaitDialog();
            parserQueryData(s);
        }
    };

    private void parserQueryData(String result) {
        try {
            JSONObject jb = new JSONObject(result);
            boolean isSuccess = jb.getBoolean("success");
            if (isSuccess) {
                UIUtil.showToast(getActivity(), "修改成功");
                // "male" shows the male label and any other value the female label, e.g. "female"
                // gives the female label.
                mTvSex.setText(mStrGender.equals("male") ? "男" : "女");
                AppConstants.member.setGender(mStrGender);
                new MemberDao().add(AppConstants.member);
            } else {
                String message = "";
                if (jb.has("message")) {
                    message = jb.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("个人资料修改失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("个人资料修改失败，请重试");
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Chain of results: a gallery or camera result opens a 200x200 crop, and a successful crop
        // starts the upload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
                try {
                    // A null data intent throws inside this try as well, so it ends in the same
                    // cleanup and crop-unsupported toast.
                    startActivityForResult(mPhotoHelper.getCropIntent(BGAPhotoHelper.getFilePathFromUri(data.getData()), 200, 200), REQUEST_CODE_CROP);
                } catch (Exception e) {
                    mPhotoHelper.deleteCropFile();
                    UIUtil.showToast(R.string.bga_pp_not_support_crop);
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                try {
                    startActivityForResult(mPhotoHelper.getCropIntent(mPhotoHelper.getCameraFilePath(), 200, 200), REQUEST_CODE_CROP);
                } catch (Exception e) {
                    // Both temp files are removed because the camera file already exists and a
                    // crop file may have been prepared.
                    mPhotoHelper.deleteCameraFile();
                    mPhotoHelper.deleteCropFile();
                    UIUtil.showToast(R.string.bga_pp_not_support_crop);
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_CODE_CROP) {
                handleHeadPortraitUpload();
            }
        } else if (requestCode == REQUEST_CODE_CROP) {
            mPhotoHelper.deleteCameraFile();
            mPhotoHelper.deleteCropFile();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded so EasyPermissions can report back through this fragment's
        // PermissionCallbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A grant is only logged here; the annotation on the photo methods names the code each one
        // belongs to.
        LoggerUtil.log("onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (perms.get(0).equals(Manifest.permission.CAMERA)) {
            //没有授权
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        // Any caller asking this fragment for a rationale gets false; the explanation dialogs
        // above are driven by the preference check instead.
        return false;
    }

}
