/*
 * Binds a PhotoSelectorItem's image field to the view with id image and sends taps on it to
 * onImageClick. unbind clears the field, removes the listener and nulls the target, so a second
 * unbind throws.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;

public class PhotoSelectorItem$$ViewBinder<T extends PhotoSelectorItem> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PhotoSelectorItem> implements Unbinder {
    protected T target;

    private View imageView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The required lookup throws if the id is missing, so the layout must contain it.
      view = finder.findRequiredView(source, R.id.image, "field 'mImage' and method 'onImageClick'");
      target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
      imageView = view;
      // handleData later sets its own listener on this same view, which replaces this one. unbind
      // then clears whichever listener is set at that time.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onImageClick();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mImage = null;

      imageView.setOnClickListener(null);
      imageView = null;

      this.target = null;
    }
  }
}
