/*
 * Robolectric tests of the Welcome screen: each of its six buttons starts a screen that builds
 * without finishing, and there is a trial check. A first start stores a "start" time in
 * preferences "trial" and schedules a broadcast to AlarmReceiver 30 days later, whose delivery
 * shows a toast. A stored start over 30 days old or in the future makes Welcome finish and start
 * ExpiryActivity, which starts itself again on back.
 */
package com.lanrirex.neyuktadentasoft.pedoceph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    /**
     * 30 days in milliseconds is 2,592,000,000; the long literal keeps the product from
     * overflowing int, whose maximum is 2,147,483,647.
     */
    static final long DAYS_30 = 30L * 24 * 60 * 60 * 1000;

    @Test
    public void eachButtonOpensItsScreen() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        int[] buttons = {R.id.main, R.id.mcnamara, R.id.cogs, R.id.cogslandmarks, R.id.database, R.id.cogsdatabase};
        Class<?>[] screens = {MainActivity.class, MainActivity.class, COGS.class, COGSLandmarks.class,
                Database.class, COGSDatabase.class};
        for (int i = 0; i < buttons.length; i++) {
            welcome.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(welcome).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Only the McNamara button sets MCNAMARA, so it and the main button reach MainActivity
            // in different modes.
            assertEquals(buttons[i] == R.id.mcnamara, intent.getBooleanExtra(MainActivity.MCNAMARA, false));
            assertFalse(Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get().isFinishing());
        }
    }

    @Test
    public void freshStartSchedulesTheTrialsEndWhoseAlarmSaysItExpired() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(Welcome.class).setup();
        // A value of -1 would mean no start was stored.
        long start = app.getSharedPreferences("trial", Context.MODE_PRIVATE).getLong("start", -1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(start + DAYS_30, alarm.getTriggerAtMs());
        ShadowPendingIntent operation = shadowOf(alarm.operation);
        assertTrue(operation.isBroadcast());
        assertEquals(AlarmReceiver.RQS_1, operation.getRequestCode());
        assertEquals(AlarmReceiver.class.getName(), operation.getSavedIntent().getComponent().getClassName());

        // Sending the PendingIntent delivers the broadcast on the main looper, so idling runs
        // AlarmReceiver before the toast is read.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Trial period expired", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredTrialOrAClockSetBackOpensExpiryActivityWhichBackCannotLeave() {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // One start is 1 ms past the 30 days, and the other is an hour ahead of the clock, as when
        // the device time is set back.
        for (long start : new long[]{now - DAYS_30 - 1, now + 60 * 60 * 1000}) {
            app.getSharedPreferences("trial", Context.MODE_PRIVATE).edit().putLong("start", start).commit();
            Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
            assertTrue(welcome.isFinishing());
            Intent expired = shadowOf(welcome).getNextStartedActivity();
            assertEquals(ExpiryActivity.class.getName(), expired.getComponent().getClassName());

            ExpiryActivity expiry = Robolectric.buildActivity(ExpiryActivity.class, expired).setup().get();
            expiry.onBackPressed();
            // Back starts ExpiryActivity again, so the expired screen keeps coming back.
            assertEquals(ExpiryActivity.class.getName(), shadowOf(expiry).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
