/*
 * Connects MasterBespeakActivity to its layout for ButterKnife. bind creates an InnerUnbinder
 * whose constructor looks up each view id under source and casts it into the matching activity
 * field. For clickable views it also installs a listener that calls back into the activity. The
 * unbinder keeps its own references to the eight clickable views and to the target. unbind clears
 * the activity fields, detaches those listeners and then forgets the target, so it works once per
 * bind.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.ui.widget.EmptyLayout;
import com.nortevan.rainbow2c.view.CountDownTimerView;
import com.nortevan.rainbow2c.view.RecyclerViewWrapper;

/**
 * Holds no state, so one instance can bind any number of targets.
 */
public class MasterBespeakActivity$$ViewBinder<T extends MasterBespeakActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call makes a fresh InnerUnbinder and does all lookups and wiring in its constructor, so
    // the views must already exist under source when bind is called.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Owns one binding: the target plus every view that received a click listener, kept so unbind
   * can detach them.
   */
  protected static class InnerUnbinder<T extends MasterBespeakActivity> implements Unbinder {
    protected T target;

    /**
     * Clickable views are held here apart from the target fields because backView and rightIvView
     * have no field on the activity, yet unbind must reach all eight.
     */
    private View masterIconView;

    private View shareView;

    private View masterNameView;

    private View masterTimeView;

    private View masterDetailView;

    private View submitView;

    private View backView;

    private View rightIvView;

    /**
     * A required lookup that finds nothing fails here, naming the field or method from the
     * description string, so a layout lacking any of these ids cannot be bound at all.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // One local is reused for each clickable view: it is looked up, cast into the target field,
      // stored in its own field, then given a listener.
      View view;
      target.ledView = finder.findRequiredViewAsType(source, R.id.ledview, "field 'ledView'", CountDownTimerView.class);
      target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.master_bespeak_master_icon, "field 'mMasterIcon' and method 'onClick'");
      target.mMasterIcon = finder.castView(view, R.id.master_bespeak_master_icon, "field 'mMasterIcon'");
      masterIconView = view;
      // ButterKnife's debouncing listener drops further clicks until it has been re-enabled on the
      // main thread, and that flag is shared by all such listeners, so quick taps on different
      // views also collapse to one. doClick forwards the tapped view to the activity's onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mLiveImage = finder.findRequiredViewAsType(source, R.id.master_live_image, "field 'mLiveImage'", ImageView.class);
      view = finder.findRequiredView(source, R.id.master_live_share, "field 'shareBtn' and method 'share'");
      target.shareBtn = finder.castView(view, R.id.master_live_share, "field 'shareBtn'");
      shareView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.share();
        }
      });
      target.vMasterDate = finder.findRequiredViewAsType(source, R.id.master_bespeak_date, "field 'vMasterDate'", TextView.class);
      view = finder.findRequiredView(source, R.id.master_bespeak_master_name, "field 'mMasterName' and method 'onClick'");
      target.mMasterName = finder.castView(view, R.id.master_bespeak_master_name, "field 'mMasterName'");
      masterNameView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.master_bespeak_time, "field 'masterTime' and method 'onClick'");
      target.masterTime = finder.castView(view, R.id.master_bespeak_time, "field 'masterTime'");
      masterTimeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.master_bespeak_master_detail, "field 'mDetail' and method 'onClick'");
      target.mDetail = finder.castView(view, R.id.master_bespeak_master_detail, "field 'mDetail'");
      masterDetailView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mBespeakNum = finder.findRequiredViewAsType(source, R.id.master_bespeak_now, "field 'mBespeakNum'", TextView.class);
      view = finder.findRequiredView(source, R.id.master_bespeak_submit, "field 'mSubmit' and method 'toPay'");
      target.mSubmit = finder.castView(view, R.id.master_bespeak_submit, "field 'mSubmit'");
      submitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.toPay();
        }
      });
      target.emptyLayout = finder.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayout.class);
      target.bespeakLayout = finder.findRequiredViewAsType(source, R.id.bespeak_layout, "field 'bespeakLayout'", RecyclerViewWrapper.class);
      target.masterBespeakPrice = finder.findRequiredViewAsType(source, R.id.master_bespeak_price, "field 'masterBespeakPrice'", TextView.class);
      // Back and the right icon are bound for clicks only, so nothing is cast and no activity
      // field is set.
      view = finder.findRequiredView(source, R.id.master_live_back, "method 'back'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
      view = finder.findRequiredView(source, R.id.master_bespeak_right_iv, "method 'onClick'");
      rightIvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    /**
     * Clears every activity field first, then detaches and forgets each listener, then drops the
     * target.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled last, so a second unbind fails here instead of calling setOnClickListener
      // on null fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ledView = null;
      target.mTvTitle = null;
      target.mMasterIcon = null;
      target.mLiveImage = null;
      target.shareBtn = null;
      target.vMasterDate = null;
      target.mMasterName = null;
      target.masterTime = null;
      target.mDetail = null;
      target.mBespeakNum = null;
      target.mSubmit = null;
      target.emptyLayout = null;
      target.bespeakLayout = null;
      target.masterBespeakPrice = null;

      // Each anonymous listener captures target, so removing the listeners keeps a view that
      // outlives the activity from keeping it reachable.
      masterIconView.setOnClickListener(null);
      masterIconView = null;
      shareView.setOnClickListener(null);
      shareView = null;
      masterNameView.setOnClickListener(null);
      masterNameView = null;
      masterTimeView.setOnClickListener(null);
      masterTimeView = null;
      masterDetailView.setOnClickListener(null);
      masterDetailView = null;
      submitView.setOnClickListener(null);
      submitView = null;
      backView.setOnClickListener(null);
      backView = null;
      rightIvView.setOnClickListener(null);
      rightIvView = null;

      this.target = null;
    }
  }
}
