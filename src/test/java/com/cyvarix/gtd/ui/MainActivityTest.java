/*
 * Checks MainActivity's navigation in Robolectric. It covers the welcome screen on first start,
 * each drawer entry, the screens opened by the "extra:mode" intent values, and the PIN screen
 * shown on return. Each test builds a fresh activity and idles the main looper after every action,
 * so posted fragment transactions and navigation run before anything is asserted.
 */
package com.cyvarix.gtd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.ui.main.dailyplan.DailyPlanFragment;
import com.cyvarix.gtd.ui.welcome.WelcomeFirstFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() takes the activity through create, start and resume. The extra idle then runs the
     * work it posts, such as the first fragment transaction, so callers can read the current
     * fragment right away.
     */
    private static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void firstStartShowsWelcomeThenTheDailyPlan() {
        // No welcome flag is set here, so the first launch lands on the welcome fragment.
        MainActivity first = launch().get();
        assertTrue(first.getCurrentFragment() instanceof WelcomeFirstFragment);
        first.navigateToMain();
        ShadowLooper.idleMainLooper();
        assertTrue(first.getCurrentFragment() instanceof DailyPlanFragment);

        // A second activity opens straight on the daily plan, so navigateToMain must have recorded
        // that the welcome was seen.
        MainActivity again = launch().get();
        assertTrue(again.getCurrentFragment() instanceof DailyPlanFragment);
    }

    @Test
    public void drawerOpensEverySection() {
        // With this flag false the activity opens on the main screens, which the drawer lookups
        // below rely on.
        AppSettings.instance.setWelcomeScreenShown(false);
        MainActivity activity = launch().get();
        // Each pair is a drawer item's view id and the navigation destination it must open. Daily
        // plan comes last, so the walk also returns from other sections to the start screen.
        int[][] entries = {
                {R.id.inbox_dashboard, R.id.inboxFragment},
                {R.id.projects_dashboard, R.id.projectsFragment},
                {R.id.contexts_dashboard, R.id.contextsFragment},
                {R.id.favorites_dashboard, R.id.favoritesFragment},
                {R.id.search_dashboard, R.id.searchRootFragment},
                {R.id.method_dashboard, R.id.methodItemsRootFragment},
                {R.id.account_dashboard, R.id.accountRootFragment},
                {R.id.settings_dashboard, R.id.settingsFragment},
                {R.id.help_dashboard, R.id.helpFragment},
                {R.id.due_today_dashboard, R.id.dailyPlanFragment},
        };
        for (int[] entry : entries) {
            View item = activity.findViewById(entry[0]);
            item.performClick();
            ShadowLooper.idleMainLooper();
            // The destination's entry name is the failure message, so a mismatch names the section
            // that failed.
            assertEquals(activity.getResources().getResourceEntryName(entry[1]),
                    entry[1], activity.getNavController().getCurrentDestination().getId());
            assertNotNull(activity.getCurrentFragment().getView());
            assertTrue(item.isSelected());
        }
    }

    @Test
    public void widgetAndNotificationModesOpenTheirScreens() {
        // Each pair is an "extra:mode" value and the entry name of the destination it must open.
        String[][] modes = {{"forward_inbox", "inboxFragment"}, {"forward_add_task", "taskEditFragment"},
                {"forward_projects_root", "projectsFragment"}, {"forward_duetoday", "dailyPlanFragment"}};
        for (String[] mode : modes) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("extra:mode", mode[0]);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();
            assertEquals(mode[1], activity.getResources().getResourceEntryName(activity.getNavController().getCurrentDestination().getId()));
        }
    }

    @Test
    public void pinIsAskedWhenComingBack() {
        AppSettings.instance.setWelcomeScreenShown(false);
        ActivityController<MainActivity> controller = launch();
        // No PIN is set yet, so the first start asks for none.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("PIN:FRAGMENT"));
        // The PIN is set only after launch, so only the return trip below can show the PIN
        // fragment.
        AppSettings.instance.setPin("1234");
        // Stopping and then restarting the same controller is a return to the app without
        // recreating the activity.
        controller.pause().stop();
        controller.restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("PIN:FRAGMENT"));
    }
}
