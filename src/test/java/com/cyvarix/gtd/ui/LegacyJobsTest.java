/*
 * Checks how the GTDActivity router hands intents from the system over to MainActivity: shared
 * plain text opens the task editor and ends up as an inbox task, the dynamic launcher shortcuts
 * open their screens, and the welcome setting, a PIN lock and non-text shares change or stop the
 * routing. route() builds the router, requires it to finish, then builds MainActivity from the
 * intent the router started, so each routed intent runs the two activities in that order.
 */
package com.cyvarix.gtd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.widget.EditText;

import com.cyvarix.gtd.GTDActivity;
import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.ui.main.dailyplan.DailyPlanFragment;
import com.cyvarix.gtd.ui.task.edit.TaskEditFragment;
import com.cyvarix.gtd.ui.welcome.WelcomeFirstFragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.database.GtdRepository;
import app.settings.AppSettings;
import app.util.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class LegacyJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Reset before each test; the third test sets it to true to reach the welcome screen.
        AppSettings.instance.setWelcomeScreenShown(false);
    }

    /** Runs the router with an intent as the system hands it over and starts what it starts. */
    private MainActivity route(Intent intent) {
        GTDActivity router = Robolectric.buildActivity(GTDActivity.class, intent).setup().get();
        // The router only forwards: it must finish and leave a started intent in the application's
        // queue, which getNextStartedActivity takes off.
        assertTrue(router.isFinishing());
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void sharedTextBecomesAnInboxTaskThroughTheEditor() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Quote for the roof, see mail from Tom");
        // The component is resolved through the package manager, as the system would do before
        // delivering the share.
        share.setComponent(app.getPackageManager().resolveActivity(share, 0).getComponentInfo().getComponentName());
        MainActivity main = route(share);
        assertEquals(R.id.taskEditFragment, main.getNavController().getCurrentDestination().getId());
        // the editor opens on the description, which holds the text; the name is on the first tab
        assertEquals("Quote for the roof, see mail from Tom", ((EditText) main.findViewById(R.id.taskMemoEditText)).getText().toString());
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(0).select();
        ShadowLooper.idleMainLooper();
        ((EditText) main.findViewById(R.id.taskNameEditText)).setText("Roof quote");
        ((TaskEditFragment) main.getCurrentFragment()).confirm();
        // confirm() saves as the editor's confirm action would; the idle lets the save complete
        // before the inbox is read.
        ShadowLooper.idleMainLooper();
        GtdRepository repository = GtdRepository.INSTANCE;
        // Exactly one task in the inbox project, carrying the typed name and the shared text as
        // its memo.
        List<Task> inbox = repository.getTasksInProject(repository.getInboxProject().id, 0, false);
        assertEquals(1, inbox.size());
        assertEquals("Roof quote", inbox.get(0).name);
        assertEquals("Quote for the roof, see mail from Tom", inbox.get(0).memo);
    }

    @Test
    public void shortcutsOpenTodayTomorrowAndANewTask() {
        // A plain start through the MAIN action publishes the dynamic shortcuts checked next.
        route(new Intent("com.cyvarix.gtd.MAIN"));
        List<ShortcutInfo> shortcuts = app.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(3, shortcuts.size());
        for (ShortcutInfo shortcut : shortcuts) {
            // Each shortcut's intent is routed as the launcher would hand it over; the default
            // branch covers the remaining shortcut, which must show the end of tomorrow.
            MainActivity main = route(shortcut.getIntent());
            int destination = main.getNavController().getCurrentDestination().getId();
            switch (shortcut.getId()) {
                case "new_task":
                    assertEquals(R.id.taskEditFragment, destination);
                    break;
                case "due_today":
                    assertEquals(DateUtils.endOfToday(), ((DailyPlanFragment) main.getCurrentFragment()).currentDate);
                    break;
                default:
                    assertEquals(DateUtils.endOfDay(DateUtils.startOfTomorrow()), ((DailyPlanFragment) main.getCurrentFragment()).currentDate);
            }
        }
    }

    @Test
    public void shareGoesToTheWelcomeOnTheFirstStartToThePinWhenLockedAndNowhereWhenNotText() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Renew the lease");
        AppSettings.instance.setWelcomeScreenShown(true);
        // With the flag set to true, a routed share lands on WelcomeFirstFragment instead of the
        // editor.
        assertTrue(route(share).getCurrentFragment() instanceof WelcomeFirstFragment);

        AppSettings.instance.setPin("1234");
        AppSettings.instance.setPinSessionEnabled(true);
        // With a PIN and the PIN session on, the PIN fragment is shown and the destination stays
        // the daily plan rather than the editor.
        MainActivity locked = route(share);
        assertNotNull(locked.getSupportFragmentManager().findFragmentByTag("PIN:FRAGMENT"));
        assertEquals(R.id.dailyPlanFragment, locked.getNavController().getCurrentDestination().getId());

        AppSettings.instance.clearPin();
        AppSettings.instance.setPinSessionEnabled(false);
        // A share that is not text makes the router start nothing, so the queue stays empty.
        Robolectric.buildActivity(GTDActivity.class, new Intent(Intent.ACTION_SEND).setType("image/png")).setup();
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}
