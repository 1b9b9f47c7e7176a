/*
 * Shows a non-cancelable, untitled message dialog with one button. Each constructor stores its
 * message and then calls setUpDialog, which inflates the layout, binds the views and writes the
 * text. Pressing the button dismisses the dialog and then runs the optional callback.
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

public class DialogOneButton extends Dialog
{
    @BindView(R.id.btn_1)
    CustomButton btn1;

    @BindView(R.id.tv_message)
    CustomTextView tvMessage;

    /**
     * Only one of message and messageCharSequence is set, depending on which constructor ran;
     * setUpDialog uses message whenever it is non-null and falls back to messageCharSequence
     * otherwise.
     */
    private String message;
    private CharSequence messageCharSequence;
    private Runnable runnableOK;

    public DialogOneButton(Context context, String message, Runnable runnableOK)
    {
        super(context);
        this.message = message;
        this.runnableOK = runnableOK;
        setUpDialog();
    }

    public DialogOneButton(Context context, CharSequence message) {
        super(context);
        this.messageCharSequence = message;
        setUpDialog();
    }

    private void setUpDialog() {
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_one_button);
        // Binding has to follow setContentView so the decor view already contains tv_message and
        // btn_1; tvMessage and btn1 stay null until this call.
        ButterKnife.bind(this, getWindow().getDecorView());

        if (message != null) {
            tvMessage.setText(this.message);
        } else {
            tvMessage.setText(messageCharSequence);
        }
    }

    @OnClick(R.id.btn_1) public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.btn_1:

                dismiss();
                if (runnableOK != null) {
                    runnableOK.run();
                } else {
                    dismiss();
                }
                break;
        }
    }
}
