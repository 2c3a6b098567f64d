/*
 * Connects a MyOnlookerItem to the views of its inflated layout and disconnects it again. bind
 * hands the work to InnerUnbinder. Its constructor looks up each required view by id in the
 * source, casts it and stores it in the matching field of the target. It also attaches click
 * listeners to the answerer avatar and the answer layout, and both forward to the target's
 * onClick. The returned Unbinder keeps the target and those two views, so unbind can clear every
 * field and detach both listeners; it can do this once.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.view.QaContentView;

public class MyOnlookerItem$$ViewBinder<T extends MyOnlookerItem> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Every lookup happens in the constructor, so a missing id or a view of the wrong type fails
    // at bind time rather than later, when a field is used.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyOnlookerItem> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the listener from the same view object that the avatar field held.
     */
    private View answerAvatarView;

    private View qaAnswerLinearlayoutView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mQuestionerAvatar = finder.findRequiredViewAsType(source, R.id.questioner_avatar, "field 'mQuestionerAvatar'", ImageView.class);
      target.mQuestionerName = finder.findRequiredViewAsType(source, R.id.questioner_name, "field 'mQuestionerName'", TextView.class);
      target.mTvQuestionContent = finder.findRequiredViewAsType(source, R.id.tv_question_content, "field 'mTvQuestionContent'", TextView.class);
      target.mTvAnswerContent = finder.findRequiredViewAsType(source, R.id.tv_answer_content, "field 'mTvAnswerContent'", TextView.class);
      // The view is fetched as a plain View first because it serves two purposes: castView fills
      // the ImageView field, and the same object receives the click listener.
      view = finder.findRequiredView(source, R.id.answer_avatar, "field 'mAnswerAvatar' and method 'onClick'");
      target.mAnswerAvatar = finder.castView(view, R.id.answer_avatar, "field 'mAnswerAvatar'");
      answerAvatarView = view;
      // DebouncingOnClickListener drops clicks that arrive before the previous one has finished
      // being handled, so a fast double tap reaches target.onClick once. The clicked view is
      // passed on so onClick can switch on its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mAnswerName = finder.findRequiredViewAsType(source, R.id.answer_name, "field 'mAnswerName'", TextView.class);
      target.mQuestionContent = finder.findRequiredViewAsType(source, R.id.question_content, "field 'mQuestionContent'", QaContentView.class);
      target.mAnswerContent = finder.findRequiredViewAsType(source, R.id.answer_content, "field 'mAnswerContent'", QaContentView.class);
      target.answerLookNumber = finder.findRequiredViewAsType(source, R.id.answer_lookNumber, "field 'answerLookNumber'", TextView.class);
      target.answerTitle = finder.findRequiredViewAsType(source, R.id.answer_title, "field 'answerTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.qa_answer_linearlayout, "field 'qaAnswerLinearlayout' and method 'onClick'");
      target.qaAnswerLinearlayout = finder.castView(view, R.id.qa_answer_linearlayout, "field 'qaAnswerLinearlayout'");
      qaAnswerLinearlayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mAnswerInfoNormalInfo = finder.findRequiredViewAsType(source, R.id.answer_Info_normalInfo, "field 'mAnswerInfoNormalInfo'", RelativeLayout.class);
      target.mPrice = finder.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
      target.mAllPrice = finder.findRequiredViewAsType(source, R.id.all_price, "field 'mAllPrice'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws, so each Unbinder can be used only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mQuestionerAvatar = null;
      target.mQuestionerName = null;
      target.mTvQuestionContent = null;
      target.mTvAnswerContent = null;
      target.mAnswerAvatar = null;
      target.mAnswerName = null;
      target.mQuestionContent = null;
      target.mAnswerContent = null;
      target.answerLookNumber = null;
      target.answerTitle = null;
      target.qaAnswerLinearlayout = null;
      target.mAnswerInfoNormalInfo = null;
      target.mPrice = null;
      target.mAllPrice = null;

      // Removing the listeners means the views no longer hold anonymous objects that reference the
      // target.
      answerAvatarView.setOnClickListener(null);
      answerAvatarView = null;
      qaAnswerLinearlayoutView.setOnClickListener(null);
      qaAnswerLinearlayoutView = null;

      this.target = null;
    }
  }
}
