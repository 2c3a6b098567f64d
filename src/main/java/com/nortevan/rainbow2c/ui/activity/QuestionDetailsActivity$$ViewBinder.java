/*
 * Binds the question-details screen's views to its activity fields and routes taps on them back to
 * the activity. The binder's bind method builds an InnerUnbinder, whose constructor does every
 * lookup: it finds each view by id in the source, casts it, stores it on the target, and attaches
 * click listeners for the two avatars and the back button. unbind reverses this by nulling the
 * target's fields and detaching the three listeners. It must run at most once per bind; a second
 * call throws.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.view.MyRecyclerView;
import com.nortevan.rainbow2c.view.QaContentView;

/**
 * bind does no work of its own; the views are attached as soon as the returned InnerUnbinder
 * exists, and that same object is the only handle for clearing them.
 */
public class QuestionDetailsActivity$$ViewBinder<T extends QuestionDetailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends QuestionDetailsActivity> implements Unbinder {
    /**
     * Kept so unbind can reach the activity's fields; set to null at the end of unbind, which is
     * how a repeated unbind is detected.
     */
    protected T target;

    /**
     * A View reference is kept only for views that get a click listener, so unbind can detach it;
     * views bound only to fields need nothing beyond nulling the field.
     */
    private View questionerAvatarView;

    private View answererAvatarView;

    private View imgBackView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string is used in the error raised when the id is missing from the layout;
      // the view is fetched once and then used both for the typed field and for the listener.
      view = finder.findRequiredView(source, R.id.questioner_avatar, "field 'mQuestionerAvatar' and method 'onClick'");
      target.mQuestionerAvatar = finder.castView(view, R.id.questioner_avatar, "field 'mQuestionerAvatar'");
      questionerAvatarView = view;
      // The debouncing listener drops a tap that arrives while an earlier one is still being
      // handled, so a fast double tap opens the user screen once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      // Views with no click handler are looked up and cast in one step.
      target.mQuestionerName = finder.findRequiredViewAsType(source, R.id.questioner_name, "field 'mQuestionerName'", TextView.class);
      target.mTotalMoney = finder.findRequiredViewAsType(source, R.id.question_ch_number, "field 'mTotalMoney'", TextView.class);
      target.mQuestionContent2 = finder.findRequiredViewAsType(source, R.id.question_content2, "field 'mQuestionContent2'", TextView.class);
      target.mQuestionContent = finder.findRequiredViewAsType(source, R.id.question_content, "field 'mQuestionContent'", QaContentView.class);
      target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
      target.questionTime = finder.findRequiredViewAsType(source, R.id.question_time, "field 'questionTime'", TextView.class);
      target.mLikeQuantity = finder.findRequiredViewAsType(source, R.id.question_like_quantity, "field 'mLikeQuantity'", TextView.class);
      target.mRewardQuantity = finder.findRequiredViewAsType(source, R.id.question_reward_quantity, "field 'mRewardQuantity'", TextView.class);
      view = finder.findRequiredView(source, R.id.answerer_avatar, "field 'mAnswererAvatar' and method 'onClick'");
      target.mAnswererAvatar = finder.castView(view, R.id.answerer_avatar, "field 'mAnswererAvatar'");
      answererAvatarView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.mAnswererName = finder.findRequiredViewAsType(source, R.id.answerer_name, "field 'mAnswererName'", TextView.class);
      target.answererTitle = finder.findRequiredViewAsType(source, R.id.answerer_title, "field 'answererTitle'", TextView.class);
      target.mAnswerContent2 = finder.findRequiredViewAsType(source, R.id.answer_content2, "field 'mAnswerContent2'", TextView.class);
      target.mAnswerContent = finder.findRequiredViewAsType(source, R.id.answer_content, "field 'mAnswerContent'", QaContentView.class);
      target.rewardsRecyclerview = finder.findRequiredViewAsType(source, R.id.rewards_recyclerview, "field 'rewardsRecyclerview'", MyRecyclerView.class);
      target.mPrice = finder.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
      target.mAppendtext = finder.findRequiredViewAsType(source, R.id.append_text, "field 'mAppendtext'", TextView.class);
      target.otherAppend = finder.findRequiredViewAsType(source, R.id.other_append, "field 'otherAppend'", LinearLayout.class);
      target.noContent = finder.findRequiredViewAsType(source, R.id.no_content, "field 'noContent'", TextView.class);
      target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
      target.oneImagesign = finder.findRequiredViewAsType(source, R.id.one_imagesign, "field 'oneImagesign'", ImageView.class);
      // The back button has no field, so only its listener is bound, and it calls the no-argument
      // onClick overload rather than onClick(View).
      view = finder.findRequiredView(source, R.id.img_back, "method 'onClick'");
      imgBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind: target is null only after a completed unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling every bound field lets the activity drop its hold on the layout's views.
      target.mQuestionerAvatar = null;
      target.mQuestionerName = null;
      target.mTotalMoney = null;
      target.mQuestionContent2 = null;
      target.mQuestionContent = null;
      target.time = null;
      target.questionTime = null;
      target.mLikeQuantity = null;
      target.mRewardQuantity = null;
      target.mAnswererAvatar = null;
      target.mAnswererName = null;
      target.answererTitle = null;
      target.mAnswerContent2 = null;
      target.mAnswerContent = null;
      target.rewardsRecyclerview = null;
      target.mPrice = null;
      target.mAppendtext = null;
      target.otherAppend = null;
      target.noContent = null;
      target.tv_title = null;
      target.oneImagesign = null;

      // Listeners are detached before the references are dropped, because each listener captures
      // target and would otherwise keep the activity reachable through the view.
      questionerAvatarView.setOnClickListener(null);
      questionerAvatarView = null;
      answererAvatarView.setOnClickListener(null);
      answererAvatarView = null;
      imgBackView.setOnClickListener(null);
      imgBackView = null;

      // Cleared last, so a failure partway through does not make the bindings look already
      // cleared.
      this.target = null;
    }
  }
}
