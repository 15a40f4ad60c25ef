/*
 * Runs account, login and sync end to end through real activities under Robolectric, against the
 * HTTP server that BackendStandIn starts, with WorkManager running on a background executor. Tests
 * click views, idle the main looper, and use await to poll for results that come back on other
 * threads. The SyncListener records each sync start and each finish code, which lets syncNow tell
 * when the sync its tap started has ended. Server state is checked through ApiClient, RemoteApi
 * and secondClient rather than through the app's screens. setUp resets WorkManager and the
 * background flag; tearDown waits for pending follow-ups and then destroys every activity that
 * start opened.
 */
package com.cyvarix.gtd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.OrderedListItem;
import com.cyvarix.gtd.data.model.Reminder;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.notification.NotificationHelper;
import com.cyvarix.gtd.ui.login.LoginActivity;
import com.cyvarix.gtd.ui.main.account.AccountFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.api.ApiClient;
import app.api.BackendStandIn;
import app.di.ApplicationLifecycleObserver;
import app.gtd.export.GtdXmlHandler;
import app.repository.TaskRepository;
import app.sorting.MetaSync;
import app.sorting.ReminderManager;
import app.sorting.SortedListManager;
import app.sync.SyncManager;
import app.task.TaskCompletionHandler;
import app.util.DateUtils;
import app.util.HtmlUtils;
import app.util.IsoDates;
import network.RemoteApi;

