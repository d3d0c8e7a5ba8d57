/*
 * Runs a shop registration form: the phone gets a captcha and token, the user fills in shop
 * details, a location returned from the address picker, three document photos and shop photos, and
 * submit sends everything as one signed request. Each photo goes from a picker through
 * watermarking or cropping into PicturesAsyncTask, then a base64 upload whose reply is routed by
 * the shared mStrPicCode to the right uid field and list. Per-type temp lists become committed
 * lists only after their upload succeeds, and validation reads the committed lists. A captcha send
 * must succeed before submit, because it supplies the required token.
 */
package com.valratia.ui.my;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.UploadPicType;
import com.valratia.bean.UploadPicsBean;
import com.valratia.bean.UploadPicsRequestBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.BaseDialog;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.MyBaseCallBack;
import com.valratia.handler.PicturesAsyncTask;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.pay.weixin.MD5;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.BitmapUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.ImageUtils;
import com.valratia.utils.JniUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.ClearEditText;
import com.valratia.view.NoScrollGridView;
import com.valratia.view.photopickup.Image;
import com.valratia.view.photopickup.SelectModel;
import com.valratia.view.photopickup.intent.PhotoPickerIntent;
import com.valratia.view.photopickup.intent.PhotoPreviewIntent;
import com.valratia.view.photopickup.util.BGAPhotoHelper;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * The flow spans several asynchronous steps (picker results, background upload tasks, network
 * callbacks), each returning to a different method. Those methods talk to each other only through
 * the fields below, chiefly the image lists, the uid strings, mStrToken and mStrPicCode.
 */
