package network;

import app.api.ApiClient;
import app.data.RevisionResult;
import app.data.ValueMap;
import app.gtd.export.GtdExporter;

import okhttp3.HttpUrl;

import java.io.IOException;

/**
 * The account calls of the login screen: sign in, create an account, change and reset the
 * password. Each posts a form to the accounts host, synchronously (call it off the main thread),
 * and returns the reply's status code: 0 ok, 103 a field is missing or malformed, 200 no such
 * login, 201 wrong password, 202 the login exists. A call that does not complete returns null.
 */
public final class RemoteApi {
    private RemoteApi() {
    }

    public static RevisionResult signIn(String login, String pass) {
        return post("sign_in", ApiClient.withCredentials(new ValueMap(), login, pass));
    }

    public static RevisionResult createAccount(String login, String pass) {
        return post("register", ApiClient.withCredentials(new ValueMap(), login, pass));
    }

    public static RevisionResult changePassword(String login, String pass, String newPass) {
        ValueMap values = ApiClient.withCredentials(new ValueMap(), login, pass);
        values.put("NEW_PASSWORD", newPass);
        return post("change_password", values);
    }

    public static RevisionResult resetPassword(String login) {
        ValueMap values = new ValueMap();
        values.put("LOGIN", login);
        return post("reset_password", values);
    }

    private static RevisionResult post(String call, ValueMap values) {
        HttpUrl url = (new HttpUrl.Builder()).scheme("https").host("accounts.example").addPathSegment("api").addPathSegment("v1").addPathSegment(call).addPathSegment("").build();
        try {
            return GtdExporter.INSTANCE.parseRevision(ApiClient.postForm(url, values));
        } catch (IOException | IllegalStateException e) {
            return null;
        }
    }
}
