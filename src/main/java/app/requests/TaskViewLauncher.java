/*
 * Packs a TaskViewExtra into a Bundle and hands it, with the activity, to Navigator.toTaskView.
 * navigate calls openTask directly, with no count or premium check. TaskViewExtra is a mutable
 * holder of task, nested bundle, favorite flag, open date and list id, and those five fields drive
 * its equals, hashCode and toString.
 */
package app.requests;

import android.os.Bundle;

import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.ui.MainActivity;

import launcher.Launcher;

import app.navigation.Navigator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Launcher for the task view screen. navigate forwards the extra unchanged, with no limit
 * check.
 */
public final class TaskViewLauncher extends Launcher<TaskViewLauncher.TaskViewExtra> {
    /**
     * The activity passed to Navigator on every open; it is set once in the constructor.
     */
    private final MainActivity activity;

    public TaskViewLauncher(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Uses the same keys as the edit launcher plus "extra:open_date". A field that is null
     * writes no key, and a null extra leaves only the view mode.
     */
    private void openTask(TaskViewExtra extra) {
        Bundle bundle = new Bundle();
        // View mode 1, where the two edit launchers write 0 under the same key.
        bundle.putInt("extra:viewMode", 1);
        if (extra != null) {
            if (extra.getTask() != null)
                bundle.putParcelable("obj", extra.getTask());

            if (extra.getBundle() != null)
                bundle.putBundle("extra:bundle", extra.getBundle());

            if (extra.isFavorite() != null)
                bundle.putBoolean("extra:is_favorite", extra.isFavorite().booleanValue());

            // openDate goes out as a long. Only a non-null value writes the key, so the receiver
            // never sees 0 in place of an absent date.
            if (extra.getOpenDate() != null)
                bundle.putLong("extra:open_date", extra.getOpenDate().longValue());

            if (extra.getListId() != null)
                bundle.putString("extra:save_indexes_id", extra.getListId());
        }
        Navigator.toTaskView(this.activity, bundle);
    }

    /**
     * All five fields are nullable and mutable through the setters, which cover every field except
     * bundle and isFavorite; those two are set only by a constructor.
     */
    public static final class TaskViewExtra {
        private Task task;
        private Bundle bundle;
        private Boolean isFavorite;
        private Long openDate;
        private String listId;

        public TaskViewExtra(Task task, Bundle bundle, Boolean isFavorite, Long openDate, String listId) {
            this.task = task;
            this.bundle = bundle;
            this.isFavorite = isFavorite;
            this.openDate = openDate;
            this.listId = listId;
        }

        /**
         * Only the task set; the other fields stay null, to be filled through the setters.
         */
        public TaskViewExtra(Task task) {
            this(task, null, null, null, null);
        }

        // Default-argument constructor: every bit set in i replaces the matching argument with null
        public TaskViewExtra(Task task, Bundle bundle, Boolean isFavorite, Long openDate, String listId,
                                 int i, DefaultConstructorMarker nullParam) {
            // For example, i = 24 (bits 8 and 16) nulls openDate and listId and keeps task, bundle
            // and isFavorite.
            this((i & 1) != 0 ? null : task, (i & 2) != 0 ? null : bundle, (i & 4) != 0 ? null : isFavorite,
                    (i & 8) != 0 ? null : openDate, (i & 16) != 0 ? null : listId);
        }

        public final Bundle getBundle() {
            return this.bundle;
        }

        public final String getListId() {
            return this.listId;
        }

        public final Long getOpenDate() {
            return this.openDate;
        }

        public final Task getTask() {
            return this.task;
        }

        public final Boolean isFavorite() {
            return this.isFavorite;
        }

        /**
         * Compares the five fields through Intrinsics.areEqual, where two nulls are equal; it
         * returns false at the first field that differs.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof TaskViewExtra)) {
                return false;
            }
            TaskViewExtra taskScheduleActivityExtra = (TaskViewExtra) other;
            if (!Intrinsics.areEqual(this.task, taskScheduleActivityExtra.task)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.bundle, taskScheduleActivityExtra.bundle)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.isFavorite, taskScheduleActivityExtra.isFavorite)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.openDate, taskScheduleActivityExtra.openDate)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.listId, taskScheduleActivityExtra.listId)) {
                return false;
            }
            return true;
        }

        public final void setListId(String listId) {
            this.listId = listId;
        }

        public final void setOpenDate(Long l) {
            this.openDate = l;
        }

        public final void setTask(Task task) {
            this.task = task;
        }

        /**
         * With only openDate = 7L set, task, bundle and isFavorite fold to 0, then (0 + 7) * 31 =
         * 217, and a null listId adds 0, giving 217.
         */
        @Override
        public int hashCode() {
            int result = (this.task == null ? 0 : this.task.hashCode()) * 31;
            result = (result + (this.bundle == null ? 0 : this.bundle.hashCode())) * 31;
            result = (result + (this.isFavorite == null ? 0 : this.isFavorite.hashCode())) * 31;
            result = (result + (this.openDate == null ? 0 : this.openDate.hashCode())) * 31;
            return result + (this.listId == null ? 0 : this.listId.hashCode());
        }

        /**
         * Prints the five fields in declaration order behind the shared "Extra(" prefix.
         */
        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Extra(task=");
            stringBuilder.append(this.task);
            stringBuilder.append(", bundle=");
            stringBuilder.append(this.bundle);
            stringBuilder.append(", isFavorite=");
            stringBuilder.append(this.isFavorite);
            stringBuilder.append(", openDate=");
            stringBuilder.append(this.openDate);
            stringBuilder.append(", listId=");
            stringBuilder.append(this.listId);
            stringBuilder.append(')');
            return stringBuilder.toString();
        }
    }

    /**
     * Forwards to openTask on every call. A null data opens the view screen with only view mode 1.
     */
    @Override
    public void navigate(TaskViewExtra data) {
        openTask(data);
    }

}
