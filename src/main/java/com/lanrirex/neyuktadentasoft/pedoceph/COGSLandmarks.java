/*
 * Shows the static activity_c_o_g_s_landmarks layout; it holds no state and handles no input.
 */
package com.lanrirex.neyuktadentasoft.pedoceph;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class COGSLandmarks extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_o_g_s_landmarks);
    }
}
