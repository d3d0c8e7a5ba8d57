/*
 * Singleton HTTP gateway from the app to its backend. A group of low-level request methods read
 * the logged-in member's session from AppConstants.member at call time. They attach it, together
 * with the platform, client version and device number, as headers and common form fields. They
 * resolve the path against AppConstants.getBaseUrl() and hand the built call to OkHttpUtils with a
 * caller-supplied callback. Endpoint methods build a String map, mostly send it through
 * requestDataNew, and turn each JSON reply into an android Message for a HandlerSafe: its what
 * field is one of the paired FAIL/SUCCESSFUL constants declared beside the method, and its obj is
 * a parsed bean, list, primitive or error text.
 */
package com.valratia.net;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.AccountBalanceBean;
import com.valratia.bean.AddBindCardBean;
import com.valratia.bean.BankManageBean;
import com.valratia.bean.BindBankBean;
import com.valratia.bean.BindCardBean;
import com.valratia.bean.BindCardRequestBean;
import com.valratia.bean.CardCensusBean;
import com.valratia.bean.CardTypeBean;
import com.valratia.bean.CheckActivityShowBean;
import com.valratia.bean.LiveCommentListBean;
import com.valratia.bean.OnlineAndHeartNumBean;
import com.valratia.core.app.AppContext;
import com.valratia.core.util.LoggerUtil;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.OkHttpUtils;
import com.valratia.http.builder.GetBuilder;
import com.valratia.http.builder.PostFormBuilder;
import com.valratia.http.builder.PostStringBuilder;
import com.valratia.http.callback.Callback;
import com.valratia.http.callback.StringCallback;
import com.valratia.user.bean.BuriedPointBean;
import com.valratia.user.bean.EvalPlanBean;
import com.valratia.user.bean.FindPraiseBean;
import com.valratia.user.bean.GoodsDetailSkuInfoBean;
import com.valratia.user.bean.GoodsEvaluateTotalBean;
import com.valratia.user.bean.GoodsLinkSearchBean;
import com.valratia.user.bean.HomeAdvBean;
import com.valratia.user.bean.HomeBottomLabelBean;
import com.valratia.user.bean.PayPrepareBean;
import com.valratia.user.bean.RefundsMoneyBean;
import com.valratia.user.bean.ShopEvaluateTotalBean;
import com.valratia.user.pay.weixin.MD5;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.TDvice;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * Holds no instance fields, so all behaviour depends on its arguments and on AppConstants. Because
 * the session is read fresh on each call, a login or logout between two calls changes which
 * headers and fields the next request carries. Handler codes are plain ints shared by every
 * endpoint method; the values shown here do not repeat, so one HandlerSafe can listen to several
 * calls at once and still tell the replies apart by what.
 */
public class HgdApi {

    /**
     * Log tag for the "postMap != null" debug lines written by the request helpers.
     */
    private static final String TAG = "HgdApi";

    /**
     * Created lazily by getRequestInstance and then returned on every later call; endpoint methods
     * that call getRequestInstance() internally end up on this same object.
     */
    private static HgdApi sInstance;

    /**
     * The outer null check skips the lock once the instance exists. The inner check, inside the
     * class lock, stops two threads that both saw null on a first call from each building their
     * own instance.
     */
    public static HgdApi getRequestInstance() {
        if (sInstance == null) {
            synchronized (HgdApi.class) {
                if (sInstance == null) {
                    sInstance = new HgdApi();
                }
            }
        }
        return sInstance;
    }

    /**
     * Form POST that uses snake_case names for the added fields and the session header. The
     * need_session mode decides how the session is used. With "true", a missing session aborts the
     * call and returns true, so the callback is never invoked. With "normal", a session_id field
     * is added only when one exists. With any other value, no session field is added. A return of
     * false only means the call was handed to OkHttpUtils; success or failure arrives through
     * callback.
     */
    public boolean requestData(Callback callback, Map<String, String> postMap, String urlFrom, String need_session) {

        // Starts as "" so the session header below is always present, even for a guest; it becomes
        // the member's session only when a member exists and the session is non-empty.
        String session_id = "";
        if (AppConstants.member != null && !TextUtils.isEmpty(AppConstants.member.getSessionId())) {
            session_id = AppConstants.member.getSessionId();
        }

        // When postMap is null the common fields and the whole need_session check are skipped, so
        // even mode "true" sends the request, and it sends no form fields at all.
        if (postMap != null) {
            LoggerUtil.d(TAG, "postMap != null");
            // Written after the caller filled the map, so any caller-supplied "platform" entry is
            // replaced by the uppercased AppConstants.PLATFORM.
            postMap.put("platform", AppConstants.PLATFORM.toUpperCase());
            postMap.put("visit_style", "new");
            // need_session must not be null, because equals is called on it. Worked case: mode
            // "true" with a guest leaves session_id at "", so the next check returns true before
            // any builder is created.
            if (need_session.equals("true")) {
                if (TextUtils.isEmpty(session_id)) {
                    // true signals "not sent". Callers that must react to a guest user have to
                    // test this return value, since no callback or handler message follows.
                    return true;
                } else {
                    postMap.put("session_id", AppConstants.member.getSessionId());
                }
            } else if (need_session.equals("normal")) {
                if (!TextUtils.isEmpty(session_id)) {
                    postMap.put("session_id", AppConstants.member.getSessionId());
                }
            }
        }

        PostFormBuilder builder = OkHttpUtils.post();
        // Header name is session_id here, while every other helper in this class uses sessionId;
        // the value is "" for a guest.
        builder.addHeader("session_id", session_id);
        builder.addHeader("client-version", TDvice.getVersionName());

        // Device identifier sent with every call; CommonMethod supplies the value.
        builder.addHeader("deviceNo", CommonMethod.getUniqueDeviceID());

        // Plain concatenation without trim, so a path with stray spaces is sent as written.
        // Compare requestDataNew, which trims.
        builder.url(AppConstants.getBaseUrl() + urlFrom);
        builder.params(postMap);
        // The build is executed on the same builder object; temp is just a second reference to it.
        PostFormBuilder temp = builder;
        temp.build().execute(callback);
        // Always false once the request is handed off, whether or not it later succeeds.
        return false;
    }

    /**
     * camelCase counterpart of requestData and the sender used by most endpoint methods below.
     * Compared with requestData it names the fields visitStyle and sessionId, sends sessionId and
     * platform headers, and trims the path before joining it to the base URL. The need_session
     * modes and the meaning of the return value are the same as in requestData.
     */
    public boolean requestDataNew(Callback callback, Map<String, String> postMap, String urlFrom, String need_session) {

        String session_id = "";
        if (AppConstants.member != null && !TextUtils.isEmpty(AppConstants.member.getSessionId())) {
            session_id = AppConstants.member.getSessionId();
        }

        if (postMap != null) {
            LoggerUtil.d(TAG, "postMap != null");
            postMap.put("platform", AppConstants.PLATFORM.toUpperCase());
            // Fixed marker added to every non-null map sent by this helper.
            postMap.put("visitStyle", "new");
            if (need_session.equals("true")) {
                if (TextUtils.isEmpty(session_id)) {
                    return true;
                } else {
                    // Only reached when session_id is non-empty, so the same value read earlier is
                    // written again.
                    postMap.put("sessionId", AppConstants.member.getSessionId());
                }
            } else if (need_session.equals("normal")) {
                if (!TextUtils.isEmpty(session_id)) {
                    postMap.put("sessionId", AppConstants.member.getSessionId());
                }
            }
        }

        PostFormBuilder builder = OkHttpUtils.post();
        // Header is set even when the map is null or the mode is not "true", so a member is
        // identified by the header whenever a session exists.
        builder.addHeader("sessionId", session_id);
        // The platform is sent twice, as this header and as the form field above, both uppercased
        // from AppConstants.PLATFORM.
        builder.addHeader("platform", AppConstants.PLATFORM.toUpperCase());
        builder.addHeader("client-version", TDvice.getVersionName());
        builder.addHeader("deviceNo", CommonMethod.getUniqueDeviceID());
        builder.url(AppConstants.getBaseUrl() + urlFrom.trim());
        builder.params(postMap);
        PostFormBuilder temp = builder;
        temp.build().execute(callback);
        return false;
    }

    /**
     * Same header and field rules as requestDataNew, but the map goes to a GET builder, and the
     * path is not trimmed. The parameter is named postMap even though nothing here is posted. A
     * null map sends no parameters and skips the need_session check.
     */
    public boolean requestDataWithGet(Callback callback, HashMap<String, String> postMap, String urlFrom, String need_session) {
        String session_id = "";
        if (AppConstants.member != null && !TextUtils.isEmpty(AppConstants.member.getSessionId())) {
            session_id = AppConstants.member.getSessionId();
        }
        if (postMap != null) {
            LoggerUtil.d(TAG, "postMap != null");
            postMap.put("platform", AppConstants.PLATFORM.toUpperCase());
            postMap.put("visitStyle", "new");
            if (need_session.equals("true")) {
                if (TextUtils.isEmpty(session_id)) {
                    return true;
                } else {
                    postMap.put("sessionId", AppConstants.member.getSessionId());
                }
            } else if (need_session.equals("normal")) {
                if (!TextUtils.isEmpty(session_id)) {
                    postMap.put("sessionId", AppConstants.member.getSessionId());
                }
            }
        }
        // OkHttpUtils.get() returns a GetBuilder, so the params set below are handed to that
        // builder rather than to a form body.
        GetBuilder builder = OkHttpUtils.get();
        builder.addHeader("sessionId", session_id);
        builder.addHeader("platform", AppConstants.PLATFORM.toUpperCase());
        builder.addHeader("client-version", TDvice.getVersionName());
        builder.addHeader("deviceNo", CommonMethod.getUniqueDeviceID());
        builder.url(AppConstants.getBaseUrl() + urlFrom);
        builder.params(postMap);
        builder.build().execute(callback);
        return false;
    }


