/*
 * Shows measurements passed in through the launching Intent, with a name and age from shared
 * preferences, and turns the screen into an image. onCreate binds each TextView and fills it with
 * Double.toString or Float.toString of its extra. The save button and the share menu item both
 * call getBitmapFromView, which draws the whole scroll content and then hands it to addWatermark
 * to lay a faint logo over it. Saving writes a JPEG into Pictures/SurgiCeph and asks the media
 * scanner to index it. Sharing inserts the image into MediaStore and offers it through a chooser.
 * Pressing back reopens COGS.
 */
package com.lanrirex.neyuktadentasoft.pedoceph;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class COGSDisplay extends AppCompatActivity {
    /**
     * Logo bitmap, decoded again from R.drawable.capturemod on every addWatermark call.
     */
    Bitmap watermark;
    ScrollView scroll;
    /**
     * Code 20 for the result handled in onActivityResult; it must stay a compile-time constant
     * because it is used as a switch case label.
     */
    private final int requestCode = 20;
    Bitmap bitmap;
    TextView name,age;
    /**
     * Latest watermarked capture; written by both addWatermark and getBitmapFromView.
     */
    Bitmap bitmap1;
    PopupWindow pwindo;
    /**
     * One view per measurement; each shows the extra with the matching key in onCreate, and its
     * text is parsed back when the save button is pressed.
     */
    TextView cogarptm, cogptmnasion, cogAnasion,cogBnasion, cogpognasion, cognapg, cogansperpnasion, cogpnsperpnasion, cogansperpgnperp, coghpmp, cogu1nf, cogu6nf, cogl1mp, cogargogn, coganspnsperp, cogargo, coggopg, cogBpg, cogl6mp, coghpop, cogABperp, cogunf, coglmp;
    ImageView finaldisplay;
    Button fabclick;
    SharedPreferences shared;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_o_g_s_display);
        // The permission request is asynchronous, so the rest of onCreate, and any save made
        // before the user answers, run without waiting for it.
        verifyStoragePermissions(this);

        // Name and age come from the "cogsname" and "cogsage" keys. If a
        // key is absent the view shows an empty name, or just " yrs" for age.
        shared= getSharedPreferences("A",MODE_PRIVATE);
        editor=shared.edit();

        name= findViewById(R.id.namedisplay);
        age= findViewById(R.id.agedisplay);
        name.setText(shared.getString("cogsname",""));
        age.setText(shared.getString("cogsage","")+" yrs");

        fabclick= findViewById(R.id.fabclick);
        finaldisplay= findViewById(R.id.finaldisplay);
        scroll = findViewById(R.id.scroll);
        cogarptm = findViewById(R.id.cogarptm);
        cogptmnasion = findViewById(R.id.cogptmnasion);
        cogAnasion = findViewById(R.id.cogAnasion);
        cogBnasion = findViewById(R.id.cogBnasion);
        cogpognasion = findViewById(R.id.cogpognasion);
        cognapg = findViewById(R.id.cognapg);
        cogansperpnasion = findViewById(R.id.cogansperpnasion);
        cogansperpgnperp = findViewById(R.id.cogansperpgnperp);
        cogpnsperpnasion = findViewById(R.id.cogpnsperpnasion);
        coghpmp = findViewById(R.id.coghpmp);
        cogu1nf = findViewById(R.id.cogu1nf);
        cogu6nf = findViewById(R.id.cogu6nf);
        cogl1mp = findViewById(R.id.cogl1mp);
        cogl6mp = findViewById(R.id.cogl6mp);
        cogargogn = findViewById(R.id.cogargogn);
        coganspnsperp = findViewById(R.id.coganspns);
        cogargo = findViewById(R.id.cogargo);
        coggopg = findViewById(R.id.coggopg);
        cogBpg = findViewById(R.id.cogBpg);
        coghpop = findViewById(R.id.coghpop);
        cogABperp = findViewById(R.id.cogABperp);
        cogunf = findViewById(R.id.cogunf);
        coglmp = findViewById(R.id.coglmp);
        //read the measured values passed in the intent
        final Bundle extras = getIntent().getExtras();
        // Bundle.getDouble and getFloat return 0 for a missing key or for one stored with another
        // type, so such a measurement shows as 0.0.
        double arptm = extras.getDouble("cogarptm");
        double ptmnasion = extras.getDouble("cogptmnasion");
        double anasion = extras.getDouble("cogAnasion");
        double bnasion = extras.getDouble("cogBnasion");
        double pognasion = extras.getDouble("cogpognasion");
        // Read as float, so the sender must have put this key with putFloat; the same holds for
        // hpmp, argogn, hpop, unf and lmp.
        float napg = extras.getFloat("cognapg");
        double ansperpnasion = extras.getDouble("cogansperpnasion");
        double ansperpgnperp = extras.getDouble("cogansperpgnperp");
        double pnsperpnasion = extras.getDouble("cogpnsperpnasion");
        float hpmp = extras.getFloat("coghpmp");
        double u1nf = extras.getDouble("cogu1nf");
        double u6nf = extras.getDouble("cogu6nf");
        double l1mp = extras.getDouble("cogl1mp");
        double l6mp = extras.getDouble("cogl6mp");
        double argo = extras.getDouble("cogargo");
        double anspnsperp = extras.getDouble("coganspnsperp");
        double gopg = extras.getDouble("coggopg");
        double bpg = extras.getDouble("cogBpg");
        float argogn = extras.getFloat("cogargogn");
        double abperp = extras.getDouble("cogABperp");
        float hpop = extras.getFloat("coghpop");
        float unf = extras.getFloat("cogunf");
        float lmp = extras.getFloat("coglmp");

        //display the values
        cogarptm.setText(Double.toString(arptm));
        cogptmnasion.setText(Double.toString(ptmnasion));
        cogAnasion.setText(Double.toString(anasion));
        cogBnasion.setText(Double.toString(bnasion));
        cogpognasion.setText(Double.toString(pognasion));
        cognapg.setText(Float.toString(napg));
        cogansperpnasion.setText(Double.toString(ansperpnasion));
        cogpnsperpnasion.setText(Double.toString(pnsperpnasion));
        cogansperpgnperp.setText(Double.toString(ansperpgnperp));
        coghpmp.setText(Float.toString(hpmp));
        cogu1nf.setText(Double.toString(u1nf));
        cogu6nf.setText(Double.toString(u6nf));
        cogl1mp.setText(Double.toString(l1mp));
        cogl6mp.setText(Double.toString(l6mp));
        coganspnsperp.setText(Double.toString(anspnsperp));
        cogargo.setText(Double.toString(argo));
        coggopg.setText(Double.toString(gopg));
        cogBpg.setText(Double.toString(bpg));
        cogargogn.setText(Float.toString(argogn));
        cogABperp.setText(Double.toString(abperp));
        coghpop.setText(Float.toString(hpop));
        cogunf.setText(Float.toString(unf));
        coglmp.setText(Float.toString(lmp));

        // Each press captures the screen, saves a new file, reports the outcome and then rebuilds
        // a Bundle from the shown values.
        fabclick.setOnClickListener(new View.OnClickListener() {
            public int counter;

            @Override
            public void onClick(View v) {
                // Passes the height and width of the scroll view's single child, so the capture
                // covers the whole scrolled content and not only the visible part.
                bitmap = getBitmapFromView(scroll, scroll.getChildAt(0).getHeight(), scroll.getChildAt(0).getWidth());
                // The toast reflects only whether an IOException occurred while writing or
                // scanning the file.
                if (addJpgSignatureToGallery(bitmap)) {
                    Toast.makeText(COGSDisplay.this, "Saved to SurgiCeph Folder", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(COGSDisplay.this, "Unable to store the results", Toast.LENGTH_SHORT).show();
                }

                // Each text came from Double.toString or Float.toString, so parsing it gives back
                // the displayed number; a text that is not a number would throw
                // NumberFormatException.
                final Bundle bundle = new Bundle();
                bundle.putDouble("cogarptm", Double.parseDouble(cogarptm.getText().toString()));
                bundle.putDouble("cogptmnasion", Double.parseDouble(cogptmnasion.getText().toString()));
                bundle.putDouble("cogAnasion", Double.parseDouble(cogAnasion.getText().toString()));
                bundle.putDouble("cogBnasion", Double.parseDouble(cogBnasion.getText().toString()));
                bundle.putDouble("cogpognasion", Double.parseDouble(cogpognasion.getText().toString()));
                bundle.putFloat("cognapg", Float.parseFloat(cognapg.getText().toString()));
                bundle.putDouble("cogansperpnasion", Double.parseDouble(cogansperpnasion.getText().toString()));
                bundle.putDouble("cogpnsperpnasion", Double.parseDouble(cogpnsperpnasion.getText().toString()));
                bundle.putDouble("cogansperpgnperp", Double.parseDouble(cogansperpgnperp.getText().toString()));
                // The hpmp value goes under the key "ula", widened from float to double.
                bundle.putDouble("ula", Float.parseFloat(coghpmp.getText().toString()));
                bundle.putDouble("cogu1nf", Double.parseDouble(cogu1nf.getText().toString()));
                bundle.putDouble("cogu6nf", Double.parseDouble(cogu6nf.getText().toString()));
                bundle.putDouble("cogl1mp", Double.parseDouble(cogl1mp.getText().toString()));
                bundle.putDouble("cogl6mp", Double.parseDouble(cogl6mp.getText().toString()));
                bundle.putDouble("coganspnsperp", Double.parseDouble(coganspnsperp.getText().toString()));
                bundle.putDouble("cogargo", Double.parseDouble(cogargo.getText().toString()));
                bundle.putDouble("coggopg", Double.parseDouble(coggopg.getText().toString()));
                bundle.putDouble("cogBpg", Double.parseDouble(cogBpg.getText().toString()));
                bundle.putFloat("cogargogn", Float.parseFloat(cogargogn.getText().toString()));
                // Parsed with Float.parseFloat, so the value is rounded to float precision before
                // being stored as a double.
                bundle.putDouble("cogABperp", Float.parseFloat(cogABperp.getText().toString()));
                bundle.putFloat("coghpop", Float.parseFloat(coghpop.getText().toString()));
                // Stores the complement to 90 of the shown value; for example, a displayed 12.5 is
                // stored as 77.5.
                bundle.putFloat("cogunf", 90 - Float.parseFloat(cogunf.getText().toString()));
                bundle.putFloat("coglmp", Float.parseFloat(coglmp.getText().toString()));


            }
        });

    }

    /**
     * Inflates poplast and shows it centred as an 800 by 800 pixel focusable popup; if anything
     * throws, the stack trace is printed and no popup appears.
     */
    private void intiatePopup() {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.poplast, (ViewGroup) findViewById(R.id.pop_last));
            pwindo = new PopupWindow(layout, 800, 800, true);
            pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Asks for WRITE_EXTERNAL_STORAGE with request code 1, and only when it is not already
     * granted.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }


    /**
     * Names the file after the current time in milliseconds inside the SurgiCeph album, writes it,
     * then broadcasts a scan. Returns true only when neither step throws IOException; other
     * exceptions propagate to the caller.
     */
    public boolean addJpgSignatureToGallery(Bitmap signature) {
        boolean result = false;
        try {
            File photo = new File(getAlbumStorageDir("SurgiCeph"), String.format(
                            "SurgiCeph_%d.jpg", System.currentTimeMillis()));
            saveBitmapToJPG(signature, photo);
            scanMediaFile(photo);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private void scanMediaFile(File photo) {
        // A scan-file broadcast with a file URI asks the media scanner to index the new JPEG so
        // that gallery apps list it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        // JPEG has no alpha channel, so the capture is drawn over a white fill to keep transparent
        // areas white rather than black.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        // Compresses at quality 80 of 100 straight into the file.
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
    }

    /**
     * Resolves Pictures/<albumName> on public external storage and tries to create it.
     */
    public File getAlbumStorageDir(String albumName) {
        File file = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), albumName);
        }

        // mkdirs also returns false when the folder already exists, so this message is logged on
        // every save after the first even though the file is still written.
        if (!file.mkdirs()) {
            Log.e("SurgiCeph", "Directory not created");
        }
        return file;
    }


    /**
     * Height comes before width here, the reverse of Bitmap.createBitmap. The save button is
     * hidden while drawing so it does not appear in the image. The result is also kept in bitmap1.
     */
    final Bitmap getBitmapFromView(View view, int totalHeight, int totalWidth) {
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 5000 capture needs about 21.6 MB, and
        // addWatermark allocates a second bitmap of the same size.
        Bitmap returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        fabclick.setVisibility(View.INVISIBLE);
        view.draw(canvas);
        fabclick.setVisibility(View.VISIBLE);

        bitmap1 = addWatermark(returnedBitmap);
        return bitmap1;
    }

    /**
     * Copies src into a fresh bitmap, then draws the logo scaled to 30% of the image height, 30 px
     * from the left edge and a third of the way down.
     */
    public Bitmap addWatermark(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        bitmap1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Filtering and dithering smooth the scaled logo; the same paint later carries the logo's
        // alpha.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(bitmap1);
        canvas.drawBitmap(src, 0, 0, paint);

        // scale the watermark to 30% of the image height
        double lowerEdgePer = .3;
        double lowerEdge = height * lowerEdgePer;

        watermark = ((BitmapDrawable) getResources().getDrawable(R.drawable.capturemod)).getBitmap();
        // For example, a 3000 px tall capture and a 500 px tall logo give lowerEdge 900 and a
        // scale of 1.8.
        float scale = (float) (lowerEdge / watermark.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        RectF r = new RectF(0, 0, watermark.getWidth(), watermark.getHeight());
        // mapRect only writes the scaled bounds into r; the matrix itself is left unchanged.
        matrix.mapRect(r);
        // The translation is applied after the scale, so the offsets are in output pixels; the
        // integer division gives 1000 for a 3000 px image.
        matrix.postTranslate(30, (src.getHeight()) / 3);
        // Alpha 60 of 255 is about 24% opacity, so the results stay readable under the logo.
        paint.setAlpha(60);
        canvas.drawBitmap(watermark, matrix, paint);
        return bitmap1;
    }

    @Override
    public void onBackPressed() {
        // Opens COGS explicitly before the default handling finishes this activity.
        Intent i = new Intent(this, COGS.class);
        startActivity(i);
        super.onBackPressed();
    }

    /**
     * Copies bitmap into a mutable bitmap, draws bold green text on it starting a quarter of the
     * width in and an eighth of the height down, shows it in finaldisplay and returns it wrapped
     * as a drawable.
     */
    private BitmapDrawable writeTextOnDrawable(Bitmap bitmap, String text) {

        Bitmap bm = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GREEN);
        paint.setTypeface(tf);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(convertToPixels(this, 30));
        Rect textRect = new Rect();
        paint.getTextBounds(text, 0, text.length(), textRect);
        Canvas canvas = new Canvas(bm);
        //If the text is bigger than the canvas , reduce the font size
        if (textRect.width() >= (canvas.getWidth() - 4))
            paint.setTextSize(convertToPixels(this, 7));
        paint.descent();
        paint.ascent();
        // The y coordinate is the text baseline, so the glyphs sit just above the one-eighth line.
        canvas.drawText(text, (canvas.getWidth() / 4.0F), (canvas.getHeight() / 8.0F), paint);
        finaldisplay.setImageBitmap(bm);
        return new BitmapDrawable(getResources(), bm);
    }

    /**
     * Converts dp to pixels by multiplying by the display density and adding 10; at density 2, 30
     * dp becomes 70 and 7 dp becomes 24.
     */
    public static int convertToPixels(Context context, int nDP) {
        final float conversionScale = context.getResources().getDisplayMetrics().density;
        return (int) ((nDP * conversionScale) + 10);
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Acts only on request code 20 with RESULT_OK, reading a Bitmap from the "data" extra.
        switch (reqCode) {
            case requestCode:
                if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
                    Bitmap capturedimg = (Bitmap) data.getExtras().get("data");
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main2activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            if (item.getItemId() == R.id.share) {

                // This local bitmap1 hides the field of the same name, though getBitmapFromView
                // still updates the field.
                Bitmap bitmap1 = getBitmapFromView(scroll, scroll.getChildAt(0).getHeight(), scroll.getChildAt(0).getWidth());
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Compresses at full quality into an in-memory stream.
                bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                // insertImage returns null when MediaStore cannot take the image.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap1, "Temp", null);
                if (path == null) {
                    Toast.makeText(this, "Unable to share the results", Toast.LENGTH_SHORT).show();
                    return true;
                }
                // The content URI string returned by MediaStore becomes the shared stream.
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));

                startActivity(Intent.createChooser(share, "Select"));

            }
        }
        // Reached after the chooser opens as well, so a share still returns the superclass result.
        return super.onOptionsItemSelected(item);
    }
}
