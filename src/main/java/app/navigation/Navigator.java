/*
 * Gives each screen of the app one static entry point that rejects a null activity and hands a
 * destination id to MainActivity.navigate$default. Most calls pass the caller's bundle through as
 * is, so any arguments a screen needs come from the caller. toPrintPreview and toWebView build
 * their bundle from typed arguments instead, and toWelcomeSecond sends none. openUrl leaves in-app
 * navigation and asks another app to show a URL. No mutable state is kept; each call acts only on
 * the activity it is given.
 */
package app.navigation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.ui.MainActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class Navigator {
    /**
     * Sole instance; the private constructor keeps others from being made, though every method is
     * static and needs no instance.
     */
    public static final Navigator INSTANCE = new Navigator();

    private Navigator() {
    }

    /**
     * As in every screen method here, the trailing 4 is the Kotlin default-argument mask: bit 2 is
     * set, so MainActivity's default replaces the null passed as the third argument. The bundle is
     * forwarded unchanged, null or not.
     */
    public static final void toAccount(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.accountFragment, bundle, null, 4, null);
    }

    /**
     * A separate destination id from toAccount; both forward the caller's bundle the same way.
     */
    public static final void toAccountRoot(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.accountRootFragment, bundle, null, 4, null);
    }

    /**
     * Reaches the single context screen by its fragment id, while toContexts uses an id named as a
     * global action.
     */
    public static final void toContext(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.contextFragment, bundle, null, 4, null);
    }

    /**
     * toContextEditDuplicate makes this exact call, so an edit and a duplicate can differ only by
     * what the caller puts in the bundle.
     */
    public static final void toContextEdit(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.contextEditFragment, bundle, null, 4, null);
    }

    /**
     * Same destination and same arguments as toContextEdit; the caller's bundle alone marks the
     * duplicate case.
     */
    public static final void toContextEditDuplicate(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.contextEditFragment, bundle, null, 4, null);
    }

    /**
     * Passes an id named as a global action, not a fragment id, like the other action_global calls
     * in this class.
     */
    public static final void toContexts(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.action_global_contextsFragment, bundle, null, 4, null);
    }

    /**
     * Global-action id; the bundle may be null and is not inspected here.
     */
    public static final void toDailyPlan(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.action_global_dailyPlanFragment, bundle, null, 4, null);
    }

    /**
     * Fragment-id destination; nothing is added to the bundle, so the caller supplies any
     * arguments.
     */
    public static final void toDownloadBook(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.downloadBookFragment, bundle, null, 4, null);
    }

    /**
     * Goes through the favorites global-action id.
     */
    public static final void toFavorites(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.action_global_favoritesFragment, bundle, null, 4, null);
    }

    /**
     * Fragment-id destination; the folder to show, if any, must arrive in the caller's bundle.
     */
    public static final void toFolder(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.folderFragment, bundle, null, 4, null);
    }

    /**
     * Global-action id for the help screen.
     */
    public static final void toHelp(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.action_global_helpFragment, bundle, null, 4, null);
    }

    /**
     * Global-action id for the inbox.
     */
    public static final void toInbox(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.action_global_inboxFragment, bundle, null, 4, null);
    }

    /**
     * Fragment-id destination shared in style with the other method screens below.
     */
    public static final void toMethodArticles(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.methodArticlesFragment, bundle, null, 4, null);
    }

    /**
     * Fragment-id destination; bundle forwarded unchanged.
     */
    public static final void toMethodCourses(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.methodCoursesFragment, bundle, null, 4, null);
    }

    /**
     * Distinct id from toMethodItemsRoot; both take the caller's bundle as is.
     */
    public static final void toMethodItems(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.methodItemsFragment, bundle, null, 4, null);
    }

    /**
     * Root variant of the method items screen, reached by its own fragment id.
     */
    public static final void toMethodItemsRoot(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.methodItemsRootFragment, bundle, null, 4, null);
    }

    /**
     * R.id.navigationMethod follows neither the fragment nor the global-action naming used by the
     * other ids here.
     */
    public static final void toNavigationMethod(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.navigationMethod, bundle, null, 4, null);
    }

    /**
     * Fragment-id destination for the no-context screen.
     */
    public static final void toNoContext(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.noContextFragment, bundle, null, 4, null);
    }

    /**
     * Fragment-id destination for the pin screen.
     */
    public static final void toPin(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.pinFragment, bundle, null, 4, null);
    }

    /**
     * Separate destination id from toSubscription.
     */
    public static final void toPremium(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.premiumFragment, bundle, null, 4, null);
    }

    /**
     * Fragment id for the project screen; toProjectGlobal reaches a project screen through a
     * global-action id instead.
     */
    public static final void toProject(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.projectFragment, bundle, null, 4, null);
    }

    /**
     * toProjectEditDuplicate makes this identical call, so duplicates are told apart only through
     * the bundle.
     */
    public static final void toProjectEdit(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.projectEditFragment, bundle, null, 4, null);
    }

    /**
     * Same destination and arguments as toProjectEdit; the caller's bundle carries any duplicate
     * marker.
     */
    public static final void toProjectEditDuplicate(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.projectEditFragment, bundle, null, 4, null);
    }

    /**
     * Uses action_global_projectFragment rather than the projectFragment id used by toProject.
     */
    public static final void toProjectGlobal(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.action_global_projectFragment, bundle, null, 4, null);
    }

    /**
     * Global-action id for the projects list.
     */
    public static final void toProjectsList(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.action_global_projectsFragment, bundle, null, 4, null);
    }

    /**
     * Fragment id, whereas toSearchRoot uses a global-action id.
     */
    public static final void toSearch(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.searchFragment, bundle, null, 4, null);
    }

    /**
     * Global-action id for the search root.
     */
    public static final void toSearchRoot(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.action_global_searchRootFragment, bundle, null, 4, null);
    }

    /**
     * Settings, general and theme go through global-action ids, while sync and view below use
     * plain fragment ids.
     */
    public static final void toSettings(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.action_global_settingsFragment, bundle, null, 4, null);
    }

    /**
     * Global-action id for the general settings.
     */
    public static final void toSettingsGeneral(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.action_global_settingsGeneralFragment, bundle, null, 4, null);
    }

    /**
     * Plain fragment id, unlike the global-action settings calls around it.
     */
    public static final void toSettingsSync(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.settingsSyncFragment, bundle, null, 4, null);
    }

    /**
     * Global-action id for the theme settings.
     */
    public static final void toSettingsTheme(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.action_global_settingsThemeFragment, bundle, null, 4, null);
    }

    /**
     * Plain fragment id for the view settings.
     */
    public static final void toSettingsView(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.settingsViewFragment, bundle, null, 4, null);
    }

    /**
     * Fragment-id destination for the subscription screen.
     */
    public static final void toSubscription(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.subscriptionFragment, bundle, null, 4, null);
    }

    /**
     * The only welcome step that forwards a caller bundle.
     */
    public static final void toWelcomeFirst(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.welcomeFirstFragment, bundle, null, 4, null);
    }

    /**
     * Takes no bundle and always navigates with null arguments.
     */
    public static final void toWelcomeSecond(@NotNull MainActivity mainActivity) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.welcomeSecondFragment, null, null, 4, null);
    }

    /**
     * fileName and listType are checked non-null; a null title or extra is still stored under its
     * key, as a null value.
     */
    public static final void toPrintPreview(@NotNull MainActivity mainActivity, @NotNull String fileName, @Nullable String listTitle, @NotNull String listType, @Nullable String listExtra) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(listType, "listType");
        // A new bundle per call, so nothing carries over between previews.
        Bundle bundle = new Bundle();
        bundle.putString("extra:file_name", fileName);
        bundle.putString("extra:title", listTitle);
        bundle.putString("extra:list_type", listType);
        bundle.putString("extra:list_extra", listExtra);
        MainActivity.navigate$default(mainActivity, R.id.printPreviewFragment, bundle, null, 4, null);
    }

    /**
     * toTaskEditDuplicate makes this identical call, so only the bundle separates editing from
     * duplicating.
     */
    public static final void toTaskEdit(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.taskEditFragment, bundle, null, 4, null);
    }

    /**
     * Same destination and arguments as toTaskEdit.
     */
    public static final void toTaskEditDuplicate(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.taskEditFragment, bundle, null, 4, null);
    }

    /**
     * Fragment-id destination for viewing a task; the bundle is forwarded as is.
     */
    public static final void toTaskView(@NotNull MainActivity mainActivity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MainActivity.navigate$default(mainActivity, R.id.taskViewFragment, bundle, null, 4, null);
    }

    /**
     * The url is only checked for null here, not parsed, before being stored under extra:url.
     */
    public static final void toWebView(@NotNull MainActivity mainActivity, @NotNull String url) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        Intrinsics.checkNotNullParameter(url, "url");
        Bundle bundle = new Bundle();
        bundle.putString("extra:url", url);
        MainActivity.navigate$default(mainActivity, R.id.webViewFragment, bundle, null, 4, null);
    }

    /**
     * Hands the url to whichever installed app handles a view intent, instead of an in-app screen.
     */
    public static final void openUrl(@NotNull MainActivity mainActivity, @NotNull String url) {
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        Intrinsics.checkNotNullParameter(url, "url");
        try {
            // This action string is the value of Intent.ACTION_VIEW.
            Intent browserIntent = new Intent("android.intent.action.VIEW");
            browserIntent.setData(Uri.parse(url));
            mainActivity.startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mainActivity, mainActivity.getString(R.string.default_error_msg), Toast.LENGTH_SHORT).show();
        }
    }
}
