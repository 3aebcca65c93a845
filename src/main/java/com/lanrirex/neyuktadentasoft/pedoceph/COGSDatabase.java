/*
 * Activity screen whose creation only inflates its database layout; the shown code never assigns
 * the popup, input, preference, grid and adapter fields it declares.
 */
package com.lanrirex.neyuktadentasoft.pedoceph;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

public class COGSDatabase extends AppCompatActivity {
    PopupWindow pwindo;
    Button data;
    EditText nameEditText;
    EditText classEditText;
    SharedPreferences shared;
    SharedPreferences.Editor editor;
    Button fab;
    GridView gv;
    ArrayAdapter adapter;
    EditText inputSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass setup has to run before setContentView so that the AppCompat activity is
        // ready to inflate the layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_o_g_s_database);



    }
}
