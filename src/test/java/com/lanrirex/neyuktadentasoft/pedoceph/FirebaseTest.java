/*
 * Robolectric tests of the app's messaging services. service looks up the class the manifest
 * registers for an action and creates it. FireMsgService is expected to turn a data message into
 * notification 101 on channel "222" that opens Welcome. The token callbacks are expected to log
 * under the tags "Not" and "Constraints". Token tests call initializeFirebase first, and
 * clearFirebase resets the default app after each test so the next can initialize again.
 */
package com.lanrirex.neyuktadentasoft.pedoceph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** The service that the manifest registers for the action, as Robolectric creates it. */
    <T extends Service> T service(String action, Class<T> type) throws Exception {
        // The query is limited to this package; get(0) throws if no service handles the action.
        String name = app.getPackageManager()
                .queryIntentServices(new Intent(action).setPackage(app.getPackageName()), 0).get(0).serviceInfo.name;
        // asSubclass throws ClassCastException if the registered class is not of the expected
        // type.
        return Robolectric.setupService(Class.forName(name).asSubclass(type));
    }

    void initializeFirebase() {
        // A deployment's google-services values; these are made up and reach no server.
        FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                .setApplicationId("1:123456789000:android:0123456789abcdef")
                .setApiKey("AIza" + "x".repeat(35)).setProjectId("ceph-test").setGcmSenderId("123456789000").build());
    }

    @After
    public void clearFirebase() {
        // Initializing the default app twice throws IllegalStateException, so each test must start
        // without one.
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void aPushMessageBecomesNotification101OnChannel222ThatOpensWelcome() throws Exception {
        FireMsgService service = service("com.google.firebase.MESSAGING_EVENT", FireMsgService.class);
        Bundle data = new Bundle();
        data.putString("title", "Report ready");
        data.putString("body", "Open the saved reports");
        // The title and body travel as data keys, not as a notification payload.
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(101);
        assertEquals("222", notification.getChannelId());
        assertEquals("Report ready", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Open the saved reports", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent returns the Intent that the PendingIntent wraps.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Welcome.class.getName(), tap.getComponent().getClassName());

        // Reusing id 101 replaces the first notification; a message without those keys leaves both
        // texts null.
        service.onMessageReceived(new RemoteMessage(new Bundle()));
        notification = shadowOf(notifications).getNotification(101);
        assertNull(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertNull(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void tokenRefreshLogsTheToken() throws Exception {
        initializeFirebase();
        service("com.google.firebase.INSTANCE_ID_EVENT", MyFirebaseInstanceIDService.class).onTokenRefresh();
        // With no instance ID service available, the token is null.
        assertEquals("Token [null]", ShadowLog.getLogsForTag("Not").get(0).msg);
    }

    @Test
    public void newTokenLogsWhatTheInstanceIdTaskEndsWith() throws Exception {
        initializeFirebase();
        service("com.google.firebase.MESSAGING_EVENT", FireMsgService.class).onNewToken("given");
        // Without Google Play services and with no server, the task fails and the failure is logged.
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("Constraints");
        // The failure arrives asynchronously; this polls up to 200 × 50 ms, 10 seconds in all,
        // idling the main looper each time.
        for (int i = 0; i < 200 && logged.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            logged = ShadowLog.getLogsForTag("Constraints");
        }
        assertEquals("getInstanceId failed", logged.get(0).msg);
        assertEquals("MISSING_INSTANCEID_SERVICE", logged.get(0).throwable.getMessage());
    }
}
