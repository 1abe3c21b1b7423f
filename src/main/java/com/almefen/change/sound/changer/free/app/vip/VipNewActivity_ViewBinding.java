/*
 * Adds VipNewActivity's two buttons to the base binding. The constructor binds the shared views
 * through super first, then attaches debounced listeners to try_free_cl and subscribe_now_cl.
 * unbind detaches those listeners before handing off to the base. No activity fields are assigned,
 * since VipNewActivity declares no bound views of its own.
 */
package com.almefen.change.sound.changer.free.app.vip;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.celebrity.cvoice.change.sound.changer.free.app.R;

public class VipNewActivity_ViewBinding extends BaseVipActivity_ViewBinding {
  private VipNewActivity target;

  private View subscribeNowView;

  private View tryFreeView;

  @UiThread
  public VipNewActivity_ViewBinding(VipNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipNewActivity_ViewBinding(final VipNewActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The message names only the method, since this view is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.try_free_cl, "method 'onTryFreeClick'");
    tryFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTryFreeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.subscribe_now_cl, "method 'onSubscribeNowClick'");
    subscribeNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubscribeNowClick();
      }
    });
  }

  @Override
  public void unbind() {
    VipNewActivity target = this.target;
    // A second unbind call throws here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    tryFreeView.setOnClickListener(null);
    tryFreeView = null;
    subscribeNowView.setOnClickListener(null);
    subscribeNowView = null;

    super.unbind();
  }
}
