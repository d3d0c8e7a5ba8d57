/*
 * Shows a bottom sheet listing the user's saved invoice titles and hands the tapped one back
 * through a ChooseCallback. Callers create the dialog with getInstance, which stores the page used
 * to open the add and edit screens. Layout and listeners are set up once the view exists, and the
 * list is fetched from the server in onResume. The EmptyLayout shows the error and empty states
 * and retries the request when tapped. A row tap calls the callback and closes the dialog, so
 * setCallBack must be called before the user picks a row.
 */
package com.valratia.user.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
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
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;
import com.valratia.view.seekbar.SizeUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class InvoiceTitleDialog extends DialogFragment implements View.OnClickListener {
    private ImageView mIvClose;
    private TextView mTvAddTitle;
    private RecyclerView mRvInvoiceTitle;
    private EmptyLayout mEmptyLayout;
    private Context mContext;
    private InvoiceTitleAdapter mInvoiceTitleAdapter;
    private ChooseCallback mCallback;
    private BaseFragment mFragment;

    public void setCallBack(ChooseCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * mContext is kept for onStart, where it converts the 600 dp height into pixels.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFragmentStyle);
        // Rebuilt by the system (after a rotation, say), the dialog has no page or callback: it closes.
        if (mFragment == null) {
            dismiss();
        }
    }

    /**
     * The no-title feature is requested before the view is inflated into the dialog; if the window
     * is null, this step is skipped.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.dialog_invoice_title_type, container, false);
    }

    /**
     * The order matters because initListener uses the views that initView looks up.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
        initView(view);
        initListener();
    }

    /**
     * The page is held in a plain field rather than in the arguments bundle, so it exists only on
     * the instance built here. This is why onCreate closes a dialog that the system has rebuilt.
     */
    public static InvoiceTitleDialog getInstance(BaseFragment fragment) {
        InvoiceTitleDialog dialog = new InvoiceTitleDialog();
        dialog.mFragment = fragment;
        return dialog;
    }

    private void initView(View view) {
        mIvClose = view.findViewById(R.id.iv_close);
        mRvInvoiceTitle = view.findViewById(R.id.rv_invoice_title);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        mTvAddTitle = view.findViewById(R.id.tv_add_title);
        // The adapter starts with no data; getInvoiceTitle fills it through updata once the list
        // arrives.
        mInvoiceTitleAdapter = new InvoiceTitleAdapter(getContext(), null);
        mRvInvoiceTitle.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvInvoiceTitle.setAdapter(mInvoiceTitleAdapter);
    }

    private void initListener() {
        mIvClose.setOnClickListener(this);
        mTvAddTitle.setOnClickListener(this);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getInvoiceTitle();
            }
        });
    }

    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getActivity());
    }

    /**
     * Sets the window size every time the dialog starts: full width, 600 dp high (1800 px at a
     * density of 3), and anchored to the bottom.
     */
    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = SizeUtils.dp2px(mContext, 600);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().setCanceledOnTouchOutside(true);// 点击屏幕Dialog消失
    }

    /**
     * The add button opens the title list page on top of the current one, and this dialog stays
     * open.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_add_title) {
            mFragment.openPage("invoice_title_list", null, true);
        }
    }

    /**
     * Fetches the list on every resume, not only the first one.
     */
    @Override
    public void onResume() {
        super.onResume();
        getInvoiceTitle();
    }

    /**
     * Sends an empty parameter map to the invoice title list endpoint. If success is true and
     * items is non-empty, the adapter is filled and the empty layout is hidden. If items is empty,
     * the no-invoice state is shown. If success is false, the network error state is shown and the
     * server message is toasted; the message is blank when none is sent. A network failure also
     * shows the network error state.
     */
    private void getInvoiceTitle() {
        HashMap<String, String> map = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // 网络错误
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    boolean success = obj.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (obj.has("message"))
                        message = obj.getString("message");
                    if (success) {
                        List<InvoiceTitleBean> alHistory = gson.fromJson(obj.getString("items"), new TypeToken<List<InvoiceTitleBean>>() {
                        }.getType());
                        if (alHistory != null && alHistory.size() > 0) {
                            // 显示数据
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            mInvoiceTitleAdapter.updata(alHistory);
                        } else {
                            // 无数据
                            mEmptyLayout.setErrorType(EmptyLayout.NO_INVOICE);
                        }
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        UIUtil.showToast(message);
                    }
                } catch (Exception e) {
                    // Any JSON or parse error, including a missing success or items key, only
                    // prints the stack trace and leaves the empty layout in its previous state.
                    e.printStackTrace();
                }
            }
        }, map, "/api/v4/invoiceTitle/invoiceTitleList", "normal");
    }

    private class InvoiceTitleAdapter extends CommonAdapter<InvoiceTitleBean> {

        public InvoiceTitleAdapter(Context context, List<InvoiceTitleBean> mData) {
            super(context, R.layout.item_invoice_title_layout, mData);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        /**
         * A null name is shown as empty. Type 1 is labelled as a personal title and type 2 as a
         * company title; any other value leaves the type label blank.
         */
        @Override
        public void convert(ViewHolder holder, InvoiceTitleBean model, int position) {
            holder.setText(R.id.tv_invoice_title, model.getName() != null ? model.getName() : "");
            String type = "";
            switch (model.getType()) {
                case 1:
                    type = "个人抬头";
                    break;
                case 2:
                    type = "企业抬头";
                    break;
            }
            holder.setText(R.id.tv_invoice_type, type);
            // The edit button opens the edit page for this title by its id, with the state set to
            // "edit"; the dialog stays open.
            holder.getView(R.id.tv_invoice_title_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("invoiceId", model.getId());
                    bundle.putString("invoiceState", "edit");
                    mFragment.openPage("invoice_title_edit", bundle, true);
                }
            });
            // Tapping anywhere else on the row hands the bean to the callback and closes the
            // dialog.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallback.myXuanZeResult(model);
                    dismiss();
                }
            });
        }
    }
}
