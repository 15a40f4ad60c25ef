package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import app.util.HtmlUtils;
import network.RemoteApi;

/** Account calls, the token login and the licence checks, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends BackendStandIn {
    private final ApiClient api = ApiClient.INSTANCE;

    private static <T> T within10s(CompletableFuture<T> future) throws Exception {
        return future.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void registerAndSignIn() throws Exception {
        signUp();
        assertEquals(202, RemoteApi.createAccount(login, password).code);
        assertEquals(103, RemoteApi.createAccount("no-at-sign", password).code);
        assertEquals(0, RemoteApi.signIn(login, password).code);
        assertEquals(201, RemoteApi.signIn(login, HtmlUtils.encodePassword("wrong")).code);
        assertEquals(200, RemoteApi.signIn("nobody@example.org", password).code);

        CompletableFuture<Boolean> known = new CompletableFuture<>();
        api.checkEmail(login, new ApiClient.EmailCheckCallback() {
            public void onSuccess() { known.complete(true); }
            public void onError() { known.complete(false); }
        });
        assertEquals(true, within10s(known));
    }

    @Test
    public void changedPasswordSignsOtherDevicesOut() throws Exception {
        signUp();
        String newPassword = HtmlUtils.encodePassword("new secret");
        assertEquals(0, RemoteApi.changePassword(login, password, newPassword).code);
        assertEquals(201, RemoteApi.signIn(login, password).code);
        assertEquals(0, RemoteApi.signIn(login, newPassword).code);
        // a device still holding the old password hears "password changed" from the change feed
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(201, ApiClient.fetchChanges(app, login, password, 0, true).getStatus());
        assertEquals(0, RemoteApi.resetPassword(login).code);
        assertEquals(200, RemoteApi.resetPassword("nobody@example.org").code);
    }

    @Test
    public void tokenLoginWithWrongPasswordFails() throws Exception {
        signUp();
        CompletableFuture<String> refused = new CompletableFuture<>();
        CompletableFuture<String> accepted = new CompletableFuture<>();
        api.login(login, HtmlUtils.encodePassword("wrong"), callback(refused));
        api.login(login, password, callback(accepted));
        assertEquals("refused", within10s(refused));
        assertFalse(within10s(accepted).equals("refused"));
    }

    private static ApiClient.TokenCallback callback(CompletableFuture<String> result) {
        return new ApiClient.TokenCallback() {
            public void onToken(String token) { result.complete(token); }
            public void onError() { result.complete("refused"); }
        };
    }

    @Test
    public void licenceCheckFindsNoLicenceAndReceiptsAreRefused() throws Exception {
        signUp();
        CompletableFuture<Object> licences = new CompletableFuture<>();
        CompletableFuture<Object> receipt = new CompletableFuture<>();
        CompletableFuture<Object> decoded = new CompletableFuture<>();
        api.checkLicenses(licenceCallback(licences));
        assertEquals(ApiClient.LicenseStatus.NO_LICENSE, within10s(licences));
        api.verifyReceipt("{\"orderId\":\"1\"}", new ApiClient.ReceiptCallback() {
            public void onSuccess(List list) { receipt.complete(list); }
            public void onError(ApiClient.LicenseStatus status, List list) { receipt.complete(status); }
        });
        api.decodeReceipt("{\"orderId\":\"1\"}", licenceCallback(decoded));
        assertEquals(ApiClient.LicenseStatus.PAYMENT_REQUIRED, within10s(receipt));
        assertEquals(ApiClient.LicenseStatus.PAYMENT_REQUIRED, within10s(decoded));
    }

    private static ApiClient.LicenseCallback licenceCallback(CompletableFuture<Object> result) {
        return new ApiClient.LicenseCallback() {
            public void onSuccess(List list) { result.complete(list); }
            public void onError(ApiClient.LicenseStatus status) { result.complete(status); }
        };
    }
}
