/*
 * Connects a RaiseFragment to its layout: bind creates an InnerUnbinder whose constructor looks up
 * four views into the fragment's fields and wires the search button to ToSearch. Its unbind later
 * nulls those fields and removes the click listener. The unbinder keeps the target and the search
 * view so it can undo exactly what it set.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.ui.widget.EmptyLayout;

public class RaiseFragment$$ViewBinder<T extends RaiseFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new RaiseFragment$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RaiseFragment> implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    protected T target;

    private View searchRaiseView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup fails with the quoted field name if the view is absent or of another
      // type.
      target.mRvMaster = finder.findRequiredViewAsType(source, R.id.rv_master, "field 'mRvMaster'", RecyclerView.class);
      target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
      target.mSwipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
      target.emptyLayout = finder.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayout.class);
      view = finder.findRequiredView(source, R.id.search_raise, "method 'ToSearch'");
      searchRaiseView = view;
      // The debouncing listener drops rapid repeat clicks, so ToSearch runs once per tap.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.ToSearch();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call is rejected here instead of touching fields that were already nulled.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRvMaster = null;
      target.mTvTitle = null;
      target.mSwipeRefreshLayout = null;
      target.emptyLayout = null;

      searchRaiseView.setOnClickListener(null);
      searchRaiseView = null;

      this.target = null;
    }
  }
}
