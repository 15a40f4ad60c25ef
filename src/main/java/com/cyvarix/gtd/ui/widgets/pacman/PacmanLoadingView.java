package com.cyvarix.gtd.ui.widgets.pacman;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading indicator of the list and preview screens: a pac-man that opens and closes its mouth
 * while a row of dots moves towards it. start() runs the animation, stop() ends it; a stopped view
 * draws the pac-man with its mouth half open.
 */
public class PacmanLoadingView extends View {

    private static final long CYCLE_MS = 600L;
    private static final int DOTS = 3;
    private static final float MAX_MOUTH_DEGREES = 45f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    /** 0..1 through one cycle: the mouth closes and opens once while the dots move one step. */
    private float progress = 0.25f;

    public PacmanLoadingView(Context context) {
        super(context);
        init(context);
    }

    public PacmanLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PacmanLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        TypedValue value = new TypedValue();
        // The theme's accent colour when it has one, otherwise a neutral grey.
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            paint.setColor(value.data);
        } else {
            paint.setColor(0xFF9E9E9E);
        }
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Starts (or restarts) the animation; calling it while running keeps the running one.
     */
    public void start() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(CYCLE_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /**
     * Stops the animation; safe to call when it is not running.
     */
    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0.25f;
        invalidate();
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A running animator would keep the detached view alive.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) (48 * getResources().getDisplayMetrics().density);
        int width = resolveSize(defaultSize * 2, widthMeasureSpec);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float size = Math.min(height, width / 2f);
        float left = getPaddingLeft() + (width - 2 * size) / 2f;
        float top = getPaddingTop() + (height - size) / 2f;
        bounds.set(left, top, left + size, top + size);

        // The mouth goes from open to closed and back within one cycle.
        float mouth = MAX_MOUTH_DEGREES * Math.abs(1f - 2f * progress);
        canvas.drawArc(bounds, mouth, 360f - 2 * mouth, true, paint);

        // Dots to the right of the pac-man, moving one step left per cycle.
        float dotRadius = size / 10f;
        float step = size / 2f;
        float centerY = top + size / 2f;
        float start = left + size + step / 2f;
        for (int i = 0; i < DOTS; i++) {
            float x = start + (i + 1 - progress) * step;
            if (x > left + size / 2f + dotRadius) {
                canvas.drawCircle(x, centerY, dotRadius, paint);
            }
        }
    }
}
