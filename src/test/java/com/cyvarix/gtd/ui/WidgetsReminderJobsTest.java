/*
 * Exercises reminders end to end. remind saves a task an hour ahead with a reminder 15 minutes
 * before it and hands it to NotificationHelper, which schedules an alarm. fire moves Robolectric's
 * clock to that alarm and fires it, and the tests then read what the NotificationManager shadow
 * holds. Action and content PendingIntents are then sent, to check what they change in the
 * repository, which alarms remain and which screen MainActivity opens. The app's times are in
 * seconds while AlarmManager's are in milliseconds, hence the factors of 1000 throughout.
 */
package com.cyvarix.gtd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.GtdNotification;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.notification.NotificationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import app.database.GtdRepository;
import app.settings.AppSettings;
import app.util.DateUtils;

/**
 * Reminders: set on a task, the alarm fires, the notification shows; its buttons and taps. The app's
 * clock (app.util.DateUtils) runs on Robolectric's clock here, set to today and moved on to the alarm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.util")
public class WidgetsReminderJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final GtdRepository repository = GtdRepository.INSTANCE;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager posted;

    @Before
    public void setUp() {
        // Moves Robolectric's clock, which the instrumented DateUtils reads, forward by the host's
        // current time, so dates built from it fall around today.
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis()));
        alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        posted = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        AppSettings.instance.setWelcomeScreenShown(false);
    }

    /** A task starting and due in an hour, with a reminder 15 minutes before its start or due, saved as the task editor saves them. */
    private Task remind(String name, int type) {
        Task task = new Task(name);
        task.projectId = repository.getInboxProject().id;
        // Start and due are equal, so start and due reminders with the same offset trigger at the
        // same moment. The grouping test relies on this.
        task.startDate = task.dueDate = DateUtils.now() + 3600;
        repository.saveTask(task);
        GtdNotification reminder = new GtdNotification();
        reminder.setType(type);
        // 900 seconds is 15 minutes. The trigger is then derived from the task: 3600 - 900 = 2700
        // seconds from now.
        reminder.setOffset(900);
        reminder.setTriggerTimestamp(task);
        reminder.setTaskId(task.id);
        // After these two calls the tests expect a NotificationReceiver alarm to be pending.
        NotificationHelper.instance.showNotifications(Collections.singletonList(reminder));
        NotificationHelper.instance.resetNotifications();
        return task;
    }

    private ShadowAlarmManager.ScheduledAlarm reminderAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Takes the first alarm whose saved intent targets a class named
            // ...NotificationReceiver, ignoring any other alarms. Returns null when none is
            // pending.
            if (Shadows.shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().endsWith("NotificationReceiver")) {
                return alarm;
            }
        }
        return null;
    }

    /** Moves the clock to the reminder alarm and fires it; returns the notifications then shown. */
    private List<Notification> fire() {
        ShadowAlarmManager.ScheduledAlarm alarm = reminderAlarm();
        // Advances by the alarm time in milliseconds minus the app's now in seconds times 1000, so
        // afterwards the clock equals the trigger time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(alarm.getTriggerAtMs() - DateUtils.now() * 1000));
        alarms.fireAlarm(alarm);
        // Lets the receiver run by the fired alarm post its notifications before they are read.
        ShadowLooper.idleMainLooper();
        return posted.getAllNotifications();
    }

    private static void send(PendingIntent intent) throws Exception {
        intent.send();
        ShadowLooper.idleMainLooper();
    }

    private static List<NotificationCompat.Action> wearActions(Notification notification) {
        // The wearable extender holds its own, longer action list. Tests index it for actions
        // beyond the two on the phone notification.
        return new NotificationCompat.WearableExtender(notification).getActions();
    }

    @Test
    public void reminderBeforeDueIsScheduledAndShownWhenItsAlarmFires() {
        remind("Call Bob", GtdNotification.TYPE_TASK_NOTIFICATION_END);
        // The task is due in 3600 seconds and the reminder comes 900 before, so the alarm is (now
        // + 2700) * 1000 milliseconds.
        assertEquals((DateUtils.now() + 2700) * 1000, reminderAlarm().getTriggerAtMs());

        List<Notification> shown = fire();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("cc_channel", notification.getChannelId());
        assertEquals("Call Bob", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.notification_create_15_min_before_notification_end), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(2, notification.actions.length);
        // Once fired, the reminder's alarm is no longer scheduled.
        assertNull(reminderAlarm());
    }

    @Test
    public void remindersDueTogetherAreGroupedAndTheSummaryOpensTodaysList() throws Exception {
        remind("Start report", GtdNotification.TYPE_TASK_NOTIFICATION_START);
        remind("Pay rent", GtdNotification.TYPE_TASK_NOTIFICATION_END);

        List<Notification> shown = fire();
        // Two reminders at one moment give two notifications plus a group summary, three in all.
        assertEquals(3, shown.size());
        Notification summary = null;
        for (Notification notification : shown) {
            assertEquals("reminders", notification.getGroup());
            if ((notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0) summary = notification;
        }
        assertEquals(2, summary.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length);

        // The summary's tap is expected to start MainActivity with forward_duetoday, landing on
        // the daily plan screen.
        send(summary.contentIntent);
        Intent started = Shadows.shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals("forward_duetoday", started.getStringExtra("extra:mode"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.dailyPlanFragment, activity.getNavController().getCurrentDestination().getId());
    }

    @Test
    public void doneCompletesTheTask() throws Exception {
        Task task = remind("Call Bob", GtdNotification.TYPE_TASK_NOTIFICATION_END);
        // actions[1] on the phone is done: the task is completed, its reminders are removed and
        // its notification is cleared.
        send(fire().get(0).actions[1].actionIntent);
        assertTrue(repository.getTaskById(task.id).isCompleted);
        assertTrue(repository.getNotifications(task).isEmpty());
        assertEquals(0, posted.size());
    }

    @Test
    public void postponeMovesTheReminderOneHourOrOneDay() throws Exception {
        Task task = remind("Call Bob", GtdNotification.TYPE_TASK_NOTIFICATION_END);
        Notification notification = fire().get(0);
        // actions[0] postpones by one hour: the notification goes, and a new alarm is set 3600
        // seconds from the current clock.
        send(notification.actions[0].actionIntent);
        assertEquals(0, posted.size());
        assertEquals((DateUtils.now() + 3600) * 1000, reminderAlarm().getTriggerAtMs());

        // The second wearable action postpones by one day. The day is stored on the reminder, and
        // the alarm follows it.
        send(wearActions(notification).get(1).getActionIntent());
        GtdNotification reminder = repository.getNotifications(task).get(0);
        assertEquals(DateUtils.now() + 24 * 3600, reminder.getTriggerTimestamp());
        assertEquals(reminder.getTriggerTimestamp() * 1000, reminderAlarm().getTriggerAtMs());
    }

    @Test
    public void deleteDeletesTheTask() throws Exception {
        Task task = remind("Call Bob", GtdNotification.TYPE_TASK_NOTIFICATION_END);
        // The fourth wearable action deletes. getTaskById still finds the task, marked deleted.
        send(wearActions(fire().get(0)).get(3).getActionIntent());
        assertTrue(repository.getTaskById(task.id).isDeleted);
        assertEquals(0, posted.size());
    }

    @Test
    public void tapOpensTheTaskBehindThePin() throws Exception {
        Task task = remind("Call Bob", GtdNotification.TYPE_TASK_NOTIFICATION_END);
        Notification notification = fire().get(0);
        // The PIN is set after the notification is shown and before its tap, so MainActivity must
        // open the task and also put up the PIN fragment.
        AppSettings.instance.setPin("1234");
        send(notification.contentIntent);

        Intent started = Shadows.shadowOf((android.app.Application) app).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.taskViewFragment, activity.getNavController().getCurrentDestination().getId());
        assertEquals(task.id, ((Task) activity.getCurrentFragment().requireArguments().getParcelable("obj")).id);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PIN:FRAGMENT"));
        // Opening from the notification also marks the reminder as shown.
        assertTrue(repository.getNotifications(task).get(0).isShown());
    }
}
