package app.sorting;

import java.util.List;

import app.api.ApiClient;
import app.settings.AppSettings;
import kotlin.jvm.internal.Intrinsics;

public final class DeleteCallback implements ApiClient.RemindersDeleteCallback {
    private final List sent;

    @Override
    public void onSuccess() {
        // Takes the sent deletions off the queue and persists it, then starts the next request,
        // which is an upload or a fetch. On error the queue is kept for the next sync.
        ReminderManager.getRemindersToDelete().removeAll(sent);
        AppSettings storage = ReminderManager.getAppStorage();
        if (storage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appStorage");
            storage = null;
        }

        storage.setList("RemindersToDelete", ReminderManager.getRemindersToDelete());
        // The follow-up request's callback clears the syncing flag.
        ReminderManager.sendPending(ReminderManager.INSTANCE);
    }

    DeleteCallback(List sent) {
        this.sent = sent;
    }

    @Override
    public void onError() {
        ReminderManager.setSyncing(false);
    }
}
