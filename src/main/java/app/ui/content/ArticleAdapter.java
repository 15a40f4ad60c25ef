/*
 * Shows MethodArticle entries as cards sized to fit a set number per row, and reports taps through
 * onArticleClick of a MethodsAdapter.ItemClickListener. onCreateViewHolder inflates item_article
 * and fixes each card's width from the parent's measured width, the device type and the
 * orientation. onBindViewHolder stores the article at a position in the holder, fills its image
 * and localized name, and installs a click handler. The item list is kept by reference, not
 * copied, so the list's contents at bind time are what is shown.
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
import com.cyvarix.gtd.data.model.MethodArticle;

import java.util.List;

public final class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> {

    /**
     * Read by position, with elements cast to MethodArticle at bind time; a null list makes
     * getItemCount throw NullPointerException.
     */
    private final List mValues;
    /**
     * May be null, in which case taps do nothing; it cannot change after construction.
     */
    private final MethodsAdapter.ItemClickListener listener;

    public ArticleAdapter(List items, MethodsAdapter.ItemClickListener articleListener) {
        mValues = items;
        listener = articleListener;
    }

    @Override
    public ArticleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_article, parent, false);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Read once per new holder, so a recycled holder keeps the width computed here on every
        // later bind.
        int width = parent.getMeasuredWidth();
        int spanCount = 1;
        int sidePanelWidth = (int) view.getContext().getResources().getDimension(R.dimen.navigation_panel_width);

        // Columns: phone portrait 1, phone landscape 2, tablet 3 in either orientation; only
        // tablet landscape also takes the navigation panel width out of the available space.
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
        // Integer division drops any remainder: with a 1080 px phone-landscape parent, spanCount 2
        // and dpToPx giving 45 for 15 and 96 for 32, the card is (1080 - 45 - 96) / 2 = 469 px.
        view.setLayoutParams(params);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ViewHolder item = holder;
        // Any other element type throws ClassCastException. A null element clears the cell.
        item.setArticle((MethodArticle) mValues.get(position));
        // Kept in a local so the click lambda captures this bind's article; the next bind installs
        // a new handler for its own item.
        MethodArticle article = item.getArticle();
        if (article == null) {
            item.getImageView().setImageDrawable(null);
            item.getNameView().setText(null);
            item.getItemView().setOnClickListener(null);
            return;
        }

        // Image and name are each set only when the article supplies them.
        if (article.getImage() != null) {
            item.getImageView().setImageDrawable(UiUtils.getMethodDrawable(
                    item.getItemView().getContext(), article.getImage()));
        }
        if (article.getName() != null) {
            item.getNameView().setText(LocalizedValues.getLocalizedValue(article.getName()));
        }

        // The null check runs at tap time, so a missing listener turns taps into no-ops rather
        // than errors.
        item.getItemView().setOnClickListener((View.OnClickListener) (v) -> {
            if (listener != null) listener.onArticleClick(article);
        });
    }

    /**
     * Inner (non-static) class, so each holder keeps a reference to its adapter; iv_image and
     * tv_name are looked up once here and reused across binds.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final ImageView imageView;
        private final TextView nameView;
        private MethodArticle article;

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

        public final MethodArticle getArticle() {
            return article;
        }

        public final View getItemView() {
            return mView;
        }

        public final void setArticle(MethodArticle article) {
            this.article = article;
        }
    }

    @Override
    public int getItemCount() {
        // Reports the current size of the shared list.
        return mValues.size();
    }
}
