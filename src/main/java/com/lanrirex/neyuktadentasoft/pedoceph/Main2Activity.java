/*
 * Shows a results screen for a set of measurements received as intent extras, and lets the user
 * save it as a watermarked JPEG in a public Pictures album, share it, or pass the values on to the
 * Database activity. onCreate binds the views, writes each extra into its value view (a few angles
 * shown as offsets from 90, several rounded to two decimals) and wires the save button. The save
 * handler captures the whole scroll content through getBitmapFromView and addWatermark and writes
 * it with addJpgSignatureToGallery. It then parses the numbers back out of the views, undoes the
 * iopa, impa and cantofulip offsets, and forwards them under the same keys they arrived with. The
 * share menu item reuses the same capture and hands it to a chooser through the media store, so
 * the displayed view text is the shared state for both display and forwarding.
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
import android.widget.ImageButton;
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
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Main2Activity extends AppCompatActivity {
    /**
     * Views bound to tv-prefixed ids are only looked up in this class. The numbers are written
     * into the other views, which the save handler later parses.
     */
    TextView hpmp ,age3,ApogU,iopa,impa ,yaxis ,napg,fhnpg,mpa,nAU,nBL,dula,ula,anb,lnb,snmp,sna,snb,una,snop,ophp,hol,lmp,wits;
    TextView ptmmol,facialconvexity,liApog,lowerfaceheight,iop,mandibulararc,LApog,fmla,ricula,ricmpa,facialaxis,facialdepth,lmpa,fmpa;
    TextView vApogU,viopa,vimpa,vyaxis,vnapg,vfhnpg,vmpa,vnAU,vnBL,vdula,vula,vanb,vlnb,vsnmp,vsna,vsnb,vuna,vsnop,vhol,vlmp,vhpmp,vwits;
    TextView vophp,vlowerfaceheight,vfacialconvexity,vliApog,vLApog,vptmmol,viop,vfacialaxis,vfacialdepth,vricula,vricmpa,vmandibulararc;
    TextView gender,name,age,agevalue,tvlapog,vlapog;
    TextView tvnasolabial,tvcantulip,tvnA,tvcoA,tvcogn,tvmmdiff,tvansme,tvfhgome,tvbnptmgn,tvnpg,tvu1A,tvAOBO,tvUpharynx,tvLpharynx;
    TextView vnasolabial,vcantulip,vnA,vcoA,vcogn,vmmdiff,vansme,vfhgome,vbnptmgn,vnpg,vu1A,vAOBO,vUpharynx,vLpharynx;

    /**
     * Source of the patient name and age shown in the header and used for the age3 row.
     */
    SharedPreferences shared;
    SharedPreferences.Editor editor;

    /**
     * Request code passed with the permission request. No result callback is handled in this
     * class.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};


    ScrollView scroll;
    ImageButton sharebutton;
    Button fabclick;
    /**
     * bitmap keeps the last capture made by the save button, watermark the logo drawn over
     * captures, and bitmap1 the latest watermarked result, which addWatermark overwrites on every
     * call.
     */
    Bitmap bitmap,watermark,bitmap1,dest;
    /**
     * Image view filled only by writeTextOnDrawable.
     */
    ImageView finaldisplay;
    /**
     * Popup created by intiatePopup and kept so it stays referenced while shown.
     */
    PopupWindow pwindo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // The request is asynchronous, so onCreate carries on before the user answers. A save made
        // without the grant fails when the file is written, and the save button then shows its
        // failure toast.
        verifyStoragePermissions(this);
        scroll=(ScrollView)findViewById(R.id.scroll);
        fabclick=(Button) findViewById(R.id.fabclick);
        name=(TextView) findViewById(R.id.namedisplay);
        age=(TextView) findViewById(R.id.agedisplay);
        finaldisplay=(ImageView) findViewById(R.id.finaldisplay);
        shared=this.getSharedPreferences("A", Activity.MODE_PRIVATE);
        editor = shared.edit();
        name.setText(shared.getString("name", ""));
        // With no stored age this shows just " yrs".
        age.setText(shared.getString("age", "")+" yrs");

        age3=(TextView) findViewById(R.id.age3);

        fmpa=(TextView)findViewById(R.id.tvfmpa);
        vsna=(TextView)findViewById(R.id.sna);

        lmpa=(TextView)findViewById(R.id.tvlmpa);
        vsnb=(TextView)findViewById(R.id.snb);

        fmla=(TextView)findViewById(R.id.tvfmla);
        vanb=(TextView)findViewById(R.id.anb);

        hpmp=(TextView)findViewById(R.id.hpmp);
        vuna=(TextView)findViewById(R.id.una);
        vlmp=(TextView)findViewById(R.id.lmp);
        vula=(TextView)findViewById(R.id.ula);
        vsnop=(TextView)findViewById(R.id.snop);
        vhol=(TextView)findViewById(R.id.hol);
        vlnb=(TextView)findViewById(R.id.lnb);
        vsnmp=(TextView)findViewById(R.id.snmp);
        vApogU=(TextView)findViewById(R.id.ApogU);
        vophp=(TextView)findViewById(R.id.ophp);
        vfhnpg=(TextView)findViewById(R.id.fhnpg);
        vnapg=(TextView)findViewById(R.id.napg);
        vyaxis=(TextView)findViewById(R.id.yaxis);
        viopa=(TextView)findViewById(R.id.iopa);
        vimpa=(TextView)findViewById(R.id.dlmpa);
        vdula=(TextView)findViewById(R.id.dula);
        vmpa=(TextView)findViewById(R.id.mpa);
        vnAU=(TextView)findViewById(R.id.nAU);
        vnBL=(TextView)findViewById(R.id.nBL);
        vfacialaxis=(TextView)findViewById(R.id.facialaxis);
        vfacialdepth=(TextView)findViewById(R.id.facialdepth);
        vricmpa=(TextView)findViewById(R.id.ricmpa);
        vlowerfaceheight=(TextView)findViewById(R.id.lfaceheight);
        vmandibulararc=(TextView)findViewById(R.id.mandarc);
        vfacialconvexity=(TextView)findViewById(R.id.Anpog);
        vliApog=(TextView)findViewById(R.id.liapog);
        vLApog=(TextView)findViewById(R.id.lapog);
        vptmmol=(TextView)findViewById(R.id.molptm);
        viop=(TextView)findViewById(R.id.liop);
        vricula=(TextView)findViewById(R.id.rula);
        vnasolabial=(TextView) findViewById(R.id.nasolabial);

        tvnasolabial=(TextView) findViewById(R.id.tvnasolabial);
        vcantulip=(TextView) findViewById(R.id.cantulip);
        tvcantulip=(TextView) findViewById(R.id.tvcantulip);
        vnA=(TextView) findViewById(R.id.nA);
        tvnA=(TextView) findViewById(R.id.tvnA);
        vcoA=(TextView) findViewById(R.id.coA);
        tvcoA=(TextView) findViewById(R.id.tvcoA);
        vcogn=(TextView) findViewById(R.id.cogn);
        tvcogn=(TextView) findViewById(R.id.tvcogn);
        vmmdiff=(TextView) findViewById(R.id.mmdiff);
        tvmmdiff=(TextView) findViewById(R.id.tvmmdiff);
        vansme=(TextView) findViewById(R.id.ansme);
        tvansme=(TextView) findViewById(R.id.tvansme);
        vfhgome=(TextView) findViewById(R.id.fhgome);
        tvfhgome=(TextView) findViewById(R.id.tvfhgome);
        vbnptmgn=(TextView) findViewById(R.id.bnptmgn);
        tvbnptmgn=(TextView) findViewById(R.id.tvbnptmgn);
        vnpg=(TextView) findViewById(R.id.npg);
        tvnpg=(TextView) findViewById(R.id.tvnpg);
        vu1A=(TextView) findViewById(R.id.u1A);
        tvu1A=(TextView) findViewById(R.id.tvu1A);
        vlapog=(TextView) findViewById(R.id.lapog);
        vlapog=(TextView) findViewById(R.id.lapogMc);
        vUpharynx=(TextView) findViewById(R.id.dUpharnyx);
        tvUpharynx=(TextView) findViewById(R.id.tvUpharynx);
        vLpharynx=(TextView) findViewById(R.id.dLpharnyx);
        tvLpharynx=(TextView) findViewById(R.id.tvLpharynx);
        vAOBO=(TextView) findViewById(R.id.dAOBO);
        tvAOBO=(TextView) findViewById(R.id.tvdAOBO);
        sna=(TextView) findViewById(R.id.tvsna);
        snb=(TextView) findViewById(R.id.tvsnb);
        anb=(TextView) findViewById(R.id.tvanb);
        una=(TextView) findViewById(R.id.tvuna);
        ula=(TextView) findViewById(R.id.tvula);
        snop=(TextView) findViewById(R.id.tvsnop);
        lnb=(TextView) findViewById(R.id.tvlnb);
        snmp=(TextView) findViewById(R.id.tvsnmp);
        ApogU=(TextView) findViewById(R.id.tvApogU);
        ophp=(TextView) findViewById(R.id.tvophp);
        fhnpg=(TextView) findViewById(R.id.tvfhnpg);
        napg=(TextView) findViewById(R.id.tvnapg);
        yaxis=(TextView) findViewById(R.id.tvyaxis);
        iopa=(TextView) findViewById(R.id.tviopa);
        impa=(TextView) findViewById(R.id.tvdlmpa);
        dula=(TextView) findViewById(R.id.tvdula);
        mpa=(TextView) findViewById(R.id.tvmpa);
        nAU=(TextView) findViewById(R.id.tvnAU);
        nBL=(TextView) findViewById(R.id.tvnBL);
        facialaxis=(TextView) findViewById(R.id.tvfacialaxis);
        facialdepth=(TextView) findViewById(R.id.tvfacialdepth);
        ricmpa=(TextView) findViewById(R.id.tvricmpa);
        lowerfaceheight=(TextView) findViewById(R.id.tvlfaceheight);
        mandibulararc=(TextView) findViewById(R.id.tvmandarc);
        facialconvexity=(TextView) findViewById(R.id.tvAnpog);
        liApog=(TextView) findViewById(R.id.tvliapog);
        LApog=(TextView) findViewById(R.id.tvlapog);
        tvlapog=(TextView) findViewById(R.id.tvlapogMc);
        iop=(TextView) findViewById(R.id.tvliop);
        ricula=(TextView) findViewById(R.id.tvrula);
        Bundle con=getIntent().getExtras();
        // Locale.US forces a period as the decimal separator, so the Float.valueOf and
        // Double.valueOf calls below can parse the formatted text in every device locale. "#.##"
        // keeps at most two decimals and drops trailing zeros, for example 3.14159 becomes "3.14"
        // and 7.0 becomes "7".
        DecimalFormat df=new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        // Without extras the value views keep their layout text, and the save handler parses
        // whatever that text is.
        if(con!=null){
            float fmpa1=con.getFloat("fmpa");
            float lmpa1=con.getFloat("lmpa");
            float fmla=con.getFloat("fmla");
            float sna=con.getFloat("sna");
            float snb=con.getFloat("snb");
            float anb=con.getFloat("anb");
            float ophp=con.getFloat("ophp");
            float una=con.getFloat("una");
            float lnb=con.getFloat("lnb");
            float ulanew=con.getFloat("ula");
            float snop=con.getFloat("snop");
            float snmp=con.getFloat("snmp");
            float napg=con.getFloat("napg");
            float fhnpg=con.getFloat("fhnpg");
            float yaxis=con.getFloat("Yaxis");
            // Shown as the difference from 90, for example an extra of 95.456 becomes 90-95.456 =
            // -5.456, formatted to "-5.46" and parsed back to -5.46. The save handler turns it
            // back with 90 - (-5.46) = 95.46.
            float iopa=Float.valueOf(df.format(90-con.getFloat("iopa")));
            // Shown as the excess over 90, for example 98.2 becomes 8.2, and the save handler adds
            // 90 back to send 98.2.
            float impa=Float.valueOf(df.format(con.getFloat("impa")-90));
            double ApogU=con.getDouble("ApogU");
            double nAU=con.getDouble("nAU");
            double nBL=con.getDouble("nBL");
            float facialaxis=con.getFloat("facialaxis");
            // Shown as 90 minus the extra and rounded to two decimals.
            float ricmpa=Float.valueOf(df.format(90-con.getFloat("ricmpa")));
            float lfaceheight=con.getFloat("lowerfacialheight");
            float arcmand=con.getFloat("mandibulararc");
            // Only rounded to two decimals, with no offset.
            float liApog=Float.valueOf(df.format(con.getFloat("liApog")));
            double anpog=con.getDouble("danpg");
            double LApog=Double.valueOf(df.format(con.getDouble("dlapog")));
            double liop=con.getDouble("dliop");
            double molptm=con.getDouble("dptmmol");
            float nasolabial=con.getFloat("nasolabial");
            // Stored as 90 minus the extra, for example 75 becomes 15. The save handler sends 90 -
            // 15 = 75 under cantofulip.
            float cantulip=Float.valueOf(df.format(90-con.getFloat("cantofulip")));
            double nA=con.getDouble("dnA");
            double npg=con.getDouble("dnpg");
            double mmdiff=con.getDouble("dmmdiff");
            double ansme=con.getDouble("dansme");
            float fhgome=con.getFloat("fhgome");
            float bnptmgn=con.getFloat("bnptmgn");
            double u1A=con.getDouble("du1A");
            double Uphx=con.getDouble("dUpharynx");
            double Lphx=con.getDouble("dLpharynx");
            double coA=con.getDouble("dcoA");
            double cogn=con.getDouble("dcogn");
            double aobo=con.getDouble("dAOBO");
            // hpmp holds the value the save handler sends back under the fmpa key.
            hpmp.setText(Float.toString(fmpa1));
            vlmp.setText(Float.toString(lmpa1));
            vhol.setText(Float.toString(fmla));
            vsna.setText(Float.toString(sna));
            vsnb.setText(Float.toString(snb));
            vanb.setText(Float.toString(anb));
            vuna.setText(Float.toString(una));
            vlnb.setText(Float.toString(lnb));
            vula.setText(Float.toString(ulanew));
            vsnop.setText(Float.toString(snop));
            vsnmp.setText(Float.toString(snmp));
            vnAU.setText(Double.toString(nAU));
            vnBL.setText(Double.toString(nBL));
            vApogU.setText(Double.toString(ApogU));
            vdula.setText(Float.toString(ulanew));
            vnapg.setText(Float.toString(napg));
            vfhnpg.setText(Float.toString(fhnpg));
            vyaxis.setText(Float.toString(yaxis));
            viopa.setText(Float.toString(iopa));
            vimpa.setText(Float.toString(impa));
            vophp.setText(Float.toString(ophp));
            vmpa.setText(Float.toString(fmpa1));
            vfacialaxis.setText(Float.toString(facialaxis));
            vfacialdepth.setText(Float.toString(fhnpg));
            vricmpa.setText(Float.toString(fmpa1));
            vlowerfaceheight.setText(Float.toString(lfaceheight));
            vmandibulararc.setText(Float.toString(arcmand));
            vfacialconvexity.setText(Double.toString(anpog));
            vliApog.setText(Float.toString(liApog));
            vLApog.setText(Double.toString(LApog));
            vptmmol.setText(Double.toString(molptm));
            // Appends 3 plus the stored age as a double to the row's layout text, for example an
            // age of "12" adds "15.0". The stored age must parse as a number, or parseDouble
            // throws here.
            age3.setText(age3.getText().toString()+""+ Double.toString(3+ Double.parseDouble(shared.getString("age","")) ));
            viop.setText(Double.toString(liop));
            vricula.setText(Float.toString(ulanew));
            vnasolabial.setText(Float.toString(nasolabial));
            vcantulip.setText(Float.toString(cantulip));
            vnA.setText(Double.toString(nA));
            vnpg.setText(Double.toString(npg));
            vmmdiff.setText(Double.toString(mmdiff));
            vansme.setText(Double.toString(ansme));
            vfhgome.setText(Float.toString(fhgome));
            vbnptmgn.setText(Float.toString(bnptmgn));
            vu1A.setText(Double.toString(u1A));
            // The save handler reads dlapog back from this view, not from vLApog.
            vlapog.setText(Double.toString(LApog));
            vUpharynx.setText(Double.toString(Uphx));
            vLpharynx.setText(Double.toString(Lphx));
            vcoA.setText(Double.toString(coA));
            vcogn.setText(Double.toString(cogn));
            vAOBO.setText(Double.toString(aobo));
        }
        // Saves a capture of the results, then forwards the displayed values to the Database
        // activity whether or not the save succeeded.
        fabclick.setOnClickListener(new View.OnClickListener() {
            public int counter;
            @Override
            public void onClick(View v) {
                // Uses the size of the scroll view's only child rather than the scroll view
                // itself, so the capture covers the full content and not just the visible part.
                bitmap = getBitmapFromView(scroll,scroll.getChildAt(0).getHeight(),scroll.getChildAt(0).getWidth());
                // The toast only reports the outcome. Either way the handler goes on to open
                // Database.
                if (addJpgSignatureToGallery(bitmap)) {
                    Toast.makeText(Main2Activity.this, "Saved to EasyCeph Folder", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Main2Activity.this, "Unable to store the results", Toast.LENGTH_SHORT).show();
                }
                // Rebuilds the extras from the views' text, so a value only reaches Database as it
                // was displayed, already rounded where onCreate rounded it.
                Bundle bundle=new Bundle();
                // Every parse needs its view to hold a number. A view with non-numeric text throws
                // NumberFormatException and Database is never started.
                bundle.putFloat("lmpa",Float.parseFloat(vlmp.getText().toString()));
                bundle.putFloat("fmpa",Float.parseFloat(hpmp.getText().toString()));
                bundle.putFloat("fmla",Float.parseFloat(vhol.getText().toString()));
                bundle.putFloat("sna",Float.parseFloat(vsna.getText().toString()));
                bundle.putFloat("snb",Float.parseFloat(vsnb.getText().toString()));
                bundle.putFloat("anb",Float.parseFloat(vanb.getText().toString()));
                bundle.putFloat("ophp",Float.parseFloat(vophp.getText().toString()));
                bundle.putFloat("una",Float.parseFloat(vuna.getText().toString()));
                bundle.putFloat("lnb",Float.parseFloat(vlnb.getText().toString()));
                bundle.putFloat("ula",Float.parseFloat(vula.getText().toString()));
                bundle.putFloat("snop",Float.parseFloat(vsnop.getText().toString()));
                bundle.putFloat("snmp",Float.parseFloat(vsnmp.getText().toString()));
                bundle.putFloat("napg",Float.parseFloat(vnapg.getText().toString()));
                bundle.putFloat("fhnpg",Float.parseFloat(vfhnpg.getText().toString()));
                bundle.putFloat("Yaxis",Float.parseFloat(vyaxis.getText().toString()));
                // Reverses the display offset: a shown -5.46 is sent as 95.46.
                bundle.putFloat("iopa",90-Float.parseFloat(viopa.getText().toString()));
                // Reverses the display offset: a shown 8.2 is sent as 98.2.
                bundle.putFloat("impa",Float.parseFloat(vimpa.getText().toString())+90);
                // Double-valued keys are parsed as float and widened to double, so they keep float
                // precision only.
                bundle.putDouble("ApogU",Float.parseFloat(vApogU.getText().toString()));
                bundle.putDouble("nAU",Float.parseFloat(vnAU.getText().toString()));
                bundle.putDouble("nBL",Float.parseFloat(vnBL.getText().toString()));
                bundle.putFloat("facialaxis",Float.parseFloat(vfacialaxis.getText().toString()));
                // Sends 90 minus the number displayed in vricmpa.
                bundle.putFloat("ricmpa",90-Float.parseFloat(vricmpa.getText().toString()));
                bundle.putFloat("lowerfacialheight",Float.parseFloat(vlowerfaceheight.getText().toString()));
                bundle.putFloat("mandibulararc",Float.parseFloat(vmandibulararc.getText().toString()));
                bundle.putFloat("liApog",Float.parseFloat(vliApog.getText().toString()));
                bundle.putDouble("danpg",Float.parseFloat(vfacialconvexity.getText().toString()));
                bundle.putDouble("dlapog",Float.parseFloat(vlapog.getText().toString()));
                bundle.putDouble("dliop",Float.parseFloat(viop.getText().toString()));
                bundle.putDouble("dptmmol",Float.parseFloat(vptmmol.getText().toString()));
                bundle.putFloat("nasolabial",Float.parseFloat(vnasolabial.getText().toString()));
                bundle.putFloat("cantofulip",90-Float.parseFloat(vcantulip.getText().toString()));
                bundle.putDouble("dnA",Float.parseFloat(vnA.getText().toString()));
                bundle.putDouble("dnpg",Float.parseFloat(vnpg.getText().toString()));
                bundle.putDouble("dmmdiff",Float.parseFloat(vmmdiff.getText().toString()));
                bundle.putDouble("dansme",Float.parseFloat(vansme.getText().toString()));
                bundle.putFloat("fhgome",Float.parseFloat(vfhgome.getText().toString()));
                bundle.putFloat("bnptmgn",Float.parseFloat(vbnptmgn.getText().toString()));
                bundle.putDouble("du1A",Float.parseFloat(vu1A.getText().toString()));
                bundle.putDouble("dUpharynx",Float.parseFloat(vUpharynx.getText().toString()));
                bundle.putDouble("dLpharynx",Float.parseFloat(vLpharynx.getText().toString()));
                bundle.putDouble("dcoA",Float.parseFloat(vcoA.getText().toString()));
                bundle.putDouble("dcogn",Float.parseFloat(vcogn.getText().toString()));
                bundle.putDouble("dAOBO",Float.parseFloat(vAOBO.getText().toString()));
                // Database receives the same keys this activity read from its own extras.
                Intent intent=new Intent(Main2Activity.this,Database.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        });
    }

    /**
     * Inflates the poplast layout and shows it as an 800 by 800 pixel focusable popup at the
     * screen center. Any exception is printed and the popup is not shown.
     */
    private void intiatePopup() {
        try {
            //We need to get the instance of the LayoutInflater
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.poplast,
                    (ViewGroup) findViewById(R.id.pop_last));
            pwindo = new PopupWindow(layout, 800, 800, true);
            pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();}


    }
    /**
     * Checks the write-storage permission and asks for it only when it is not already granted.
     */
    public static void verifyStoragePermissions(Activity activity) {

        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // Externalstorage permission has not been granted.
            ActivityCompat.requestPermissions(activity,PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * Writes the bitmap as a new JPEG in the album folder, named with the current time in
     * milliseconds so each save gets its own file, then asks the media scanner to index it.
     * Returns false only when an IOException is thrown, such as when the file cannot be opened for
     * writing.
     */
    public boolean addJpgSignatureToGallery(Bitmap signature) {
        boolean result = true;
        try {
            File photo = new File(getAlbumStorageDir("EasyCeph"), String
                    .format("EasyCeph_%d.jpg", System.currentTimeMillis()));
            saveBitmapToJPG(signature, photo);
            scanMediaFile(photo);
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Broadcasts a scan request for the file's URI so the new image is indexed and appears in
     * gallery apps.
     */
    private void scanMediaFile(File photo) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        Main2Activity.this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Flattens the bitmap onto an opaque white canvas first, because JPEG stores no alpha, so
     * transparent regions come out white. Quality is 80 on a 0 to 100 scale.
     */
    public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // If opening the file fails, the IOException propagates to the caller before anything is
        // written.
        OutputStream stream = new FileOutputStream(photo);
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
    }

    /**
     * Returns the named folder under the public Pictures directory, creating it if needed.
     */
    public File getAlbumStorageDir(String albumName) {
        File file = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            file = new File(
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES
                    ), albumName
            );

        }
        // mkdirs also returns false when the folder already exists, so this logs on every save
        // after the first. The folder is still returned and used.
        if (!file.mkdirs()) {
            Log.e("EasyCeph", "Directory not created");
        }
        return file;
    }

    /**
     * Draws the view into a new bitmap of the given size, then returns it watermarked. Callers
     * pass height first, then width.
     */
    final Bitmap getBitmapFromView(View view, int height, int width) {
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // The button is hidden while drawing so it does not appear in the captured image.
        fabclick.setVisibility(View.INVISIBLE);
        view.draw(canvas);
        fabclick.setVisibility(View.VISIBLE);
        // addWatermark stores its result in bitmap1 as well as returning it.
        bitmap1=addWatermark(returnedBitmap);
        return bitmap1;
    }


    /**
     * Copies src onto a new bitmap and draws the capturemod logo over it, scaled to 30% of the
     * image height, at x = 30 and a third of the way down.
     */
    public Bitmap addWatermark(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        bitmap1 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        Canvas canvas = new Canvas(bitmap1);
        canvas.drawBitmap(src,0,0,paint);
        //Logo
        watermark= ((BitmapDrawable)this.getResources().getDrawable(R.drawable.capturemod)).getBitmap();
        // For example, a 3000 pixel tall capture and a 500 pixel tall logo give scale = 3000 * 0.3
        // / 500 = 1.8, so the logo is drawn 900 pixels tall with its width scaled the same.
        float scale = (float) (h * 0.3 / watermark.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale,scale);
        RectF watermarkRectSrc = new RectF(0, 0, watermark.getWidth(), watermark.getHeight());
        matrix.mapRect(watermarkRectSrc);
        // Applied after the scale, so the offset is in output pixels: for a 3000 pixel capture the
        // logo's top-left lands at (30, 1000).
        matrix.postTranslate(30, src.getHeight()/3);
        // 60 of 255 draws the logo at about 24% opacity over the results.
        paint.setAlpha(60); // Adjust Alpha
        canvas.drawBitmap(watermark,matrix,paint);
        return bitmap1;
    }

    /**
     * Opens MainActivity before the default back handling finishes this activity.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(Main2Activity.this, MainActivity.class);
        startActivity(intent);

        super.onBackPressed();
    }

    /**
     * Draws text in green bold onto a mutable copy of bm, shows the copy in finaldisplay and
     * returns it wrapped as a drawable. The source bitmap is left unchanged.
     */
    private BitmapDrawable writeTextOnDrawable(Bitmap bm, String text) {

        Bitmap bitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
        Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);

        Paint paintText = new Paint();
        paintText.setStyle(Paint.Style.FILL);
        paintText.setColor(Color.GREEN);
        paintText.setTypeface(tf);
        paintText.setTextAlign(Paint.Align.LEFT);

        // The size comes from convertToPixels, so it includes that method's fixed 10 pixel
        // padding.
        paintText.setTextSize(convertToPixels(this, 30));
        Rect textRectBound = new Rect();
        paintText.getTextBounds(text, 0, text.length(), textRectBound);

        Canvas canvasText = new Canvas(bitmap);

        // If the text at the first size is as wide as the canvas minus 4 pixels or wider, it drops
        // to the smaller size. The smaller size is not measured again.
        if (textRectBound.width() >= (canvasText.getWidth() - 4)) {
            paintText.setTextSize(convertToPixels(this, 7)); //Scaling needs to be used for different dpi's

        }

        paintText.descent();
        paintText.ascent();

        // Text is drawn at a quarter of the width and an eighth of the height
        canvasText.drawText(text, canvasText.getWidth() / 4.0F, canvasText.getHeight() / 8.0F, paintText);
        // Replaces whatever finaldisplay showed before.
        finaldisplay.setImageBitmap(bitmap);
        return new BitmapDrawable(getResources(), bitmap);
    }
    /**
     * Converts density-independent units to whole pixels and then adds 10. At density 2.0, 30
     * gives (int)(60 + 10) = 70 and 7 gives 24. The fractional part is truncated.
     */
    public static int convertToPixels(Context context, int nDP)
    {
        final float conversionScale = context.getResources().getDisplayMetrics().density;

        return (int) ((nDP * conversionScale) + 10.0f) ;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main2activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled here. Any other item, or a null one, goes straight to the
        // superclass.
        if(item!=null&&item.getItemId()==R.id.share){
            // Takes the same full-content watermarked capture that the save button uses.
            Bitmap shareBitmap = getBitmapFromView(scroll,scroll.getChildAt(0).getHeight(),scroll.getChildAt(0).getWidth());
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("image/jpeg");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // insertImage adds the bitmap to the shared media store under the title "Temp" and
            // returns its content URI as a string, or null when it cannot take the image. That URI
            // is what the chooser passes to the receiving app.
            String path = MediaStore.Images.Media.insertImage(
                    Main2Activity.this.getContentResolver(),shareBitmap,"Temp", null);
            // Returning true marks the item as handled, so no chooser is shown when the media
            // store gives back no URI.
            if (path == null) {
                Toast.makeText(Main2Activity.this, "Unable to share the results", Toast.LENGTH_SHORT).show();
                return true;
            }
            i.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
            Main2Activity.this.startActivity(Intent.createChooser(i, "Select"));
        }
        // Reached after a chooser is started and for every other item.
        return super.onOptionsItemSelected(item);
    }
}
