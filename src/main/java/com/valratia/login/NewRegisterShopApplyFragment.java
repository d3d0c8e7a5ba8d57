/*
 * Drives a shop-registration form: it validates phone, captcha, shop and contact details, takes a
 * map location from another page, and gathers four kinds of pictures before posting everything in
 * one signed request. A captcha request returns a token that must be held before submit, starts a
 * one-second countdown on the send button, and then asks whether the phone already has a password,
 * which hides or shows the password field. Licence and ID-card pictures are watermarked, saved and
 * uploaded one at a time, and each becomes the slot's chosen picture only after the server returns
 * a uid. Shop pictures go from picker to crop, are copied to Downloads and uploaded, and only then
 * enter the grid. Upload responses are routed by mStrPicCode, and submission reads the uids and
 * lists that these callbacks have filled.
 */
package com.valratia.login;

import android.Manifest;
import android.content.Context;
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

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.ConnectException;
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
 * Implements View.OnClickListener for the fixed buttons and PermissionCallbacks so EasyPermissions
 * can report storage-permission grants and denials back to this fragment.
 */
public class NewRegisterShopApplyFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private final static String TAG = "RegisterShopApply";

    /**
     * Base name of the crop output in the cache directory; every crop writes to this same file
     * name.
     */
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage"; //裁剪图片名称
    /**
     * The five request codes must stay distinct from each other and from UCrop.REQUEST_CROP,
     * because onActivityResult tells results apart only by this code.
     */
    private static final int REQUEST_BUSINESS_LICENSE_CODE = 30;// 营业执照回调
    private static final int REQUEST_SHOP_PREVIEW_CODE = 10; // 门店图片预览的回调
    private static final int REQUEST_SHOP_CAMERA_CODE = 20; // 门店图片照相回调
    private static final int REQUEST_ID_CARD_POSITIVE_CODE = 40; // 身份证正面回调
    private static final int REQUEST_ID_CARD_NEGATIVE_CODE = 50; // 身份证反面回调

    private CheckBox mCbAgreement;// 勾选协议
    private ClearEditText mEtPhone;//电话号码
    private ClearEditText mEtCaptcha;//验证码
    private TextView mTvGetCaptcha;//获取验证码
    private ClearEditText mEtPassword;// 密码
    private TextView mTvPasswordHint;//密码提示
    private ClearEditText mEtShopName;//门店名称
    private ClearEditText mEtContactName;//联系人姓名
    private LinearLayout mLlSelectAddress; // 选择地址
    private TextView mTvLocationNotes;//位置描述
    private ClearEditText mEtHouseNumber;//门店门牌号
    private ClearEditText mEtSalesNo;//客户经理手机号
    private TextView mTvAgreement;//用户协议
    private LinearLayout mLlBusinessLicense;//营业执照
    private ImageView mIvBusinessLicense;//营业执照图片
    private LinearLayout mLlCardPositive;//身份证正面
    private ImageView mIvCardPositive;// 身份证正面图片
    private LinearLayout mLlCardNegative;//身份证反面
    private ImageView mIvCardNegative;// 身份证反面图片
    private NoScrollGridView mGridView;//gridview布局
    private TextView mTvSubmit;//提交布局
    private ImageView mIvBack;//返回按钮

    /**
     * Form values below are read from the views during validation and sent as request parameters;
     * the location fields instead arrive through onDataReset.
     */
    private String mStrPhone;// 手机号码
    private String mStrCaptcha; // 验证码
    private String mStrToken; //获取验证码之后返回的token
    private String mStrPassword; //密码
    private String mStrShopName; //门店名称
    private String mStrContactName; //联系人名称
    private String mStrLatitude;//纬度
    private String mStrLongitude; //经度
    private String mStrAdCode; //城市编码
    private String mStrShopAddress; //详细地址中的地址
    private String mStrLocationNotes; //详细地址中的地址描述
    private String mStrHouseNumber; //门店门牌号
    private String mStrSalesNo; //客户经理手机号
    private String mStrPicCode;// 当前上传图片的类型
    /**
     * Server uids for the three single pictures; each is set only when its upload succeeds and is
     * sent as an empty string while still null.
     */
    private String mStrCardFrontImgUid; //身份证正面uid
    private String mStrCardBackImgUid; //身份证反面uid
    private String mStrBusinessLicenseImgUid; //营业执照uid
    /**
     * Comma-separated uids of the shop pictures, rebuilt on every submit attempt in
     * prepareForRegister.
     */
    private String mStrShopImgUid; //门店实景图片
    private long mLongStartLoginTime;
    private long mLongEndLoginTime;

    /**
     * Grid item and position last clicked; kept in fields because showShopAlbum takes no arguments
     * and may run again after a permission grant.
     */
    private Image mStrPics;
    private int mIntPosition;

    private final int SHOP_PICS = 124;//门店图片
    private final int BUSINESS_LICENSE_PICS = 125;//营业执照
    private final int ID_CARD_POSITIVE_PICS = 126;//身份证正面
    private final int ID_CARD_NEGATIVE_PICS = 127;//身份证反面

    private ArrayList<Image> mImageShopImagesWithBlank = new ArrayList<>();//带空占位图的gv图集照片
    /**
     * Holds the one cropped shop picture being uploaded; on success it receives the uid and is
     * merged into the grid by loadAdapter, which also appends the add tile to it.
     */
    private ArrayList<Image> mListImageLocal = new ArrayList<>();
    private List<UploadPicsBean> mListShopPic = new ArrayList<>();
    private ArrayList<Image> mImageShopImagesNew = new ArrayList<>(); // 上传所用的无空占位图的门店集合，只是作为一个中间存储器使用
    private ArrayList<Image> mImageBusinessLicenseTempImages = new ArrayList<>();// 营业执照临时图片集合，用来点击之后get到的图片
    /**
     * Committed selections: these lists change only after an upload succeeds, and
     * prepareForRegister checks them, so a slot whose upload failed still counts as empty.
     */
    private ArrayList<Image> mImageBusinessLicenseImages = new ArrayList<>();// 营业执照选择的图片集合
    private ArrayList<Image> mIDCardPositiveTempImages = new ArrayList<>();// 身份证正面临时图片集合，用来点击之后get到的图片
    private ArrayList<Image> mIDCardPositiveImages = new ArrayList<>();
    private ArrayList<Image> mIDCardNegativeTempImages = new ArrayList<>();// 身份证反面临时图片集合，用来点击之后get到的图片
    private ArrayList<Image> mIDCardNegativeImages = new ArrayList<>();// 身份证反面选择的照片集合
    private ArrayList<Image> mAllImageSelect = new ArrayList<>();
    /**
     * Replaced on every loadAdapter call rather than notified, so it always wraps the current
     * mImageShopImagesWithBlank.
     */
    private GridAdapter gridAdapter;
    private boolean mIsSelectAgreement = false; //用户协议
    /**
     * True while the countdown runs; startRetryTimer checks it before scheduling each tick.
     */
    private boolean isTimerStart = false;// 是否开始计时

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the root of the layout file are not
        // resolved against a container.
        View view = inflater.inflate(R.layout.fragment_shop_apply, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置透明状态栏
        setStatusBar();
    }

    /**
     * Makes the status bar translucent with dark content; reapplied whenever this fragment is
     * shown again.
     */
    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getActivity());
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onViewCreated runs once per view, so a fragment that is hidden and shown again restores
        // its status bar here.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before listeners are attached and before initData configures the
        // grid.
        initView(getView());
        initListener();
        initData();
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mEtPhone = (ClearEditText) view.findViewById(R.id.et_phone);
        mEtCaptcha = (ClearEditText) view.findViewById(R.id.et_captcha);
        mTvGetCaptcha = (TextView) view.findViewById(R.id.tv_send_code);
        mEtPassword = (ClearEditText) view.findViewById(R.id.et_password);
        mTvPasswordHint = (TextView) view.findViewById(R.id.tv_password_hint);
        mEtShopName = (ClearEditText) view.findViewById(R.id.et_shop_name);
        mEtContactName = (ClearEditText) view.findViewById(R.id.et_contact_name);
        mLlSelectAddress = (LinearLayout) view.findViewById(R.id.ll_select_address);
        mTvLocationNotes = (TextView) view.findViewById(R.id.tv_location_note);
        mEtHouseNumber = (ClearEditText) view.findViewById(R.id.et_house_number);
        mEtSalesNo = (ClearEditText) view.findViewById(R.id.et_sales_no);
        mTvAgreement = (TextView) view.findViewById(R.id.tv_agreement);
        mLlBusinessLicense = (LinearLayout) view.findViewById(R.id.ll_business_license);
        mIvBusinessLicense = (ImageView) view.findViewById(R.id.iv_business_license);
        mLlCardPositive = (LinearLayout) view.findViewById(R.id.ll_identity_card_positive);
        mIvCardPositive = (ImageView) view.findViewById(R.id.iv_identity_card_positive);
        mLlCardNegative = (LinearLayout) view.findViewById(R.id.ll_identity_card_negative);
        mIvCardNegative = (ImageView) view.findViewById(R.id.iv_identity_card_negative);
        mGridView = (NoScrollGridView) view.findViewById(R.id.gv_pics);
        mTvSubmit = (TextView) view.findViewById(R.id.tv_submit);
        mCbAgreement = (CheckBox) view.findViewById(R.id.cb_agreement);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvGetCaptcha.setOnClickListener(this);//获取验证码
        mLlBusinessLicense.setOnClickListener(this);//营业执照
        mLlCardPositive.setOnClickListener(this);//身份证正面
        mLlCardNegative.setOnClickListener(this);//身份证反面
        mLlSelectAddress.setOnClickListener(this);//选择地址
        mTvAgreement.setOnClickListener(this);//查看用户协议
        mTvSubmit.setOnClickListener(this);//提交按钮
        // Mirrors the checkbox into mIsSelectAgreement, which prepareForRegister reads instead of
        // the view.
        mCbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mIsSelectAgreement = true;
                } else {
                    mIsSelectAgreement = false;
                }
            }
        });
    }

    private void initData() {
        mLongStartLoginTime = System.currentTimeMillis();//开始时间
        mIsSelectAgreement = false; // 是否选择用户协议
        // Three columns; the grid starts with only the add tile.
        mGridView.setNumColumns(3);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mStrPics = (Image) adapterView.getItemAtPosition(i);
                mIntPosition = i;
                // The keyboard from a form field is dismissed before the picker or preview opens
                // over this page.
                hideKeyBoard();
                showShopAlbum();
            }
        });
        // The path "000000" marks the add tile: toShopAlbum opens the picker for it, getView draws
        // the add icon for it, and loadAdapter strips it before appending a fresh one at the end.
        mImageShopImagesWithBlank.add(new Image("000000", "+", 0));
        gridAdapter = new GridAdapter(mImageShopImagesWithBlank);
        mGridView.setAdapter(gridAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_send_code: // 点击获取验证码
                handleCaptcha();
                break;
            case R.id.ll_business_license: // 营业执照
                showBusinessLicenseAlbum();
                break;
            case R.id.ll_identity_card_negative: // 身份证反面
                showIdCardNegativeAlbum();
                break;
            case R.id.ll_identity_card_positive: // 身份证正面
                showIdCardPositiveAlbum();
                break;
            case R.id.ll_select_address: // 选择地址
                // The address page is opened with a fixed city and registerType 1; the chosen
                // location comes back through onDataReset.
                Bundle bundle = new Bundle();
                bundle.putString("city", "杭州");
                bundle.putInt("registerType", 1);
                openPage("register_select_address", bundle, true);
                break;
            case R.id.tv_agreement: // 跳转到协议界面
                openPage("seller_protocol", null, false);
                break;
            case R.id.tv_submit: // 提交申请
                handleRegister();
                break;
        }
    }

    //查询手机是否设置了密码
    private StringCallback mScHasPassword = new StringCallback() {
        // Only a parsed response toggles the password field; network errors are ignored, leaving
        // the field as it was.
        @Override
        public void onResponse(String response, int id) {
            parserHasPassword(response);
        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }
    };

    /**
     * 请求手机号码是否设置了密码
     */
    private void requestHasPassword() {
        // Repeats the phone checks and refreshes mStrPhone, so the lookup uses the number
        // currently typed.
        if (prepareForCaptcha()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mStrPhone);
        params.put("type", "registerShop");

        HgdApi.getRequestInstance().requestDataNew(mScHasPassword, params, AppConstants.login_has_password, "false");

    }

    /**
     * 解析接口
     *
     * @param response
     */
    private void parserHasPassword(String response) {
        // A true success means the phone already has a password: the field is hidden and a hint
        // shown. Either way the password is cleared, so requestRegister omits it unless the user
        // types one into the visible field. A response without a success key throws and only
        // prints the trace.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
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
     * Returns true when the request must stop, after showing a toast; false means mStrPhone now
     * holds the trimmed number. Only length is checked, 7 to 14 characters inclusive, so "12345"
     * (5) fails and "12345678901" (11) passes.
     */
    private boolean prepareForCaptcha() {
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }
        mStrPhone = mEtPhone.getText().toString().trim();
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
     * 获取验证码
     */
    private void handleCaptcha() {
        if (prepareForCaptcha()) {
            return;
        }
        // The wait dialog is hidden by both branches of mStringCallbackGetCaptcha.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "register");
        params.put("mobile", mStrPhone);// 手机号码
        params.put("memberType", "shop");
        params.put("registerType", "2");
        // The sign joins the device id with its first nine characters dropped, the phone and the
        // current hour as yyyyMMddHH, so it changes each hour. For a 20-character id, substring(9)
        // keeps the last 11 characters; ids of nine characters or fewer are used whole. The bytes
        // go to JniUtils.signByKey and the result is Base64-encoded with NO_WRAP, so the parameter
        // holds no newlines.
        JniUtils jniUtils = new JniUtils();
        String deviceId = CommonMethod.getUniquePsuedoID();
        if (deviceId.length() > 9) {
            deviceId = deviceId.substring(9, deviceId.length());
        }
        String sign = deviceId + mStrPhone + new SimpleDateFormat("yyyyMMddHH").format(new Date());
        byte[] signByte = jniUtils.signByKey(sign.getBytes());
        String signBase64 = Base64.encodeToString(signByte, Base64.NO_WRAP);
        params.put("sign", signBase64);
        params.put("deviceid", deviceId);
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackGetCaptcha, params, AppConstants.send_captcha, "false");
    }

    /**
     * 获取验证码回调
     */
    private StringCallback mStringCallbackGetCaptcha = new StringCallback() {
        // After any failure the button shows the retry text and gets a listener that calls
        // handleCaptcha, replacing the null listener set when a countdown started.
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            if (e instanceof ConnectException) {
                UIUtil.showToast(R.string.NetWorkException);
            } else {
                UIUtil.showToast(R.string.OtherException);
            }
            isTimerStart = false;
            mTvGetCaptcha.setText("  重试  ");
            mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleCaptcha();
                }
            });
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserGetCaptcha(response);
        }
    };

    /**
     * 解析获取验证码
     */
    private void parserGetCaptcha(String response) {
        // Success needs a data object with a token: the token is stored for submit, the label
        // becomes "60S 已发送" with its listener removed so it cannot be pressed during the
        // countdown, and the password lookup follows. A success without a token, a failure (whose
        // message is shown when present) or a parse error all reset the button to retry.
        try {
            JSONObject jResult = new JSONObject(response);
            boolean success = jResult.getBoolean("success");
            if (success) {
                JSONObject jData = jResult.getJSONObject("data");
                if (jData.has("token")) {
                    mStrToken = jData.getString("token");
                    isTimerStart = true;
                    mTvGetCaptcha.setText("60S 已发送");
                    mTvGetCaptcha.setOnClickListener(null);
                    // isTimerStart was set just above; startRetryTimer does nothing without it.
                    startRetryTimer();

                    //获取验证码成功之后请求密码接口
                    requestHasPassword();
                } else {
                    isTimerStart = false;
                    mTvGetCaptcha.setText("  重试  ");
                    mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handleCaptcha();
                        }
                    });
                }

            } else {
                String message = "";
                if (jResult.has("message")) {
                    message = jResult.getString("message");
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
                    public void onClick(View view) {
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
                public void onClick(View view) {
                    handleCaptcha();
                }
            });
        }
    }

    /**
     * 开启重试计时器
     */
    private void startRetryTimer() {
        // Schedules one tick a second later through the button's own view, so updateTimerTv runs
        // on the main thread; each tick that is not the last schedules the next one.
        if (!isTimerStart) {
            return;
        }
        mTvGetCaptcha.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTimerTv();
            }
        }, 1000);
    }

    /**
     * 倒计时
     */
    private void updateTimerTv() {
        // Stops the countdown once the activity is finishing, so no view is touched afterwards.
        if (isActivityFinished()) {
            return;
        }
        String content = mTvGetCaptcha.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The count is read back from the label: for "60S 已发送" the S is at index 2, substring(0,
        // 2) is "60" and the label becomes "59S 已发送". A label with no S above index 0, such as the
        // retry text, ends the countdown without changes.
        int index = content.indexOf("S");
        if (index <= 0) {
            return;
        }
        int timer = 0;
        try {
            String numString = content.substring(0, index);
            timer = Integer.parseInt(numString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // At 1 the next step would reach 0, so the label switches to retry and a new click
        // listener is set instead of another tick.
        if (timer <= 1) {
            mTvGetCaptcha.setText("  重试  ");
            mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleCaptcha();
                }
            });
        } else {
            mTvGetCaptcha.setText((timer - 1) + "S 已发送");
            startRetryTimer();
        }
    }

    /**
     * 跳转之后回调
     *
     * @param bundle
     */
    @Override
    protected void onDataReset(Bundle bundle) {
        // Each key is applied only when present, so values from an earlier visit survive a bundle
        // that lacks them.
        super.onDataReset(bundle);
        if (null != bundle) {
            if (bundle.containsKey("adCode")) {
                mStrAdCode = bundle.getString("adCode");
            }
            if (bundle.containsKey("locationNotes")) {
                mStrLocationNotes = bundle.getString("locationNotes");
            }
            // The map picker (register_select_address) names the place "communityName".
            if (bundle.containsKey("communityName")) {
                // Checked after locationNotes, so when both keys are present communityName wins.
                mStrLocationNotes = bundle.getString("communityName");
            }
            if (bundle.containsKey("address")) {
                mStrShopAddress = bundle.getString("address");
            }
            if (bundle.containsKey("longitude")) {
                mStrLongitude = bundle.getString("longitude");
            }
            if (bundle.containsKey("latitude")) {
                mStrLatitude = bundle.getString("latitude");
            }
            // This label is what prepareForRegister later reads as the location, so an empty value
            // keeps the old text instead of blanking it.
            if (!TextUtils.isEmpty(mStrLocationNotes)) {
                mTvLocationNotes.setText(mStrLocationNotes);
            }
        }
    }

    /**
     * 营业执照
     */
    @AfterPermissionGranted(BUSINESS_LICENSE_PICS)
    private void showBusinessLicenseAlbum() {
        // Opening the picker needs READ_EXTERNAL_STORAGE; without it the permission is requested
        // with this method's annotation code, so the grant can run it again. The committed list is
        // passed as the pre-selection, with single-select mode and the camera option.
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

    /**
     * 身份证正面
     */
    @AfterPermissionGranted(ID_CARD_POSITIVE_PICS)
    private void showIdCardPositiveAlbum() {
        // Same flow as the licence picker, using the front-side list and codes.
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

    /**
     * 身份证反面
     */
    @AfterPermissionGranted(ID_CARD_NEGATIVE_PICS)
    private void showIdCardNegativeAlbum() {
        // Same flow again for the back side.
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

    /**
     * Reads the clicked item and position from the fields set by the grid click listener.
     */
    @AfterPermissionGranted(SHOP_PICS)
    private void showShopAlbum() {
        if (EasyPermissions.hasPermissions(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            toShopAlbum(mStrPics, mIntPosition);
        } else {
            EasyPermissions.requestPermissions(this, "请开起存储空间权限，以正常使用", SHOP_PICS, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * The add tile opens the picker with a limit of five and the current grid list, add tile
     * included, as the selection; any real picture opens the preview at its position instead,
     * whose result replaces the grid.
     */
    private void toShopAlbum(Image strPics, int position) {
        if ("000000".equals(strPics.getPath())) {
            PhotoPickerIntent intent2 = new PhotoPickerIntent(getMyActivity());
            intent2.setSelectModel(SelectModel.SINGLE);
            intent2.setShowCamera(true);
            intent2.setMaxTotal(5);
            intent2.setSelectedImages(mImageShopImagesWithBlank);

            startActivityForResult(intent2, REQUEST_SHOP_CAMERA_CODE);
        } else {
            PhotoPreviewIntent intent = new PhotoPreviewIntent(getMyActivity());
            intent.setCurrentItem(position);
            intent.setPhotoImages(mImageShopImagesWithBlank);
            startActivityForResult(intent, REQUEST_SHOP_PREVIEW_CODE);
        }
    }

    /**
     * 收起键盘
     */
    private void hideKeyBoard() {
        // Only acts when a view has focus, since that view's window token is needed to dismiss the
        // keyboard.
        if (getMyActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getMyActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * -1 is Activity.RESULT_OK. For the three single slots the pick is watermarked, saved and
     * uploaded, and the slot is filled only when the upload returns; shop pictures go through the
     * crop step first. Results other than OK are ignored apart from a crop error.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            switch (requestCode) {
                case REQUEST_BUSINESS_LICENSE_CODE: // 营业执照
                    // The picker returns its selection under select_result; only its first entry
                    // is used.
                    mImageBusinessLicenseTempImages = (ArrayList<Image>) data.getSerializableExtra("select_result");
                    // Records which slot is being uploaded. handelSinglePicsUUID routes the
                    // returned uid by this value, which each upload keeps for its own response.
                    mStrPicCode = UploadPicType.BUSINESS.toString();// 营业执照
                    //水印图
                    Bitmap bitmapBusinessFavico = BitmapFactory.decodeResource(getMyActivity().getResources(), R.mipmap.ic_water);
                    //原图
                    Bitmap bitmapOriginToBusiness = BitmapUtils.decodeFile(mImageBusinessLicenseTempImages.get(0).getPath(), null);
                    // A null merged bitmap is treated as no usable picture, so nothing is uploaded
                    // and the slot keeps its previous state.
                    Bitmap mergeBitmapBusiness = BitmapUtils.WaterMask(getMyActivity(), bitmapOriginToBusiness, bitmapBusinessFavico);
                    if (mergeBitmapBusiness == null) {
                        UIUtil.showToast("请先选择营业执照图片");
                        return;
                    } else {
                        //存储水印图片到指定目录
                        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyyMMddHHmmss");
                        // The watermarked copy gets a timestamped name, Business_ followed by
                        // yyyyMMddHHmmss and .png, and replaces the picked entry in the temp list,
                        // so the file uploaded and later displayed is the watermarked one.
                        String currentTime2 = formatter2.format(new Date());
                        String waterMarkPicName2 = "Business_"+currentTime2 + ".png";
                        HashMap<String, String> hashMap2 = ImageUtils.save2AlbumPath(getMyActivity(), mergeBitmapBusiness, waterMarkPicName2);
                        mImageBusinessLicenseTempImages.clear();
                        mImageBusinessLicenseTempImages.add(new Image(hashMap2.get("FilePath"), hashMap2.get("FileName"), 0));
                    }
                    // Uploads the watermarked file; handelSinglePicsUUID copies the temp list into
                    // the committed list on success.
                    handleSingleUploadPic(mImageBusinessLicenseTempImages);
                    break;
                case REQUEST_ID_CARD_POSITIVE_CODE:  // 身份证正面
                    mIDCardPositiveTempImages = (ArrayList<Image>) data.getSerializableExtra("select_result");
                    mStrPicCode = UploadPicType.CARD_FRONT.toString();// 身份证正面
                    //水印图
                    Bitmap bitmapPositiveFavico = BitmapFactory.decodeResource(getMyActivity().getResources(), R.mipmap.ic_water);
                    //原图
                    Bitmap bitmapOriginToPositive = BitmapUtils.decodeFile(mIDCardPositiveTempImages.get(0).getPath(), null);
                    // Same steps as the licence case, with the CARD_FRONT_ name prefix.
                    Bitmap mergeBitmapPositive = BitmapUtils.WaterMask(getMyActivity(), bitmapOriginToPositive, bitmapPositiveFavico);
                    if (mergeBitmapPositive == null) {
                        UIUtil.showToast("请先选择身份证正面图片");
                        return;
                    } else {
                        //存储水印图片到指定目录
                        SimpleDateFormat formatter3 = new SimpleDateFormat("yyyyMMddHHmmss");
                        String currentTime3 = formatter3.format(new Date());
                        String waterMarkPicName3 = "CARD_FRONT_"+currentTime3 + ".png";
                        HashMap<String, String> hashMap3 = ImageUtils.save2AlbumPath(getMyActivity(), mergeBitmapPositive, waterMarkPicName3);
                        mIDCardPositiveTempImages.clear();
                        mIDCardPositiveTempImages.add(new Image(hashMap3.get("FilePath"), hashMap3.get("FileName"), 0));
                    }
                    handleSingleUploadPic(mIDCardPositiveTempImages);
                    break;
                case REQUEST_ID_CARD_NEGATIVE_CODE:  // 身份证反面
                    mIDCardNegativeTempImages = (ArrayList<Image>) data.getSerializableExtra("select_result");
                    mStrPicCode = UploadPicType.CARD_BACK.toString();// 身份证反面
                    //水印图
                    Bitmap bitmapNegativeFavico = BitmapFactory.decodeResource(getMyActivity().getResources(), R.mipmap.ic_water);
                    //原图
                    Bitmap bitmapOriginToNegative = BitmapUtils.decodeFile(mIDCardNegativeTempImages.get(0).getPath(), null);
                    // Same steps for the back side, with the CARD_BACK_ prefix.
                    Bitmap mergeBitmapNegative = BitmapUtils.WaterMask(getMyActivity(), bitmapOriginToNegative, bitmapNegativeFavico);
                    if (mergeBitmapNegative == null) {
                        UIUtil.showToast("请先选择身份证反面图片");
                        return;
                    } else {
                        //存储水印图片到指定目录
                        SimpleDateFormat formatter4 = new SimpleDateFormat("yyyyMMddHHmmss");
                        String currentTime4 = formatter4.format(new Date());
                        String waterMarkPicName4 = "CARD_BACK_"+currentTime4 + ".png";
                        HashMap<String, String> hashMap4 = ImageUtils.save2AlbumPath(getMyActivity(), mergeBitmapNegative, waterMarkPicName4);
                        mIDCardNegativeTempImages.clear();
                        mIDCardNegativeTempImages.add(new Image(hashMap4.get("FilePath"), hashMap4.get("FileName"), 0));
                    }
                    handleSingleUploadPic(mIDCardNegativeTempImages);
                    break;
                case REQUEST_SHOP_CAMERA_CODE: // 门店照片调起相机
                    // 获取返回的集合
                    ArrayList<Image> mImageCamera = (ArrayList<Image>) data.getSerializableExtra("select_result");
                    Log.d(TAG, "list.size()=" + mImageCamera.size());
                    // Only the first picture is cropped; the crop result arrives later under
                    // UCrop.REQUEST_CROP.
                    if (mImageCamera != null && mImageCamera.size() > 0) {
                        // 开始裁剪图片
                        Uri inputUri = BGAPhotoHelper.createFileUri(new File(mImageCamera.get(0).getPath()));
                        startCrop(inputUri);
                    }

                    break;
                case REQUEST_SHOP_PREVIEW_CODE: // 预览
                    // 获取返回的集合
                    ArrayList<Image> serializablePreviewExtra = (ArrayList<Image>) data.getSerializableExtra("preview_result");
                    Log.d(TAG, "ListExtra: ListExtra = [" + serializablePreviewExtra.size());
                    // The preview returns the full list to keep; both shop lists are cleared so
                    // loadAdapter rebuilds them from it instead of appending.
                    mImageShopImagesWithBlank.clear();
                    mImageShopImagesNew.clear();
                    loadAdapter(serializablePreviewExtra);
                    break;
                // A successful crop continues the shop-picture chain in handleCropResult.
                case UCrop.REQUEST_CROP:
                    handleCropResult(data);
                    break;
                case UCrop.RESULT_ERROR:
                    UCrop.getError(data);
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR && requestCode == UCrop.REQUEST_CROP) {
            if (data != null) {
                LoggerUtil.d(TAG, "crop error: " + UCrop.getError(data));
            }
            UIUtil.showToast("裁剪图片失败");
        }
    }

    /**
     * 营业执照回调
     *
     * @param data
     */
    private void handleBusinessLicense(ArrayList<Image> data) {
        // Replaces rather than appends: the committed list is cleared and refilled from the
        // uploaded temp list, then its first image is shown, or the add icon if the list ended up
        // empty.
        if (mImageBusinessLicenseImages != null && mImageBusinessLicenseImages.size() > 0) {
            mImageBusinessLicenseImages.clear();
        }
        mImageBusinessLicenseImages.addAll(data);

        if (mImageBusinessLicenseImages != null && mImageBusinessLicenseImages.size() > 0) {
            GlideUtils.displayNativeWithFitXY(mIvBusinessLicense, mImageBusinessLicenseImages.get(0).getPath(),
                    R.mipmap.picture_add, R.mipmap.picture_add);
        } else {
            mIvBusinessLicense.setImageResource(R.mipmap.picture_add);
        }
    }

    /**
     * 身份证正面
     *
     * @param data
     */
    private void handleCardPositive(ArrayList<Image> data) {
        // Same replace-and-show steps for the front side.
        if (mIDCardPositiveImages != null && mIDCardPositiveImages.size() > 0) {
            mIDCardPositiveImages.clear();
        }

        mIDCardPositiveImages.addAll(data);

        if (mIDCardPositiveImages != null && mIDCardPositiveImages.size() > 0) {
            GlideUtils.displayNativeWithFitXY(mIvCardPositive, mIDCardPositiveImages.get(0).getPath(),
                    R.mipmap.picture_add, R.mipmap.picture_add);
        } else {
            mIvCardPositive.setImageResource(R.mipmap.picture_add);
        }
    }

    /**
     * 身份证反面
     *
     * @param data
     */
    private void handleCardNegative(ArrayList<Image> data) {
        // Same replace-and-show steps for the back side.
        if (mIDCardNegativeImages != null && mIDCardNegativeImages.size() > 0) {
            mIDCardNegativeImages.clear();
        }
        mIDCardNegativeImages.addAll(data);

        if (mIDCardNegativeImages != null && mIDCardNegativeImages.size() > 0) {
            GlideUtils.displayNativeWithFitXY(mIvCardNegative, mIDCardNegativeImages.get(0).getPath(),
                    R.mipmap.picture_add, R.mipmap.picture_add);
        } else {
            mIvCardNegative.setImageResource(R.mipmap.picture_add);
        }
    }

    /**
     * Rebuilds the grid: entries whose path contains "000000" are removed, the new pictures are
     * appended to the upload list mImageShopImagesNew, a fresh add tile is appended to paths
     * itself, and paths is appended to the display list. With two pictures plus the tile shown,
     * one new picture gives three pictures followed by the tile. The add call changes the caller's
     * list.
     */
    private void loadAdapter(ArrayList<Image> paths) {
        if (mImageShopImagesWithBlank != null && mImageShopImagesWithBlank.size() > 0) {
            Iterator<Image> iterator = mImageShopImagesWithBlank.iterator();
            while (iterator.hasNext()) {
                Image path = iterator.next();
                if (path.getPath().contains("000000")) {
                    iterator.remove();
                }
            }
        }
        mImageShopImagesNew.addAll(paths); // 用来上传的门店集合，但是不带空占位符
        paths.add(new Image("000000", "+", 0));
        mImageShopImagesWithBlank.addAll(paths);
        // A new adapter is set each time, so the constructor's five-picture cap runs on every
        // rebuild.
        gridAdapter = new GridAdapter(mImageShopImagesWithBlank);
        mGridView.setAdapter(gridAdapter);
    }

    /**
     * Shows the shop pictures in the grid, drawing the add icon for the placeholder entry.
     */
    private class GridAdapter extends BaseAdapter {
        private ArrayList<Image> listUrls;
        private LayoutInflater inflater;

        /**
         * The adapter shares the given list rather than copying it. At six entries, five pictures
         * plus the trailing add tile, the last entry is removed, so a full grid has no add tile
         * and no more pictures can be picked from it.
         */
        public GridAdapter(ArrayList<Image> listUrls) {
            this.listUrls = listUrls;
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
            // Positions double as ids.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            final ViewHolder holder;
            // Rows are reused through the ViewHolder tag, so only a new row inflates the layout
            // and looks up its ImageView.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_shop_apply_image_new, viewGroup, false);
                holder.image = (ImageView) convertView.findViewById(R.id.iv_pic);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Image image = listUrls.get(position);
            LoggerUtil.d(TAG, "图片id=" + image.getUid());
            final String url = image.getPath();

            // The placeholder draws the local add icon; other paths load through GlideUtils with
            // the error icon as both placeholder and fallback.
            if (url.equals("000000")) {
                holder.image.setImageResource(R.mipmap.picture_add_register);
            } else {
                GlideUtils.displayNativeWithFitXY(holder.image, url, R.mipmap.photopicker_default_error, R.mipmap.photopicker_default_error);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView image;
        }
    }


    /**
     * 前置提交校验
     *
     * @return
     */
    private boolean prepareForRegister() {

        // Returns true after a toast for the first failing check, in screen order; false means
        // every check passed and the member strings are filled for requestRegister.
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }

        mStrPhone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mStrPhone)) {
            UIUtil.showToast(R.string.phone_not_null);
            return true;
        }
        if (mStrPhone.length() < 7 || mStrPhone.length() > 14) { //手机号只做数字长度控制
            UIUtil.showToast(getActivity(), "请输入正确的手机号码");
            return true;
        }

        mStrCaptcha = mEtCaptcha.getText().toString().trim();
        if (TextUtils.isEmpty(mStrCaptcha)) {
            UIUtil.showToast(R.string.captcha_not_null);
            return true;
        }
        // A token exists only after a successful captcha request, so a typed code without a
        // request fails here.
        if (TextUtils.isEmpty(mStrToken)) {
            UIUtil.showToast(R.string.please_get_captcha);
            return true;
        }

        // The password is not checked and may be empty, for example when the field is hidden
        // because the phone already has one.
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

        // The location is read from the label that onDataReset fills, not from mStrLocationNotes
        // directly.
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

        // The salesman number is optional and sent only when non-empty.
        mStrSalesNo = mEtSalesNo.getText().toString().trim();

        // Coordinates come only from onDataReset, so a location without a map pick still fails
        // here.
        if (TextUtils.isEmpty(mStrLongitude) || TextUtils.isEmpty(mStrLatitude)) {
            UIUtil.showToast("请输入门店详细地址获取经纬度");
            return true;
        }

        // The picture checks use the committed lists, which only successful uploads fill.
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

        // mImageShopImagesNew holds only real pictures, so a grid showing just the add tile fails
        // here.
        if (mImageShopImagesNew == null || mImageShopImagesNew.size() == 0) {
            UIUtil.showToast("请上传至少一张门店实景图片");
            return true;
        }

        if (!mIsSelectAgreement) {
            UIUtil.showToast(R.string.agreement_agree);
            return true;
        }
        // Joins the shop picture uids with commas, skipping entries without a uid: uids "a", ""
        // and "c" give "a,c".
        StringBuilder ImagesUid = new StringBuilder();
        for (int i = 0; i < mImageShopImagesNew.size(); i++) {
            String imgId = mImageShopImagesNew.get(i).getUid();
            if (!TextUtils.isEmpty(imgId)) {
                if (ImagesUid.length() == 0) {
                    ImagesUid.append(imgId);
                } else {
                    ImagesUid.append("," + imgId);
                }
            } else {
                LoggerUtil.d(TAG, "图像不存在，上传失败");
            }

        }
        mStrShopImgUid = ImagesUid.toString();

        return false;
    }

    /**
     * 提交处理
     */
    private void handleRegister() {

        if (prepareForRegister()) {
            return;
        }
        // The wait dialog stays up until mStringCallbackRegister hides it.
        showWaitDialog();

        requestRegister();
    }

    /**
     * 上传单张图片
     *
     * @param list
     */
    private void handleSingleUploadPic(ArrayList<Image> list) {
        // 每次只上传一张
        final String picCode = mStrPicCode;
        // The task's callback receives the UploadPicsRequestBean list built from the images and
        // passes it to the upload request together with the code captured above.
        PicturesAsyncTask picturesAsyncTask = new PicturesAsyncTask(getMyActivity(), list);
        picturesAsyncTask.setCallBack(new MyBaseCallBack() {
            @Override
            public void callBack(Object obj) {
                List<UploadPicsRequestBean> list = (List<UploadPicsRequestBean>) obj;
                requestSingleUploadPics(list, picCode);
            }
        });
        picturesAsyncTask.execute();
    }

    /**
     * 单张上传
     */
    private StringCallback mScSingleUpload = new StringCallback() {
        // Holds the shared error handling; each per-upload callback in requestSingleUploadPics
        // forwards its onError here.
        @Override
        public void onResponse(String response, int id) {
            parseSingleUploadPics(response);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            if (e instanceof ConnectException) {
                UIUtil.showToast(R.string.NetWorkException);
            } else {
                UIUtil.showToast(R.string.OtherException);
            }

        }
    };

    /**
     * 提交上传图片到服务器
     */
    private void requestSingleUploadPics(List<UploadPicsRequestBean> list, final String picCode) {
        // The request beans are serialised by Gson into a JSON array and posted to
        // AppConstants.upload_base64.
        String upload_base64 = AppConstants.upload_base64;//上传图片接口
        Gson gson = new Gson();
        String json = gson.toJson(list);
        HgdApi.getRequestInstance().requestDataWithPic(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // Restores the code this upload started with before parsing, since
                // parseSingleUploadPics routes by the field.
                mStrPicCode = picCode;
                parseSingleUploadPics(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mScSingleUpload.onError(call, e, id);
            }
        }, json, upload_base64, "false");
    }


    /**
     * 解析上传图片回调的字符串
     *
     * @param response
     */
    private void parseSingleUploadPics(String response) {
        // On success the items array is parsed into UploadPicsBean and routed; a failure or parse
        // error hides the wait dialog and shows the server message or a generic retry toast.
        JSONObject jResult = null;
        String items = "";
        try {
            jResult = new JSONObject(response);
            boolean success = jResult.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                items = jResult.getString("items");
                List<UploadPicsBean> both_uploadPics_uuid = gson.fromJson(items, new TypeToken<List<UploadPicsBean>>() {
                }.getType());
                handelSinglePicsUUID(both_uploadPics_uuid);
            } else {
                hideWaitDialog();
                String message = "";
                if (jResult.has("message")) {
                    message = jResult.getString("message");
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

    /**
     * 处理上传返回的图片uid
     *
     * @param both_uploadPics_uuid
     */
    private void handelSinglePicsUUID(List<UploadPicsBean> both_uploadPics_uuid) {
        // Only the first returned uid is used, because each upload sends one picture. An empty
        // code, or one matching none of the four types, drops the response.
        if (!TextUtils.isEmpty(mStrPicCode)) {
            if (mStrPicCode.equalsIgnoreCase(UploadPicType.BUSINESS.toString())) { //营业执照
                mStrBusinessLicenseImgUid = both_uploadPics_uuid.get(0).getUid();
                handleBusinessLicense(mImageBusinessLicenseTempImages);
            } else if (mStrPicCode.equalsIgnoreCase(UploadPicType.CARD_FRONT.toString())) { //身份证正面
                mStrCardFrontImgUid = both_uploadPics_uuid.get(0).getUid();
                handleCardPositive(mIDCardPositiveTempImages);
            } else if (mStrPicCode.equalsIgnoreCase(UploadPicType.CARD_BACK.toString())) { //身份证反面
                mStrCardBackImgUid = both_uploadPics_uuid.get(0).getUid();
                handleCardNegative(mIDCardNegativeTempImages);
            } else if (mStrPicCode.equalsIgnoreCase(UploadPicType.SHOP_PIC.toString())) { //门店图片
                // Gives the uploaded shop picture its uid, then loadAdapter adds it to the grid
                // and the upload list, so a picture appears in the grid only after its upload
                // succeeds.
                mListImageLocal.get(0).setUid(both_uploadPics_uuid.get(0).getUid());
                loadAdapter(mListImageLocal);
            }
        }
    }

    /**
     * Hides the wait dialog on both outcomes; errors only toast, leaving the form as filled.
     */
    private StringCallback mStringCallbackRegister = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            if (e instanceof ConnectException) {
                UIUtil.showToast(R.string.NetWorkException);
            } else {
                UIUtil.showToast(R.string.OtherException);
            }
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserRegister(response);
        }
    };

    /**
     * 请求提交
     */
    private void requestRegister() {
        // Sends the fields checked by prepareForRegister; every value here was set by that call or
        // by the upload and location callbacks.
        HashMap<String, String> params = new HashMap<>();
        params.put("registerType", "2");
        params.put("mobile", mStrPhone);// 手机号码
        params.put("shopName", mStrShopName);// 门店名称
        params.put("contactName", mStrContactName); // 联系人名称
        params.put("houseNumber", mStrHouseNumber); //门店门牌号
        if (!TextUtils.isEmpty(mStrSalesNo)) {
            params.put("salesmanNo", mStrSalesNo); // 客户经理手机号码
        }
        params.put("locationNotes", mStrLocationNotes); // 位置描述
        params.put("code", mStrAdCode); //城市编码
        if (TextUtils.isEmpty(mStrShopAddress)) {
            params.put("address", mStrLocationNotes); // 位置地址，无值则为位置描述
        } else {
            params.put("address", mStrShopAddress); // 位置地址，无值则为位置描述
        }
        params.put("shopLongitude", mStrLongitude); // 经度
        params.put("shopLatitude", mStrLatitude); // 纬度
        // Single-picture uids fall back to empty strings so these keys never map to null.
        params.put("businessIicenseImgUid", TextUtils.isEmpty(mStrBusinessLicenseImgUid) ? "" : mStrBusinessLicenseImgUid); //营业执照图像uid
        params.put("cardFrontImgUid", TextUtils.isEmpty(mStrCardFrontImgUid) ? "" : mStrCardFrontImgUid); //身份证正面图像uid
        params.put("cardBackImgUid", TextUtils.isEmpty(mStrCardBackImgUid) ? "" : mStrCardBackImgUid); //身份证反面图像uid
        params.put("shopImgUid", mStrShopImgUid); // 门店实景图像uid
        // Password is added only when typed, which covers the hidden-field case from
        // parserHasPassword.
        if (!TextUtils.isEmpty(mStrPassword)) {
            params.put("password", mStrPassword); // 登录密码
        }
        params.put("checkCode", mStrCaptcha);
        params.put("token", mStrToken);

        JniUtils jniUtils = new JniUtils();
        String deviceId = CommonMethod.getUniquePsuedoID();
        if (deviceId.length() > 9) {
            deviceId = deviceId.substring(9, deviceId.length());
        }
        // Same construction as the captcha sign, with AppConstants.PLATFORM in upper case appended
        // after the hour stamp.
        String sign = deviceId + mStrPhone + new SimpleDateFormat("yyyyMMddHH").format(new Date()) + AppConstants.PLATFORM.toUpperCase();
        byte[] signByte = jniUtils.signByKey(sign.getBytes());
        String signBase64 = Base64.encodeToString(signByte, Base64.NO_WRAP);
        params.put("sign", signBase64);
        params.put("deviceid", deviceId);

        HgdApi.getRequestInstance().requestDataNew(mStringCallbackRegister, params, AppConstants.shop_register_new, "false");

    }

    /**
     * 解析注册回调
     *
     * @param response
     */
    private void parserRegister(String response) {
        // Success opens the confirmation dialog; a failure or unparsable input shows the server
        // message or a generic toast.
        try {
            JSONObject jLogin = new JSONObject(response);
            boolean success = jLogin.getBoolean("success");
            if (success) {
                showBaseDialog(AppContext.getInstance().getString(R.string.info_submit_success),//申请成功
                        AppContext.getInstance().getString(R.string.info_submit_content), //我们会尽快审核
                        AppContext.getInstance().getString(R.string.back_to_login));//返回登陆

            } else {
                hideWaitDialog();
                String message = "";
                if (jLogin.has("message")) {
                    message = jLogin.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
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

    //商户信息提交成功的dialog
    private void showBaseDialog(String mTitle, String mContent, String mSubTitle) {
        // Back can dismiss the dialog but a touch outside cannot. A callback result of 0 opens the
        // login page and finishes the host activity; other results leave this page open.
        BaseDialog dialog = new BaseDialog(getMyActivity(), mTitle, mContent, mSubTitle);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {
                if (result == 0) {
                    //结束当前界面，跳转到登录
                    openPage("login", null, true);
                    getMyActivity().finish();
                }
            }
        });
    }

    /**
     * 拼接好参数，直接进行裁剪,UCrop剪裁, 此处可自定义裁剪框样式
     *
     * @param uri
     */
    private void startCrop(Uri uri) {
        // Every crop writes the same cache file, so handleCropResult copies it out before the next
        // crop can overwrite it.
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME+".png";

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getMyActivity().getCacheDir(), destinationFileName)));
        uCrop = advancedConfig(uCrop);
        startActivityForResult(uCrop.getIntent(getMyActivity()), UCrop.REQUEST_CROP);
    }

    /**
     * 设置UCrop属性
     *
     * @param uCrop
     * @return
     */
    private UCrop advancedConfig(UCrop uCrop) {
        // Output is PNG, the crop frame cannot be resized freely, and the bottom controls stay
        // visible.
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(90);
        //是否隐藏底部容器，默认显示
        options.setHideBottomControls(false);
        //是否能调整裁剪框
        options.setFreeStyleCropEnabled(false);
        return uCrop.withOptions(options);
    }

    /**
     * 处理剪切成功的返回值
     *
     * @param result
     */
    private void handleCropResult(Intent result) {
        // A null intent or a missing output uri ends the chain without an upload; a failed copy is
        // reported and also stops it. On success the single copied picture becomes mListImageLocal
        // and is uploaded as SHOP_PIC.
        LoggerUtil.d(TAG, "handleCropResult");
        if (result == null) {
            return;
        }
        final Uri resultUri = UCrop.getOutput(result);
        if (null != resultUri) {
            //copy剪裁后的图片到download
            Image image = copyFileToDownloads(resultUri);
            if (image == null) {
                UIUtil.showToast("裁剪图片失败");
                return;
            }
            mListImageLocal.clear();
            mListImageLocal.add(image); //Download目录下的图片地址
            mStrPicCode = UploadPicType.SHOP_PIC.toString();//门店图片
            handleSingleUploadPic(mListImageLocal);
        } else {
            UIUtil.showToast("裁剪图片失败");
        }
    }

    /**
     * copy file to download filter
     */
    private Image copyFileToDownloads(Uri croppedFileUri) {
        // Copies the cropped file into the public Downloads directory as ShopPic_ plus a
        // yyyyMMddHHmmss stamp and .png, then asks the media scanner to index it. Any exception
        // returns null so the caller can report the failure.
        File downloadsDirectoryPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        /**
         * 以时间戳重新拼写图片名字
         */
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String currentTime = formatter.format(new Date());
        String filename1 = "ShopPic_"+currentTime + ".png";
        File saveFile = new File(downloadsDirectoryPath, filename1);

        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            /**
             * copy image
             */
            inStream = new FileInputStream(new File(croppedFileUri.getPath()));
            outStream = new FileOutputStream(saveFile);
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            // Copies the whole file in one channel transfer starting at offset 0.
            inChannel.transferTo(0, inChannel.size(), outChannel);
            inStream.close();
            outStream.close();
            // 保存图片后发送广播通知更新数据库
            Uri uri = Uri.fromFile(saveFile);
            getMyActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        } finally {
            LoggerUtil.d(TAG, "finally");
            // The finally block closes both streams again, so a stream opened before an exception
            // is still released.
            closeQuietly(inStream);
            closeQuietly(outStream);
        }
        return new Image(saveFile.getAbsolutePath(), saveFile.getName(), 0);
    }

    /**
     * Close errors are printed and swallowed so they cannot replace the result or exception of the
     * copy.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * @param requestCode  请求码
     * @param permissions  权限列表
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions receives the raw result and dispatches to onPermissionsGranted or
        // onPermissionsDenied and, on a grant, to the method annotated with the same request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //交给EasyPermissions处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 权限申请成功回调
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs; the picker itself reopens through the @AfterPermissionGranted method for the
        // code.
        LoggerUtil.log("onPermissionsGranted");
    }

    /**
     * 权限申请失败回调
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When a permission is permanently denied, a dialog offers the app's system settings page,
        // opened through its package uri, with text chosen by whether the first permission is
        // CAMERA; otherwise only a toast asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            String content = getString(perms.get(0).equals(Manifest.permission.CAMERA) ? R.string.permissions_camera_error : R.string.permissions_required_album_error);
            DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", content, "去设置",
                    "取消", (dialog, which) -> {

                        Intent localIntent = new Intent();
                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        localIntent.setData(Uri.fromParts("package",
                                getMyActivity().getPackageName(), null));
                        startActivity(localIntent);
                    }, null).show();
        } else {
            UIUtil.showToast("请开起存储空间权限，以正常使用");
        }
    }

    /**
     * 不显示权限申请说明
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(String requestPermissions) {
        // Answers false for every permission, so code that consults this fragment is never told to
        // show a rationale.
        return false;
    }

}
