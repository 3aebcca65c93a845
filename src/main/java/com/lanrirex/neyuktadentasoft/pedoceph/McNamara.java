/*
 * Shows a set of cephalometric values that the starting Intent passes in as extras, one value per
 * TextView of the newmcnamara layout. onCreate first inflates the layout, then looks up each view
 * by id, then reads each extra under a fixed key and writes it as text into its matching view.
 * Only the cantulip value is changed on the way, to 90 minus the value received; every other value
 * is shown as received.
 */
package com.lanrirex.neyuktadentasoft.pedoceph;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class McNamara extends AppCompatActivity {
    /**
     * The v-prefixed views receive the numbers; each has a tv-prefixed partner in the layout that
     * is looked up here but given no text.
     */
    TextView vnasolabial,vcantulip,vnA,vnpg,vmmdiff,vansme,vfhgome,vbnptmgn,vu1A,vlapog,vUpharynx,vLpharynx,vcoA,vcogn,vAOBO;
     TextView tvnasolabial,tvcantulip,tvnA,tvnpg,tvmmdiff,tvansme,tvfhgome,tvbnptmgn,tvu1A,tvlapog,tvUpharynx,tvLpharynx,tvcoA,tvcogn,tvAOBO;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or every lookup returns null and
        // the setText calls below throw.
        setContentView(R.layout.newmcnamara);
        vnasolabial = (TextView)findViewById(R.id.nasolabial);
         tvnasolabial = (TextView)findViewById(R.id.tvnasolabial);
        vcantulip =(TextView)findViewById(R.id.cantulip);
          tvcantulip =(TextView)findViewById(R.id.tvcantulip);
         vnA =(TextView)findViewById(R.id.nA);
           tvnA =(TextView)findViewById(R.id.tvnA);
         vcoA =(TextView)findViewById(R.id.coA);
          tvcoA =(TextView)findViewById(R.id.tvcoA);
         vcogn =(TextView)findViewById(R.id.cogn);
          tvcogn =(TextView)findViewById(R.id.tvcogn);
        vmmdiff =(TextView)findViewById(R.id.mmdiff);
        tvmmdiff =(TextView)findViewById(R.id.tvmmdiff);
         vansme =(TextView)findViewById(R.id.ansme);
         tvansme =(TextView)findViewById(R.id.tvansme);
        vfhgome =(TextView)findViewById(R.id.fhgome);
          tvfhgome =(TextView)findViewById(R.id.tvfhgome);
        vbnptmgn =(TextView)findViewById(R.id.bnptmgn);
         tvbnptmgn =(TextView)findViewById(R.id.tvbnptmgn);
         vnpg =(TextView)findViewById(R.id.npg);
          tvnpg =(TextView)findViewById(R.id.tvnpg);
       vu1A =(TextView)findViewById(R.id.u1A);
          tvu1A =(TextView)findViewById(R.id.tvu1A);
          vlapog =(TextView)findViewById(R.id.lapogMc);
          tvlapog =(TextView)findViewById(R.id.tvlapogMc);
        vUpharynx =(TextView)findViewById(R.id.dUpharnyx);
         tvUpharynx =(TextView)findViewById(R.id.tvUpharynx);
        vLpharynx =(TextView)findViewById(R.id.dLpharnyx);
          tvLpharynx =(TextView)findViewById(R.id.tvLpharynx);
        vAOBO =(TextView)findViewById(R.id.dAOBO);
        tvAOBO =(TextView)findViewById(R.id.tvdAOBO);
        // Extras are null when the activity is started without any, and then the views keep
        // whatever text the layout gives them.
        Bundle extras = getIntent().getExtras();
        if (extras!=null) {
            // Bundle.getFloat and getDouble return 0 when a key is missing or was stored with the
            // other type, so the sender must put nasolabial, cantofulip, fhgome and bnptmgn as
            // floats and the rest as doubles.
            float nasolabial = extras.getFloat("nasolabial");
            float cantofulip = extras.getFloat("cantofulip");
            double dnA = extras.getDouble("dnA");
            double dnpg = extras.getDouble("dnpg");
            double dmmdiff = extras.getDouble("dmmdiff");
            double dansme = extras.getDouble("dansme");
            float fhgome = extras.getFloat("fhgome");
            float bnptmgn = extras.getFloat("bnptmgn");
            double du1A = extras.getDouble("du1A");
            double lapog = extras.getDouble("dlapog");
            double upharynx = extras.getDouble("dUpharynx");
            double lpharynx = extras.getDouble("dLpharynx");
            double dcoA = extras.getDouble("dcoA");
            double dcogn = extras.getDouble("dcogn");
            double dAOBO = extras.getDouble("dAOBO");
            // The value shown is the complement to 90 of the received angle: for example, 70 gives
            // 20.
            float Mcantulip = 90 - cantofulip;
            // Float.toString and Double.toString print the full stored value with no rounding, so
            // 20 shows as "20.0" and a double such as 10.0/3 shows as "3.3333333333333335".
            vnasolabial.setText(Float.toString(nasolabial));
            vcantulip.setText(Float.toString(Mcantulip));
            vnA.setText(Double.toString(dnA));
            vnpg.setText(Double.toString(dnpg));
            vmmdiff.setText(Double.toString(dmmdiff));
            vansme.setText(Double.toString(dansme));
            vfhgome.setText(Float.toString(fhgome));
            vbnptmgn.setText(Float.toString(bnptmgn));
            vu1A.setText(Double.toString(du1A));
            vlapog.setText(Double.toString(lapog));
            vUpharynx.setText(Double.toString(upharynx));
            vLpharynx.setText(Double.toString(lpharynx));
            vcoA.setText(Double.toString(dcoA));
            vcogn.setText(Double.toString(dcogn));
            vAOBO.setText(Double.toString(dAOBO));
        }
    }
}
