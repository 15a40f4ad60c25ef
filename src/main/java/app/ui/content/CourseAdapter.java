/*
 * Shows MethodCourse entries as cards sized to fit a set number per row and forwards taps via
 * onCourseClick of a MethodsAdapter.ItemClickListener. onCreateViewHolder inflates item_course and
 * computes the card width once from the parent's measured width, the device type and the
 * orientation. onBindViewHolder puts the course at the position into the holder, fills its image
 * and localized name, and sets a click handler that reports that course. The list is stored by
 * reference and read by position on each bind.
 */
package app.ui.content;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.LocalizedValues;
import app.util.UiUtils;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.MethodCourse;

import java.util.List;

public final class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {

    /**
     * Elements are cast to MethodCourse when bound; a null list makes getItemCount throw
     * NullPointerException.
     */
    private final List mValues;
    /**
     * Null means taps have no effect.
     */
    private final MethodsAdapter.ItemClickListener listener;

    public CourseAdapter(List items, MethodsAdapter.ItemClickListener courseListener) {
        mValues = items;
        listener = courseListener;
    }

    @Override
    public CourseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_course, parent, false);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Taken once per new holder; later binds of a recycled holder do not recompute the width.
        int width = parent.getMeasuredWidth();
        int spanCount = 1;
        int sidePanelWidth = (int) view.getContext().getResources().getDimension(R.dimen.navigation_panel_width);

        // One column on a phone in portrait, two on a phone in landscape, three on a tablet;
        // tablet landscape also removes the navigation panel width.
        if (UiUtils.isTablet(view.getContext())) {
            spanCount = 3;
            if (UiUtils.isLandscape(view.getContext())) {
                width -= sidePanelWidth;
            }
        } else {
            if (UiUtils.isLandscape(view.getContext())) {
                spanCount = 2;
            }
        }

        // Item width so that spanCount items with their gaps fit in the list
        params.width = (width - UiUtils.dpToPx((spanCount * 8) - 1)
                - UiUtils.dpToPx(32)) / spanCount;
        // In tablet portrait, a 1536 px parent with dpToPx giving 46 for 23 and 64 for 32 yields
        // (1536 - 46 - 64) / 3 = 475 px, the remainder dropped by integer division.
        view.setLayoutParams(params);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseAdapter.ViewHolder holder, int position) {
        CourseAdapter.ViewHolder item = holder;
        // Any other element type throws ClassCastException. A null element clears the cell.
        item.setCourse((MethodCourse) mValues.get(position));
        // Kept as a local so the click lambda holds this bind's course, not whatever the holder
        // stores later.
        MethodCourse course = item.getCourse();
        if (course == null) {
            item.getImageView().setImageDrawable(null);
            item.getNameView().setText(null);
            item.getItemView().setOnClickListener(null);
            return;
        }

        // Image and name are written only when the course supplies them.
        if (course.getImage() != null) {
            item.getImageView().setImageDrawable(UiUtils.getMethodDrawable(
                    item.getItemView().getContext(), course.getImage()));
        }
        if (course.getName() != null) {
            item.getNameView().setText(LocalizedValues.getLocalizedValue(course.getName()));
        }

        // Checks the listener at tap time, so a null listener makes the tap a no-op.
        item.getItemView().setOnClickListener((View.OnClickListener) (v) -> {
            if (listener != null) listener.onCourseClick(course);
        });
    }

    /**
     * Inner (non-static) class, so each holder references its adapter; iv_image and tv_name are
     * found once and reused.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final ImageView imageView;
        private final TextView nameView;
        private MethodCourse course;

        public ViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            imageView = (ImageView) mView.findViewById(R.id.iv_image);
            nameView = (TextView) mView.findViewById(R.id.tv_name);
        }

        public final TextView getNameView() {
            return nameView;
        }

        public final ImageView getImageView() {
            return imageView;
        }

        public final MethodCourse getCourse() {
            return course;
        }

        public final View getItemView() {
            return mView;
        }

        public final void setCourse(MethodCourse course) {
            this.course = course;
        }
    }

    @Override
    public int getItemCount() {
        // Live size of the shared list.
        return mValues.size();
    }
}
