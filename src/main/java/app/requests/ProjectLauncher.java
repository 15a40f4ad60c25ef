/*
 * Opens the project edit screen in view mode 2, with a premium quota of 10 on extras that are not
 * folders. open lets any extra whose folder flag is TRUE straight through; otherwise it asks
 * ProjectService for a count and shows a restriction dialog when there is no premium and the count
 * has reached the limit. launchScreen converts an optional ProjectExtra into a Bundle, one key per
 * non-null field, and merges the caller's Bundle part way through, so later keys take precedence
 * over it. ProjectExtra is a mutable thirteen-field holder with value-based equals and hashCode.
 */
package app.requests;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.inapp.BillingDataSource;
import com.cyvarix.gtd.ui.MainActivity;
import app.dialog.RestrictionDialog;
import launcher.Launcher;
import app.navigation.Navigator;
import app.repository.ProjectService;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ProjectLauncher extends Launcher<ProjectLauncher.ProjectExtra> {
   /**
    * Hosts the navigation and supplies the fragment manager and strings for the restriction
    * dialog.
    */
   private final MainActivity activity;
   private final int limit;
   private final ProjectService projectRepo;

   public ProjectLauncher(MainActivity activity, ProjectService projectRepo) {
      super();
      this.activity = activity;
      this.projectRepo = projectRepo;
      // Fixed at 10 and applied only when the extra is not a folder; ContextLauncher uses 5.
      this.limit = 10;
   }

   private final void launchScreen(ProjectLauncher.ProjectExtra extra) {
      Bundle bundle = new Bundle();
      // Written first, so an extra:viewMode key in the caller's Bundle, merged later with putAll,
      // replaces it.
      bundle.putInt("extra:viewMode", 2);
      if (extra != null) {
         Number dueDate = extra.getDueDate();
         if (dueDate != null) {
            // Both dates are Long fields read back as Number and stored with longValue; a missing
            // date leaves its key out rather than writing 0.
            bundle.putLong("extra:due_date", dueDate.longValue());
         }

         Number startDate = extra.getStartDate();
         if (startDate != null) {
            bundle.putLong("extra:start_date", startDate.longValue());
         }

         Boolean startedForResult = extra.getStartedForResult();
         if (startedForResult != null) {
            // startedForResult uses the same started:result key as ContextLauncher.
            bundle.putBoolean("started:result", startedForResult);
         }

         GtdProject parent = extra.getParent();
         if (parent != null) {
            // The parent here is a GtdProject under obj:parent, the key ContextLauncher uses for a
            // GtdContext parent; a context for a project goes under obj:parent:context instead.
            bundle.putParcelable("obj:parent", parent);
         }

         Boolean folder = extra.getFolder();
         if (folder != null) {
            bundle.putBoolean("project:is_folder", folder);
         }

         GtdContext context = extra.getContext();
         if (context != null) {
            bundle.putParcelable("obj:parent:context", context);
         }

         String callerScreen = extra.getCallerScreen();
         if (callerScreen != null) {
            bundle.putString("CALLER:SCREEN", callerScreen);
         }

         String name = extra.getName();
         if (name != null) {
            bundle.putString("obj:name", name);
         }

         String memo = extra.getMemo();
         if (memo != null) {
            bundle.putString("obj:memo", memo);
         }

         Bundle extraBundle = extra.getBundle();
         if (extraBundle != null) {
            // putAll overwrites matching keys, so the caller's Bundle can replace the view mode,
            // both dates, started:result, obj:parent, project:is_folder, obj:parent:context,
            // CALLER:SCREEN, obj:name and obj:memo, while extra:is_favorite, obj:is_complete and
            // obj:is_modified, written after it, take precedence.
            bundle.putAll(extraBundle);
         }

         Boolean favorite = extra.getFavorite();
         if (favorite != null) {
            bundle.putBoolean("extra:is_favorite", favorite);
         }

         Boolean complete = extra.getComplete();
         if (complete != null) {
            bundle.putBoolean("obj:is_complete", complete);
         }

         Boolean modified = extra.getModified();
         if (modified != null) {
            bundle.putBoolean("obj:is_modified", modified);
         }
      }

      // Reached for a null extra too, giving a Bundle with only the view mode.
      Navigator.toProjectEdit(this.activity, bundle);
   }

   /**
    * Shows RestrictionDialog with two string resources and the project-limit image; when open
    * takes this path, no screen is opened.
    */
   private final void showRestrictionDialog() {
      RestrictionDialog.Companion dialogCompanion = RestrictionDialog.Companion;
      FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
      String firstText = this.activity.getString(R.string.restriction_project_text_1);
      String secondText = this.activity.getString(R.string.restriction_context_text_2);
      dialogCompanion.show(fragmentManager, firstText, secondText, R.drawable.limit_project);
   }

   /**
    * A null extra cannot be a folder, so it goes through the quota check.
    */
   public void open(ProjectLauncher.ProjectExtra extra) {
      // Folders are not limited; other projects are limited without premium.
      if (extra != null && Boolean.TRUE.equals(extra.getFolder())) {
         this.launchScreen(extra);
      } else {
         // Only this branch counts, so folder launches never query the service; the count is read
         // before the premium test and runs on every non-folder call.
         int projectsCount = this.projectRepo.countProjects(false);
         // Example: without premium, 9 counted projects passes 9 < 10 and opens the screen, while
         // 10 fails and falls through to the dialog. With premium the count does not matter. This
         // is the negation of ContextLauncher's restricted test, written as an early return.
         if (BillingDataSource.INSTANCE.hasPremium() || projectsCount < this.limit) {
            this.launchScreen(extra);
            return;
         }

         this.showRestrictionDialog();
      }

   }

   /**
    * Optional arguments for the project screen; every field can be changed after construction
    * except bundle, which has no setter.
    */
   public static final class ProjectExtra {
      private Bundle bundle;
      private String callerScreen;
      private Boolean complete;
      private GtdContext context;
      private Long dueDate;
      private Boolean favorite;
      private Boolean folder;
      private String memo;
      private Boolean modified;
      private String name;
      private GtdProject parent;
      private Long startDate;
      private Boolean startedForResult;

      /**
       * The parameter order differs from both the field declaration order and the key order in
       * launchScreen; dueDate and startDate are adjacent Long parameters, so swapping them
       * compiles without error.
       */
      public ProjectExtra(Long dueDate, Long startDate, GtdProject parent, Boolean folder, GtdContext context, String callerScreen, Bundle bundle, Boolean startedForResult, String name, String memo, Boolean favorite, Boolean complete, Boolean modified) {
         this.dueDate = dueDate;
         this.startDate = startDate;
         this.parent = parent;
         this.folder = folder;
         this.context = context;
         this.callerScreen = callerScreen;
         this.bundle = bundle;
         this.startedForResult = startedForResult;
         this.name = name;
         this.memo = memo;
         this.favorite = favorite;
         this.complete = complete;
         this.modified = modified;
      }

      /**
       * Every field left null, to be filled through the setters.
       */
      public ProjectExtra() {
         this(null, null, null, null, null, null, null, null, null, null, null, null, null);
      }

      // Default-argument constructor: each set bit of mask replaces that argument with null.
      public ProjectExtra(Long dueDate, Long startDate, GtdProject parent, Boolean folder, GtdContext context, String callerScreen, Bundle bundle, Boolean startedForResult, String name, String memo, Boolean favorite, Boolean complete, Boolean modified, int mask, DefaultConstructorMarker marker) {
         // Bits run from 1 for dueDate to 4096 for modified, in constructor-parameter order. The
         // last test uses == 0 with the branches swapped, but it still makes modified null when
         // bit 4096 is set. Example: mask 3 drops both dates.
         this((mask & 1) != 0 ? null : dueDate, (mask & 2) != 0 ? null : startDate, (mask & 4) != 0 ? null : parent,
               (mask & 8) != 0 ? null : folder, (mask & 16) != 0 ? null : context, (mask & 32) != 0 ? null : callerScreen,
               (mask & 64) != 0 ? null : bundle, (mask & 128) != 0 ? null : startedForResult, (mask & 256) != 0 ? null : name,
               (mask & 512) != 0 ? null : memo, (mask & 1024) != 0 ? null : favorite, (mask & 2048) != 0 ? null : complete,
               (mask & 4096) == 0 ? modified : null);
      }

      /**
       * Equality requires all thirteen fields to match through Intrinsics.areEqual, checked in declaration
       * order.
       */
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof ProjectLauncher.ProjectExtra)) {
            return false;
         } else {
            ProjectLauncher.ProjectExtra that = (ProjectLauncher.ProjectExtra)other;
            // The dates are compared through Long.equals, so equal values held in two distinct
            // Long objects still match.
            if (!Intrinsics.areEqual(this.dueDate, that.dueDate)) {
               return false;
            } else if (!Intrinsics.areEqual(this.startDate, that.startDate)) {
               return false;
            } else if (!Intrinsics.areEqual(this.parent, that.parent)) {
               return false;
            } else if (!Intrinsics.areEqual(this.folder, that.folder)) {
               return false;
            } else if (!Intrinsics.areEqual(this.context, that.context)) {
               return false;
            } else if (!Intrinsics.areEqual(this.callerScreen, that.callerScreen)) {
               return false;
            } else if (!Intrinsics.areEqual(this.bundle, that.bundle)) {
               return false;
            } else if (!Intrinsics.areEqual(this.startedForResult, that.startedForResult)) {
               return false;
            } else if (!Intrinsics.areEqual(this.name, that.name)) {
               return false;
            } else if (!Intrinsics.areEqual(this.memo, that.memo)) {
               return false;
            } else if (!Intrinsics.areEqual(this.favorite, that.favorite)) {
               return false;
            } else if (!Intrinsics.areEqual(this.complete, that.complete)) {
               return false;
            } else {
               return Intrinsics.areEqual(this.modified, that.modified);
            }
         }
      }

      public final Bundle getBundle() {
         return this.bundle;
      }

      public final String getCallerScreen() {
         return this.callerScreen;
      }

      public final Boolean getComplete() {
         return this.complete;
      }

      public final GtdContext getContext() {
         return this.context;
      }

      public final Long getDueDate() {
         return this.dueDate;
      }

      public final Boolean getFavorite() {
         return this.favorite;
      }

      public final Boolean getFolder() {
         return this.folder;
      }

      public final String getMemo() {
         return this.memo;
      }

      public final Boolean getModified() {
         return this.modified;
      }

      public final String getName() {
         return this.name;
      }

      public final GtdProject getParent() {
         return this.parent;
      }

      public final Long getStartDate() {
         return this.startDate;
      }

      public final Boolean getStartedForResult() {
         return this.startedForResult;
      }

      /**
       * Combines the thirteen field hashes in constructor-parameter order, multiplying by 31 each
       * step and counting null as 0; dueDate's hash is multiplied by 31 twelve times, so the sum
       * can overflow, and it wraps. Example: with only complete = Boolean.TRUE set, 1231 is
       * multiplied once by 31 and modified adds 0, giving 38161.
       */
      public int hashCode() {
         Long dueDateValue = this.dueDate;
         int modifiedHash = 0;
         int dueDateHash;
         if (dueDateValue == null) {
            dueDateHash = 0;
         } else {
            // Long.hashCode folds the high and low 32 bits together, so a date of 1 hashes to 1.
            dueDateHash = dueDateValue.hashCode();
         }

         Long startDateValue = this.startDate;
         int startDateHash;
         if (startDateValue == null) {
            startDateHash = 0;
         } else {
            startDateHash = startDateValue.hashCode();
         }

         GtdProject parentValue = this.parent;
         int parentHash;
         if (parentValue == null) {
            parentHash = 0;
         } else {
            parentHash = parentValue.hashCode();
         }

         Boolean folderValue = this.folder;
         int folderHash;
         if (folderValue == null) {
            folderHash = 0;
         } else {
            folderHash = folderValue.hashCode();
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

         String memoValue = this.memo;
         int memoHash;
         if (memoValue == null) {
            memoHash = 0;
         } else {
            memoHash = memoValue.hashCode();
         }

         Boolean favoriteValue = this.favorite;
         int favoriteHash;
         if (favoriteValue == null) {
            favoriteHash = 0;
         } else {
            favoriteHash = favoriteValue.hashCode();
         }

         Boolean completeValue = this.complete;
         int completeHash;
         if (completeValue == null) {
            completeHash = 0;
         } else {
            completeHash = completeValue.hashCode();
         }

         Boolean modifiedValue = this.modified;
         if (modifiedValue != null) {
            modifiedHash = modifiedValue.hashCode();
         }

         return (((((((((((dueDateHash * 31 + startDateHash) * 31 + parentHash) * 31 + folderHash) * 31 + contextHash) * 31 + callerScreenHash) * 31 + bundleHash) * 31 + startedForResultHash) * 31 + nameHash) * 31 + memoHash) * 31 + favoriteHash) * 31 + completeHash) * 31 + modifiedHash;
      }

      /**
       * Every field but bundle has a setter, and each field set this way is read by equals and
       * hashCode, so change an extra before it is used as a key or compared.
       */
      public final void setCallerScreen(String callerScreen) {
         this.callerScreen = callerScreen;
      }

      public final void setComplete(Boolean complete) {
         this.complete = complete;
      }

      public final void setContext(GtdContext context) {
         this.context = context;
      }

      public final void setDueDate(Long dueDate) {
         this.dueDate = dueDate;
      }

      public final void setFavorite(Boolean favorite) {
         this.favorite = favorite;
      }

      public final void setFolder(Boolean folder) {
         this.folder = folder;
      }

      public final void setMemo(String memo) {
         this.memo = memo;
      }

      /**
       * Uses the label Extra, like the other extras; the boolean flags print with an is prefix
       * (isFolder, isFavorite, isComplete, isModified), but startedForResult does not.
       */
      public String toString() {
         Long dueDateValue = this.dueDate;
         Long startDateValue = this.startDate;
         GtdProject parentValue = this.parent;
         Boolean folderValue = this.folder;
         GtdContext contextValue = this.context;
         String callerScreenValue = this.callerScreen;
         Bundle bundleValue = this.bundle;
         Boolean startedForResultValue = this.startedForResult;
         String nameValue = this.name;
         String memoValue = this.memo;
         Boolean favoriteValue = this.favorite;
         Boolean completeValue = this.complete;
         Boolean modifiedValue = this.modified;
         return "Extra(dueDate=" + dueDateValue + ", startDate=" + startDateValue + ", parent=" + parentValue + ", isFolder=" + folderValue + ", context=" + contextValue + ", callerScreen=" + callerScreenValue + ", bundle=" + bundleValue + ", startedForResult=" + startedForResultValue + ", name=" + nameValue + ", memo=" + memoValue + ", isFavorite=" + favoriteValue + ", isComplete=" + completeValue + ", isModified=" + modifiedValue + ")";
      }

      public final void setModified(Boolean modified) {
         this.modified = modified;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final void setParent(GtdProject parent) {
         this.parent = parent;
      }

      public final void setStartDate(Long startDate) {
         this.startDate = startDate;
      }

      public final void setStartedForResult(Boolean startedForResult) {
         this.startedForResult = startedForResult;
      }
   }
}
