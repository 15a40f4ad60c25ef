/*
 * Runs the watch app's screens and the phone's WearService under Robolectric, and checks what each
 * side starts, stores and shows. The watch tests launch activities and read the service intents
 * and notifications they leave behind. The phone tests build WearService from the manifest's
 * message filter, feed it hand-made MessageEvents, and read the results back from GtdRepository.
 * ShadowDataClient's static list keeps every PutDataRequest the phone puts, and the day test hands
 * the first of them to the watch's DataLayerService through a DataEventBuffer built in changed().
 * newProcess clears the notifier singleton and that list before each test, and restoreZone puts
 * back the time zone the day tests change.
 */
package com.cyvarix.gtd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.wearable.activity.ConfirmationActivity;

import com.cyvarix.gtd.LauncherActivity;
import com.cyvarix.gtd.MainWearActivity;
import com.cyvarix.gtd.R;
import com.cyvarix.gtd.VoiceStubActivity;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.notification.TaskNotifier;
import com.cyvarix.gtd.service.DataLayerService;
import com.cyvarix.gtd.service.MessageSenderService;
import com.cyvarix.gtd.service.WearService;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import app.database.GtdRepository;
import app.util.DateUtils;

/**
 * The watch companion, and the phone's answers to it. No Play services answer under Robolectric, so
 * every connection fails; only the phone's data client keeps what it is given (ShadowDataClient).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LegacyWatchJobsTest.ShadowDataClient.class, LegacyWatchJobsTest.ShadowDataEventBuffer.class})
public class LegacyWatchJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = Shadows.shadowOf(app);
    // A static singleton: the phone's listener writes through the same object the assertions read
    // from.
    private final GtdRepository repo = GtdRepository.INSTANCE;
    // JUnit makes a new test instance for each method, so this holds the default zone as it was
    // before the test changed it.
    private final TimeZone zone = TimeZone.getDefault();

    /** The client that Wearable.getDataClient gives (its class in play-services-wearable 17.1.0): keeps each item put. */
    @Implements(className = "com.google.android.gms.wearable.internal.zzcw")
    public static class ShadowDataClient {
        /**
         * Static, so it outlives test instances; newProcess must clear it, because the day test
         * reads index 0 as the phone's answer to /get_daily.
         */
        static final List<PutDataRequest> items = new ArrayList<>();

        /**
         * Returns an already completed task with a null result, so a caller that waits on it or
         * adds listeners carries on without any Play services connection.
         */
        @Implementation
        protected com.google.android.gms.tasks.Task<DataItem> putDataItem(PutDataRequest request) {
            items.add(request);
            return Tasks.forResult(null);
        }
    }

    /** Play services' event rows (DataHolder) do not load on a JVM; the watch's events come as a list instead. */
    @Implements(DataEventBuffer.class)
    public static class ShadowDataEventBuffer {
        /**
         * An empty body lets changed() call new DataEventBuffer(null) without reading any rows.
         */
        @Implementation
        protected void __constructor__(DataHolder rows) {
        }
    }

    // Resets the private static field "instance" by reflection; if the field is renamed,
    // getDeclaredField throws and every test in the class fails here.
    @Before
    public void newProcess() throws ReflectiveOperationException {
        // the watch's notifier is kept per process; each test has a new application
        Field notifier = TaskNotifier.class.getDeclaredField("instance");
        notifier.setAccessible(true);
        notifier.set(null, null);
        ShadowDataClient.items.clear();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Runs the service's request on a worker thread, as IntentService does, while the main looper turns. */
    private void handle(Intent request) throws Exception {
        // create() runs only onCreate; onHandleIntent is then called by reflection because it is
        // protected.
        MessageSenderService service = Robolectric.buildIntentService(MessageSenderService.class, request).create().get();
        Method onHandleIntent = MessageSenderService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        // A failure inside the call arrives as InvocationTargetException, a
        // ReflectiveOperationException, and is rethrown as an AssertionError on the worker thread.
        Thread worker = new Thread(() -> {
            try {
                onHandleIntent.invoke(service, request);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        worker.start();
        // At most 200 rounds of idling the main looper, then waiting 50 ms for the worker, which
        // is about 10 seconds. The looper must keep turning, or work the request posts to the main
        // thread would never run.
        for (int i = 0; i < 200 && worker.isAlive(); i++) {
            ShadowLooper.idleMainLooper();
            worker.join(50);
        }
        // Fails instead of hanging when the request is still running after the last round.
        assertFalse("the request never finished", worker.isAlive());
    }

    @Test
    public void mainScreenAsksThePhoneForTodayAndTellsItCannotReachIt() throws Exception {
        // LauncherActivity has to finish itself after starting MainWearActivity, and that start is
        // then read back.
        assertTrue(Robolectric.buildActivity(LauncherActivity.class).setup().get().isFinishing());
        Intent main = shadowApp.getNextStartedActivity();
        assertEquals(MainWearActivity.class.getName(), main.getComponent().getClassName());
        // setup() runs create, start and resume, and pause() follows before the started service is
        // read.
        Robolectric.buildActivity(MainWearActivity.class, main).setup().pause();
        // getNextStartedService returns the oldest started service that no earlier call has taken.
        Intent request = shadowApp.getNextStartedService();
        assertEquals("ACTION_CHECK_TASKS_DAILY", request.getAction());
        handle(request);
        // Exactly one notification is expected. Its text is watch_send_error, because no Play
        // services connection succeeds here.
        List<Notification> shown = Shadows.shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(app.getString(R.string.watch_send_error), shown.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void dictatedTaskGoesToThePhoneAndIsConfirmed() {
        // The dictated text goes in directly as EXTRA_TEXT on the launch intent.
        Intent voice = new Intent(app, VoiceStubActivity.class).putExtra(Intent.EXTRA_TEXT, "Book the dentist");
        assertTrue(Robolectric.buildActivity(VoiceStubActivity.class, voice).setup().get().isFinishing());
        Intent request = shadowApp.getNextStartedService();
        assertEquals("save_task", request.getAction());
        assertEquals("Book the dentist", request.getStringExtra(Intent.EXTRA_TEXT));
        // After handing the text to the service, the activity starts the wearable
        // ConfirmationActivity.
        assertEquals(ConfirmationActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
    }

    /** The phone's listener that the manifest names for the watch's messages, created as Android creates it. */
    private WearService phone() {
        Intent message = new Intent("com.google.android.gms.wearable.MESSAGE_RECEIVED", Uri.parse("wear://watch/create")).setPackage(app.getPackageName());
        List<String> listeners = new ArrayList<>();
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(message, 0)) listeners.add(info.serviceInfo.name);
        assertTrue(listeners.contains(WearService.class.getName()));
        // Only onCreate runs; messages are then delivered by calling onMessageReceived directly.
        return Robolectric.buildService(WearService.class, message).create().get();
    }

    /** A message from the watch, as MessageSenderService sends it: the path, and the task id or text as bytes. */
    private static void deliver(WearService phone, String path, String data) {
        phone.onMessageReceived(new MessageEvent() {
            public int getRequestId() { return 0; }
            public String getPath() { return path; }
            // Text and ids are sent as bytes in the platform default charset, and null data stays
            // null, as in /get_daily.
            public byte[] getData() { return data == null ? null : data.getBytes(); }
            public String getSourceNodeId() { return "watch"; }
        });
        // Runs work the listener posted to the main thread before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** A data item as the data layer hands it to the watch's listener: one changed event. */
    private static DataEventBuffer changed(PutDataRequest request) {
        // Wraps the request's URI and bytes; setData is ignored and the item has no assets.
        DataItem item = new DataItem() {
            public Uri getUri() { return request.getUri(); }
            public byte[] getData() { return request.getData(); }
            public DataItem setData(byte[] data) { return this; }
            public Map<String, DataItemAsset> getAssets() { return Collections.emptyMap(); }
            public DataItem freeze() { return this; }
            public boolean isDataValid() { return true; }
        };
        DataEvent event = new DataEvent() {
            public DataItem getDataItem() { return item; }
            public int getType() { return TYPE_CHANGED; }
            public DataEvent freeze() { return this; }
            public boolean isDataValid() { return true; }
        };
        // The shadow ignores the null rows. Only iterator() is overridden, and it yields the one
        // changed event.
        return new DataEventBuffer(null) {
            @Override
            public Iterator<DataEvent> iterator() { return Collections.singletonList(event).iterator(); }
        };
    }

    // Saves an open task. Start and due are in seconds, and 0 means none is set.
    private Task task(String name, long start, long due, String projectId) {
        Task task = new Task(name, start, due, false);
        task.projectId = projectId;
        repo.saveTask(task);
        return task;
    }

    /** The given hour of the day `days` from today, in the device's zone, in seconds. */
    private static long at(int days, int hour) {
        // For example, at(1, 9) is the start of the day 86400 seconds from now plus 9 × 3600 =
        // 32400 seconds, which is 09:00 tomorrow.
        return DateUtils.startOfDay(DateUtils.now() + days * 86400L) + hour * 3600L;
    }

    // The zone is set before any task is made, so at() and the code under test measure days in the
    // same zone.
    private void watchChangesTasksAndShowsTheDay(String deviceZone) {
        TimeZone.setDefault(TimeZone.getTimeZone(deviceZone));
        String inbox = repo.getInboxProject().id;
        // Bills and junk have no start and are due today at 18:00 and noon; Call Bob runs
        // 09:00–10:00 today; all three have no project.
        Task bills = task("Pay bills", 0, at(0, 18), null), call = task("Call Bob", at(0, 9), at(0, 10), null);
        Task junk = task("Old junk", 0, at(0, 12), null);
        // The only task placed in the inbox project; it later shows with the inbox's name as its
        // text.
        task("Book dentist", 0, at(0, 12), inbox);
        // Rent carries a memo and predefined context 300, and runs 22:00–23:00 today.
        Task rent = new Task("Pay rent", at(0, 22), at(0, 23), false);
        rent.memo = "Flat 4";
        rent.contextId = repo.getPredefinedContext(300).id;
        repo.saveTask(rent);
        // Tomorrow's task, which is outside today's plan.
        task("Water plants", at(1, 1), at(1, 2), null);

        WearService phone = phone();
        // The requests arrive in order: create, complete, postpone by 24 hours, delete, then ask
        // for the day's plan.
        deliver(phone, "/create", "Buy oat milk");
        deliver(phone, "/complete", bills.id);
        deliver(phone, "/postpone24", call.id);
        deliver(phone, "/delete", junk.id);
        deliver(phone, "/get_daily", null);

        List<Task> inboxTasks = repo.getTasksInProjectById(inbox);
        assertTrue(inboxTasks.stream().anyMatch(t -> t.name.equals("Buy oat milk") && !t.isCompleted));
        assertTrue(repo.getTaskById(bills.id).isCompleted);
        // Postponing moves both start and due to the same hours tomorrow: 09:00–10:00 today
        // becomes at(1, 9)–at(1, 10).
        assertEquals(at(1, 9), repo.getTaskById(call.id).startDate);
        assertEquals(at(1, 10), repo.getTaskById(call.id).dueDate);
        assertTrue(repo.getTaskById(junk.id).isDeleted);

        // the watch gets the /daily item and shows one notification a task of today's plan
        DataLayerService watch = Robolectric.buildService(DataLayerService.class).create().get();
        // The first captured item is the phone's answer to /get_daily, which newProcess made the
        // only list entry before this test.
        watch.onDataChanged(changed(ShadowDataClient.items.get(0)));
        List<String> shown = new ArrayList<>();
        com.cyvarix.gtd.data.Task shownRent = null;
        // Each notification becomes "title: text", so the two shown tasks can be compared as plain
        // strings.
        for (Notification n : Shadows.shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            shown.add(n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getString(Notification.EXTRA_TEXT));
            if ("Pay rent".equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                // The first action's PendingIntent carries the watch-side task, parcelled under
                // "extra_task".
                shownRent = Shadows.shadowOf(n.actions[0].actionIntent).getSavedIntent().getParcelableExtra("extra_task");
            }
        }
        // Sorted, so the result does not depend on the order the notifications were posted.
        Collections.sort(shown);
        // Only two rows remain. Bills is completed, Call Bob moved to tomorrow, junk deleted and
        // the plants are due tomorrow; the inbox task shows the project name and rent shows its
        // memo.
        assertEquals(Arrays.asList("Book dentist: Inbox", "Pay rent: Flat 4"), shown);
        // The expected watch task carries the context's name and the start and end times that rent
        // had on the phone, and equality depends on that class's equals.
        com.cyvarix.gtd.data.Task expected = new com.cyvarix.gtd.data.Task(rent.id, "Pay rent");
        expected.setContext(repo.getPredefinedContext(300).name);
        expected.setStartDate(at(0, 22));
        expected.setEndDate(at(0, 23));
        assertEquals(expected, shownRent);
    }

    @Test
    public void watchRequestsChangeThePhonesTasksAndShowTheDayEastOfUtc() {
        // Tokyo is ahead of UTC, so local midnight falls on the previous UTC day.
        watchChangesTasksAndShowsTheDay("Asia/Tokyo");
    }

    @Test
    public void watchRequestsChangeThePhonesTasksAndShowTheDayWestOfUtc() {
        // Los Angeles is behind UTC, so local evening hours fall on the next UTC day.
        watchChangesTasksAndShowsTheDay("America/Los_Angeles");
    }

    @Test
    public void watchOpensTheTaskTheInboxAndTheDailyPlanOnThePhone() {
        // A task with no dates; only its id travels to the phone.
        Task task = task("Call Bob", 0, 0, null);
        WearService phone = phone();
        // /openPhone with a task id opens MainActivity in forward_task mode, with the whole task
        // parcelled under "obj".
        deliver(phone, "/openPhone", task.id);
        Intent opened = shadowApp.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("forward_task", opened.getStringExtra("extra:mode"));
        assertEquals(task.id, ((Task) opened.getParcelableExtra("obj")).id);
        // /openCB and /openDaily take no data and open MainActivity in forward_inbox and
        // forward_duetoday modes.
        deliver(phone, "/openCB", null);
        assertEquals("forward_inbox", shadowApp.getNextStartedActivity().getStringExtra("extra:mode"));
        deliver(phone, "/openDaily", null);
        assertEquals("forward_duetoday", shadowApp.getNextStartedActivity().getStringExtra("extra:mode"));
    }
}
