package com.tortedor.menbar.EvveVex.CustomWidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Wraps one control: a touch on it draws a circle that RippleAnimator grows from the touch point
 * while it fades, and then clicks the control.
 */
public class RippleViewCreator extends FrameLayout {

    /** Frames of the ripple from the touch to the click. */
    private static final int FRAMES = 10;

    float currentRadius;
    float maxRadius;
    float radiusStep;
    final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Handler handler = new Handler();
    final long frameDelay = 15;
    private float centerX;
    private float centerY;
    private final RippleAnimator animator = new RippleAnimator(this);

    public RippleViewCreator(Context context, AttributeSet attrs) {
        super(context, attrs);
        ripplePaint.setColor(Color.WHITE);
        setWillNotDraw(false);
    }

    /** The wrapped control is clicked by the ripple, not by the touch itself. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift starts a ripple. Down and move events are consumed without one.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            centerX = event.getX();
            centerY = event.getY();
            // maxRadius is the larger side: 300 for a 300 × 120 view.
            maxRadius = Math.max(getWidth(), getHeight());
            // With 10 frames and a maxRadius of 300, the radius grows 30 px a frame.
            radiusStep = maxRadius / FRAMES;
            currentRadius = 0;
            // A new touch restarts the ripple rather than running a second animator alongside it.
            handler.removeCallbacks(animator);
            handler.post(animator);
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The circle is drawn only while it grows. invalidate() asks for the next frame until the
        // radius reaches maxRadius.
        if (currentRadius > 0 && currentRadius < maxRadius) {
            canvas.drawCircle(centerX, centerY, currentRadius, ripplePaint);
            invalidate();
        }
    }
}
