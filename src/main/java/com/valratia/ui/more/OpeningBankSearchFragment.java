/*
 * Shows a searchable list of bank branches and hands the tapped one back to the page that opened
 * it. onActivityCreated reads the bank and city codes from the arguments, wires the back and
 * search buttons, builds the adapter and fires a first request; each search tap repeats
 * requestBranchBank with the current keyword. The shared mScBranchBank callback fills the adapter
 * or shows a toast, and tapping a row pops back with that row's bean.
 */
package com.valratia.ui.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.OpeningBankSearchBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * The opening branch of the card binding: the branches of the bank (aprValue, shown as
 * aprShowmsg) in the city (cityAreacode), narrowed by a name typed in. The picked branch goes back
 * to the opener as the Serializable "result".
 */
public class OpeningBankSearchFragment extends BaseFragment implements View.OnClickListener {

    private EditText mEtSearch;
    private CommonAdapter<OpeningBankSearchBean> mAdapter;
    /**
     * Bank and city codes from the arguments, sent unchanged with every request.
     */
    private String mStrAprValue;
    private String mStrCityAreacode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_opening_bank_search, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must be set before the fragment is shown; without them this bundle is null
        // and the next line throws.
        Bundle bundle = getArguments();
        mStrAprValue = bundle.getString("aprValue");
        mStrCityAreacode = bundle.getString("cityAreacode");
        View view = getView();
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.tv_search).setOnClickListener(this);
        mEtSearch = view.findViewById(R.id.et_search);
        // The hint asks to search the branches of the bank named by aprShowmsg.
        mEtSearch.setHint("搜索" + bundle.getString("aprShowmsg") + "支行");
        RecyclerView rvMain = view.findViewById(R.id.rv_main);
        rvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        // The adapter starts with no data; rows arrive only through updata in the response
        // callback.
        mAdapter = new CommonAdapter<OpeningBankSearchBean>(getMyActivity(), R.layout.item_opening_bank, null) {
            @Override
            protected void convert(ViewHolder holder, OpeningBankSearchBean bean, int position) {
                holder.setText(R.id.tv_name, bean.getBankLname());
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle result = new Bundle();
                // The tapped bean goes back under the key "result", so OpeningBankSearchBean has
                // to stay Serializable.
                result.putSerializable("result", mAdapter.getItem(position));
                popBack(result);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rvMain.setAdapter(mAdapter);
        // The first request runs while the search box is still empty, so it sends an empty
        // keyword.
        requestBranchBank();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back pops with a null bundle instead of a result.
                popBack(null);
                break;
            case R.id.tv_search:
                requestBranchBank();
                break;
            default:
                break;
        }
    }

    private void requestBranchBank() {
        // This wait dialog is hidden at the start of both onError and onResponse.
        showWaitDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("aprValue", mStrAprValue);
        param.put("cityAreacode", mStrCityAreacode);
        // The keyword is trimmed, so a box holding only spaces sends an empty keyword.
        param.put("keyword", mEtSearch.getText().toString().trim());
        HgdApi.getRequestInstance().requestDataNew(mScBranchBank, param, AppConstants.url_branch_bank, "true");
    }

    private StringCallback mScBranchBank = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("获取开户行失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            try {
                JSONObject object = new JSONObject(response);
                // A body without a boolean "success", or a successful one without "items", throws
                // here, and the catch below handles it like a failed request.
                if (object.getBoolean("success")) {
                    List<OpeningBankSearchBean> branches = new Gson().fromJson(object.getString("items"),
                            new TypeToken<List<OpeningBankSearchBean>>() {
                            }.getType());
                    // The parsed list reaches the adapter before the empty check, so a search with
                    // no matches still updates the adapter before its toast.
                    mAdapter.updata(branches);
                    if (branches == null || branches.isEmpty()) {
                        UIUtil.showToast("没有找到开户行");
                    }
                } else {
                    String message = object.optString("message");
                    // The server's message is shown when present; an empty or missing one falls
                    // back to the generic failure text.
                    UIUtil.showToast(TextUtils.isEmpty(message) ? "获取开户行失败" : message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                UIUtil.showToast("获取开户行失败");
            }
        }
    };
}
