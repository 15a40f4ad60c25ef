/*
 * Drives ApiClient's token login and licence calls against the local server BackendStandIn starts,
 * with each test on a fresh account from signUp. Callbacks complete CompletableFutures, and the
 * test thread waits at most ten seconds on each, so a callback that never fires fails the test
 * instead of hanging it.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import app.util.HtmlUtils;

/** The token login and the licence checks, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends BackendStandIn {
    private final ApiClient api = ApiClient.INSTANCE;

    private static <T> T within10s(CompletableFuture<T> future) throws Exception {
        return future.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void tokenLoginWithWrongPasswordFails() throws Exception {
        signUp();
        CompletableFuture<String> refused = new CompletableFuture<>();
        CompletableFuture<String> accepted = new CompletableFuture<>();
        // Both logins are sent before either result is awaited; the wrong password is encoded the
        // same way as the real one, so only its value differs.
        api.login(login, HtmlUtils.encodePassword("wrong"), callback(refused));
        api.login(login, password, callback(accepted));
        assertEquals("refused", within10s(refused));
        assertFalse(within10s(accepted).equals("refused"));
    }

    /**
     * onError carries nothing, so it completes the future with the marker "refused"; the second
     * login passes as long as it ends anywhere else.
     */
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
        // A new account holds no licence, so checkLicenses answers through onError with
        // NO_LICENSE.
        assertEquals(ApiClient.LicenseStatus.NO_LICENSE, within10s(licences));
        api.verifyReceipt("{\"orderId\":\"1\"}", new ApiClient.ReceiptCallback() {
            public void onSuccess(List list) { receipt.complete(list); }
            public void onError(ApiClient.LicenseStatus status, List list) { receipt.complete(status); }
        });
        api.decodeReceipt("{\"orderId\":\"1\"}", licenceCallback(decoded));
        // A receipt carrying only an order id is refused with PAYMENT_REQUIRED by both the verify
        // call and the decode call, and both run before either result is awaited.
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
