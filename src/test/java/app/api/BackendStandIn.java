package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.database.GtdRepository;
import app.settings.AppSettings;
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
        await(() -> changes.get() > before);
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
