/*
 * Shows a fixed expiry screen from its layout. Back does not leave it: onBackPressed starts a new
 * instance of this same activity and skips super, so the current one also stays open.
 */
package com.lanrirex.neyuktadentasoft.pedoceph;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ExpiryActivity extends AppCompatActivity {
    TextView mailid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expiry);


    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ExpiryActivity.class);
        startActivity(intent);
    }

}
