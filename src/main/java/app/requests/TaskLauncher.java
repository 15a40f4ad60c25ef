/*
 * Gates the task edit screen behind a count limit. navigate asks TaskRepository for the stored
 * task count and, unless BillingDataSource reports premium, shows a RestrictionDialog once that
 * count reaches the limit; otherwise openTask builds the bundle and calls Navigator.toTaskEdit.
 * The limit comes from AppSettings.getItemLimit: it is read once in the constructor for the check
 * and read again when the dialog text is formatted. TaskNavExtra carries optional dates, project,
 * context, caller screen, memo, nested bundle and favorite flag, and each is written to the bundle
 * only when non-null.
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

import app.repository.TaskRepository;

import app.settings.AppSettings;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Unlike the other launchers here, it holds settings and repository references and can decline to
 * open the screen.
 */
public final class TaskLauncher extends Launcher<TaskLauncher.TaskNavExtra> {
    private final MainActivity activity;
    private final AppSettings appStorage;
    private final TaskRepository taskRepo;
    /**
     * A snapshot taken at construction. If the settings value changes later, the check in navigate
     * still uses this value until a new launcher is built.
     */
    private final int taskLimit;

    public TaskLauncher(MainActivity mainActivity, AppSettings appStorage, TaskRepository taskRepo) {
        this.activity = mainActivity;
        this.appStorage = appStorage;
        this.taskRepo = taskRepo;
        this.taskLimit = appStorage.getItemLimit();
    }

    /**
     * Shows the restriction dialog on the activity's support FragmentManager, with two message
     * strings and the limit_task drawable. The first message is formatted with the limit as a
     * string argument. This method opens no screen.
     */
    private void showTaskLimitDialog() {
        RestrictionDialog.Companion companion = RestrictionDialog.Companion;
        FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
        String string = this.activity.getString(R.string.restriction_task_text_1, String.valueOf(this.appStorage.getItemLimit()));
        String string2 = this.activity.getString(R.string.restriction_task_text_2);
        companion.show(supportFragmentManager, string, string2, R.drawable.limit_task);
    }

