/*
 * Frame layout that records the system window insets it receives and paints its scrim drawable
 * over the four inset strips at its edges. Drawing stays off until insets arrive while a scrim is
 * present. fitSystemWindows stores a copy of the insets, schedules a redraw, tells the optional
 * callback and consumes the insets. The drawable's callback is bound only while the view is
 * attached.
 */
package com.cyvarix.gtd.widget;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.material.R;

public class ScrimInsetLayout extends FrameLayout {

    private Drawable scrimDrawable;
    private Rect insets;
    private Rect tempBounds = new Rect();
    private OnInsetsCallback insetsCallback;

    public ScrimInsetLayout(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public ScrimInsetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public ScrimInsetLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsFrameLayout,
                defStyle, 0);
        if (a == null) {
            return;
        }

        // Reads the first attribute of Material's ScrimInsetsFrameLayout styleable; it is null
        // when unset, and then nothing is painted.
        scrimDrawable = a.getDrawable(0);

        a.recycle();
        // Drawing stays off until fitSystemWindows finds a scrim.
        setWillNotDraw(true);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        final int width = getWidth();
        final int height = getHeight();
        if (insets != null && scrimDrawable != null) {
            int sc = canvas.save();
            // The canvas is offset by the scroll position so the strips stay at the visible edges
            // when content scrolls.
            canvas.translate(getScrollX(), getScrollY());

            // Top
            tempBounds.set(0, 0, width, insets.top);
            scrimDrawable.setBounds(tempBounds);
            scrimDrawable.draw(canvas);
            // Bottom
            tempBounds.set(0, height - insets.bottom, width, height);
            scrimDrawable.setBounds(tempBounds);
            scrimDrawable.draw(canvas);
            // Left
            tempBounds.set(0, insets.top, insets.left, height - insets.bottom);
            scrimDrawable.setBounds(tempBounds);
            scrimDrawable.draw(canvas);
            // Right
            tempBounds.set(width - insets.right, insets.top, width, height - insets.bottom);
            scrimDrawable.setBounds(tempBounds);
            scrimDrawable.draw(canvas);

            canvas.restoreToCount(sc);
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Stored as a copy, so later changes to the caller's rect leave the stored insets
        // unchanged; the callback still gets the caller's rect.
        this.insets = new Rect(insets);
        setWillNotDraw(scrimDrawable == null);
        ViewCompat.postInvalidateOnAnimation(this);
        if (insetsCallback != null) {
            insetsCallback.onInsetsChanged(insets);
        }
        // The insets are consumed here and not passed on to children
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrimDrawable != null) {
            // Lets the drawable invalidate this view; the link is cleared on detach so the
            // drawable keeps no reference to a detached view.
            scrimDrawable.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrimDrawable != null) {
            scrimDrawable.setCallback(null);
        }
    }

    public void setOnInsetsCallback(OnInsetsCallback insetsCallback) {
        this.insetsCallback = insetsCallback;
    }

    public interface OnInsetsCallback {
        void onInsetsChanged(Rect insets);
    }

}
