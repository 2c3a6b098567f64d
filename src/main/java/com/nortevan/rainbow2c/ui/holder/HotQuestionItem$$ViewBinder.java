/*
 * Connects a HotQuestionItem to the views of one inflated row through Butter Knife. bind passes
 * the finder, the item and the view source to InnerUnbinder, whose constructor looks up every
 * required view by id, stores it in the item's package-visible fields, and attaches debounced
 * click listeners that forward to the item's handlers. The unbinder keeps its own references to
 * the five clickable views so that unbind can later detach their listeners, null the item's fields
 * and mark itself spent. It can be unbound at most once per bind.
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

public class HotQuestionItem$$ViewBinder<T extends HotQuestionItem> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Every lookup happens inside the InnerUnbinder constructor, so a missing or mistyped view
    // fails here, before the returned unbinder exists.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound item until unbind; a null target means the bindings were already cleared.
   */
  protected static class InnerUnbinder<T extends HotQuestionItem> implements Unbinder {
    protected T target;

    /**
     * Clickable views are kept here rather than read back from the item, because unbind nulls the
     * item's fields before it removes these listeners.
     */
    private View questionerAvatarView;

    private View answererAvatarView;

    private View btnLikeView;

    private View btnAppendView;

    private View btnAnswerView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each findRequired call throws if the id is absent from source; the quoted text names the
      // field in that error message.
      target.mArrow = finder.findRequiredViewAsType(source, R.id.arrow, "field 'mArrow'", ImageView.class);
      View view;
      view = finder.findRequiredView(source, R.id.questioner_avatar, "field 'mQuestionerAvatar' and method 'onClick'");
      // castView converts the found view to the field's declared type, reporting the id and
      // description if the cast fails.
      target.mQuestionerAvatar = finder.castView(view, R.id.questioner_avatar, "field 'mQuestionerAvatar'");
      questionerAvatarView = view;
      // The clicked view is passed on, so the item's onClick tells the two avatars apart by view
      // id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mQuestionerName = finder.findRequiredViewAsType(source, R.id.questioner_name, "field 'mQuestionerName'", TextView.class);
      target.mPrice = finder.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
      view = finder.findRequiredView(source, R.id.answerer_avatar, "field 'mAnswererAvatar' and method 'onClick'");
      target.mAnswererAvatar = finder.castView(view, R.id.answerer_avatar, "field 'mAnswererAvatar'");
      answererAvatarView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mAnswererName = finder.findRequiredViewAsType(source, R.id.answerer_name, "field 'mAnswererName'", TextView.class);
      target.mQuestionContent2 = finder.findRequiredViewAsType(source, R.id.question_content2, "field 'mQuestionContent2'", TextView.class);
      target.mQuestionContent = finder.findRequiredViewAsType(source, R.id.question_content, "field 'mQuestionContent'", QaContentView.class);
      target.mLikeQuantity = finder.findRequiredViewAsType(source, R.id.like_quantity, "field 'mLikeQuantity'", TextView.class);
      target.mRewardQuantity = finder.findRequiredViewAsType(source, R.id.reward_quantity, "field 'mRewardQuantity'", TextView.class);
      target.mTotalMoney = finder.findRequiredViewAsType(source, R.id.total_money, "field 'mTotalMoney'", TextView.class);
      target.mLlTotalMoney = finder.findRequiredViewAsType(source, R.id.ll_total_money, "field 'mLlTotalMoney'", LinearLayout.class);
      target.mLlAnswerer = finder.findRequiredViewAsType(source, R.id.ll_answerer, "field 'mLlAnswerer'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.btn_like, "field 'mBtnLike' and method 'onLikeClick'");
      target.mBtnLike = finder.castView(view, R.id.btn_like, "field 'mBtnLike'");
      btnLikeView = view;
      // Routes to onLikeClick, the name declared on the item; renaming that method requires
      // changing this call too.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLikeClick();
        }
      });
      // The append and answer buttons call handlers with no arguments, so the clicked view is not
      // forwarded.
      view = finder.findRequiredView(source, R.id.btn_append, "field 'mBtnAppend' and method 'onAppendClick'");
      target.mBtnAppend = finder.castView(view, R.id.btn_append, "field 'mBtnAppend'");
      btnAppendView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAppendClick();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_answer, "field 'mBtnAnswer' and method 'onAnswerClick'");
      target.mBtnAnswer = finder.castView(view, R.id.btn_answer, "field 'mBtnAnswer'");
      btnAnswerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAnswerClick();
        }
      });
      // The row container is only stored here; its click listener is set later by the item's
      // setViews.
      target.itemQaLinearlayout = finder.findRequiredViewAsType(source, R.id.item_qa_linearlayout, "field 'itemQaLinearlayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind on the same unbinder fails here with IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fields stops the item from referencing this row's views after unbinding.
      target.mArrow = null;
      target.mQuestionerAvatar = null;
      target.mQuestionerName = null;
      target.mPrice = null;
      target.mAnswererAvatar = null;
      target.mAnswererName = null;
      target.mQuestionContent2 = null;
      target.mQuestionContent = null;
      target.mLikeQuantity = null;
      target.mRewardQuantity = null;
      target.mTotalMoney = null;
      target.mLlTotalMoney = null;
      target.mLlAnswerer = null;
      target.mBtnLike = null;
      target.mBtnAppend = null;
      target.mBtnAnswer = null;
      target.itemQaLinearlayout = null;

      // Listeners are removed from the kept views so they no longer call back into the item, then
      // each reference is dropped.
      questionerAvatarView.setOnClickListener(null);
      questionerAvatarView = null;
      answererAvatarView.setOnClickListener(null);
      answererAvatarView = null;
      btnLikeView.setOnClickListener(null);
      btnLikeView = null;
      btnAppendView.setOnClickListener(null);
      btnAppendView = null;
      btnAnswerView.setOnClickListener(null);
      btnAnswerView = null;

      // Clearing target last is what the null check above relies on to detect a repeated unbind.
      this.target = null;
    }
  }
}
