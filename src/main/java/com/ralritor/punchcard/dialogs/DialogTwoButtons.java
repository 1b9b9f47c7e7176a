/*
 * Shows a non-cancelable, untitled message with two labelled buttons, btn_1 and btn_2, each tied
 * to a Runnable supplied by the caller. The six-argument constructor inflates and binds the layout
 * before it sets any text; the one-argument constructor does none of this.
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
import com.ralritor.punchcard.views.CustomTextView;

public class DialogTwoButtons extends Dialog
{
    /**
     * These fields are public so callers can replace either action after construction; onClick
     * reads them only at click time.
     */
    public Runnable runnable_positive;
    public Runnable runnable_neutral;

    @BindView(R.id.tv_message) CustomTextView tvMessage;
    @BindView(R.id.btn_1) CustomButton btn1;
    @BindView(R.id.btn_2) CustomButton btn2;

    public DialogTwoButtons(Context cx)
    {
        super(cx);
    }

    public DialogTwoButtons(Context cx, String text, String button_text_1, String button_text_2,
                            Runnable positive, Runnable neutral) {

        super(cx);
        this.runnable_positive = positive;
        this.runnable_neutral = neutral;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_two_buttons);
        ButterKnife.bind(this, getWindow().getDecorView());

        btn1.setText(button_text_1);
        btn2.setText(button_text_2);
        tvMessage.setText(text);
        setCancelable(false);
    }

    @OnClick({R.id.btn_1, R.id.btn_2}) public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.btn_1:
                // When runnable_neutral is set, it runs in place of dismiss, so the dialog stays
                // open unless that Runnable closes it.
                if ( runnable_neutral != null ) {
                    runnable_neutral.run();
                } else {
                    dismiss();
                }
                break;
            case R.id.btn_2:
                dismiss();
                runnable_positive.run();
                break;
        }
    }
}
