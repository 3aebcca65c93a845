/*
 * Robolectric tests of the tracing screens COGS and MainActivity, the latter also in its McNamara
 * mode. open fills the name and age and picks an image through the choice dialog. mark records
 * landmarks one at a time by a touch on the paint view followed by a fab click, and traced reads
 * the result screen that the last point started. The point tables are screen pixels in landmark
 * order, and their first two points set the scale, so expected values are pixel lengths times 0.2
 * mm or angles from atan2 of pixel offsets.
 */
package com.lanrirex.neyuktadentasoft.pedoceph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class TracingTest {
    static final double COS7 = Math.cos(Math.toRadians(7)), SIN7 = Math.sin(Math.toRadians(7));
    // 0 mm and 10 mm 50 px apart: 0.2 mm a pixel. SN rises 7 degrees, so HP is the x axis.
    static final float[][] COGS_POINTS = {{10, 10}, {10, 60},
            {(float) (300 - 100 * COS7), (float) (100 + 100 * SIN7)}, {300, 100}, {180, 180}, {230, 200},
            {310, 230}, {240, 230}, {300, 260}, {320, 330}, {285, 250}, {260, 330}, {230, 335}, {320, 330},
            {315, 335}, {290, 400}, {255, 340}, {295, 370}, {320, 400}, {310, 410}, {300, 410}, {200, 350}};
    // FH (Po, Or) is the x axis.
    static final float[][] MAIN_POINTS = {{10, 10}, {10, 60},
            {150, 100}, {300, 100}, {100, 150}, {250, 150}, {120, 250}, {200, 200}, {140, 180}, {150, 190},
            {200, 280}, {290, 220}, {310, 250}, {325, 330}, {295, 250}, {250, 320}, {220, 330}, {322, 332},
            {318, 335}, {290, 400}, {305, 370}, {320, 390}, {330, 400}, {320, 415}, {290, 420}, {150, 350},
            {360, 215}, {345, 225}, {350, 300}, {210, 230}, {170, 235}, {220, 330}, {180, 340}};

    /**
     * choice is a dialog button: BUTTON_POSITIVE takes the sample cephalogram and BUTTON_NEGATIVE
     * asks for an image of one's own; idling the main looper lets work posted by the choice run
     * before the test goes on.
     */
    static <T extends TracingActivity> T open(Class<T> screen, Intent intent, String name, String age, int choice) {
        T tracing = Robolectric.buildActivity(screen, intent).setup().get();
        tracing.name.setText(name);
        tracing.age.setText(age);
        tracing.findViewById(R.id.choose).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return tracing;
    }

    /**
     * Each point takes one touch and one fab click, so the order of the points must be the order
     * in which the screen asks for its landmarks.
     */
    static void mark(TracingActivity tracing, float[]... points) {
        for (float[] point : points) {
            tracing.findViewById(R.id.paintview).dispatchTouchEvent(
                    MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
            tracing.fab.performClick();
        }
    }

    static Intent traced(Activity tracing) {
        return shadowOf(tracing).getNextStartedActivity();
    }

    @Test
    public void cogsTracingOfTheSampleOpensCogsDisplayWithTheValues() {
        COGS cogs = open(COGS.class, null, "Asha", "12", DialogInterface.BUTTON_POSITIVE);
        // imview2 is static on COGS, so it is read from the class, not from the instance.
        assertEquals(R.drawable.cephsample, shadowOf(COGS.imview2.getDrawable()).getCreatedFromResId());
        assertTrue(cogs.fab.isEnabled());
        mark(cogs, COGS_POINTS[0], COGS_POINTS[1], COGS_POINTS[2]);
        // After the two scale points and a third, the fourth landmark asked for is N, which is
        // COGS_POINTS[3] at (300, 100).
        assertEquals("Mark N (nasion) and click mark", cogs.displaytv.getText().toString());
        mark(cogs, java.util.Arrays.copyOfRange(COGS_POINTS, 3, COGS_POINTS.length));

        Intent result = traced(cogs);
        assertEquals(COGSDisplay.class.getName(), result.getComponent().getClassName());
        Bundle values = result.getExtras();
        assertEquals(23, values.size());
        assertEquals(0.2 * 50, values.getDouble("cogarptm"), 1e-3);          // Ar to Ptm along HP
        assertEquals(0.2 * 130, values.getDouble("cogansperpnasion"), 1e-3); // N to ANS down HP's normal
        // HP is the x axis, so the angle to MP is atan2 of MP's rise over its run, 60 over 100,
        // about 30.96 degrees.
        assertEquals(Math.toDegrees(Math.atan2(60, 100)), values.getFloat("coghpmp"), 1e-3);
        // A lies behind N-Pog: the angle of convexity is negative.
        assertEquals(-Math.toDegrees(Math.atan2(20, 140)), values.getFloat("cognapg"), 1e-3);

        COGSDisplay display = Robolectric.buildActivity(COGSDisplay.class, result).setup().get();
        assertEquals(10.0, Double.parseDouble(display.cogarptm.getText().toString()), 1e-3);
        assertEquals("Asha", display.name.getText().toString());
        // The display adds " yrs" to the age typed on the tracing screen.
        assertEquals("12 yrs", display.age.getText().toString());
    }

    @Test
    public void markingWithoutNameAgeOrTouchRecordsNothing() {
        COGS cogs = open(COGS.class, null, "Asha", "12", DialogInterface.BUTTON_POSITIVE);
        // A fab click with no touch since the last point records nothing and asks for a touch.
        cogs.fab.performClick();
        assertEquals("Touch the cephalogram where the point is first", ShadowToast.getTextOfLatestToast());
        cogs.name.setText("");
        mark(cogs, COGS_POINTS[0]);
        assertEquals("Enter the patient's name and age first", ShadowToast.getTextOfLatestToast());
        assertTrue(cogs.points.isEmpty());

        MainActivity main = open(MainActivity.class, null, "Ravi", "twelve", DialogInterface.BUTTON_POSITIVE);
        mark(main, MAIN_POINTS[0]);
        assertEquals("The age must be a number", ShadowToast.getTextOfLatestToast());
        assertTrue(main.points.isEmpty());
        // The rejected age is not written to preferences "A"; Robolectric starts each test with
        // empty preferences, so null means nothing was stored.
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("A", 0).getString("age", null));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ownImageChoiceShowsThePickedImage() throws Exception {
        // BUTTON_NEGATIVE starts an ACTION_PICK for a gallery image with startActivityForResult,
        // yet the fab is already enabled.
        COGS cogs = open(COGS.class, null, "Asha", "12", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(cogs.fab.isEnabled());
        Intent pick = shadowOf(cogs).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        File image = new File(cogs.getCacheDir(), "own.png");
        // A real 7 by 5 PNG is written to the cache dir; the native graphics mode lets it be
        // encoded and decoded, and the shown drawable's width of 7 proves the picked file was
        // loaded.
        try (OutputStream png = new FileOutputStream(image)) {
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        Uri picked = Uri.fromFile(image);
        shadowOf(cogs).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(7, COGS.imview2.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void mainTracingOpensMain2ActivityWithTheValues() {
        MainActivity main = open(MainActivity.class, null, "Ravi", "12", DialogInterface.BUTTON_POSITIVE);
        mark(main, MAIN_POINTS);
        Intent result = traced(main);
        assertEquals(Main2Activity.class.getName(), result.getComponent().getClassName());
        Bundle values = result.getExtras();
        // The extras hold angles as floats and distances as doubles; Bundle gives 0 when a value
        // is read with the getter of the other type.
        assertEquals(43, values.size());
        assertEquals(90 + Math.toDegrees(Math.atan2(10, 150)), values.getFloat("sna"), 1e-3);  // at N
        assertEquals(Math.toDegrees(Math.atan2(70, 140)), values.getFloat("fmpa"), 1e-3);      // FH to Go-Me
        // L1 and NB meet at 155.6 degrees: folded to the acute angle between the lines.
        assertEquals(180 - Math.toDegrees(Math.atan2(65, 28) + Math.atan2(270, 5)), values.getFloat("lnb"), 1e-3);
        // The 1500 divided by the length of N-Pog, hypot(30, 300), about 301.5 px, is A's distance
        // from that line: about 4.98 px, or 0.995 mm, signed negative.
        assertEquals(-0.2 * 1500 / Math.hypot(30, 300), values.getDouble("danpg"), 1e-4);     // A behind N-Pog
        assertEquals(0.2 * 10, values.getDouble("dnA"), 1e-4);                                // N to A along FH
        assertEquals(0.2 * 200, values.getDouble("dansme"), 1e-4);                            // ANS to Me

        Main2Activity sheet = Robolectric.buildActivity(Main2Activity.class, result).setup().get();
        assertEquals("Ravi", sheet.name.getText().toString());
        assertEquals("12 yrs", sheet.age.getText().toString());
        assertTrue(sheet.age3.getText().toString().endsWith("15.0"));
        assertEquals(Float.toString(values.getFloat("sna")), sheet.vsna.getText().toString());
    }

    @Test
    public void mcNamaraTracingOpensMcNamaraWithTheValues() {
        // The MCNAMARA extra set to true makes the same MainActivity tracing start McNamara
        // instead of Main2Activity.
        Intent asked = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.MCNAMARA, true);
        MainActivity main = open(MainActivity.class, asked, "Ravi", "12", DialogInterface.BUTTON_POSITIVE);
        mark(main, MAIN_POINTS);
        Intent result = traced(main);
        assertEquals(McNamara.class.getName(), result.getComponent().getClassName());
        McNamara mcNamara = Robolectric.buildActivity(McNamara.class, result).setup().get();
        TextView nA = mcNamara.vnA;
        // The same points put A 10 px from N along FH, so 2.0 mm.
        assertEquals(2.0, Double.parseDouble(nA.getText().toString()), 1e-4);
        assertFalse(mcNamara.vansme.getText().toString().equals("0"));
    }
}
