/*
 * Supplies SyncManager by calling ProvidersModule.provideSyncManager on each get.
 */
package app.di;

import app.sync.SyncManager;

public final class ProvideSyncManagerFactory implements dagger.internal.Factory {
    private final ProvidersModule module;

    public ProvideSyncManagerFactory(ProvidersModule module) {
        this.module = module;
    }

    public static ProvideSyncManagerFactory create(ProvidersModule module) {
        return new ProvideSyncManagerFactory(module);
    }

    /**
     * Dagger's precondition rejects a null result; the module returns SyncManager.INSTANCE, the
     * same object requestSyncIfIdle uses.
     */
    public static SyncManager provideSyncManager(ProvidersModule module) {
        return (SyncManager) dagger.internal.Preconditions.checkNotNullFromProvides(module.provideSyncManager());
    }

    @Override
    public SyncManager get() {
        return provideSyncManager(this.module);
    }
}
