/*
 * Connects the four TextViews of a MasterClassItem layout to its fields and later releases them.
 * bind creates an InnerUnbinder whose constructor finds each view by id in source and stores it on
 * the target. unbind clears those fields and its own target reference, so it can run only once.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;

public class MasterClassItem$$ViewBinder<T extends MasterClassItem> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MasterClassItem> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: the view must exist under that id and be a TextView. The quoted
      // field name is used in the error otherwise.
      target.master_class_item_time = finder.findRequiredViewAsType(source, R.id.master_class_item_time, "field 'master_class_item_time'", TextView.class);
      target.master_class_item_class_detail = finder.findRequiredViewAsType(source, R.id.master_class_item_class_detail, "field 'master_class_item_class_detail'", TextView.class);
      target.master_class_item_class_name = finder.findRequiredViewAsType(source, R.id.master_class_item_class_name, "field 'master_class_item_class_name'", TextView.class);
      target.master_class_item_class_num = finder.findRequiredViewAsType(source, R.id.master_class_item_class_num, "field 'master_class_item_class_num'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.master_class_item_time = null;
      target.master_class_item_class_detail = null;
      target.master_class_item_class_name = null;
      target.master_class_item_class_num = null;

      this.target = null;
    }
  }
}
