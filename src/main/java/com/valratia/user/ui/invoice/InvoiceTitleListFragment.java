/*
 * Shows the user's invoice titles in a list and opens an edit page to add a title or change one.
 * onActivityCreated finds the views, wires the clicks and attaches an adapter with no rows, but
 * makes no request itself. The list is fetched each time the fragment goes from hidden to shown,
 * and each time the empty layout is tapped. getInvoiceTitle reads the "items" array with Gson and
 * either fills the adapter or switches the empty layout to its no-invoice or network-error state.
 * The add button and each row's edit link both open "invoice_title_edit"; an "invoiceState" of
 * "add" or "edit" tells them apart.
 */
package com.valratia.user.ui.invoice;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.InvoiceTitleBean;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class InvoiceTitleListFragment extends BaseFragment implements View.OnClickListener{

    private ImageView mIvBack;
    private RecyclerView mRvInvoiceTitle;
    private EmptyLayout mEmptyLayout;
    private TextView mTvAddInvoiceTitle;
    private InvoiceTitleAdapter mInvoiceAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout root's layout_ attributes are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_invoice_title_list, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        // The status bar is set to white before the dark-background helper runs.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onCreateView returned a view. initView must run
        // first, because initListener and initAdapter use the fields it assigns.
        initView(getView());
        initListener();
        initAdapter();
    }

    private void initView(View view){
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mRvInvoiceTitle = (RecyclerView) view.findViewById(R.id.rv_invoice_title);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        mTvAddInvoiceTitle = (TextView) view.findViewById(R.id.tv_add_invoice_title);
    }

    private void initListener(){
        mIvBack.setOnClickListener(this);
        mTvAddInvoiceTitle.setOnClickListener(this);
    }

    private void initAdapter(){
        // The adapter starts with no list; rows appear only after a successful response calls
        // updata.
        mInvoiceAdapter = new InvoiceTitleAdapter(getContext(), null);
        mRvInvoiceTitle.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvInvoiceTitle.setAdapter(mInvoiceAdapter);

        // Tapping the empty layout retries the fetch, for example after a network error.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getInvoiceTitle();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment goes from hidden to shown, the list is requested again; hiding it
        // does nothing.
        if (!hidden){
            getInvoiceTitle();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            popBack(null);
        } else if (id == R.id.tv_add_invoice_title) {
            Bundle bundle = new Bundle();
            // The add path passes only the state, while the edit path in the adapter also passes
            // an invoiceId.
            bundle.putString("invoiceState", "add");
            openPage("invoice_title_edit", bundle, false);
        }
    }

    /**
     * 获取发票抬头列表
     */
    private void getInvoiceTitle(){
        // The wait dialog shown here is hidden on every outcome: network error, success, server
        // failure and parse exception.
        showWaitDialog();
        // The request sends an empty parameter map.
        HashMap<String, String> params = new HashMap<>();

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                // The network-error state lets the user tap the empty layout to retry.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // If "success" is missing, getBoolean throws and control jumps to the catch
                    // block.
                    boolean isSuccess = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    // "message" is optional, so a failure without it shows an empty toast.
                    if (jsonObject.has("message")){
                        message = jsonObject.getString("message");
                    }
                    if (isSuccess){
                        // The "items" array is read as JSON text and parsed again by Gson into a
                        // typed list.
                        String data = jsonObject.getString("items");
                        List<InvoiceTitleBean> invoiceTitleBean = gson.fromJson(data, new TypeToken<List<InvoiceTitleBean>>() {
                        }.getType());
                        // A non-empty list hides the empty layout and replaces the rows. A null or
                        // empty list shows the no-invoice state, and the adapter keeps whatever
                        // rows it had before.
                        if (invoiceTitleBean != null && invoiceTitleBean.size() > 0){
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            mInvoiceAdapter.updata(invoiceTitleBean);
                        }else {
                            mEmptyLayout.setErrorType(EmptyLayout.NO_INVOICE);
                        }
                        hideWaitDialog();
                    }else {
                        // A failure reported by the server is shown as a network error, with the
                        // server message in a toast.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        UIUtil.showToast(message);
                        hideWaitDialog();
                    }
                }catch (Exception e){
                    // On a parse failure only the dialog is hidden; the empty layout keeps its
                    // previous state.
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, params, "/api/v4/invoiceTitle/invoiceTitleList", "normal");
    }

    /**
     * The adapter is an inner class so its edit click can call the fragment's openPage.
     */
    private class InvoiceTitleAdapter extends CommonAdapter<InvoiceTitleBean> {

        public InvoiceTitleAdapter(Context context, List<InvoiceTitleBean> mItems) {
            super(context, R.layout.item_invoice_title_layout, mItems);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, InvoiceTitleBean invoiceTitleBean, int position) {
            // The final copy lets the anonymous click listener capture this row's bean.
            final InvoiceTitleBean mItemBean = invoiceTitleBean;
            // A null name is shown as empty text.
            String invoiceTitle = mItemBean.getName() != null ? mItemBean.getName() : "";
            holder.setText(R.id.tv_invoice_title, invoiceTitle);
            String invoiceType = "";
            // Type 1 gets the personal-title label and type 2 the company-title label; any other
            // value leaves the type text empty.
            switch (mItemBean.getType()){
                case 1:
                    invoiceType = "个人抬头";
                    break;
                case 2:
                    invoiceType = "企业抬头";
                    break;
            }
            holder.setText(R.id.tv_invoice_type, invoiceType);
            holder.getView(R.id.tv_invoice_title_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The edit page gets the row's id as a long, together with the "edit" state.
                    bundle.putLong("invoiceId", mItemBean.getId());
                    bundle.putString("invoiceState", "edit");
                    openPage("invoice_title_edit", bundle, false);
                }
            });
        }
    }
}
