/*
 * Fills the six view fields of a SearchCourseItem from a view source and clears them again. bind
 * returns an InnerUnbinder whose constructor does every lookup at once. Its unbind nulls each
 * field and then its own target, so each unbinder can be used once, after its bind.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;

public class SearchCourseItem$$ViewBinder<T extends SearchCourseItem> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SearchCourseItem> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws with its quoted description if the id is absent from source or its view
      // is not of the given class, so the layout must hold all six ids.
      target.itemRaiseIv = finder.findRequiredViewAsType(source, R.id.item_raise_iv, "field 'itemRaiseIv'", ImageView.class);
      target.itemRaiseName = finder.findRequiredViewAsType(source, R.id.item_raise_name, "field 'itemRaiseName'", TextView.class);
      target.itemRaiseTitle = finder.findRequiredViewAsType(source, R.id.item_raise_title, "field 'itemRaiseTitle'", TextView.class);
      target.itemRaiseDetail = finder.findRequiredViewAsType(source, R.id.item_raise_detail, "field 'itemRaiseDetail'", TextView.class);
      target.itemRaisePrice = finder.findRequiredViewAsType(source, R.id.item_raise_price, "field 'itemRaisePrice'", TextView.class);
      target.itemImgageOnclik = finder.findRequiredViewAsType(source, R.id.item_imgage_onclik, "field 'itemImgageOnclik'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.itemRaiseIv = null;
      target.itemRaiseName = null;
      target.itemRaiseTitle = null;
      target.itemRaiseDetail = null;
      target.itemRaisePrice = null;
      target.itemImgageOnclik = null;

      this.target = null;
    }
  }
}
