/*
 * Singleton network client that talks to the account, sync, license, favorites, reminders, meta
 * and sorted-list endpoints in two styles. The asynchronous methods send JSON over one shared
 * OkHttp client and report through small per-call callback interfaces, which run on OkHttp's
 * worker threads. When a method needs authorization and AppSettings holds no saved token, it looks
 * up the logged-in user in GtdRepository, logs in, stores the returned token and calls itself
 * again. The static sync methods post form fields plus the account credentials synchronously and
 * hand the reply stream to GtdExporter for parsing. initialize must run before any call, because
 * it sets the static settings, repository, client and Gson that every method reads.
 */
package app.api;

import android.content.Context;
import android.util.Log;

import app.data.RevisionResult;
import app.data.ValueMap;
import app.database.GtdRepository;
import app.gtd.export.GtdExporter;
import app.gtd.export.GtdXmlHandler;
import app.settings.AppSettings;
import app.util.AppInfo;
import app.util.LocalizedValues;
import app.util.TagNames;
import app.util.UserAgentInterceptor;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvarix.gtd.data.model.Favorite;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.LicenseInfo;
import com.cyvarix.gtd.data.model.Meta;
import com.cyvarix.gtd.data.model.Reminder;
import com.cyvarix.gtd.data.model.SortedListInfo;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.data.model.User;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Every piece of state is a static field, so INSTANCE mainly gives callers and the anonymous
 * callbacks a way to reach the instance methods. The private constructor keeps INSTANCE as the
 * only object of this class.
 */
public final class ApiClient {
    /**
     * The reference is weak so that this long-lived static does not keep the Context from being
     * collected. installSecurityProvider does nothing once the referent is gone.
     */
    private static WeakReference contextRef;
    /**
     * Source of the auth token and of the logged-in user id. Each re-login writes its new token
     * back here through getAppStorage(), and every later call reads it.
     */
    private static AppSettings appStorage;
    /**
     * Used only to load the stored User whose credentials feed the automatic re-login.
     */
    private static GtdRepository databaseManager;
    /**
     * Built in initialize and shared by all enqueue calls and by the blocking postForm. When the
     * gtd.server property is set, it is rebuilt with one more interceptor.
     */
    private static OkHttpClient httpClient;
    /**
     * A plain Gson instance, created last in initialize. Every JSON request body and every parsed
     * reply list goes through it.
     */
    private static Gson gson;
    public static final ApiClient INSTANCE = new ApiClient();
    private static final String tag = TagNames.NETWORK_TAG;

    private ApiClient() {
    }

    // Updates the security provider so TLS connections work on older devices.
    private final void installSecurityProvider() {
        // The weak reference is read at call time. initialize assigns contextRef just before
        // calling this method, so that order matters.
        Context context = (Context)contextRef.get();
        if (context != null) {
            try {
                // Blocks while the provider is checked. A repairable failure shows the system's
                // error notification. The not-available case is caught and ignored, so initialize
                // carries on and builds the client anyway.
                ProviderInstaller.installIfNeeded(context);
            } catch (GooglePlayServicesRepairableException e) {
                GoogleApiAvailability.getInstance().showErrorNotification(context, e.getConnectionStatusCode());
            } catch (GooglePlayServicesNotAvailableException e) {
            }

        }
    }

