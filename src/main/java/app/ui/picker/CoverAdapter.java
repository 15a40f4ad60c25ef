/*
 * Shows a grid of cover images taken from a caller-supplied map and reports the tapped cover to a
 * listener. onCreateViewHolder inflates item_cover, and the holder keeps its card, image and root
 * view. bindCover looks up the CoverItem by adapter position in the map's value order, colors the
 * card, sets the image and wires the click. The map is held rather than copied, so getItemCount
 * and binding both follow its current size and iteration order.
 */
package app.ui.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.CoverItem;

import java.util.ArrayList;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import app.settings.AppSettings;
import app.util.UiUtils;

public final class CoverAdapter extends RecyclerView.Adapter {
  /**
   * Only the values are used, in the map's iteration order; the keys never are.
   */
  private final Map items;
  private final CoverClickListener listener;

  public interface CoverClickListener {
    void onCoverSelected(CoverItem item);
  }

  public static final class CoverViewHolder extends RecyclerView.ViewHolder {
    /**
     * Replaced on every bind, so it always names the item this row currently shows.
     */
    private CoverItem coverItem;
    private final View rootView;
    private final CardView cardView;
    private final ImageView imageView;

    public CoverViewHolder(View view) {
      super(view);
      Intrinsics.checkNotNullParameter(view, "view");
      this.rootView = view;
      View findViewById = view.findViewById(R.id.cv_image);
      Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.cv_image)");
      this.cardView = (CardView) findViewById;
      View findViewById2 = view.findViewById(R.id.iv_image);
      Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.iv_image)");
      this.imageView = (ImageView) findViewById2;
    }

    public final CardView getCardView() {
      return this.cardView;
    }

    public final CoverItem getCoverItem() {
      return this.coverItem;
    }

    public final ImageView getImageView() {
      return this.imageView;
    }

    public final View getRootView() {
      return this.rootView;
    }

    public final void setCoverItem(CoverItem coverItem) {
      this.coverItem = coverItem;
    }
  }

  /**
   * The listener is not null-checked; when it is null, taps do nothing in onCoverClick.
   */
  public CoverAdapter(Map map, CoverClickListener coverClickListener) {
    Intrinsics.checkNotNullParameter(
        map,
        "items"
        );
    this.items = map;
    this.listener = coverClickListener;
  }

  public void bindCover(CoverViewHolder coverViewHolder, int position) {
    int backgroundColor;
    Intrinsics.checkNotNullParameter(
        coverViewHolder,
        "holder"
        );
    // Uses the holder's adapter position rather than the position argument. The values are copied
    // into a fresh ArrayList on each bind to index them, so the map's iteration order must stay
    // stable between binds.
    int adapterPosition = coverViewHolder.getAdapterPosition();
    coverViewHolder.setCoverItem((CoverItem) new ArrayList(this.items.values()).get(adapterPosition));
    CoverItem coverItem = coverViewHolder.getCoverItem();
    if (coverItem != null) {
      View rootView = coverViewHolder.getRootView();
      Context context = rootView.getContext();
      // When the resource id is -1, neither the card color nor the image is touched, so a recycled
      // view keeps what it last showed. The click is still wired.
      if (coverItem.getResourceId() != -1) {
        CardView cardView = coverViewHolder.getCardView();
        // Only the first cover gets a highlighted background
        if (coverItem.getIndex() == 0) {
          // In dark theme the highlight is colorBackground. In light theme it is the colorAccent
          // theme attribute, resolved against this view's context.
          if (AppSettings.instance.isDarkTheme()) {
            backgroundColor = ContextCompat.getColor(
                context,
                R.color.colorBackground
                );
          } else {
            Intrinsics.checkNotNullExpressionValue(context, "context");
            backgroundColor =
                UiUtils.resolveThemeAttribute(context, R.attr.colorAccent);
          }
        } else {
          // A cover with any index other than 0 gets the color of resource id 17170445.
          backgroundColor = ContextCompat.getColor(context, 17170445);
        }
        cardView.setCardBackgroundColor(backgroundColor);
        coverViewHolder.getImageView().setImageResource(coverItem.getResourceId());
      }
      // The lambda captures this bind's coverItem, so a tap reports the item from the latest bind
      // of this row.
      rootView.setOnClickListener(view -> onCoverClick(this, coverItem, view));
    }
  }

  @Override
  public CoverViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    Intrinsics.checkNotNullParameter(
        viewGroup,
        "parent"
        );
    View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(
        R.layout.item_cover,
        viewGroup,
        false
        );
    Intrinsics.checkNotNullExpressionValue(viewInflate, "view");
    return new CoverViewHolder(viewInflate);
  }

  @Override
  public int getItemCount() {
    // Counts the map's entries, which is the range of indexes bindCover reads.
    return this.items.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only ever returns a CoverViewHolder.
    bindCover((CoverViewHolder) holder, position);
  }

  private static final void onCoverClick(CoverAdapter coverAdapter, CoverItem coverItem, View view) {
    Intrinsics.checkNotNullParameter(
        coverAdapter,
        "coverAdapter"
        );
    Intrinsics.checkNotNullParameter(
        coverItem,
        "$coverItem"
        );
    CoverClickListener coverClickListener = coverAdapter.listener;
    // With no listener the tap is dropped.
    if (coverClickListener != null) {
      coverClickListener.onCoverSelected(coverItem);
    }
  }
}
