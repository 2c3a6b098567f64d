/*
 * Connects MainActivity to its layout through ButterKnife. The constructor looks up each required
 * view, stores five of them in the activity's fields, and sends clicks on five views to onPublish
 * through DebouncingOnClickListener. unbind later clears those fields and listeners. bind creates
 * a fresh InnerUnbinder, and each one must be unbound exactly once.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // All the binding work happens in the InnerUnbinder constructor; the returned object is the
    // only handle for undoing it.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    /**
     * unbind sets this to null, which marks the bindings as already cleared.
     */
    protected T target;

    /**
     * Each clicked view is kept here so unbind can detach its listener, including iv_publish and
     * image_publish, which have no field on the activity.
     */
    private View publishLiveView;

    private View publishLocalView;

    private View viewBgView;

    private View publishView;

    private View imagePublishView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails if the id is absent from the layout, and the description string
      // names the field or method in that error.
      view = finder.findRequiredView(source, R.id.iv_publish_live, "field 'ivPublishLive' and method 'onPublish'");
      target.ivPublishLive = finder.castView(view, R.id.iv_publish_live, "field 'ivPublishLive'");
      publishLiveView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPublish(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_publish_local, "field 'ivPublishLocal' and method 'onPublish'");
      target.ivPublishLocal = finder.castView(view, R.id.iv_publish_local, "field 'ivPublishLocal'");
      publishLocalView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPublish(p0);
        }
      });
      target.rlPublishLayout = finder.findRequiredView(source, R.id.rl_publish_layout, "field 'rlPublishLayout'");
      view = finder.findRequiredView(source, R.id.view_bg, "field 'viewBg' and method 'onPublish'");
      target.viewBg = view;
      viewBgView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPublish(p0);
        }
      });
      target.messageTag = finder.findRequiredView(source, R.id.message_tag, "field 'messageTag'");
      view = finder.findRequiredView(source, R.id.iv_publish, "method 'onPublish'");
      publishView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPublish(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.image_publish, "method 'onPublish'");
      imagePublishView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPublish(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call throws, because the first call nulls target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivPublishLive = null;
      target.ivPublishLocal = null;
      target.rlPublishLayout = null;
      target.viewBg = null;
      target.messageTag = null;

      publishLiveView.setOnClickListener(null);
      publishLiveView = null;
      publishLocalView.setOnClickListener(null);
      publishLocalView = null;
      viewBgView.setOnClickListener(null);
      viewBgView = null;
      publishView.setOnClickListener(null);
      publishView = null;
      imagePublishView.setOnClickListener(null);
      imagePublishView = null;

      this.target = null;
    }
  }
}