    /**
     * Sends favoriteList as a JSON array and passes the favorites parsed from the reply to
     * callback.onSuccess. Both callback methods run on an OkHttp worker thread, so any UI work
     * inside them must be posted to the main thread.
     */
    public final void uploadFavorites(@NotNull final List favoriteList, @NotNull final FavoritesUploadCallback callback) {
        Intrinsics.checkNotNullParameter(favoriteList, "favoriteList");
        Intrinsics.checkNotNullParameter(callback, "callback");
        String authToken = appStorage.getAuthToken();
        // Only a null token triggers the re-login branch. Any non-null string goes straight to the
        // request, and if the server rejects it, the caller sees only onError.
        if (authToken == null) {
            // No saved token: log in with the stored credentials and retry.
            User user = databaseManager.getUser(appStorage.getLoggedUser());
            if (user != null) {
                // component2 and component3 of the stored User are passed to login as the email
                // and password arguments, in that order.
                login(user.component2(), user.component3(), new TokenCallback() {
                    public void onToken(@NotNull String token) {
                        Intrinsics.checkNotNullParameter(token, "token");
                        // The token is stored before the retry, so the recursive call finds it and
                        // takes the request branch instead of logging in again.
                        getAppStorage().setAuthToken(token);
                        // This runs inside the anonymous callback, so the call goes through
                        // INSTANCE. The retry reuses the same list and callback, so the caller
                        // gets one outcome for the whole chain.
                        ApiClient.INSTANCE.uploadFavorites(favoriteList, callback);
                    }

                    public void onError() {
                        // A failed login is reported as the upload's own error. The caller cannot
                        // tell it apart from a failed upload.
                        callback.onError();
                    }
                });
            }

        } else {
            // The empty last path segment adds a trailing slash, giving the path
            // /api/favorites/v1/ over https.
            HttpUrl url = (new okhttp3.HttpUrl.Builder()).scheme("https").host("backend.example").addPathSegment("api").addPathSegment("favorites").addPathSegment("v1").addPathSegment("").build();
            // Gson serializes the raw list using the element types it sees at run time. The
            // resulting JSON is written to the debug log before sending.
            String json = gson.toJson((Object)favoriteList);
            Log.d(tag, "JSON: " + json);
            RequestBody.Companion bodyFactory = RequestBody.Companion;
            // Throws if toJson returned null. Gson returns the text "null" rather than null, so
            // this check passes in practice.
            Intrinsics.checkNotNullExpressionValue(json, "jsonBody");
            RequestBody body = bodyFactory.create(json, MediaType.Companion.get("application/json"));
            // The server expects the header in the form "Token " followed by the saved key. The
            // same form is used by every authorized call in this class.
            Request request = (new okhttp3.Request.Builder()).header("Authorization", "Token " + authToken).post((RequestBody)body).url(url).build();
            // enqueue returns at once. Later, onFailure or onResponse runs on OkHttp's dispatcher
            // thread, not the caller's thread.
            httpClient.newCall(request).enqueue((Callback)(new Callback() {
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(e, "e");
                    // Transport problems end up here: no network, TLS errors, or a connect or read
                    // that exceeds the 30-second timeouts set in initialize.
                    callback.onError();
                }

                public void onResponse(@NotNull Call call, @NotNull Response response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    // isSuccessful is true for codes 200 to 299. Any other status becomes onError
                    // without the body being read.
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        if (responseBody == null) {
                            return;
                        }

                        List favorites;
                        String content;
                        Gson gsonInstance;
                        try {
                            // string() reads the whole body and closes it. On a read error,
                            // content becomes null; Gson then returns null for it, which is turned
                            // into an empty list below.
                            content = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            content = null;
                        }

                        Type type;
                        try {
                            // The anonymous TypeToken subclass keeps the generic List<Favorite>
                            // type at run time, so Gson builds Favorite objects instead of generic
                            // maps.
                            type = (new TypeToken<List<Favorite>>() {
                            }).getType();
                            gsonInstance = ApiClient.gson;
                            // Throws if initialize has not yet assigned gson.
                            if (gsonInstance == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("gson");
                            }

                            favorites = (List)gsonInstance.fromJson(content, type);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError();
                            return;
                        }

                        // A reply of JSON null, or a body that could not be read, becomes an empty
                        // list, so onSuccess never receives null.
                        favorites = favorites != null ? favorites : (List)(new ArrayList());
                        callback.onSuccess(favorites);
                    } else {
                        callback.onError();
                    }

                }
            }));
        }
    }

    /**
     * Follows the same token, re-login and request flow as uploadFavorites, against the reminders
     * path. The reply is parsed as a list of Reminder and handed to onSuccess.
     */
    public final void uploadReminders(@NotNull final List remindersList, @NotNull final RemindersUploadCallback callback) {
        Intrinsics.checkNotNullParameter(remindersList, "remindersList");
        Intrinsics.checkNotNullParameter(callback, "callback");
        String authToken = appStorage.getAuthToken();
        if (authToken == null) {
            // No saved token: log in with the stored credentials and retry.
            User user = databaseManager.getUser(appStorage.getLoggedUser());
            if (user != null) {
                login(user.component2(), user.component3(), new TokenCallback() {
                    public void onToken(@NotNull String token) {
                        Intrinsics.checkNotNullParameter(token, "token");
                        getAppStorage().setAuthToken(token);
                        // The retry runs with the token just stored, so it goes straight to the
                        // request branch.
                        ApiClient.INSTANCE.uploadReminders(remindersList, callback);
                    }

                    public void onError() {
                        callback.onError();
                    }
                });
            }

        } else {
            // Path /api/reminders/v1/. The same path is used by fetchReminders, which sends a GET
            // instead of a POST.
            HttpUrl url = (new okhttp3.HttpUrl.Builder()).scheme("https").host("backend.example").addPathSegment("api").addPathSegment("reminders").addPathSegment("v1").addPathSegment("").build();
            // The list is copied into a fresh ArrayList twice before serialization. The JSON array
            // holds the same elements in the same order as remindersList.
            String json = gson.toJson((Object)(new ArrayList((Collection)(new ArrayList((Collection)remindersList)))));
            Log.d(tag, "JSON: " + json);
            RequestBody.Companion bodyFactory = RequestBody.Companion;
            Intrinsics.checkNotNullExpressionValue(json, "jsonBody");
            RequestBody body = bodyFactory.create(json, MediaType.Companion.get("application/json"));
            Request request = (new okhttp3.Request.Builder()).header("Authorization", "Token " + authToken).post((RequestBody)body).url(url).build();
            httpClient.newCall(request).enqueue((Callback)(new Callback() {
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(e, "e");
                    callback.onError();
                }

                public void onResponse(@NotNull Call call, @NotNull Response response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        if (responseBody == null) {
                            return;
                        }

                        List reminders;
                        String content;
                        Gson gsonInstance;
                        try {
                            content = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            content = null;
                        }

                        Type type;
                        try {
                            // With this wildcard type, Gson deserializes each array element as a
                            // Reminder.
                            type = (new TypeToken<List<? extends Reminder>>() {
                            }).getType();
                            gsonInstance = ApiClient.gson;
                            if (gsonInstance == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("gson");
                            }

                            reminders = (List)gsonInstance.fromJson(content, type);
                        } catch (Exception e) {
                            // A parse failure reports onError, the same as uploadFavorites.
                            e.printStackTrace();
                            callback.onError();
                            return;
                        }

                        // A body of JSON null becomes an empty list, so onSuccess never receives
                        // null.
                        reminders = reminders != null ? reminders : (List)(new ArrayList());
                        callback.onSuccess(reminders);
                    } else {
                        callback.onError();
                    }

                }
            }));
        }
    }

    /**
     * Fetches the account's licenses with a GET to the payments host. Unlike the data calls, each
     * error it reports carries a LicenseStatus, so the caller can tell a missing account, a failed
     * login and an empty license list apart.
     */
    public final void checkLicenses(@NotNull final LicenseCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        String authToken = appStorage.getAuthToken();
        if (authToken == null) {
            // No saved token: log in with the stored credentials and retry.
            User user = databaseManager.getUser(appStorage.getLoggedUser());
            if (user != null) {
                // Credentials come from the getLogin and getPass getters here, rather than the
                // component accessors used by the other methods.
                String login = user.getLogin();
                String pass = user.getPass();
                this.login(login, pass, (TokenCallback)(new TokenCallback() {
                    public void onToken(@NotNull String token) {
                        Intrinsics.checkNotNullParameter(token, "token");
                        getAppStorage().setAuthToken(token);
                        ApiClient.INSTANCE.checkLicenses(callback);
                    }

                    public void onError() {
                        // A failed re-login maps to WRONG_CREDENTIALS. This is the only place that
                        // status is produced.
                        callback.onError(LicenseStatus.WRONG_CREDENTIALS);
                    }
                }));
            } else {
                // No stored user for the logged-in id maps to NOT_AUTHORIZED, which is produced
                // nowhere else.
                callback.onError(LicenseStatus.NOT_AUTHORIZED);
            }

        } else {
            // Here the version segment comes before the call name: /api/v1/check_licenses/. The
            // favorites and meta endpoints use the opposite order.
            HttpUrl url = (new okhttp3.HttpUrl.Builder()).scheme("https").host("payments.example").addPathSegment("api").addPathSegment("v1").addPathSegment("check_licenses").addPathSegment("").build();
            Request request = (new okhttp3.Request.Builder()).get().header("Authorization", "Token " + authToken).url(url).build();
            httpClient.newCall(request).enqueue((Callback)(new Callback() {
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(e, "e");
                    // Transport failures are reported as UNKNOWN rather than as a credential or
                    // license problem.
                    callback.onError(LicenseStatus.UNKNOWN);
                }

                public void onResponse(@NotNull Call call, @NotNull Response response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        if (responseBody == null) {
                            return;
                        }

                        String content;
                        try {
                            content = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            content = null;
                        }

                        Type type;
                        Object parsed;
                        try {
                            type = (new TypeToken<List<? extends LicenseInfo>>() {
                            }).getType();
                            Gson gsonInstance = ApiClient.gson;
                            if (gsonInstance == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("gson");
                            }

                            parsed = gsonInstance.fromJson(content, type);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse failures leave parsed as null and fall through, instead of
                            // returning, so they end up as NO_LICENSE below.
                            parsed = null;
                        }

                        List licenses = (List)parsed;
                        // Example: a body of [] or an unreadable body gives NO_LICENSE. A
                        // one-element array gives onSuccess with a one-item LicenseInfo list.
                        if (licenses != null && !licenses.isEmpty()) {
                            callback.onSuccess(licenses);
                        } else {
                            callback.onError(LicenseStatus.NO_LICENSE);
                        }
                    } else {
                        // Any status outside 200 to 299, including 401 for a rejected token, maps
                        // to UNKNOWN.
                        callback.onError(LicenseStatus.UNKNOWN);
                    }

                }
            }));
        }
    }

    /**
     * Posts the favorites to remove. Only the status matters here: the reply body is never read,
     * and onSuccess takes no argument.
     */
    public final void deleteFavorites(@NotNull final List favoriteList, @NotNull final FavoritesDeleteCallback callback) {
        Intrinsics.checkNotNullParameter(favoriteList, "favoriteList");
        Intrinsics.checkNotNullParameter(callback, "callback");
        String authToken = appStorage.getAuthToken();
        if (authToken == null) {
            // No saved token: log in with the stored credentials and retry.
            User user = databaseManager.getUser(appStorage.getLoggedUser());
            if (user != null) {
                login(user.component2(), user.component3(), new TokenCallback() {
                    public void onToken(@NotNull String token) {
                        Intrinsics.checkNotNullParameter(token, "token");
                        getAppStorage().setAuthToken(token);
                        ApiClient.INSTANCE.deleteFavorites(favoriteList, callback);
                    }

                    public void onError() {
                        callback.onError();
                    }
                });
            }

        } else {
            // Path /api/favorites/v1/delete/. The JSON has the same shape as in uploadFavorites;
            // only the extra delete segment tells the two apart.
            HttpUrl url = (new okhttp3.HttpUrl.Builder()).scheme("https").host("backend.example").addPathSegment("api").addPathSegment("favorites").addPathSegment("v1").addPathSegment("delete").addPathSegment("").build();
            String json = gson.toJson((Object)favoriteList);
            Log.d(tag, "JSON: " + json);
            RequestBody.Companion bodyFactory = RequestBody.Companion;
            Intrinsics.checkNotNullExpressionValue(json, "jsonBody");
            RequestBody body = bodyFactory.create(json, MediaType.Companion.get("application/json"));
            Request request = (new okhttp3.Request.Builder()).header("Authorization", "Token " + authToken).post((RequestBody)body).url(url).build();
            httpClient.newCall(request).enqueue((Callback)(new Callback() {
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(e, "e");
                    callback.onError();
                }

                public void onResponse(@NotNull Call call, @NotNull Response response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    // Any 2xx reply counts as done, whatever the body says.
                    if (response.isSuccessful()) {
                        callback.onSuccess();
                    } else {
                        callback.onError();
                    }

                }
            }));
        }
    }

    /**
     * metas may be null. The re-login retry passes the same possibly-null value back into this
     * method.
     */
    public final void deleteMeta(@Nullable final List metas, @NotNull final MetaDeleteCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        String authToken = appStorage.getAuthToken();
        if (authToken == null) {
            // No saved token: log in with the stored credentials and retry.
            User user = databaseManager.getUser(appStorage.getLoggedUser());
            if (user != null) {
                login(user.component2(), user.component3(), new TokenCallback() {
                    public void onToken(@NotNull String token) {
                        Intrinsics.checkNotNullParameter(token, "token");
                        getAppStorage().setAuthToken(token);
                        // The retry sends exactly what the first call received, null included.
                        ApiClient.INSTANCE.deleteMeta(metas, callback);
                    }

                    public void onError() {
                        callback.onError();
                    }
                });
            }

        } else {
            HttpUrl url = (new okhttp3.HttpUrl.Builder()).scheme("https").host("backend.example").addPathSegment("api").addPathSegment("meta").addPathSegment("v1").addPathSegment("delete").addPathSegment("").build();
            // Gson turns a null list into the text null, so the server then receives a body that
            // is just that JSON literal.
            String json = gson.toJson(metas);
            Log.d(tag, "JSON: " + json);
            RequestBody.Companion bodyFactory = RequestBody.Companion;
            Intrinsics.checkNotNullExpressionValue(json, "jsonBody");
            RequestBody body = bodyFactory.create(json, MediaType.Companion.get("application/json"));
            Request request = (new okhttp3.Request.Builder()).header("Authorization", "Token " + authToken).post((RequestBody)body).url(url).build();
            httpClient.newCall(request).enqueue((Callback)(new Callback() {
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(e, "e");
                    callback.onError();
                }

                public void onResponse(@NotNull Call call, @NotNull Response response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (response.isSuccessful()) {
                        callback.onSuccess();
                    } else {
                        callback.onError();
                    }

                }
            }));
        }
    }

    /**
     * Same flow as deleteFavorites, against the reminders delete path. Only the response status
     * decides the outcome.
     */
    public final void deleteReminders(@NotNull final List remindersList, @NotNull final RemindersDeleteCallback callback) {
        Intrinsics.checkNotNullParameter(remindersList, "remindersList");
        Intrinsics.checkNotNullParameter(callback, "callback");

        String authToken = appStorage.getAuthToken();
        if (authToken == null) {
            // No saved token: log in with the stored credentials and retry.
            User user = databaseManager.getUser(appStorage.getLoggedUser());
            if (user != null) {
                String login = user.component2();
                String pass = user.component3();
                this.login(login, pass, new TokenCallback() {
                    public void onToken(@NotNull String token) {

                        Intrinsics.checkNotNullParameter(token, "token");
                        getAppStorage().setAuthToken(token);
                        // The retry reuses the same list, which is copied again when the retry
                        // serializes it.
                        ApiClient.INSTANCE.deleteReminders(remindersList, callback);
                    }

                    public void onError() {
                        callback.onError();
                    }
                });
            }

        } else {
            // Path /api/reminders/v1/delete/.
            HttpUrl url = (new okhttp3.HttpUrl.Builder()).scheme("https").host("backend.example").addPathSegment("api").addPathSegment("reminders").addPathSegment("v1").addPathSegment("delete").addPathSegment("").build();
            // A copy of the list is serialized. The JSON array keeps the original element order.
            String json = gson.toJson((Object)(new ArrayList((Collection)remindersList)));
            Log.d(tag, "JSON: " + json);
            RequestBody.Companion bodyFactory = RequestBody.Companion;
            Intrinsics.checkNotNullExpressionValue(json, "jsonBody");
            RequestBody body = bodyFactory.create(json, MediaType.Companion.get("application/json"));
            Request request = (new okhttp3.Request.Builder()).header("Authorization", "Token " + authToken).post((RequestBody)body).url(url).build();
            httpClient.newCall(request).enqueue((Callback)(new Callback() {
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(e, "e");
                    callback.onError();
                }

                public void onResponse(@NotNull Call call, @NotNull Response response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (response.isSuccessful()) {
                        callback.onSuccess();
                    } else {
                        callback.onError();
                    }

                }
            }));
        }
    }

    /**
     * sortedLists may be null. In that case the body is the JSON literal null, as in deleteMeta.
     */
    public final void deleteSortedLists(@Nullable final List sortedLists, @NotNull final SortedListsDeleteCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        String authToken = appStorage.getAuthToken();
        if (authToken == null) {
            // No saved token: log in with the stored credentials and retry.
            User user = databaseManager.getUser(appStorage.getLoggedUser());
            if (user != null) {
                login(user.component2(), user.component3(), new TokenCallback() {
                    public void onToken(@NotNull String token) {
                        Intrinsics.checkNotNullParameter(token, "token");
                        getAppStorage().setAuthToken(token);
                        ApiClient.INSTANCE.deleteSortedLists(sortedLists, callback);
                    }

                    public void onError() {
                        callback.onError();
                    }
                });
            }

        } else {
            // The delete path has one more nesting level than the others:
            // /api/sorting/v1/list/delete/.
            HttpUrl url = (new okhttp3.HttpUrl.Builder()).scheme("https").host("backend.example").addPathSegment("api").addPathSegment("sorting").addPathSegment("v1").addPathSegment("list").addPathSegment("delete").addPathSegment("").build();
            String json = gson.toJson(sortedLists);
            Log.d(tag, "JSON: " + json);
            RequestBody.Companion bodyFactory = RequestBody.Companion;
            Intrinsics.checkNotNullExpressionValue(json, "jsonBody");
            RequestBody body = bodyFactory.create(json, MediaType.Companion.get("application/json"));
            Request request = (new okhttp3.Request.Builder()).header("Authorization", "Token " + authToken).post((RequestBody)body).url(url).build();
            httpClient.newCall(request).enqueue((Callback)(new Callback() {
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(e, "e");
                    callback.onError();
                }

                public void onResponse(@NotNull Call call, @NotNull Response response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (response.isSuccessful()) {
                        callback.onSuccess();
                    } else {
                        callback.onError();
                    }

                }
            }));
        }
    }

    /**
     * GETs the saved sorted lists. On success it always hands onSuccess a non-null list, even when
     * the body is broken.
     */
    public final void fetchSortedLists(@NotNull final SortedListsFetchCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        String authToken = appStorage.getAuthToken();
        if (authToken == null) {
            // No saved token: log in with the stored credentials and retry.
            User user = databaseManager.getUser(appStorage.getLoggedUser());
            if (user != null) {
                login(user.component2(), user.component3(), new TokenCallback() {
                    public void onToken(@NotNull String token) {
                        Intrinsics.checkNotNullParameter(token, "token");
                        getAppStorage().setAuthToken(token);
                        ApiClient.INSTANCE.fetchSortedLists(callback);
                    }

                    public void onError() {
                        callback.onError();
                    }
                });
            }

        } else {
            // Path /api/sorting/v1/, the same URL uploadSortedLists posts to. Only the HTTP method
            // differs.
            HttpUrl url = (new okhttp3.HttpUrl.Builder()).scheme("https").host("backend.example").addPathSegment("api").addPathSegment("sorting").addPathSegment("v1").addPathSegment("").build();
            Request request = (new okhttp3.Request.Builder()).get().header("Authorization", "Token " + authToken).url(url).build();
            httpClient.newCall(request).enqueue((Callback)(new Callback() {
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(e, "e");
                    callback.onError();
                }

                public void onResponse(@NotNull Call call, @NotNull Response response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        if (responseBody == null) {
                            return;
                        }

                        String content;
                        try {
                            content = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            content = null;
                        }

                        Object lists;
                        try {
                            Gson gsonInstance = ApiClient.gson;
                            if (gsonInstance == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("gson");
                            }

                            lists = gsonInstance.fromJson(content, (new TypeToken<List<? extends SortedListInfo>>() {
                            }).getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Unlike uploadFavorites, a parse error here is not an error: parsed
                            // becomes null and is reported as an empty successful list.
                            lists = null;
                        }

                        List result = (List)lists;
                        // Example: a body of null, or malformed JSON, gives onSuccess with an
                        // empty list. A two-element array gives a two-item list.
                        if (result == null) {
                            callback.onSuccess((List)(new ArrayList()));
                        } else {
                            callback.onSuccess(result);
                        }
                    } else {
                        // Only a status outside 200 to 299 reaches onError; parse trouble never
                        // does.
                        callback.onError();
                    }

                }
            }));
        }
    }

    /**
     * GETs the saved favorites from the same path uploadFavorites posts to. The parsing rules are
     * those of fetchSortedLists.
     */
    public final void fetchFavorites(@NotNull final FavoritesFetchCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        String authToken = appStorage.getAuthToken();
        if (authToken == null) {
            // No saved token: log in with the stored credentials and retry.
            User user = databaseManager.getUser(appStorage.getLoggedUser());
            if (user != null) {
                login(user.component2(), user.component3(), new TokenCallback() {
                    public void onToken(@NotNull String token) {
                        Intrinsics.checkNotNullParameter(token, "token");
                        getAppStorage().setAuthToken(token);
                        ApiClient.INSTANCE.fetchFavorites(callback);
                    }

                    public void onError() {
                        callback.onError();
                    }
                });
            }

        } else {
            // Path /api/favorites/v1/ with a GET request and no body.
            HttpUrl url = (new okhttp3.HttpUrl.Builder()).scheme("https").host("backend.example").addPathSegment("api").addPathSegment("favorites").addPathSegment("v1").addPathSegment("").build();
            Request request = (new okhttp3.Request.Builder()).get().header("Authorization", "Token " + authToken).url(url).build();
            httpClient.newCall(request).enqueue((Callback)(new Callback() {
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(e, "e");
                    callback.onError();
                }

                public void onResponse(@NotNull Call call, @NotNull Response response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        if (responseBody == null) {
                            return;
                        }

                        String content;
                        try {
                            content = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            content = null;
                        }

                        Object favs;
                        try {
                            Gson gsonInstance = ApiClient.gson;
                            if (gsonInstance == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("gson");
                            }

                            favs = gsonInstance.fromJson(content, (new TypeToken<List<? extends Favorite>>() {
                            }).getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A malformed reply becomes null here and therefore an empty success,
                            // not onError.
                            favs = null;
                        }

                        List result = (List)favs;
                        if (result == null) {
                            callback.onSuccess((List)(new ArrayList()));
                        } else {
                            callback.onSuccess(result);
                        }
                    } else {
                        callback.onError();
                    }

                }
            }));
        }
    }

    /**
     * GETs the meta records. It follows the same token and re-login flow and the same lenient
     * parsing as the other fetch methods.
     */
    public final void fetchMeta(@NotNull final MetaFetchCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        String authToken = appStorage.getAuthToken();
        if (authToken == null) {
            // No saved token: log in with the stored credentials and retry.
            User user = databaseManager.getUser(appStorage.getLoggedUser());
            if (user != null) {
                login(user.component2(), user.component3(), new TokenCallback() {
                    public void onToken(@NotNull String token) {
                        Intrinsics.checkNotNullParameter(token, "token");
                        getAppStorage().setAuthToken(token);
                        ApiClient.INSTANCE.fetchMeta(callback);
                    }

                    public void onError() {
                        callback.onError();
                    }
                });
            }

        } else {
            // Path /api/meta/v1/, which uploadMeta also posts to.
            HttpUrl url = (new okhttp3.HttpUrl.Builder()).scheme("https").host("backend.example").addPathSegment("api").addPathSegment("meta").addPathSegment("v1").addPathSegment("").build();
            Request request = (new okhttp3.Request.Builder()).get().header("Authorization", "Token " + authToken).url(url).build();
            httpClient.newCall(request).enqueue((Callback)(new Callback() {
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(e, "e");
                    callback.onError();
                }

                public void onResponse(@NotNull Call call, @NotNull Response response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        if (responseBody == null) {
                            return;
                        }

                        String content;
                        try {
                            content = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            content = null;
                        }

                        Object metaInfo;
                        try {
                            Gson gsonInstance = ApiClient.gson;
                            if (gsonInstance == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("gson");
                            }

                            metaInfo = gsonInstance.fromJson(content, (new TypeToken<List<? extends Meta>>() {
                            }).getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse error collapses to null, and so to an empty list, below.
                            metaInfo = null;
                        }

                        List result = (List)metaInfo;
                        if (result == null) {
                            callback.onSuccess((List)(new ArrayList()));
                        } else {
                            callback.onSuccess(result);
                        }
                    } else {
                        callback.onError();
                    }

                }
            }));
        }
    }

    /**
     * GETs the reminders. A missing or malformed list is reported as an empty successful result.
     */
    public final void fetchReminders(@NotNull final RemindersFetchCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        String authToken = appStorage.getAuthToken();
        if (authToken == null) {
            // No saved token: log in with the stored credentials and retry.
            User user = databaseManager.getUser(appStorage.getLoggedUser());
            if (user != null) {
                login(user.component2(), user.component3(), new TokenCallback() {
                    public void onToken(@NotNull String token) {
                        Intrinsics.checkNotNullParameter(token, "token");
                        getAppStorage().setAuthToken(token);
                        ApiClient.INSTANCE.fetchReminders(callback);
                    }

                    public void onError() {
                        callback.onError();
                    }
                });
            }

        } else {
            // Path /api/reminders/v1/, shared with uploadReminders.
            HttpUrl url = (new okhttp3.HttpUrl.Builder()).scheme("https").host("backend.example").addPathSegment("api").addPathSegment("reminders").addPathSegment("v1").addPathSegment("").build();
            Request request = (new okhttp3.Request.Builder()).get().header("Authorization", "Token " + authToken).url(url).build();
            httpClient.newCall(request).enqueue((Callback)(new Callback() {
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(e, "e");
                    callback.onError();
                }

                public void onResponse(@NotNull Call call, @NotNull Response response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        if (responseBody == null) {
                            return;
                        }

                        String content;
                        try {
                            content = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            content = null;
                        }

                        Object reminders;
                        try {
                            Gson gsonInstance = ApiClient.gson;
                            if (gsonInstance == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("gson");
                            }

                            reminders = gsonInstance.fromJson(content, (new TypeToken<List<? extends Reminder>>() {
                            }).getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                            // As in the other fetch methods, a parse failure becomes an empty
                            // successful list.
                            reminders = null;
                        }

                        List result = (List)reminders;
                        if (result == null) {
                            callback.onSuccess((List)(new ArrayList()));
                        } else {
                            callback.onSuccess(result);
                        }
                    } else {
                        callback.onError();
                    }

                }
            }));
        }
    }

    /**
     * Must be called once before any other method, since each step fills a static field read
     * later. contextRef is set first because installSecurityProvider reads it.
     */
    public final void initialize(@NotNull Context context, @NotNull AppSettings appSettings, @NotNull GtdRepository db) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appSettings, "appStorage");
        Intrinsics.checkNotNullParameter(db, "databaseManager");
        contextRef = new WeakReference(context);
        appStorage = appSettings;
        databaseManager = db;
        // Runs before the client is built. When installation succeeds, connections made by that
        // client use the updated provider.
        installSecurityProvider();
        // Connect and read each time out after 30 seconds, and every request, the blocking sync
        // ones included, passes through UserAgentInterceptor.
        httpClient = (new okhttp3.OkHttpClient.Builder()).connectTimeout(30L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).addInterceptor((Interceptor)(new UserAgentInterceptor("GTD", "1.35.6"))).build();
        // The system property gtd.server (e.g. http://127.0.0.1:8080, the backend stand-in) sends
        // the requests for every host there: scheme, host and port are rewritten, the path is kept.
        String server = System.getProperty("gtd.server");
        // The property is read only here, so setting it after initialize has no effect.
        // HttpUrl.get throws IllegalArgumentException on a value it cannot parse, and then gson is
        // never assigned.
        if (server != null) {
            HttpUrl base = HttpUrl.get(server);
            // Added after UserAgentInterceptor, so the rewrite runs second. Example: a base with
            // scheme http and port 9000 turns an https request on port 443 into an http request on
            // port 9000, with the query unchanged.
            httpClient = httpClient.newBuilder().addInterceptor((Interceptor)(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build()).build()))).build();
        }
        // Until this line, gson is null, so a call made while initialize is still running fails
        // with a null reference.
        gson = new Gson();
    }

    /**
     * Posts an email to the accounts host without an Authorization header or re-login. The caller
     * learns only whether the server answered with a 2xx status.
     */
    public final void checkEmail(@NotNull String email, @NotNull final EmailCheckCallback callback) {
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(callback, "callback");
        HttpUrl url = (new okhttp3.HttpUrl.Builder()).scheme("https").host("accounts.example").addPathSegment("api").addPathSegment("v1").addPathSegment("check_email").addPathSegment("").build();
        // The body is a one-field JSON object, for example {"email":"name@host"}.
        Map userMap = (Map)(new HashMap());
        userMap.put("email", email);
        String json = gson.toJson(userMap);
        Log.d(tag, "JSON: " + json);
        RequestBody.Companion bodyFactory = RequestBody.Companion;
        Intrinsics.checkNotNullExpressionValue(json, "jsonBody");
        RequestBody body = bodyFactory.create(json, MediaType.Companion.get("application/json"));
        Request request = (new okhttp3.Request.Builder()).post((RequestBody)body).url(url).build();
        httpClient.newCall(request).enqueue((Callback)(new Callback() {
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(e, "e");
                callback.onError();
            }

            public void onResponse(@NotNull Call call, @NotNull Response response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                if (response.isSuccessful()) {
                    // No part of the reply body is read; a 2xx status alone means onSuccess.
                    callback.onSuccess();
                } else {
                    callback.onError();
                }

            }
        }));
    }

    /**
     * Used directly and by every re-login path in this class. It does not store the token itself;
     * each caller's onToken does that through getAppStorage().
     */
    public final void login(@NotNull String email, @NotNull String password, @NotNull final TokenCallback callback) {
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(password, "password");
        Intrinsics.checkNotNullParameter(callback, "callback");
        HttpUrl url = (new okhttp3.HttpUrl.Builder()).scheme("https").host("backend.example").addPathSegment("api").addPathSegment("auth").addPathSegment("v1").addPathSegment("login").addPathSegment("").build();
        Map userMap = (Map)(new HashMap());
        userMap.put("login", email);
        userMap.put("password", password);
        // Sends "ru" when LocalizedValues.isCyrillicLocale() is true, otherwise "en".
        userMap.put("language", LocalizedValues.isCyrillicLocale() ? "ru" : "en");
        // Unlike the other JSON calls, this body is not written to the debug log.
        String json = gson.toJson(userMap);
        RequestBody.Companion bodyFactory = RequestBody.Companion;
        Intrinsics.checkNotNullExpressionValue(json, "jsonBody");
        RequestBody body = bodyFactory.create(json, MediaType.Companion.get("application/json"));
        Request request = (new okhttp3.Request.Builder()).post((RequestBody)body).url(url).build();
        httpClient.newCall(request).enqueue((Callback)(new Callback() {
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(e, "e");
                callback.onError();
            }

            public void onResponse(@NotNull Call call, @NotNull Response response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        return;
                    }

                    String content;
                    try {
                        content = responseBody.string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        content = null;
                    }

                    Object parsed;
                    try {
                        // The reply is read as a map of strings. A reply that is not a JSON object
                        // of that shape throws here, and the callback gets onError.
                        Type type = (new TypeToken<Map<String, ? extends String>>() {
                        }).getType();
                        Gson gsonInstance = ApiClient.gson;
                        if (gsonInstance == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gson");
                        }

                        parsed = gsonInstance.fromJson(content, type);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError();
                        return;
                    }

                    Map map = (Map)parsed;
                    if (map != null) {
                        // Example: {"key":"abc"} gives onToken("abc"). Both {} and {"key":null}
                        // fall through to onError.
                        String key = (String)map.get("key");
                        if (key != null) {
                            callback.onToken(key);
                            return;
                        }
                    }
                    callback.onError();
                } else {
                    // A non-2xx login, such as one with wrong credentials, is reported as onError,
                    // with nothing to tell it apart from a network failure.
                    callback.onError();
                }

            }
        }));
    }

    /**
     * Posts the meta list, which may be null, to the meta endpoint. Only the status decides the
     * outcome.
     */
    public final void uploadMeta(@Nullable final List meta, @NotNull final MetaUploadCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        String authToken = appStorage.getAuthToken();
        if (authToken == null) {
            // No saved token: log in with the stored credentials and retry.
            User user = databaseManager.getUser(appStorage.getLoggedUser());
            if (user != null) {
                login(user.component2(), user.component3(), new TokenCallback() {
                    public void onToken(@NotNull String token) {
                        Intrinsics.checkNotNullParameter(token, "token");
                        getAppStorage().setAuthToken(token);
                        ApiClient.INSTANCE.uploadMeta(meta, callback);
                    }

                    public void onError() {
                        callback.onError();
                    }
                });
            }

        } else {
            // Path /api/meta/v1/, the same one fetchMeta GETs from.
            HttpUrl url = (new okhttp3.HttpUrl.Builder()).scheme("https").host("backend.example").addPathSegment("api").addPathSegment("meta").addPathSegment("v1").addPathSegment("").build();
            String json = gson.toJson(meta);
            Log.d(tag, "JSON: " + json);
            RequestBody.Companion bodyFactory = RequestBody.Companion;
            Intrinsics.checkNotNullExpressionValue(json, "jsonBody");
            RequestBody body = bodyFactory.create(json, MediaType.Companion.get("application/json"));
            Request request = (new okhttp3.Request.Builder()).header("Authorization", "Token " + authToken).post((RequestBody)body).url(url).build();
            httpClient.newCall(request).enqueue((Callback)(new Callback() {
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(e, "e");
                    callback.onError();
                }

                public void onResponse(@NotNull Call call, @NotNull Response response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (response.isSuccessful()) {
                        // Any 2xx reply means onSuccess; the reply body is not read.
                        callback.onSuccess();
                    } else {
                        callback.onError();
                    }

                }
            }));
        }
    }

    /**
     * Posts the sorted lists and passes the lists parsed from the reply to onSuccess. The parsing
     * is lenient: a parse error or a null body becomes an empty list.
     */
    public final void uploadSortedLists(@Nullable final List sortedLists, @NotNull final SortedListsUploadCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        String authToken = appStorage.getAuthToken();
        if (authToken == null) {
            // No saved token: log in with the stored credentials and retry.
            User user = databaseManager.getUser(appStorage.getLoggedUser());
            if (user != null) {
                login(user.component2(), user.component3(), new TokenCallback() {
                    public void onToken(@NotNull String token) {
                        Intrinsics.checkNotNullParameter(token, "token");
                        getAppStorage().setAuthToken(token);
                        ApiClient.INSTANCE.uploadSortedLists(sortedLists, callback);
                    }

                    public void onError() {
                        callback.onError();
                    }
                });
            }

        } else {
            // Path /api/sorting/v1/, shared with fetchSortedLists.
            HttpUrl url = (new okhttp3.HttpUrl.Builder()).scheme("https").host("backend.example").addPathSegment("api").addPathSegment("sorting").addPathSegment("v1").addPathSegment("").build();
            String json = gson.toJson(sortedLists);
            Log.d(tag, "JSON: " + json);
            RequestBody.Companion bodyFactory = RequestBody.Companion;
            Intrinsics.checkNotNullExpressionValue(json, "jsonBody");
            RequestBody body = bodyFactory.create(json, MediaType.Companion.get("application/json"));
            Request request = (new okhttp3.Request.Builder()).header("Authorization", "Token " + authToken).post((RequestBody)body).url(url).build();
            httpClient.newCall(request).enqueue((Callback)(new Callback() {
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(e, "e");
                    callback.onError();
                }

                public void onResponse(@NotNull Call call, @NotNull Response response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        if (responseBody == null) {
                            return;
                        }

                        String content;
                        try {
                            content = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            content = null;
                        }

                        Object lists;
                        try {
                            Gson gsonInstance = ApiClient.gson;
                            if (gsonInstance == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("gson");
                            }

                            lists = gsonInstance.fromJson(content, (new TypeToken<List<? extends SortedListInfo>>() {
                            }).getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Here, unlike uploadFavorites, a parse failure becomes an empty
                            // successful result.
                            lists = null;
                        }

                        List result = (List)lists;
                        if (result == null) {
                            callback.onSuccess((List)(new ArrayList()));
                        } else {
                            callback.onSuccess(result);
                        }
                    } else {
                        callback.onError();
                    }

                }
            }));
        }
    }

    /**
     * Forwards a store purchase JSON to the payments host for checking. Every error path it
     * handles still hands over the licenses the reply contained.
     */
    public final void verifyReceipt(@NotNull String originalJson, @NotNull final ReceiptCallback callback) {
        Intrinsics.checkNotNullParameter(originalJson, "originalJson");
        Intrinsics.checkNotNullParameter(callback, "callback");
        String authToken = appStorage.getAuthToken();
        if (authToken == null) {
            // No saved token: log in with the stored credentials and retry.
            User user = databaseManager.getUser(appStorage.getLoggedUser());
            if (user != null) {
                String login = user.component2();
                String pass = user.component3();
                this.login(login, pass, (TokenCallback)(new TokenCallback() {
                    public void onToken(@NotNull String token) {

                        Intrinsics.checkNotNullParameter(token, "token");
                        getAppStorage().setAuthToken(token);
                        // After the token is stored, the retry sends the same receipt text again.
                        ApiClient.INSTANCE.verifyReceipt(originalJson, callback);
                    }

                    public void onError() {
                    }
                }));
            }

        } else {
            // The last named segment is handle_google_receipt when AppInfo.isGooglePlay() is true,
            // otherwise handle_hms_receipt.
            HttpUrl url = (new okhttp3.HttpUrl.Builder()).scheme("https").host("payments.example").addPathSegment("api").addPathSegment("v1").addPathSegment(AppInfo.isGooglePlay() ? "handle_google_receipt" : "handle_hms_receipt").addPathSegment("").build();
            Log.d(tag, "JSON: " + originalJson);
            // The receipt string becomes the body as is, without passing through Gson.
            RequestBody requestBody = RequestBody.Companion.create(originalJson, MediaType.Companion.get("application/json"));
            Request request = (new okhttp3.Request.Builder()).post(requestBody).header("Authorization", "Token " + authToken).url(url).build();
            httpClient.newCall(request).enqueue((Callback)(new Callback() {
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(e, "e");
                    // A transport failure gives UNKNOWN with an empty license list.
                    callback.onError(LicenseStatus.UNKNOWN, new ArrayList());
                }

                public void onResponse(@NotNull Call call, @NotNull Response response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    // The body is parsed before the status is checked, so every outcome carries
                    // the licenses the server sent, or an empty list.
                    List parsed = (List)(new ArrayList());
                    ResponseBody body = response.body();
                    if (body != null) {
                        String content;
                        try {
                            content = body.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            content = null;
                        }

                        try {
                            Type type = (new TypeToken<List<? extends LicenseInfo>>() {
                            }).getType();
                            Gson gsonInstance = ApiClient.gson;
                            if (gsonInstance == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("gson");
                            }

                            parsed = (List)gsonInstance.fromJson(content, type);
                        } catch (Exception e) {
                            // When fromJson throws, parsed keeps the empty list set above.
                            e.printStackTrace();
                        }
                    }

                    List licenses = parsed;
                    // A reply of JSON null, or a missing body, ends up as an empty list, so the
                    // callback never receives null.
                    if (licenses == null) {
                        licenses = (List)(new ArrayList());
                    }

                    // This labeled block lets each branch exit once. A non-2xx response skips the
                    // switch and reaches the reason-phrase check below.
                    handled: {
                        if (response.isSuccessful()) {
                            // Example: 200 with [] gives NO_LICENSE, 200 with entries gives
                            // onSuccess, and 204 takes the default branch and gives UNKNOWN.
                            switch(response.code()) {
                                case 200:
                                    if (licenses.isEmpty()) {
                                        callback.onError(LicenseStatus.NO_LICENSE, licenses);
                                    } else {
                                        callback.onSuccess(licenses);
                                    }
                                    break handled;
                                case 404:
                                case 500:
                                    callback.onError(LicenseStatus.SERVER_ERROR, licenses);
                                    break handled;
                                default:
                                    callback.onError(LicenseStatus.UNKNOWN, licenses);
                                    break handled;
                            }
                        }

                        // This compares the HTTP reason phrase, not the code. A status whose
                        // message is exactly "Payment Required" gives PAYMENT_REQUIRED; any other
                        // non-2xx status gives UNKNOWN.
                        if (Intrinsics.areEqual(response.message(), "Payment Required")) {
                            callback.onError(LicenseStatus.PAYMENT_REQUIRED, licenses);
                        } else {
                            callback.onError(LicenseStatus.UNKNOWN, licenses);
                        }
                    }

                }
            }));
        }
    }

    /**
     * Posts a receipt to the decode endpoint without an Authorization header or re-login. It
     * always uses the decode_google_receipt path, whatever AppInfo reports.
     */
    public final void decodeReceipt(@NotNull String originalJson, @NotNull final LicenseCallback callback) {
        Intrinsics.checkNotNullParameter(originalJson, "originalJson");
        Intrinsics.checkNotNullParameter(callback, "callback");
        HttpUrl url = (new okhttp3.HttpUrl.Builder()).scheme("https").host("payments.example").addPathSegment("api").addPathSegment("v1").addPathSegment("decode_google_receipt").addPathSegment("").build();
        Log.d(tag, "JSON: " + originalJson);
        RequestBody requestBody = RequestBody.Companion.create(originalJson, MediaType.Companion.get("application/json"));
        Request request = (new okhttp3.Request.Builder()).post(requestBody).url(url).build();
        httpClient.newCall(request).enqueue((Callback)(new Callback() {
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(e, "e");
                callback.onError(LicenseStatus.UNKNOWN);
            }

            public void onResponse(@NotNull Call call, @NotNull Response response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                int code = response.code();
                // Only exactly 200 goes on to parsing. For example, 201 counts as successful for
                // isSuccessful but skips this branch.
                if (response.isSuccessful() && code == 200) {
                    ResponseBody responseBody = response.body();
                    Object parsed;
                    if (responseBody != null) {
                        ResponseBody body = responseBody;

                        String content;
                        try {
                            content = body.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            content = null;
                        }

                        try {
                            Type type = (new TypeToken<List<? extends LicenseInfo>>() {
                            }).getType();
                            Gson gsonInstance = ApiClient.gson;
                            if (gsonInstance == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("gson");
                            }

                            parsed = gsonInstance.fromJson(content, type);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        // A missing body is treated like an empty list and so ends up as
                        // NO_LICENSE.
                        parsed = null;
                    }

                    List parsedList = (List)parsed;
                    if (parsedList == null) {
                        parsedList = (List)(new ArrayList());
                    }

                    List licenses = parsedList;
                    // Example: [] or a JSON null body gives NO_LICENSE; one entry gives onSuccess
                    // with that entry.
                    if (licenses.isEmpty()) {
                        callback.onError(LicenseStatus.NO_LICENSE);
                    } else {
                        callback.onSuccess(licenses);
                    }
                } else if (code == 402) {
                    // A 402 status gives PAYMENT_REQUIRED, judged here by the code rather than by
                    // the reason phrase that verifyReceipt checks.
                    callback.onError(LicenseStatus.PAYMENT_REQUIRED);
                }

            }
        }));
    }

    /**
     * Fetches, synchronously, every change on the server after fromRevision as the XML change set.
     * A failed connection or a non-2xx status throws IOException. SyncManager passes true as flag;
     * the request does not depend on it.
     */
    public static GtdXmlHandler fetchChanges(@NotNull Context context, @NotNull String login, @NotNull String pass, int fromRevision, boolean flag) throws IOException {
        // The revision is sent as a decimal string: fromRevision 42 becomes the field REVISION=42.
        ValueMap values = new ValueMap();
        values.put("REVISION", String.valueOf(fromRevision));
        // The request goes to /api/sync/v1/changes/ with the fields REVISION, LOGIN and PASSWORD.
        // parseContexts reads the returned stream.
        return GtdExporter.INSTANCE.parseContexts(postForm(syncUrl("changes"), withCredentials(values, login, pass)));
    }

    /**
     * The push* calls send one entry, synchronously, with the revision the client holds; the reply
     * gives its status and the server's new revision.
     */
    public static RevisionResult pushContext(@NotNull GtdContext context, @NotNull String login, @NotNull String pass, int revision, long timeDiff) throws IOException {
        // Sends one context to /api/sync/v1/context/. GtdExporter builds the fields from the
        // context and timeDiff.
        return push("context", GtdExporter.contextValues(context, timeDiff), login, pass, revision);
    }

    public static RevisionResult pushProject(@NotNull GtdProject project, @NotNull String login, @NotNull String pass, int revision, long timeDiff) throws IOException {
        // The same as pushContext, for a project, sent to /api/sync/v1/project/.
        return push("project", GtdExporter.projectValues(project, timeDiff), login, pass, revision);
    }

    public static RevisionResult pushTask(@NotNull Task task, @NotNull String login, @NotNull String pass, int revision, long timeDiff) throws IOException {
        // The same as pushContext, for a task, sent to /api/sync/v1/task/.
        return push("task", GtdExporter.taskValues(task, timeDiff), login, pass, revision);
    }

    private static RevisionResult push(String kind, ValueMap values, String login, String pass, int revision) throws IOException {
        // REVISION goes into the map the exporter built, and withCredentials then adds LOGIN and
        // PASSWORD to that same map. The single form therefore holds the entry fields, the
        // revision and the credentials.
        values.put("REVISION", String.valueOf(revision));
        // parseRevision reads the status and new revision from the reply stream.
        return GtdExporter.INSTANCE.parseRevision(postForm(syncUrl(kind), withCredentials(values, login, pass)));
    }

    private static HttpUrl syncUrl(String call) {
        // Example: syncUrl("task") gives the path /api/sync/v1/task/, with a trailing slash from
        // the empty last segment.
        return (new okhttp3.HttpUrl.Builder()).scheme("https").host("backend.example").addPathSegment("api").addPathSegment("sync").addPathSegment("v1").addPathSegment(call).addPathSegment("").build();
    }

    /**
     * Adds the account's login and password (as stored: encoded) to the form fields.
     */
    public static ValueMap withCredentials(@NotNull ValueMap values, @NotNull String login, @NotNull String pass) {
        // Mutates the map it is given and returns that same map, so it can be nested inside a
        // postForm call.
        values.put("LOGIN", login);
        values.put("PASSWORD", pass);
        return values;
    }

    /**
     * Posts the fields as a form, synchronously, and returns the reply body for the caller to parse
     * and close. A failed connection or a non-2xx status throws IOException.
     */
    public static InputStream postForm(@NotNull HttpUrl url, @NotNull ValueMap fields) throws IOException {
        // OkHttp's FormBody form-encodes each name and value, so the body is sent as
        // application/x-www-form-urlencoded.
        FormBody.Builder form = new FormBody.Builder();
        // Fields are added in the ValueMap's iteration order, which sets their order in the body.
        for (Map.Entry<String, String> field : fields.entrySet()) {
            form.add(field.getKey(), field.getValue());
        }
        // execute blocks the calling thread until the reply headers arrive or a timeout hits. On
        // Android, it must run on a worker thread, not the main thread.
        Response response = httpClient.newCall((new okhttp3.Request.Builder()).post(form.build()).url(url).build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            // The message holds the status code and the URL, for example "HTTP 500 from " followed
            // by the sync URL. The code is still readable after close.
            throw new IOException("HTTP " + response.code() + " from " + url);
        }
        // The stream and its connection stay open until the caller closes the stream.
        return response.body().byteStream();
    }

    /**
     * The retry callbacks use this to store new tokens. It returns null until initialize has run.
     */
    public static final AppSettings getAppStorage() {
        return appStorage;
    }

    /**
     * Returns the shared instance, which is null before initialize finishes.
     */
    public static final Gson getGson() {
        return gson;
    }

    public interface MetaDeleteCallback {
        void onSuccess();

        void onError();
    }

    public interface MetaFetchCallback {
        void onSuccess(List metaInfo);

        void onError();
    }

    public interface MetaUploadCallback {
        void onSuccess();

        void onError();
    }

    public interface SortedListsDeleteCallback {
        void onSuccess();

        void onError();
    }

    public interface SortedListsFetchCallback {
        void onSuccess(List lists);

        void onError();
    }

    /**
     * Unlike the other upload callbacks except those for favorites and reminders, onSuccess
     * receives the lists parsed from the server's reply. That list is empty when the reply could
     * not be parsed.
     */
    public interface SortedListsUploadCallback {
        void onSuccess(List lists);

        void onError();
    }

    /**
     * onSuccess receives the favorites the server returned after the upload. That list is empty
     * when the reply body was JSON null.
     */
    public interface FavoritesUploadCallback {
        void onSuccess(List favorites);

        void onError();
    }

    /**
     * Used by checkLicenses and decodeReceipt. onSuccess always gets a non-empty list, because an
     * empty one is reported as NO_LICENSE instead.
     */
    public interface LicenseCallback {
        void onSuccess(List<LicenseInfo> listOfLicenses);

        void onError(LicenseStatus status);
    }

    /**
     * Used by verifyReceipt. onError also carries the licenses parsed from the reply, or an empty
     * list when there were none.
     */
    public interface ReceiptCallback {
        void onSuccess(List<LicenseInfo> listOfLicenses);

        void onError(LicenseStatus status, List<LicenseInfo> listOfLicense);
    }

    /**
     * installedReminders is the reminder list parsed from the upload reply. It is never null when
     * delivered.
     */
    public interface RemindersUploadCallback {
        void onSuccess(List installedReminders);

        void onError();
    }

    public interface FavoritesDeleteCallback {
        void onSuccess();

        void onError();
    }

    public interface FavoritesFetchCallback {
        void onSuccess(List favorites);

        void onError();
    }

    public interface RemindersFetchCallback {
        void onSuccess(List reminders);

        void onError();
    }

    public interface RemindersDeleteCallback {
        void onSuccess();

        void onError();
    }

    public interface EmailCheckCallback {
        void onSuccess();

        void onError();
    }

    /**
     * onToken receives the "key" value from the login reply. onError covers transport failure, a
     * non-2xx status, and a reply without a key.
     */
    public interface TokenCallback {
        void onToken(String token);

        void onError();
    }

    /**
     * Each value is produced only under the conditions noted below, by checkLicenses,
     * verifyReceipt and decodeReceipt.
     */
    public enum LicenseStatus {
        /**
         * Produced by checkLicenses when no saved token exists and the repository has no user for
         * the logged-in id.
         */
        NOT_AUTHORIZED,
        /**
         * Produced by checkLicenses when the automatic re-login fails.
         */
        WRONG_CREDENTIALS,
        /**
         * Produced when a successful reply yields no licenses, including unreadable or null
         * bodies.
         */
        NO_LICENSE,
        /**
         * Produced by verifyReceipt from the reason phrase, and by decodeReceipt from status 402.
         */
        PAYMENT_REQUIRED,
        /**
         * Produced only in verifyReceipt's switch, for the codes 404 and 500.
         */
        SERVER_ERROR,
        /**
         * The fallback for transport failures and for statuses no other branch matches.
         */
        UNKNOWN
    }
}
