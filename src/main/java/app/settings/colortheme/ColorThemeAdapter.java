/*
 * Shows the accent color swatches for whichever theme AppSettings reports as active, marks the
 * current choice with a tinted check icon, and saves a tapped swatch back to settings. The
 * constructor only reads the stored light and dark choices, which may be null. populateItems must
 * run before the list shows anything, and it also writes a default for each missing choice. A tap
 * goes through onItemClicked, which updates the cached choice and AppSettings together and then
 * notifies the optional listener.
 */
package app.settings.colortheme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.ui.main.settings.model.ColorThemeItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import app.settings.AppSettings;
import app.util.Drawables;
import app.util.UiUtils;

public final class ColorThemeAdapter extends RecyclerView.Adapter {
   private final ColorThemeAdapter.OnColorSelectedListener listener;
   private final List items;
   private final ColorThemeItem lightDefault;
   private ColorThemeItem darkDefault;
   private final AppSettings settings;
   private ColorThemeItem selectedLight;
   private ColorThemeItem selectedDark;

   /**
    * Chooses the dark or light slot by the theme active at tap time, not at bind time. It stores
    * the item in both the field and AppSettings so that later binds and the settings agree, and
    * then calls the listener only when one was supplied.
    */
   private static final void onItemClicked(ColorThemeAdapter adapter, ColorThemeAdapter.ColorViewHolder holder, View view) {
      if (adapter.settings.isDarkTheme()) {
         ColorThemeItem item = holder.getColorThemeItem();
         adapter.selectedDark = item;
         adapter.settings.setDarkThemeAccentColor(item);
      } else {
         ColorThemeItem item = holder.getColorThemeItem();
         adapter.selectedLight = item;
         adapter.settings.setLightThemeAccentColor(item);
      }

      ColorThemeAdapter.OnColorSelectedListener selectedListener = adapter.listener;
      if (selectedListener != null) {
         selectedListener.onColorSelected(holder.getColorThemeItem());
      }

   }

   /**
    * Both cached choices come straight from AppSettings and stay null until populateItems fills
    * them with defaults.
    */
   public ColorThemeAdapter(ColorThemeAdapter.OnColorSelectedListener listener) {
      this.listener = listener;
      this.items = new ArrayList();
      this.lightDefault = new ColorThemeItem(10, "#2196f3");
      this.darkDefault = new ColorThemeItem(1, "#73abfc");
      this.settings = AppSettings.instance;
      this.selectedLight = this.settings.getLightThemeAccentColor();
      this.selectedDark = this.settings.getDarkThemeAccentColor();
   }

   /**
    * Clears the list first, so a second call after a theme change replaces the swatches instead of
    * appending to them: seven entries for dark, eight for light. Defaults are seeded for both
    * themes whichever one is active.
    */
   public final void populateItems() {
      this.items.clear();
      if (this.settings.isDarkTheme()) {
         this.items.add(this.darkDefault);
         this.items.add(new ColorThemeItem(2, "#b288ff"));
         this.items.add(new ColorThemeItem(3, "#ff5252"));
         this.items.add(new ColorThemeItem(4, "#fed63f"));
         this.items.add(new ColorThemeItem(5, "#ffab40"));
         this.items.add(new ColorThemeItem(6, "#18fffe"));
         this.items.add(new ColorThemeItem(7, "#69efad"));
      } else {
         this.items.add(this.lightDefault);
         this.items.add(new ColorThemeItem(11, "#3f51b5"));
         this.items.add(new ColorThemeItem(12, "#6a1b9a"));
         this.items.add(new ColorThemeItem(13, "#9575cd"));
         this.items.add(new ColorThemeItem(14, "#009688"));
         this.items.add(new ColorThemeItem(15, "#880e4f"));
         this.items.add(new ColorThemeItem(16, "#d81b60"));
         this.items.add(new ColorThemeItem(17, "#424242"));
      }

      // Fall back to the default colors when nothing has been stored yet
      if (this.selectedLight == null) {
         ColorThemeItem item = this.lightDefault;
         this.selectedLight = item;
         this.settings.setLightThemeAccentColor(item);
      }

      if (this.selectedDark == null) {
         ColorThemeItem item = this.darkDefault;
         this.selectedDark = item;
         this.settings.setDarkThemeAccentColor(item);
      }

   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      // The cast holds because onCreateViewHolder is the only place holders are created, and it
      // always returns a ColorViewHolder.
      final ColorViewHolder holder = (ColorViewHolder)viewHolder;
      final Context context = holder.getRootView().getContext();
      holder.setColorThemeItem((ColorThemeItem)this.items.get(position));
      holder.getButton().setBackgroundTintList(ColorStateList.valueOf(holder.getColorThemeItem().color));
      // Intrinsics.areEqual is a null-safe equals, so a null stored choice simply leaves every
      // swatch without a check.
      ColorThemeItem currentTheme = this.settings.isDarkTheme() ? this.selectedDark : this.selectedLight;
      if (Intrinsics.areEqual(holder.getColorThemeItem(), currentTheme)) {
         Drawable dra = Drawables.loadDrawable(context, R.drawable.ic_done_white_24dp);
         Drawables.tintDrawable(dra, ContextCompat.getColor(context, R.color.colorButtonText));
         holder.getButton().setImageDrawable(dra);
      } else {
         // Holders are recycled, so the icon must be cleared here, or a reused button would keep
         // an earlier position's check.
         holder.getButton().setImageDrawable(null);
      }

      // A fresh listener on each bind captures this holder, so a recycled holder reports the item
      // it is bound to now.
      holder.getButton().setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            onItemClicked(ColorThemeAdapter.this, holder, it);
         }
      });
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // The parent is passed so the view gets layout params to resize, and attachToRoot is false
      // because RecyclerView attaches the view itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_scheme, parent, false);
      ViewGroup.LayoutParams params = view.getLayoutParams();
      // Six items per row after subtracting the fixed margins
      params.width = (parent.getMeasuredWidth() - UiUtils.dpToPx(23) - UiUtils.dpToPx(32)) / 6;
      view.setLayoutParams(params);
      return new ColorViewHolder(view);
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   public static final class ColorViewHolder extends RecyclerView.ViewHolder {
      /**
       * Written on each bind; the getter below refuses to return it before the first bind.
       */
      public ColorThemeItem colorThemeItem;
      private final View rootView;
      private final AppCompatImageButton button;

      public final void setColorThemeItem(ColorThemeItem colorThemeItem) {
         this.colorThemeItem = colorThemeItem;
      }

      public final ColorThemeItem getColorThemeItem() {
         ColorThemeItem item = this.colorThemeItem;
         // Throws when read before an item has been bound
         if (item == null) {
            Intrinsics.throwUninitializedPropertyAccessException("colorThemeItem");
         }

         return item;
      }

      public final View getRootView() {
         return this.rootView;
      }

      public ColorViewHolder(View rootView) {
         super(rootView);
         this.rootView = rootView;
         View buttonView = rootView.findViewById(R.id.button);
         // The cast assumes the view with id button in the item layout is an AppCompatImageButton;
         // any other view type throws ClassCastException here.
         this.button = (AppCompatImageButton)buttonView;
      }

      public final AppCompatImageButton getButton() {
         return this.button;
      }
   }

   /**
    * Called only after the choice has already been written to AppSettings.
    */
   public interface OnColorSelectedListener {
      void onColorSelected(ColorThemeItem colorThemeItem);
   }
}
