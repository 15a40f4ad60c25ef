package app.sorting;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.settings.AppSettings;
import kotlin.jvm.internal.Intrinsics;

public final class SendCallback implements ApiClient.RemindersUploadCallback {
    private final List sent;

    @Override
    public void onSuccess(List reminders) {
        Intrinsics.checkNotNullParameter(reminders, "reminders");
        // The sent reminders leave the upload queue before the returned list is merged. After
        // that, pruneReminders no longer protects them, so they survive only if the response
        // contains them. On error the queue is kept.
        ReminderManager.getRemindersToSend().removeAll(sent);
        AppSettings storage = ReminderManager.getAppStorage();
        if (storage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appStorage");
            storage = null;
        }

        storage.setList("RemindersToSend", ReminderManager.getRemindersToSend());
        ArrayList remindersReceived = new ArrayList(reminders);
        ReminderManager.INSTANCE.onRemindersReceived((List)remindersReceived);
        ReminderManager.setSyncing(false);
    }

    SendCallback(List sent) {
        this.sent = sent;
    }

    @Override
    public void onError() {
        ReminderManager.setSyncing(false);
    }
}
