/*
 * Confirmation dialog built in code through its Builder. create() lays out a white vertical panel
 * with the message above a row of up to two equally wide buttons, cancel on the left and confirm
 * on the right. Each button calls its listener with the dialog and the matching DialogInterface
 * button constant, or dismisses the dialog when no listener was given. The Builder only records
 * settings until create() runs, so setters called after create() do not change a dialog already
 * built.
 */
package com.nortevan.rainbow2c.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示框：一段提示文字，下面取消和确定两个按钮
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Every setter returns the Builder for chaining, and a setter called twice keeps the last
     * value.
     */
    public static class Builder {
        private Context mContext;
        private String mMessage;
        private String mPositiveText;
        private String mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Converts 16dp to pixels, truncated; a density of 3.0 gives 48.
            int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);

            LinearLayout content = new LinearLayout(mContext);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(Color.WHITE);
            content.setPadding(padding, padding, padding, padding);

            TextView message = new TextView(mContext);
            // If setMessage was never called, the text is null and the view shows nothing.
            message.setText(mMessage);
            message.setTextColor(Color.BLACK);
            // Bottom padding only, which spaces the text from the buttons.
            message.setPadding(0, 0, 0, padding);
            content.addView(message);

            LinearLayout buttons = new LinearLayout(mContext);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // A button is added only when its text was set; with neither text set, the row stays
            // empty.
            if (mNegativeText != null) {
                // Width 0 with weight 1 splits the row evenly: two buttons take half each, and a
                // single button takes the full width.
                buttons.addView(newButton(dialog, mNegativeText, mNegativeListener, DialogInterface.BUTTON_NEGATIVE),
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            if (mPositiveText != null) {
                buttons.addView(newButton(dialog, mPositiveText, mPositiveListener, DialogInterface.BUTTON_POSITIVE),
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            content.addView(buttons);

            dialog.setContentView(content);
            return dialog;
        }

        /**
         * dialog, listener and which are final so the anonymous click handler can capture them.
         */
        private Button newButton(final CustomDialog dialog, String text, final DialogInterface.OnClickListener listener, final int which) {
            Button button = new Button(mContext);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener replaces the default dismissal, so it must dismiss the dialog
                    // itself if the dialog should close.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return button;
        }
    }
}
