/*
 * Connects a MyQuestionItem to the views of an inflated layout. bind creates an InnerUnbinder, and
 * its constructor looks up twenty views by id and stores each one in the matching field of the
 * target. It also attaches debounced click listeners to the two avatar views, and both forward to
 * target.onClick. The caller keeps the returned Unbinder. Calling unbind once clears the fields
 * and listeners, and a second call throws IllegalStateException.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.view.View;
import android.widget.Button;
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

public class MyQuestionItem$$ViewBinder<T extends MyQuestionItem> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // A new InnerUnbinder is made on each call, and all lookups happen in its constructor, so
    // every target field is filled before this returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyQuestionItem> implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and uses that as its marker that bindings are
     * already cleared.
     */
    protected T target;

    /**
     * Kept apart from the target's field because unbind nulls that field first and still needs
     * this reference to remove the listener.
     */
    private View questionerAvatarView;

    private View answerAvatarView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails at bind time if the layout lacks this id. The description string is
      // what appears in that error, and it names both the field and the click method that depend
      // on the view.
      view = finder.findRequiredView(source, R.id.questioner_avatar, "field 'mQuestionerAvatar' and method 'onClick'");
      target.mQuestionerAvatar = (ImageView) finder.castView(view, R.id.questioner_avatar, "field 'mQuestionerAvatar'");
      questionerAvatarView = view;
      // DebouncingOnClickListener drops clicks that arrive too soon after one it has just handled,
      // so a fast double tap reaches target.onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // findRequiredViewAsType does the lookup and the cast together, so a view of the wrong class
      // fails here at bind time instead of later when it is used.
      target.mQuestionerName = finder.findRequiredViewAsType(source, R.id.questioner_name, "field 'mQuestionerName'", TextView.class);
      target.mQuestionerTime = finder.findRequiredViewAsType(source, R.id.questioner_time, "field 'mQuestionerTime'", TextView.class);
      target.mQuestionContent = finder.findRequiredViewAsType(source, R.id.question_content, "field 'mQuestionContent'", QaContentView.class);
      target.mBtnLike = finder.findRequiredViewAsType(source, R.id.btn_like, "field 'mBtnLike'", Button.class);
      target.mBtnAppend = finder.findRequiredViewAsType(source, R.id.btn_append, "field 'mBtnAppend'", Button.class);
      target.mBtnAnswer = finder.findRequiredViewAsType(source, R.id.btn_answer, "field 'mBtnAnswer'", Button.class);
      target.mHintBtn = finder.findRequiredViewAsType(source, R.id.hint_btn, "field 'mHintBtn'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.answer_avatar, "field 'mAnswerAvatar' and method 'onClick'");
      target.mAnswerAvatar = (ImageView) finder.castView(view, R.id.answer_avatar, "field 'mAnswerAvatar'");
      answerAvatarView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mAnswerName = finder.findRequiredViewAsType(source, R.id.answer_name, "field 'mAnswerName'", TextView.class);
      target.mAnswerTitle = finder.findRequiredViewAsType(source, R.id.answer_title, "field 'mAnswerTitle'", TextView.class);
      target.mAnswerContent = finder.findRequiredViewAsType(source, R.id.answer_content, "field 'mAnswerContent'", QaContentView.class);
      target.itemQaLinearlayout = finder.findRequiredViewAsType(source, R.id.item_qa_linearlayout, "field 'itemQaLinearlayout'", LinearLayout.class);
      target.questionTvContent2 = finder.findRequiredViewAsType(source, R.id.question_tv_content2, "field 'questionTvContent2'", TextView.class);
      target.answerMaster = finder.findRequiredViewAsType(source, R.id.answer_master, "field 'answerMaster'", TextView.class);
      target.text1 = finder.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
      target.text2 = finder.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
      target.hintAnswerInformation = finder.findRequiredViewAsType(source, R.id.hint_answer_information, "field 'hintAnswerInformation'", LinearLayout.class);
      target.mAnswerRelative = finder.findRequiredViewAsType(source, R.id.answer_relative, "field 'mAnswerRelative'", RelativeLayout.class);
      target.mQuestionerRelative = finder.findRequiredViewAsType(source, R.id.questioner_relative, "field 'mQuestionerRelative'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind, which would otherwise dereference the already nulled
      // listener views below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mQuestionerAvatar = null;
      target.mQuestionerName = null;
      target.mQuestionerTime = null;
      target.mQuestionContent = null;
      target.mBtnLike = null;
      target.mBtnAppend = null;
      target.mBtnAnswer = null;
      target.mHintBtn = null;
      target.mAnswerAvatar = null;
      target.mAnswerName = null;
      target.mAnswerTitle = null;
      target.mAnswerContent = null;
      target.itemQaLinearlayout = null;
      target.questionTvContent2 = null;
      target.answerMaster = null;
      target.text1 = null;
      target.text2 = null;
      target.hintAnswerInformation = null;
      target.mAnswerRelative = null;
      target.mQuestionerRelative = null;

      // Removing the listeners drops the anonymous listeners from the view tree, and with them
      // their captured reference to the target.
      questionerAvatarView.setOnClickListener(null);
      questionerAvatarView = null;
      answerAvatarView.setOnClickListener(null);
      answerAvatarView = null;

      this.target = null;
    }
  }
}
