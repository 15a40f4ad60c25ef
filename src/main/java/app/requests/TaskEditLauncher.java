/*
 * Packs a TaskEditExtra into a Bundle and passes it, with the activity, to Navigator.toTaskEdit.
 * openTask writes view mode 0 first, then one key for each non-null field among task, nested
 * bundle, favorite flag and list id. TaskEditExtra is a mutable holder whose four fields also
 * drive its equals, hashCode and toString.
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
 * Launcher for the task edit screen. navigate forwards the extra unchanged, with no limit check.
 */
public final class TaskEditLauncher extends Launcher<TaskEditLauncher.TaskEditExtra> {
    private final MainActivity activity;

    public TaskEditLauncher(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Creates a new Bundle on each call, and a null extra leaves only the view mode. The keys
     * match ProjectEditLauncher's, with the task under "obj" where that launcher puts the project.
     */
    private void openTask(TaskEditExtra extra) {
        final Bundle bundle = new Bundle();
        bundle.putInt("extra:viewMode", 0);
        if (extra != null) {
            if (extra.getTask() != null)
                bundle.putParcelable("obj", extra.getTask());

            if (extra.getBundle() != null)
                bundle.putBundle("extra:bundle", extra.getBundle());

            // Unboxed only after the null check, so a null favorite flag writes no key rather than
            // false.
            if (extra.isFavorite() != null)
                bundle.putBoolean("extra:is_favorite", extra.isFavorite().booleanValue());

            if (extra.getListId() != null)
                bundle.putString("extra:save_indexes_id", extra.getListId());
        }
        Navigator.toTaskEdit(this.activity, bundle);
    }

    /**
     * All four fields are nullable and changeable through the setters. Because equals and hashCode
     * read them, an extra changed after being hashed no longer matches its stored hash.
     */
    public static final class TaskEditExtra {
        private Task task;
        private Bundle bundle;
        private Boolean isFavorite;
        private String listId;

        public TaskEditExtra(Task task, Bundle bundle, Boolean isFavorite, String listId) {
            this.task = task;
            this.bundle = bundle;
            this.isFavorite = isFavorite;
            this.listId = listId;
        }

        /**
         * Only the task set; the other fields stay null, to be filled through the setters.
         */
        public TaskEditExtra(Task task) {
            this(task, null, null, null);
        }

        // Default-argument constructor: every bit set in i replaces the matching argument with null
        public TaskEditExtra(Task task, Bundle bundle, Boolean isFavorite, String listId, int i, DefaultConstructorMarker nullParam) {
            // For example, i = 6 (bits 2 and 4) drops bundle and isFavorite and keeps task and
            // listId.
            this((i & 1) != 0 ? null : task, (i & 2) != 0 ? null : bundle, (i & 4) != 0 ? null : isFavorite,
                    (i & 8) != 0 ? null : listId);
        }

        public final Bundle getBundle() {
            return this.bundle;
        }

        public final String getListId() {
            return this.listId;
        }

        public final Task getTask() {
            return this.task;
        }

        public final Boolean isFavorite() {
            return this.isFavorite;
        }

        public final void setFavorite(Boolean isFavorite) {
            this.isFavorite = isFavorite;
        }

        /**
         * Null-safe comparison of the four fields through Intrinsics.areEqual, which treats two
         * nulls as equal; it stops at the first mismatch.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof TaskEditExtra)) {
                return false;
            }
            TaskEditExtra taskDetailActivityExtra = (TaskEditExtra) other;
            if (!Intrinsics.areEqual(task, taskDetailActivityExtra.task)) {
                return false;
            }
            if (!Intrinsics.areEqual(bundle, taskDetailActivityExtra.bundle)) {
                return false;
            }
            if (!Intrinsics.areEqual(isFavorite, taskDetailActivityExtra.isFavorite)) {
                return false;
            }
            if (!Intrinsics.areEqual(listId, taskDetailActivityExtra.listId)) {
                return false;
            }
            return true;
        }

        public final void setListId(String listId) {
            this.listId = listId;
        }

        public final void setTask(Task task) {
            this.task = task;
        }

        /**
         * With only isFavorite = true set, task and bundle contribute 0, then (0 + 1231) * 31 =
         * 38161, and a null listId adds 0, giving 38161.
         */
        @Override
        public int hashCode() {
            int result = (task == null ? 0 : task.hashCode()) * 31;
            result = (result + (bundle == null ? 0 : bundle.hashCode())) * 31;
            result = (result + (isFavorite == null ? 0 : isFavorite.hashCode())) * 31;
            return result + (listId == null ? 0 : listId.hashCode());
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Extra(task=");
            stringBuilder.append(this.task);
            stringBuilder.append(", bundle=");
            stringBuilder.append(this.bundle);
            stringBuilder.append(", isFavorite=");
            stringBuilder.append(this.isFavorite);
            stringBuilder.append(", listId=");
            stringBuilder.append(this.listId);
            stringBuilder.append(')');
            return stringBuilder.toString();
        }
    }

    /**
     * Opens the edit screen on every call, with no repository or premium check. A null data sends
     * only the view mode.
     */
    @Override
    public void navigate(TaskEditExtra data) {
        openTask(data);
    }

}
