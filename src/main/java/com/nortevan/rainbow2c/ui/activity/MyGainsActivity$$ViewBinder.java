/*
 * Wires MyGainsActivity's title, three read-only amount displays and the withdrawal amount input.
 * It also binds three clickable views to close, Commit and toTradingRecord. Unlike the other
 * views, these clickable ones are not assigned to the target. The unbinder keeps them itself only
 * so it can detach their debounced listeners in unbind, which nulls everything and may run only
 * once.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;

public class MyGainsActivity$$ViewBinder<T extends MyGainsActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyGainsActivity> implements Unbinder {
    protected T target;

    private View myGainsBackView;

    private View gainsCommitView;

    private View tradingRecordView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
      // gainsNumEd, gainsYueeEd and gainsPlayEd are requested as TextView to match the activity's
      // declarations, and only gainsOutNumEd as EditText; findRequiredViewAsType throws if a
      // view's class does not fit.
      target.gainsNumEd = finder.findRequiredViewAsType(source, R.id.gains_num_ed, "field 'gainsNumEd'", TextView.class);
      target.gainsYueeEd = finder.findRequiredViewAsType(source, R.id.gains_yuee_ed, "field 'gainsYueeEd'", TextView.class);
      target.gainsPlayEd = finder.findRequiredViewAsType(source, R.id.gains_play_ed, "field 'gainsPlayEd'", TextView.class);
      target.gainsOutNumEd = finder.findRequiredViewAsType(source, R.id.gains_out_num_ed, "field 'gainsOutNumEd'", EditText.class);
      // The description names only the method because no field is bound to my_gains_back.
      view = finder.findRequiredView(source, R.id.my_gains_back, "method 'close'");
      myGainsBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.close();
        }
      });
      view = finder.findRequiredView(source, R.id.gains_commit, "method 'Commit'");
      gainsCommitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.Commit();
        }
      });
      view = finder.findRequiredView(source, R.id.tv_recharge_onclik, "method 'toTradingRecord'");
      tradingRecordView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.toTradingRecord();
        }
      });
    }

    @Override
    public void unbind() {
      // Guards against a second unbind, since target is nulled at the end.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target.mTvTitle = null;
      this.target.gainsNumEd = null;
      this.target.gainsYueeEd = null;
      this.target.gainsPlayEd = null;
      this.target.gainsOutNumEd = null;

      myGainsBackView.setOnClickListener(null);
      myGainsBackView = null;

      gainsCommitView.setOnClickListener(null);
      gainsCommitView = null;

      tradingRecordView.setOnClickListener(null);
      tradingRecordView = null;

      this.target = null;
    }
  }
}
