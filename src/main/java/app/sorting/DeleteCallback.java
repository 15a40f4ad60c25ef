package app.sorting;

import app.api.ApiClient;
import app.settings.AppSettings;
import kotlin.jvm.internal.Intrinsics;

public final class DeleteCallback implements ApiClient.RemindersDeleteCallback {
    @Override
    public void onSuccess() {
        // Clears and persists the delete queue, then starts the next request, which is an upload
        // or a fetch. On error the queue is kept for the next sync.
        ReminderManager.getRemindersToDelete().clear();
        AppSettings storage = ReminderManager.getAppStorage();
        if (storage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appStorage");
            storage = null;
        }

        storage.setList("RemindersToDelete", ReminderManager.getRemindersToDelete());
        ReminderManager.sendPending(ReminderManager.INSTANCE);
        ReminderManager.setSyncing(false);
    }

    DeleteCallback() {
    }

    @Override
    public void onError() {
        ReminderManager.setSyncing(false);
    }
}
