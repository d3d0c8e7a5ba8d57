/*
 * Fills an edit field from the fragment's arguments and, on save, trims the text, rejects it if
 * empty, and posts an option/nickName map through HgdApi with mScModify as the callback. The
 * trimmed value waits in mStrNickName between the click and the reply. On success the callback
 * writes that value, not the field's current text, into AppConstants.member and stores it with
 * MemberDao. A wait dialog is shown before each request and hidden first in every callback path.
 * Both back and a successful save leave through popBack(null).
 */
package com.valratia.user.ui.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dingapp.andriod.consumer.R;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.PersonModify;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Edits the nickname handed over under AppConstants.KEY. A saved nickname goes into the cached
 * member, and the page goes back to the personal page, which fetches its data again when shown.
 */
public class ModifyNicknameFragment extends BaseFragment implements View.OnClickListener {

    private EditText mEtNickName;
    /**
     * Holds the trimmed text of the latest save click; the response handler reads it later to
     * update the member.
     */
    private String mStrNickName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_modify_nickname, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.tv_save).setOnClickListener(this);
        mEtNickName = view.findViewById(R.id.et_nickname);
        // getArguments() must not be null here; if the key is absent, setText(null) leaves the
        // field empty.
        mEtNickName.setText(getArguments().getString(AppConstants.KEY));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_save:
                // Because of trim, input made only of spaces counts as empty, and "  Tom " is sent
                // as "Tom".
                mStrNickName = mEtNickName.getText().toString().trim();
                if (TextUtils.isEmpty(mStrNickName)) {
                    UIUtil.showToast("请输入昵称");
                    return;
                }
                requestModifyNickName();
                break;
            default:
                break;
        }
    }

    private void requestModifyNickName() {
        showWaitDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("option", PersonModify.NICKNAME.toString());
        hashMap.put("nickName", mStrNickName);
        HgdApi.getRequestInstance().requestDataNew(mScModify, hashMap, AppConstants.url_person_modify, "true");
    }

    private StringCallback mScModify = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            // On a network error the page stays open with the user's text, so the user can press
            // save again.
            hideWaitDialog();
            UIUtil.showToast(getActivity(), "修改失败");
        }

        @Override
        public void onResponse(String s, int i) {
            hideWaitDialog();
            try {
                JSONObject jb = new JSONObject(s);
                // getBoolean throws if "success" is missing or not a boolean, which lands in the
                // catch below.
                if (jb.getBoolean("success")) {
                    UIUtil.showToast(getActivity(), "修改昵称成功");
                    // The cached member is updated in memory first and then written through
                    // MemberDao, before the page is popped.
                    AppConstants.member.setNickName(mStrNickName);
                    new MemberDao().add(AppConstants.member);
                    popBack(null);
                } else {
                    // optString gives "" when "message" is absent, which selects the generic
                    // failure text.
                    String message = jb.optString("message");
                    UIUtil.showToast(TextUtils.isEmpty(message) ? "个人资料修改失败" : message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                UIUtil.showToast("个人资料修改失败，请重试");
            }
        }
    };
}
