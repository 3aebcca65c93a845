/*
 * Receives push messages and shows each one as a high-priority notification that opens Welcome
 * when tapped, and logs the instance ID token when a new token is issued. onMessageReceived reads
 * the title and body from the message's data map and the stored user type from "login_info". It
 * then makes sure the notification channel exists on Android O and later, and posts under a fixed
 * notification ID.
 */
package com.lanrirex.neyuktadentasoft.pedoceph;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FireMsgService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String s) {
        // The token passed in is not used; the current one is fetched again asynchronously and
        // only written to the log.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // On failure a warning with the exception is logged and nothing else
                        // happens.
                        if (!task.isSuccessful()){


                            Log.w("Constraints","getInstanceId failed", task.getException());

                            return;

                        }
                        String mytoken = task.getResult().getToken();
                        Log.e("My Token", mytoken);

                    }

                });

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        String mBody, mTitle;

        // user type stored at login
        SharedPreferences spref1 = getSharedPreferences("login_info", Context.MODE_PRIVATE);
        // -1 when no user type has been stored.
        int usertype = spref1.getInt("usertype", -1);

        // Only the data payload is read. A missing "title" or "body" key gives null, and the
        // notification then shows no text for it.
        Map<String, String> notificationData = remoteMessage.getData();
        mBody = notificationData.get("body");
        mTitle = notificationData.get("title");


        Intent adminintent;
        if (usertype == 2){

            adminintent= new Intent(getApplicationContext(),Welcome.class);

        }

        else {
            adminintent= new Intent(getApplicationContext(),Welcome.class);
        }

        // Request code 101 is fixed, so every message maps to the same PendingIntent slot.
        PendingIntent mpendingIntent = PendingIntent.getActivity(getApplicationContext(),101, adminintent, 0);

        NotificationManager mNotificationManager =
                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);


        // Notification channels exist only from API 26. Below that, the channel ID given to the
        // builder is ignored and setPriority decides how prominent the notification is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            AudioAttributes att = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();

            String CHANNEL_ID = "222";
            CharSequence CHANNEL_NAME = "EasyCeph";

            int Imp = NotificationManager.IMPORTANCE_HIGH;

            // Re-creating a channel whose ID already exists does not reset its importance, so
            // calling this for every message leaves the user's channel settings in place.
            NotificationChannel mchannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, Imp);

            mNotificationManager.createNotificationChannel(mchannel);

        }

        // This channel ID must match CHANNEL_ID above, or the notification is not shown on API 26
        // and later.
        NotificationCompat.Builder mbuilder = new NotificationCompat.Builder(getApplicationContext(), "222")
                .setContentTitle(mTitle)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.easyceph3)
                .setContentText(mBody)
                .setContentIntent(mpendingIntent);

        mbuilder.setPriority(NotificationCompat.PRIORITY_HIGH);


        // Because the ID is always 101, each new message replaces the previous notification
        // instead of adding another.
        mNotificationManager.notify(101, mbuilder.build());


    }

}
