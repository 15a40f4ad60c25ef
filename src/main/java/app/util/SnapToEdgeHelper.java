/*
 * Extends n_2 with behavior selected by an integer gravity. For a LinearLayoutManager, work goes
 * through private start and end routines that use cached q_2 objects. The constructor maps gravity
 * 3 to 8388611 and 5 to 8388613, so later branches compare only against 48, 80, 8388611 and
 * 8388613. The b override reads the is_rtl resource. c fills per-axis values from the distance
 * routines, and h picks a view from the find routines; both choose start or end by gravity.
 */
package app.util;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.p_2;
import androidx.recyclerview.widget.n_2;
import androidx.recyclerview.widget.q_2;

import com.cyvarix.gtd.R;

public final class SnapToEdgeHelper extends n_2 {
    /**
     * With any value other than 48, 80, 8388611 or 8388613, h falls back to super.h and c uses
     * distanceToStart on both axes.
     */
    private int gravity;
    /**
     * Both q_2 fields are built on first request and then kept, so a later call with another
     * layout manager still gets the first objects.
     */
    private q_2 verticalHelper;
    private q_2 horizontalHelper;
    private boolean isRtl;

    public SnapToEdgeHelper(int gravity) {
        this.gravity = gravity;
        if (this.gravity == 3) {
            this.gravity = 8388611;
        } else if (gravity == 5) {
            this.gravity = 8388613;
        }
    }

    private final q_2 getHorizontalHelper(p_2 layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = q_2.a(layoutManager);
        }
        return horizontalHelper;
    }

    private final q_2 getVerticalHelper(p_2 layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = q_2.c(layoutManager);
        }
        return verticalHelper;
    }

    private final int distanceToStart(View targetView, q_2 helper) {
        int result;
        // The identity comparison with the cached field means only the horizontal q_2 can take the
        // RTL branch.
        if (isRtl && helper == horizontalHelper) {
            result = helper.g(targetView) - helper.m();
        } else {
            // Outside horizontal RTL a 15 dp inset is subtracted. At density 2.0 that is 30 px.
            result = helper.d(targetView) - helper.i() - UiUtils.dpToPx(15);
        }
        return result;
    }

    private final int distanceToEnd(View targetView, q_2 helper) {
        int result;
        // For a horizontal list in RTL this measures from the end edge, as distanceToStart does
        // outside RTL.
        if (isRtl && helper == horizontalHelper) {
            result = helper.d(targetView) - helper.i();
        } else {
            result = helper.g(targetView) - helper.m() - UiUtils.dpToPx(15);
        }
        return result;
    }

    private final View findStartSnapView(p_2 layoutManager, q_2 helper) {
        View view = null;
        if (layoutManager instanceof LinearLayoutManager) {
            int firstVisiblePosition = ((LinearLayoutManager)layoutManager).g2();
            if (firstVisiblePosition == -1) {
                return null;
            }
            View firstChildView = layoutManager.E(firstVisiblePosition);
            int start = helper.g(firstChildView);
            int size = helper.e(firstChildView);

            // The first visible child is taken when g plus half of e is at most n. For example, g
            // = -40 and e = 100 give 10.
            if (start + (size / 2) <= helper.n()) {
                view = firstChildView;
            } else if (((LinearLayoutManager) layoutManager).Z1() != 0) {
                View nextChildView = layoutManager.E(firstVisiblePosition - 1);
                view = nextChildView;
            }
            return view;
        } else {
            return super.h(layoutManager);
        }
    }

    private final View findEndSnapView(p_2 layoutManager, q_2 helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            int lastVisiblePosition = ((LinearLayoutManager)layoutManager).d2();
            if (lastVisiblePosition == -1) {
                return null;
            }
            View lastChildView = layoutManager.E(lastVisiblePosition);
            int end = helper.d(lastChildView);
            int size = helper.e(lastChildView);

            View snapView;
            // With d = 60 and e = 100 the child is taken, since 60 >= 50 and 60 > 0; with d = 40
            // the next position is considered.
            if (end >= size / 2 && end > 0) {
                snapView = lastChildView;
            } else if (((LinearLayoutManager)layoutManager).e2() != layoutManager.a0() - 1) {
                snapView = layoutManager.E(lastVisiblePosition + 1);
            } else {
                snapView = null;
            }

            return snapView;
        } else {
            return super.h(layoutManager);
        }
    }

    @Override
    public void b(RecyclerView recyclerView) {
        if (recyclerView != null) {
            Context context = recyclerView.getContext();
            // isRtl is refreshed only for a non-null view, and super.b runs either way.
            isRtl = context.getResources().getBoolean(R.bool.is_rtl);
        }

        super.b(recyclerView);
    }

    @Override
    public int[] c(p_2 layoutManager, View view) {
        // Entry 0 is filled from getHorizontalHelper and entry 1 from getVerticalHelper; an entry
        // whose axis check fails stays 0.
        int[] out = new int[2];
        if (layoutManager.m()) {
            // Gravity 8388611 measures with distanceToEnd and every other value with
            // distanceToStart; the vertical axis does the same with 48.
            if (gravity == 8388611) {
                out[0] = this.distanceToEnd(view, getHorizontalHelper(layoutManager));
            } else {
                out[0] = this.distanceToStart(view, getHorizontalHelper(layoutManager));
            }
        }

        if (layoutManager.n()) {
            if (gravity == 48) {
                out[1] = this.distanceToEnd(view, getVerticalHelper(layoutManager));
            } else {
                out[1] = this.distanceToStart(view, getVerticalHelper(layoutManager));
            }
        }

        return out;
    }

    @Override
    public View h(p_2 layoutManager) {
        View snapView;
        if (layoutManager instanceof LinearLayoutManager) {
            // Gravities 48 and 80 use the vertical q_2, and 8388611 and 8388613 use the horizontal
            // one. 48 and 8388611 go to findEndSnapView, while 80 and 8388613 go to
            // findStartSnapView.
            if (this.gravity == 48) {
                snapView = this.findEndSnapView(layoutManager, this.getVerticalHelper(layoutManager));
            } else if (this.gravity == 80) {
                snapView = this.findStartSnapView(layoutManager, this.getVerticalHelper(layoutManager));
            } else if (this.gravity == 8388611) {
                snapView = this.findEndSnapView(layoutManager, this.getHorizontalHelper(layoutManager));
            } else {
                if (this.gravity == 8388613) {
                    return this.findStartSnapView(layoutManager, this.getHorizontalHelper(layoutManager));
                }

                snapView = super.h(layoutManager);
            }
        } else {
            snapView = super.h(layoutManager);
        }

        return snapView;
    }
}
