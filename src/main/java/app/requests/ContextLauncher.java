/*
 * Opens the context edit screen in view mode 2, but only after a quota check. open counts stored
 * contexts through the repository and, when the user lacks premium and the count has reached the
 * limit of 5, shows a restriction dialog instead of navigating. launchScreen turns an optional
 * ContextExtra into a Bundle, writing each non-null value under its key and merging the caller's
 * Bundle into the top level. ContextExtra is a mutable value holder whose equals, hashCode and
 * toString span all six fields.
 */
package app.requests;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.inapp.BillingDataSource;
import com.cyvarix.gtd.ui.MainActivity;
import app.dialog.RestrictionDialog;
import launcher.Launcher;
import app.navigation.Navigator;
import app.repository.ContextRepository;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ContextLauncher extends Launcher<ContextLauncher.ContextExtra> {
   /**
    * Hosts the navigation and supplies the fragment manager and string resources for the
    * restriction dialog.
    */
   private final MainActivity activity;
   /**
    * Set once to 5 in the constructor; open compares the stored count against it with >=.
    */
   private final int limit;
   private final ContextRepository repo;

   public ContextLauncher(MainActivity activity, ContextRepository repo) {
      super();
      this.activity = activity;
      this.repo = repo;
      this.limit = 5;
   }

   private final void launchScreen(ContextLauncher.ContextExtra extra) {
      Bundle bundle = new Bundle();
      // Written first, so an extra:viewMode key inside the caller's Bundle, merged by putAll
      // below, replaces it.
      bundle.putInt("extra:viewMode", 2);
      if (extra != null) {
         Boolean startedForResult = extra.getStartedForResult();
         if (startedForResult != null) {
            bundle.putBoolean("started:result", startedForResult);
         }

         GtdContext parent = extra.getParent();
         if (parent != null) {
            bundle.putParcelable("obj:parent", parent);
         }

         String callerScreen = extra.getCallerScreen();
         if (callerScreen != null) {
            bundle.putString("CALLER:SCREEN", callerScreen);
         }

         String name = extra.getName();
         if (name != null) {
            bundle.putString("obj:name", name);
         }

         Bundle extraBundle = extra.getBundle();
         if (extraBundle != null) {
            // putAll copies every key of the caller's Bundle and overwrites keys already set, so
            // it can replace started:result, obj:parent, CALLER:SCREEN, obj:name or the view mode;
            // only extra:is_favorite, written after it, takes precedence over a merged value.
            bundle.putAll(extraBundle);
         }

         Boolean favorite = extra.getFavorite();
         if (favorite != null) {
            bundle.putBoolean("extra:is_favorite", favorite);
         }
      }

      // Reached for a null extra too, giving a Bundle that holds only the view mode.
      Navigator.toContextEdit(this.activity, bundle);
   }

   /**
    * Shows RestrictionDialog with two context string resources and the context-limit image; when
    * open takes this path, no screen is opened.
    */
   private final void showRestrictionDialog() {
      RestrictionDialog.Companion dialogCompanion = RestrictionDialog.Companion;
      FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
      String firstText = this.activity.getString(R.string.restriction_context_text_1);
      String secondText = this.activity.getString(R.string.restriction_context_text_2);
      dialogCompanion.show(fragmentManager, firstText, secondText, R.drawable.limit_context);
   }

   /**
    * Chooses between the dialog and the screen; extra is only passed through and plays no part in
    * the check.
    */
   public void open(ContextLauncher.ContextExtra extra) {
      // Without premium, the number of contexts is limited.
      boolean restricted;
      // The labeled block assigns restricted exactly once: break check skips the false assignment
      // when the limit is hit, and every other path falls through to it.
      check: {
         // The count is read before the premium test, so the repository is queried on every call,
         // with or without premium.
         int count = this.repo.countContexts();
         if (!BillingDataSource.INSTANCE.hasPremium()) {
            int max = this.limit;
            // Example: with 5 stored contexts and no premium, 5 >= 5 sets restricted and the
            // dialog shows; with 4 stored contexts the test fails and the screen opens. With
            // premium the count is never compared.
            if (count >= max) {
               restricted = true;
               break check;
            }
         }

         restricted = false;
      }

      if (restricted) {
         this.showRestrictionDialog();
      } else {
         this.launchScreen(extra);
      }

   }

   /**
    * Optional arguments for the context screen. Unlike ContextEditExtra it carries
    * startedForResult and has no context or listId; callerScreen and bundle have no setter and can
    * be set only through a constructor.
    */
   public static final class ContextExtra {
      private Bundle bundle;
      private String callerScreen;
      private Boolean favorite;
      private String name;
      private GtdContext parent;
      private Boolean startedForResult;

      public ContextExtra(GtdContext parent, String callerScreen, Bundle bundle, Boolean startedForResult, String name, Boolean favorite) {
         this.parent = parent;
         this.callerScreen = callerScreen;
         this.bundle = bundle;
         this.startedForResult = startedForResult;
         this.name = name;
         this.favorite = favorite;
      }

      /**
       * Every field left null, to be filled through the setters.
       */
      public ContextExtra() {
         this(null, null, null, null, null, null);
      }

      // Default-argument constructor: each set bit of mask replaces that argument with null.
      public ContextExtra(GtdContext parent, String callerScreen, Bundle bundle, Boolean startedForResult, String name, Boolean favorite, int mask, DefaultConstructorMarker marker) {
         // Example: mask 12 sets bits 4 and 8, so bundle and startedForResult become null and the
         // other four arguments are kept.
         this((mask & 1) != 0 ? null : parent, (mask & 2) != 0 ? null : callerScreen, (mask & 4) != 0 ? null : bundle,
               (mask & 8) != 0 ? null : startedForResult, (mask & 16) != 0 ? null : name, (mask & 32) != 0 ? null : favorite);
      }

      /**
       * Two extras are equal only when all six fields match through Intrinsics.areEqual, compared in declaration
       * order.
       */
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof ContextLauncher.ContextExtra)) {
            return false;
         } else {
            ContextLauncher.ContextExtra that = (ContextLauncher.ContextExtra)other;
            // A null field equals only a null field; otherwise the first operand's equals decides,
            // and the first mismatch returns without checking the remaining fields.
            if (!Intrinsics.areEqual(this.parent, that.parent)) {
               return false;
            } else if (!Intrinsics.areEqual(this.callerScreen, that.callerScreen)) {
               return false;
            } else if (!Intrinsics.areEqual(this.bundle, that.bundle)) {
               return false;
            } else if (!Intrinsics.areEqual(this.startedForResult, that.startedForResult)) {
               return false;
            } else if (!Intrinsics.areEqual(this.name, that.name)) {
               return false;
            } else {
               return Intrinsics.areEqual(this.favorite, that.favorite);
            }
         }
      }

      public final Bundle getBundle() {
         return this.bundle;
      }

      public final String getCallerScreen() {
         return this.callerScreen;
      }

      public final Boolean getFavorite() {
         return this.favorite;
      }

      public final String getName() {
         return this.name;
      }

      public final GtdContext getParent() {
         return this.parent;
      }

      public final Boolean getStartedForResult() {
         return this.startedForResult;
      }

      /**
       * Combines the six field hashes in the order equals checks them, multiplying by 31 each
       * step, with null as 0 and overflow wrapping. Example: with only favorite = Boolean.TRUE
       * set, every earlier term is 0 and Boolean.TRUE.hashCode() is 1231, which is added last, so
       * the result is 1231.
       */
      public int hashCode() {
         GtdContext parentValue = this.parent;
         int favoriteHash = 0;
         int parentHash;
         if (parentValue == null) {
            parentHash = 0;
         } else {
            parentHash = parentValue.hashCode();
         }

         String callerScreenValue = this.callerScreen;
         int callerScreenHash;
         if (callerScreenValue == null) {
            callerScreenHash = 0;
         } else {
            callerScreenHash = callerScreenValue.hashCode();
         }

         Bundle bundleValue = this.bundle;
         int bundleHash;
         if (bundleValue == null) {
            bundleHash = 0;
         } else {
            bundleHash = bundleValue.hashCode();
         }

         Boolean startedForResultValue = this.startedForResult;
         int startedForResultHash;
         if (startedForResultValue == null) {
            startedForResultHash = 0;
         } else {
            startedForResultHash = startedForResultValue.hashCode();
         }

         String nameValue = this.name;
         int nameHash;
         if (nameValue == null) {
            nameHash = 0;
         } else {
            nameHash = nameValue.hashCode();
         }

         Boolean favoriteValue = this.favorite;
         if (favoriteValue != null) {
            favoriteHash = favoriteValue.hashCode();
         }

         return ((((parentHash * 31 + callerScreenHash) * 31 + bundleHash) * 31 + startedForResultHash) * 31 + nameHash) * 31 + favoriteHash;
      }

      /**
       * favorite, name, parent and startedForResult are read by equals and hashCode, so setting
       * them changes how the extra compares and hashes.
       */
      public final void setFavorite(Boolean favorite) {
         this.favorite = favorite;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final void setParent(GtdContext parent) {
         this.parent = parent;
      }

      public final void setStartedForResult(Boolean startedForResult) {
         this.startedForResult = startedForResult;
      }

      /**
       * Prints with the label Extra, like the other extras, and favorite as isFavorite, so a log
       * line alone does not show which extra type produced it.
       */
      public String toString() {
         GtdContext parentValue = this.parent;
         String callerScreenValue = this.callerScreen;
         Bundle bundleValue = this.bundle;
         Boolean startedForResultValue = this.startedForResult;
         String nameValue = this.name;
         Boolean favoriteValue = this.favorite;
         return "Extra(parent=" + parentValue + ", callerScreen=" + callerScreenValue + ", bundle=" + bundleValue + ", startedForResult=" + startedForResultValue + ", name=" + nameValue + ", isFavorite=" + favoriteValue + ")";
      }
   }
}