/** Account, login and sync as the user reaches them: account screen, login screen, drawer sync, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends BackendStandIn {
    /**
     * Every activity start launched, so tearDown can pause, stop and destroy each one.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /**
     * Finish codes in the order the syncs end, in a copy-on-write list so the test thread can read
     * it while a sync on another thread adds to it.
     */
    private final List<Integer> results = new CopyOnWriteArrayList<>();
    private final AtomicInteger syncsStarted = new AtomicInteger();
    private final SyncManager.SyncListener syncListener = new SyncManager.SyncListener() {
        public void onStarted() {
            syncsStarted.incrementAndGet();
        }

        public void onFinished(int result) {
            results.add(result);
        }
    };

    @Before
    public void setUp() throws ReflectiveOperationException {
        // a fresh WorkManager on background threads (an APK's merged manifest would initialise it)
        Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        // Clearing the private default instance lets initialize run again, since WorkManager
        // refuses a second initialize while an instance is set.
        instance.setAccessible(true);
        instance.set(null, null);
        // Drops any delegate left from an earlier test, so getInstance returns the instance built
        // below.
        WorkManagerImpl.setDelegate(null);
        // A single-thread executor runs workers off the main looper, and the process name equal to
        // the package name marks this process as the default one.
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder()
                .setExecutor(Executors.newSingleThreadExecutor())
                .setDefaultProcessName(RuntimeEnvironment.getApplication().getPackageName()).build());
        // Registered before any sync can start, so results records every one of them.
        SyncManager.INSTANCE.addListener(syncListener);
        settings.setWelcomeScreenShown(false);
        // the last test's stopped activities left the app "in the background": a start would sync on its own
        ApplicationLifecycleObserver.setInBackground(false);
    }

    @After
    public void tearDown() {
        // Waits for outstanding follow-up requests before the listener is removed.
        await(BackendStandIn::followUpsAnswered);
        SyncManager.INSTANCE.removeListener(syncListener);
        // pause, stop and destroy in lifecycle order; this leaves the app marked as in the
        // background, which setUp clears again.
        for (ActivityController<? extends Activity> controller : started) controller.pause().stop().destroy();
    }

    /** Robolectric's network reaches no callback on its own: tell WorkManager's tracker it is up. */
    private static boolean networkUp() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        // Together these capabilities describe a validated, unrestricted, unmetered internet
        // connection outside a VPN.
        for (int capability : new int[]{NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED, NetworkCapabilities.NET_CAPABILITY_TRUSTED,
                NetworkCapabilities.NET_CAPABILITY_NOT_VPN, NetworkCapabilities.NET_CAPABILITY_NOT_METERED}) {
            shadowOf(capabilities).addCapability(capability);
        }
        // The callbacks are copied first, since a callback may register or unregister while being
        // called.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(manager).getNetworkCallbacks())) {
            callback.onCapabilitiesChanged(manager.getActiveNetwork(), capabilities);
        }
        // Returns true so it can sit inside an await condition and run again on each poll.
        return true;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup creates, starts and resumes the activity; the main looper is then idled so posted
        // work runs before the test goes on.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private MainActivity openAccount() {
        MainActivity main = start(MainActivity.class, null);
        // Taps the dashboard's account entry, and idling lets the navigation finish.
        main.findViewById(R.id.account_dashboard).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Clicks a view that starts the login screen, and starts it with the intent the app sent. */
    private LoginActivity openLogin(Activity from, View button) {
        button.performClick();
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity takes the intent the click sent, so the login screen gets the
        // app's own extras.
        return start(LoginActivity.class, shadowOf(from).getNextStartedActivity());
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    private static DialogFragment alert(FragmentActivity activity) {
        // null while no dialog with the alert_dialog tag is shown.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alert_dialog");
    }

    /** Waits for what the login screen answers: its dialog's message or its toast. */
    private static String answer(LoginActivity login) {
        // Polls until either a dialog or a toast is there.
        await(() -> alert(login) != null || ShadowToast.getTextOfLatestToast() != null);
        // A dialog wins over a toast, and its text comes from the message argument rather than
        // from its views.
        return alert(login) != null ? alert(login).requireArguments().getString("message") : ShadowToast.getTextOfLatestToast();
    }

    private static void confirm(FragmentActivity activity) {
        // Taps the dialog's positive button, and idling lets its action run.
        alert(activity).requireDialog().findViewById(R.id.btn_positive).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String attempt(int button, String email, String password) {
        // Clears the last toast, so answer cannot return one left over from an earlier attempt.
        ShadowToast.reset();
        // Each attempt opens a new MainActivity and login screen, so typed values do not carry
        // over.
        MainActivity main = openAccount();
        LoginActivity login = openLogin(main, main.findViewById(button));
        type(login, R.id.loginText, email);
        type(login, R.id.passwordText, password);
        login.findViewById(R.id.loginButton).performClick();
        return answer(login);
    }

    /** The drawer's sync button; returns the result the sync finished with. */
    private int syncNow(MainActivity main) {
        // a tap during another sync is ignored
        await(() -> syncsStarted.get() == results.size());
        // The count before the tap; the sync counts as done once results grows past it.
        int before = results.size();
        main.findViewById(R.id.sync_layout).performClick();
        // networkUp runs on every poll, since WorkManager may register its network callback only
        // after the tap.
        await(() -> networkUp() && results.size() > before);
        // Waits for the requests a finished sync sets off, so they do not spill into the next
        // step.
        await(BackendStandIn::followUpsAnswered);
        // The newest finish code, which the successful runs here expect to be 0.
        return results.get(results.size() - 1);
    }

    private Map<String, Task> serverTasks() throws IOException {
        Map<String, Task> tasks = new HashMap<>();
        // Asks for changes from revision 0, so every task on the account comes back, and they are
        // keyed by id.
        for (Object task : ApiClient.fetchChanges(RuntimeEnvironment.getApplication(), login, password, 0, true).getTasks()) {
            tasks.put(((Task) task).id, (Task) task);
        }
        return tasks;
    }

    private String onServer(String list) {
        // IOException is wrapped unchecked so this can be called inside an await lambda.
        try {
            return secondClient("/api/" + list + "/v1/", null).toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Task task(String name) {
        Task task = new Task(name);
        task.projectId = repository.getInboxProject().id;
        repository.saveTask(task);
        return task;
    }

    @Test
    public void registerFromTheAccountScreenThenTheFirstSyncRuns() {
        MainActivity main = openAccount();
        LoginActivity login = openLogin(main, main.findViewById(R.id.create_account_button));
        // A random address, so each run registers an account the server has not seen before.
        String email = "new-" + UUID.randomUUID() + "@example.org";
        type(login, R.id.loginText, email);
        type(login, R.id.passwordText, "secret");
        login.findViewById(R.id.loginButton).performClick();

        assertEquals(login.getString(R.string.account_is_created_message), answer(login));
        // The server accepts the new credentials, with the password in the form encodePassword
        // gives.
        assertEquals(0, RemoteApi.signIn(email, HtmlUtils.encodePassword("secret")).code);
        assertEquals(email, settings.getLoggedUser());
        // The first sync runs without a tap; the wait also needs the auth token before the result
        // is read.
        await(() -> networkUp() && !results.isEmpty() && settings.getAuthToken() != null);
        assertEquals(0, (int) results.get(0));
        // A revision above 0 shows the sync stored the server's revision for this user.
        assertTrue(repository.getUser(email).getRevision() > 0);
        // Confirming the account-created dialog closes the login screen.
        confirm(login);
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginRefusalsShowTheirMessages() {
        String email = "known-" + UUID.randomUUID() + "@example.org";
        String stranger = "nobody-" + UUID.randomUUID() + "@example.org";
        assertEquals(0, RemoteApi.createAccount(email, HtmlUtils.encodePassword("secret")).code);
        android.content.Context app = RuntimeEnvironment.getApplication();
        // A known address with the wrong password gets the reset message.
        assertEquals(app.getString(R.string.reset_account_message), attempt(R.id.loginButton, email, "wrong"));
        // An unknown address gets the create-account message, filled with the typed address and
        // password.
        assertEquals(app.getString(R.string.create_account_message, stranger, "secret"), attempt(R.id.loginButton, stranger, "secret"));
        // An empty address, then an address with no @ sign, each get their own message.
        assertEquals(app.getString(R.string.login_fill_fields), attempt(R.id.loginButton, "", "secret"));
        assertEquals(app.getString(R.string.login_check_all), attempt(R.id.loginButton, "no-at-sign", "secret"));
        // Registering an address that already exists is refused.
        assertEquals(app.getString(R.string.login_exists), attempt(R.id.create_account_button, email, "secret"));
        // No attempt in this test, refused or failed, leaves the app logged in.
        assertFalse(settings.isLoggedIn());
    }

    @Test
    public void signInOnAFreshDeviceBringsTheAccountsData() throws IOException {
        // signUp logs a new account in, so the first sync uploads the task written below.
        signUp();
        MainActivity main = start(MainActivity.class, null);
        Task written = task("Written on the phone");
        assertEquals(0, syncNow(main));
        // the same account on a freshly installed device
        repository.resetDatabase(main);
        // Marks the app logged out so the account screen offers its login button.
        settings.setLoggedIn(false);

        main = openAccount();
        LoginActivity login = openLogin(main, main.findViewById(R.id.loginButton));
        type(login, R.id.loginText, this.login);
        type(login, R.id.passwordText, "secret");
        login.findViewById(R.id.loginButton).performClick();
        assertEquals(login.getString(R.string.login_successful), answer(login));
        // Signing in starts a sync by itself, the second one in this test, so results then holds
        // two codes.
        await(() -> networkUp() && results.size() == 2);

        assertEquals(0, (int) results.get(1));
        assertTrue(settings.isLoggedIn());
        // The task comes back from the server under its original id.
        assertEquals("Written on the phone", repository.getTaskById(written.id).name);
        // the device's own pre-defined contexts took the server's ids: no second set on either side
        assertEquals(6, repository.getChildContextsById(null).size());
        assertEquals(6, ApiClient.fetchChanges(main, this.login, password, 0, true).getContexts().size());
    }

    @Test
    public void forgotPasswordFromTheLoginScreen() {
        String email = "forgetful-" + UUID.randomUUID() + "@example.org";
        RemoteApi.createAccount(email, HtmlUtils.encodePassword("secret"));
        MainActivity main = openAccount();
        LoginActivity login = openLogin(main, main.findViewById(R.id.loginButton));
        // The reset button starts a second login screen for the reset and finishes the first one.
        LoginActivity forgot = openLogin(login, login.findViewById(R.id.resetButton));
        assertTrue(login.isFinishing());
        // Before an address is typed, the send button is disabled.
        assertFalse(forgot.findViewById(R.id.loginButton).isEnabled());
        type(forgot, R.id.loginText, email);
        forgot.findViewById(R.id.loginButton).performClick();
        assertEquals(forgot.getString(R.string.reset_successful), answer(forgot));
    }

    @Test
    public void changePasswordFromTheAccountControl() {
        signUp();
        MainActivity main = openAccount();
        main.findViewById(R.id.openLoginLayout).performClick();
        ShadowLooper.idleMainLooper();
        // The account control is a dialog fragment in the current fragment's child manager, found
        // by its tag.
        DialogFragment control = (DialogFragment) main.getCurrentFragment().getChildFragmentManager().findFragmentByTag("AccountControlFragment");
        // Its changePasswordButton starts a LoginActivity that shows the current and new password
        // fields.
        LoginActivity change = openLogin(main, control.requireDialog().findViewById(R.id.changePasswordButton));

        // A wrong current password is refused first.
        type(change, R.id.currentPasswordText, "wrong");
        type(change, R.id.passwordText, "new secret");
        type(change, R.id.passwordText2, "new secret");
        change.findViewById(R.id.loginButton).performClick();
        assertEquals(change.getString(R.string.current_pass_does_not_match), answer(change));
        // Dismissed at once, so answer waits for the next dialog instead of finding this one.
        alert(change).dismissNow();
        type(change, R.id.currentPasswordText, "secret");
        // Now the current password is right but the repeated new one differs.
        type(change, R.id.passwordText2, "other secret");
        change.findViewById(R.id.loginButton).performClick();
        assertEquals(change.getString(R.string.passwords_does_not_match), answer(change));
        alert(change).dismissNow();
        type(change, R.id.passwordText2, "new secret");
        change.findViewById(R.id.loginButton).performClick();

        assertEquals(change.getString(R.string.pass_change_successful), answer(change));
        String newPassword = HtmlUtils.encodePassword("new secret");
        // The server takes the new password, and the local user row holds the same encoded value.
        assertEquals(0, RemoteApi.signIn(login, newPassword).code);
        assertEquals(newPassword, repository.getUser(login).getPass());
    }

    @Test
    public void syncNowTravelsBothWays() throws IOException {
        signUp();
        MainActivity main = start(MainActivity.class, null);
        // One of each kind is set up before the first sync: a context, a project, a task linked to
        // both, a favourite, a reminder, a manual order and an icon.
        GtdContext garage = new GtdContext("Garage shelf");
        repository.saveContext(garage);
        GtdProject bike = new GtdProject("Fix the bike");
        repository.saveProject(bike);
        Task call = task("Call the shop");
        call.contextId = garage.id;
        call.projectId = bike.id;
        repository.saveTask(call);
        Task pay = task("Pay the rent");
        Task read = task("Read the manual");
        Task walk = task("Walk the dog");
        call.addFavorite();
        String now = IsoDates.INSTANCE.format(new Date(), TimeZone.getDefault());
        ReminderManager.INSTANCE.addReminder(new Reminder(pay.id, "predefined", 3600, 2, now));
        SortedListManager.INSTANCE.setManualOrder("project", bike.id, List.of(new OrderedListItem(call.id, 0)));
        MetaSync.instance.setIcon("task", read.id, "fitness");
        assertEquals(0, syncNow(main));

        int revision = repository.getUser(login).getRevision();
        GtdXmlHandler feed = ApiClient.fetchChanges(main, login, password, 0, true);
        // The server's revision matches the one the sync stored locally.
        assertEquals(revision, feed.getRevision());
        assertTrue(feed.getContexts().stream().anyMatch(c -> ((GtdContext) c).id.equals(garage.id)));
        assertTrue(feed.getProjects().stream().anyMatch(p -> ((GtdProject) p).id.equals(bike.id)));
        // The task keeps the project id it was saved with.
        assertEquals(bike.id, serverTasks().get(call.id).projectId);
        // Polled, since these lists may reach the server after the sync has reported its finish
        // code.
        await(() -> onServer("favorites").contains(call.id) && onServer("reminders").contains(pay.id)
                && onServer("sorting").contains(bike.id) && onServer("meta").contains(read.id));

        // this device completes and deletes (stamped at least 2 s after the upload, as the server compares
        // seconds shifted by the clock difference); another one completes, deletes and adds
        long uploaded = DateUtils.now();
        // now() must pass uploaded + 1, that is reach uploaded + 2 in whole seconds.
        await(() -> DateUtils.now() > uploaded + 1);
        call.isCompleted = true;
        // Completion goes through TaskCompletionHandler, the same path the screens use, rather
        // than through a plain save.
        new TaskCompletionHandler(main, new TaskRepository(main, repository), NotificationHelper.INSTANCE).handle(call);
        repository.deleteTask(pay);
        // One minute ahead, in seconds, so the remote edits are newer than this device's.
        long later = System.currentTimeMillis() / 1000 + 60;
        Task theirs = new Task("Water the plants");
        theirs.projectId = repository.getInboxProject().id;
        // Copies of read and walk as stored now, edited the way the other device would edit them.
        Task readThere = repository.getTaskById(read.id);
        Task walkThere = repository.getTaskById(walk.id);
        readThere.isCompleted = true;
        walkThere.isDeleted = true;
        for (Task remote : new Task[]{theirs, readThere, walkThere}) {
            remote.timestamp = later;
            // Each push must carry the current revision, which goes up by one per accepted push:
            // starting at r, the three pushes end at r + 3.
            assertEquals(0, ApiClient.pushTask(remote, login, password, revision, 0).code);
            revision++;
        }
        // This one sync uploads the completion and the deletion and downloads the three pushed
        // tasks.
        assertEquals(0, syncNow(main));

        Map<String, Task> server = serverTasks();
        assertTrue(server.get(call.id).isCompleted);
        assertTrue(server.get(pay.id).isDeleted);
        assertTrue(repository.getTaskById(read.id).isCompleted);
        assertTrue(repository.getTaskById(walk.id).isDeleted);
        assertEquals("Water the plants", repository.getTaskById(theirs.id).name);
        // Above the revision reached after the three pushes, because this device's own uploads
        // raised it again.
        assertTrue(repository.getUser(login).getRevision() > revision);
    }

    @Test
    public void aContextUnderAPreDefinedOneFollowsItsServerId() throws IOException {
        signUp();
        MainActivity main = start(MainActivity.class, null);
        GtdContext shelf = new GtdContext("Garage shelf");
        // The first root context is one of the pre-defined ones.
        shelf.parentId = repository.getRootContexts().get(0).id;
        repository.saveContext(shelf);
        assertEquals(0, syncNow(main));
        // the first sync gave the pre-defined parent the server's id: the child keeps its parent and goes up
        assertNotNull(repository.getContextById(repository.getContextById(shelf.id).parentId));
        // The child itself reached the server under its own id.
        assertTrue(ApiClient.fetchChanges(main, login, password, 0, true).getContexts().stream().anyMatch(c -> ((GtdContext) c).id.equals(shelf.id)));
    }

    @Test
    public void periodicSyncIsScheduledWithTheSettingsPeriod() throws Exception {
        signUp();
        MainActivity main = start(MainActivity.class, null);
        assertEquals(0, syncNow(main));
        // PERIODIC_SYNC is the unique work name, and get blocks on the returned future.
        List<WorkInfo> work = WorkManager.getInstance(main).getWorkInfosForUniqueWork("PERIODIC_SYNC").get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        // getSyncPeriod is in seconds and the interval is in milliseconds, so a period of 3600
        // must match 3600000.
        assertEquals(settings.getSyncPeriod() * 1000, work.get(0).getPeriodicityInfo().getRepeatIntervalMillis());
        // A successful sync records its time, which is above 0.
        assertTrue(settings.getLastSyncTime() > 0);
    }

    @Test
    public void accountScreenShowsTheAccountAndLogoutClearsLocalData() {
        signUp();
        Task task = task("Buy milk");
        MainActivity main = openAccount();
        assertEquals(login, ((TextView) main.findViewById(R.id.currentLogin)).getText().toString());
        // While logged in, the create-account block is gone.
        assertEquals(View.GONE, main.findViewById(R.id.createAccountLayout).getVisibility());
        assertEquals(0, syncNow(main));
        // After the sync, the home label begins with the last_sync string.
        assertTrue(((TextView) main.findViewById(R.id.sync_textview_home)).getText().toString()
                .startsWith(main.getString(R.string.last_sync)));

        main.findViewById(R.id.openLoginLayout).performClick();
        ShadowLooper.idleMainLooper();
        AccountFragment account = (AccountFragment) main.getCurrentFragment();
        DialogFragment control = (DialogFragment) account.getChildFragmentManager().findFragmentByTag("AccountControlFragment");
        // Logout first asks for confirmation, and confirm taps the positive button.
        control.requireDialog().findViewById(R.id.logoutButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.logout_warning), alert(main).requireArguments().getString("message"));
        confirm(main);

        assertFalse(settings.isLoggedIn());
        assertNull(settings.getAuthToken());
        // Logout removes the local tasks as well as the credentials.
        assertNull(repository.getTaskById(task.id));
        assertEquals("", ((TextView) main.findViewById(R.id.currentLogin)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.createAccountLayout).getVisibility());
        // isShown is false if the view or any of its ancestors is not visible.
        assertFalse(main.findViewById(R.id.allPlatforms).isShown());
        // The control dialog goes away along with the logout.
        assertNull(account.getChildFragmentManager().findFragmentByTag("AccountControlFragment"));
    }

    @Test
    public void passwordChangedOnAnotherDeviceLogsOut() {
        signUp();
        Task task = task("Buy milk");
        MainActivity main = openAccount();
        // The password is changed on the server directly, so the one the app stored no longer
        // works.
        assertEquals(0, RemoteApi.changePassword(login, password, HtmlUtils.encodePassword("changed")).code);

        // The sync ends with 201, and the app then shows password_has_been_changed and logs out.
        assertEquals(201, syncNow(main));
        // Idling lets the toast and the logout posted to the main thread run.
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.password_has_been_changed), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isLoggedIn());
        assertNull(repository.getTaskById(task.id));
        // The account screen updates later, so it is polled.
        await(() -> main.findViewById(R.id.createAccountLayout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void unreachableServerEndsTheSyncWithStatus10() throws IOException {
        signUp();
        MainActivity main = start(MainActivity.class, null);
        int closedPort;
        // Binds a free port and closes it at once, which leaves a port with nothing listening on
        // it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("gtd.server", "http://127.0.0.1:" + closedPort);
        // initialize is run again after each change of gtd.server so the client picks up the new
        // address.
        ApiClient.INSTANCE.initialize(main, settings, repository);
        try {
            assertEquals(10, syncNow(main));
        } finally {
            // Restores the server's port even if the assertion fails, so later tests can reach it.
            System.setProperty("gtd.server", "http://127.0.0.1:" + server.port());
            ApiClient.INSTANCE.initialize(main, settings, repository);
        }
        assertEquals(main.getString(R.string.sync_connection_erro), ShadowToast.getTextOfLatestToast());
        // A failed sync leaves the last sync time at -1 and the revision at 0, and the user stays
        // logged in.
        assertEquals(-1L, settings.getLastSyncTime());
        assertEquals(0, repository.getUser(login).getRevision());
        assertTrue(settings.isLoggedIn());
    }

    @Test
    public void syncNeedsALogin() {
        MainActivity main = start(MainActivity.class, null);
        // Without a login, the drawer's sync button opens the login screen instead.
        LoginActivity login = openLogin(main, main.findViewById(R.id.sync_layout));
        assertFalse(login.isFinishing());

        // Opens the sync settings directly.
        app.navigation.Navigator.toSettingsSync(main, null);
        ShadowLooper.idleMainLooper();
        CompoundButton sync = main.findViewById(R.id.syncCheckbox);
        // Marked as pressed before the click, as a user's touch would leave it.
        sync.setPressed(true);
        sync.performClick();
        ShadowLooper.idleMainLooper();
        // Turning sync on without a login sends the user to the account screen and leaves the box
        // unchecked.
        assertEquals(R.id.accountFragment, main.getNavController().getCurrentDestination().getId());
        assertFalse(sync.isChecked());
    }
}
