package com.valratia.view.password;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Keypad for setting a new trade password: the password is typed twice. When both entries match,
 * {@link Callback#onSettingSuccess} gets it; otherwise the keypad starts over from the first
 * entry. The caller then saves the password and calls setPasswordState(true).
 */
public class PasswordSettingKeypad extends PasswordKeypad {

    /** The first entry, or null while it is being typed. */
    private String mFirstInput;

    public PasswordSettingKeypad() {
        setTitle("请设置交易密码");
    }

    @Override
    protected boolean hasForgetPassword() {
        return false;
    }

    @Override
    protected void onInputFull(String input) {
        if (mFirstInput == null) {
            mFirstInput = input;
            clearInput();
            showTitle("请再次输入交易密码");
            showHint(null, false);
        } else if (mFirstInput.equals(input)) {
            if (mCallback != null) {
                mCallback.onSettingSuccess(input);
            }
        } else {
            mFirstInput = null;
            clearInput();
            showTitle(getTitle());
            showHint("两次输入的密码不一致，请重新设置", true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each show starts from the first entry.
        mFirstInput = null;
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