    /**
     * Writes view mode 2, where the other launchers write 0 or 1 under "extra:viewMode". A null
     * extra sends only that key.
     */
    private void openTask(TaskNavExtra extra) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra:viewMode", 2);
        if (extra != null) {
            // The dates travel as long values. A null Long writes no key, so the receiver sees no
            // date rather than 0.
            if (extra.getDueDate() != null) {
                bundle.putLong("extra:due_date", extra.getDueDate().longValue());
            }
            if (extra.getStartDate() != null) {
                bundle.putLong("extra:start_date", extra.getStartDate().longValue());
            }
            // putBoolean takes a primitive, so the Boolean from getStartedForResult is
            // auto-unboxed; the null check keeps that from throwing.
            if (extra.getStartedForResult() != null) {
                bundle.putBoolean("started:result", extra.getStartedForResult());
            }
            // The task's project is sent as "obj:parent", the same key ProjectEditLauncher uses for a
            // project's parent. The context goes under "obj:parent:context".
            if (extra.getGtdProject() != null) {
                bundle.putParcelable("obj:parent", extra.getGtdProject());
            }
            if (extra.getContext() != null) {
                bundle.putParcelable("obj:parent:context", extra.getContext());
            }
            // callerScreen is forwarded under "CALLER:SCREEN" only by this launcher.
            if (extra.getCallerScreen() != null) {
                bundle.putString("CALLER:SCREEN", extra.getCallerScreen());
            }
            if (extra.getMemo() != null) {
                bundle.putString("obj:memo", extra.getMemo());
            }
            if (extra.getBundle() != null) {
                bundle.putBundle("extra:bundle", extra.getBundle());
            }
            if (extra.isFavorite() != null) {
                bundle.putBoolean("extra:is_favorite", extra.isFavorite().booleanValue());
            }
        }
        Navigator.toTaskEdit(activity, bundle);
    }

    /**
     * Holds nine nullable fields. startDate has no setter, so it can be set only through a
     * constructor; every other field can also be replaced later.
     */
    public static final class TaskNavExtra {
        private Long dueDate;
        private Long startDate;
        private Boolean startedForResult;
        private GtdProject gtdProject;
        private GtdContext context;
        private String callerScreen;
        private Bundle bundle;
        private String memo;
        private Boolean isFavorite;

        public TaskNavExtra(Long dueDate, Long startDate, Boolean startedForResult, GtdProject gtdProject,
                            GtdContext context, String callerScreen, Bundle bundle, String memo, Boolean isFavorite) {
            this.dueDate = dueDate;
            this.startDate = startDate;
            this.startedForResult = startedForResult;
            this.gtdProject = gtdProject;
            this.context = context;
            this.callerScreen = callerScreen;
            this.bundle = bundle;
            this.memo = memo;
            this.isFavorite = isFavorite;
        }

        /**
         * Every field left null, to be filled through the setters.
         */
        public TaskNavExtra() {
            this(null, null, null, null, null, null, null, null, null);
        }

        // Default-argument constructor: every bit set in i replaces the matching argument with null
        public TaskNavExtra(Long dueDate, Long startDate, Boolean startedForResult, GtdProject gtdProject,
                            GtdContext context, String callerScreen, Bundle bundle, String memo, Boolean isFavorite, int i, DefaultConstructorMarker nullParam) {
            // For example, i = 3 (bits 1 and 2) nulls dueDate and startDate. Bit 256 is the
            // highest one used, for isFavorite.
            this((i & 1) != 0 ? null : dueDate, (i & 2) != 0 ? null : startDate, (i & 4) != 0 ? null : startedForResult,
                    (i & 8) != 0 ? null : gtdProject, (i & 16) != 0 ? null : context, (i & 32) != 0 ? null : callerScreen,
                    (i & 64) != 0 ? null : bundle, (i & 128) != 0 ? null : memo, (i & 256) != 0 ? null : isFavorite);
        }

        public final Bundle getBundle() {
            return this.bundle;
        }

        public final String getCallerScreen() {
            return this.callerScreen;
        }

        public final GtdContext getContext() {
            return this.context;
        }

        public final Long getDueDate() {
            return this.dueDate;
        }

        public final GtdProject getGtdProject() {
            return this.gtdProject;
        }

        /**
         * Compares all nine fields in declaration order through Intrinsics.areEqual, where null
         * equals only null; the first difference returns false.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof TaskNavExtra)) {
                return false;
            }
            TaskNavExtra taskNavExtra = (TaskNavExtra) other;
            if (!Intrinsics.areEqual(dueDate, taskNavExtra.dueDate)) {
                return false;
            }
            if (!Intrinsics.areEqual(startDate, taskNavExtra.startDate)) {
                return false;
            }
            if (!Intrinsics.areEqual(startedForResult, taskNavExtra.startedForResult)) {
                return false;
            }
            if (!Intrinsics.areEqual(gtdProject, taskNavExtra.gtdProject)) {
                return false;
            }
            if (!Intrinsics.areEqual(context, taskNavExtra.context)) {
                return false;
            }
            if (!Intrinsics.areEqual(callerScreen, taskNavExtra.callerScreen)) {
                return false;
            }
            if (!Intrinsics.areEqual(bundle, taskNavExtra.bundle)) {
                return false;
            }
            if (!Intrinsics.areEqual(memo, taskNavExtra.memo)) {
                return false;
            }
            if (!Intrinsics.areEqual(isFavorite, taskNavExtra.isFavorite)) {
                return false;
            }
            return true;
        }

        public final String getMemo() {
            return this.memo;
        }

        public final Long getStartDate() {
            return this.startDate;
        }

        public final Boolean getStartedForResult() {
            return this.startedForResult;
        }

        /**
         * Same 31-multiplier fold over the nine fields as equals uses, with null as 0; the
         * arithmetic wraps on int overflow. With only isFavorite = false set, every earlier step
         * stays 0, so the result is Boolean.FALSE.hashCode(), which is 1237.
         */
        @Override
        public int hashCode() {
            int result = (dueDate == null ? 0 : dueDate.hashCode()) * 31;
            result = (result + (startDate == null ? 0 : startDate.hashCode())) * 31;
            result = (result + (startedForResult == null ? 0 : startedForResult.hashCode())) * 31;
            result = (result + (gtdProject == null ? 0 : gtdProject.hashCode())) * 31;
            result = (result + (context == null ? 0 : context.hashCode())) * 31;
            result = (result + (callerScreen == null ? 0 : callerScreen.hashCode())) * 31;
            result = (result + (bundle == null ? 0 : bundle.hashCode())) * 31;
            result = (result + (memo == null ? 0 : memo.hashCode())) * 31;
            return result + (isFavorite == null ? 0 : isFavorite.hashCode());
        }

        public final Boolean isFavorite() {
            return this.isFavorite;
        }

        public final void setBundle(Bundle bundle2) {
            this.bundle = bundle2;
        }

        public final void setCallerScreen(String str) {
            this.callerScreen = str;
        }

        public final void setContext(GtdContext contexts) {
            this.context = contexts;
        }

        public final void setDueDate(Long l) {
            this.dueDate = l;
        }

        public final void setFavorite(Boolean bool) {
            this.isFavorite = bool;
        }

        public final void setGtdProject(GtdProject project) {
            this.gtdProject = project;
        }

        public final void setMemo(String str) {
            this.memo = str;
        }

        public final void setStartedForResult(Boolean bool) {
            this.startedForResult = bool;
        }

        /**
         * Prints every field in declaration order behind the shared "Extra(" prefix.
         */
        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Extra(dueDate=");
            stringBuilder.append(this.dueDate);
            stringBuilder.append(", startDate=");
            stringBuilder.append(this.startDate);
            stringBuilder.append(", startedForResult=");
            stringBuilder.append(this.startedForResult);
            stringBuilder.append(", gtdProject=");
            stringBuilder.append(this.gtdProject);
            stringBuilder.append(", context=");
            stringBuilder.append(this.context);
            stringBuilder.append(", callerScreen=");
            stringBuilder.append(this.callerScreen);
            stringBuilder.append(", bundle=");
            stringBuilder.append(this.bundle);
            stringBuilder.append(", memo=");
            stringBuilder.append(this.memo);
            stringBuilder.append(", isFavorite=");
            stringBuilder.append(this.isFavorite);
            stringBuilder.append(')');
            return stringBuilder.toString();
        }
    }

    @Override
    public void navigate(TaskNavExtra data) {
        // The count is fetched on every call, before the premium check, so the repository is
        // queried for premium users too.
        int tasksCountDb = this.taskRepo.countTasks();
        // Without premium, creating a task past the limit shows the restriction dialog instead
        if (!BillingDataSource.INSTANCE.hasPremium() && tasksCountDb >= this.taskLimit) {
            // Reached when count >= limit: with a limit of 10, a count of 10 shows the dialog and
            // a count of 9 opens the screen. The return skips openTask, so data is not used.
            showTaskLimitDialog();
            return;
        }
        // Reached with premium, or while the count is below the limit. A null data still opens the
        // screen with view mode 2 only.
        openTask(data);
    }

}
