/*
 * Shows a grid of icons sized to fill a fixed number of columns and reports the tapped icon to a
 * listener. No items are stored here. getItemCount and bindIcon each call
 * MetaSync.instance.buildIconItems() and index its values by adapter position, so both rely on
 * that call returning the same items in the same order every time. onCreateViewHolder sets each
 * cell's width from the parent's measured width before the holder is built.
 */
package app.ui.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.IconItem;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import app.sorting.MetaSync;
import app.util.UiUtils;

public final class IconAdapter extends RecyclerView.Adapter {
  private final IconClickListener listener;

  public interface IconClickListener {
    void onIconSelected(IconItem icon);
  }

  public static final class IconViewHolder extends RecyclerView.ViewHolder {
    /**
     * Replaced on every bind with the icon shown in this row.
     */
    private IconItem icon;
    private final View rootView;
    private final ImageView imageView;

    public IconViewHolder(View view) {
      super(view);
      Intrinsics.checkNotNullParameter(view, "view");
      this.rootView = view;
      View findViewById = view.findViewById(R.id.iv_image);
      Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.iv_image)");
      this.imageView = (ImageView) findViewById;
    }

    public final IconItem getIcon() {
      return this.icon;
    }

    public final ImageView getImageView() {
      return this.imageView;
    }

    public final View getRootView() {
      return this.rootView;
    }

    public final void setIcon(IconItem iconItem) {
      this.icon = iconItem;
    }
  }

  public IconAdapter(IconClickListener iconClickListener) {
    // The listener may be null, in which case taps are dropped in onIconClick.
    this.listener = iconClickListener;
  }

  public void bindIcon(IconViewHolder iconViewHolder, int position) {
    Intrinsics.checkNotNullParameter(
        iconViewHolder,
        "holder"
        );
    // Rebuilds the icon map on every bind and copies its values into a list so they can be indexed
    // by adapter position.
    int adapterPosition = iconViewHolder.getAdapterPosition();
    iconViewHolder.setIcon((IconItem) new ArrayList(
        MetaSync.instance.buildIconItems().values()).get(adapterPosition)
        );
    IconItem icon = iconViewHolder.getIcon();
    if (icon != null) {
      iconViewHolder.getImageView().setImageResource(icon.getResourceId());
      // The lambda captures this bind's icon, so a tap reports what the row showed at that bind.
      iconViewHolder.getRootView().setOnClickListener(view -> onIconClick(this, icon, view));
    }
  }

  @Override
  public IconViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    int availableWidth;
    Intrinsics.checkNotNullParameter(
        viewGroup,
        "parent"
        );
    View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(
        R.layout.item_icon_type_item,
        viewGroup,
        false
        );
    ViewGroup.LayoutParams layoutParams = viewInflate.getLayoutParams();
    // The navigation panel width is subtracted from the available width only on a tablet in
    // landscape.
    int dimension = (int) viewInflate.getContext().getResources().getDimension(R.dimen.navigation_panel_width);
    // Ten columns is the default; portrait drops to five on both phones and tablets.
    int columns = 10;
    if (UiUtils.isTablet(viewInflate.getContext())) {
      Context context = viewInflate.getContext();
      Intrinsics.checkNotNullExpressionValue(
          context,
          "view.context"
          );
      if (UiUtils.isLandscape(context)) {
        availableWidth = viewGroup.getMeasuredWidth() - dimension;
      } else {
        availableWidth = viewGroup.getMeasuredWidth();
        columns = 5;
      }
    } else {
      availableWidth = viewGroup.getMeasuredWidth();
      Context context2 = viewInflate.getContext();
      Intrinsics.checkNotNullExpressionValue(
          context2,
          "view.context"
          );
      if (!UiUtils.isLandscape(context2)) {
        columns = 5;
      }
    }
    // Split the width left after spacing and padding evenly across the columns
    layoutParams.width = ((availableWidth - UiUtils.dpToPx((columns * 8) - 1)) - UiUtils.dpToPx(32)) / columns;
    // Example of the width set above: a 1080 px phone in portrait, where dpToPx multiplies by 3,
    // gives 5 columns, 117 px of spacing for dpToPx(39) and 96 px of padding. Each cell is then
    // (1080 - 117 - 96) / 5 = 173 px after integer division.
    viewInflate.setLayoutParams(layoutParams);
    Intrinsics.checkNotNullExpressionValue(viewInflate, "view");
    return new IconViewHolder(viewInflate);
  }

  @Override
  public int getItemCount() {
    // Rebuilds the icon map just to count it. The count must match the list that bindIcon indexes
    // into.
    return MetaSync.instance.buildIconItems().size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only ever returns an IconViewHolder.
    bindIcon((IconViewHolder) holder, position);
  }

  private static final void onIconClick(IconAdapter iconAdapter, IconItem iconItem, View view) {
    Intrinsics.checkNotNullParameter(
        iconAdapter,
        "iconAdapter"
        );
    Intrinsics.checkNotNullParameter(
        iconItem,
        "$iconItem"
        );
    IconClickListener iconClickListener = iconAdapter.listener;
    // With no listener the tap is dropped.
    if (iconClickListener != null) {
      iconClickListener.onIconSelected(iconItem);
    }
  }
}
