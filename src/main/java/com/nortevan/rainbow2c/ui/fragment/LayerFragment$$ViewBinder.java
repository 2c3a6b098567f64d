/*
 * Wires LayerFragment's layout views into its fields and sends clicks on seven views to its
 * handler methods, then undoes all of it on unbind. bind() only creates an InnerUnbinder. Its
 * constructor looks up each view by resource id through the Finder, casts it to the field's type
 * and, for clickable views, attaches a listener that calls the matching fragment method. The
 * unbinder keeps its own reference to every clickable view, so unbind() can detach those listeners
 * after the fragment's fields are nulled. unbind() may run only once; a second call throws
 * IllegalStateException because target has already been cleared.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.ui.dianzan.HeartLayout;
import com.nortevan.rainbow2c.view.CustomRoundView;
import com.nortevan.rainbow2c.view.HorizontalListView;

/**
 * Entry point that ButterKnife.bind uses for LayerFragment; all lookup and listener work happens
 * in the returned InnerUnbinder.
 */
public class LayerFragment$$ViewBinder<T extends LayerFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LayerFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() treats null here as the already-unbound
     * marker.
     */
    protected T target;

    /**
     * Each of these View fields holds a clickable view only so that unbind() can remove its
     * listener.
     */
    private View tvChatView;

    private View closeView;

    private View tvSendtwoView;

    private View tvSendforView;

    private View sendInputView;

    private View liveAvatarView;

    /**
     * live_share has no matching field on the fragment, so this is the only reference kept to it.
     */
    private View liveShareView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when the id is missing from source or the view is not of the
      // given class; the quoted string names the field in that failure message.
      target.mHlAnim = finder.findRequiredViewAsType(source, R.id.hl_anim, "field 'mHlAnim'", HeartLayout.class);
      target.llpicimage = finder.findRequiredViewAsType(source, R.id.llpicimage, "field 'llpicimage'", LinearLayout.class);
      target.hlvaudience = finder.findRequiredViewAsType(source, R.id.hlvaudience, "field 'hlvaudience'", HorizontalListView.class);
      target.llgiftcontent = finder.findRequiredViewAsType(source, R.id.llgiftcontent, "field 'llgiftcontent'", LinearLayout.class);
      target.lvmessage = finder.findRequiredViewAsType(source, R.id.lvmessage, "field 'lvmessage'", RecyclerView.class);
      // Reused for each clickable view: it is found once, cast into the fragment field, remembered
      // in the unbinder, and then given its listener.
      View view;
      view = finder.findRequiredView(source, R.id.tvChat, "field 'tvChat' and method 'toChat'");
      target.tvChat = (ImageView) finder.castView(view, R.id.tvChat, "field 'tvChat'");
      tvChatView = view;
      // DebouncingOnClickListener suppresses clicks that arrive back to back, so a burst of taps
      // runs toChat() once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.toChat();
        }
      });
      view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'close'");
      target.close = (ImageView) finder.castView(view, R.id.close, "field 'close'");
      closeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.close();
        }
      });
      view = finder.findRequiredView(source, R.id.tvSendtwo, "field 'tvSendtwo' and method 'showGiftDialog'");
      target.tvSendtwo = (ImageView) finder.castView(view, R.id.tvSendtwo, "field 'tvSendtwo'");
      tvSendtwoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.showGiftDialog();
        }
      });
      view = finder.findRequiredView(source, R.id.tvSendfor, "field 'tvSendfor' and method 'userLike'");
      target.tvSendfor = (ImageView) finder.castView(view, R.id.tvSendfor, "field 'tvSendfor'");
      tvSendforView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.userLike();
        }
      });
      target.etInput = finder.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
      view = finder.findRequiredView(source, R.id.sendInput, "field 'sendInput' and method 'toSend'");
      target.sendInput = (TextView) finder.castView(view, R.id.sendInput, "field 'sendInput'");
      sendInputView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.toSend();
        }
      });
      target.llInputParent = finder.findRequiredViewAsType(source, R.id.llinputparent, "field 'llInputParent'", LinearLayout.class);
      target.mLiveName = finder.findRequiredViewAsType(source, R.id.live_name, "field 'mLiveName'", TextView.class);
      view = finder.findRequiredView(source, R.id.live_avatar, "field 'liveAvatar' and method 'clickLiveAvatar'");
      target.liveAvatar = (CustomRoundView) finder.castView(view, R.id.live_avatar, "field 'liveAvatar'");
      liveAvatarView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.clickLiveAvatar();
        }
      });
      target.tvAudiences = finder.findRequiredViewAsType(source, R.id.tv_audiences, "field 'tvAudiences'", TextView.class);
      target.liveStatus = finder.findRequiredViewAsType(source, R.id.live_status, "field 'liveStatus'", TextView.class);
      // Looked up only for its click handler; no fragment field receives it, so no cast is needed.
      view = finder.findRequiredView(source, R.id.live_share, "method 'liveShare'");
      liveShareView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.liveShare();
        }
      });
    }

    @Override
    public void unbind() {
      // Copied into a local so the null check and all the field clears use one read.
      T target = this.target;
      // Guards against a second unbind(); without it the field clears below would dereference
      // null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mHlAnim = null;
      target.llpicimage = null;
      target.hlvaudience = null;
      target.llgiftcontent = null;
      target.lvmessage = null;
      target.tvChat = null;
      target.close = null;
      target.tvSendtwo = null;
      target.tvSendfor = null;
      target.etInput = null;
      target.sendInput = null;
      target.llInputParent = null;
      target.mLiveName = null;
      target.liveAvatar = null;
      target.tvAudiences = null;
      target.liveStatus = null;

      // Removing the listeners stops these views from keeping anonymous listeners that point at
      // the fragment.
      tvChatView.setOnClickListener(null);
      tvChatView = null;
      closeView.setOnClickListener(null);
      closeView = null;
      tvSendtwoView.setOnClickListener(null);
      tvSendtwoView = null;
      tvSendforView.setOnClickListener(null);
      tvSendforView = null;
      sendInputView.setOnClickListener(null);
      sendInputView = null;
      liveAvatarView.setOnClickListener(null);
      liveAvatarView = null;
      liveShareView.setOnClickListener(null);
      liveShareView = null;

      // Cleared last; this is what makes a later unbind() throw.
      this.target = null;
    }
  }
}
