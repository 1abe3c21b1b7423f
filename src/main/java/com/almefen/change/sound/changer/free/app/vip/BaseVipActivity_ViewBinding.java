/*
 * Connects BaseVipActivity's fields and click handlers to views found under a root view, and
 * undoes this in unbind. The constructor looks up each id, assigns the field and attaches
 * debounced listeners that call onCloseClick and onRestoreClick. unbind clears those fields and
 * listeners and may run only once. Subclass bindings call this constructor first and this unbind
 * last.
 */
package com.almefen.change.sound.changer.free.app.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.celebrity.cvoice.change.sound.changer.free.app.R;

public class BaseVipActivity_ViewBinding implements Unbinder {
  private BaseVipActivity target;

  private View restoreBtnView;

  private View closeBtnView;

  @UiThread
  public BaseVipActivity_ViewBinding(BaseVipActivity target) {
    // With no root given, the window's whole decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseVipActivity_ViewBinding(final BaseVipActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once if the id is not in the hierarchy, so the layout must contain
    // every one of these views.
    target.mTermsTv = Utils.findRequiredViewAsType(source, R.id.terms_tv, "field 'mTermsTv'", TextView.class);
    target.mPrivacyTv = Utils.findRequiredViewAsType(source, R.id.privacy_tv, "field 'mPrivacyTv'", TextView.class);
    target.mOverTriedTv = Utils.findRequiredViewAsType(source, R.id.over_tried_tv, "field 'mOverTriedTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_skip, "field 'mCloseBtn' and method 'onCloseClick'");
    target.mCloseBtn = view;
    // The close and restore views are kept here so unbind can detach their listeners.
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
    target.mArrowIv = Utils.findRequiredView(source, R.id.continue_arrow_iv, "field 'mArrowIv'");
    view = Utils.findRequiredView(source, R.id.vip_restore_btn, "method 'onRestoreClick'");
    restoreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRestoreClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseVipActivity target = this.target;
    // A second unbind is rejected with IllegalStateException.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTermsTv = null;
    target.mPrivacyTv = null;
    target.mOverTriedTv = null;
    target.mCloseBtn = null;
    target.mArrowIv = null;

    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    restoreBtnView.setOnClickListener(null);
    restoreBtnView = null;
  }
}
