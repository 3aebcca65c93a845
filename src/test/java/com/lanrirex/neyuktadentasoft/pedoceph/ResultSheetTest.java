/*
 * Robolectric tests of the two result sheets, Main2Activity and COGSDisplay, each opened through
 * open with its values as intent extras and a stored name and age. Each save test shares the sheet
 * through its options menu first and only then clicks fabclick. That click saves the sheet as a
 * JPEG in a public Pictures album and shows a toast, and for Main2Activity it also starts Database
 * with the same values. A media store whose streams fail and a comma-decimal locale are checked as
 * edge cases.
 */
package com.lanrirex.neyuktadentasoft.pedoceph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultSheetTest {

    /**
     * Stores the name and age in preferences "A" with commit, which writes before returning, so
     * they are in place before the activity is created; setup() then runs it to resumed and
     * visible() makes its views shown, as on a real screen.
     */
    static <T extends Activity> T open(Class<T> sheet, Bundle values) {
        RuntimeEnvironment.getApplication().getSharedPreferences("A", Context.MODE_PRIVATE).edit()
                .putString("name", "Ravi").putString("age", "12").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), sheet).putExtras(values);
        return Robolectric.buildActivity(sheet, intent).setup().visible().get();
    }

    /**
     * Passes only when the album folder under public Pictures holds exactly one .jpg whose first
     * two bytes are FF D8, the JPEG start-of-image marker; a folder that was never made gives null
     * from listFiles and fails the test.
     */
    static void assertOneJpegIn(String album) throws Exception {
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), album).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        try (InputStream in = new FileInputStream(saved[0])) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    /** Shares the sheet through its Share item, as a user does before keeping it. */
    static Intent share(Activity sheet) {
        // The PopupMenu serves only as a source of an empty Menu for the sheet to fill, as the
        // action bar would.
        Menu menu = new PopupMenu(sheet, null).getMenu();
        sheet.onCreateOptionsMenu(menu);
        sheet.onOptionsItemSelected(menu.findItem(R.id.share));
        // Null when selecting Share started nothing, which the full-storage test relies on.
        return shadowOf(sheet).getNextStartedActivity();
    }

    @Test
    public void main2ShareThenSaveWritesTheSheetAndOpensDatabaseWithTheValues() throws Exception {
        Bundle values = new Bundle();
        values.putFloat("sna", 82.5f);
        values.putFloat("iopa", 95f);
        values.putFloat("impa", 96.5f);
        values.putDouble("danpg", -1.5);
        values.putDouble("dlapog", 2.25);
        Main2Activity sheet = open(Main2Activity.class, values);
        Intent chooser = share(sheet);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent under EXTRA_INTENT, and its image must be
        // a content Uri rather than a file Uri.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(ContentResolver.SCHEME_CONTENT, stream.getScheme());

        sheet.fabclick.performClick();

        assertOneJpegIn("EasyCeph");
        assertEquals("Saved to EasyCeph Folder", ShadowToast.getTextOfLatestToast());
        // Saving hands the values on unchanged, each extra going back out with its own float or
        // double type.
        Intent database = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Database.class.getName(), database.getComponent().getClassName());
        Bundle sent = database.getExtras();
        assertEquals(82.5f, sent.getFloat("sna"), 1e-4);
        assertEquals(95f, sent.getFloat("iopa"), 1e-4);
        assertEquals(96.5f, sent.getFloat("impa"), 1e-4);
        assertEquals(-1.5, sent.getDouble("danpg"), 1e-4);
        assertEquals(2.25, sent.getDouble("dlapog"), 1e-4);
        assertEquals(View.VISIBLE, sheet.fabclick.getVisibility());
    }

    @Test
    public void cogsDisplayShareThenSaveWritesTheSheetToSurgiCeph() throws Exception {
        Bundle values = new Bundle();
        values.putDouble("cogarptm", 37.5);
        COGSDisplay sheet = open(COGSDisplay.class, values);
        assertEquals(Intent.ACTION_CHOOSER, share(sheet).getAction());
        sheet.fabclick.performClick();
        // COGS sheets go to the SurgiCeph album, while Main2Activity sheets go to EasyCeph.
        assertOneJpegIn("SurgiCeph");
        assertEquals("Saved to SurgiCeph Folder", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, sheet.fabclick.getVisibility());
    }

    @Test
    public void whenTheMediaStoreCannotTakeTheSheetShareSaysSoAndOpensNoChooser() {
        // Storage is granted, but the two sheets go into the media store as images 1 and 2, whose
        // streams fail as a full storage does.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        for (String image : new String[] {"1", "2"}) {
            shadowOf(media).registerOutputStreamSupplier(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image), () -> {
                throw new UncheckedIOException(new IOException("No space left on device"));
            });
        }
        for (Class<? extends Activity> sheet : new Class[] {Main2Activity.class, COGSDisplay.class}) {
            // Each sheet is opened with no values and shared once; a null next activity shows that
            // no chooser was started.
            assertNull(share(open(sheet, new Bundle())));
            assertEquals("Unable to share the results", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    @Config(qualifiers = "de")
    public void underACommaDecimalLocaleTheSheetAndTheSavedReportKeepTheirDecimals() {
        Bundle values = new Bundle();
        values.putFloat("sna", 82.456f);
        values.putFloat("impa", 96.456f);
        Main2Activity sheet = open(Main2Activity.class, values);
        // Under German the sheet still shows a decimal point: 96.456 less 90 is 6.456, shown to
        // two places as 6.46.
        assertEquals("6.46", sheet.vimpa.getText().toString());
        sheet.fabclick.performClick();
        // Database is built from the very intent the save started, so the report holds exactly
        // what the sheet passed on; SNA 82.456 comes out as 82.46 with a point.
        Database database = Robolectric.buildActivity(Database.class, shadowOf(sheet).getNextStartedActivity()).setup().get();
        database.data.performClick();
        String report = DatabaseTest.report(database, 0);
        assertTrue(report, report.contains("SNA angle   (82)  :82.46\n"));
        assertTrue(report, report.contains("Incisor-Mandibular plane angle   (1.4)  :6.46\n"));
    }
}
