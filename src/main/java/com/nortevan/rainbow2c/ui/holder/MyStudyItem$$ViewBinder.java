/*
 * Binds a MyStudyItem to its layout. The unbinder's constructor fills five view fields and sets a
 * debounced listener on the play view that calls target.onClick. unbind clears those fields and
 * the listener, and it throws IllegalStateException when called a second time.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;

public class MyStudyItem$$ViewBinder<T extends MyStudyItem> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyStudyItem> implements Unbinder {
    protected T target;

    /**
     * The play view has no field on the target, so this reference is the only way unbind can reach
     * it to remove the listener.
     */
    private View playView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mRaiseIv = finder.findRequiredViewAsType(source, R.id.item_raise_iv, "field 'mRaiseIv'", ImageView.class);
      target.mRaiseName = finder.findRequiredViewAsType(source, R.id.item_raise_name, "field 'mRaiseName'", TextView.class);
      target.mRaiseTitle = finder.findRequiredViewAsType(source, R.id.item_raise_title, "field 'mRaiseTitle'", TextView.class);
      target.mRaiseDetail = finder.findRequiredViewAsType(source, R.id.item_raise_detail, "field 'mRaiseDetail'", TextView.class);
      target.mRaisePrice = finder.findRequiredViewAsType(source, R.id.item_raise_price, "field 'mRaisePrice'", TextView.class);
      // The view must exist or binding fails here with this description. No cast is done because
      // only a listener is attached to it.
      View view = finder.findRequiredView(source, R.id.item_my_video_play, "method 'onClick'");
      playView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRaiseIv = null;
      target.mRaiseName = null;
      target.mRaiseTitle = null;
      target.mRaiseDetail = null;
      target.mRaisePrice = null;

      playView.setOnClickListener(null);
      playView = null;

      this.target = null;
    }
  }
}
