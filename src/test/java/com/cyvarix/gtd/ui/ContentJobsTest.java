/*
 * Robolectric tests that drive MainActivity through its settings hub, theme options, PIN creation
 * and lock, welcome pages, help links, method content, banners and limit notice, checking both
 * what AppSettings stores and what the screens show. Each test builds the activity through start()
 * or launch(), which run its lifecycle, idle the main looper and record the resumed MainActivity
 * in the field current. Theme changes and recreate() replace the activity, so every helper (click,
 * screen, text, dialogView, pinScreen) reads through current rather than a saved reference. Before
 * each test a reflective clear keeps activities of earlier tests out of night-mode recreation, and
 * after each test the process-wide night mode and default locale are reset.
 */
package com.cyvarix.gtd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.ui.banners.BannersFragment;
import com.cyvarix.gtd.ui.pincode.PinFragment;
import com.cyvarix.gtd.ui.widgets.TimePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.database.GtdRepository;
import app.dialog.DayDialog;
import app.dialog.RestrictionDialog;
import app.settings.AppSettings;
import app.util.AppInfo;
import app.util.DateUtils;
import app.util.UiUtils;

/** Settings, theme, PIN, welcome, help, method content and banners, run from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {
    /**
     * Shared settings object: tests write it directly to set preconditions (PIN, login, purchased
     * book) and read it to check what the screens stored.
     */
    private static final AppSettings settings = AppSettings.instance;
    /** The last MainActivity resumed: a theme change recreates the activity. */
    private MainActivity current;

    @Before
    public void forgetEarlierTestsActivities() throws Exception {
        // Activities of earlier tests are never destroyed; a night-mode change would recreate them all.
        java.lang.reflect.Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // The delegate list is a private static field, so it must be made accessible and is read
        // with get(null).
        delegates.setAccessible(true);
        ((java.util.Collection<?>) delegates.get(null)).clear();
    }

    @After
    public void restoreProcessState() {
        // Both values are process-wide; without this reset the dark or scheduled mode and the
        // Russian locale set by some tests would carry into the next test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        Locale.setDefault(Locale.US);
    }

    private MainActivity start() {
        // start() differs from launch() only by writing false to the welcome-screen flag first;
        // the welcome test calls launch() directly and leaves the flag untouched.
        settings.setWelcomeScreenShown(false);
        return launch();
    }

    private MainActivity launch() {
        // setup() runs create, start and resume, and the idle then runs posted work such as the
        // first navigation.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The callback is registered after the first resume, so current is set by hand below;
        // later resumes, as after a theme change or recreate(), update it through this callback.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) { if (a instanceof MainActivity) current = (MainActivity) a; }
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        current = activity;
        // The test host has no ringtones: the reminder channel is set to "no sound" in system settings.
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // Assumes the activity created "cc_channel" during setup. The channel is deleted and
        // recreated because an existing channel's sound cannot be changed by the app, and a null
        // sound makes the sound row read "no sound".
        NotificationChannel channel = manager.getNotificationChannel("cc_channel");
        manager.deleteNotificationChannel("cc_channel");
        channel.setSound(null, null);
        manager.createNotificationChannel(channel);
        return activity;
    }

    private static void click(View view) {
        // Idling after the click lets navigation, fragment transactions and dialogs settle before
        // the test asserts.
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private void click(int id) {
        // Looks the id up in current, so a click after recreation reaches the new activity's view.
        click(current.findViewById(id));
    }

    private String screen() {
        // Turns the current destination id into its resource entry name, e.g.
        // "settingsGeneralFragment", so assertions compare readable names.
        return current.getResources().getResourceEntryName(current.getNavController().getCurrentDestination().getId());
    }

    private String text(int id) {
        return ((TextView) current.findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        return shadowOf(current).getNextStartedActivity();
    }

    private View dialogView(String tag, int id) {
        // Dialogs shown by the activity are found in its fragment manager; otherwise the current
        // screen's child manager is searched. If neither has the tag, assertNotNull fails with the
        // tag as message.
        Fragment dialog = current.getSupportFragmentManager().findFragmentByTag(tag);
        if (dialog == null) {
            dialog = current.getCurrentFragment().getChildFragmentManager().findFragmentByTag(tag);
        }
        assertNotNull(tag, dialog);
        return dialog.requireView().findViewById(id);
    }

    private void pickTime(int rowId, int secondsOfDay) {
        // secondsOfDay is seconds from midnight, e.g. 9 * 3600 + 30 * 60 = 34200 for 09:30; the
        // dialog is found by its tag after the row click opens it.
        click(rowId);
        ((TimePicker) dialogView("TimePickerDialog", R.id.time_picker)).setTime(secondsOfDay);
        click(dialogView("TimePickerDialog", R.id.btn_done));
    }

    /** The PIN screen: the lock dialog of the activity, or the pinFragment dialog destination. */
    private Fragment pinScreen() {
        // A PinFragment among the nav host's children replaces the lock dialog found by tag, so
        // the destination wins when both exist; the result is null when neither is present.
        Fragment pin = current.getSupportFragmentManager().findFragmentByTag("PIN:FRAGMENT");
        for (Fragment f : current.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getFragments()) {
            if (f instanceof PinFragment) pin = f;
        }
        return pin;
    }

    private void typePin(String pin) {
        View root = pinScreen().requireView();
        int[] keys = {R.id.number0, R.id.number1, R.id.number2, R.id.number3, R.id.number4, R.id.number5,
                R.id.number6, R.id.number7, R.id.number8, R.id.number9};
        for (char c : pin.toCharArray()) {
            // Each digit indexes the key table by c - '0', so "2468" presses number2, number4,
            // number6, number8; a non-digit character gives an index outside 0 to 9 and throws.
            click(root.findViewById(keys[c - '0']));
        }
        // the entry is checked 300 ms after the fourth digit
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    private RecyclerView.ViewHolder methodSection(int position) {
        RecyclerView list = current.findViewById(R.id.rv_method);
        // Scrolling and idling make the row laid out; findViewHolderForAdapterPosition returns
        // null for a row that is not.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position);
    }

    private View methodEntry(int section, int position) {
        RecyclerView entries = methodSection(section).itemView.findViewById(R.id.rv_section_entries);
        // getChildAt counts laid-out children, so it matches the entry index only while the
        // section's first entry is the first child shown.
        return entries.getChildAt(position);
    }

    @Test
    public void settingsHubRowsOpenTheirScreens() {
        // Each row is opened from the settings dashboard afresh, so a failing row does not depend
        // on where the previous one left the stack.
        start();
        int[][] rows = {
                {R.id.general_setup_button, R.id.settingsGeneralFragment},
                {R.id.sync_button, R.id.settingsSyncFragment},
                {R.id.view_setup_button, R.id.settingsViewFragment},
                {R.id.color_theme_button, R.id.settingsThemeFragment},
                {R.id.your_account_button, R.id.accountFragment},
        };
        for (int[] row : rows) {
            click(R.id.settings_dashboard);
            click(row[0]);
            // The message is the clicked button's name, and the expected value is the entry name
            // of the destination the row must reach.
            assertEquals(current.getResources().getResourceEntryName(row[0]), current.getResources().getResourceEntryName(row[1]), screen());
        }
    }

    @Test
    public void generalSettingsAreStoredAndShown() {
        start();
        click(R.id.settings_dashboard);
        click(R.id.general_setup_button);

        click(R.id.first_day_of_week_row);
        // The day dialog is found by the tag its companion reports.
        click(dialogView(DayDialog.Companion.getLogTag(), R.id.monday));
        assertEquals(Calendar.MONDAY, settings.getFirstDayOfWeek());
        assertEquals("Monday", text(R.id.selected_first_day_of_week));

        // 9 * 3600 + 30 * 60 = 34200 seconds, which must be stored as 9:30 and shown as "09:30".
        pickTime(R.id.task_start_time_row, 9 * 3600 + 30 * 60);
        assertEquals(DateUtils.getTimeOfDay(9, 30), settings.getStartTime());
        assertEquals("09:30", text(R.id.task_start_time));

        click(R.id.action_sounds_checkbox);
        assertFalse(settings.isActionSounds());

        // launch() cleared the channel's sound, so the row starts at "no sound".
        assertEquals(current.getString(R.string.no_sound), text(R.id.selected_sound));
        click(R.id.sounds_row);
        // The sounds row hands over to system settings for the reminder channel instead of picking
        // a sound itself.
        Intent channelSettings = nextStarted();
        assertEquals("android.settings.CHANNEL_NOTIFICATION_SETTINGS", channelSettings.getAction());
        assertEquals("cc_channel", channelSettings.getStringExtra("android.provider.extra.CHANNEL_ID"));

        // The sound picked in system settings no longer resolves: the screen shows no sound on return.
        NotificationManager manager = current.getSystemService(NotificationManager.class);
        NotificationChannel channel = manager.getNotificationChannel("cc_channel");
        manager.deleteNotificationChannel("cc_channel");
        // A media URI that does not resolve to any stored sound; the screen must still fall back
        // to "no sound".
        channel.setSound(Uri.parse("content://media/internal/audio/media/404"), null);
        manager.createNotificationChannel(channel);
        // recreate() rebuilds the screen so it reads the channel again; current is updated by the
        // resume callback.
        current.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(current.getString(R.string.no_sound), text(R.id.selected_sound));
    }

    @Test
    public void viewSwitchesAreStoredAndCompletedTasksLeaveTheLists() {
        start();
        GtdRepository repo = GtdRepository.INSTANCE;
        // A task built with true as last argument and filed in the inbox; with the completed
        // switch off it must not appear in the inbox list.
        Task done = new Task("Filed receipts", 0, 0, true);
        done.projectId = repo.getInboxProject().id;
        repo.saveTask(done);

        click(R.id.settings_dashboard);
        click(R.id.view_setup_button);
        int[] switches = {R.id.showCompletedSwitch, R.id.showProjectSwitch, R.id.showContextSwitch, R.id.showNotesSwitch,
                R.id.showDueDateSwitch, R.id.showStartDateSwitch, R.id.showRepeatSwitch, R.id.showCountersSwitch};
        // Each switch is clicked once; the assertion below expects every one of them to end up
        // false.
        for (int id : switches) {
            click(id);
        }
        // The order matches the switches array, so a false in position k belongs to switch k.
        boolean[] stored = {settings.isShowCompletedTasks(), settings.isShowProjectCaptions(true), settings.isShowContext(),
                settings.isShowNotes(), settings.isNeedShowListTime(), settings.isShowStartTime(), settings.isShowRepeat(true),
                settings.isShowCounters()};
        // Comparing the array as text shows in a failure message exactly which switch kept its old
        // value.
        assertEquals("[false, false, false, false, false, false, false, false]", java.util.Arrays.toString(stored));

        click(R.id.inbox_dashboard);
        assertEquals(0, ((RecyclerView) current.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void darkThemeAndAccentColourAreApplied() {
        start();
        click(R.id.settings_dashboard);
        click(R.id.color_theme_button);
        // Kept to prove that choosing the dark theme recreates the activity.
        MainActivity light = current;
        click(R.id.darkThemeOption);
        assertTrue(settings.isDarkTheme());
        assertEquals(0, settings.getDarkThemeSwitchMode());
        assertTrue(light != current);
        // The mask keeps only the night bits of uiMode.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, current.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);

        RecyclerView colours = current.findViewById(R.id.colorThemeList);
        // The third row of the colour list must map to accent id 3 and to colorAccent3 in the
        // recreated theme.
        click(colours.getChildAt(2).findViewById(R.id.button));
        assertEquals(3, settings.getDarkThemeAccentColor().id);
        assertEquals(current.getColor(R.color.colorAccent3), UiUtils.resolveThemeAttribute(current, R.attr.colorAccent));
    }

    @Test
    public void scheduledModeSwitchesByItsTimesAndSystemModeFollowsTheSystem() {
        start();
        click(R.id.settings_dashboard);
        click(R.id.color_theme_button);
        click(R.id.scheduledModeOption);
        assertEquals(1, settings.getDarkThemeSwitchMode());
        assertEquals(View.VISIBLE, current.findViewById(R.id.scheduleSettings).getVisibility());

        Calendar now = Calendar.getInstance();
        // The enable time is one hour before now and the disable time one hour after, wrapped
        // around midnight: at 00:30, minuteOfDay is 30, from = (30 + 1380) % 1440 = 1410 (23:30)
        // and to = 90 (01:30), so now always lies inside the dark window.
        int minuteOfDay = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int from = (minuteOfDay + 23 * 60) % (24 * 60);
        int to = (minuteOfDay + 60) % (24 * 60);
        // pickTime takes seconds, hence minutes times 60.
        pickTime(R.id.darkThemeDisableTimeLayout, to * 60);
        pickTime(R.id.darkThemeEnableTimeLayout, from * 60);
        assertEquals(DateUtils.getTimeOfDay(from / 60, from % 60), settings.getDarkThemeEnableTime());
        assertTrue(settings.isDarkTheme());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The row shows the enable time as zero-padded 24-hour HH:mm.
        assertEquals(String.format(Locale.US, "%02d:%02d", from / 60, from % 60), text(R.id.darkThemeEnableTime));

        click(R.id.systemModeOption);
        assertEquals(2, settings.getDarkThemeSwitchMode());
        // Choosing system mode hands control back to the platform's night setting.
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        assertEquals(View.VISIBLE, current.findViewById(R.id.systemModeCheck).getVisibility());
    }

    @Test
    public void syncScreenShowsItsState() {
        start();
        click(R.id.settings_dashboard);
        click(R.id.sync_button);
        assertEquals(current.getString(R.string.not_synced), text(R.id.syncStatusText));
        // The broadcast is limited to this app's package; event 12 must switch the status text to
        // the started message.
        current.sendBroadcast(new Intent("broadcast_sync").setPackage(current.getPackageName()).putExtra("extra:syncEvent", 12));
        ShadowLooper.idleMainLooper();
        assertEquals(current.getString(R.string.sync_started), text(R.id.syncStatusText));
        // A last sync time is stored first, so that after event 11 the status text has a time
        // after the "last sync: " prefix.
        settings.setLastSyncTime(DateUtils.now());
        current.sendBroadcast(new Intent("broadcast_sync").setPackage(current.getPackageName()).putExtra("extra:syncEvent", 11));
        ShadowLooper.idleMainLooper();
        assertTrue(text(R.id.syncStatusText).startsWith(current.getString(R.string.last_sync) + ": "));

        // without an account, turning sync on leads to the account screen
        View box = current.findViewById(R.id.syncCheckbox);
        // The box is marked pressed before the click, as a user touch leaves it.
        box.setPressed(true);
        click(box);
        assertFalse(settings.isSyncEnabled());
        assertEquals("accountFragment", screen());
    }

    @Test
    public void pinIsCreatedOnlyWhenBothEntriesMatch() {
        start();
        click(R.id.settings_dashboard);
        click(R.id.general_setup_button);
        // without an account the switch stays off and a notice explains why
        click(R.id.pin_checkbox);
        assertEquals("settingsGeneralFragment", screen());
        // The notice is an alert dialog whose message explains that sync must be enabled.
        assertEquals(current.getString(R.string.enable_sync_description), ((TextView) dialogView("alert_dialog", R.id.tv_message)).getText().toString());
        assertFalse(((android.widget.Checkable) current.findViewById(R.id.pin_checkbox)).isChecked());

        // Once logged in, the checkbox leads to the PIN destination instead of the notice.
        settings.setLoggedIn(true);
        click(R.id.pin_checkbox);
        assertEquals("pinFragment", screen());
        // A first entry of 1234 confirmed by 1235 must not store a PIN; the next matching pair
        // stores it and returns to general settings with the box checked.
        typePin("1234");
        typePin("1235");
        assertFalse(settings.hasPin());
        typePin("1234");
        typePin("1234");
        assertTrue(settings.checkPin("1234"));
        assertEquals("settingsGeneralFragment", screen());
        assertTrue(((android.widget.Checkable) current.findViewById(R.id.pin_checkbox)).isChecked());
    }

    @Test
    public void lockOpensOnlyWithTheRightPin() {
        settings.setWelcomeScreenShown(false);
        // Built without launch(), so no resume callback is registered; current is set by hand.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        current = controller.get();
        settings.setPin("2468");
        // The PIN is stored after setup and the activity goes through a full background and return
        // cycle, after which the lock dialog is shown.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        // A wrong entry leaves the lock dialog in place; the right one removes it and clears the
        // locked flag.
        typePin("1111");
        assertNotNull(current.getSupportFragmentManager().findFragmentByTag("PIN:FRAGMENT"));
        typePin("2468");
        assertNull(current.getSupportFragmentManager().findFragmentByTag("PIN:FRAGMENT"));
        assertFalse(settings.isPinLocked());
    }

    @Test
    public void resetFromTheLockWipesTheAppData() {
        start();
        Task task = new Task("Call the bank", 0, 0, false);
        task.projectId = GtdRepository.INSTANCE.getInboxProject().id;
        GtdRepository.INSTANCE.saveTask(task);
        settings.setLoggedIn(true);
        settings.setPin("2468");
        // Locks the app directly instead of going through a background cycle.
        current.lockApp();
        ShadowLooper.idleMainLooper();

        // Key number10 on the PIN pad followed by the alert's positive button must wipe the PIN,
        // the login and the saved task.
        click(pinScreen().requireView().findViewById(R.id.number10));
        click(dialogView("alert_dialog", R.id.btn_positive));
        assertFalse(settings.hasPin());
        assertFalse(settings.isLoggedIn());
        assertNull(GtdRepository.INSTANCE.getTaskById(task.id));
        // After the wipe the activity restarts itself in a cleared task.
        Intent restart = nextStarted();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void pinIsRemovedWithTheRightPin() {
        // The PIN exists before start(), so clicking the checked box asks for it; entering it
        // removes the PIN and returns to general settings.
        settings.setPin("1357");
        start();
        click(R.id.settings_dashboard);
        click(R.id.general_setup_button);
        click(R.id.pin_checkbox);
        typePin("1357");
        assertFalse(settings.hasPin());
        assertEquals("settingsGeneralFragment", screen());
    }

    @Test
    public void welcomePagesLeadToTheTutorialPaywall() {
        launch();
        click(R.id.next);
        assertEquals("welcomeSecondFragment", screen());
        // The second page's next button stays disabled until an option is chosen.
        View next = current.findViewById(R.id.next);
        assertFalse(next.isEnabled());
        click(R.id.option_3);
        assertTrue(next.isEnabled());
        click(next);
        assertEquals("subscriptionFragment", screen());
        // The paywall reached from the welcome pages is marked as part of the tutorial through its
        // arguments.
        assertTrue(current.getCurrentFragment().requireArguments().getBoolean("is:tutorial"));
    }

    @Test
    public void helpLinksAndBugReportSendTheirIntents() {
        start();
        click(R.id.help_dashboard);
        int[][] links = {{R.id.web, R.string.site_url}, {R.id.facebook, R.string.facebook_uri}, {R.id.twitter, R.string.twitter_uri},
                {R.id.instagram, R.string.instagramm_uri}, {R.id.pro_platform, R.string.blog_url}, {R.id.subscribe, R.string.subscribe_url},
                {R.id.review, AppInfo.isGooglePlayBuild() ? R.string.review_url_google_play : R.string.review_url_app_gallery}};
        // Every link opens ACTION_VIEW with its string resource as data; the review link depends
        // on which store the build targets.
        for (int[] link : links) {
            click(link[0]);
            Intent view = nextStarted();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(current.getString(link[1]), view.getDataString());
        }
        click(R.id.report);
        // The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The mailto part must be the support address, a subject query, and end with " ver." plus
        // the version name; the actual value is the failure message.
        assertTrue(mail.getData().getSchemeSpecificPart(), mail.getData().getSchemeSpecificPart()
                .matches(current.getString(R.string.support_email) + "\\?subject=.* ver\\." + AppInfo.getVersionName()));
    }

    @Test
    public void methodHubListsItsSectionsAndOpensArticlesAndCourses() {
        // With the default locale set to Russian the method button opens the sectioned hub,
        // whereas under the US locale the next test lands on the items list.
        Locale.setDefault(new Locale("ru"));
        start();
        click(R.id.method_dashboard);
        assertEquals("navigationMethod", screen());
        String[] titles = {"Basics", "Articles", "Courses", "Books"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) methodSection(i).itemView.findViewById(R.id.tv_section_title)).getText().toString());
        }

        // First entry of section 2, Courses, opens its course page outside the app.
        click(methodEntry(2, 0));
        assertEquals("https://courses.planner.example/planning", nextStarted().getDataString());

        click(methodSection(2).itemView.findViewById(R.id.tv_section_all));
        assertEquals("methodCoursesFragment", screen());
        // Back returns to the hub so the Articles section can be reached.
        current.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();

        click(methodEntry(1, 0));
        assertEquals("webViewFragment", screen());
        WebView page = current.findViewById(R.id.webview);
        // The Robolectric shadow records the last URL the WebView loaded.
        assertEquals("file:///android_asset/method/en/articles/collect.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void methodItemsOpenInTheInAppBrowser() {
        start();
        click(R.id.method_dashboard);
        assertEquals("methodItemsRootFragment", screen());
        RecyclerView items = current.findViewById(R.id.rv_items);
        // The items list under the US locale holds six entries; the second opens its page in the
        // in-app WebView.
        assertEquals(6, items.getAdapter().getItemCount());
        click(items.getChildAt(1));
        WebView page = current.findViewById(R.id.webview);
        assertEquals("file:///android_asset/method/en/items/projects.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void bookDownloadCopiesTheBundledFileAndOpensIt() throws Exception {
        settings.setBookPurchased(true);
        Locale.setDefault(new Locale("ru"));
        start();
        // Write permission is granted before the download so the copy runs without a permission
        // request.
        shadowOf(current.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.method_dashboard);
        // Second entry of section 3, Books, opens the download screen because the book is marked
        // purchased.
        click(methodEntry(3, 1));
        assertEquals("downloadBookFragment", screen());

        click(R.id.btn_epub);
        File copy = new File(current.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "levelup_2016.epub");
        try (java.io.InputStream bundled = current.getAssets().open("method/ru/books/levelup_2016.epub")) {
            // The copy in the downloads folder must have as many bytes as the bundled asset
            // reports available.
            assertEquals(bundled.available(), copy.length());
        }
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/epub+zip", open.getType());
        assertEquals("content://com.cyvarix.gtd.fileprovider", open.getData().toString().substring(0, 38));
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void bannersPageThroughAndTheirButtonsAct() {
        start();
        BannersFragment banners = new BannersFragment();
        // commitNow adds the banners synchronously over the activity's content.
        current.getSupportFragmentManager().beginTransaction().add(android.R.id.content, banners).commitNow();
        ShadowLooper.idleMainLooper();
        ViewPager2 pager = banners.requireView().findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getItemCount());
        String[] pages = {"https://purchase.planner.example/", "https://subscribe.planner.example/webinar", "https://courses.planner.example/"};
        for (int i = 0; i < pages.length; i++) {
            pager.setCurrentItem(i, false);
            ShadowLooper.idleMainLooper();
            // "f" followed by the item id is the tag ViewPager2's fragment adapter gives each
            // page, so page i's fragment is found once it is shown.
            View page = banners.getChildFragmentManager().findFragmentByTag("f" + i).requireView();
            click(page.findViewById(R.id.btn_more));
            assertEquals(pages[i], nextStarted().getDataString());
            // Only the third banner's later button is checked; it must move to the courses screen.
            if (i == 2) {
                click(page.findViewById(R.id.btn_later));
                assertEquals("methodCoursesFragment", screen());
            }
        }
    }

    @Test
    public void limitNoticeShowsItsTextsAndCancelCloses() {
        start();
        // The limit text is formatted with "30" and must appear unchanged in the dialog's first
        // part.
        String limit = current.getString(R.string.restriction_task_text_1, "30");
        RestrictionDialog.Companion.show(current.getSupportFragmentManager(), limit, current.getString(R.string.restriction_task_text_2), R.drawable.limit_task);
        ShadowLooper.idleMainLooper();
        assertEquals(limit, ((TextView) dialogView("RestrictionDialog", R.id.part_1)).getText().toString());
        click(dialogView("RestrictionDialog", R.id.cancelButton));
        // Cancel must remove the dialog fragment, not only hide it.
        assertNull(current.getSupportFragmentManager().findFragmentByTag("RestrictionDialog"));
    }
}
