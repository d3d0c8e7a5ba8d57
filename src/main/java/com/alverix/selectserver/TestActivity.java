/*
 * Debug entry screen that lets the user pick a server address and a web address, kept in the
 * public SP store, and then forwards message parameters to LaunchActivity. The nine string fields
 * are filled in order from the launch intent's extras, then from a pending PushInfoBean on
 * AppContext, then from any later MESSAGE broadcast, and onClick reads whatever was written last.
 * When the activity is not its task's root and ActivityManager reports a count above zero, no UI
 * is built: any push data is posted on EventBus as an OpenAppEvent and the activity finishes.
 */
package com.alverix.selectserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dingapp.andriod.consumer.R;
import com.valratia.bean.PushInfoBean;
import com.valratia.core.app.ActivityManager;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.LaunchActivity;
import com.valratia.core.util.LoggerUtil;
import com.valratia.user.event.OpenAppEvent;
import com.alverix.selectserver.callback.MyCallBack;
import com.alverix.selectserver.dialog.NetSelectDialog;
import com.alverix.selectserver.dialog.ServerSelectDialog;
import com.alverix.selectserver.store.SP;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TestActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG ="TestActivity";

    private TextView mTvServerName;
    private Button mBtnSelectServer;
    private TextView mTvNetName;
    private Button mBtnSelectNet;
    private Button mBtnJoin;

    /**
     * Message parameters passed on to LaunchActivity; useRole is stored and forwarded under the
     * key "message", and null or empty values are left out of the forwarded bundle.
     */
    private String useRole;
    private String msgType;
    private String turnType;
    private String turnUrl;
    private String msgTitle;
    private String articleId;
    private String status;
    /**
     * Set only from the "wx_params" extra; neither the push bean nor the broadcast touches it.
     */
    private String mStrWxToAppParams;
    private String urlParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is guarded; it
        // happens before the early-finish path, and onDestroy unregisters it.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        LoggerUtil.d(TAG,"onCreate=onCreate");
        // Runs when the app already has a task in progress, so this second instance only hands off
        // data and closes.
        if (!isTaskRoot() && ActivityManager.getInstance().getActivityCnt() > 0) {
            LoggerUtil.d(TAG, "isTaskRoot");
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();

                // A launcher MAIN intent: a pending push bean is posted for already-open screens,
                // then this copy finishes so the existing task comes forward; the bean is not
                // cleared here.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    LoggerUtil.d(TAG, "避免从桌面启动程序后");

                        if (AppContext.getInstance().getPushInfoBean() != null) {
                            PushInfoBean pushInfoBean= AppContext.getInstance().getPushInfoBean();
                            EventBus.getDefault().post(new OpenAppEvent(pushInfoBean));
                        }
                        finish();
                        return;

                }else{
                    LoggerUtil.d(TAG, "action=" + action);
                    LoggerUtil.d(TAG, "hasCategory=" + intent.getCategories());
                    // A VIEW intent reads turnType, articleId and status from the URI query. For
                    // example, the query turnType=2&articleId=15 posts a bean with turnType "2",
                    // articleId "15" and a null status; without a turnType nothing is posted.
                    if(Intent.ACTION_VIEW.equals(action)){
                        Uri uri = intent.getData();
                        if(uri != null){
                            String turnType = uri.getQueryParameter("turnType");
                            String articleId = uri.getQueryParameter("articleId");
                            String status = uri.getQueryParameter("status");

                            LoggerUtil.d(TAG, "turnType="+turnType);
                            if(!TextUtils.isEmpty(turnType)){
                                PushInfoBean pushInfoBean = new PushInfoBean();
                                pushInfoBean.setTurnType(turnType);
                                pushInfoBean.setArticleId(articleId);
                                pushInfoBean.setStatus(status);

                                EventBus.getDefault().post(new OpenAppEvent(pushInfoBean));
                                finish();
                                return;
                            }
                            finish();
                            return;
                        }
                        finish();
                        return;
                    }
                }

            }
            // Any other case, including a null intent, also finishes without showing a layout.
            finish();
            return;
        }

        setContentView(R.layout.activity_test);
        // Extras and the push bean are read before the receiver is registered, so broadcast values
        // that arrive later overwrite them.
        initBundleData();
        //注册广播
        initReceiver();
        initView();
    }

    private void initReceiver(){
        IntentFilter intentFilter = new IntentFilter("com.valratia.action.MESSAGE");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(this, mReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context,Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.valratia.action.MESSAGE":
                    // Each missing extra resets its field to "", so a broadcast also clears values
                    // set earlier that it does not carry.
                    useRole = intent.getExtras().getString("message","");
                    msgType = intent.getExtras().getString("msgType","");
                    turnType = intent.getExtras().getString("turnType","");
                    turnUrl = intent.getExtras().getString("turnUrl","");
                    msgTitle = intent.getExtras().getString("msgTitle","");
                    articleId = intent.getExtras().getString("articleId","");
                    status = intent.getExtras().getString("status","");
                    urlParams = intent.getExtras().containsKey("urlParams")? intent.getExtras().getString("urlParams",""):"";

                    LoggerUtil.d(TAG,"跳转消息列表 articleId="+articleId);
                    break;

            }
        }
    };


    /**
     * Extras are read first, then a pending push bean overwrites all eight message fields, even
     * with nulls. For example, extras articleId "7" plus a bean articleId "9" leaves "9". The bean
     * is then cleared on AppContext, so it is used only once.
     */
    private void initBundleData(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            useRole = bundle.containsKey("message")?bundle.getString("message",""):"";
            mStrWxToAppParams = bundle.containsKey("wx_params")?bundle.getString("wx_params",""):"";
            msgType = bundle.containsKey("msgType")?bundle.getString("msgType",""):"";
            turnType = bundle.containsKey("turnType")?bundle.getString("turnType",""):"";
            turnUrl = bundle.containsKey("turnUrl")?bundle.getString("turnUrl",""):"";
            msgTitle = bundle.containsKey("msgTitle")?bundle.getString("msgTitle",""):"";
            articleId = bundle.containsKey("articleId")?bundle.getString("articleId",""):"";
            status = bundle.containsKey("status")?bundle.getString("status",""):"";
            urlParams = bundle.containsKey("urlParams")?bundle.getString("urlParams",""):"";

        }

        if(AppContext.getInstance().getPushInfoBean() != null){
            PushInfoBean pushInfoBean = AppContext.getInstance().getPushInfoBean();
            useRole = pushInfoBean.getUserRole();
            msgType = pushInfoBean.getMsgType();
            turnType = pushInfoBean.getTurnType();
            turnUrl = pushInfoBean.getTurnUrl();
            msgTitle = pushInfoBean.getMsgTitle();
            articleId = pushInfoBean.getArticleId();
            status = pushInfoBean.getStatus();
            urlParams = pushInfoBean.getUrlParams();

            //取完之后清空内容
            AppContext.getInstance().setPushInfoBean(null);

        }
        LoggerUtil.d(TAG,"articleId="+articleId);
    }

    private void initView(){
        mTvServerName = findViewById(R.id.activity_main_tv_server_name);
        mBtnSelectServer = findViewById(R.id.activity_main_btn_select_server);
        mTvNetName = findViewById(R.id.activity_main_tv_net_name);
        mBtnSelectNet = findViewById(R.id.activity_main_btn_select_net);
        mBtnJoin = findViewById(R.id.activity_main_btn_join);

        mBtnSelectServer.setOnClickListener(this);
        mBtnSelectNet.setOnClickListener(this);
        mBtnJoin.setOnClickListener(this);


        // Defaults are written into SP on first run, so both labels always show a stored value.
        if (TextUtils.isEmpty(SP.getPublic().getString("server"))) {
            SP.getPublic().put("server", "https://api.shop.example");
        }
        if (TextUtils.isEmpty(SP.getPublic().getString("net"))) {
            SP.getPublic().put("net", "https://m.shop.example");
        }

        String server = SP.getPublic().getString("server");
        mTvServerName.setText("服务器地址：" + server);

        String net = SP.getPublic().getString("net");
        mTvNetName.setText("网页地址：" + net);

    }


    /**
     * The join button copies each non-empty field into a bundle, starts LaunchActivity and
     * finishes this screen; the select buttons open dialogs whose callbacks reread the stored
     * value once the dialog reports success.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_main_btn_join) {
            Log.d("ServerUrl", "url=" + SP.getPublic().getString("server"));
            Log.d("NetUrl", "url=" + SP.getPublic().getString("net"));

            Intent intent = new Intent(TestActivity.this, LaunchActivity.class);
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(useRole)) {
                bundle.putString("message",useRole);
            }

            if (!TextUtils.isEmpty(msgType)) {
                bundle.putString("msgType",msgType);
            }

            if (!TextUtils.isEmpty(turnType)) {
                bundle.putString("turnType",turnType);
            }

            if (!TextUtils.isEmpty(turnUrl)) {
                bundle.putString("turnUrl",turnUrl);
            }

            if (!TextUtils.isEmpty(msgTitle)) {
                bundle.putString("msgTitle",msgTitle);
            }

            if (!TextUtils.isEmpty(mStrWxToAppParams)) {
                bundle.putString("wx_params",mStrWxToAppParams);
            }

            if (!TextUtils.isEmpty(articleId)) {
                bundle.putString("articleId",articleId);
                LoggerUtil.d(TAG,"articleId="+articleId);
            }

            if (!TextUtils.isEmpty(status)) {
                bundle.putString("status",status);
            }

            if (!TextUtils.isEmpty(urlParams)) {
                bundle.putString("urlParams",urlParams);
            }


            intent.putExtras(bundle);

            startActivity(intent);

            finish();
        } else if (id == R.id.activity_main_btn_select_server) {
            new ServerSelectDialog(this, new MyCallBack() {
                @Override
                public void sucess() {
                    mTvServerName.setText("服务器地址：" + SP.getPublic().getString("server"));
                }
            }).show();
        } else if (id == R.id.activity_main_btn_select_net) {
            new NetSelectDialog(this, new MyCallBack() {
                @Override
                public void sucess() {
                    mTvNetName.setText("网页地址：" + SP.getPublic().getString("net"));
                }
            }).show();
        }
    }

    /**
     * The receiver is registered only on the full onCreate path; after an early finish,
     * unregisterReceiver throws IllegalArgumentException, which the try block absorbs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {

        }
    }


    /**
     * This activity is registered before it posts OpenAppEvent, so it also receives its own posts
     * here, and it only logs them.
     */
    @Subscribe
    public void onOpenEvent(OpenAppEvent openEvent){
        LoggerUtil.d(TAG,"openAppEvent="+openEvent.getPushInfoBean());
    }

    /**
     * Every call resets the configuration to defaults, for example bringing the font scale back to
     * 1.0, so system display settings do not change this screen's resources.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//设置默认
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;

    }



}
