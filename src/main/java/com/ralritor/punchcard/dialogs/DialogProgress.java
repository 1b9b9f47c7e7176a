/*
 * Builds a dialog in code with no title bar, whose whole content is a horizontal row: a spinning
 * ProgressBar and then the message text. The row has 16dp padding around it and 16dp between
 * spinner and text. Because setCancelable(false) is set, the back key and outside taps do not
 * close it.
 */
package com.ralritor.punchcard.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Non-cancelable spinner with a message; the caller dismisses it when the work is done.
 */
public class DialogProgress extends Dialog {

    public DialogProgress(Context context, String message) {
        super(context);
        setCancelable(false);
        // Android rejects window features once content is set, so this must come before
        // setContentView at the end.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 16dp in pixels, rounded: density 2.0 gives 32 px, 1.5 gives 24 px.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        layout.addView(new ProgressBar(context));

        TextView tvMessage = new TextView(context);
        tvMessage.setText(message);
        // Only left padding, so the text sits one padding width from the spinner and the row
        // padding frames the rest.
        tvMessage.setPadding(padding, 0, 0, 0);
        layout.addView(tvMessage);

        setContentView(layout);
    }
}
