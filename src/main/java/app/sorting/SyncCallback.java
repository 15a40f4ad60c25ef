/*
 * Handles the fetch that sendPendingChanges makes once both queues are empty. On success it merges
 * a copy of the server list through onRemindersReceived, and both success and error clear the
 * syncing flag.
 */
package app.sorting;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import kotlin.jvm.internal.Intrinsics;

public final class SyncCallback implements ApiClient.RemindersFetchCallback {
    @Override
    public void onSuccess(List reminders) {
        Intrinsics.checkNotNullParameter(reminders, "reminders");
        ArrayList remindersReceived = new ArrayList(reminders);
        ReminderManager.INSTANCE.onRemindersReceived((List)remindersReceived);
        ReminderManager.setSyncing(false);
    }

    SyncCallback() {
    }

    @Override
    public void onError() {
        ReminderManager.setSyncing(false);
    }
}
