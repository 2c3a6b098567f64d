/*
 * ButterKnife binder for ConfirmLivePublishFragment, layered on the parent fragment's binder. The
 * parent binder binds the inherited views first. This binder then binds ivVideoBanner and routes
 * its debounced clicks to onClick(), and unbind undoes both steps.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.nortevan.rainbow2c.R;

public class ConfirmLivePublishFragment$$ViewBinder<T extends ConfirmLivePublishFragment> extends ConfirmPublishFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ConfirmLivePublishFragment> extends ConfirmPublishFragment$$ViewBinder.InnerUnbinder<T> {
    private View ivVideoBannerView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      // findRequiredView fails with this description if the layout lacks the view.
      view = finder.findRequiredView(source, R.id.iv_video_banner, "field 'ivVideoBanner' and method 'onClick'");
      target.ivVideoBanner = finder.castView(view, R.id.iv_video_banner, "field 'ivVideoBanner'");
      ivVideoBannerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick();
        }
      });
    }

    @Override public void unbind() {
      // The target is read before super.unbind() runs, and this local copy is then used to clear
      // the field.
      T target = this.target;

      super.unbind();
      target.ivVideoBanner = null;

      // Removing the listener drops the anonymous listener's reference to the fragment.
      ivVideoBannerView.setOnClickListener(null);
      ivVideoBannerView = null;
    }
  }
}
