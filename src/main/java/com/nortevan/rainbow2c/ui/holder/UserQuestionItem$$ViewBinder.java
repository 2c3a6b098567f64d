/*
 * Connects a UserQuestionItem to its inflated layout. Binding looks up each required view by
 * resource ID in the source and assigns it to the holder's field. The two avatars and the
 * onlookers button also get debounced click listeners, and all three forward to the holder's
 * onClick. The returned unbinder keeps the target and those three clickable views so that unbind
 * can null the fields and detach the listeners exactly once.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.view.QaContentView;

/**
 * Binding keeps no state of its own; each call builds a fresh unbinder that holds the lookups for
 * that one target and source.
 */
public class UserQuestionItem$$ViewBinder<T extends UserQuestionItem> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends UserQuestionItem> implements Unbinder {
    /**
     * Nulled at the end of unbind; a null target is how a second unbind call is detected.
     */
    protected T target;

    /**
     * Kept only so unbind can remove this view's click listener after the target's field has
     * already been nulled.
     */
    private View answerAvatarView;

    private View btOnlookersView;

    private View questionAvatarView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Reused for the three views that need both a field and a listener, because the raw view is
      // needed for the cast, for the listener and for keeping it.
      View view;
      target.mTvQuestionContent = finder.findRequiredViewAsType(source, R.id.tv_question_content, "field 'mTvQuestionContent'", TextView.class);
      // findRequiredView throws if the ID is absent from the source, so a layout lacking any of
      // these views stops binding at that lookup.
      view = finder.findRequiredView(source, R.id.answer_avatar, "field 'mAnswerAvatar' and method 'onClick'");
      target.mAnswerAvatar = finder.castView(view, R.id.answer_avatar, "field 'mAnswerAvatar'");
      answerAvatarView = view;
      // The debounced listener drops rapid repeat taps before they reach target.onClick, which
      // tells the three views apart by their IDs.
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
      view = finder.findRequiredView(source, R.id.bt_onlookers, "field 'btOnlookers' and method 'onClick'");
      target.btOnlookers = finder.castView(view, R.id.bt_onlookers, "field 'btOnlookers'");
      btOnlookersView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.question_avatar, "field 'questionAvatar' and method 'onClick'");
      target.questionAvatar = finder.castView(view, R.id.question_avatar, "field 'questionAvatar'");
      questionAvatarView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.questionName = finder.findRequiredViewAsType(source, R.id.question_name, "field 'questionName'", TextView.class);
      target.questionTitle = finder.findRequiredViewAsType(source, R.id.question_title, "field 'questionTitle'", TextView.class);
      target.answerDetails = finder.findRequiredViewAsType(source, R.id.answer_details, "field 'answerDetails'", RelativeLayout.class);
      target.itemUserQaLinearlayout = finder.findRequiredViewAsType(source, R.id.item_user_qa_linearlayout, "field 'itemUserQaLinearlayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind a second time throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTvQuestionContent = null;
      target.mAnswerAvatar = null;
      target.mAnswerName = null;
      target.mQuestionContent = null;
      target.mAnswerContent = null;
      target.answerLookNumber = null;
      target.answerTitle = null;
      target.btOnlookers = null;
      target.questionAvatar = null;
      target.questionName = null;
      target.questionTitle = null;
      target.answerDetails = null;
      target.itemUserQaLinearlayout = null;

      // Listeners are removed through the kept views, because the matching fields on the target
      // were nulled just above.
      answerAvatarView.setOnClickListener(null);
      answerAvatarView = null;
      btOnlookersView.setOnClickListener(null);
      btOnlookersView = null;
      questionAvatarView.setOnClickListener(null);
      questionAvatarView = null;

      // Clearing the target last makes any later unbind call fail the check at the start.
      this.target = null;
    }
  }
}
