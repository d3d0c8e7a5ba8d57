package com.valratia.view.password;

/**
 * Keypad for an SMS captcha: like {@link PasswordKeypad}, but the digits are shown as typed and
 * there is no "忘记密码" link.
 */
public class CaptchaKeypad extends PasswordKeypad {

    public CaptchaKeypad() {
        setTitle("请输入短信验证码");
    }

    @Override
    protected boolean isInputVisible() {
        return true;
    }

    @Override
    protected boolean hasForgetPassword() {
        return false;
    }
}
