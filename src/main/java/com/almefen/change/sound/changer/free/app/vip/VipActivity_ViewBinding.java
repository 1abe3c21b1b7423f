/*
 * Extends the base binding with VipActivity's gear panels, info views, hint text and continue
 * button. The constructor lets the base bind the shared views first, then binds these views. Both
 * gear panels get debounced listeners routed to onGearClick, and the continue button one routed to
 * onContinueClick. unbind clears this class's fields and listeners, then delegates to the base to
 * clear the shared ones.
 */
package com.almefen.change.sound.changer.free.app.vip;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.celebrity.cvoice.change.sound.changer.free.app.R;

public class VipActivity_ViewBinding extends BaseVipActivity_ViewBinding {
  /**
   * This is separate from the base class's target field, so clearing it here still lets the base
   * run its own unbind.
   */
  private VipActivity target;

  private View yearGearView;

  private View monthGearView;

  private View continueBtnView;

  @UiThread
  public VipActivity_ViewBinding(VipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipActivity_ViewBinding(final VipActivity target, View source) {
    // Runs first, so the shared fields are bound before these lookups.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.month_vip_gear_cl, "field 'mMonthGearCl' and method 'onGearClick'");
    target.mMonthGearCl = view;
    monthGearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through, and onGearClick tells the panels apart by its id.
        target.onGearClick(v);
      }
    });
    target.mMonthInfoTv = Utils.findRequiredView(source, R.id.month_info_tv, "field 'mMonthInfoTv'");
    view = Utils.findRequiredView(source, R.id.year_vip_gear_cl, "field 'mYearGearCl' and method 'onGearClick'");
    target.mYearGearCl = view;
    yearGearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGearClick(v);
      }
    });
    target.mYearInfoTv = Utils.findRequiredView(source, R.id.year_info_tv, "field 'mYearInfoTv'");
    target.mGearHintTv = Utils.findRequiredViewAsType(source, R.id.gear_hint_tv, "field 'mGearHintTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.origin_continue_btn, "method 'onContinueClick'");
    continueBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClick();
      }
    });
  }

  @Override
  public void unbind() {
    VipActivity target = this.target;
    // A second call fails here, before super.unbind is reached.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mMonthGearCl = null;
    target.mMonthInfoTv = null;
    target.mYearGearCl = null;
    target.mYearInfoTv = null;
    target.mGearHintTv = null;

    monthGearView.setOnClickListener(null);
    monthGearView = null;
    yearGearView.setOnClickListener(null);
    yearGearView = null;
    continueBtnView.setOnClickListener(null);
    continueBtnView = null;

    // Called last, once this class's views are released.
    super.unbind();
  }
}
