package com.lanrirex.neyuktadentasoft.pedoceph;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    // Logs the current instance ID token when it is refreshed
    @Override
    public void onTokenRefresh() {

        // The token can be null when none has been issued yet; it is then logged as "null".
        String token = FirebaseInstanceId.getInstance().getToken();


        Log.d("Not", "Token [" + token + "]");
    }



}
