/*
 * Receives an alarm broadcast, keeps the intent's extras on the receiver, and shows a long toast
 * saying the trial period has expired; sendMySMS later reads a phone number and message from those
 * saved extras and texts them.
 */
package com.lanrirex.neyuktadentasoft.pedoceph;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.widget.Toast;

import java.util.ArrayList;

public class AlarmReceiver extends BroadcastReceiver {

    private static final int REQUEST_SMS = 0;
    static final int RQS_1 = 1;
    private static final int REQ_PICK_CONTACT = 2;
    Bundle bundle;
    Context context;
    public static final int YOUR_REQUEST_CODE = 101;

    @Override
    public void onReceive(Context context, Intent intent) {
      // Stored so sendMySMS can read it; getExtras returns null when the intent carries no extras,
      // and then sendMySMS would throw.
      bundle = intent.getExtras();


        Toast.makeText(context, "Trial period expired", Toast.LENGTH_LONG).show();

    }
    public void sendMySMS(){

        String phoneNo= bundle.getString("myphone");
        String msg=bundle.getString("message");
        SmsManager smsManager = SmsManager.getDefault();
        // Text longer than one SMS is split into several parts, and each part is sent separately
        // with no sent or delivery callbacks.
        ArrayList<String> parts = smsManager.divideMessage(msg);
        for (String part: parts) {
            smsManager.sendTextMessage(phoneNo, null, part, null, null);
        }
    }

}
