/*
 * Binds MethodArticle entries into item_article_all rows and forwards taps to a
 * MethodsAdapter.ItemClickListener via onArticleClick. onCreateViewHolder only inflates the
 * layout, so each row keeps the size its layout declares, with no per-device column sizing.
 * onBindViewHolder stores the article at the position in the holder, sets its image from
 * UiUtils.getMethodDrawable and its name from LocalizedValues, then attaches a click handler.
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

public final class ArticleAllAdapter extends RecyclerView.Adapter<ArticleAllAdapter.ViewHolder> {

    /**
     * Held by reference, so the caller's later changes appear once the adapter is notified;
     * elements are cast to MethodArticle when bound.
     */
    private final List mValues;
    /**
     * When null, rows still take clicks but nothing is reported.
     */
    private final MethodsAdapter.ItemClickListener listener;

    public ArticleAllAdapter(List items, MethodsAdapter.ItemClickListener articleListener) {
        mValues = items;
        listener = articleListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_article_all, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ViewHolder item = holder;
        // Any other element type throws ClassCastException here. A null element clears the cell.
        item.setArticle((MethodArticle) mValues.get(position));
        // The click lambda captures this local, so each handler reports exactly the article bound
        // at that time.
        MethodArticle article = item.getArticle();
        if (article == null) {
            item.getImageView().setImageDrawable(null);
            item.getNameView().setText(null);
            item.getItemView().setOnClickListener(null);
            return;
        }

        // Each field is written only when the article supplies a value for it.
        if (article.getImage() != null) {
            item.getImageView().setImageDrawable(UiUtils.getMethodDrawable(
                    item.getItemView().getContext(), article.getImage()));
        }
        if (article.getName() != null) {
            item.getNameView().setText(LocalizedValues.getLocalizedValue(article.getName()));
        }

        // Replaced on every bind, so a recycled row never reports an article it showed earlier.
        item.getItemView().setOnClickListener((View.OnClickListener) (v) -> {
            if (listener != null) listener.onArticleClick(article);
        });
    }

    /**
     * Static, so holders do not keep the adapter reachable; the two child views are found by id
     * once and reused across binds.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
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
        // Size of the shared list at the moment RecyclerView asks.
        return mValues.size();
    }
}
