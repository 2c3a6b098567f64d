/*
 * Lets the user type feedback, shows how many characters remain out of MAX_LENGTH, and sends the
 * text to the feedback API. A TextWatcher keeps the counter in step with every edit. submit trims
 * the input and rejects empty text. It then disables the button while the request runs. On success
 * it closes the screen; on failure it re-enables the button.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;

/**
 * 意见反馈：输入框（最多MAX_LENGTH字，显示还可输入的字数）和提交
 */
public class MyFeedbackActivity extends BaseActivity {
    /**
     * Used only for the remaining-count display, which is MAX_LENGTH minus the current length. For
     * example, 150 typed characters show 50.
     */
    private static final int MAX_LENGTH = 200;

    private EditText mEtFeedback;
    private TextView mTvCount;
    private View mBtnSubmit;

    public static void start() {
        AppUtils.startActivity(MyFeedbackActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_feedback;
    }

    @Override
    protected void init() {
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtFeedback = (EditText) findViewById(R.id.et_feedback);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        mEtFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw length including spaces, while submit trims, so leading and
                // trailing spaces count here but are not sent.
                mTvCount.setText(String.format(getString(R.string.feedback_ed_num), MAX_LENGTH - s.length()));
            }
        });
        // Seeds the counter before any edit, because afterTextChanged fires only when the text
        // changes.
        mTvCount.setText(String.format(getString(R.string.feedback_ed_num), MAX_LENGTH));
        mBtnSubmit = findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String contents = mEtFeedback.getText().toString().trim();
        if (contents.isEmpty()) {
            ToastUtils.showToast("请输入反馈内容");
            return;
        }
        // Disabled before sending so repeated taps cannot post the same feedback twice. Only the
        // failure path re-enables it, since success closes the screen.
        mBtnSubmit.setEnabled(false);
        addRequest(ApiFactory.getFeedbackApi().save(contents)
                .compose(new CommonTransformer<Boolean>())
                .subscribe(new CommonSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean ok) {
                        ToastUtils.showToast("提交成功，感谢您的反馈");
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        mBtnSubmit.setEnabled(true);
                    }
                }));
    }
}
