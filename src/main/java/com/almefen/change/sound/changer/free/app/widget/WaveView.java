package com.almefen.change.sound.changer.free.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ripple of circles from the view's centre. While running, a new circle starts every speed ms;
 * each grows from the initial radius to the max radius over duration ms, following the
 * interpolator, and fades out as it grows. After stop the live circles finish their growth.
 */
public class WaveView extends View {

    private static final long FRAME_DELAY = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Start times (uptime ms) of the live circles, oldest first. */
    private final List<Long> circles = new ArrayList<>();
    private float initialRadius;
    private float maxRadiusRate = 1f;
    private long duration = 2000;
    private int speed = 500;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean running;
    private long lastCreateTime;

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The max radius is this rate times half the smaller side of the view.
     */
    public void setMaxRadiusRate(float maxRadiusRate) {
        this.maxRadiusRate = maxRadiusRate;
    }

    public void setInitialRadius(float initialRadius) {
        this.initialRadius = initialRadius;
    }

    /**
     * Life of one circle, in ms.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Time between two new circles, in ms.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Starts the ripple; the first circle appears on the next draw.
     */
    public void start() {
        if (!running) {
            running = true;
            lastCreateTime = 0;
            invalidate();
        }
    }

    /**
     * Stops new circles; those already drawn grow out and fade.
     */
    public void stop() {
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        if (running && (lastCreateTime == 0 || now - lastCreateTime >= speed)) {
            circles.add(now);
            lastCreateTime = now;
        }
        float maxRadius = maxRadiusRate * Math.min(getWidth(), getHeight()) / 2f;
        int colorAlpha = Color.alpha(paint.getColor());
        Iterator<Long> iterator = circles.iterator();
        while (iterator.hasNext()) {
            float fraction = (now - iterator.next()) / (float) duration;
            if (fraction >= 1f) {
                iterator.remove();
                continue;
            }
            float progress = interpolator.getInterpolation(fraction);
            paint.setAlpha((int) (colorAlpha * (1f - progress)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                    initialRadius + (maxRadius - initialRadius) * progress, paint);
        }
        // setAlpha changed the colour; restore its own alpha for the next frame.
        paint.setAlpha(colorAlpha);
        if (running || !circles.isEmpty()) {
            postInvalidateDelayed(FRAME_DELAY);
        }
    }
}
