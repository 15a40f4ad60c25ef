/*
 * Shows MethodBook entries as cover cards laid out several per row and reports taps via
 * onBookClick of a MethodsAdapter.ItemClickListener. onCreateViewHolder inflates item_book and
 * sets each card's width from the parent's measured width, with three columns in portrait and six
 * in landscape. onBindViewHolder stores the book in the holder and fills the cover, the localized
 * title and the localized author. The list passed in is kept by reference and read by position.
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
import com.cyvarix.gtd.data.model.MethodBook;

import java.util.List;

public final class BookAdapter extends RecyclerView.Adapter<BookAdapter.ViewHolder> {

    /**
     * Raw list whose elements are cast to MethodBook at bind time.
     */
    private final List mValues;
    /**
     * A null listener makes taps do nothing.
     */
    private final MethodsAdapter.ItemClickListener listener;

    public BookAdapter(List items, MethodsAdapter.ItemClickListener bookListener) {
        mValues = items;
        listener = bookListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_book, parent, false);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Measured width at holder creation; recycled holders keep the width computed here.
        int width = parent.getMeasuredWidth();
        int spanCount = 3;
        int sidePanelWidth = (int) view.getContext().getResources().getDimension(R.dimen.navigation_panel_width);

        // Tablet and phone choose the same column counts; they differ only in that tablet
        // landscape subtracts the navigation panel width from the space.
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
        // With a 1920 px tablet-landscape parent, a 320 px panel, spanCount 6 and dpToPx giving 94
        // for 47 and 64 for 32, each card is (1600 - 94 - 64) / 6 = 240 px, with integer division
        // dropping the remainder.
        view.setLayoutParams(params);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ViewHolder item = holder;
        // Any element other than MethodBook throws ClassCastException; a null element takes the
        // branch below, which blanks all three fields and removes the click handler.
        item.setBook((MethodBook) mValues.get(position));
        MethodBook book = item.getBook();
        if (book == null) {
            item.getImageView().setImageDrawable(null);
            item.getNameView().setText(null);
            item.getAuthorView().setText(null);
            item.getItemView().setOnClickListener(null);
            return;
        }

        // Covers are loaded with getCoverDrawable rather than the method drawable used for
        // articles and courses.
        if (book.getImage() != null) {
            item.getImageView().setImageDrawable(UiUtils.getCoverDrawable(
                    item.getItemView().getContext(), book.getImage()));
        }
        if (book.getName() != null) {
            item.getNameView().setText(LocalizedValues.getLocalizedValue(book.getName()));
        }
        // A missing author clears the author text instead of leaving it as it was.
        if (book.getAuthor() != null) {
            item.getAuthorView().setText(LocalizedValues.getLocalizedValue(book.getAuthor()));
        } else {
            item.getAuthorView().setText(null);
        }

        // Captures this bind's book; the handler is replaced on every bind, and the null check
        // runs at tap time.
        item.getItemView().setOnClickListener((View.OnClickListener) (v) -> {
            if (listener != null) listener.onBookClick(book);
        });
    }

    /**
     * Static holder with the image, title and author views found once by id, plus the book last
     * bound.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        private final ImageView imageView;
        private final TextView nameView;
        private final TextView authorView;
        private MethodBook book;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            imageView = (ImageView) view.findViewById(R.id.iv_image);
            nameView = (TextView) view.findViewById(R.id.tv_book_name);
            authorView = (TextView) view.findViewById(R.id.tv_author_name);
        }

        public final TextView getAuthorView() {
            return authorView;
        }

        public final MethodBook getBook() {
            return book;
        }

        public final TextView getNameView() {
            return nameView;
        }

        public final ImageView getImageView() {
            return imageView;
        }

        public final View getItemView() {
            return view;
        }

        public final void setBook(MethodBook book) {
            this.book = book;
        }
    }

    @Override
    public int getItemCount() {
        // Current size of the shared list.
        return mValues.size();
    }
}
