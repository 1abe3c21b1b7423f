/*
 * Hosts the home screen: a tab bar over a pager with a voice-changing page and a saved page. Setup
 * in initViews binds the views, hides the diamond button for VIP users, asks for storage access
 * and selects the tab named by the launching intent; onNewIntent repeats that tab selection for
 * later intents. It then shows an interstitial if one is ready, or else raises the static
 * shouldShowAd flag, and starts loading two rewarded ads that other screens show. Leaving with
 * back takes two presses within two seconds.
 */
package com.almefen.change.sound.changer.free.app;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.celebrity.cvoice.change.sound.changer.free.app.R;
import com.almefen.change.sound.changer.free.app.ads.AdCallback;
import com.almefen.change.sound.changer.free.app.fragment.ChangerFragment;
import com.almefen.change.sound.changer.free.app.fragment.SavedFragment;
import com.almefen.change.sound.changer.free.app.frame.BaseActivity;
import com.almefen.change.sound.changer.free.app.utils.AppPrefs;
import com.almefen.change.sound.changer.free.app.utils.analytics.AnalyticsTracker;
import com.almefen.change.sound.changer.free.app.vip.VipActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    @BindView(R.id.iv_diamond)
    ImageView mIvDiamond;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    /**
     * Page to select, read from the "tab_index" extra; it is 0, the voice change page, when the
     * extra is absent.
     */
    private int tabIndex;
    /**
     * Set by the first back press and cleared 2000 ms later, so only a second press inside that
     * window leaves the screen.
     */
    private boolean backPressedOnce = false;
    // True when the interstitial was not ready here, so the splash load callback may still show it
    public static boolean shouldShowAd;

    /**
     * The index is a pager position: 0 for voice change, 1 for saved. handleIntent reads the same
     * "tab_index" key, so both must change together.
     */
    public static void start(Context context, int tabIndex) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tab_index", tabIndex);
        context.startActivity(intent);
    }

    private void handleIntent(Intent intent) {
        this.tabIndex = intent.getIntExtra("tab_index", 0);
        // The page switch is posted to run after the current setup call returns; ViewPager clamps
        // the index, so 5 selects the last page, 1.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(tabIndex);
            }
        });
    }

    /**
     * Granting does nothing more; denying shows a toast and finishes the activity, so the home
     * screen does not stay open without storage access.
     */
    private void requestStoragePermission() {
        AndPermission.with(this).runtime().permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                ToastUtils.showLong("permission denied!");
                finish();
            }
        }).start();
    }

    @Override
    protected void hideDiamond() {
        super.hideDiamond();
        // mIvDiamond is null until ButterKnife.bind runs in initViews, so the check keeps an early
        // call from throwing.
        if (mIvDiamond != null) {
            mIvDiamond.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_diamond})
    public void onViewClick(View v) {
        if (v.getId() == R.id.iv_diamond) {
            VipActivity.open(this, "home");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // Must come first, because every later step uses the bound views.
        ButterKnife.bind(this);
        AnalyticsTracker.logJumpMain();
        AppPrefs.markDealReferOnce();
        if (isVip()) {
            mIvDiamond.setVisibility(View.GONE);
        }
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Tab labels come from MainPagerAdapter.getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        requestStoragePermission();
        handleIntent(getIntent());
        // The flag is rewritten on every initViews, so each new MainActivity resets it for the
        // splash load callback.
        if (AdManager.getInstance().isInterstitialReady()) {
            shouldShowAd = false;
            AdManager.getInstance().showInterstitial(this);
        } else {
            shouldShowAd = true;
        }
        // Loaded here so other screens can show a rewarded ad once isRewardReady is true; these
        // callbacks only call super, plus one log line.
        AdManager.getInstance().loadReward(this, new AdCallback() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i(MainActivity.class.getName(), "voice back onAdLoadSuccess");
            }
        });
        AdManager.getInstance().loadVideoReward(this, new AdCallback() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailed(int i) {
                super.onAdFailed(i);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

        });
    }

    @Override
    public void onBackPressed() {
        // Trace: the first press shows the toast and sets the flag; a second press before 2000 ms
        // calls super and leaves; after 2000 ms the flag is false again and the toast returns.
        if (backPressedOnce) {
            super.onBackPressed();
        } else {
            ToastUtils.showShort("Click exit again");
            backPressedOnce = true;
            postDelayed(() -> backPressedOnce = false, 2000L);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When the system hands a new intent to this instance, the tab switch runs again, so
        // start(context, 1) moves to the saved page.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Both fragments are built once in the constructor and getItem hands back the same instances.
     * Titles are parallel to fragments by index, so a fragment added without a title makes
     * getPageTitle throw ArrayIndexOutOfBoundsException.
     */
    class MainPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        private String[] titles = new String[]{"VOICE CHANGE", "SAVED"};

        MainPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(ChangerFragment.newInstance());
            fragments.add(SavedFragment.newInstance());
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
