/*
 * Moves the row by setting its translationX, and that offset is the only record of whether the row
 * is open. Touches reach the layout through onInterceptTouchEvent, which records the down point
 * and takes over the gesture only once it becomes a horizontal drag; onTouchEvent then follows the
 * finger and settles the row on release. The setters only store arrays, and the buttons appear
 * only after invalidateSwipeItems rebuilds them. The row is found in onFinishInflate, so only an
 * instance inflated from XML has a view to move.
 */
package com.cyvarix.gtd.ui.widgets.swipeLayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ArrayRes;

/**
 * A list row that slides sideways to uncover action buttons: dragging it right uncovers the left
 * buttons, dragging it left the right ones (the API of accordion-swipe-layout). The first child
 * declared in the layout is the row itself; the buttons are built from arrays of drawable ids and
 * colours by invalidateSwipeItems. A tap on a button reports (isLeft, index) to the listener; a
 * tap on the row closes an open row, or else counts as a click on this layout.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * These codes are the states understood by setItemState; any other value closes the row.
     */
    public static final int ITEM_STATE_COLLAPSED = 0;
    public static final int ITEM_STATE_LEFT_EXPANDED = 1;
    public static final int ITEM_STATE_RIGHT_EXPANDED = 2;

    /**
     * Each button is this many dp wide, so a side's open width is its button count times this
     * width.
     */
    private static final int ITEM_WIDTH_DP = 64;
    private static final long ANIMATION_MS = 200L;

    /**
     * The index follows the order of the icon array for that side.
     */
    public interface OnSwipeItemClickListener {
        void onSwipeItemClick(boolean left, int index);
    }

    /**
     * Both button containers are built in the constructor and inserted beneath the row once
     * inflation finishes.
     */
    private final LinearLayout leftLayout;
    private final LinearLayout rightLayout;
    private final int itemWidth;
    private final int touchSlop;

    /**
     * Null until onFinishInflate; while null, every move does nothing.
     */
    private View mainView;
    /**
     * The empty defaults and the null-to-empty setters let lengths be read without null checks.
     */
    private int[] leftIcons = new int[0];
    private int[] rightIcons = new int[0];
    private int[] leftColors = new int[0];
    private int[] rightColors = new int[0];
    private OnSwipeItemClickListener swipeItemClickListener;
    private ValueAnimator animator;

    /**
     * These hold the gesture state, which startTouch resets on each down.
     */
    private float downX;
    private float downY;
    private float downTranslation;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // For example, at density 3 a button is 192 px wide.
        itemWidth = Math.round(ITEM_WIDTH_DP * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        leftLayout = createItemLayout(Gravity.START);
        rightLayout = createItemLayout(Gravity.END);
    }

    private LinearLayout createItemLayout(int gravity) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Hidden until the row slides toward this side.
        layout.setVisibility(INVISIBLE);
        // The gravity pins each container to its edge, and its height matches the row's.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, gravity);
        layout.setLayoutParams(params);
        return layout;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The row declared in the layout stays on top of the two button rows.
        mainView = getChildCount() > 0 ? getChildAt(0) : null;
        // Indexes 0 and 1 move the declared children after the containers, so they draw above the
        // buttons.
        addView(leftLayout, 0);
        addView(rightLayout, 1);
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
        this.swipeItemClickListener = listener;
    }

    public void setLeftIcons(int[] icons) {
        leftIcons = icons != null ? icons : new int[0];
    }

    /**
     * Array entries that are not resources read as 0, and fillItems then leaves that button
     * without an image.
     */
    public void setLeftIcons(@ArrayRes int arrayRes) {
        leftIcons = readResourceIds(arrayRes);
    }

    public void setRightIcons(int[] icons) {
        rightIcons = icons != null ? icons : new int[0];
    }

    public void setRightIcons(@ArrayRes int arrayRes) {
        rightIcons = readResourceIds(arrayRes);
    }

    public void setLeftColors(int[] colors) {
        leftColors = colors != null ? colors : new int[0];
    }

    public void setRightColors(int[] colors) {
        rightColors = colors != null ? colors : new int[0];
    }

    private int[] readResourceIds(int arrayRes) {
        TypedArray array = getResources().obtainTypedArray(arrayRes);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.getResourceId(i, 0);
        }
        // The typed array is recycled once its ids are copied out.
        array.recycle();
        return ids;
    }

    /**
     * Rebuilds both button rows from the icons and colours set last. A row that can no longer
     * open on its side is closed.
     */
    public void invalidateSwipeItems() {
        fillItems(leftLayout, leftIcons, leftColors, true);
        fillItems(rightLayout, rightIcons, rightColors, false);
        float translation = mainView != null ? mainView.getTranslationX() : 0f;
        // A side left with no buttons cannot stay open, so the row closes at once.
        if ((translation > 0 && leftIcons.length == 0) || (translation < 0 && rightIcons.length == 0)) {
            setItemState(ITEM_STATE_COLLAPSED, false);
        } else if (translation != 0f) {
            // An open row is re-clamped to the new widths; for example, at 128 px per button,
            // three left buttons open at 384 px and cutting them to two clamps the row to 256 px.
            setTranslation(clamp(translation));
        }
    }

    private void fillItems(LinearLayout layout, int[] icons, int[] colors, final boolean left) {
        layout.removeAllViews();
        // There is one button per icon; colours past the icon count are ignored, and a button with
        // no colour keeps no background.
        for (int i = 0; i < icons.length; i++) {
            ImageView item = new ImageView(getContext());
            item.setScaleType(ImageView.ScaleType.CENTER);
            if (icons[i] != 0) {
                item.setImageResource(icons[i]);
            }
            if (i < colors.length) {
                item.setBackgroundColor(colors[i]);
            }
            // index and left are captured per button, so a tap reports its own side and position.
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (swipeItemClickListener != null) {
                        swipeItemClickListener.onSwipeItemClick(left, index);
                    }
                }
            });
            layout.addView(item, new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isLeftExpanded() {
        // Only a row moved to the full width of the side counts as expanded; a partly open row is
        // neither left nor right expanded.
        return mainView != null && leftIcons.length > 0 && mainView.getTranslationX() >= leftWidth();
    }

    public boolean isRightExpanded() {
        return mainView != null && rightIcons.length > 0 && mainView.getTranslationX() <= -rightWidth();
    }

    /**
     * 0 closes the row, 1 opens the left buttons, 2 the right ones; with animated false the row
     * jumps there at once.
     */
    public void setItemState(int state, boolean animated) {
        float target;
        if (state == ITEM_STATE_LEFT_EXPANDED) {
            target = leftWidth();
        } else if (state == ITEM_STATE_RIGHT_EXPANDED) {
            target = -rightWidth();
        } else {
            target = 0f;
        }
        moveTo(target, animated);
    }

    private int leftWidth() {
        return leftIcons.length * itemWidth;
    }

    private int rightWidth() {
        return rightIcons.length * itemWidth;
    }

    private float clamp(float translation) {
        // The offset stays between -rightWidth and leftWidth; for example, with 256 px of left
        // buttons and none on the right, -50 becomes 0 and 300 becomes 256.
        return Math.max(-rightWidth(), Math.min(leftWidth(), translation));
    }

    private void moveTo(float target, boolean animated) {
        // A running animation is cancelled so it cannot fight the new target.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (mainView == null) {
            return;
        }
        if (!animated) {
            setTranslation(target);
            return;
        }
        // The animation starts from the current offset, and each frame goes through setTranslation
        // so the button visibility follows the row.
        animator = ValueAnimator.ofFloat(mainView.getTranslationX(), target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setTranslation((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setTranslation(float translation) {
        if (mainView == null) {
            return;
        }
        mainView.setTranslationX(translation);
        // Only the side being uncovered is shown, so a row with a see-through background never
        // shows the buttons while it is closed.
        leftLayout.setVisibility(translation > 0 ? VISIBLE : INVISIBLE);
        rightLayout.setVisibility(translation < 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                // The down is only recorded, so children still receive taps.
                return false;
            case MotionEvent.ACTION_MOVE:
                // Returning true once a horizontal drag starts steals the rest of the gesture from
                // the children for onTouchEvent.
                return isHorizontalDrag(event);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                // Claiming the down keeps the rest of the gesture coming here when no child took
                // it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || isHorizontalDrag(event)) {
                    // The new offset is the offset at the down plus the finger's travel; for
                    // example, 0 + 180 − 100 gives 80, then clamped.
                    setTranslation(clamp(downTranslation + event.getX() - downX));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    settle();
                } else if (mainView != null && mainView.getTranslationX() != 0f) {
                    setItemState(ITEM_STATE_COLLAPSED, true);
                } else {
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag still settles, but a cancelled tap does nothing.
                if (dragging) {
                    settle();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void startTouch(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        downTranslation = mainView != null ? mainView.getTranslationX() : 0f;
        dragging = false;
        // A finger down stops a running animation, leaving the row where it is.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private boolean isHorizontalDrag(MotionEvent event) {
        if (dragging) {
            return true;
        }
        float dx = Math.abs(event.getX() - downX);
        float dy = Math.abs(event.getY() - downY);
        // A drag begins when horizontal travel passes the slop and beats the vertical; for
        // example, dx 20, dy 5 and slop 16 start one. A row with no buttons on either side never
        // drags, so the list scrolls.
        if (dx > touchSlop && dx > dy && (leftIcons.length > 0 || rightIcons.length > 0)) {
            dragging = true;
            // The list must neither scroll nor start its own swipe while the row slides.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // Once set, dragging stays true until up or cancel clear it.
        return dragging;
    }

    /** A row moved past half of a side's buttons opens that side; otherwise it closes. */
    private void settle() {
        float translation = mainView != null ? mainView.getTranslationX() : 0f;
        // For example, with 256 px of left buttons, an offset of 140 passes half (128) and opens
        // the row, while 100 closes it.
        if (translation > 0 && translation >= leftWidth() / 2f) {
            setItemState(ITEM_STATE_LEFT_EXPANDED, true);
        } else if (translation < 0 && -translation >= rightWidth() / 2f) {
            setItemState(ITEM_STATE_RIGHT_EXPANDED, true);
        } else {
            setItemState(ITEM_STATE_COLLAPSED, true);
        }
    }
}
