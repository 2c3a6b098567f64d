/*
 * Binds the views of AppendRewardActivity's layout into that activity's fields and routes four
 * buttons' clicks to its onClick, then undoes all of it on unbind. bind() does no lookups itself;
 * it builds an InnerUnbinder whose constructor looks up every view in turn and assigns it to the
 * target. The unbinder keeps the target and the four clickable views so that unbind() can later
 * null the fields and detach the listeners. unbind() may run once per binding, and a second call
 * throws.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.view.CustomTitle;
import com.nortevan.rainbow2c.view.QaContentView;

/**
 * The bound on T lets one binder serve AppendRewardActivity or any subclass, since only the fields
 * and onClick it declares are touched.
 */
public class AppendRewardActivity$$ViewBinder<T extends AppendRewardActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The returned Unbinder is the only object that can later clear these fields and listeners.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target while bound; a null target is how unbind() recognises that it already ran.
   */
  protected static class InnerUnbinder<T extends AppendRewardActivity> implements Unbinder {
    protected T target;

    /**
     * Cached apart from the target's typed button field because unbind() nulls that field before
     * it detaches the listener, so it needs its own reference to the view.
     */
    private View btnLikeView;

    private View btnAppendView;

    private View btnAnswerView;

    private View btnConfirmAppendView;

    /**
     * Each findRequired call fails for a missing view, and findRequiredViewAsType also for a view
     * of the wrong type, so binding stops at the first bad id and no later field gets set. The
     * quoted text names the field for that error.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mTitleBar = finder.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", CustomTitle.class);
      target.mArrow = finder.findRequiredViewAsType(source, R.id.arrow, "field 'mArrow'", ImageView.class);
      target.mQuestionerAvatar = finder.findRequiredViewAsType(source, R.id.questioner_avatar, "field 'mQuestionerAvatar'", ImageView.class);
      target.mQuestionerName = finder.findRequiredViewAsType(source, R.id.questioner_name, "field 'mQuestionerName'", TextView.class);
      target.mPrice = finder.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
      target.mAnswererAvatar = finder.findRequiredViewAsType(source, R.id.answerer_avatar, "field 'mAnswererAvatar'", ImageView.class);
      target.mAnswererName = finder.findRequiredViewAsType(source, R.id.answerer_name, "field 'mAnswererName'", TextView.class);
      target.mQuestionContent = finder.findRequiredViewAsType(source, R.id.question_content, "field 'mQuestionContent'", QaContentView.class);
      target.mTime = finder.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
      target.mLikeQuantity = finder.findRequiredViewAsType(source, R.id.like_quantity, "field 'mLikeQuantity'", TextView.class);
      target.mRewardQuantity = finder.findRequiredViewAsType(source, R.id.reward_quantity, "field 'mRewardQuantity'", TextView.class);
      target.mTotalMoney = finder.findRequiredViewAsType(source, R.id.total_money, "field 'mTotalMoney'", TextView.class);
      target.mLlTotalMoney = finder.findRequiredViewAsType(source, R.id.ll_total_money, "field 'mLlTotalMoney'", LinearLayout.class);
      // The view is looked up once as a plain View and serves both the typed field and the
      // listener. The message names the field and the method because a missing id breaks both.
      View view = finder.findRequiredView(source, R.id.btn_like, "field 'mBtnLike' and method 'onClick'");
      // castView converts the plain View to the field's declared type, Button here.
      target.mBtnLike = finder.castView(view, R.id.btn_like, "field 'mBtnLike'");
      btnLikeView = view;
      // The debouncing listener ignores a click that follows too closely on an earlier one, so a
      // rapid double tap reaches the activity once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          // All four buttons share the activity's single onClick, which tells them apart by view
          // id.
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_append, "field 'mBtnAppend' and method 'onClick'");
      target.mBtnAppend = finder.castView(view, R.id.btn_append, "field 'mBtnAppend'");
      btnAppendView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.mEtPrice = finder.findRequiredViewAsType(source, R.id.et_price, "field 'mEtPrice'", EditText.class);
      target.mTvPrice = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
      target.mAccountBalance = finder.findRequiredViewAsType(source, R.id.account_balance, "field 'mAccountBalance'", TextView.class);
      target.mLlAppendReward = finder.findRequiredViewAsType(source, R.id.ll_append_reward, "field 'mLlAppendReward'", LinearLayout.class);
      target.mQuestionContent2 = finder.findRequiredViewAsType(source, R.id.question_content2, "field 'mQuestionContent2'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_answer, "field 'btnAnswer' and method 'onClick'");
      target.btnAnswer = finder.castView(view, R.id.btn_answer, "field 'btnAnswer'");
      btnAnswerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.recyclerViewAppend = finder.findRequiredViewAsType(source, R.id.recycler_view_append, "field 'recyclerViewAppend'", RecyclerView.class);
      view = finder.findRequiredView(source, R.id.btn_confirm_append, "field 'btnConfirmAppend' and method 'onClick'");
      target.btnConfirmAppend = finder.castView(view, R.id.btn_confirm_append, "field 'btnConfirmAppend'");
      btnConfirmAppendView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.otherAppend = finder.findRequiredViewAsType(source, R.id.other_append, "field 'otherAppend'", LinearLayout.class);
      target.appendText = finder.findRequiredViewAsType(source, R.id.append_text, "field 'appendText'", TextView.class);
    }

    /**
     * Works in three steps: it nulls the target's fields, then removes the listeners from the
     * cached views, and finally drops the target itself.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A repeat call ends here with an exception instead of dereferencing cached views that were
      // already nulled.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // After this the activity no longer holds its views; any later use of these fields in the
      // activity reads null.
      target.mTitleBar = null;
      target.mArrow = null;
      target.mQuestionerAvatar = null;
      target.mQuestionerName = null;
      target.mPrice = null;
      target.mAnswererAvatar = null;
      target.mAnswererName = null;
      target.mQuestionContent = null;
      target.mTime = null;
      target.mLikeQuantity = null;
      target.mRewardQuantity = null;
      target.mTotalMoney = null;
      target.mLlTotalMoney = null;
      target.mBtnLike = null;
      target.mBtnAppend = null;
      target.mEtPrice = null;
      target.mTvPrice = null;
      target.mAccountBalance = null;
      target.mLlAppendReward = null;
      target.mQuestionContent2 = null;
      target.btnAnswer = null;
      target.recyclerViewAppend = null;
      target.btnConfirmAppend = null;
      target.otherAppend = null;
      target.appendText = null;

      // Removing the listener drops the anonymous class, which captured target, so the button no
      // longer keeps the activity reachable.
      btnLikeView.setOnClickListener(null);
      btnLikeView = null;
      btnAppendView.setOnClickListener(null);
      btnAppendView = null;
      btnAnswerView.setOnClickListener(null);
      btnAnswerView = null;
      btnConfirmAppendView.setOnClickListener(null);
      btnConfirmAppendView = null;

      // Cleared last, because this is the value the check at the top of unbind() reads on a second
      // call.
      this.target = null;
    }
  }
}
