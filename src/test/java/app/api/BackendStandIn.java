package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.database.GtdRepository;
import app.settings.AppSettings;
import app.sorting.FavoritesManager;
import app.sorting.MetaSync;
import app.sorting.ReminderManager;
import app.sorting.SortedListManager;
import app.util.HtmlUtils;
import network.RemoteApi;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubs.backend.BackendServer;

/**
 * Starts the backend stand-in on a free local port and points the app at it (gtd.server), before
 * the App initialises ApiClient; gives each test its own account, signed in as LoginActivity does.
 */
public abstract class BackendStandIn {
    protected static BackendServer server;
    protected final GtdRepository repository = GtdRepository.INSTANCE;
    protected final AppSettings settings = AppSettings.instance;
    protected final String password = HtmlUtils.encodePassword("secret");
    protected String login;

    @BeforeClass
    public static void startServer() throws IOException {
        server = BackendServer.start(0);
        System.setProperty("gtd.server", "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("gtd.server");
    }

    /** As in a fresh process, no follow-up request of an earlier test is in flight. */
    @Before
    public void noFollowUpInFlight() throws IllegalAccessException {
        for (Field inFlight : followUpFlags()) inFlight.setBoolean(null, false);
    }

    /** Registers a new account and signs this device in with it. */
    protected String signUp() {
        login = "user-" + UUID.randomUUID() + "@example.org";
        assertEquals(0, RemoteApi.createAccount(login, password).code);
        repository.saveUser(login, password);
        settings.setLoggedInUser(login);
        settings.setSyncEnabled(true);
        return login;
    }

    /** Another device of the same account, talking JSON to the server directly. */
    protected JsonArray secondClient(String path, String json) throws IOException {
        OkHttpClient client = new OkHttpClient();
        MediaType type = MediaType.get("application/json");
        String base = "http://127.0.0.1:" + server.port();
        String login = "{\"login\":\"" + this.login + "\",\"password\":\"" + password + "\"}";
        try (Response response = client.newCall(new Request.Builder().url(base + "/api/auth/v1/login/")
                .post(RequestBody.create(login, type)).build()).execute()) {
            String token = JsonParser.parseString(response.body().string()).getAsJsonObject().get("key").getAsString();
            Request.Builder request = new Request.Builder().url(base + path).header("Authorization", "Token " + token);
            try (Response reply = client.newCall(json == null ? request.get().build()
                    : request.post(RequestBody.create(json, type)).build()).execute()) {
                return JsonParser.parseString(reply.body().string()).getAsJsonArray();
            }
        }
    }

    /** Runs a manager's sync and waits until its listener has counted one more change. */
    protected static void syncAndWait(AtomicInteger changes, Runnable sync) {
        int before = changes.get();
        sync.run();
        await(() -> changes.get() > before && followUpsAnswered());
    }

    /** The in-flight flags of the requests that follow each sync: favourites, reminders, list orders, icons. */
    private static List<Field> followUpFlags() {
        List<Field> flags = new ArrayList<>();
        try {
            for (Class<?> manager : new Class<?>[]{FavoritesManager.class, ReminderManager.class, MetaSync.class}) {
                flags.add(manager.getDeclaredField("syncing"));
            }
            flags.add(SortedListManager.class.getDeclaredField("syncRunning"));
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
        for (Field flag : flags) flag.setAccessible(true);
        return flags;
    }

    /** Whether every follow-up request has been answered, so that none touches the data afterwards. */
    protected static boolean followUpsAnswered() {
        try {
            for (Field inFlight : followUpFlags()) {
                if (inFlight.getBoolean(null)) return false;
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
