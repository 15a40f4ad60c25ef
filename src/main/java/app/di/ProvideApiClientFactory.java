/*
 * Supplies ApiClient by calling NetworkModule.provideApiClient on each get.
 */
package app.di;

import app.api.ApiClient;

public final class ProvideApiClientFactory implements dagger.internal.Factory {
    private final NetworkModule module;

    public ProvideApiClientFactory(NetworkModule module) {
        this.module = module;
    }

    public static ProvideApiClientFactory create(NetworkModule module) {
        return new ProvideApiClientFactory(module);
    }

    /**
     * A null result is rejected by Dagger's precondition check; otherwise the shared
     * ApiClient.INSTANCE is returned every time.
     */
    public static ApiClient provideApiClient(NetworkModule module) {
        return (ApiClient) dagger.internal.Preconditions.checkNotNullFromProvides(module.provideApiClient());
    }

    @Override
    public ApiClient get() {
        return provideApiClient(this.module);
    }
}
