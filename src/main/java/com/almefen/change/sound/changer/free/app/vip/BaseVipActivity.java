/*
 * Shared subscription screen. It reads the entry source from the intent, inflates the variant's
 * sub-layout into the common frame, binds the views and wires the terms and privacy links. It also
 * gates the close button and starts a looping arrow nudge. Subclasses supply the variant name and
 * sub-layout; the variant name feeds both the analytics page name and App.subscribeVariant.
 * Leaving goes through exitToMain, and onDestroy stops the animation and the pending close-button
 * reveal.
 */
package com.almefen.change.sound.changer.free.app.vip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.celebrity.cvoice.change.sound.changer.free.app.R;
import com.subs.billing.helper.BillingManager;
import com.almefen.change.sound.changer.free.app.MainActivity;
import com.almefen.change.sound.changer.free.app.WebActivity;
import com.almefen.change.sound.changer.free.app.frame.App;
import com.almefen.change.sound.changer.free.app.frame.BaseActivity;
import com.almefen.change.sound.changer.free.app.utils.UpdateChecker;
import com.almefen.change.sound.changer.free.app.utils.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

abstract class BaseVipActivity extends BaseActivity {
    /**
     * Values expected in the from extra; only FROM_SPLASH changes behaviour in this class.
     */
    public static final String FROM_SPLASH = "splash";
    public static final String FROM_HOME = "home";
    public static final String FROM_VOICE_FILTER = "voice_filter";

    protected static final String VARIANT_ORIGIN = "origin";
    protected static final String VARIANT_NEW = "new";

    @BindView(R.id.terms_tv)
    TextView mTermsTv;

    @BindView(R.id.privacy_tv)
    TextView mPrivacyTv;

    @BindView(R.id.over_tried_tv)
    TextView mOverTriedTv;

    @BindView(R.id.iv_skip)
    View mCloseBtn;

    @BindView(R.id.continue_arrow_iv)
    View mArrowIv;

    private AnimatorSet arrowAnimatorSet;
    /**
     * Set once in initViews; it controls both back-press blocking and whether exiting starts
     * MainActivity.
     */
    private boolean fromSplash = false;
    protected String fromSource;
    /**
     * Created while the activity is being constructed on the UI thread, so the delayed
     * close-button reveal also runs there.
     */
    private Handler handler = new Handler();

    /**
     * A splash entry starts MainActivity with argument 0 before finishing; every other source just
     * finishes.
     */
    private void exitToMain() {
        if (fromSplash) {
            MainActivity.start(this, 0);
        }

        finish();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initViews() {
        fromSource = getIntent().getStringExtra("from");
        fromSplash = FROM_SPLASH.equals(fromSource);

        FrameLayout flSubView = findViewById(R.id.content_panel_fl);
        // The sub-layout must be inflated before ButterKnife.bind, because the subclass bindings
        // look up views inside it and fail on a missing id.
        View.inflate(this, getSubLayoutId(), flSubView);

        ButterKnife.bind(this);

        SpannableString terms = new SpannableString(getString(R.string.terms_of_us));
        terms.setSpan(new LinkSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.openTerms(BaseVipActivity.this);
            }
        }, 0, terms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        mTermsTv.setMovementMethod(LinkMovementMethod.getInstance());
        mTermsTv.setText(terms);

        SpannableString privacy = new SpannableString(getString(R.string.privacy_policy));
        privacy.setSpan(new LinkSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.openPrivacyPolicy(BaseVipActivity.this);
            }
        }, 0, privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPrivacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacyTv.setText(privacy);

        // The string resource holds HTML markup, which is rendered into styled text here.
        mOverTriedTv.setText(Html.fromHtml(getString(R.string.over_tried)));

        // When blocked, the close button is hidden and dimmed to 0.3 alpha, then shown after 3000
        // ms; otherwise it is fully opaque at once.
        if (!UpdateChecker.shouldBlock()) {
            mCloseBtn.setAlpha(1f);
        } else {
            mCloseBtn.setVisibility(View.GONE);
            mCloseBtn.setAlpha(0.3f);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View closeBtn = mCloseBtn;
                    // unbind clears mCloseBtn, so the delayed task may find it null.
                    if (closeBtn == null) {
                        return;
                    }
                    closeBtn.setVisibility(View.VISIBLE);
                }
            }, 3 * 1000);
        }

        startArrowAnimation();

        AnalyticsTracker.logPageAction(fromSource, getSubscribePage(), "show");
        // Entry source and variant are kept on the app instance for the subscribe event.
        App.getInstance().subscribeFrom = fromSource;
        App.getInstance().subscribeVariant = getVariantName();
    }

    private void startArrowAnimation() {
        // 7 dp converted to pixels for this screen; at density 3 that is 21 px, truncated by the
        // int cast.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f, getResources().getDisplayMetrics());
        arrowAnimatorSet = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(ObjectAnimator.ofFloat(mArrowIv, "translationX", 0, padding).setDuration(100));
        animatorList.add(ObjectAnimator.ofFloat(mArrowIv, "translationX", padding, 0).setDuration(100));
        // Two 100 ms legs, out and back, make a 200 ms cycle; onAnimationEnd starts the set again,
        // so it loops.
        arrowAnimatorSet.playSequentially(animatorList);
        arrowAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                animation.removeAllListeners();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animation.start();
            }
        });
        arrowAnimatorSet.start();
    }

    /**
     * Gives e.g. subscribepage_origin or subscribepage_new, used as the analytics event name for
     * this page's actions.
     */
    protected String getSubscribePage() {
        return "subscribepage_" + getVariantName();
    }

    protected abstract String getVariantName();

    protected abstract int getSubLayoutId();

    @OnClick(R.id.vip_restore_btn)
    void onRestoreClick() {
        BillingManager.getInstance().querySubscriptions(null);
    }

    @OnClick(R.id.iv_skip)
    void onCloseClick() {
        exitToMain();
    }

    @Override
    public void onBackPressed() {
        // For the splash entry Back is ignored, leaving close and a successful subscription as the
        // ways out.
        if (fromSplash) {
            return;
        }

        super.onBackPressed();
    }

    /**
     * A successful subscription leaves the page the same way the close button does.
     */
    @Override
    protected void onSubscribeSuccess() {
        super.onSubscribeSuccess();

        exitToMain();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the looping set and detaches its listeners, including the one that starts it
        // again.
        if (arrowAnimatorSet != null) {
            arrowAnimatorSet.cancel();
            arrowAnimatorSet.removeAllListeners();
        }

        // A null token removes every pending callback, including the close-button reveal.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Link style shared by the terms and privacy labels: underlined and drawn in a fixed colour in
     * place of the default link colour.
     */
    private static abstract class LinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(true);
            ds.setColor(0xFFF5A623);
        }
    }
}
