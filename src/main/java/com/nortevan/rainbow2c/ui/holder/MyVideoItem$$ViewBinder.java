/*
 * Connects a MyVideoItem's eight fields to views found in the given source. It routes taps on
 * three of them (the play icon, the delete icon and the mask button) to the item's single
 * onClick(View), which tells them apart by id. bind creates an InnerUnbinder that does the lookups
 * in its constructor. Its unbind nulls the fields, removes the three listeners and then the
 * target, after which another unbind throws.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;

public class MyVideoItem$$ViewBinder<T extends MyVideoItem> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyVideoItem> implements Unbinder {
    protected T target;

    /**
     * The three clickable views are held here, apart from the target's fields, so unbind can still
     * remove their listeners after nulling those fields.
     */
    private View itemMyVideoPlayView;

    private View deleteView;

    private View bgMaskView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // One local is reused for each clickable view: find it, cast it into the field, keep it,
      // then attach a listener.
      View view;
      target.itemMyVideoImg = finder.findRequiredViewAsType(source, R.id.item_my_video_img, "field 'itemMyVideoImg'", ImageView.class);
      // A required lookup throws when the id is missing or the view is not of the field's type, so
      // all eight ids must exist in the layout.
      view = finder.findRequiredView(source, R.id.item_my_video_play, "field 'itemMyVideoPlay' and method 'onClick'");
      target.itemMyVideoPlay = finder.castView(view, R.id.item_my_video_play, "field 'itemMyVideoPlay'");
      itemMyVideoPlayView = view;
      // Each listener passes the tapped view on, since onClick picks the action from view.getId().
      // The debouncing base class ignores another tap until the main thread has run again.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
      target.delete = finder.castView(view, R.id.delete, "field 'delete'");
      deleteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bg_mask, "field 'bgMask' and method 'onClick'");
      target.bgMask = finder.castView(view, R.id.bg_mask, "field 'bgMask'");
      bgMaskView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.itemMyVideoTitle = finder.findRequiredViewAsType(source, R.id.item_my_video_title, "field 'itemMyVideoTitle'", TextView.class);
      target.itemMyVideoTag1 = finder.findRequiredViewAsType(source, R.id.item_my_video_tag1, "field 'itemMyVideoTag1'", TextView.class);
      target.itemMyVideoNum = finder.findRequiredViewAsType(source, R.id.item_my_video_num, "field 'itemMyVideoNum'", TextView.class);
      target.itemMyVideoDate = finder.findRequiredViewAsType(source, R.id.item_my_video_date, "field 'itemMyVideoDate'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target shows that unbind already ran, so a repeat call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.itemMyVideoImg = null;
      target.itemMyVideoPlay = null;
      target.delete = null;
      target.bgMask = null;
      target.itemMyVideoTitle = null;
      target.itemMyVideoTag1 = null;
      target.itemMyVideoNum = null;
      target.itemMyVideoDate = null;

      // Clearing each listener breaks the link from that view, through the anonymous listener,
      // back to the target.
      itemMyVideoPlayView.setOnClickListener(null);
      itemMyVideoPlayView = null;
      deleteView.setOnClickListener(null);
      deleteView = null;
      bgMaskView.setOnClickListener(null);
      bgMaskView = null;

      this.target = null;
    }
  }
}
