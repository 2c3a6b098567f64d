/*
 * Report screen for one user: start saves the user id in a static field and launches the activity.
 * init fetches report categories and writes their names onto up to twelve radio buttons spread
 * over two radio groups, which behave as one choice. A free-text box with a 160-character counter
 * is shown only when the last category's button is checked. Submit sends the category id and
 * either the category name or the typed text, then closes on success.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.bean.ReportCategory;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/*举报*/
public class ComplainActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rg_complain_1)
    RadioGroup mRgComplain1;
    @BindView(R.id.rg_complain_2)
    RadioGroup mRgComplain2;
    @BindView(R.id.et_complain)
    EditText mEtComplain;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.view_title)
    RelativeLayout viewTitle;
    /**
     * Categories from the server. Index i matches rblist index i.
     */
    private List<ReportCategory> mReportCategories;
    /**
     * Stays 0 until a button matching a category is checked. Submit treats 0 as no category
     * chosen.
     */
    private int mCategoryId;
    @BindView(R.id.rb1)
    RadioButton rb1;
    @BindView(R.id.rb2)
    RadioButton rb2;
    @BindView(R.id.rb3)
    RadioButton rb3;
    @BindView(R.id.rb4)
    RadioButton rb4;
    @BindView(R.id.rb5)
    RadioButton rb5;
    @BindView(R.id.rb6)
    RadioButton rb6;
    @BindView(R.id.rb7)
    RadioButton rb7;
    @BindView(R.id.rb8)
    RadioButton rb8;
    @BindView(R.id.rb9)
    RadioButton rb9;
    @BindView(R.id.rb10)
    RadioButton rb10;
    @BindView(R.id.rb11)
    RadioButton rb11;
    @BindView(R.id.rb12)
    RadioButton rb12;
    @BindView(R.id.complain_ed_num)
    TextView complainEdNum;
    /**
     * Buttons in numeric order rb1..rb12, so category i is shown on rb(i+1).
     */
    private List<RadioButton> rblist;
    /**
     * Static, so the id set by start before launch is seen by the new instance; a later start
     * overwrites it for any open screen.
     */
    private static int mUserid;
    /**
     * One listener shared by both groups; it finds out from the group argument which one fired.
     */
    private RadioGroup.OnCheckedChangeListener listener;
    private String num;
    /**
     * Name of the checked category, sent as the description when a category is chosen.
     */
    private String violationName;

    //设置全局最大的字数限制
    TextWatcher mTextWatcher =  new TextWatcher() {
        // Latest full text, saved in onTextChanged and measured in afterTextChanged.
        private CharSequence temp;
        private int editStart; // 光标开始位置
        private int editEnd; // 光标结束位置
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cursor is read before any trimming so it can be restored afterwards.
            editStart = mEtComplain.getSelectionStart();
            editEnd = mEtComplain.getSelectionEnd();
            num = getResources().getString(R.string.feedback_ed_num);
            // The counter shows the characters left: 150 typed gives 10, 161 gives -1 just before
            // the trim below.
            num = String.format(num, (160 - temp.length()));
            complainEdNum.setText(num);
            if (temp.length() > 160) {
                Toast.makeText(ComplainActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                // Only one character before the cursor is removed per pass. The setText below runs
                // this watcher again on the trimmed text, which also refreshes the counter. A text
                // set whole leaves the cursor at its start; then its end past 160 is removed.
                s.delete(editStart > 0 ? editStart - 1 : 160, editStart > 0 ? editEnd : s.length());
                mEtComplain.setText(s);
                mEtComplain.setSelection(editStart);
            }
        }
    };

    /**
     * The user id must be passed here; the activity gets no intent extra for it.
     */
    public static void start(int userid) {
        mUserid = userid;
        AppUtils.startActivity(ComplainActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complain;
    }

    @Override
    protected void init() {
        // initData must run first: the listener reads rblist, and both are needed before the
        // categories arrive.
        initData();
        setListener();
        mRgComplain1.setOnCheckedChangeListener(listener);
        mRgComplain2.setOnCheckedChangeListener(listener);
        // The request runs after the listeners are set, so the buttons filled in by the response
        // already have their behaviour.
        ApiFactory.getFeedbackApi()
                .getreportcategory()
                .compose(new CommonTransformer<List<ReportCategory>>())
                .subscribe(new CommonSubscriber<List<ReportCategory>>() {
                    @Override
                    public void onSuccess(List<ReportCategory> reportCategories) {
                        mReportCategories = reportCategories;
                        // With no categories, the buttons are left as the layout defines them.
                        if (reportCategories == null || reportCategories.size() == 0) {
                            return;
                        }
                        // One button per category, in order: three categories fill and show rb1,
                        // rb2 and rb3.
                        for (int i = 0; i < reportCategories.size(); i++) {
                            rblist.get(i).setText(reportCategories.get(i).name);
                            rblist.get(i).setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });
    }

    private void initData() {
        mEtComplain.addTextChangedListener(mTextWatcher);
        num = getResources().getString(R.string.feedback_ed_num);
        // The counter starts at the full 160 before anything is typed.
        num = String.format(num, 160);
        complainEdNum.setText(num);
        mTvTitle.setText(getString(R.string.complain_title));
        rblist = new ArrayList<>();
        rblist.add(rb1);
        rblist.add(rb2);
        rblist.add(rb3);
        rblist.add(rb4);
        rblist.add(rb5);
        rblist.add(rb6);
        rblist.add(rb7);
        rblist.add(rb8);
        rblist.add(rb9);
        rblist.add(rb10);
        rblist.add(rb11);
        rblist.add(rb12);
    }

    private void setListener() {
        listener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The text box and counter appear only for the last category's button, e.g. rb3
                // when there are three categories, and are hidden for any other check.
                if (checkedId == rblist.get(mReportCategories.size() - 1).getId()) {
                    mEtComplain.setVisibility(View.VISIBLE);
                    complainEdNum.setVisibility(View.VISIBLE);
                } else {
                    mEtComplain.setVisibility(View.GONE);
                    complainEdNum.setVisibility(View.GONE);
                }

                // The other group is cleared with its listener detached, so clearCheck does not
                // call back into this listener and hide the box for the choice just made.
                if (group.getId() == mRgComplain1.getId()) {
                    mRgComplain2.setOnCheckedChangeListener(null);
                    mRgComplain2.clearCheck();
                    mRgComplain2.setOnCheckedChangeListener(this);
                } else {
                    mRgComplain1.setOnCheckedChangeListener(null);
                    mRgComplain1.clearCheck();
                    mRgComplain1.setOnCheckedChangeListener(this);
                }
                // Finds the category whose button id equals checkedId; if none matches, the last
                // chosen id and name stay.
                for (int i = 0; i < mReportCategories.size(); i++) {
                    if (i == mReportCategories.size()) {
                        break;
                    }
                    if (checkedId == rblist.get(i).getId()) {
                        mCategoryId = mReportCategories.get(i).id;
                        violationName = mReportCategories.get(i).name;
                    }
                }
            }

        };
        // Submit handles two cases: with no category chosen, it needs typed text and sends it
        // under id 0; once a category is chosen, it sends that category's name instead of the
        // text.
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCategoryId == 0) {
                    if (TextUtils.isEmpty(mEtComplain.getText().toString())) {
                        ToastUtils.showSafeToast("举报内容为空,请输入~");
                    } else {
                        report(mCategoryId, mUserid, mEtComplain.getText().toString());
                    }
                } else {
                    report(mCategoryId, mUserid, violationName);
                }
            }
        });
    }

    /**
     * On success: toast, clear the text box and close. On failure: the base handling runs first,
     * then the retry toast.
     */
    public void report(long categoryid, int violationpassportid, String description) {
        ApiFactory.getFeedbackApi().report(categoryid, violationpassportid, description)
                .compose(new CommonTransformer<Boolean>()).subscribe(new CommonSubscriber<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                ToastUtils.showSafeToast("举报成功");
                mEtComplain.setText("");
                finish();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                ToastUtils.showSafeToast("操作失败，请稍后再试~");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the tv_cancel click through the generated binder.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tv_cancel)
    public void onClick() {
        finish();
    }

}
