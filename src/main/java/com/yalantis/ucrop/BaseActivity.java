/*
 * Base activity that keeps at most one wait dialog per instance. The dialog is built on the first
 * show and cleared on hide, so the next show builds a fresh one with the new message.
 */
package com.yalantis.ucrop;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.yalantis.ucrop.dialog.DialogControl;
import com.yalantis.ucrop.dialog.DialogHelp;

public class BaseActivity extends AppCompatActivity implements
        DialogControl {

    /*** 等待框 */
    private Dialog _waitDialog;
    private boolean _isVisible;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this._isVisible = true;
    }

    @Override
    public Dialog showWaitDialog() {
        // An empty message keeps whatever text the loading layout already defines, because
        // DialogHelp skips setText for empty messages.
        return showWaitDialog("");
    }

    @Override
    public Dialog showWaitDialog(int resid) {
        return showWaitDialog(this.getString(resid));
    }

    @Override
    public Dialog showWaitDialog(String message) {
        // When _isVisible is false, nothing is shown and callers receive null.
        if (_isVisible) {
            // The message is applied only when the dialog is built. A later call with different
            // text reuses the existing dialog and its old text.
            if (_waitDialog == null) {
                _waitDialog = DialogHelp
                        .getWaitDialog(this, message);
            }
            if (_waitDialog != null) {
                _waitDialog.show();
            }

            return _waitDialog;
        }
        return null;
    }

    @Override
    public void hideWaitDialog() {
        if (_isVisible) {
            if (_waitDialog != null) {
                try {
                    _waitDialog.dismiss();
                    // Clearing the field lets the next show call build a new dialog with its own
                    // message.
                    _waitDialog = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
