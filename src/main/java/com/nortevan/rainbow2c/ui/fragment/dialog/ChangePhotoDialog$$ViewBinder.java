/*
 * Binds the two image buttons of a ChangePhotoDialog. bind creates an InnerUnbinder, whose
 * constructor looks up each required view, stores it in the dialog's field and attaches a
 * debouncing click listener that calls the dialog's matching method. The unbinder keeps the same
 * views so that unbind can clear the dialog's fields and detach both listeners. unbind can run
 * only once, because a second call throws IllegalStateException.
 */
package com.nortevan.rainbow2c.ui.fragment.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;

public class ChangePhotoDialog$$ViewBinder<T extends ChangePhotoDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChangePhotoDialog> implements Unbinder {
    protected T target;

    private View takePhotoView;

    private View selectPhotoView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws with the quoted description if the layout has no view with this
      // id, so both buttons must exist in the layout.
      view = finder.findRequiredView(source, R.id.btn_camera, "field 'mBtnCamera' and method 'takePhoto'");
      target.mBtnCamera = (ImageView) finder.castView(view, R.id.btn_camera, "field 'mBtnCamera'");
      takePhotoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.takePhoto();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_galley, "field 'mBtnGallery' and method 'selectPhoto'");
      target.mBtnGallery = (ImageView) finder.castView(view, R.id.btn_galley, "field 'mBtnGallery'");
      selectPhotoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.selectPhoto();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mBtnCamera = null;
      target.mBtnGallery = null;

      takePhotoView.setOnClickListener(null);
      takePhotoView = null;
      selectPhotoView.setOnClickListener(null);
      selectPhotoView = null;

      this.target = null;
    }
  }
}
