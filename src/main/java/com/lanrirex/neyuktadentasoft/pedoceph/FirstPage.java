/*
 * Shows a dedication text and a slideshow that fades in the next of six drawables every second,
 * plus a menu item that opens Welcome. A Timer thread fires each second and posts a Runnable to a
 * Handler created on the main thread, because the ImageView may only be changed there. onDestroy
 * cancels the timer.
 */
package com.lanrirex.neyuktadentasoft.pedoceph;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

public class FirstPage extends AppCompatActivity {
    Timer timer;
    ImageView image;
    TextView dedicate;
    /**
     * Counts the pictures shown so far; the Runnable takes it modulo Pics.length to pick the next
     * drawable.
     */
    int index = 0;
    int[] Pics = {
            R.drawable.pic5,
            R.drawable.pic6,
            R.drawable.grummondisplay,
            R.drawable.pic4,
            R.drawable.capturemod,
            R.drawable.cogdisplay,};




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_page);
       // Created on the main thread, so runnables posted to it run on the main looper.
       Handler mHandler = new Handler();

        dedicate=(TextView)findViewById(R.id.dedicate);
        String value="Dedicated " +"\n to"+"\n"+"our beloved Teacher"+"\n"+"Dr.R.Example Person"+"\n"+"Professor and HOD ,"
                +"\n"+"Govt. Dental College and Hospital,"+"\n"+"Hyderabad";
        dedicate.setText(value);


        image = (ImageView) findViewById(R.id.imageview);


        // Show the next picture with a fade-in every second
        final Runnable start= new Runnable() {
           @Override
            public void run() {


                // For example, after six pictures index is 6, and 6 % 6 = 0 shows the first
                // drawable again.
                image.setImageResource(Pics[index % Pics.length]);//using modulus operator//
                index++;
                final Animation in = AnimationUtils.loadAnimation(FirstPage.this,R.anim.fadein);
                 image.startAnimation(in);          //image is imageview object//
            }
        };
        timer=new Timer();
        TimerTask task=new TimerTask() {
            @Override
            public void run() {
                mHandler.post(start);
            }
        };
        // The first run comes after 1000 ms and then every 1000 ms. Fixed-rate scheduling catches
        // up on missed runs, so delayed ticks can arrive in a quick burst.
        timer.scheduleAtFixedRate(task, 1000, 1000); //1sec after every 1sec

    }

    @Override
    protected void onDestroy() {
        // The timer thread outlives the activity unless it is cancelled.
        timer.cancel();
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
         getMenuInflater().inflate(R.menu.next, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item!= null){

            int id = item.getItemId();

            // Only the next item is handled here. Welcome is started on top, and FirstPage stays
            // on the back stack.
            if(id == R.id.next) {

                Intent i= new Intent(FirstPage.this,Welcome.class);
                startActivity(i);

            }
        }

        return super.onOptionsItemSelected(item);
    }
}