public class AddRoleXinFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private final static String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    /**
     * Activity request codes that onActivityResult matches to tell which picker, preview or crop
     * screen returned. They must differ from each other and from UCrop.REQUEST_CROP, which is a
     * case label in the same switch.
     */
    private final int REQUEST_SHOP_CAMERA_CODE = 20;
    private final int REQUEST_SHOP_PREVIEW_CODE = 10;
    private final int REQUEST_BUSINESS_LICENSE_CODE = 30;
    private final int REQUEST_ID_CARD_POSITIVE_CODE = 40;
    private final int REQUEST_ID_CARD_NEGATIVE_CODE = 50;
    private static final String TAG = "AddRoleXinFragment";

    private final int SHOP_PICS = 124;
    private final int BUSINESS_LICENSE_PICS = 125;
    private final int ID_CARD_POSITIVE_PICS = 126;
    private final int ID_CARD_NEGATIVE_PICS = 127;
    /**
     * Grid entry and index from the last tap, kept in fields so showShopAlbum takes no arguments
     * and can still be run again after the storage permission is granted.
     */
    private Image mStrPics;
    private int mIntPosition;

    private String mStrPhone;
    private String mStrCaptcha;
    private String mStrPassword;
    private String mStrShopName;
    private String mStrContactName;
    private String mStrLocationNotes;
    private String mStrHouseNumber;
    private String mStrSalesNo;
    private String mStrShopImgUid;
    /**
     * Rebuilt by prepareForRegister on every submit attempt and flattened into mStrShopImgUid.
     */
    private StringBuilder mSbShopImgUid;
    /**
     * Server uids of the uploaded license and card images, set by handelSinglePicsUUID only after
     * each upload succeeds. requestRegister sends an empty string for any that is still unset.
     */
    private String mStrBusinessLicenseImgUid;
    private String mStrCardFrontImgUid;
    private String mStrCardBackImgUid;
    /**
     * Filled only by onDataReset; prepareForRegister refuses to submit until both are non-empty.
     */
    private String mStrLongitude;
    private String mStrLatitude;
    /**
     * Comes from a successful captcha send. prepareForRegister treats an empty token as no captcha
     * requested, and requestRegister sends it together with the typed code.
     */
    private String mStrToken;
    private String mStrShopAddress;//用来判断用哪个地址，默认用详细地址，如果详细地址为空，用默认地址
    private String mStrAdCode;
    /**
     * Picture type of the upload in progress. The picker branches set it and handelSinglePicsUUID
     * routes the returned uid by it. The upload methods capture it at start and write it back
     * before parsing, so routing uses the value set when that upload began.
     */
    private String mStrPicCode;

    private long mLongStartLoginTime;
    private long mLongEndLoginTime;

    private ImageView mIvBack;
    private TextView mTvPhone;
    private ClearEditText mEtCaptcha;
    private TextView mTvGetCaptcha;
    private ClearEditText mEtPassword;
    private TextView mTvPasswordHint;
    private ClearEditText mEtShopName;
    private ClearEditText mEtContactName;
    private LinearLayout mLlSelectAddress;
    private TextView mTvLocationNotes;
    private ClearEditText mEtHouseNumber;
    private ClearEditText mEtSalesNo;
    private LinearLayout mLlBusinessLicense;
    private ImageView mIvBusinessLicense;
    private LinearLayout mLlCardPositive;
    private ImageView mIvCardPositive;
    private LinearLayout mLlCardNegative;
    private ImageView mIvCardNegative;
    private NoScrollGridView mGridView;
    private TextView mTvSubmit;
    private CheckBox mCbAgreement;
    /**
     * Mirrors the agreement checkbox through its listener; submit is refused while it is false.
     */
    private boolean mIsSelectAgreement;
    private GridAdapter gridAdapter;
    private TextView mTvAgreement;

    /**
     * Backs the photo grid: the uploaded shop photos followed by one placeholder entry whose path
     * is "000000". The adapter draws that entry as the add tile, and tapping it opens the picker.
     */
    private ArrayList<Image> mImageShopImagesWithBlank = new ArrayList<>();
    /**
     * Holds the single cropped shop photo while it uploads. handelSinglePicsUUID stamps the
     * returned uid on it and passes it to loadAdapter, which appends a placeholder to this same
     * list.
     */
    private ArrayList<Image> mListImageLocal = new ArrayList<>();
    /**
     * Real shop photos only, with no placeholder. prepareForRegister requires at least one and
     * joins their uids for the request.
     */
    private ArrayList<Image> mImageShopImagesNew = new ArrayList<>();
    /**
     * Each card side and the license has two lists. The temp list is filled from the picker and
     * then replaced by the watermarked copy. The committed list is filled by the handle methods
     * only after the upload succeeds; it is what the picker preselects and what prepareForRegister
     * checks.
     */
    private ArrayList<Image> mIDCardNegativeTempImages = new ArrayList<>();
    private ArrayList<Image> mIDCardNegativeImages = new ArrayList<>();
    private ArrayList<Image> mIDCardPositiveTempImages = new ArrayList<>();
    private ArrayList<Image> mIDCardPositiveImages = new ArrayList<>();
    private ArrayList<Image> mImageBusinessLicenseTempImages = new ArrayList<>();
    private ArrayList<Image> mImageBusinessLicenseImages = new ArrayList<>();
    private ArrayList<Image> mAllImageSelect = new ArrayList<>();
    /**
     * Gate read by startRetryTimer. It is set only when a token arrives and cleared on every
     * failure path, so startRetryTimer schedules nothing further after a failed send.
     */
    private boolean isTimerStart = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_role_xin, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Also reapplied in onHiddenChanged, because hide and show do not run onViewCreated again.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getActivity());
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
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
        // Order matters. initBundleData fills mStrPhone before initData shows it, and initView
        // must find the views before initListener and initData use them.
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    private void initBundleData() {
        Bundle data = getArguments();
        // The phone arrives only through the arguments. Without the "phone" key, mTvPhone stays
        // empty and both the captcha check and the submit check reject it.
        if (data != null && data.containsKey("phone"))
            mStrPhone = data.getString("phone");
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);

        mTvPhone = view.findViewById(R.id.tv_phone);
        mEtCaptcha = view.findViewById(R.id.et_captcha);
        mTvGetCaptcha = view.findViewById(R.id.tv_send_code);
        mEtPassword = view.findViewById(R.id.et_password);
        mTvPasswordHint = view.findViewById(R.id.tv_password_hint);
        mEtShopName = view.findViewById(R.id.et_shop_name);
        mEtContactName = view.findViewById(R.id.et_contact_name);
        mLlSelectAddress = view.findViewById(R.id.ll_select_address);
        mTvLocationNotes = view.findViewById(R.id.tv_location_note);
        mEtHouseNumber = view.findViewById(R.id.et_house_number);
        mEtSalesNo = view.findViewById(R.id.et_sales_no);
        mTvAgreement = view.findViewById(R.id.tv_agreement);
        mLlBusinessLicense = view.findViewById(R.id.ll_business_license);
        mIvBusinessLicense = view.findViewById(R.id.iv_business_license);
        mLlCardPositive = view.findViewById(R.id.ll_identity_card_positive);
        mIvCardPositive = view.findViewById(R.id.iv_identity_card_positive);
        mLlCardNegative = view.findViewById(R.id.ll_identity_card_negative);
        mIvCardNegative = view.findViewById(R.id.iv_identity_card_negative);
        mGridView = view.findViewById(R.id.gv_pics);
        mTvSubmit = view.findViewById(R.id.tv_submit);
        mCbAgreement = view.findViewById(R.id.cb_agreement);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvGetCaptcha.setOnClickListener(this);
        mLlBusinessLicense.setOnClickListener(this);
        mLlCardPositive.setOnClickListener(this);
        mLlCardNegative.setOnClickListener(this);
        mLlSelectAddress.setOnClickListener(this);
        mTvAgreement.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);

        mCbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mIsSelectAgreement = true;
                } else {
                    mIsSelectAgreement = false;
                }
            }
        });
    }

    private void initData() {
        if (!TextUtils.isEmpty(mStrPhone)) {
            mTvPhone.setText(mStrPhone);
        }

        mLongStartLoginTime = System.currentTimeMillis();
        mIsSelectAgreement = false;

        // Three columns, so a full grid of five photos takes two rows.
        mGridView.setNumColumns(3);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The entry and index are saved before the permission check, so showShopAlbum can
                // read them if it runs later after a grant.
                mStrPics = (Image) parent.getItemAtPosition(position);
                mIntPosition = position;
                hideKeyBoard();
                showShopAlbum();

            }
        });
        // The grid starts with only the placeholder, so the first tap always goes to the picker.
        mImageShopImagesWithBlank.add(new Image("000000", "+", 0));
        gridAdapter = new GridAdapter(mImageShopImagesWithBlank);
        mGridView.setAdapter(gridAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_send_code:
                handleCaptcha();
                break;
            case R.id.ll_business_license:
                showBusinessLicenseAlbum();
                break;
            case R.id.ll_identity_card_positive:
                showIdCardPositiveAlbum();
                break;
            case R.id.ll_identity_card_negative:
                showIdCardNegativeAlbum();
                break;
            case R.id.ll_select_address:
                // Opens the address picker with a fixed city and registerType 1. The chosen
                // location comes back into this fragment through onDataReset.
                Bundle bundle = new Bundle();
                bundle.putString("city", "杭州");
                bundle.putInt("registerType", 1);
                openPage("register_select_address", bundle, true);
                break;
            case R.id.tv_agreement:
                openPage("seller_protocol", null, false);
                break;
            case R.id.tv_submit:
                handleRegister();
                break;
        }
    }

    /**
     * Asks whether this mobile already has a password, using type registerShop. It runs
     * prepareForCaptcha again, which also reloads mStrPhone from the view. mScHasPassword ignores
     * errors, so a failed call leaves the password field as it was.
     */
    private void requestHasPassword() {
        if (prepareForCaptcha()) {
            return;
        }
        HashMap<String, String> maps = new HashMap<>();
        maps.put("mobile", mStrPhone);
        maps.put("type", "registerShop");
        HgdApi.getRequestInstance().requestDataNew(mScHasPassword, maps, AppConstants.login_has_password, "false");
    }

    /**
     * A true success flag hides the password input and shows the hint; false shows the input. Both
     * branches clear the typed text and mStrPassword. When the input is hidden, its cleared text
     * makes prepareForRegister read an empty password, so requestRegister sends none.
     */
    private void parserHasPassword(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.getBoolean("success")) {
                mEtPassword.setVisibility(View.GONE);
                mTvPasswordHint.setVisibility(View.VISIBLE);
                mEtPassword.setText("");
                mStrPassword = "";
            } else {
                mEtPassword.setVisibility(View.VISIBLE);
                mTvPasswordHint.setVisibility(View.GONE);
                mEtPassword.setText("");
                mStrPassword = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the caller must stop, after showing a toast. That happens with no network,
     * an empty phone, or a length outside 7 to 14 characters inclusive: 6 fails, 7 and 14 pass, 15
     * fails. It also reloads mStrPhone from the text view, so later requests use the displayed
     * number.
     */
    private boolean prepareForCaptcha() {
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }
        mStrPhone = mTvPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mStrPhone)) {
            UIUtil.showToast(R.string.phone_not_null);
            return true;
        }
        if (mStrPhone.length() < 7 || mStrPhone.length() > 14) {
            UIUtil.showToast(getActivity(), "请输入正确的手机号码");
            return true;
        }
        return false;
    }

    /**
     * Builds and signs the send-captcha request. The wait dialog shown here is hidden by
     * mStringCallbackGetCaptcha on both success and error.
     */
    private void handleCaptcha() {
        if (prepareForCaptcha()) {
            return;
        }
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "register");
        map.put("mobile", mStrPhone);
        map.put("memberType", "shop");
        map.put("registerType", "2");
        JniUtils jniUtils = new JniUtils();
        String deviceId = CommonMethod.getUniquePsuedoID();
        // When the id is longer than nine characters, only the part after the first nine is used;
        // a 20-character id leaves its last 11. Shorter ids are used whole. The same trimmed id
        // goes into the signed key and the deviceid field, and requestRegister derives it the same
        // way.
        if (deviceId.length() > 9) {
            deviceId = deviceId.substring(9, deviceId.length());
        }
        // The key joins the trimmed id, the phone and a ten-digit stamp down to the hour, so the
        // key changes each hour. The bytes from signByKey are Base64-encoded with NO_WRAP so the
        // value holds no line breaks.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH");
        String key = deviceId + mStrPhone + format.format(new Date());
        String signStrr = Base64.encodeToString(jniUtils.signByKey(key.getBytes()), Base64.NO_WRAP);
        map.put("sign", signStrr);
        map.put("deviceid", deviceId);
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackGetCaptcha, map, AppConstants.send_captcha, "false");
    }

    /**
     * Only a success reply carrying data.token starts the countdown and the password query. A
     * success without a token, a failure reply and a parse exception all turn the button into a
     * retry button that calls handleCaptcha.
     */
    private void parserGetCaptcha(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.getBoolean("success")) {
                JSONObject data = object.getJSONObject("data");
                if (data.has("token")) {
                    mStrToken = data.getString("token");
                    isTimerStart = true;
                    // The countdown state lives in the button text. updateTimerTv parses the
                    // number before "S" on every tick, so this text must begin with the seconds
                    // followed by S. Removing the listener stops a second send while counting.
                    mTvGetCaptcha.setText("60S 已发送");
                    mTvGetCaptcha.setOnClickListener(null);
                    startRetryTimer();
                    // The password query runs only after a token has arrived for the number shown.
                    requestHasPassword();//获取用户是否有密码
                } else {
                    isTimerStart = false;
                    mTvGetCaptcha.setText("  重试  ");
                    mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleCaptcha();
                        }
                    });
                }
            } else {
                // A non-empty server message is shown as the toast; otherwise a fixed failure text
                // is used.
                String message = "";
                if (object.has("message")) {
                    message = object.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("获取验证码失败");
                }
                isTimerStart = false;
                mTvGetCaptcha.setText("  重试  ");
                mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleCaptcha();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            isTimerStart = false;
            mTvGetCaptcha.setText("  重试  ");
            mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCaptcha();
                }
            });
        }
    }

    /**
     * Schedules one tick a second later on the button's message queue. Each tick schedules the
     * next through updateTimerTv, so the loop runs only while isTimerStart stays true and the text
     * still holds a number.
     */
    private void startRetryTimer() {
        if (!isTimerStart) {
            return;
        }
        mTvGetCaptcha.postDelayed(() -> updateTimerTv(), 1 * 1000);
    }

    /**
     * Each tick parses the digits before the first "S" and writes one less. For example, "60S 已发送"
     * gives index 2, number 60 and new text "59S 已发送". After "1S" the next tick shows the retry
     * text and restores a click listener, so a full countdown is 60 ticks. The retry text has no
     * S, so a stray tick returns at the index check. A number that fails to parse leaves num at 0,
     * which also ends in retry.
     */
    private void updateTimerTv() {
        // Returns early when isActivityFinished reports true, which ends the loop without
        // scheduling another tick.
        if (isActivityFinished()) {
            return;
        }
        String tv_text = mTvGetCaptcha.getText().toString();
        if (TextUtils.isEmpty(tv_text)) {
            return;
        }
        int pos = tv_text.indexOf("S");
        if (pos <= 0) {
            return;
        }
        int num = 0;
        try {
            String sText = tv_text.substring(0, pos);
            num = Integer.parseInt(sText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (num <= 1) {
            mTvGetCaptcha.setText("  重试  ");
            mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCaptcha();
                }
            });
        } else {
            mTvGetCaptcha.setText((num - 1) + "S 已发送");
            startRetryTimer();
        }
    }

    @Override
    protected void onDataReset(Bundle data) {
        super.onDataReset(data);
        if (data != null) {
            if (data.containsKey("adCode"))
                mStrAdCode = data.getString("adCode");
            if (data.containsKey("locationNotes"))
                mStrLocationNotes = data.getString("locationNotes");
            // The map picker (register_select_address) names the place "communityName".
            if (data.containsKey("communityName"))
                mStrLocationNotes = data.getString("communityName");
            if (data.containsKey("address"))
                mStrShopAddress = data.getString("address");
            if (data.containsKey("longitude"))
                mStrLongitude = data.getString("longitude");
            if (data.containsKey("latitude"))
                mStrLatitude = data.getString("latitude");
            if (!TextUtils.isEmpty(mStrLocationNotes)) {
                mTvLocationNotes.setText(mStrLocationNotes);
            }
        }
    }

    @AfterPermissionGranted(BUSINESS_LICENSE_PICS)
    private void showBusinessLicenseAlbum() {
        if (EasyPermissions.hasPermissions(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PhotoPickerIntent intent = new PhotoPickerIntent(getMyActivity());
            intent.setSelectModel(SelectModel.SINGLE);
            intent.setShowCamera(true);
            intent.setSelectedImages(mImageBusinessLicenseImages);
            startActivityForResult(intent, REQUEST_BUSINESS_LICENSE_CODE);
        } else {
            EasyPermissions.requestPermissions(this, "请开起存储空间权限，以正常使用", BUSINESS_LICENSE_PICS, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @AfterPermissionGranted(ID_CARD_POSITIVE_PICS)
    private void showIdCardPositiveAlbum() {
        if (EasyPermissions.hasPermissions(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PhotoPickerIntent intent = new PhotoPickerIntent(getMyActivity());
            intent.setSelectModel(SelectModel.SINGLE);
            intent.setShowCamera(true);
            intent.setSelectedImages(mIDCardPositiveImages);
            startActivityForResult(intent, REQUEST_ID_CARD_POSITIVE_CODE);
        } else {
            EasyPermissions.requestPermissions(this, "请开起存储空间权限，以正常使用", ID_CARD_POSITIVE_PICS, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @AfterPermissionGranted(ID_CARD_NEGATIVE_PICS)
    private void showIdCardNegativeAlbum() {
        if (EasyPermissions.hasPermissions(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PhotoPickerIntent intent = new PhotoPickerIntent(getMyActivity());
            intent.setSelectModel(SelectModel.SINGLE);
            intent.setShowCamera(true);
            intent.setSelectedImages(mIDCardNegativeImages);
            startActivityForResult(intent, REQUEST_ID_CARD_NEGATIVE_CODE);
        } else {
            EasyPermissions.requestPermissions(this, "请开起存储空间权限，以正常使用", ID_CARD_NEGATIVE_PICS, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @AfterPermissionGranted(SHOP_PICS)
    private void showShopAlbum() {
        if (EasyPermissions.hasPermissions(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            toShopAlbum(mStrPics, mIntPosition);
        } else {
            EasyPermissions.requestPermissions(this, "请开起存储空间，以正常使用", SHOP_PICS, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    private void toShopAlbum(Image path, int mPosition) {
        // A tap on the placeholder opens the picker with a total of 5 and the grid list
        // preselected. A tap on a real photo opens the preview at the tapped index. That index is
        // valid because the preview gets the exact list the grid adapter reads.
        if ("000000".equals(path.getPath())) {
            PhotoPickerIntent intent = new PhotoPickerIntent(getMyActivity());
            intent.setSelectModel(SelectModel.SINGLE);
            intent.setShowCamera(true);
            intent.setMaxTotal(5);
            intent.setSelectedImages(mImageShopImagesWithBlank);
            startActivityForResult(intent, REQUEST_SHOP_CAMERA_CODE);
        } else {
            PhotoPreviewIntent intent = new PhotoPreviewIntent(getMyActivity());
            intent.setCurrentItem(mPosition);
            intent.setPhotoImages(mImageShopImagesWithBlank);
            startActivityForResult(intent, REQUEST_SHOP_PREVIEW_CODE);
        }
    }

    private void hideKeyBoard() {
        // 隐藏键盘
        if (getMyActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    getMyActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getMyActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code returns here and changes nothing, so earlier images and uploads
        // stay as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_SHOP_PREVIEW_CODE:
                // The preview returns the list the user kept. Both grid lists are cleared first,
                // so loadAdapter rebuilds them from that result alone instead of adding to the old
                // ones.
                ArrayList<Image> listExtra = (ArrayList<Image>) data.getSerializableExtra("preview_result");
                Log.d(TAG, "ListExtra: ListExtra = [" + listExtra.size());
                mImageShopImagesWithBlank.clear();
                mImageShopImagesNew.clear();
                loadAdapter(listExtra);
                break;
            case REQUEST_SHOP_CAMERA_CODE:
                // Only the first selected photo is cropped. Its upload starts later in
                // handleCropResult, when the crop screen returns under UCrop.REQUEST_CROP.
                ArrayList<Image> list = (ArrayList<Image>) data.getSerializableExtra("select_result");
                Log.d(TAG, "list.size()=" + list.size());
                if (list != null && list.size() > 0) {

                    startCrop(BGAPhotoHelper.createFileUri(new File(list.get(0).getPath())));
                }
                break;
            case REQUEST_BUSINESS_LICENSE_CODE:
                // The picked image is decoded, stamped with the ic_water resource by WaterMask,
                // and saved to the album under a time-stamped name; the saved copy then replaces
                // the pick in the temp list. mStrPicCode is set before the upload because
                // handleSingleUploadPic captures it at the start.
                mImageBusinessLicenseTempImages = (ArrayList<Image>) data.getSerializableExtra("select_result");
                mStrPicCode = UploadPicType.BUSINESS.toString();
                //增加水印
                Bitmap file = BitmapUtils.decodeFile(mImageBusinessLicenseTempImages.get(0).getPath(), null);
                Bitmap logoBitmap = BitmapFactory.decodeResource(getMyActivity().getResources(), R.mipmap.ic_water);
                Bitmap bitmap = BitmapUtils.WaterMask(getMyActivity(), file, logoBitmap);
                // A null result from WaterMask ends this branch with a toast and no upload. The
                // committed list and uid from any earlier pick stay untouched.
                if (bitmap == null) {
                    UIUtil.showToast("请先选择营业执照图片");
                    break;
                }
                // The 14-digit stamp is precise to the second; the file name becomes Business_
                // plus those digits plus .png.
                SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
                String date = sf.format(new Date());
                String name = "Business_" + date + ".png";
                // The returned map is read by its FilePath and FileName keys, which become the
                // path and name of the Image that is uploaded and later shown.
                HashMap<String, String> fileMap = ImageUtils.save2AlbumPath(getMyActivity(), bitmap, name);
                mImageBusinessLicenseTempImages.clear();
                mImageBusinessLicenseTempImages.add(new Image(fileMap.get("FilePath"), fileMap.get("FileName"), 0));
                handleSingleUploadPic(mImageBusinessLicenseTempImages);
                break;
            case REQUEST_ID_CARD_POSITIVE_CODE:
                // Same decode, watermark, save and upload steps as the license branch, tagged
                // CARD_FRONT and saved with a CARD_FRONT_ prefix.
                mIDCardPositiveTempImages = (ArrayList<Image>) data.getSerializableExtra("select_result");
                mStrPicCode = UploadPicType.CARD_FRONT.toString();
                //增加水印
                Bitmap cardFrontBitmap = BitmapUtils.decodeFile(mIDCardPositiveTempImages.get(0).getPath(), null);
                Bitmap cardFrontWatermarkBitmap = BitmapFactory.decodeResource(getMyActivity().getResources(), R.mipmap.ic_water);
                Bitmap cardFrontBitmapwm = BitmapUtils.WaterMask(getMyActivity(), cardFrontBitmap, cardFrontWatermarkBitmap);
                if (cardFrontBitmapwm == null) {
                    UIUtil.showToast("请先选择身份证正面图片");
                    break;
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                String dateFormat = sdf.format(new Date());
                String fileName = "CARD_FRONT_" + dateFormat + ".png";
                HashMap<String, String> stringStringHashMap = ImageUtils.save2AlbumPath(getMyActivity(), cardFrontBitmapwm, fileName);
                mIDCardPositiveTempImages.clear();
                mIDCardPositiveTempImages.add(new Image(stringStringHashMap.get("FilePath"), stringStringHashMap.get("FileName"), 0));
                handleSingleUploadPic(mIDCardPositiveTempImages);
                break;
            case REQUEST_ID_CARD_NEGATIVE_CODE:
                // Same steps again for the card back, tagged CARD_BACK and saved with a CARD_BACK_
                // prefix.
                mIDCardNegativeTempImages = (ArrayList<Image>) data.getSerializableExtra("select_result");
                mStrPicCode = UploadPicType.CARD_BACK.toString();
                //增加水印
                Bitmap cardBackBitmap = BitmapUtils.decodeFile(mIDCardNegativeTempImages.get(0).getPath(), null);
                Bitmap cardBackWMBitmap = BitmapFactory.decodeResource(getMyActivity().getResources(), R.mipmap.ic_water);
                Bitmap cardBackBitmap1 = BitmapUtils.WaterMask(getMyActivity(), cardBackBitmap, cardBackWMBitmap);
                if (cardBackBitmap1 == null) {
                    UIUtil.showToast("请先选择身份证反面图片");
                    break;
                }
                SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmss");
                String cardBackDate = ft.format(new Date());

                String cardBackFileName = "CARD_BACK_" + cardBackDate + ".png";
                HashMap<String, String> card_back_map = ImageUtils.save2AlbumPath(getMyActivity(), cardBackBitmap1, cardBackFileName);
                mIDCardNegativeTempImages.clear();
                mIDCardNegativeTempImages.add(new Image(card_back_map.get("FilePath"), card_back_map.get("FileName"), 0));
                handleSingleUploadPic(mIDCardNegativeTempImages);
                break;
            case UCrop.REQUEST_CROP:
                handleCropResult(data);
                break;

        }
    }

    /**
     * Commits a license that uploaded successfully. The committed list is emptied and refilled
     * from the temp list, then its first image is drawn fitted to the view, or the add icon when
     * the list is empty. Only handelSinglePicsUUID calls this, so an image reaches this list only
     * after the server returned its uid.
     */
    private void handleBusinessLicense(ArrayList<Image> data) {
        if (mImageBusinessLicenseImages != null && mImageBusinessLicenseImages.size() > 0) {
            mImageBusinessLicenseImages.clear();
        }
        mImageBusinessLicenseImages.addAll(data);
        if (mImageBusinessLicenseImages != null && mImageBusinessLicenseImages.size() > 0) {
            GlideUtils.displayNativeWithFitXY(mIvBusinessLicense, mImageBusinessLicenseImages.get(0).getPath(), R.mipmap.picture_add, R.mipmap.picture_add);
        } else {
            mIvBusinessLicense.setImageResource(R.mipmap.picture_add);
        }
    }

    /**
     * Same commit step for the card front: it fills mIDCardPositiveImages and draws its first
     * image.
     */
    private void handleCardPositive(ArrayList<Image> data) {
        if (mIDCardPositiveImages != null && mIDCardPositiveImages.size() > 0) {
            mIDCardPositiveImages.clear();
        }
        mIDCardPositiveImages.addAll(data);
        if (mIDCardPositiveImages != null && mIDCardPositiveImages.size() > 0) {
            GlideUtils.displayNativeWithFitXY(mIvCardPositive, mIDCardPositiveImages.get(0).getPath(), R.mipmap.picture_add, R.mipmap.picture_add);
        } else {
            mIvCardPositive.setImageResource(R.mipmap.picture_add);
        }
    }

    /**
     * Same commit step for the card back: it fills mIDCardNegativeImages and draws its first
     * image.
     */
    private void handleCardNegative(ArrayList<Image> data) {
        if (mIDCardNegativeImages != null && mIDCardNegativeImages.size() > 0) {
            mIDCardNegativeImages.clear();
        }
        mIDCardNegativeImages.addAll(data);
        if (mIDCardNegativeImages != null && mIDCardNegativeImages.size() > 0) {
            GlideUtils.displayNativeWithFitXY(mIvCardNegative, mIDCardNegativeImages.get(0).getPath(), R.mipmap.picture_add, R.mipmap.picture_add);
        } else {
            mIvCardNegative.setImageResource(R.mipmap.picture_add);
        }
    }

    /**
     * Adds new photos to the grid. It strips every placeholder, adds the new images to
     * mImageShopImagesNew, then appends them and one fresh placeholder. For example, [a, b, +]
     * plus [c] becomes [a, b] and then [a, b, c, +], and mImageShopImagesNew gains c.
     */
    private void loadAdapter(ArrayList<Image> path) {
        if (mImageShopImagesWithBlank != null && mImageShopImagesWithBlank.size() > 0) {
            // remove the "add" placeholder entries
            Iterator<Image> iterator = mImageShopImagesWithBlank.iterator();
            while (iterator.hasNext()) {
                Image image = iterator.next();
                if (image.getPath().contains("000000")) {
                    iterator.remove();
                }
            }
        }
        mImageShopImagesNew.addAll(path);
        // Appending the placeholder changes the caller's list: after an upload, mListImageLocal
        // itself ends with the placeholder, and after a preview the returned list does.
        path.add(new Image("000000", "+", 0));
        mImageShopImagesWithBlank.addAll(path);
        // A new adapter is built each time, and its constructor may drop the last entry of this
        // shared list.
        gridAdapter = new GridAdapter(mImageShopImagesWithBlank);
        mGridView.setAdapter(gridAdapter);
    }

    /**
     * Keeps the list it is given, without copying it, so it reads mImageShopImagesWithBlank
     * directly.
     */
    private class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;    //视图容器
        private ArrayList<Image> listUrls;

        public GridAdapter(ArrayList<Image> listUrls) {
            this.listUrls = listUrls;
            // Five photos plus the placeholder make six entries. Removing the last one drops the
            // placeholder, so a full grid shows five photos and no add tile, the same total the
            // picker is given. The removal edits the list passed in.
            if (listUrls.size() == 6) {
                listUrls.remove(listUrls.size() - 1);
            }
            inflater = LayoutInflater.from(getMyActivity());
        }

        @Override
        public int getCount() {
            return listUrls.size();
        }

        @Override
        public Image getItem(int i) {
            return listUrls.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their holder in the tag, so findViewById runs only when a row is
            // first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_shop_apply_image_new, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.iv_pic);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Image mBean = listUrls.get(position);
            // The placeholder path draws the add icon. Any other path is loaded from local storage
            // through GlideUtils, with the error icon used for both placeholder and failure.
            if (mBean.getPath().equals("000000"))
                holder.image.setImageResource(R.mipmap.picture_add_register);
            else
                GlideUtils.displayNativeWithFitXY(holder.image, mBean.getPath(), R.mipmap.photopicker_default_error, R.mipmap.photopicker_default_error);
            return convertView;
        }

        class ViewHolder {
            ImageView image;

        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows one toast and returns true:
     * network, phone, captcha, token, shop name, contact, notes, house number, coordinates, the
     * three committed documents, at least one shop photo, agreement. Each text value is trimmed
     * into its field for requestRegister. Password and salesman number are optional.
     */
    private boolean prepareForRegister() {
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }
        mStrPhone = mTvPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mStrPhone)) {
            UIUtil.showToast(R.string.phone_not_null);
            return true;
        }
        if (mStrPhone.length() < 7 || mStrPhone.length() > 14) {
            UIUtil.showToast(getActivity(), "请输入正确的手机号码");
            return true;
        }

        mStrCaptcha = mEtCaptcha.getText().toString().trim();
        if (TextUtils.isEmpty(mStrCaptcha)) {
            UIUtil.showToast(R.string.captcha_not_null);
            return true;
        }
        // An empty token means no captcha send has succeeded in this fragment, so a typed code
        // alone is rejected.
        if (TextUtils.isEmpty(mStrToken)) {
            UIUtil.showToast(R.string.please_get_captcha);
            return true;
        }

        mStrPassword = mEtPassword.getText().toString().trim();
        mStrShopName = mEtShopName.getText().toString().trim();
        if (TextUtils.isEmpty(mStrShopName)) {
            UIUtil.showToast("请输入门店名称");
            return true;
        }

        mStrContactName = mEtContactName.getText().toString().trim();
        if (TextUtils.isEmpty(mStrContactName)) {
            UIUtil.showToast("请输入联系人名称");
            return true;
        }

        // Read from the label rather than from mStrLocationNotes, so only a value that onDataReset
        // actually displayed counts.
        mStrLocationNotes = mTvLocationNotes.getText().toString().trim();
        if (TextUtils.isEmpty(mStrLocationNotes)) {
            UIUtil.showToast("请选择门店地址");
            return true;
        }

        mStrHouseNumber = mEtHouseNumber.getText().toString().trim();
        if (TextUtils.isEmpty(mStrHouseNumber)) {
            UIUtil.showToast("请输入门店门牌号");
            return true;
        }

        mStrSalesNo = mEtSalesNo.getText().toString().trim();

        if (TextUtils.isEmpty(mStrLongitude) || TextUtils.isEmpty(mStrLatitude)) {
            UIUtil.showToast("请输入门店详细地址获取经纬度");
            return true;
        }

        if (mImageBusinessLicenseImages == null || mImageBusinessLicenseImages.size() == 0) {
            UIUtil.showToast("请上传营业执照图片");
            return true;
        }
        if (mIDCardPositiveImages == null || mIDCardPositiveImages.size() == 0) {
            UIUtil.showToast("请上传身份证正面图片");
            return true;
        }
        if (mIDCardNegativeImages == null || mIDCardNegativeImages.size() == 0) {
            UIUtil.showToast("请上传身份证反面图片");
            return true;
        }

        if (mImageShopImagesNew == null || mImageShopImagesNew.size() == 0) {
            UIUtil.showToast("请上传至少一张门店实景图片");
            return true;
        }
        if (!mIsSelectAgreement) {
            UIUtil.showToast(R.string.agreement_agree);
            return true;
        }

        // Joins the uids with commas and skips photos without one, logging each skip. For example,
        // uids u1, none and u3 give "u1,u3". If no photo has a uid, the result is an empty string.
        mSbShopImgUid = new StringBuilder();
        for (int i = 0; i < mImageShopImagesNew.size(); i++) {
            String url = mImageShopImagesNew.get(i).getUid();
            if (!TextUtils.isEmpty(url)) {
                if (mSbShopImgUid.length() == 0) {
                    mSbShopImgUid.append(url);
                } else {
                    mSbShopImgUid.append("," + url);
                }
            } else {
                LoggerUtil.d(TAG, "图像不存在，上传失败");
            }
        }
        mStrShopImgUid = mSbShopImgUid.toString();
        return false;
    }

    private void handleRegister() {
        // Validation fills the fields first. mStringCallbackRegister hides the wait dialog shown
        // here on both outcomes.
        if (prepareForRegister()) {
            return;
        }

        showWaitDialog();
        requestRegister();
    }

    /**
     * Runs PicturesAsyncTask on the list, and its callback passes the resulting request beans to
     * requestSingleUploadPics. The type code is captured when the task starts and written back in
     * the callback, so the upload keeps the type it started with even if another pick changed
     * mStrPicCode meanwhile.
     */
    private void handleSingleUploadPic(ArrayList<Image> list) {
        final String picCode = mStrPicCode;
        PicturesAsyncTask picturesAsyncTask = new PicturesAsyncTask(getMyActivity(), list);
        picturesAsyncTask.setCallBack(new MyBaseCallBack() {
            @Override
            public void callBack(Object data) {
                List<UploadPicsRequestBean> listUpload = (List<UploadPicsRequestBean>) data;
                mStrPicCode = picCode;
                requestSingleUploadPics(listUpload);

            }
        });
        picturesAsyncTask.execute();
    }

    /**
     * Serialises the beans with Gson and posts them to the base64 upload path. The wrapper
     * callback writes the captured type code back just before handing off to mScSingleUpload,
     * whose parser routes by that code; errors pass straight through.
     */
    private void requestSingleUploadPics(List<UploadPicsRequestBean> list) {
        String uploadPath = AppConstants.upload_base64;
        Gson gson = new Gson();
        String json = gson.toJson(list);
        final String picCode = mStrPicCode;
        HgdApi.getRequestInstance().requestDataWithPic(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                mScSingleUpload.onError(call, e, i);
            }

            @Override
            public void onResponse(String s, int i) {
                mStrPicCode = picCode;
                mScSingleUpload.onResponse(s, i);
            }
        }, json, uploadPath, "false");
    }

    /**
     * On success the "items" array is parsed into UploadPicsBean objects and routed. On a failure
     * reply or a parse exception, the wait dialog is hidden and a toast shown, and no list or uid
     * changes, so the previously committed image stays.
     */
    private void parseSingleUploadPics(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getBoolean("success")) {
                Gson gson = new Gson();
                Type typeList = new TypeToken<List<UploadPicsBean>>() {
                }.getType();
                List<UploadPicsBean> listPicsBean = gson.fromJson(object.getString("items"), typeList);
                handelSinglePicsUUID(listPicsBean);

            } else {
                hideWaitDialog();
                String msg = object.has("message") ? object.getString("message") : "";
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
     * Routes the first returned uid by the current code, matching without regard to case. License
     * and card sides store it in their uid field and commit their temp list. A shop photo gets the
     * uid on its cropped image, which loadAdapter then adds to the grid. An empty or unknown code
     * changes nothing.
     */
    private void handelSinglePicsUUID(List<UploadPicsBean> listPicsBean) {
        if (!TextUtils.isEmpty(mStrPicCode)) {
            if (mStrPicCode.equalsIgnoreCase(UploadPicType.BUSINESS.toString())) {
                mStrBusinessLicenseImgUid = listPicsBean.get(0).getUid();
                handleBusinessLicense(mImageBusinessLicenseTempImages);
            } else if (mStrPicCode.equalsIgnoreCase(UploadPicType.CARD_FRONT.toString())) {
                mStrCardFrontImgUid = listPicsBean.get(0).getUid();
                handleCardPositive(mIDCardPositiveTempImages);
            } else if (mStrPicCode.equalsIgnoreCase(UploadPicType.CARD_BACK.toString())) {
                mStrCardBackImgUid = listPicsBean.get(0).getUid();
                handleCardNegative(mIDCardNegativeTempImages);
            } else if (mStrPicCode.equalsIgnoreCase(UploadPicType.SHOP_PIC.toString())) {
                // Only index 0 is read because each upload list holds exactly one image.
                mListImageLocal.get(0).setUid(listPicsBean.get(0).getUid());
                loadAdapter(mListImageLocal);
            }
        }

    }

    /**
     * Errors are ignored here, so the password field keeps its current visibility.
     */
    private StringCallback mScHasPassword = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int i) {

        }

        @Override
        public void onResponse(String s, int i) {
            parserHasPassword(s);
        }
    };

    /**
     * A network error restores the retry button just as the parser's failure paths do.
     */
    private StringCallback mStringCallbackGetCaptcha = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
            isTimerStart = false;
            mTvGetCaptcha.setText("  重试  ");
            mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCaptcha();
                }
            });
        }

        @Override
        public void onResponse(String s, int i) {
            hideWaitDialog();
            parserGetCaptcha(s);
        }
    };
    /**
     * Reached through the wrapper callback in requestSingleUploadPics rather than being passed to
     * the network layer directly.
     */
    private StringCallback mScSingleUpload = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String s, int i) {
            parseSingleUploadPics(s);
        }
    };

    private StringCallback mStringCallbackRegister = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String s, int i) {
            hideWaitDialog();
            parserRegister(s);
        }
    };

    /**
     * Sends every validated field plus the captcha code and token. Salesman number and password
     * are added only when non-empty, and the address falls back to the notes. This sign key also
     * appends the upper-cased PLATFORM constant, unlike the captcha request, so the two keys
     * differ for the same device, phone and hour.
     */
    private void requestRegister() {
        HashMap<String, String> map = new HashMap<>();
        map.put("registerType", "2");
        map.put("mobile", mStrPhone);
        map.put("shopName", mStrShopName);
        map.put("contactName", mStrContactName);
        map.put("houseNumber", mStrHouseNumber);
        if (!TextUtils.isEmpty(mStrSalesNo)) {
            map.put("salesmanNo", mStrSalesNo);
        }
        map.put("locationNotes", mStrLocationNotes);
        // mStrAdCode is null when no adCode key has arrived through onDataReset, and it is put
        // into the map as it is.
        map.put("code", mStrAdCode);
        if (TextUtils.isEmpty(mStrShopAddress)) {
            map.put("address", mStrLocationNotes);
        } else {
            map.put("address", mStrShopAddress);
        }
        map.put("shopLongitude", mStrLongitude);
        map.put("shopLatitude", mStrLatitude);
        map.put("businessIicenseImgUid", TextUtils.isEmpty(mStrBusinessLicenseImgUid) ? "" : mStrBusinessLicenseImgUid);
        map.put("cardFrontImgUid", TextUtils.isEmpty(mStrCardFrontImgUid) ? "" : mStrCardFrontImgUid);
        map.put("cardBackImgUid", TextUtils.isEmpty(mStrCardBackImgUid) ? "" : mStrCardBackImgUid);
        map.put("shopImgUid", mStrShopImgUid);

        if (!TextUtils.isEmpty(mStrPassword)) {
            String password = mStrPassword;
            // The password is sent as the upper-cased result of MD5.getMessageDigest; the typed
            // text itself is not put in the map.
            password = MD5.getMessageDigest(password.getBytes()).toUpperCase();
            map.put("password", password);
        }

        map.put("checkCode", mStrCaptcha);
        map.put("token", mStrToken);

        JniUtils jniUtils = new JniUtils();
        String deviceId = CommonMethod.getUniquePsuedoID();
        if (deviceId.length() > 9) {
            deviceId = deviceId.substring(9, deviceId.length());
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH");
        String key = deviceId + mStrPhone + format.format(new Date()) + AppConstants.PLATFORM.toUpperCase();
        String signStrr = Base64.encodeToString(jniUtils.signByKey(key.getBytes()), Base64.NO_WRAP);
        map.put("sign", signStrr);

        map.put("deviceid", deviceId);
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackRegister, map, AppConstants.add_role, "false");
    }

    /**
     * A success reply opens the dialog that leads back to login. A failure reply shows the server
     * message, or a fixed text when there is none, and leaves the form filled in for another try.
     */
    private void parserRegister(String s) {
        try {
            JSONObject object = new JSONObject(s);
            if (object.getBoolean("success")) {
                showBaseDialog(AppContext.getInstance().getString(R.string.info_submit_success),
                        AppContext.getInstance().getString(R.string.info_submit_content), AppContext.getInstance().getString(R.string.back_to_login));
            } else {
                hideWaitDialog();
                String msg = object.has("message") ? object.getString("message") : "";
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(msg);
                } else {
                    UIUtil.showToast("注册失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("注册失败，请重试");
        }
    }

    /**
     * Back can dismiss the dialog, but a touch outside cannot. Only callback type 0 opens the
     * login page and finishes the activity; any other type leaves the user on this form.
     */
    private void showBaseDialog(String title, String content, String btnRight) {
        BaseDialog baseDialog = new BaseDialog(getMyActivity(), title, content, btnRight);
        baseDialog.setCancelable(true);
        baseDialog.setCanceledOnTouchOutside(false);
        baseDialog.show();
        baseDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                if (type == 0) {
                    openPage("login", null, true);
                    getMyActivity().finish();
                }
            }
        });
    }

    private void startCrop(Uri uri) {
        // The fixed name in the cache directory means each crop overwrites the previous one;
        // copyFileToDownloads gives the result its own file.
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME + ".png";

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getMyActivity().getCacheDir(), destinationFileName)));
        uCrop = advancedConfig(uCrop);
        startActivityForResult(uCrop.getIntentNew(getMyActivity()), UCrop.REQUEST_CROP);
    }

    private UCrop advancedConfig(UCrop uCrop) {
        // PNG output, for which Android's bitmap compressor ignores the quality value. With
        // free-style crop disabled, the crop frame cannot be dragged to a free shape.
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(90);
        options.setHideBottomControls(false);

        options.setFreeStyleCropEnabled(false);

        return uCrop.withOptions(options);
    }

    /**
     * A null intent is ignored silently, while a missing output uri or a failed copy shows a
     * toast. The copied file becomes the only entry of mListImageLocal and is uploaded as
     * SHOP_PIC. mStrPicCode is set just before handleSingleUploadPic captures it.
     */
    private void handleCropResult(Intent result) {
        LoggerUtil.d(TAG,"handleCropResult");
        if (result != null) {
            final Uri resultUri = UCrop.getOutput(result);
            if (resultUri != null) {

                Image singleImage = copyFileToDownloads(resultUri);
                if (singleImage == null) {
                    UIUtil.showToast("裁剪图片失败");
                    return;
                }
                mListImageLocal.clear();
                mListImageLocal.add(singleImage);
                mStrPicCode = UploadPicType.SHOP_PIC.toString();
                handleSingleUploadPic(mListImageLocal);
            } else {
                UIUtil.showToast("裁剪图片失败");
            }
        }
    }

    /**
     * Copies the crop from the cache into the public Downloads folder under a ShopPic_ name
     * stamped to the second, then broadcasts a media-scan request for it. Any exception returns
     * null, which the caller turns into a toast. Two copies within the same second share one name,
     * and FileOutputStream replaces the earlier file.
     */
    private Image copyFileToDownloads(Uri croppedFileUri) {
        File downloadedFile = null;
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            String downloadsDirectoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
            String date = sf.format(new Date());
            String name = "ShopPic_" + date + ".png";
            String filename = name;
            downloadedFile = new File(downloadsDirectoryPath, filename);

            inStream = new FileInputStream(new File(croppedFileUri.getPath()));
            outStream = new FileOutputStream(downloadedFile);
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            // Asks for the whole file from position 0 in one call. Streams closed here are closed
            // again in finally, which has no effect on a closed file stream.
            inChannel.transferTo(0, inChannel.size(), outChannel);
            inStream.close();
            outStream.close();

            getMyActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(downloadedFile)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            LoggerUtil.d(TAG,"finally");
            closeQuietly(inStream);
            closeQuietly(outStream);
        }
        return new Image(downloadedFile.getAbsolutePath(), downloadedFile.getName(), 0);
    }

    /**
     * Ignores null and swallows close errors, so a failing close in finally cannot replace the
     * return value or an exception already being handled.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs. Reopening a picker is tied to the @AfterPermissionGranted annotations on the
        // album methods rather than done here.
        LoggerUtil.log("onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //权限申请被拒绝多次
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            String message = getString(perms.get(0).equals(Manifest.permission.CAMERA) ? R.string.permissions_camera_error : R.string.permissions_required_album_error);
            DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", message, "去设置", "取消", (dialog, which) -> {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getMyActivity().getPackageName(), null));
                startActivity(intent);
            }, null).show();
        } else {
            UIUtil.showToast("请开起存储空间权限，以正常使用");
        }

    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Returning false for every permission tells any caller of this method that no rationale
        // should be shown.
        return false;
    }
}
