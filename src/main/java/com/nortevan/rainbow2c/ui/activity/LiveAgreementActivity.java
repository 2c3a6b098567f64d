/*
 * Shows the live-streaming agreement, loaded from a bundled HTML asset into a WebView, with a
 * fixed title and a hidden cancel view. Confirming opens the live-publish confirmation screen only
 * when the agreement checkbox is ticked; otherwise a toast asks for agreement. Back just closes
 * the screen.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.base.TitleFragmentActivity;
import com.nortevan.rainbow2c.ui.fragment.ConfirmLivePublishFragment;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;

public class LiveAgreementActivity extends BaseActivity {

    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.web_agreement)
    WebView webAgreement;
    @BindView(R.id.iv_back)
    ImageView back;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.tv_cancel)
    TextView cancel;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_agreement;
    }

    @Override
    protected void init() {
        title.setText("彩虹直播");
        cancel.setVisibility(View.GONE);
        webAgreement.loadUrl("file:///android_asset/protocol.html");
    }

    @OnClick(R.id.btn_confirm)
    public void onClick() {
        if (cbAgree.isChecked()) {
            // Closing after opening the confirmation screen keeps this agreement off the back
            // stack.
            TitleFragmentActivity.start(ConfirmLivePublishFragment.class, "直播确认");
            finish();
        } else {
            ToastUtils.showToast("直播需要同意上述协议");
        }
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }
    public static void start() {
        AppUtils.startActivity(LiveAgreementActivity.class);
    }
}
