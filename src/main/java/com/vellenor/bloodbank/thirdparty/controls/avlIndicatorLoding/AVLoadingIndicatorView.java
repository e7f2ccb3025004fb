/*
 * Draws three circles in equal cells across the width and redraws every animation frame while
 * visible, working out each size from the uptime clock. setType sets the colour and the timing
 * mode, then invalidates.
 */
package com.vellenor.bloodbank.thirdparty.controls.avlIndicatorLoding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading indicator: three dots in a row that pulse. Type 0 pulses them one after another,
 * type 16 together; other types pulse like 0.
 */
public class AVLoadingIndicatorView extends View {

    private static final int BALL_PULSE_SYNC = 16;
    private static final long PERIOD_MS = 750;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorType;

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int indicatorType, int color) {
        this.indicatorType = indicatorType;
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float spacing = getWidth() / 3f;
        // Capping the radius at 80% of half the smaller of cell width and height keeps
        // neighbouring dots apart and inside the view.
        float maxRadius = Math.min(spacing, getHeight()) / 2f * 0.8f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            // The staggered delays are 0, 187 and 375 ms, because long division truncates 750/4.
            long delay = indicatorType == BALL_PULSE_SYNC ? 0 : i * PERIOD_MS / 4;
            double phase = ((now + PERIOD_MS - delay) % PERIOD_MS) / (double) PERIOD_MS;
            // |cos(π·phase)| falls from 1 to 0 and back over one period, so the radius swings
            // between full and half size; for example, phase 0.5 gives scale 0.5.
            float scale = (float) (0.5 + 0.5 * Math.abs(Math.cos(Math.PI * phase)));
            canvas.drawCircle(spacing * i + spacing / 2f, getHeight() / 2f, maxRadius * scale, paint);
        }
        // Frames are only scheduled while the view is visible; a later invalidate draws again and
        // restarts the loop.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
