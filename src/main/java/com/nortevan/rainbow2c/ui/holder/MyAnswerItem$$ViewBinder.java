/*
 * Connects the views of a MyAnswerItem layout to its fields and sends answer-button clicks to
 * target.onClick. The InnerUnbinder constructor does every lookup by id in source. unbind undoes
 * this, including removing the button's listener, and runs only once: it clears target and throws
 * if target is already null.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.view.QaContentView;

public class MyAnswerItem$$ViewBinder<T extends MyAnswerItem> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyAnswerItem> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can still reach the button after the target's field has been cleared.
     */
    private View btnAnswerView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mQuestionAvatar = finder.findRequiredViewAsType(source, R.id.question_avatar, "field 'mQuestionAvatar'", ImageView.class);
      target.mQuestionName = finder.findRequiredViewAsType(source, R.id.question_name, "field 'mQuestionName'", TextView.class);
      target.mQuestionLookNumber = finder.findRequiredViewAsType(source, R.id.question_lookNumber, "field 'mQuestionLookNumber'", TextView.class);
      target.mQuestionTitle = finder.findRequiredViewAsType(source, R.id.question_title, "field 'mQuestionTitle'", TextView.class);
      target.mQuestionContent = finder.findRequiredViewAsType(source, R.id.question_content, "field 'mQuestionContent'", QaContentView.class);
      // The button is found once and used for both the field and the click handler; castView
      // converts it to the field's Button type.
      View view = finder.findRequiredView(source, R.id.btn_answer, "field 'mBtnAnswer' and method 'onClick'");
      target.mBtnAnswer = finder.castView(view, R.id.btn_answer, "field 'mBtnAnswer'");
      btnAnswerView = view;
      // DebouncingOnClickListener passes one click through and drops clicks that arrive just after
      // it, so a fast double tap calls onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
      target.mQaAnswerLinearlayout = finder.findRequiredViewAsType(source, R.id.qa_answer_linearlayout, "field 'mQaAnswerLinearlayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mQuestionAvatar = null;
      target.mQuestionName = null;
      target.mQuestionLookNumber = null;
      target.mQuestionTitle = null;
      target.mQuestionContent = null;
      target.mBtnAnswer = null;
      target.mQaAnswerLinearlayout = null;

      // Removing the listener stops later taps from calling onClick on a target whose fields are
      // now null.
      btnAnswerView.setOnClickListener(null);
      btnAnswerView = null;

      this.target = null;
    }
  }
}
