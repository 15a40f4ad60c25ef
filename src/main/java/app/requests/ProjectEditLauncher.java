/*
 * Turns a ProjectEditExtra into a Bundle and hands it, with the activity, to
 * Navigator.toProjectEdit. navigate forwards straight to openProject, which first writes view mode
 * 0 and then adds one key for each non-null field of the extra. A null field and a missing key
 * therefore look the same to the receiving screen. ProjectEditExtra is a mutable holder, and its
 * equals, hashCode and toString cover all eight fields.
 */
package app.requests;

import android.os.Bundle;

import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.ui.MainActivity;

import launcher.Launcher;

import app.navigation.Navigator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Launcher for the project edit screen. navigate passes its extra straight to openProject with no limit
 * check, so every call opens the screen.
 */
public final class ProjectEditLauncher extends Launcher<ProjectEditLauncher.ProjectEditExtra> {
    /**
     * The activity given to Navigator on every open; it is fixed at construction.
     */
    private final MainActivity activity;

    public ProjectEditLauncher(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds a fresh Bundle on each call, so nothing carries over from one open to the next. A
     * null extra yields a bundle that holds only the view mode key.
     */
    private void openProject(ProjectEditExtra extra) {
        Bundle bundle = new Bundle();
        // TaskEditLauncher also writes view mode 0 under this key; TaskViewLauncher writes 1 and
        // TaskLauncher writes 2.
        bundle.putInt("extra:viewMode", 0);
        if (extra != null) {
            if (extra.getParent() != null)
                bundle.putParcelable("obj:parent", extra.getParent());

            // isFolder is a boxed Boolean, so null writes no key and the receiver can tell an
            // unset flag from an explicit false. It is unboxed only after the null check, which
            // keeps booleanValue from throwing.
            if (extra.isFolder() != null)
                bundle.putBoolean("project:is_folder", extra.isFolder().booleanValue());

            if (extra.getProject() != null)
                bundle.putParcelable("obj", extra.getProject());

            if (extra.getName() != null)
                bundle.putString("obj:name", extra.getName());

            if (extra.getBundle() != null)
                bundle.putBundle("extra:bundle", extra.getBundle());

            if (extra.isFavorite() != null)
                bundle.putBoolean("extra:is_favorite", extra.isFavorite().booleanValue());

            // listId goes out under "extra:save_indexes_id", the same key the task edit and view
            // launchers use.
            if (extra.getListId() != null)
                bundle.putString("extra:save_indexes_id", extra.getListId());
        }
        Navigator.toProjectEdit(this.activity, bundle);
    }

    /**
     * Every field is nullable and the setters change fields in place. An extra changed after being
     * stored in a hash-based collection no longer matches the hash it was stored under.
     */
    public static final class ProjectEditExtra {
        private GtdProject parent;
        private GtdProject project;
        private Boolean isFolder;
        private String callerScreen;
        private String name;
        private Bundle bundle;
        private Boolean isFavorite;
        private String listId;

        public ProjectEditExtra(GtdProject parent, GtdProject project, Boolean isFolder, String callerScreen, String name, Bundle bundle, Boolean isFavorite, String listId) {
            this.parent = parent;
            this.project = project;
            this.isFolder = isFolder;
            this.callerScreen = callerScreen;
            this.name = name;
            this.bundle = bundle;
            this.isFavorite = isFavorite;
            this.listId = listId;
        }

        /**
         * Every field left null, to be filled through the setters.
         */
        public ProjectEditExtra() {
            this(null, null, null, null, null, null, null, null);
        }

        // Default-argument constructor: every bit set in i replaces the matching argument with null
        public ProjectEditExtra(GtdProject parent, GtdProject project, Boolean isFolder, String callerScreen, String name,
                               Bundle bundle, Boolean isFavorite, String listId, int i, DefaultConstructorMarker null2) {
            // For example, i = 5 (bits 1 and 4) passes null for parent and isFolder, while the
            // other six arguments keep their given values. Bits above 128 have no effect.
            this((i & 1) != 0 ? null : parent, (i & 2) != 0 ? null : project, (i & 4) != 0 ? null : isFolder,
                    (i & 8) != 0 ? null : callerScreen, (i & 16) != 0 ? null : name, (i & 32) != 0 ? null : bundle, (i & 64) != 0 ? null : isFavorite,
                    (i & 128) != 0 ? null : listId);
        }

        public final Bundle getBundle() {
            return this.bundle;
        }

        public final GtdProject getProject() {
            return this.project;
        }

        public final String getListId() {
            return this.listId;
        }

        public final String getName() {
            return this.name;
        }

        public final GtdProject getParent() {
            return this.parent;
        }

        /**
         * Compares field by field through Intrinsics.areEqual, which counts two nulls as equal and
         * otherwise calls equals. The first field that differs returns false.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ProjectEditExtra)) {
                return false;
            }
            ProjectEditExtra projectNavExtra = (ProjectEditExtra) other;
            if (!Intrinsics.areEqual(parent, projectNavExtra.parent)) {
                return false;
            }
            if (!Intrinsics.areEqual(project, projectNavExtra.project)) {
                return false;
            }
            if (!Intrinsics.areEqual(isFolder, projectNavExtra.isFolder)) {
                return false;
            }
            if (!Intrinsics.areEqual(callerScreen, projectNavExtra.callerScreen)) {
                return false;
            }
            if (!Intrinsics.areEqual(name, projectNavExtra.name)) {
                return false;
            }
            if (!Intrinsics.areEqual(bundle, projectNavExtra.bundle)) {
                return false;
            }
            if (!Intrinsics.areEqual(isFavorite, projectNavExtra.isFavorite)) {
                return false;
            }
            if (!Intrinsics.areEqual(listId, projectNavExtra.listId)) {
                return false;
            }
            return true;
        }

        public final Boolean isFavorite() {
            return this.isFavorite;
        }

        public final Boolean isFolder() {
            return this.isFolder;
        }

        public final void setFavorite(Boolean isFavorite) {
            this.isFavorite = isFavorite;
        }

        /**
         * Folds the eight fields in declaration order with multiplier 31, counting null as 0, and
         * uses the same fields as equals. With only listId = "a" set, every earlier step stays 0,
         * so the result is "a".hashCode(), which is 97.
         */
        @Override
        public int hashCode() {
            int result = (parent == null ? 0 : parent.hashCode()) * 31;
            result = (result + (project == null ? 0 : project.hashCode())) * 31;
            result = (result + (isFolder == null ? 0 : isFolder.hashCode())) * 31;
            result = (result + (callerScreen == null ? 0 : callerScreen.hashCode())) * 31;
            result = (result + (name == null ? 0 : name.hashCode())) * 31;
            result = (result + (bundle == null ? 0 : bundle.hashCode())) * 31;
            result = (result + (isFavorite == null ? 0 : isFavorite.hashCode())) * 31;
            return result + (listId == null ? 0 : listId.hashCode());
        }

        public final void setFolder(Boolean isFolder) {
            this.isFolder = isFolder;
        }

        public final void setProject(GtdProject gtdProject) {
            this.project = gtdProject;
        }

        public final void setListId(String listId) {
            this.listId = listId;
        }

        /**
         * Opens with "Extra(", the same prefix the other extras use, so a log line does not name
         * the class. The project field is printed under the label gtdProject.
         */
        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Extra(parent=");
            stringBuilder.append(this.parent);
            stringBuilder.append(", gtdProject=");
            stringBuilder.append(this.project);
            stringBuilder.append(", isFolder=");
            stringBuilder.append(this.isFolder);
            stringBuilder.append(", callerScreen=");
            stringBuilder.append(this.callerScreen);
            stringBuilder.append(", name=");
            stringBuilder.append(this.name);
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
     * Delegates directly to openProject. A null data opens the screen with only the view mode set.
     */
    @Override
    public void navigate(ProjectEditExtra data) {
        openProject(data);
    }

}
