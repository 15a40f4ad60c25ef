/*
 * Binds MethodCourse entries into item_course_all rows and reports taps through onCourseClick of a
 * MethodsAdapter.ItemClickListener. onCreateViewHolder only inflates the layout, so rows take the
 * size that layout declares rather than a computed column width. onBindViewHolder stores the
 * course in the holder, loads its image with UiUtils.getMethodDrawable and its name through
 * LocalizedValues, then attaches a click handler.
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

public final class CourseAllAdapter extends RecyclerView.Adapter<CourseAllAdapter.ViewHolder> {

    /**
     * Held by reference and read by position; elements are cast to MethodCourse at bind time.
     */
    private final List mValues;
    /**
     * When null, taps on rows report nothing.
     */
    private final MethodsAdapter.ItemClickListener listener;

    public CourseAllAdapter(List items, MethodsAdapter.ItemClickListener courseListener) {
        mValues = items;
        listener = courseListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_course_all, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseAllAdapter.ViewHolder holder, int position) {
        CourseAllAdapter.ViewHolder item = holder;
        // Any other element type throws ClassCastException here. A null element clears the cell.
        item.setCourse((MethodCourse) mValues.get(position));
        // The click lambda captures this local, so the handler reports the course bound in this
        // call.
        MethodCourse course = item.getCourse();
        if (course == null) {
            item.getImageView().setImageDrawable(null);
            item.getNameView().setText(null);
            item.getItemView().setOnClickListener(null);
            return;
        }

        // Each field is updated only when the course supplies a value.
        if (course.getImage() != null) {
            item.getImageView().setImageDrawable(UiUtils.getMethodDrawable(
                    item.getItemView().getContext(), course.getImage()));
        }
        if (course.getName() != null) {
            item.getNameView().setText(LocalizedValues.getLocalizedValue(course.getName()));
        }

        // Set anew on each bind, so recycled rows report their current course.
        item.getItemView().setOnClickListener((View.OnClickListener) (v) -> {
            if (listener != null) listener.onCourseClick(course);
        });
    }

    /**
     * Static, so holders do not reference the adapter; child views are looked up by id once here.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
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
        // Size of the shared list when RecyclerView asks.
        return mValues.size();
    }
}
