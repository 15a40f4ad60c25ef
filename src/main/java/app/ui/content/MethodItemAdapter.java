/*
 * Shows MethodItem entries as icon cells, several per row, and reports taps via onMethodItemClick
 * of a MethodsAdapter.ItemClickListener. onCreateViewHolder inflates item_method_item and sets
 * each cell's width from the parent's measured width, with three columns in portrait and six in
 * landscape. onBindViewHolder stores the item in the holder, loads its icon with
 * UiUtils.getToolbarIconDrawable and its name through LocalizedValues, then installs a click
 * handler. The list is kept by reference and read by position.
 */
package app.ui.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.LocalizedValues;
import app.util.UiUtils;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.MethodItem;

import java.util.List;

public final class MethodItemAdapter extends RecyclerView.Adapter<MethodItemAdapter.ViewHolder> {

    /**
     * Elements are cast to MethodItem at bind time; a null list makes getItemCount throw
     * NullPointerException.
     */
    private final List mValues;
    /**
     * A null listener leaves cells tappable but silent.
     */
    private final MethodsAdapter.ItemClickListener listener;

    public MethodItemAdapter(List items, MethodsAdapter.ItemClickListener methodItemListener) {
        mValues = items;
        listener = methodItemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_method_item, parent, false);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Taken when the holder is created; recycled holders keep the width computed from this
        // value.
        int width = parent.getMeasuredWidth();
        int spanCount = 3;
        int sidePanelWidth = (int) view.getContext().getResources().getDimension(R.dimen.navigation_panel_width);

        // Phones and tablets use the same counts; only tablet landscape also subtracts the
        // navigation panel width.
        if (UiUtils.isTablet(view.getContext())) {
            if (UiUtils.isLandscape(view.getContext())) {
                spanCount = 6;
                width -= sidePanelWidth;
            }
        } else {
            if (UiUtils.isLandscape(view.getContext())) {
                spanCount = 6;
            }
        }

        // Item width so that spanCount items with their gaps fit in the list
        params.width = (width - UiUtils.dpToPx((spanCount * 8) - 1)
                - UiUtils.dpToPx(32)) / spanCount;
        // Phone portrait example: a 1080 px parent with dpToPx giving 69 for 23 and 96 for 32
        // gives (1080 - 69 - 96) / 3 = 305 px, with integer division dropping any remainder.
        view.setLayoutParams(params);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ViewHolder item = holder;
        // Any other element type throws ClassCastException. A null element clears the cell.
        item.setMethodItem((MethodItem) mValues.get(position));
        MethodItem methodItem = item.getMethodItem();
        if (methodItem == null) {
            item.getImageView().setImageDrawable(null);
            item.getNameView().setText(null);
            item.getItemView().setOnClickListener(null);
            return;
        }

        if (methodItem.getImage() != null) {
            // itemView is the view passed to super in the holder constructor, so this is the same
            // context getItemView() would give.
            Context context = item.itemView.getContext();
            item.getImageView().setImageDrawable(UiUtils
                    .getToolbarIconDrawable(context, methodItem.getImage()));
        }
        // The name is written only when the item has one.
        if (methodItem.getName() != null) {
            item.getNameView().setText(LocalizedValues.getLocalizedValue(methodItem.getName()));
        }

        // Captures this bind's item; the listener is checked at tap time, and the next bind
        // replaces the handler.
        item.getItemView().setOnClickListener((View.OnClickListener) (v) -> {
            if (listener != null) listener.onMethodItemClick(methodItem);
        });
    }

    @Override
    public int getItemCount() {
        // Current size of the shared list.
        return mValues.size();
    }

    /**
     * Static holder with iv_image and tv_name found once by id, plus the item last bound.
     */
    public final static class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final ImageView imageView;
        private final TextView nameView;
        private MethodItem methodItem;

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

        public final MethodItem getMethodItem() {
            return methodItem;
        }

        public final View getItemView() {
            return mView;
        }

        public final void setMethodItem(MethodItem methodItem) {
            this.methodItem = methodItem;
        }
    }
}