    /**
     * Form POST like requestDataNew, except that the platform header comes from the platform
     * argument instead of AppConstants. setThemeGrey uses it with "APP". The form field named
     * platform is still filled from AppConstants, so header and field can differ within one
     * request.
     */
    public boolean requestDataWithHead(Callback callback, HashMap<String, String> postMap, String urlFrom, String platform, String need_session) {
        String session_id = "";
        if (AppConstants.member != null && !TextUtils.isEmpty(AppConstants.member.getSessionId())) {
            session_id = AppConstants.member.getSessionId();
        }

        if (postMap != null) {
            Log.d(TAG, "postMap != null");
            // Replaces any "platform" entry already in the map. In setThemeGrey the "APP" entry
            // written by the caller is overwritten here, and only the header keeps "APP".
            postMap.put("platform", AppConstants.PLATFORM.toUpperCase());
            postMap.put("visitStyle", "new");
            if (need_session.equals("true")) {
                if (TextUtils.isEmpty(session_id)) {
                    return true;
                } else {
                    postMap.put("sessionId", AppConstants.member.getSessionId());
                }
            } else if (need_session.equals("normal")) {
                if (!TextUtils.isEmpty(session_id)) {
                    postMap.put("sessionId", AppConstants.member.getSessionId());
                }
            }
        }

        PostFormBuilder builder = OkHttpUtils.post();
        builder.addHeader("sessionId", session_id);
        // The only place in this class where the platform header comes from a caller-supplied
        // value.
        builder.addHeader("platform", platform);
        builder.addHeader("client-version", TDvice.getVersionName());
        builder.addHeader("deviceNo", CommonMethod.getUniqueDeviceID());
        builder.url(AppConstants.getBaseUrl() + urlFrom.trim());
        builder.params(postMap);
        PostFormBuilder temp = builder;
        temp.build().execute(callback);
        return false;
    }

    /**
     * Posts a raw string body, which callers fill with JSON. need_session is not read, no common
     * fields are added and nothing is returned, so every call is sent, even for guests. The
     * session still travels in the sessionId header when one exists. Used by buriedPoint and
     * batchGoodsRefundMoney.
     */
    public void requestDataWithJson(Callback callback, String object, String urlFrom, String need_session) {
        String session_id = "";
        if (AppConstants.member != null && !TextUtils.isEmpty(AppConstants.member.getSessionId())) {
            session_id = AppConstants.member.getSessionId();
        }
        PostStringBuilder builder = OkHttpUtils.postString();
        builder.addHeader("sessionId", session_id);
        builder.addHeader("platform", AppConstants.PLATFORM.toUpperCase());
        builder.addHeader("client-version", TDvice.getVersionName());
        builder.addHeader("deviceNo", CommonMethod.getUniqueDeviceID());
        builder.url(AppConstants.getBaseUrl() + urlFrom);
        // The body is sent exactly as given, labelled application/json. A caller passing non-JSON
        // text still gets this content type.
        builder.content(object).mediaType(MediaType.parse("application/json")).build().execute(callback);
    }

    /**
     * Performs the same steps as requestDataWithJson, with the same headers, the same JSON content
     * type and the same unused need_session.
     */
    public void requestDataWithPic(Callback callback, String object, String urlFrom, String need_session) {
        String session_id = "";
        if (AppConstants.member != null && !TextUtils.isEmpty(AppConstants.member.getSessionId())) {
            session_id = AppConstants.member.getSessionId();
        }
        PostStringBuilder builder = OkHttpUtils.postString();
        builder.addHeader("sessionId", session_id);
        builder.addHeader("platform", AppConstants.PLATFORM.toUpperCase());
        builder.addHeader("client-version", TDvice.getVersionName());
        builder.addHeader("deviceNo", CommonMethod.getUniqueDeviceID());
        builder.url(AppConstants.getBaseUrl() + urlFrom);
        builder.content(object).mediaType(MediaType.parse("application/json")).build().execute(callback);
    }

    /**
     * Same as requestDataNew, except that no platform form field is added. The platform header is
     * still sent, so the server can only learn the platform from that header.
     */
    public boolean requestDataNoPlatform(Callback callback, HashMap<String, String> postMap, String urlFrom, String need_session) {

        String session_id = "";
        if (AppConstants.member != null && !TextUtils.isEmpty(AppConstants.member.getSessionId())) {
            session_id = AppConstants.member.getSessionId();
        }

        if (postMap != null) {
            LoggerUtil.d(TAG, "postMap != null");
            // Only the visitStyle marker and, depending on need_session, sessionId are added to
            // the caller's map.
            postMap.put("visitStyle", "new");
            if (need_session.equals("true")) {
                if (TextUtils.isEmpty(session_id)) {
                    return true;
                } else {
                    postMap.put("sessionId", AppConstants.member.getSessionId());
                }
            } else if (need_session.equals("normal")) {
                if (!TextUtils.isEmpty(session_id)) {
                    postMap.put("sessionId", AppConstants.member.getSessionId());
                }
            }
        }
        PostFormBuilder builder = OkHttpUtils.post();
        builder.addHeader("sessionId", session_id);
        builder.addHeader("platform", AppConstants.PLATFORM.toUpperCase());
        builder.addHeader("client-version", TDvice.getVersionName());
        builder.addHeader("deviceNo", CommonMethod.getUniqueDeviceID());
        builder.url(AppConstants.getBaseUrl() + urlFrom.trim());
        builder.params(postMap);
        PostFormBuilder temp = builder;
        temp.build().execute(callback);
        return false;

    }

    /**
     * 上传文件
     *
     * @param callback
     * @param file
     * @param urlFrom
     * @return
     */
    public boolean requestDataPicFile(Callback callback, File file, String urlFrom) {
        // Uploads a single file with no form parameters and no sessionId field, so the session
        // reaches the server only through the header. file must not be null, because its name is
        // read before any request is built.
        String session_id = "";
        if (AppConstants.member != null && !TextUtils.isEmpty(AppConstants.member.getSessionId())) {
            session_id = AppConstants.member.getSessionId();
        }
        PostFormBuilder builder = OkHttpUtils.post();


        // Form part name "file"; the upload filename is the local file's own name.
        builder.addFile("file", file.getName(), file);
        builder.addHeader("sessionId", session_id);
        builder.addHeader("platform", AppConstants.PLATFORM.toUpperCase());
        builder.addHeader("client-version", TDvice.getVersionName());
        builder.addHeader("deviceNo", CommonMethod.getUniqueDeviceID());


        // Trimmed like requestDataNew. The return value is always false, because this helper has
        // no early-return path.
        builder.url(AppConstants.getBaseUrl() + urlFrom.trim());


        PostFormBuilder temp = builder;


        temp.build().execute(callback);
        return false;
    }

    /**
     * Sends the map as a form POST with no headers and no common fields, and without trimming the
     * path. need_session is accepted but not read.
     */
    public boolean requestDataTest(Callback callback, HashMap<String, String> postMap, String urlFrom, String need_session) {
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(AppConstants.getBaseUrl() + urlFrom);
        builder.params(postMap);
        PostFormBuilder temp = builder;
        temp.build().execute(callback);
        return false;
    }

    /**
     * Hex values 0x64 and 0x65 equal 100 and 101. That places this pair directly below the decimal
     * codes that start at 104.
     */
    public static final int CHECK_CUT_GOODS_STATE_FAIL = 0x64;
    public static final int CHECK_CUT_GOODS_STATE_SUCCESSFUL = 0x65;

