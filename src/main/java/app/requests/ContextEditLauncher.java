/*
 * Builds an argument Bundle from an optional ContextEditExtra and passes it to
 * Navigator.toContextEdit with the held MainActivity. open goes straight to launchScreen, so every
 * call navigates and nothing is counted or checked first. launchScreen reads six getters of
 * ContextEditExtra and copies each non-null value under its own key, so an absent value leaves its
 * key out of the Bundle instead of storing null. ContextEditExtra is a value holder whose equals,
 * hashCode and toString cover all seven fields, including the three that setters can change.
 */
package app.requests;

import android.os.Bundle;

import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.ui.MainActivity;
import launcher.Launcher;
import app.navigation.Navigator;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Opens the context edit screen. Unlike ContextLauncher, it applies no count limit or
 * premium check.
 */
public final class ContextEditLauncher extends Launcher<ContextEditLauncher.ContextEditExtra> {
   /**
    * The only state the launcher holds: the host passed to Navigator.toContextEdit.
    */
   private final MainActivity activity;

   public ContextEditLauncher(MainActivity activity) {
      super();
      this.activity = activity;
   }

   /**
    * A null extra yields a Bundle with only the view mode, and each later key is written only when
    * its value is non-null, so the receiving screen must treat a missing key as unset.
    */
   private final void launchScreen(ContextEditLauncher.ContextEditExtra extra) {
      Bundle bundle = new Bundle();
      // The edit screen is opened with view mode 0, where ContextLauncher passes 2.
      bundle.putInt("extra:viewMode", 0);
      if (extra != null) {
         GtdContext parent = extra.getParent();
         if (parent != null) {
            // parent and context go under separate keys, obj:parent and obj, so both can be
            // present in the same Bundle.
            bundle.putParcelable("obj:parent", parent);
         }

         GtdContext context = extra.getContext();
         if (context != null) {
            bundle.putParcelable("obj", context);
         }

         String name = extra.getName();
         if (name != null) {
            bundle.putString("obj:name", name);
         }

         Bundle extraBundle = extra.getBundle();
         if (extraBundle != null) {
            // ContextLauncher merges the caller's Bundle into the top level with putAll, but here
            // it is nested whole under extra:bundle, so its keys cannot overwrite the view mode or
            // any key written above.
            bundle.putBundle("extra:bundle", extraBundle);
         }

         Boolean favorite = extra.getFavorite();
         if (favorite != null) {
            // putBoolean takes a primitive, so the Boolean is unboxed here; the null check above
            // keeps that unboxing from throwing.
            bundle.putBoolean("extra:is_favorite", favorite);
         }

         String listId = extra.getListId();
         if (listId != null) {
            // listId is stored under extra:save_indexes_id, a key whose name differs from the
            // field, so trace it on the receiving side by this key.
            bundle.putString("extra:save_indexes_id", listId);
         }
      }

      // Reached for a null extra too.
      Navigator.toContextEdit(this.activity, bundle);
   }

   /**
    * Accepts null, which opens the edit screen with only the view mode set.
    */
   public void open(ContextEditLauncher.ContextEditExtra extra) {
      this.launchScreen(extra);
   }

   /**
    * Optional arguments for the edit screen. parent, callerScreen, name and bundle are fixed at
    * construction; context, favorite and listId can be changed later through setters.
    */
   public static final class ContextEditExtra {
      private final Bundle bundle;
      private GtdContext context;
      private final String callerScreen;
      private Boolean favorite;
      private String listId;
      private final String name;
      private final GtdContext parent;

      public ContextEditExtra(GtdContext parent, GtdContext context, String callerScreen, String name, Bundle bundle, Boolean favorite, String listId) {
         super();
         this.parent = parent;
         this.context = context;
         this.callerScreen = callerScreen;
         this.name = name;
         this.bundle = bundle;
         this.favorite = favorite;
         this.listId = listId;
      }

      /**
       * Every field left null, to be filled through the setters.
       */
      public ContextEditExtra() {
         this(null, null, null, null, null, null, null);
      }

      // Default-argument constructor: each set bit of mask replaces that argument with null.
      public ContextEditExtra(GtdContext parent, GtdContext context, String callerScreen, String name, Bundle bundle, Boolean favorite, String listId, int mask, DefaultConstructorMarker marker) {
         // For example, mask 5 sets bits 1 and 4, so parent and callerScreen become null and the
         // other five arguments are kept as passed.
         this((mask & 1) != 0 ? null : parent, (mask & 2) != 0 ? null : context, (mask & 4) != 0 ? null : callerScreen,
               (mask & 8) != 0 ? null : name, (mask & 16) != 0 ? null : bundle, (mask & 32) != 0 ? null : favorite,
               (mask & 64) != 0 ? null : listId);
      }

