/*
 * Binds a SearchUserItem's eight view fields from a view source and wires the avatar tap to the
 * item's onClick, then undoes both. The InnerUnbinder constructor does every lookup when bind is
 * called. unbind clears the fields, detaches the avatar listener and drops the target, and it
 * throws if called twice. The avatar is the only view the unbinder keeps itself, because it alone
 * carries a listener that must be removed.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;

public class SearchUserItem$$ViewBinder<T extends SearchUserItem> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SearchUserItem> implements Unbinder {
    protected T target;

    /**
     * Held so unbind can remove the listener, because the target's userAvatar field is cleared
     * before that step.
     */
    private View ivAvatarView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The avatar is fetched as a plain View and then cast, because the same view needs both the
      // field and the listener. The descriptions name the field and the method for the error
      // message.
      view = finder.findRequiredView(source, R.id.iv_avatar, "field 'userAvatar' and method 'onClick'");
      target.userAvatar = (ImageView) finder.castView(view, R.id.iv_avatar, "field 'userAvatar'");
      ivAvatarView = view;
      // The debouncing listener drops rapid repeat taps before it forwards to target.onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick();
        }
      });
      target.searchName = finder.findRequiredViewAsType(source, R.id.search_name, "field 'searchName'", TextView.class);
      target.searchTitle = finder.findRequiredViewAsType(source, R.id.search_title, "field 'searchTitle'", TextView.class);
      target.userAttention = finder.findRequiredViewAsType(source, R.id.user_attention, "field 'userAttention'", TextView.class);
      target.userFans = finder.findRequiredViewAsType(source, R.id.user_fans, "field 'userFans'", TextView.class);
      target.tvUserAttention = finder.findRequiredViewAsType(source, R.id.user_attention_tv, "field 'tvUserAttention'", TextView.class);
      target.image = finder.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
      target.layout = finder.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.userAvatar = null;
      target.searchName = null;
      target.searchTitle = null;
      target.userAttention = null;
      target.userFans = null;
      target.tvUserAttention = null;
      target.image = null;
      target.layout = null;

      // Removing the listener ends the anonymous class's hold on target, which would otherwise
      // stay reachable through the view after unbind.
      ivAvatarView.setOnClickListener(null);
      ivAvatarView = null;

      this.target = null;
    }
  }
}
