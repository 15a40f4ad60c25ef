/*
 * Lists selector entries as rows of an icon and a label and reports taps by row position to a
 * required listener. The constructor loads every row icon and both text colors once from the
 * context. onBindViewHolder then picks an icon and a color for each SelectorItem from its
 * BasicEntry's type, its completion flag and the "fake:add" and "fake:remove" ids. getItemViewType
 * sorts entries into 0 or 1, but onCreateViewHolder inflates the same layout for either. The
 * models list is held rather than copied, and getModel offers callers a bounds-checked lookup of
 * the same items.
 */
package app.ui.selector;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.widget.common.SelectorFragment;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SelectorAdapter extends RecyclerView.Adapter {
  /**
   * Holds no state or methods; the marker constructor only delegates to the private one.
   */
  public static final Companion Companion = new Companion(null);
  /**
   * Shown for an uncompleted GtdProject whose isInbox flag is set.
   */
  private final Drawable chaosBoxIcon;
  private final Drawable checkboxDoneIcon;
  private final Drawable checkboxIcon;
  private final Drawable contextIcon;
  /**
   * Text color for completed entries and for the fake add and remove rows. All other rows use
   * primaryTextColor.
   */
  private final int greyColor;
  private final ItemClickListener listener;
  /**
   * Holds SelectorFragment.SelectorItem objects, each carrying the label to show and the
   * BasicEntry that chooses the icon. Indexes into this list are the positions reported to the
   * listener.
   */
  private final ArrayList models;
  /**
   * Used for type 4 rows whose id is "fake:remove"; every other type 4 row gets contextIcon.
   */
  private final Drawable noContextIcon;
  private final int primaryTextColor;
  private final Drawable projectDoneIcon;
  private final Drawable projectIcon;

  /**
   * Used for every type 3 entry.
   */
  private final Drawable folderIcon;

  public interface ItemClickListener {
    void onItemClicked(int position);
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  private static final class RowViewHolder extends RecyclerView.ViewHolder {
    private final ImageView imageView;
    private final TextView titleView;

    /**
     * Both child views must exist in the inflated layout, or the not-null checks fail when the
     * holder is built.
     */
    public RowViewHolder(View view) {
      super(view);
      Intrinsics.checkNotNullParameter(
          view,
          "itemView"
          );
      View findViewById = view.findViewById(R.id.model_row_image);
      Intrinsics.checkNotNullExpressionValue(
          findViewById,
          "itemView.findViewById(R.id.model_row_image)"
      );
      this.imageView = (ImageView) findViewById;
      View findViewById2 = view.findViewById(R.id.model_row_title);
      Intrinsics.checkNotNullExpressionValue(
          findViewById2,
          "itemView.findViewById(R.id.model_row_title)"
      );
      this.titleView = (TextView) findViewById2;
    }

    public final ImageView getImageView() {
      return this.imageView;
    }

    public final TextView getTitleView() {
      return this.titleView;
    }
  }

  /**
   * Every icon is resolved once here against the context's theme, so rows keep the theme that was
   * current at construction.
   */
  public SelectorAdapter(Context context, ItemClickListener itemClickListener, ArrayList arrayList) {
    Intrinsics.checkNotNullParameter(
        context,
        "context"
        );
    Intrinsics.checkNotNullParameter(
        itemClickListener,
        "listItemClickListener"
        );
    Intrinsics.checkNotNullParameter(
        arrayList,
        "models"
        );
    this.listener = itemClickListener;
    this.models = arrayList;
    Resources resources = context.getResources();
    this.chaosBoxIcon = ResourcesCompat.getDrawable(
        resources,
        R.drawable.ic_chaos_box,
        context.getTheme()
    );
    this.folderIcon = ResourcesCompat.getDrawable(
        resources,
        R.drawable.ic_folder_list_light,
        context.getTheme()
    );
    this.projectIcon = ResourcesCompat.getDrawable(
        resources,
        R.drawable.ic_project_white_24dp,
        context.getTheme()
    );
    this.projectDoneIcon = ResourcesCompat.getDrawable(
        resources,
        R.drawable.ic_project_list_done_light,
        context.getTheme()
    );
    this.contextIcon = ResourcesCompat.getDrawable(
        resources,
        R.drawable.ic_context_white_24dp,
        context.getTheme()
    );
    this.noContextIcon = ResourcesCompat.getDrawable(
        resources,
        R.drawable.ic_no_context_list_light,
        context.getTheme()
    );
    this.checkboxIcon = ResourcesCompat.getDrawable(
        resources,
        R.drawable.ic_checkbox,
        context.getTheme()
    );
    this.checkboxDoneIcon = ResourcesCompat.getDrawable(
        resources,
        R.drawable.ic_checkbox_done,
        context.getTheme()
    );
    // The colors are read once and reused for every row.
    this.greyColor = context.getResources().
        getColor(R.color.colorGrey);
    this.primaryTextColor = context.getResources().
        getColor(R.color.text_color_primary);
  }

  private static final void onRowClick(SelectorAdapter selectorAdapter, RowViewHolder rowViewHolder, View view) {
    Intrinsics.checkNotNullParameter(
        selectorAdapter,
        "selectorAdapter"
        );
    Intrinsics.checkNotNullParameter(
        rowViewHolder,
        "$holder"
        );
    // Reports the holder's adapter position at tap time, not the position it was bound at. For a
    // row that has been removed this is RecyclerView.NO_POSITION, -1.
    selectorAdapter.listener.onItemClicked(rowViewHolder.getAdapterPosition());
  }

  @Override
  public int getItemViewType(int position) {
    // Types 1, 3 and 4 give 0. Type 2 gives 0 only for the "fake:add" and "fake:remove" ids and 1
    // for any other id. Every other type gives 1. For example, a type 2 entry with id "fake:add"
    // falls through to return 0, while a type 7 entry returns 1.
    BasicEntry basicEntry = ((SelectorFragment.SelectorItem) this.models.get(position)).getEntry();
    int type = basicEntry.type;
    if (type != 1) {
      if (type != 2) {
        if (type != 3) {
          return type != 4 ? 1 : 0;
        }
      } else if (!Intrinsics.areEqual(basicEntry.id, "fake:add") && !Intrinsics.areEqual(basicEntry.id, "fake:remove")) {
        return 1;
      }
    }
    return 0;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    Intrinsics.checkNotNullParameter(
        viewHolder,
        "viewHolder"
        );
    RowViewHolder rowViewHolder = (RowViewHolder) viewHolder;
    if (rowViewHolder.getAdapterPosition() > this.models.size()) {
      return;
    }
    // Reads the item by the holder's adapter position rather than the position argument.
    Object obj = this.models.get(rowViewHolder.getAdapterPosition());
    Intrinsics.checkNotNullExpressionValue(obj,
        "models[holder.adapterPosition]");
    SelectorFragment.SelectorItem selectorItem = (SelectorFragment.SelectorItem) obj;
    BasicEntry basicEntry = selectorItem.getEntry();
    rowViewHolder.getTitleView().setText(selectorItem.getLabel());
    // The text color is reset to primary first, so a recycled row that was grey does not stay
    // grey. Only completed entries and the fake add and remove rows turn it grey below.
    rowViewHolder.getTitleView().setTextColor(this.primaryTextColor);
    int type = basicEntry.type;
    // Type 1 uses the project icons, type 2 the checkbox icons or the add and close images, type 3
    // the folder icon and type 4 the context icons. Any other type leaves the recycled image
    // unchanged.
    if (type != 1) {
      if (type != 2) {
        if (type != 3) {
          if (type == 4) {
            if (Intrinsics.areEqual(basicEntry.id, "fake:remove")) {
              rowViewHolder.getTitleView().setTextColor(this.primaryTextColor);
              rowViewHolder.getImageView().setImageDrawable(this.noContextIcon);
            } else {
              rowViewHolder.getTitleView().setTextColor(this.primaryTextColor);
              rowViewHolder.getImageView().setImageDrawable(this.contextIcon);
            }
          }
        } else {
          rowViewHolder.getImageView().setImageDrawable(this.folderIcon);
        }
      } else {
        // A completed type 2 entry shows the done checkbox in grey whatever its id, so the fake-id
        // checks apply only when isCompleted is false.
        if (basicEntry.isCompleted) {
          rowViewHolder.getImageView().setImageDrawable(this.checkboxDoneIcon);
          rowViewHolder.getTitleView().setTextColor(this.greyColor);
        } else {
          String entryId = basicEntry.id;
          if (Intrinsics.areEqual(entryId, "fake:add")) {
            // These two rows set their image from a resource id each time instead of using a
            // preloaded drawable.
            rowViewHolder.getImageView().setImageResource(R.
                drawable.
                ic_add_white_24dp
            );
            rowViewHolder.getTitleView().setTextColor(this.greyColor);
          } else if (Intrinsics.areEqual(entryId, "fake:remove")) {
            rowViewHolder.getImageView().setImageResource(R.
                drawable.
                ic_close_white_24dp
            );
            rowViewHolder.getTitleView().setTextColor(this.greyColor);
          } else {
            rowViewHolder.getImageView().setImageDrawable(this.checkboxIcon);
          }
        }
      }
    } else {
      // Completion is checked before the inbox flag, so a completed type 1 entry gets
      // projectDoneIcon even if it is an inbox GtdProject.
      if (basicEntry.isCompleted) {
        rowViewHolder.getImageView().setImageDrawable(this.projectDoneIcon);
        rowViewHolder.getTitleView().setTextColor(this.greyColor);
      } else if (basicEntry instanceof GtdProject) {
        if (((GtdProject) basicEntry).isInbox) {
          rowViewHolder.getImageView().
              setImageDrawable(this.chaosBoxIcon);
        } else {
          rowViewHolder.getImageView().
              setImageDrawable(this.projectIcon);
        }
      } else {
        // A type 1 entry that is not a GtdProject always gets the plain project icon.
        rowViewHolder.getImageView().setImageDrawable(this.projectIcon);
      }
    }
    // The click listener is set again on every bind; it reads the row's position only when tapped.
    rowViewHolder.itemView.setOnClickListener(view -> onRowClick(this, rowViewHolder, view));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    Intrinsics.checkNotNullParameter(
        viewGroup,
        "parent"
    );
    // Every view type inflates this same layout, so the 0 or 1 from getItemViewType only separates
    // rows into different recycling pools.
    View view = LayoutInflater.from(viewGroup.
        getContext()).inflate(R.layout.item_basic_model, viewGroup, false);
    Intrinsics.checkNotNullExpressionValue(
        view,
        "view"
    );
    return new RowViewHolder(view);
  }

  /**
   * Returns null instead of throwing for an out-of-range position, such as -1 from a removed row.
   */
  public final SelectorFragment.SelectorItem getModel(int position) {
    if (position < 0 || position >= this.models.size()) {
      return null;
    }
    return (SelectorFragment.SelectorItem) this.models.get(position);
  }

  @Override
  public int getItemCount() {
    return this.models.size();
  }
}
