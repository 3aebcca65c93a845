/*
 * Robolectric tests of Database. save stores a name and age "12" under the "name"/"age" keys that
 * MainActivity uses, then opens Database with the given extras and clicks data. report reads one
 * listed report string from the grid's adapter.
 */
package com.lanrirex.neyuktadentasoft.pedoceph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    static Database save(String name, Bundle values) {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so Database reads these values when it is built.
        app.getSharedPreferences("A", Context.MODE_PRIVATE).edit().putString("name", name).putString("age", "12").commit();
        Intent intent = new Intent(app, Database.class);
        if (values != null) {
            intent.putExtras(values);
        }
        Database database = Robolectric.buildActivity(Database.class, intent).setup().get();
        database.data.performClick();
        return database;
    }

    static String report(Database database, int position) {
        return (String) database.gv.getAdapter().getItem(position);
    }

    @Test
    public void savedReportsAreListedWithTheirValuesAndTheSearchFiltersThem() throws Exception {
        Bundle values = new Bundle();
        values.putFloat("sna", 82.456f);
        values.putFloat("iopa", 75f);
        values.putDouble("dAOBO", 2.5);
        values.putFloat("liApog", 21f);
        values.putDouble("dlapog", 1.25);
        save("Ravi", values);
        Database database = save("Meena", values);

        // Both saves persist, so the second screen lists the earlier report as well.
        assertEquals(2, database.gv.getAdapter().getCount());
        String report = report(database, 1);
        assertTrue(report, report.startsWith("Meena\n12 yrs\n"));
        // 82.456 is shown rounded to two decimals.
        assertTrue(report, report.contains("SNA angle   (82)  :82.46\n"));
        // The test expects iopa 75 to appear as 15.0, its complement to 90.
        assertTrue(report, report.contains("Incisor-occlusal plane angle   (14.3)  :15.0\n"));
        assertTrue(report, report.contains("Lower incisor inclination   (22)  :21.0\n"));
        assertTrue(report, report.contains("L1-A-Pog    (1-3mm)  :1.25\n"));
        assertTrue(report, report.contains("AOBO    (2mm) : 2.5\n"));

        database.inputSearch.setText("rav");
        // Filtering completes asynchronously, so this polls up to 50 times at 20 ms, idling the
        // main looper, until one report remains.
        for (int i = 0; i < 50 && database.gv.getAdapter().getCount() != 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, database.gv.getAdapter().getCount());
        assertTrue(report(database, 0).startsWith("Ravi\n"));
    }

    @Test
    public void openedWithoutExtrasItSavesNothingAndListsWhatWasSavedBefore() {
        // An empty but present extras bundle still saves a report; only the null case below saves
        // nothing.
        save("Ravi", new Bundle());
        Database listing = save("Meena", null);
        assertEquals(1, listing.gv.getAdapter().getCount());
        assertTrue(report(listing, 0).startsWith("Ravi\n"));
    }
}
