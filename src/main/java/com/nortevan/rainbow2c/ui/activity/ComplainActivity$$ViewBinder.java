/*
 * Generated ButterKnife binder for ComplainActivity: bind hands back an InnerUnbinder whose
 * constructor looks up every view by id from the source, stores it in the activity's matching
 * field and wires the cancel button to the activity's onClick. The activity's fields stay filled
 * until unbind runs. unbind then clears them and detaches the click listener, so the activity no
 * longer holds its views. unbind works once per binding; a second call throws.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;

public class ComplainActivity$$ViewBinder<T extends ComplainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned unbinder is the caller's handle for releasing the views later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ComplainActivity> implements Unbinder {
    /**
     * Held only so unbind can reach the activity; set to null once unbind has run, which is how a
     * repeated unbind is detected.
     */
    protected T target;

    /**
     * Kept because the cancel button has no field on the activity, and unbind needs it to remove
     * the listener.
     */
    private View cancelView;

    /**
     * Each required lookup fails with an exception naming the quoted field if the id is not found
     * in the source, so a layout without one of these ids cannot be bound.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
      target.mRgComplain1 = finder.findRequiredViewAsType(source, R.id.rg_complain_1, "field 'mRgComplain1'", RadioGroup.class);
      target.mRgComplain2 = finder.findRequiredViewAsType(source, R.id.rg_complain_2, "field 'mRgComplain2'", RadioGroup.class);
      target.mEtComplain = finder.findRequiredViewAsType(source, R.id.et_complain, "field 'mEtComplain'", EditText.class);
      target.mTvSubmit = finder.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
      target.ivBack = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
      target.viewTitle = finder.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", RelativeLayout.class);
      target.rb1 = finder.findRequiredViewAsType(source, R.id.rb1, "field 'rb1'", RadioButton.class);
      target.rb3 = finder.findRequiredViewAsType(source, R.id.rb3, "field 'rb3'", RadioButton.class);
      target.rb5 = finder.findRequiredViewAsType(source, R.id.rb5, "field 'rb5'", RadioButton.class);
      target.rb7 = finder.findRequiredViewAsType(source, R.id.rb7, "field 'rb7'", RadioButton.class);
      target.rb9 = finder.findRequiredViewAsType(source, R.id.rb9, "field 'rb9'", RadioButton.class);
      target.rb11 = finder.findRequiredViewAsType(source, R.id.rb11, "field 'rb11'", RadioButton.class);
      target.rb2 = finder.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", RadioButton.class);
      target.rb4 = finder.findRequiredViewAsType(source, R.id.rb4, "field 'rb4'", RadioButton.class);
      target.rb6 = finder.findRequiredViewAsType(source, R.id.rb6, "field 'rb6'", RadioButton.class);
      target.rb8 = finder.findRequiredViewAsType(source, R.id.rb8, "field 'rb8'", RadioButton.class);
      target.rb10 = finder.findRequiredViewAsType(source, R.id.rb10, "field 'rb10'", RadioButton.class);
      target.rb12 = finder.findRequiredViewAsType(source, R.id.rb12, "field 'rb12'", RadioButton.class);
      target.complainEdNum = finder.findRequiredViewAsType(source, R.id.complain_ed_num, "field 'complainEdNum'", TextView.class);
      // The quoted text names the method, not a field, so a missing tv_cancel is reported against
      // onClick.
      cancelView = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
      // DebouncingOnClickListener drops a repeat click that arrives before the previous one was
      // handled, so a quick double tap closes the screen only once.
      cancelView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of clearing fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTvTitle = null;
      target.mRgComplain1 = null;
      target.mRgComplain2 = null;
      target.mEtComplain = null;
      target.mTvSubmit = null;
      target.ivBack = null;
      target.viewTitle = null;
      target.rb1 = null;
      target.rb3 = null;
      target.rb5 = null;
      target.rb7 = null;
      target.rb9 = null;
      target.rb11 = null;
      target.rb2 = null;
      target.rb4 = null;
      target.rb6 = null;
      target.rb8 = null;
      target.rb10 = null;
      target.rb12 = null;
      target.complainEdNum = null;

      // Removing the listener drops the anonymous class's reference to target, which the view
      // would otherwise keep.
      cancelView.setOnClickListener(null);
      cancelView = null;

      this.target = null;
    }
  }
}
