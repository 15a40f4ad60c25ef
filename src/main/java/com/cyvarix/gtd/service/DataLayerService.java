/*
 * Listens on the watch for data-layer and message events from the connected phone and turns them
 * into task notifications. Changes at /daily are unpacked into Task objects and handed to
 * TaskNotifier, and /wakeup changes post a WakeUpRunnable. A /check_alarms message posts an
 * AlarmCheckRunnable. Runnables go to the main thread through the Handler created in onCreate.
 * When a peer connects, notification scheduling is set up once, guarded by the SettingsStore
 * initialized flag, and the daily task list is requested from MessageSenderService.
 */
package com.cyvarix.gtd.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.WearableListenerService;
import com.cyvarix.gtd.util.ServiceScheduler;
import com.cyvarix.gtd.util.SettingsStore;
import com.cyvarix.gtd.data.Task;
import com.cyvarix.gtd.notification.TaskNotifier;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DataLayerService extends WearableListenerService {

    /**
     * Kept per service instance: only the first peer connection after the service is created
     * requests daily tasks, until the system creates the service again.
     */
    private boolean dailyCheckStarted = false;

    private Handler handler;

    /**
     * The body runs only while the initialized flag is unset, and it sets the flag first so it
     * never repeats. Scheduling and the daily request happen only if notifications are enabled at
     * that moment, so with them off the flag is still consumed.
     */
    final void initNotifications() {
        if (!SettingsStore.isInitialized(this)) {
            SettingsStore.setInitialized(this, true);
            if (SettingsStore.isNotificationsEnabled(this)) {
                ServiceScheduler.schedule(this, MessageSenderService.class);
                requestDailyTasks();
            }
        }
    }

    /**
     * Expects frozen DataEvent copies, because the original buffer is already closed; deleted
     * items are skipped.
     */
    private void handleDataEvents(List events) {
        for (Object o : events) {
            DataEvent event = (DataEvent) o;
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                if ("/daily".equals(event.getDataItem().getUri().getPath())) {
                    DataMapItem d = DataMapItem.fromDataItem(event.getDataItem());
                    DataMap m = d.getDataMap();
                    ArrayList<DataMap> data = m.getDataMapArrayList("items");
                    List<Task> tasks = new LinkedList<>();
                    // A missing or empty items list still reaches showDailyTasks, as an empty task
                    // list.
                    if (data != null && !data.isEmpty()) {
                        for (DataMap item : data) {
                            // Each item supplies the keys id, name, description, project, context,
                            // startDate and endDate; absent long keys read as DataMap's default of
                            // 0.
                            Task t = new Task(item.getString("id"),
                                    item.getString("name"));
                            if (app.util.BuildConfig.DEBUG) {
                                Log.e(DataLayerService.class.getSimpleName(), "received " + t.getName());
                            }
                            t.setDescription(item.getString("description"));
                            t.setProject(item.getString("project"));
                            t.setContext(item.getString("context"));
                            t.setStartDate(item.getLong("startDate"));
                            t.setEndDate(item.getLong("endDate"));
                            tasks.add(t);
                        }
                    }
                    TaskNotifier.getInstance(this).showDailyTasks(this, tasks);
                } else if ("/wakeup".equals(event.getDataItem().getUri().getPath())) {
                    handler.post(new WakeUpRunnable(this));
                }
            }
        }
    }

    private void requestDailyTasks() {
        Intent i = new Intent(this, MessageSenderService.class);
        i.setAction("ACTION_CHECK_TASKS_DAILY");
        startService(i);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Bound to the main looper because WearableListenerService delivers callbacks on a
        // background thread, so the posted runnables run on the main thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        super.onDataChanged(dataEvents);
        // Freezing copies the events so they remain usable after close releases the buffer.
        ArrayList arrayList = FreezableUtils.freezeIterable(dataEvents);
        dataEvents.close();
        handleDataEvents(arrayList);
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
        // Messages on any other path are ignored.
        if (messageEvent.getPath().equals("/check_alarms")) {
            handler.post(new AlarmCheckRunnable(this));
        }
    }

    @Override
    public void onPeerConnected(Node peer) {
        super.onPeerConnected(peer);
        // initNotifications may itself request daily tasks, so the first connection after
        // initialization can send two requests.
        initNotifications();
        if (!dailyCheckStarted) {
            dailyCheckStarted = true;
            requestDailyTasks();
        }
    }
}
