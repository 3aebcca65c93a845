package com.lanrirex.neyuktadentasoft.pedoceph;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The hub, with a button for each screen. The app's use begins here, so the trial is checked here:
 * the first start records when it began, an alarm tells AlarmReceiver when its 30 days are over,
 * and from then on ExpiryActivity opens instead of the hub.
 */
public class Welcome extends AppCompatActivity {
    static final long TRIAL = 30L * 24 * 60 * 60 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences trial = getSharedPreferences("trial", MODE_PRIVATE);
        long now = System.currentTimeMillis();
        if (!trial.contains("start")) {
            trial.edit().putLong("start", now).apply();
        }
        long start = trial.getLong("start", now);
        long end = start + TRIAL;
        // A clock set back before the recorded start does not begin the trial again.
        if (now < start || now >= end) {
            startActivity(new Intent(this, ExpiryActivity.class));
            finish();
            return;
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, end, PendingIntent.getBroadcast(this, AlarmReceiver.RQS_1,
                new Intent(this, AlarmReceiver.class), 0));

        setContentView(R.layout.activity_welcome);
        open(R.id.main, new Intent(this, MainActivity.class));
        open(R.id.mcnamara, new Intent(this, MainActivity.class).putExtra(MainActivity.MCNAMARA, true));
        open(R.id.cogs, new Intent(this, COGS.class));
        open(R.id.cogslandmarks, new Intent(this, COGSLandmarks.class));
        open(R.id.database, new Intent(this, Database.class));
        open(R.id.cogsdatabase, new Intent(this, COGSDatabase.class));
    }

    private void open(int button, Intent intent) {
        findViewById(button).setOnClickListener(v -> startActivity(intent));
    }
}
