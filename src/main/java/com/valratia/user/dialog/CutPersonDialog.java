/*
 * Shows a full-screen dialog listing the people who helped cut a bargain price, loaded page by
 * page from the getBargainRecord endpoint, with a title that highlights the helper count and the
 * amount. The public constructor shows a first title from its arguments, creates the adapter and
 * requests page 1. Pull-to-refresh and the empty-layout retry reload page 1 through downListener.
 * Load-more asks for the page after mIntPage through upListener. Both listeners pass the reply to
 * parseListDataNew, which updates the title, the list and mIntPage. A touch on the bare root view
 * or on the close icon dismisses the dialog.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.CutPersonRecordAdapter;
import com.valratia.user.bean.CutPersonRecordBean;
import com.valratia.utils.Arith;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class CutPersonDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView mTvTitle;
    private WRecyclerView mRvMain;
    private CutPersonRecordAdapter cutPersonRecordAdapter;
    private EmptyLayout emptyLayout;
    private List<CutPersonRecordBean> mListGoodsInfoBean = new ArrayList<>();
    /**
     * Last page shown successfully; it is reset to 1 on each page-1 request and raised only when a
     * load-more page brings items.
     */
    private int mIntPage;
    private int currentNum;
    /**
     * Amount shown in the title; it is replaced by the server's sumPrice after each successful
     * reply.
     */
    private Double remainPrice;
    private Long bargainCustomerId;
    private CommonCallBack mCommonCallBack;

    public void setCallBack(CommonCallBack chooseCallback) {
        mCommonCallBack = chooseCallback;
    }

    private CutPersonDialog(final Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        final View contentView = View.inflate(context, R.layout.dialog_cut_person, null);
        initView(contentView);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        //去掉系统自带的 标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //触摸等其他地方关闭dialog
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so any touch that reaches the root view,
                // rather than a child that handles it, closes the dialog at once.
                dismiss();
                return true;
            }
        });
        super.setContentView(contentView);
    }

    /**
     * The count and amount passed here fill the title only until the first successful reply
     * replaces them.
     */
    public CutPersonDialog(final Context context, int currentNum, Double remainPrice, Long bargainCustomerId) {
        this(context, R.style.DialogStyleGrey);
        mContext = context;
        this.currentNum = currentNum;
        this.remainPrice = remainPrice;
        this.bargainCustomerId = bargainCustomerId;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        //获取对话框当前的参数值
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = -1;    //宽度为屏幕的宽
        lp.height = -1; //高度为屏幕的高
        getWindow().setAttributes(lp);
        applyCompat();

    }

    private void initView(View contentView) {

        mTvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        emptyLayout = (EmptyLayout) contentView.findViewById(R.id.view_empty_layout);

        mRvMain = (WRecyclerView) contentView.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
        mRvMain.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtils.dip2px(mContext, 1), Color.parseColor("#FFF2F2F2")));
    }


    /**
     * The two listeners used below are field initializers, which run inside the chained
     * constructor, so they exist before this method sends the first request.
     */
    private void initData() {
        refreshTitle();
        cutPersonRecordAdapter = new CutPersonRecordAdapter(mContext, null);
        mRvMain.setAdapter(cutPersonRecordAdapter);



        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                // Assigns 1 to mIntPage and passes that value in one step, so a retry always
                // restarts from the first page.
                requestInitDataNew(downListener, mIntPage = 1);
            }
        });
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                requestInitDataNew(downListener, mIntPage = 1);
            }
        });
        cutPersonRecordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Only asks for the next page; mIntPage itself advances in parseListDataNew once
                // that page returns items. For example, after page 1 this requests page 2; a
                // non-empty reply sets mIntPage to 2, while an empty one ends loading and leaves
                // it at 1.
                requestInitDataNew(upListener, mIntPage + 1);
            }
        });
        requestInitDataNew(downListener, mIntPage = 1);
    }

    /**
     * Handles page-1 loads: a transport error switches the empty layout to its network-error
     * state, which the user can tap to retry.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();
            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();
            parseListDataNew(response, BaseFragment.MODE.DOWN);
        }
    };
    /**
     * Handles load-more: an error only marks the footer as failed and keeps the items already
     * shown.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();
            cutPersonRecordAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();
            parseListDataNew(response, BaseFragment.MODE.UP);
        }
    };

    private void applyCompat() {
        if (Build.VERSION.SDK_INT < 19) {//4.4
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    public void onClick(View view) {
        dismiss();
    }


    //获取砍价记录
    private void requestInitDataNew(StringCallback callback, int pintPage) {
        Map<String, String> data = new HashMap<>();
        data.put("bargainCustomerId", "" + bargainCustomerId);
        data.put("page", "" + pintPage);
        HgdApi.getRequestInstance().requestDataNew(callback, data, "/api/v4/bargain/customer/getBargainRecord", "normal");
    }

    //解析砍价记录
    protected void parseListDataNew(String responseData, BaseFragment.MODE what) {
        // Expects JSON with a success flag and a data object holding an items array, plus optional
        // memberNum and sumPrice, which default to 0 when absent. mListGoodsInfoBean holds only
        // the page just parsed.
        try {
            JSONObject dataJsonToken = new JSONObject(responseData);
            boolean flagResult = dataJsonToken.getBoolean("success");
            Gson gson = new Gson();
            if (flagResult) {
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                JSONObject dataJsonItems = dataJsonToken.getJSONObject("data");
                mListGoodsInfoBean = gson.fromJson(dataJsonItems.getString("items"), new TypeToken<List<CutPersonRecordBean>>() {}.getType());
                //获取当前人数和已砍金额
                currentNum = dataJsonItems.has("memberNum") ? dataJsonItems.getInt("memberNum") : 0;
                remainPrice = dataJsonItems.has("sumPrice") ? dataJsonItems.getDouble("sumPrice") : 0.0;
                refreshTitle();
                // A page-1 reply replaces the whole list; a null or empty items array leaves the
                // no-data state over it.
                if (what == BaseFragment.MODE.DOWN) {
                    mIntPage = 1;
                    cutPersonRecordAdapter.setNewData(mListGoodsInfoBean);
                    if (null == mListGoodsInfoBean || mListGoodsInfoBean.size() <= 0) {
                        //没有数据
                        emptyLayout.setErrorType(EmptyLayout.NO_DATA);
                    }
                } else if (what == BaseFragment.MODE.UP) {
                    // A non-empty later page is appended and the page counter advances; an empty
                    // one tells the adapter there is nothing more to load.
                    if (null != mListGoodsInfoBean && mListGoodsInfoBean.size() > 0) {
                        mIntPage += 1;
                        cutPersonRecordAdapter.addData(mListGoodsInfoBean);
                        cutPersonRecordAdapter.loadMoreComplete();
                    } else {
                        cutPersonRecordAdapter.loadMoreEnd();
                    }
                }
            } else {
                // An unsuccessful reply, like any parse or missing-key exception below, is treated
                // as a network error: page 1 gets the full error layout, later pages a failed
                // footer.
                if (what == BaseFragment.MODE.DOWN) {
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    cutPersonRecordAdapter.loadMoreFail();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (what == BaseFragment.MODE.DOWN) {
                emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                cutPersonRecordAdapter.loadMoreFail();
            }
        }
    }

    private void refreshTitle() {
        //目前共有5位好友帮你砍了32.00元
        //有颜色显示

        String str = "目前共有" + currentNum + "位好友帮你砍了" + Arith.doubleToString(remainPrice) + "元";
        SpannableStringBuilder builder = new SpannableStringBuilder(str);

        // Two span objects are needed because setting the same span object a second time moves it
        // instead of adding a second range.
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#FFFF8A00"));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#FFFF8A00"));

        //人数和金额高亮显示
        builder.setSpan(colorSpan1, str.indexOf("有") + 1, str.indexOf("位"), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The spans run from just after the first 有 to the first 位, and from just after 了 to 元.
        // For 目前共有5位好友帮你砍了32.00元, 有 is at index 3 and 位 at 5, so only the 5 is coloured; 了 is at
        // 11 and 元 at 17, so 32.00 is coloured.
        builder.setSpan(colorSpan2, str.indexOf("了") + 1, str.indexOf("元"), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        mTvTitle.setText(builder);
    }
}
