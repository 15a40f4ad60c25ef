package com.cyvarix.gtd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.wearable.activity.ConfirmationActivity;

import com.cyvarix.gtd.LauncherActivity;
import com.cyvarix.gtd.MainWearActivity;
import com.cyvarix.gtd.R;
import com.cyvarix.gtd.VoiceStubActivity;
import com.cyvarix.gtd.service.MessageSenderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.List;

/** The watch companion; no Play services answer under Robolectric, so every connection fails. */
@RunWith(RobolectricTestRunner.class)
public class LegacyWatchJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = Shadows.shadowOf(app);

    /** Runs the service's request on a worker thread, as IntentService does, while the main looper turns. */
    private void handle(Intent request) throws Exception {
        MessageSenderService service = Robolectric.buildIntentService(MessageSenderService.class, request).create().get();
        Method onHandleIntent = MessageSenderService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        Thread worker = new Thread(() -> {
            try {
                onHandleIntent.invoke(service, request);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        worker.start();
        for (int i = 0; i < 200 && worker.isAlive(); i++) {
            ShadowLooper.idleMainLooper();
            worker.join(50);
        }
        assertFalse("the request never finished", worker.isAlive());
    }

    @Test
    public void mainScreenAsksThePhoneForTodayAndTellsItCannotReachIt() throws Exception {
        assertTrue(Robolectric.buildActivity(LauncherActivity.class).setup().get().isFinishing());
        Intent main = shadowApp.getNextStartedActivity();
        assertEquals(MainWearActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(MainWearActivity.class, main).setup().pause();
        Intent request = shadowApp.getNextStartedService();
        assertEquals("ACTION_CHECK_TASKS_DAILY", request.getAction());
        handle(request);
        List<Notification> shown = Shadows.shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(app.getString(R.string.watch_send_error), shown.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void dictatedTaskGoesToThePhoneAndIsConfirmed() {
        Intent voice = new Intent(app, VoiceStubActivity.class).putExtra(Intent.EXTRA_TEXT, "Book the dentist");
        assertTrue(Robolectric.buildActivity(VoiceStubActivity.class, voice).setup().get().isFinishing());
        Intent request = shadowApp.getNextStartedService();
        assertEquals("save_task", request.getAction());
        assertEquals("Book the dentist", request.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(ConfirmationActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
    }
}
