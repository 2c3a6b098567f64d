/*
 * Builds a title-less progress dialog in code: a white horizontal row holding a spinner and a
 * message, padded by 16dp converted to pixels through screen density. Touching outside the dialog
 * does not close it.
 */
package com.nortevan.rainbow2c.ui.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中提示框：转圈和一句提示文字
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity, String msg) {
        super(activity);
        // This must be requested before setContentView, which the constructor calls last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        // Converts 16dp to pixels, truncated: a density of 2.0 gives 32 and 1.5 gives 24.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(activity));
        TextView message = new TextView(activity);
        message.setText(msg);
        message.setTextColor(Color.BLACK);
        // Left padding only, which separates the text from the spinner.
        message.setPadding(padding, 0, 0, 0);
        content.addView(message);
        setContentView(content);
    }
}
