/*
 * Collects a PIN in a cancelable, untitled dialog. btn_1 only dismisses it, while btn_2 dismisses
 * it, reads the entered text, clears the field and passes the text to the Callback cast from the
 * constructor's objectCallback.
 */
package com.ralritor.punchcard.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomButton;
import com.ralritor.punchcard.views.CustomEditTextNew;

public class DialogVerifyPIN extends Dialog
{
    @BindView(R.id.et_mpin) CustomEditTextNew etMpin;
    @BindView(R.id.btn_1) CustomButton btn1;
    @BindView(R.id.btn_2) CustomButton btn2;

    Callback callback;

    public DialogVerifyPIN(Context cx, Object objectCallback)
    {
        super(cx);
        // objectCallback must implement Callback, otherwise this cast throws ClassCastException
        // during construction.
        this.callback = (Callback) objectCallback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_verify_pin);
        ButterKnife.bind(this, getWindow().getDecorView());
        setCancelable(true);
    }

    @OnClick({R.id.btn_1, R.id.btn_2}) public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_1:
                dismiss();
                break;
            case R.id.btn_2:
                dismiss();
                // The text is copied into pin before setText("") clears the field, so the callback
                // still receives what was typed.
                String pin = etMpin.getText().toString();
                etMpin.setText("");
                callback.onClickConfirm(pin);
                break;
        }
    }

    public interface Callback
    {
        void onClickConfirm(String pin);
    }
}
