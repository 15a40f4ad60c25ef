/*
 * Wraps a GtdRepository and forwards context lookups, counts and saves to it without changing the
 * arguments or results.
 */
package app.repository;

import app.database.GtdRepository;

import com.cyvarix.gtd.data.model.GtdContext;

import kotlin.jvm.internal.Intrinsics;

public final class ContextRepository {
    private final GtdRepository databaseManager;

    public ContextRepository(GtdRepository databaseManager) {
        Intrinsics.checkNotNullParameter(databaseManager, "databaseManager");
        this.databaseManager = databaseManager;
    }

    /**
     * The argument goes unchanged to getContextById, so the value a caller passes is used as an
     * id.
     */
    public final GtdContext getContextByName(String str) {
        return databaseManager.getContextById(str);
    }

    public final int countContexts() {
        // The count comes from countPredefinedRows with the key "context".
        return databaseManager.countPredefinedRows("context");
    }

    public final void updateContext(GtdContext context) {
        databaseManager.saveContext(context);
    }
}
