package com.valratia.view.password;

/**
 * Events of the trade-password and captcha keypads.
 */
public interface Callback {

    /** The caller confirmed the input through setPasswordState(true). */
    void onPasswordCorrectly();

    /** A new password was typed twice alike on the setting keypad. */
    void onSettingSuccess(CharSequence password);

    /** All digits were typed on the password or captcha keypad. */
    void onInputCompleted(CharSequence password);

    /** "忘记密码" was tapped. */
    void onForgetPassword();

    /** The keypad was closed without finishing. */
    void onCancel();
}