    /**
     * 检查砍价商品状态
     *
     * @param goodsId
     * @param priceId
     * @param shopId
     */
    public void checkCutGoodsState(final Long goodsId, final int priceId, final Long shopId, final HandlerSafe mHandlerSafe) {
        // Every id is turned into text by string concatenation, so a null Long is sent as "null".
        // The priceId argument is sent under the name skuId.
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsId", "" + goodsId);
        params.put("skuId", "" + priceId);
        params.put("shopId", "" + shopId);
        // The anonymous StringCallback turns transport and server outcomes into handler messages.
        // This shape repeats in almost every method below. onError sends the FAIL code with the
        // localized network-error text. onResponse parses the reply and sends the SUCCESSFUL code
        // or the FAIL code.
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Message.obtain reuses a pooled Message instead of allocating a new one; what and
                // obj are set before the message is sent.
                Message msg = Message.obtain();
                msg.what = CHECK_CUT_GOODS_STATE_FAIL;
                // The text comes from the app's string resources through AppContext, so the
                // handler can show it directly to the user.
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);

            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    // Any reply that is not a JSON object throws here and falls through to the
                    // catch block below.
                    JSONObject js = new JSONObject(s);
                    // getBoolean throws when "success" is missing or is not a boolean or a
                    // "true"/"false" string, so such replies also end in the catch block.
                    boolean success = js.getBoolean("success");
                    String message = "";
                    // "message" is optional; it stays "" when the server leaves it out.
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        msg.what = CHECK_CUT_GOODS_STATE_SUCCESSFUL;
                        // On success the handler gets the server's message text, which may be "".
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = CHECK_CUT_GOODS_STATE_FAIL;
                        // An empty server message is replaced by a fixed fallback text, so the
                        // handler always has something to display for this failure.
                        msg.obj = TextUtils.isEmpty(message) ? "来晚啦，活动已结束" : message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // sendEmptyMessage leaves obj null, so a handler that casts obj to String for
                    // this FAIL code must allow for null.
                    mHandlerSafe.sendEmptyMessage(CHECK_CUT_GOODS_STATE_FAIL);
                }
            }
        }, params, "/api/v4/bargain/activity/checkGoods", "normal");
    }

    /**
     * Hex values 0x66 and 0x67 equal 102 and 103.
     */
    public static final int INITIATE_BARGAIN_FAIL = 0x66;
    public static final int INITIATE_BARGAIN_SUCCESSFUL = 0x67;

    /**
     * 发起砍价
     *
     * @param activityId
     * @param mHandlerSafe
     */
    public void initiateBargain(final Long activityId, final HandlerSafe mHandlerSafe) {
        // Only the activity id is sent; the member is identified by the session header and, for
        // "normal" mode, by the sessionId field.
        HashMap<String, String> params = new HashMap<>();
        params.put("activityId", "" + activityId);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = INITIATE_BARGAIN_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }

                    Message msg = Message.obtain();
                    if (success) {
                        msg.what = INITIATE_BARGAIN_SUCCESSFUL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = INITIATE_BARGAIN_FAIL;
                        // Unlike the status checks, this method adds no fallback text, so a
                        // failure reply without a message delivers "".
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(INITIATE_BARGAIN_FAIL);
                }
            }
        }, params, "/api/v4/bargain/customer/initiateBargain", "normal");
    }


    /**
     * Hex values 0x76 and 0x77 equal 118 and 119, which fill the gap between SHOP_EVALUATE_TOTAL
     * (116/117) and BRAND_IS_ACCREDIT (120/121).
     */
    public static final int CHECK_CUT_ACTIVITY_STATUS_STATE_FAIL = 0x76;
    public static final int CHECK_CUT_ACTIVITY_STATUS_STATE_SUCCESSFUL = 0x77;

    /**
     * 检查砍价活动状态
     *
     * @param activityId
     * @param activityCustomerId
     * @param mHandlerSafe
     */
    public void checkActivityStatus(final Long activityId, final Long activityCustomerId, final HandlerSafe mHandlerSafe) {
        // Both ids are sent as text, so null becomes "null".
        HashMap<String, String> params = new HashMap<>();
        params.put("activityId", "" + activityId);
        params.put("activityCustomerId", "" + activityCustomerId);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = CHECK_CUT_ACTIVITY_STATUS_STATE_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);

            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        msg.what = CHECK_CUT_ACTIVITY_STATUS_STATE_SUCCESSFUL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = CHECK_CUT_ACTIVITY_STATUS_STATE_FAIL;
                        // Same empty-message fallback as checkCutGoodsState, so a failed status
                        // check always carries display text.
                        msg.obj = TextUtils.isEmpty(message) ? "来晚啦，活动已结束" : message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(CHECK_CUT_ACTIVITY_STATUS_STATE_FAIL);
                }
            }
        }, params, "/api/v4/bargain/customer/checkActivityStatus", "normal");
    }

    /**
     * Codes from here on are written in decimal and continue upward from 104.
     */
    public static final int HOT_SEEK_INFO_FAIL = 104;
    public static final int HOT_SEEK_INFO_SUCCESSFUL = 105;

    /**
     * 根据类型 得到 搜索热词
     *
     * @param type
     * @param mHandlerSafe
     */
    public void hotSeekInfo(final String type, final HandlerSafe mHandlerSafe) {
        // The endpoint path is taken from AppConstants rather than written inline.
        final String url = AppConstants.goods_hot_search;
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "" + type);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = HOT_SEEK_INFO_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // "items" holds an array. getString returns that array's JSON text, which
                        // Gson then parses into the list.
                        String itemsLists = js.getString("items");
                        // This local Type variable, also named type, hides the method's String
                        // argument inside this block. The argument was already copied into params,
                        // so nothing here needs it.
                        Type type = new TypeToken<List<String>>() {
                        }.getType();
                        List<String> list = gson.fromJson(itemsLists, type);
                        msg.what = HOT_SEEK_INFO_SUCCESSFUL;
                        // The handler receives a List of String. An "items" value that is not an
                        // array makes Gson throw, which leads to an empty FAIL message.
                        msg.obj = list;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = HOT_SEEK_INFO_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(HOT_SEEK_INFO_FAIL);
                }
            }

        }, params, url, "normal");
    }

    public static final int LINK_SEARCH_FAIL = 106;
    public static final int LINK_SEARCH_SUCCESSFUL = 107;

    /**
     * 根据输入框内容 得到 搜索辅助显示
     *
     * @param key          输入的关键词
     * @param url          请求地址
     * @param mHandlerSafe
     */
    public void linkSearch(final String key, final String url, final HandlerSafe mHandlerSafe) {
        // The request path comes from the caller, so the same reply handling serves any endpoint
        // that returns a GoodsLinkSearchBean under "data". A null key is sent as the text "null".
        HashMap<String, String> params = new HashMap<>();
        params.put("keyWord", "" + key);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = LINK_SEARCH_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // getString on a nested object returns its JSON text, which is why the
                        // text is parsed a second time by Gson into the bean.
                        String dataStr = js.getString("data");
                        GoodsLinkSearchBean data = gson.fromJson(dataStr, GoodsLinkSearchBean.class);
                        msg.what = LINK_SEARCH_SUCCESSFUL;
                        msg.obj = data;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = LINK_SEARCH_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(LINK_SEARCH_FAIL);
                }
            }
        }, params, url, "normal");
    }

    public static final int EVALUATE_SHOP_INFO_FAIL = 108;
    public static final int EVALUATE_SHOP_INFO_SUCCESSFUL = 109;

    /**
     * 店铺评价的总信息
     *
     * @param shopId
     * @param mHandlerSafe
     */
    public void evaluateShopInfo(final Long shopId, final HandlerSafe mHandlerSafe) {
        // The handler receives SHOP_EVALUATE_TOTAL_FAIL and SHOP_EVALUATE_TOTAL_SUCCESSFUL (116
        // and 117) from this method, so handlers must switch on that pair.
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", "" + shopId);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = SHOP_EVALUATE_TOTAL_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        String dataStr = js.getString("data");
                        // Gson maps the "data" object onto ShopEvaluateTotalBean by field name.
                        ShopEvaluateTotalBean evaluateTotalBean = gson.fromJson(dataStr, ShopEvaluateTotalBean.class);
                        msg.what = SHOP_EVALUATE_TOTAL_SUCCESSFUL;
                        msg.obj = evaluateTotalBean;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = SHOP_EVALUATE_TOTAL_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(SHOP_EVALUATE_TOTAL_FAIL);
                }
            }
        }, params, "/api/v4/evaluate/shop/info", "normal");
    }

    public static final int EVALUATE_PLAN_FAIL = 110;
    public static final int EVALUATE_PLAN_SUCCESSFUL = 111;

    /**
     * 根据订单 id 得到对应的评价列表信息
     *
     * @param orderId
     * @param mHandlerSafe
     */
    public void evaluatePlan(final String orderId, final HandlerSafe mHandlerSafe) {
        // orderId is already a String; the concatenation only turns null into "null".
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", "" + orderId);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = EVALUATE_PLAN_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // "items" is an array of plans. getString returns it as JSON text for
                        // Gson.
                        String itemsl = js.getString("items");
                        Type type = new TypeToken<List<EvalPlanBean>>() {
                        }.getType();
                        // The TypeToken keeps the element type List<EvalPlanBean> at runtime, so
                        // Gson builds the beans rather than generic maps.
                        List<EvalPlanBean> lists = gson.fromJson(itemsl, type);
                        msg.what = EVALUATE_PLAN_SUCCESSFUL;
                        msg.obj = lists;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = EVALUATE_PLAN_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(EVALUATE_PLAN_FAIL);
                }
            }
        }, params, "/api/v4/evaluate/sell/plan", "normal");
    }


    public static final int EVALUATE_DEL_FAIL = 112;
    public static final int EVALUATE_DEL_SUCCESSFUL = 113;

    /**
     * 删除评价记录
     *
     * @param evaluationGoodsId
     * @param orderNo
     * @param mHandlerSafe
     */
    public void evaluateDel(final Integer evaluationGoodsId, final String orderNo, final HandlerSafe mHandlerSafe) {
        // evaluationGoodsId is a boxed Integer, so null is sent as "null", just like the other
        // ids.
        HashMap<String, String> params = new HashMap<>();
        params.put("evaluationGoodsId", "" + evaluationGoodsId);
        params.put("orderNo", "" + orderNo);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = EVALUATE_DEL_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        msg.what = EVALUATE_DEL_SUCCESSFUL;
                        // A successful delete sends only the server's message text; no data from
                        // the reply is read.
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = EVALUATE_DEL_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(EVALUATE_DEL_FAIL);
                }
            }
        }, params, "/api/v4/evaluate/person/goodsList/delete", "normal");
    }

    public static final int GOODS_EVALUATE_TOTAL_FAIL = 114;
    public static final int GOODS_EVALUATE_TOTAL_SUCCESSFUL = 115;

    /**
     * 得到 商品评价统计数量
     *
     * @param shopId
     * @param goodsId
     * @param mHandlerSafe
     */
    public void evaluateGoodsNum(final Long shopId, final Long goodsId, final HandlerSafe mHandlerSafe) {
        // Both ids are sent as text; the reply's "data" object becomes a GoodsEvaluateTotalBean.
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", "" + shopId);
        params.put("goodsId", "" + goodsId);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = GOODS_EVALUATE_TOTAL_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // A missing "data" throws and ends in an empty FAIL message, just like a
                        // missing "success".
                        String dataStr = js.getString("data");
                        GoodsEvaluateTotalBean data = gson.fromJson(dataStr, GoodsEvaluateTotalBean.class);
                        msg.what = GOODS_EVALUATE_TOTAL_SUCCESSFUL;
                        msg.obj = data;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = GOODS_EVALUATE_TOTAL_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(GOODS_EVALUATE_TOTAL_FAIL);
                }
            }
        }, params, "/api/v4/evaluate/sell/goods/total", "normal");
    }

    /**
     * The pair delivered by evaluateShopInfo.
     */
    public static final int SHOP_EVALUATE_TOTAL_FAIL = 116;
    public static final int SHOP_EVALUATE_TOTAL_SUCCESSFUL = 117;

    public static final int BRAND_IS_ACCREDIT_FAIL = 120;
    public static final int BRAND_IS_ACCREDIT_SUCCESSFUL = 121;

    /**
     * 根据品牌id 和 supId 判断是否品牌授权
     *
     * @param brandId
     * @param supId
     * @param mHandlerSafe
     */
    public void brandIsAccredit(String brandId, String supId, final HandlerSafe mHandlerSafe) {
        // The String arguments are put into the map as they are, without concatenation, so a null
        // argument stays a null map value instead of becoming "null".
        HashMap<String, String> params = new HashMap<>();
        params.put("brandId", brandId);
        params.put("supId", supId);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = BRAND_IS_ACCREDIT_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // "data" is passed on as its string form. A JSON boolean true, for
                        // example, reaches the handler as the text "true", not as a Boolean.
                        String data = js.getString("data");
                        msg.what = BRAND_IS_ACCREDIT_SUCCESSFUL;
                        msg.obj = data;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = BRAND_IS_ACCREDIT_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(BRAND_IS_ACCREDIT_FAIL);
                }
            }
        }, params, "/api/v4/shopBrand/isAccredit", "normal");
    }

    public static final int CHECK_CAN_GET_GOODS_FAIL = 122;
    public static final int CHECK_CAN_GET_GOODS_SUCCESSFUL = 123;

    /**
     * 挑货   检查用户所在区域是否满足要求
     *
     * @param goodsId
     * @param mHandlerSafe
     */
    public void checkCanGetGoods(final String goodsId, final HandlerSafe mHandlerSafe) {
        // goodsId is final because the success branch below sends it back to the handler.
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = CHECK_CAN_GET_GOODS_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        msg.what = CHECK_CAN_GET_GOODS_SUCCESSFUL;
                        // On success the handler receives the goodsId that was checked rather than
                        // anything from the reply. This lets the caller continue with that goods
                        // item.
                        msg.obj = goodsId;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = CHECK_CAN_GET_GOODS_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(CHECK_CAN_GET_GOODS_FAIL);
                }
            }
        }, params, "/api/v4/Purchaseon/checkRegion", "normal");
    }

    public static final int CHECK_ACTIVITY_SHOW_FAIL = 124;
    public static final int CHECK_ACTIVITY_SHOW_SUCCESSFUL = 125;

    /**
     * 根据按钮id 得到活动是否显示按钮
     *
     * @param buttonId
     * @param mHandlerSafe
     */
    public void checkActivityShow(final int buttonId, final HandlerSafe mHandlerSafe) {
        // The int buttonId is sent as its decimal text, for example 3 becomes "3".
        HashMap<String, String> params = new HashMap<>();
        params.put("buttonId", "" + buttonId);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = CHECK_ACTIVITY_SHOW_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // The "data" object is parsed into a CheckActivityShowBean, which is what
                        // the handler then reads.
                        String dataStr = js.getString("data");
                        CheckActivityShowBean data = gson.fromJson(dataStr, CheckActivityShowBean.class);
                        msg.what = CHECK_ACTIVITY_SHOW_SUCCESSFUL;
                        msg.obj = data;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = CHECK_ACTIVITY_SHOW_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(CHECK_ACTIVITY_SHOW_FAIL);
                }
            }
        }, params, "/api/v4/activity/88/checkHiddenButton", "normal");
    }

    public static final int SCORE_DUI_BA_FAIL = 126;
    public static final int SCORE_DUI_BA_SUCCESSFUL = 127;

    /**
     * 积分兑吧 获取地址
     *
     * @param type
     * @param mHandlerSafe
     */
    public void scoreDuiBa(final int type, final HandlerSafe mHandlerSafe) {
        // The int type is sent as text. The reply's "data" is a string passed on without parsing.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "" + type);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = SCORE_DUI_BA_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // "data" is optional here. A success reply without it delivers "" rather
                        // than going to the catch block.
                        String dataStr = "";
                        if (js.has("data")) {
                            dataStr = js.getString("data");
                        }
                        msg.what = SCORE_DUI_BA_SUCCESSFUL;
                        msg.obj = dataStr;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = SCORE_DUI_BA_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(SCORE_DUI_BA_FAIL);
                }
            }
        }, params, "/api/v4/scoreDuiba/getUrl", "normal");
    }

    /**
     * Fire-and-forget usage report. The bean is serialized to JSON and posted as the request body;
     * both callbacks are empty, so failures are dropped and the caller gets no result.
     */
    public void buriedPoint(final String operation, final Object result) {
        BuriedPointBean bean = new BuriedPointBean();
        bean.setOperation(operation);
        // The role is always "personal"; the caller controls only the operation and the result.
        bean.setRole("personal");
        bean.setResult(result);
        Gson gson = new Gson();
        // result is typed as Object, so whatever it holds is serialized by Gson into the body.
        String object = gson.toJson(bean);
        requestDataWithJson(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
            }
        }, object, "/api/v4/userOperate/buriedPoint", "normal");
    }

    public static final int CANCEL_REFUND_FAIL = 128;
    public static final int CANCEL_REFUND_SUCCESSFUL = 129;

    /**
     * 撤回申请退款
     */
    public void cancelRefund(final Long refundsId, final HandlerSafe mHandlerSafe) {
        // The endpoint path comes from AppConstants.url_cancel_refund.
        final String url = AppConstants.url_cancel_refund;
        HashMap<String, String> params = new HashMap<>();
        params.put("refundsId", "" + refundsId);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = CANCEL_REFUND_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // Success carries no payload, so the handler gets CANCEL_REFUND_SUCCESSFUL
                        // with a null obj.
                        mHandlerSafe.sendEmptyMessage(CANCEL_REFUND_SUCCESSFUL);
                    } else {
                        msg.what = CANCEL_REFUND_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(CANCEL_REFUND_FAIL);
                }
            }
        }, params, url, "normal");
    }

    public static final int SHOP_GOODS_COUNT_FAIL = 130;
    public static final int SHOP_GOODS_COUNT_SUCCESSFUL = 131;

    /**
     * 店铺商品个数
     */
    public void shopGoodsCount(final HandlerSafe mHandlerSafe) {
        // The map is empty but not null, so requestDataNew still adds the platform, visitStyle
        // and, when logged in, sessionId fields.
        HashMap<String, String> params = new HashMap<>();
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = SHOP_GOODS_COUNT_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // getInt also accepts a numeric string. Any other value throws and ends in
                        // an empty FAIL message. The count is passed to the handler as an Integer
                        // in obj.
                        int data = js.getInt("data");
                        msg.what = SHOP_GOODS_COUNT_SUCCESSFUL;
                        msg.obj = data;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = SHOP_GOODS_COUNT_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(SHOP_GOODS_COUNT_FAIL);
                }
            }
        }, params, "/api/v4/member/shop/goodsCount", "normal");
    }

    public static final int GET_CARD_TYPE_FAIL = 132;
    public static final int GET_CARD_TYPE_SUCCESSFUL = 133;

    /**
     * 得到银行卡类型列表
     *
     * @param mHandlerSafe
     */
    public void getCardType(final HandlerSafe mHandlerSafe) {
        // Sends no arguments of its own; the empty map still receives the common fields.
        HashMap<String, String> params = new HashMap<>();
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = GET_CARD_TYPE_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // The card types arrive under "items" as an array and are parsed into a
                        // List of CardTypeBean.
                        String itemsStr = js.getString("items");
                        Type type = new TypeToken<List<CardTypeBean>>() {
                        }.getType();
                        List<CardTypeBean> lists = gson.fromJson(itemsStr, type);
                        msg.what = GET_CARD_TYPE_SUCCESSFUL;
                        msg.obj = lists;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = GET_CARD_TYPE_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(GET_CARD_TYPE_FAIL);
                }
            }
        }, params, "/api/v4/pingan/getCardType", "normal");
    }

    public static final int UNION_BIND_CARD_FAIL = 134;
    public static final int UNION_BIND_CARD_SUCCESSFUL = 135;

    /**
     * 得到银联绑卡的参数信息
     */
    public void toGetBindUnionCardParam(final HandlerSafe mHandlerSafe) {
        // Sends no arguments of its own. The reply's "data" object becomes an AddBindCardBean with
        // the parameters for binding a card.
        HashMap<String, String> params = new HashMap<>();
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = UNION_BIND_CARD_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // The nested "data" object is read as JSON text and then parsed by Gson.
                        String dataStr = js.getString("data");
                        AddBindCardBean data = gson.fromJson(dataStr, AddBindCardBean.class);
                        msg.what = UNION_BIND_CARD_SUCCESSFUL;
                        msg.obj = data;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = UNION_BIND_CARD_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(UNION_BIND_CARD_FAIL);
                }
            }
        }, params, "/api/v4/account/toGetBindUnionCardParam", "normal");
    }

    public static final int BIND_CARD_INFO_FAIL = 136;
    public static final int BIND_CARD_INFO_SUCCESSFUL = 137;

    /**
     * 查询银联绑卡信息
     */
    public void bindCardInfo(final HandlerSafe mHandlerSafe) {
        // Sends no arguments of its own; the member is identified only through the session.
        HashMap<String, String> params = new HashMap<>();
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = BIND_CARD_INFO_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // The bound cards arrive under "items", not "data", unlike the
                        // neighbouring card calls.
                        String itemsStr = js.getString("items");
                        Type type = new TypeToken<List<BindBankBean>>() {
                        }.getType();
                        List<BindBankBean> lists = gson.fromJson(itemsStr, type);
                        msg.what = BIND_CARD_INFO_SUCCESSFUL;
                        msg.obj = lists;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = BIND_CARD_INFO_FAIL;
                        // When the server message is empty, a fixed fallback text is used, so the
                        // handler always gets text on failure.
                        if (!TextUtils.isEmpty(message)) {
                            msg.obj = message;
                        } else {
                            msg.obj = "获取银行卡失败";
                        }
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(BIND_CARD_INFO_FAIL);
                }
            }
        }, params, "/api/v4/pay/queryUnionBindCardInfo", "normal");
    }

    /**
     * UNION_PAY_OTHER_FAIL is the code unionPay sends for every failure path, including network
     * errors, parse errors and non-success statuses.
     */
    public static final int UNION_PAY_OTHER_FAIL = 138;
    public static final int UNION_PAY_SMS_FAIL = 139;
    public static final int UNION_PAY_SUCCESSFUL = 140;

    /**
     * 通知平台支付
     *
     * @param tradeNo
     * @param verifyCode
     * @param openId
     * @param mHandlerSafe
     */
    public void unionPay(String tradeNo, String verifyCode, String openId, final HandlerSafe mHandlerSafe) {
        // The three String arguments are put into the map unchanged, so nulls stay null values in
        // the map.
        HashMap<String, String> params = new HashMap<>();
        params.put("tradeNo", tradeNo);
        params.put("verifyCode", verifyCode);
        params.put("openId", openId);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = UNION_PAY_OTHER_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // A top-level success only means the server answered. Whether the payment
                        // went through is decided by the status inside "data".
                        String dataStr = js.getString("data");
                        PayPrepareBean data = gson.fromJson(dataStr, PayPrepareBean.class);

                        // Only "00" or "01", compared without case, count as paid. Example: status
                        // "00" sends UNION_PAY_SUCCESSFUL with a null obj. Status "05" or an empty
                        // status takes the failure branch. If "data" is JSON null, Gson yields
                        // null, getStatus throws, and the catch block sends an empty failure
                        // message.
                        if (!TextUtils.isEmpty(data.getStatus()) &&
                                (data.getStatus().equalsIgnoreCase("00") || data.getStatus().equalsIgnoreCase("01"))) {
                            mHandlerSafe.sendEmptyMessage(UNION_PAY_SUCCESSFUL);
                        } else {
                            msg.what = UNION_PAY_OTHER_FAIL;
                            // Prefers the message inside the payment bean, and only then a fixed
                            // fallback text. The top-level message is not used in this branch.
                            if (!TextUtils.isEmpty(data.getMessage())) {
                                msg.obj = data.getMessage();
                            } else {
                                msg.obj = "银行卡支付失败";
                            }
                            mHandlerSafe.sendMessage(msg);
                        }
                    } else {
                        // In this branch the top-level message is used, with the same fallback
                        // text when it is empty.
                        msg.what = UNION_PAY_OTHER_FAIL;
                        if (!TextUtils.isEmpty(message)) {
                            msg.obj = message;
                        } else {
                            msg.obj = "银行卡支付失败";
                        }
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(UNION_PAY_OTHER_FAIL);
                }
            }
        }, params, "/api/v4/pay/unionPay", "normal");
    }

    public static final int ACCOUNT_BALANCE_FAIL = 141;
    public static final int ACCOUNT_BALANCE_SUCCESSFUL = 142;

    /**
     * 获取平安账户余额
     *
     * @param role
     * @param mHandlerSafe
     */
    public void accountBalance(String role, final HandlerSafe mHandlerSafe) {
        // role is passed through unchanged and selects which account's balance the server returns.
        HashMap<String, String> params = new HashMap<>();
        params.put("role", role);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = ACCOUNT_BALANCE_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        String dataStr = js.getString("data");
                        // Gson maps the "data" object onto AccountBalanceBean by field name.
                        AccountBalanceBean data = gson.fromJson(dataStr, AccountBalanceBean.class);
                        msg.what = ACCOUNT_BALANCE_SUCCESSFUL;
                        msg.obj = data;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = ACCOUNT_BALANCE_FAIL;
                        // An empty message is replaced with a fixed fallback text, so the handler
                        // always has display text.
                        if (!TextUtils.isEmpty(message)) {
                            msg.obj = message;
                        } else {
                            msg.obj = "查询余额失败";
                        }
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(ACCOUNT_BALANCE_FAIL);
                }
            }
        }, params, "/api/v4/pingan/accountBalance", "normal");
    }

    public static final int BIND_BANK_LIST_FAIL = 143;
    public static final int BIND_BANK_LIST_SUCCESSFUL = 144;

    /**
     * 获取已绑定的银行卡列表
     *
     * @param mHandlerSafe
     */
    public void bindBankList(final HandlerSafe mHandlerSafe) {
        // Sends no arguments of its own. The reply's "data" object, not an "items" array, becomes
        // a BankManageBean.
        HashMap<String, String> params = new HashMap<>();
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = BIND_BANK_LIST_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        String dataStr = js.getString("data");
                        BankManageBean data = gson.fromJson(dataStr, BankManageBean.class);
                        msg.what = BIND_BANK_LIST_SUCCESSFUL;
                        msg.obj = data;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = BIND_BANK_LIST_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(BIND_BANK_LIST_FAIL);
                }
            }
        }, params, "/api/v4/pingan/getBindBankList", "normal");
    }

    public static final int IS_SET_PWD_FAIL = 145;
    public static final int IS_SET_PWD_SUCCESSFUL = 146;

    /**
     * 判断支付密码是否已设置
     *
     * @param role
     * @param mHandlerSafe
     */
    public void isSetPwd(String role, final HandlerSafe mHandlerSafe) {
        // The endpoint path comes from AppConstants.url_is_set_pwd; role is the only parameter
        // sent.
        final String url = AppConstants.url_is_set_pwd;
        HashMap<String, String> params = new HashMap<>();
        params.put("role", role);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = IS_SET_PWD_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // The flag is delivered as a Boolean in obj. A non-boolean "data" throws
                        // and ends in an empty FAIL message.
                        boolean data = js.getBoolean("data");
                        msg.what = IS_SET_PWD_SUCCESSFUL;
                        msg.obj = data;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = IS_SET_PWD_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(IS_SET_PWD_FAIL);
                }
            }
        }, params, url, "normal");
    }

    public static final int BIND_CARD_FAIL = 147;
    public static final int BIND_CARD_SUCCESSFUL = 148;

    /**
     * 绑卡
     *
     * @param mHandlerSafe
     */
    public void bindCard(BindCardRequestBean requestBean, final HandlerSafe mHandlerSafe) {
        // Fields are copied from the request bean unchanged. Every getter here must not fail, and
        // getAprShowmsg must not return null, because it is compared below.
        HashMap<String, String> params = new HashMap<>();
        params.put("cardCode", requestBean.getCardCode());
        params.put("IDCard", requestBean.getIDCard());
        params.put("aprShowmsg", requestBean.getAprShowmsg());
        // The two bank code fields are sent for every bank except the one whose name literal is
        // tested here (compared without case). For that bank the server gets neither code.
        if (!requestBean.getAprShowmsg().equalsIgnoreCase("平安银行")) {
            params.put("bankDreccode", requestBean.getBankDreccode());
            params.put("bankBnkcode", requestBean.getBankBnkcode());
        }
        params.put("cardName", requestBean.getCardName());
        params.put("mobile", requestBean.getMobile());
        // cardType is concatenated, so a boxed null would be sent as "null".
        params.put("cardType", "" + requestBean.getCardType());

        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = BIND_CARD_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        String dataStr = js.getString("data");
                        BindCardBean data = gson.fromJson(dataStr, BindCardBean.class);
                        // Gson returns null when "data" is JSON null. That case is reported as
                        // BIND_CARD_FAIL with the server message instead of a success with a null
                        // bean.
                        if (data != null) {
                            msg.what = BIND_CARD_SUCCESSFUL;
                            msg.obj = data;
                        } else {
                            msg.what = BIND_CARD_FAIL;
                            msg.obj = message;
                        }
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = BIND_CARD_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(BIND_CARD_FAIL);
                }
            }
        }, params, "/api/v4/pingan/bindCard", "normal");
    }

    public static final int IS_REAL_FAIL = 149;
    public static final int IS_REAL_SUCCESSFUL = 150;

    /**
     * 是否已实名认证
     *
     * @param mHandlerSafe
     */
    public void isReal(final HandlerSafe mHandlerSafe) {
        // Sends no arguments of its own; the verification state belongs to the member behind the
        // session.
        HashMap<String, String> params = new HashMap<>();
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = IS_REAL_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // Delivered as a Boolean. A missing "data" throws and ends in an empty
                        // FAIL message.
                        boolean data = js.getBoolean("data");
                        msg.what = IS_REAL_SUCCESSFUL;
                        msg.obj = data;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = IS_REAL_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(IS_REAL_FAIL);
                }
            }
        }, params, "/api/v4/pingan/isReal", "normal");
    }

    public static final int CHECK_PASSWORD_FAIL = 151;
    public static final int CHECK_PASSWORD_SUCCESSFUL = 152;

    /**
     * 核对或设置支付密码
     *
     * @param mHandlerSafe
     */
    public void checkOrSetPassword(boolean isCheckPassword, String input_text, final HandlerSafe mHandlerSafe) {
        // The endpoint path comes from AppConstants.url_check_or_set_pwd.
        final String url = AppConstants.url_check_or_set_pwd;
        HashMap<String, String> params = new HashMap<>();
        // When isCheckPassword is true, the same digest is sent as both newPassword and
        // confirmPassword. When it is false, the digest is sent once as password. input_text must
        // not be null.
        if (isCheckPassword) {
            // The text is turned into bytes with the platform default charset, digested by
            // MD5.getMessageDigest and uppercased before it is sent.
            params.put("newPassword", MD5.getMessageDigest(input_text.getBytes()).toUpperCase());
            params.put("confirmPassword", MD5.getMessageDigest(input_text.getBytes()).toUpperCase());
        } else {
            params.put("password", MD5.getMessageDigest(input_text.getBytes()).toUpperCase());
        }
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = CHECK_PASSWORD_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // On success "data" must be an object holding a payInfo string. Anything
                        // else throws and ends in an empty FAIL message.
                        JSONObject data = js.getJSONObject("data");
                        String payInfo = data.getString("payInfo");
                        msg.what = CHECK_PASSWORD_SUCCESSFUL;
                        msg.obj = payInfo;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = CHECK_PASSWORD_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(CHECK_PASSWORD_FAIL);
                }
            }
        }, params, url, "normal");
    }

    public static final int APPLY_PURCHASE_CASH_FAIL = 153;
    public static final int APPLY_PURCHASE_CASH_SUCCESSFUL = 154;

    public static final int SPIKE_DETAIL_FAIL = 155;
    public static final int SPIKE_DETAIL_SUCCESSFUL = 156;

    public static final int GOODS_SKU_FAIL = 157;
    public static final int GOODS_SKU_SUCCESSFUL = 158;

    /**
     * 商品包装规格数据
     *
     * @param goodsId 商品id
     * @param shopId  店铺id
     * @param mHandlerSafe
     */
    public void getSkuInfo(long goodsId, long shopId,final HandlerSafe mHandlerSafe) {
        // Primitive longs cannot be null, so both ids are always real numbers in text form.
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsId", "" + goodsId);
        params.put("shopId", "" + shopId);
        // Goes through getRequestInstance(); once the singleton exists this is the same object as
        // this.
        getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = GOODS_SKU_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        String dataStr = js.getString("data");
                        GoodsDetailSkuInfoBean data = gson.fromJson(dataStr, GoodsDetailSkuInfoBean.class);
                        // When Gson yields null for "data", neither branch sends a message, so the
                        // caller gets no reply for this call.
                        if (data != null) {
                            msg.what = GOODS_SKU_SUCCESSFUL;
                            msg.obj = data;
                            mHandlerSafe.sendMessage(msg);
                        }
                    } else {
                        msg.what = GOODS_SKU_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(GOODS_SKU_FAIL);
                }
            }
        }, params, "/api/v4/goods/detail/getSkuInfo", "normal");
    }

    public static final int SHOP_PROMOTION_DETAIL_FAIL = 159;
    public static final int SHOP_PROMOTION_DETAIL_SUCCESSFUL = 160;

    public static final int FIND_PRAISE_FAIL = 161;
    public static final int FIND_PRAISE_SUCCESSFUL = 162;

    /**
     * 发现模块点赞
     *
     * @param id
     * @param type
     * @param state
     * @param mHandlerSafe
     */
    public void findPraise(Long id, String type, String state, final HandlerSafe mHandlerSafe) {
        // The path comes from AppConstants.url_find_article_collect. id, type and state are all
        // sent as text.
        String url = AppConstants.url_find_article_collect;
        HashMap<String, String> map = new HashMap<>();
        // The concatenation turns a null id, type or state into the text "null".
        map.put("id", "" + id);
        map.put("type", "" + type);
        map.put("state", "" + state);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = FIND_PRAISE_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        String dataStr = js.getString("data");
                        // The "data" object is parsed into FindPraiseBean, and the handler
                        // receives it unchanged.
                        FindPraiseBean findPraiseBean = gson.fromJson(dataStr, FindPraiseBean.class);
                        msg.what = FIND_PRAISE_SUCCESSFUL;
                        msg.obj = findPraiseBean;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = FIND_PRAISE_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(FIND_PRAISE_FAIL);
                }
            }
        }, map, url, "normal");
    }

    public static final int FIND_DEL_COMMENT_FAIL = 163;
    public static final int FIND_DEL_COMMENT_SUCCESSFUL = 164;

    /**
     * 删除评论 发现模块
     *
     * @param commentId
     * @param mHandlerSafe
     */
    public void findDelComment(Long commentId, final HandlerSafe mHandlerSafe) {
        // The path comes from AppConstants.url_find_del_comment; only the comment id is sent.
        String url = AppConstants.url_find_del_comment;
        HashMap<String, String> map = new HashMap<>();
        map.put("commentId", "" + commentId);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = FIND_DEL_COMMENT_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // Success carries no payload, so obj is null.
                        mHandlerSafe.sendEmptyMessage(FIND_DEL_COMMENT_SUCCESSFUL);
                    } else {
                        msg.what = FIND_DEL_COMMENT_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(FIND_DEL_COMMENT_FAIL);
                }
            }
        }, map, url, "normal");
    }

    /**
     * Fire-and-forget click count. Both callbacks are empty and there is no handler, so failures
     * are not reported.
     */
    public void findArticleClick(Long articleId) {
        String url = AppConstants.url_find_article_click;
        HashMap<String, String> map = new HashMap<>();
        map.put("articleId", "" + articleId);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
            }
        }, map, url, "normal");
    }

    public static final int BATCH_REFUND_MONEY_FAIL = 165;
    public static final int BATCH_REFUND_MONEY_SUCCESSFUL = 166;

    /**
     * 批量商品退款
     *
     * @param s JSON 字符串
     */
    public void batchGoodsRefundMoney(String s, final HandlerSafe mHandlerSafe) {
        // The path comes from AppConstants.refund_money_new. The body is the caller's JSON string,
        // sent as it is through requestDataWithJson.
        String url = AppConstants.refund_money_new;
        // requestDataWithJson ignores need_session, so this refund request is sent even without a
        // session; the session header is then "".
        requestDataWithJson(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = BATCH_REFUND_MONEY_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            // The callback's own parameter s hides the method's JSON argument s inside onResponse,
            // so here s is the server reply.
            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        String dataStr = js.getString("data");
                        // The "data" object is parsed into RefundsMoneyBean and passed to the
                        // handler.
                        RefundsMoneyBean data = gson.fromJson(dataStr, RefundsMoneyBean.class);
                        msg.what = BATCH_REFUND_MONEY_SUCCESSFUL;
                        msg.obj = data;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = BATCH_REFUND_MONEY_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(BATCH_REFUND_MONEY_FAIL);
                }
            }
        }, s, url, "normal");
    }

    public static final int JUDGE_SUITABLE_COUPON_FAIL = 167;
    public static final int JUDGE_SUITABLE_COUPON_SUCCESSFUL = 168;

    /**
     * 判断有无适用优惠券没领
     *
     * @param role
     * @param supId
     * @param goodsId
     * @param mHandlerSafe
     */
    public void judgeSuitableCoupon(String role, Long supId, Long goodsId, final HandlerSafe mHandlerSafe) {
        // Sends role, supId and goodsId as text. Null Longs become "null".
        String url = AppConstants.url_judge_suitable_coupon;
        HashMap<String, String> map = new HashMap<>();
        map.put("role", "" + role);
        map.put("supId", "" + supId);
        map.put("goodsId", "" + goodsId);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = JUDGE_SUITABLE_COUPON_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // Defaults to false when "data" is absent, so a bare success still yields
                        // a Boolean. A JSON null "data" passes the has check, fails getBoolean and
                        // ends in an empty FAIL message.
                        boolean data = false;
                        if (js.has("data")) {
                            data = js.getBoolean("data");
                        }
                        msg.what = JUDGE_SUITABLE_COUPON_SUCCESSFUL;
                        msg.obj = data;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = JUDGE_SUITABLE_COUPON_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(JUDGE_SUITABLE_COUPON_FAIL);
                }
            }
        }, map, url, "normal");
    }


    public static final int PICK_UP_COUPON_FAIL = 169;
    public static final int PICK_UP_COUPON_SUCCESSFUL = 170;

    /**
     * 领取适用的优惠券
     *
     * @param role
     * @param supId
     * @param goodsId
     * @param mHandlerSafe
     */
    public void oneClickPickupCoupon(String role, Long supId, Long goodsId, final HandlerSafe mHandlerSafe) {
        // Same parameters and reply shape as judgeSuitableCoupon, but sent to
        // AppConstants.url_pick_coupon.
        String url = AppConstants.url_pick_coupon;
        HashMap<String, String> map = new HashMap<>();
        map.put("role", "" + role);
        map.put("supId", "" + supId);
        map.put("goodsId", "" + goodsId);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = PICK_UP_COUPON_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // An absent "data" is treated as false, just as in judgeSuitableCoupon.
                        boolean data = false;
                        if (js.has("data")) {
                            data = js.getBoolean("data");
                        }
                        msg.what = PICK_UP_COUPON_SUCCESSFUL;
                        msg.obj = data;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = PICK_UP_COUPON_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(PICK_UP_COUPON_FAIL);
                }
            }
        }, map, url, "normal");
    }

    public static final int COUPON_CENSUS_FAIL = 171;
    public static final int COUPON_CENSUS_SUCCESSFUL = 172;

    /**
     * 优惠券统计
     * @param role
     * @param mHandlerSafe
     */
    public void cardCensus(String role, final HandlerSafe mHandlerSafe) {
        // role is sent as text; the reply's "data" object becomes a CardCensusBean.
        HashMap<String, String> map = new HashMap<>();
        map.put("role", "" + role);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = COUPON_CENSUS_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // The nested object is passed to Gson as JSON text, as in the other bean
                        // replies.
                        String dataStr = js.getString("data");
                        CardCensusBean data = gson.fromJson(dataStr, CardCensusBean.class);
                        msg.what = COUPON_CENSUS_SUCCESSFUL;
                        msg.obj = data;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = COUPON_CENSUS_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(COUPON_CENSUS_FAIL);
                }
            }

        }, map, "/api/v4/newCoupon/memberCouponListNum", "normal");
    }

    public static final int CASHIER_TOTAL_TODAY_FAIL = 179;
    public static final int CASHIER_TOTAL_TODAY_SUCCESSFUL = 180;

    public static final int PRIVACY_STATEMENT_AGREEMENT_FAIL = 181;
    public static final int PRIVACY_STATEMENT_AGREEMENT_SUCCESSFUL = 182;

    /**
     * 根据设备和版本查询隐私声明协议状态
     *
     * @param last_device_token
     * @param version
     * @param mHandlerSafe
     */
    public void privacyStatementAgreement(String last_device_token, String version, final HandlerSafe mHandlerSafe) {
        // The path comes from AppConstants.privacy_statement_agreement.
        final String url = AppConstants.privacy_statement_agreement;
        HashMap<String, String> map = new HashMap<>();
        // The caller's token goes into a form field named deviceNo. The header named deviceNo, set
        // by requestDataNew, still carries CommonMethod's device ID, so the two values can differ.
        map.put("deviceNo", "" + last_device_token);
        map.put("version", "" + version);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = PRIVACY_STATEMENT_AGREEMENT_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // Delivered as a Boolean. A missing or non-boolean "data" throws and ends
                        // in an empty FAIL message.
                        boolean data = js.getBoolean("data");
                        msg.what = PRIVACY_STATEMENT_AGREEMENT_SUCCESSFUL;
                        msg.obj = data;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = PRIVACY_STATEMENT_AGREEMENT_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(PRIVACY_STATEMENT_AGREEMENT_FAIL);
                }
            }

        }, map, url, "normal");
    }

    /**
     * Fire-and-forget. It sends the same deviceNo and version fields as privacyStatementAgreement
     * to a different path, and ignores the reply.
     */
    public void agreePrivacyStatement(String last_device_token, String version) {
        final String url = AppConstants.agree_privacy_statement;
        HashMap<String, String> map = new HashMap<>();
        map.put("deviceNo", "" + last_device_token);
        map.put("version", "" + version);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
            }
        }, map, url, "normal");
    }

    public static final int ACCOUNT_IS_LIVE_FAIL = 183;
    public static final int ACCOUNT_IS_LIVE_SUCCESSFUL = 184;

    /**
     * 判断直播是否开启
     * @param mHandlerSafe
     */
    public void accountIsLive(final HandlerSafe mHandlerSafe) {
        // Sends no arguments of its own; the path comes from AppConstants.account_is_live_ing.
        final String url = AppConstants.account_is_live_ing;
        HashMap<String, String> map = new HashMap<>();
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = ACCOUNT_IS_LIVE_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // Both branches deliver the server's message text. Success and failure
                        // differ only in the what code, and no "data" is read.
                        msg.what = ACCOUNT_IS_LIVE_SUCCESSFUL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = ACCOUNT_IS_LIVE_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(ACCOUNT_IS_LIVE_FAIL);
                }
            }
        }, map, url, "normal");
    }

    public static final int ACCOUNT_IS_LIVE_OFF_FAIL = 185;
    public static final int ACCOUNT_IS_LIVE_OFF_SUCCESSFUL = 186;

    /**
     * 查询直播关闭状态
     * @param mHandlerSafe
     */
    public void accountIsLiveOff(long liveId,final HandlerSafe mHandlerSafe) {
        // liveId is a primitive long, so it is always sent as a number.
        final String url = AppConstants.account_is_live_off;
        HashMap<String, String> map = new HashMap<>();
        map.put("liveId",""+liveId);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = ACCOUNT_IS_LIVE_OFF_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // The status arrives as an int in "data" and is passed on as an Integer. A
                        // non-numeric value throws and ends in an empty FAIL message.
                        int status = js.getInt("data");
                        msg.what = ACCOUNT_IS_LIVE_OFF_SUCCESSFUL;
                        msg.obj = status;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = ACCOUNT_IS_LIVE_OFF_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(ACCOUNT_IS_LIVE_OFF_FAIL);
                }
            }
        }, map, url, "normal");
    }

    public static final int GOODS_DETAIL_MIX_SUPER_FAIL = 187;
    public static final int GOODS_DETAIL_MIX_SUPER_SUCCESSFUL = 188;
    public static final int SUP_DETAIL_MIX_SUPER_FAIL = 189;
    public static final int SUP_DETAIL_MIX_SUPER_SUCCESSFUL = 190;
    public static final int SUP_CARTS_EDIT_FAIL = 191;
    public static final int SUP_CARTS_EDIT_SUCCESSFUL = 192;

    /**
     * Fire-and-forget share counter. Both callbacks are empty and nothing is reported back to the
     * caller.
     */
    public void addShareLiveCount(Long liveId) {
        final String url = AppConstants.share_live_count;
        HashMap<String, String> map = new HashMap<>();
        map.put("liveId",""+liveId);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
            }
        }, map, url, "normal");
    }

    public static final int LIVE_LIKE_PERSON_FAIL = 193;
    public static final int LIVE_LIKE_PERSON_SUCCESSFUL = 194;
    /**
     * 在线人数和点赞量
     * @param mHandlerSafe
     */
    public void liveLikeNumAndHeart(Long liveId,final HandlerSafe mHandlerSafe) {
        // The path comes from AppConstants.live_online_num_and_heart. A null liveId is sent as
        // "null".
        final String url = AppConstants.live_online_num_and_heart;
        HashMap<String, String> map = new HashMap<>();
        map.put("liveId",""+liveId);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = LIVE_LIKE_PERSON_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // The "data" object is parsed into OnlineAndHeartNumBean for the handler.
                        String dataStr = js.getString("data");
                        OnlineAndHeartNumBean data = gson.fromJson(dataStr, OnlineAndHeartNumBean.class);
                        msg.what = LIVE_LIKE_PERSON_SUCCESSFUL;
                        msg.obj = data;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = LIVE_LIKE_PERSON_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(LIVE_LIKE_PERSON_FAIL);
                }
            }
        }, map, url, "normal");
    }

    public static final int LIVE_HEART_STATUS_FAIL = 195;
    public static final int LIVE_HEART_STATUS_SUCCESSFUL = 196;
    /**
     * 是否点过赞
     * @param mHandlerSafe
     */
    public void liveHeartStatus(Long liveId,final HandlerSafe mHandlerSafe) {
        // The path comes from AppConstants.live_heart_status; only liveId is sent.
        final String url = AppConstants.live_heart_status;
        HashMap<String, String> map = new HashMap<>();
        map.put("liveId",""+liveId);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = LIVE_HEART_STATUS_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        String dataStr = js.getString("data");
                        // The reply's "data" is parsed as a LiveCommentListBean, and that bean is
                        // what the handler receives.
                        LiveCommentListBean data = gson.fromJson(dataStr, LiveCommentListBean.class);
                        msg.what = LIVE_HEART_STATUS_SUCCESSFUL;
                        msg.obj = data;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = LIVE_HEART_STATUS_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(LIVE_HEART_STATUS_FAIL);
                }
            }
        }, map, url, "normal");
    }

    public static final int LIVE_PRESS_HEART_FAIL = 197;
    public static final int LIVE_PRESS_HEART_SUCCESSFUL = 198;
    /**
     * 点赞或取消点赞，返回点赞的数量
     * @param liveId
     * @param status 当前点赞状态，为 1 时提交 likedStatus 0，否则提交 1
     * @param mHandlerSafe
     */
    public void livePressHeart(Long liveId,int status,final HandlerSafe mHandlerSafe) {
        // The path comes from AppConstants.live_heart. liveId is sent as text.
        final String url = AppConstants.live_heart;
        HashMap<String, String> map = new HashMap<>();
        map.put("liveId",""+liveId);
        if(status==1){
            map.put("likedStatus","0");
        }else{
            map.put("likedStatus","1");
        }
        // likedType is always "1" in this call; only likedStatus changes with the current status.
        map.put("likedType","1");
        // requestDataNew later overwrites the "platform" entry with the uppercased
        // AppConstants.PLATFORM, so the value written here is replaced before sending.
        map.put("platform","ANDROID");
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = LIVE_PRESS_HEART_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // The reply's "data" int is passed on as an Integer, which is the like
                        // count according to the method's own documentation.
                        int status = js.getInt("data");
                        msg.what = LIVE_PRESS_HEART_SUCCESSFUL;
                        msg.obj = status;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = LIVE_PRESS_HEART_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(LIVE_PRESS_HEART_FAIL);
                }
            }
        }, map, url, "normal");
    }

    /**
     * Fire-and-forget duration record. compareTime is sent under the name "seconds". Every
     * argument is concatenated, so a null becomes "null". The reply is ignored.
     */
    public void operateRecordTime(String operate,String goodsId,String storeId,String combinationId,Long liveId,Long compareTime) {
            final String url = AppConstants.operate_record_time;
        HashMap<String, String> map = new HashMap<>();
        map.put("operate",""+operate);
        map.put("goodsId",""+goodsId);
        map.put("storeId",""+storeId);
        map.put("combinationId",""+combinationId);
        map.put("liveId",""+liveId);
        map.put("seconds",""+compareTime);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
            }
        }, map, url, "normal");
    }

    /**
     * Same fields as operateRecordTime without "seconds", sent to
     * AppConstants.operate_record_count. The ids here are Longs rather than Strings, and the reply
     * is ignored.
     */
    public void operateRecordCount(String operate,Long goodsId,Long storeId,Long combinationId,Long liveId) {
        final String url = AppConstants.operate_record_count;
        HashMap<String, String> map = new HashMap<>();
        map.put("operate",""+operate);
        map.put("goodsId",""+goodsId);
        map.put("storeId",""+storeId);
        map.put("combinationId",""+combinationId);
        map.put("liveId",""+liveId);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
            }
        }, map, url, "normal");
    }

    /**
     * The enterTime field carries the compareTime argument and the leaveTime field carries the
     * enterTime argument. mSupId is sent as shopId. The reply is ignored.
     */
    public void operateGoodsTimeRecordTime(Long mGoodsId,Long mSupId,Long compareTime,Long enterTime) {
        final String url = AppConstants.goods_detail_record_time;
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsId",""+mGoodsId);
        map.put("shopId",""+mSupId);
        map.put("enterTime",""+compareTime);
        map.put("leaveTime",""+enterTime);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
            }
        }, map, url, "normal");
    }

    /**
     * 将消息设为已读
     * @param msgId
     */
    public void setAppMsgRead(Long msgId){
        // Fire-and-forget. Both callbacks are empty, so the caller is not told whether the message
        // was marked.
        final String url = AppConstants.url_set_msg_read;
        HashMap<String, String> map = new HashMap<>();
        map.put("msgId",""+msgId);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {

            }
        }, map, url, "normal");
    }

    public static final int ALL_MESSAGE_READ_FAIL = 199;
    public static final int ALL_MESSAGE_READ_SUCCESSFUL = 200;

    /**
     * 将消息设置为全部已读
     * @param role
     * @param msgType
     * @param mHandlerSafe
     */
    public void setAppAllMsgRead(String role,String msgType,final HandlerSafe mHandlerSafe) {
        // role and msgType are put into the map as they are, so nulls stay null values in the map.
        final String url = AppConstants.url_set_all_msg_read;
        HashMap<String, String> map = new HashMap<>();
        map.put("role",role);
        map.put("msgType",msgType);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = ALL_MESSAGE_READ_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // Success carries no payload, so obj is null.
                        mHandlerSafe.sendEmptyMessage(ALL_MESSAGE_READ_SUCCESSFUL);
                    } else {
                        msg.what = ALL_MESSAGE_READ_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(ALL_MESSAGE_READ_FAIL);
                }
            }
        }, map, url, "normal");
    }

    public static final int CLEAR_ALL_MESSAGE_FAIL = 201;
    public static final int CLEAR_ALL_MESSAGE_SUCCESSFUL = 202;

    /**
     * 清空消息
     * @param role
     * @param msgType
     * @param mHandlerSafe
     */
    public void clearAppAllMsg(String role,String msgType,final HandlerSafe mHandlerSafe) {
        // Same parameters as setAppAllMsgRead, sent to AppConstants.url_clear_all_msg.
        final String url = AppConstants.url_clear_all_msg;
        HashMap<String, String> map = new HashMap<>();
        map.put("role",role);
        map.put("msgType",msgType);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = CLEAR_ALL_MESSAGE_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        mHandlerSafe.sendEmptyMessage(CLEAR_ALL_MESSAGE_SUCCESSFUL);
                    } else {
                        msg.what =CLEAR_ALL_MESSAGE_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(CLEAR_ALL_MESSAGE_FAIL);
                }
            }
        }, map, url, "normal");
    }

    public static final int GET_GOODS_BY_BARCODE_FAIL = 203;
    public static final int GET_GOODS_BY_BARCODE_SUCCESSFUL = 204;
    public static final int GET_INVENTORY_GOODS_BY_BARCODE_FAIL = 205;
    public static final int GET_INVENTORY_GOODS_BY_BARCODE_SUCCESSFUL = 206;

    /**
     * 添加用户行为
     * @param member_id
     * @param createTime
     */
    public void userOperate(String member_id,String createTime) {
        // The createTime argument is sent under the name "operation", and member_id is sent as
        // "memberId". The reply is ignored.
        final String url = AppConstants.user_operate_add;
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId",""+member_id);
        map.put("operation",""+createTime);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
            }
        }, map, url, "normal");
    }

    /**
     * 手动关闭直播
     */
    public void stopLive(Long liveId) {
        // Fire-and-forget. Closing the stream is requested by liveId, and no result is delivered
        // to the caller.
        final String url = AppConstants.stop_live;
        HashMap<String, String> map = new HashMap<>();
        map.put("liveId",""+liveId);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
            }
        }, map, url, "normal");
    }

    public static final int INVENTORY_ORDER_OPERATE_FAIL = 207;
    public static final int INVENTORY_ORDER_OPERATE_SUCCESSFUL = 208;
    /**
     * 卖家端盘点单操作
     * @param takingId
     * @param type
     */
    public void inventoryOrderOperate(Long takingId,int type,final HandlerSafe mHandlerSafe) {
        // The path comes from AppConstants.url_seller_inventory_order_operate. The int type is
        // sent as its decimal text.
        String url = AppConstants.url_seller_inventory_order_operate;
        HashMap<String, String> params = new HashMap<>();
        params.put("takingId",""+takingId);
        params.put("type",""+type);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = INVENTORY_ORDER_OPERATE_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // Success carries no payload, so obj is null.
                        mHandlerSafe.sendEmptyMessage(INVENTORY_ORDER_OPERATE_SUCCESSFUL);
                    } else {
                        msg.what = INVENTORY_ORDER_OPERATE_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(INVENTORY_ORDER_OPERATE_FAIL);
                }
            }
        }, params, url, "normal");
    }

    public static final int SAVE_OR_COMPLETE_INVENTORY_FAIL = 209;
    public static final int SAVE_OR_COMPLETE_INVENTORY_SUCCESSFUL = 210;

    public static final int ORDER_ADD_GOLD_FAIL = 211;
    public static final int ORDER_ADD_GOLD_SUCCESSFUL = 212;

    public static final int CANCEL_ACCOUNT_FAIL = 213;
    public static final int CANCEL_ACCOUNT_SUCCESSFUL = 214;

    /**
     * 申请注销
     * @param mHandlerSafe
     */
    public void cancelAccount(final HandlerSafe mHandlerSafe) {
        // Sends no arguments of its own; which account is meant comes only from the session.
        String url = AppConstants.url_account_cancel;
        HashMap<String, String> params = new HashMap<>();
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = CANCEL_ACCOUNT_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // "data" is optional. A success reply without it delivers "" instead of
                        // failing.
                        String data = "";
                        if(js.has("data")){
                            data = js.getString("data");
                        }
                        msg.what = CANCEL_ACCOUNT_SUCCESSFUL;
                        msg.obj = data;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = CANCEL_ACCOUNT_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(CANCEL_ACCOUNT_FAIL);
                }
            }
        }, params, url, "normal");
    }

    public static final int HOME_ADV_FAIL = 215;
    public static final int HOME_ADV_SUCCESSFUL = 216;

    /**
     * 首页广告栏
     * @param mHandlerSafe
     */
    public void homeAdv(final HandlerSafe mHandlerSafe) {
        // The path comes from AppConstants.home_adv.
        String url = AppConstants.home_adv;
        HashMap<String, String> params = new HashMap<>();
        // AppConstants.member must not be null here, because it is dereferenced without a check.
        // shopId is sent only when it is neither null nor 0. For example, shopId 0 leaves the map
        // empty apart from the common fields.
        if(AppConstants.member.getShopId()!=null
                &&AppConstants.member.getShopId()!=0){
            params.put("shopId",""+AppConstants.member.getShopId());
        }
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = HOME_ADV_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                     Gson gson = new Gson();
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        String data = js.getString("data");
                        // The "data" object is parsed into HomeAdvBean for the handler.
                        HomeAdvBean homeAdvBean = gson.fromJson(data,HomeAdvBean.class);
                        msg.what = HOME_ADV_SUCCESSFUL;
                        msg.obj = homeAdvBean;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = HOME_ADV_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(HOME_ADV_FAIL);
                }
            }
        }, params, url, "normal");
    }


    public static final int ORDER_NO_TO_ID_FAIL = 217;
    public static final int ORDER_NO_TO_ID_SUCCESSFUL = 218;

    public static final int SUBMIT_SWELL_ORDER_FAIL = 219;
    public static final int SUBMIT_SWELL_ORDER_SUCCESSFUL = 220;

    /**
     * The success value (221) is lower than the fail value (222) here; handlers must compare
     * against the constants, not assume an order.
     */
    public static final int HOME_BOTTOM_LABEL_FAIL = 222;
    public static final int HOME_BOTTOM_LABEL_SUCCESS = 221;
    /**
     * 首页底部标签
     * @param mHandlerSafe
     */
    public void getBottomLabel(final HandlerSafe mHandlerSafe) {
        // Unlike homeAdv, a shopId of 0 is still sent; only null is skipped. AppConstants.member
        // must not be null.
        HashMap<String, String> params = new HashMap<>();
        if(AppConstants.member.getShopId()!=null){
            params.put("shopId",""+AppConstants.member.getShopId());
        }
        // Calls through the static accessor, which returns the same shared instance.
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Message msg = Message.obtain();
                msg.what = HOME_BOTTOM_LABEL_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        String itemStr = js.getString("items");
                        // An anonymous TypeToken subclass keeps the element type so that Gson
                        // builds HomeBottomLabelBean objects.
                        List<HomeBottomLabelBean> lables =  gson.fromJson(itemStr, new TypeToken<List<HomeBottomLabelBean>>(){}.getType());
                        // When the list is null or empty, no message is sent, so the caller hears
                        // nothing for that reply.
                        if(lables!=null&&lables.size()>0){
                            msg.what = HOME_BOTTOM_LABEL_SUCCESS;
                            msg.obj = lables;
                            mHandlerSafe.sendMessage(msg);
                        }
                    } else {
                        msg.what = HOME_BOTTOM_LABEL_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(HOME_BOTTOM_LABEL_FAIL);
                }
            }
        }, params, "/api/v4/index/getBottomLabel", "normal");
    }

    public static final int SET_APP_THEME_GREY_FAIL = 224;
    public static final int SET_APP_THEME_GREY_SUCCESS = 223;

    /**
     * 查询app灰色模式开关
     * @param mHandlerSafe
     */
    public void setThemeGrey(final HandlerSafe mHandlerSafe) {
        // Goes through requestDataWithHead, so the platform header becomes "APP" while the body's
        // platform field is replaced with AppConstants.PLATFORM.
        HashMap<String, String> params = new HashMap<>();
        params.put("platform","APP");
        // onError below is empty, so a transport failure produces no handler message.
        HgdApi.getRequestInstance().requestDataWithHead(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject js = new JSONObject(s);
                    boolean success = js.getBoolean("success");
                    String message = "";
                    if (js.has("message")) {
                        message = js.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // Defaults to false when "data" is absent. The handler always gets a
                        // Boolean on success.
                        boolean isGrey = false;
                        if(js.has("data")){
                            isGrey = js.getBoolean("data");
                        }
                        msg.what = SET_APP_THEME_GREY_SUCCESS;
                        msg.obj = isGrey;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = SET_APP_THEME_GREY_FAIL;
                        // Even the failure code carries false in obj, so a handler can read obj as
                        // a Boolean for both server outcomes.
                        msg.obj = false;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors send the FAIL code with a null obj, unlike the false sent in
                    // the server-failure branch above.
                    mHandlerSafe.sendEmptyMessage(SET_APP_THEME_GREY_FAIL);
                }
            }
        }, params, "/api/v4/system/findSystemGreySwitch","APP","normal");
    }
}
