/*
 * Wires MainActivity's view fields to views found under a root. The one-argument constructor uses
 * the window's decor view as that root, and the two-argument constructor does the lookups. That
 * constructor also keeps the diamond view, so unbind can detach its listener after clearing the
 * activity's fields.
 */
package com.almefen.change.sound.changer.free.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.celebrity.cvoice.change.sound.changer.free.app.R;

/**
 * Binds the three MainActivity views and sends diamond clicks to onViewClick. unbind() undoes this.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept here because unbind clears the activity's field but still needs the view to remove its
   * click listener.
   */
  private View diamondView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the window's top view, so the lookups search the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an error carrying this description when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_diamond, "field 'mIvDiamond' and method 'onViewClick'");
    target.mIvDiamond = Utils.castView(view, R.id.iv_diamond, "field 'mIvDiamond'", ImageView.class);
    diamondView = view;
    // The debouncing listener drops further clicks until its posted re-enable runs, so a double
    // tap opens VipActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // unbind() may run only once. A second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvDiamond = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    // Removing the listener stops the view from holding the anonymous listener that references the
    // activity.
    diamondView.setOnClickListener(null);
    diamondView = null;
  }
}