      /**
       * Equality requires all seven fields to match through Intrinsics.areEqual, checked in declaration order.
       */
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof ContextEditLauncher.ContextEditExtra)) {
            return false;
         } else {
            ContextEditLauncher.ContextEditExtra that = (ContextEditLauncher.ContextEditExtra)other;
            // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the
            // first argument, so a null field on one side and a value on the other compare
            // unequal.
            if (!Intrinsics.areEqual(this.parent, that.parent)) {
               return false;
            } else if (!Intrinsics.areEqual(this.context, that.context)) {
               return false;
            } else if (!Intrinsics.areEqual(this.callerScreen, that.callerScreen)) {
               return false;
            } else if (!Intrinsics.areEqual(this.name, that.name)) {
               return false;
            } else if (!Intrinsics.areEqual(this.bundle, that.bundle)) {
               return false;
            } else if (!Intrinsics.areEqual(this.favorite, that.favorite)) {
               return false;
            } else {
               return Intrinsics.areEqual(this.listId, that.listId);
            }
         }
      }

      public final Bundle getBundle() {
         return this.bundle;
      }

      public final GtdContext getContext() {
         return this.context;
      }

      public final Boolean getFavorite() {
         return this.favorite;
      }

      public final String getListId() {
         return this.listId;
      }

      public final String getName() {
         return this.name;
      }

      public final GtdContext getParent() {
         return this.parent;
      }

      /**
       * Folds the seven field hashes in the same order equals checks them, multiplying by 31 each
       * step and counting a null field as 0; int overflow simply wraps. Example: with only listId
       * = "a" set, the first six hashes are 0 and "a".hashCode() is 97, so the result is 97.
       */
      public int hashCode() {
         GtdContext parentValue = this.parent;
         int listIdHash = 0;
         int parentHash;
         if (parentValue == null) {
            parentHash = 0;
         } else {
            parentHash = parentValue.hashCode();
         }

         GtdContext contextValue = this.context;
         int contextHash;
         if (contextValue == null) {
            contextHash = 0;
         } else {
            contextHash = contextValue.hashCode();
         }

         String callerScreenValue = this.callerScreen;
         int callerScreenHash;
         if (callerScreenValue == null) {
            callerScreenHash = 0;
         } else {
            callerScreenHash = callerScreenValue.hashCode();
         }

         String nameValue = this.name;
         int nameHash;
         if (nameValue == null) {
            nameHash = 0;
         } else {
            nameHash = nameValue.hashCode();
         }

         Bundle bundleValue = this.bundle;
         int bundleHash;
         if (bundleValue == null) {
            bundleHash = 0;
         } else {
            bundleHash = bundleValue.hashCode();
         }

         Boolean favoriteValue = this.favorite;
         int favoriteHash;
         if (favoriteValue == null) {
            favoriteHash = 0;
         } else {
            favoriteHash = favoriteValue.hashCode();
         }

         String listIdValue = this.listId;
         if (listIdValue != null) {
            listIdHash = listIdValue.hashCode();
         }

         return (((((parentHash * 31 + contextHash) * 31 + callerScreenHash) * 31 + nameHash) * 31 + bundleHash) * 31 + favoriteHash) * 31 + listIdHash;
      }

      /**
       * context, favorite and listId are read by equals and hashCode, so changing them on an extra
       * held in a hash-based collection changes its hash.
       */
      public final void setContext(GtdContext context) {
         this.context = context;
      }

      public final void setFavorite(Boolean favorite) {
         this.favorite = favorite;
      }

      public final void setListId(String listId) {
         this.listId = listId;
      }

      /**
       * The label is Extra rather than the class name and favorite prints as isFavorite, so search
       * for those strings when matching log output.
       */
      public String toString() {
         GtdContext parentValue = this.parent;
         GtdContext contextValue = this.context;
         String callerScreenValue = this.callerScreen;
         String nameValue = this.name;
         Bundle bundleValue = this.bundle;
         Boolean favoriteValue = this.favorite;
         String listIdValue = this.listId;
         return "Extra(parent=" + parentValue + ", context=" + contextValue + ", callerScreen=" + callerScreenValue + ", name=" + nameValue + ", bundle=" + bundleValue + ", isFavorite=" + favoriteValue + ", listId=" + listIdValue + ")";
      }
   }
}
