/*
 * Bottom dialog that lists the user's saved invoice titles and returns the one tapped. Each call
 * to show fetches the list from the invoiceTitleList endpoint. The response sets the EmptyLayout
 * state (hidden, no-invoice or network error) and fills the inner adapter. Tapping a row sends its
 * InvoiceTitleBean to the callback and closes the dialog. The add button and each row's edit
 * button open pages through the BaseFragment passed in, and the empty layout acts as a retry
 * button that repeats the fetch.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.InvoiceTitleBean;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;
import com.valratia.view.seekbar.SizeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 描述：个人中心，选择发票的显示类型的弹出框
 */
public class InvoiveTitleTypeDialog extends Dialog implements View.OnClickListener {

    private ChooseCallback mCallback;
    private Context mContext;
    /**
     * Used to open the title list page and the edit page, and set only by the public constructor.
     */
    private BaseFragment mFragment;

    private ImageView mIvClose;
    private RecyclerView mRvInvoiceTitle;
    private EmptyLayout mEmptyLayout;//数据加载状态的页面

    private TextView mTvAddTitle;

    /**
     * Created with no data, so rows appear only after a successful fetch calls updata.
     */
    private InvoiceTitleAdapter mInvoiceTitleAdapter;

    public void setCallBack(ChooseCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Views and listeners are wired here before mFragment is stored by the public constructor;
     * that is enough because mFragment is read only inside click handlers, which run later.
     */
    private InvoiveTitleTypeDialog(Context context, int theme) {
        super(context, theme);
        View view = View.inflate(context, R.layout.dialog_invoice_title_type, null);

        initView(view);

        initListener();

        // Must come before setContentView, because window features cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public InvoiveTitleTypeDialog(Context context, BaseFragment fragment) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mFragment = fragment;
    }

    private void initView(View view) {
        mIvClose = view.findViewById(R.id.iv_close);
        mRvInvoiceTitle = view.findViewById(R.id.rv_invoice_title);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        mTvAddTitle = view.findViewById(R.id.tv_add_title);

        mInvoiceTitleAdapter = new InvoiceTitleAdapter(getContext(), null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRvInvoiceTitle.setLayoutManager(layoutManager);
        mRvInvoiceTitle.setAdapter(mInvoiceTitleAdapter);
    }

    private void  initListener() {
        mIvClose.setOnClickListener(this);
        mTvAddTitle.setOnClickListener(this);

        // A tap on the empty or error layout runs the fetch again, so it serves as a retry after a
        // failure or an empty result.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getInvoiceTitle();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth(); //宽度
        // The height is fixed at 600 dp, converted to pixels, so the sheet keeps the same size
        // whatever the number of rows.
        lp.height = SizeUtils.dp2px(getContext(),600); //高度
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();

        }else if (v.getId() == R.id.tv_add_title) {
            // Opens the title list page and closes this dialog; because show always refetches, the
            // list is reloaded the next time the dialog appears.
            mFragment.openPage("invoice_title_list", null, true);
            dismiss();

        } 
    }

    @Override
    public void show() {
        // Every show, including repeated shows of the same instance, starts a fresh request, so
        // the list is not cached between shows.
        super.show();
        getInvoiceTitle();
    }

    /**
     * 获取发票抬头列表
     */
    private void getInvoiceTitle() {
        Map<String, String> parmas = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure shows the network-error state, and the adapter's existing
                // rows are not touched.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }

            @Override
            public void onResponse(String response, int id) {
                // Malformed JSON or a missing "success" or "items" key is caught, logged and
                // shown as a load error.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    // Defaults to empty, so the toast in the rejection branch still gets a value
                    // when the server sends no message.
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    if (success) {
                        List<InvoiceTitleBean> invoiceTitleList = gson.fromJson(jsonObject.getString("items"),new TypeToken<List<InvoiceTitleBean>>(){}.getType());
                        // For example, an items value of "[]" parses to an empty list and selects
                        // NO_INVOICE.
                        if (invoiceTitleList != null && invoiceTitleList.size() > 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            // Only a non-empty list reaches the adapter, so an empty result leaves
                            // any earlier rows in place under the NO_INVOICE state.
                            mInvoiceTitleAdapter.updata(invoiceTitleList);
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NO_INVOICE);
                        }
                    } else {
                        // A response with success false is shown like a network failure, plus a
                        // toast with the server's message.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        UIUtil.showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            }
        }, parmas, "/api/v4/invoiceTitle/invoiceTitleList", "normal");
    }
    
    /**
     * Declared as an inner class so that the row handlers can reach the enclosing dialog's
     * mFragment, mCallback and dismiss.
     */
    private class InvoiceTitleAdapter extends CommonAdapter<InvoiceTitleBean> {

        public InvoiceTitleAdapter(Context context, List<InvoiceTitleBean> datas) {
            super(context, R.layout.item_invoice_title_layout, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, final InvoiceTitleBean mItemBean, int position) {
            // 发票名称
            String invoiceName = mItemBean.getName();
            // A null name is shown as empty text instead of being passed to setText.
            String showName = "";
            if (invoiceName != null){
                showName = mItemBean.getName();
            }

            holder.setText(R.id.tv_invoice_title, showName);

            // 发票抬头种类
            String invoiceType = "";
            // Type 1 shows the personal-title label and 2 the company-title label; any other value
            // leaves the label blank.
            switch (mItemBean.getType()) {
                case 1:
                    invoiceType = "个人抬头";
                    break;
                case 2:
                    invoiceType = "企业抬头";
                    break;
            }

            holder.setText(R.id.tv_invoice_type, invoiceType);


            // 发票抬头编辑按钮
            holder.getView(R.id.tv_invoice_title_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("invoiceId", mItemBean.getId());
                    bundle.putString("invoiceState", "edit");
                    mFragment.openPage("invoice_title_edit", bundle, true);
                }
            });
            
            // 选中某一个item的返回
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns the whole bean, not just its name, so setCallBack must have been
                    // called before any row is tapped.
                    mCallback.myXuanZeResult(mItemBean);
                    dismiss();
                }
            });
        }
    }
}
