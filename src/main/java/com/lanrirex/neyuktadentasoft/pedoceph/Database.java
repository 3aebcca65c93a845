/*
 * Shows saved analysis reports in a searchable grid and, when opened with measurement extras,
 * turns those extras into one formatted text report and stores it. onCreate opens a Realm
 * instance, wraps it in RealmHelper and fills the grid from helper.retrieve(). The data button
 * builds the report from the Intent extras plus the name and age kept in the "A" preferences,
 * saves it through the helper and reloads the grid. The search box filters whichever adapter is
 * current. The Realm opened here is closed in onDestroy, so the helper must not be used after
 * that.
 */
package com.lanrirex.neyuktadentasoft.pedoceph;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class Database extends AppCompatActivity {
    PopupWindow pwindo;
    EditText nameEditText, classEditText;
    Button fab, data;
    /**
     * Report texts from helper.retrieve(), loaded in onCreate and reloaded after each button
     * press.
     */
    ArrayList<String> reports;
    /**
     * Replaced by a new ArrayAdapter after a save; the search watcher reads this field on every
     * keystroke, so it filters the adapter currently set on the grid.
     */
    ArrayAdapter adapter;
    /**
     * Wraps the Realm opened in onCreate and is usable only until onDestroy closes that Realm.
     */
    RealmHelper helper;
    GridView gv;
    EditText inputSearch;
    /**
     * Private preferences file "A", read for the name and age when a report is built.
     */
    SharedPreferences shared;
    SharedPreferences.Editor editor;
    Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Null when the activity was started without extras; the data button then only refreshes
        // the grid instead of saving a report.
        Bundle extras;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database);

        gv = (GridView) findViewById(R.id.gv);

        inputSearch = (EditText) findViewById(R.id.inputSearch);
        data = (Button) findViewById(R.id.data);

        extras = getIntent().getExtras();
        // Realm.init must run before any Realm.getInstance call.
        Realm.init(this);
        // This instance belongs to the activity and is closed in onDestroy.
        realm = Realm.getInstance(new RealmConfiguration.Builder().build());
        helper = new RealmHelper(realm);

        //return all the name from database then add it to gridview
        reports = helper.retrieve();
        // simple_list_item_1 shows each report string as one text cell, and the search filter
        // works on these same strings.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, reports);
        gv.setAdapter(adapter);
        gv.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
        gv.getChildCount();
        gv.smoothScrollToPosition(gv.getAdapter().getCount() - 1);


        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }

        });

        // Builds and saves one report from the extras, or only refreshes the grid when there are
        // none; both paths hide the button afterwards.
        data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (extras != null) {


                    // Missing "name" or "age" keys yield empty text, giving a blank first line and
                    // a bare " yrs" age line.
                    shared = getSharedPreferences("A", MODE_PRIVATE);
                    editor = shared.edit();
                    // Locale.US symbols force a '.' decimal separator, so Float.valueOf and
                    // Double.valueOf can parse the formatted text whatever the device locale.
                    // "#.##" keeps at most two decimals and drops trailing zeros, so 25.4567
                    // becomes "25.46" and 25.0 becomes "25". The default HALF_EVEN rounding turns
                    // 0.125 into "0.12".
                    DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                    // A key missing from the extras reads as 0, which formats as "0" and is stored
                    // as 0.0.
                    float fmpa1 = Float.valueOf(df.format(extras.getFloat("fmpa")));
                    float lmpa1 = Float.valueOf(df.format(extras.getFloat("lmpa")));
                    float fmla1 = Float.valueOf(df.format(extras.getFloat("fmla")));
                    float sna1 = Float.valueOf(df.format(extras.getFloat("sna")));
                    float snb1 = Float.valueOf(df.format(extras.getFloat("snb")));
                    float anb1 = Float.valueOf(df.format(extras.getFloat("anb")));
                    // Printed as the Downs cant of occlusion; snop1 and snmp1 below fill the
                    // Steiner occlusal and mandibular plane angle lines.
                    float ophp1 = Float.valueOf(df.format(extras.getFloat("ophp")));
                    float una1 = Float.valueOf(df.format(extras.getFloat("una")));
                    float lnb1 = Float.valueOf(df.format(extras.getFloat("lnb")));
                    float ula1 = Float.valueOf(df.format(extras.getFloat("ula")));
                    float snop1 = Float.valueOf(df.format(extras.getFloat("snop")));
                    float snmp1 = Float.valueOf(df.format(extras.getFloat("snmp")));
                    float napg = Float.valueOf(df.format(extras.getFloat("napg")));
                    float fhnpg = Float.valueOf(df.format(extras.getFloat("fhnpg")));
                    float yaxis = Float.valueOf(df.format(extras.getFloat("Yaxis")));
                    // Stored as the complement of the extra: an iopa of 104.3 gives 90 - 104.3,
                    // which formats to -14.3. A missing iopa gives 90.
                    float iopa1 = Float.valueOf(df.format(90 - extras.getFloat("iopa")));
                    // Offset from 90: an impa of 95.5 becomes 5.5, and a missing impa (read as 0)
                    // becomes -90.
                    float impa1 = Float.valueOf(df.format(extras.getFloat("impa") - 90));
                    // These keys are read with getDouble, so they must have been put as doubles; a
                    // key stored as a float reads as the default 0.0.
                    double apogU1 = Double.valueOf(df.format(extras.getDouble("ApogU")));
                    // nAU1 and nBL1 fill the Steiner upper and lower incisor-to-line distance
                    // lines.
                    double nAU1 = Double.valueOf(df.format(extras.getDouble("nAU")));
                    double nBL1 = Double.valueOf(df.format(extras.getDouble("nBL")));
                    float FA = Float.valueOf(df.format(extras.getFloat("facialaxis")));
                    // Uses the same 90 - x complement as iopa1, so a ricmpa of 64 is written as
                    // 26.
                    float RicMPA = Float.valueOf(df.format(90 - extras.getFloat("ricmpa")));
                    float lowerfacialheight = Float.valueOf(df.format(extras.getFloat("lowerfacialheight")));
                    float mandibulararc = Float.valueOf(df.format(extras.getFloat("mandibulararc")));

                    float liApog1 = Float.valueOf(df.format(extras.getFloat("liApog")));
                    double danpg1 = Double.valueOf(df.format(extras.getDouble("danpg")));
                    double dlapog1 = Double.valueOf(df.format(extras.getDouble("dlapog")));
                    double dliop1 = Double.valueOf(df.format(extras.getDouble("dliop")));
                    double dptmmol1 = Double.valueOf(df.format(extras.getDouble("dptmmol")));
                    float nasolabial1 = Float.valueOf(df.format(extras.getFloat("nasolabial")));
                    // Also stored as 90 minus the extra, so 76 becomes 14.
                    float cantofulip1 = Float.valueOf(df.format(90 - extras.getFloat("cantofulip")));
                    double dnA1 = Double.valueOf(df.format(extras.getDouble("dnA")));
                    double dnpg1 = Double.valueOf(df.format(extras.getDouble("dnpg")));
                    double dmmdiff1 = Double.valueOf(df.format(extras.getDouble("dmmdiff")));
                    double dansme1 = Double.valueOf(df.format(extras.getDouble("dansme")));
                    // fhgome1 and bnptmgn1 fill the McNamara mandibular plane and facial axis
                    // angle lines, separate from the Ricketts values above.
                    float fhgome1 = Float.valueOf(df.format(extras.getFloat("fhgome")));
                    float bnptmgn1 = Float.valueOf(df.format(extras.getFloat("bnptmgn")));
                    double du1A1 = Double.valueOf(df.format(extras.getDouble("du1A")));
                    double dUpharynx1 = Double.valueOf(df.format(extras.getDouble("dUpharynx")));
                    double dLpharynx1 = Double.valueOf(df.format(extras.getDouble("dLpharynx")));
                    double dcoA1 = Double.valueOf(df.format(extras.getDouble("dcoA")));
                    double dcogn1 = Double.valueOf(df.format(extras.getDouble("dcogn")));
                    double dAOBO1 = Double.valueOf(df.format(extras.getDouble("dAOBO")));

                    // The report header is the name line followed by the age with " yrs" appended.
                    String spacename = shared.getString("name", "") + "\n";
                    String spaceage = shared.getString("age", "") + " yrs\n";
                    // Each measurement label ends with " :" and carries its reference value in
                    // parentheses; the measured value is appended right after it in the
                    // concatenation below.
                    String spacetweeds = "         TWEED's ANALYSIS\n";
                    String spacetweed1 = "FMA                  (25(16-35)) :";
                    String spacetweed2 = "Low. Inc mand. plane angle   (95(85-95))  :";
                    String spacetweed3 = "Frankfort-Incisor plane angle         (65(60-75))  :";

                    // Section titles begin with "\n". The previous value line already ends in
                    // "\n", so this leaves a blank line between analyses.
                    String spacesteiners = "\n          STEINER'S ANALYSIS\n";
                    String spacesteinermat = "     Skeletal Analysis\n";
                    String spacesteiner1 = "SNA angle   (82)  :";
                    String spacesteiner2 = "SNB angle   (80)  :";
                    String spacesteiner3 = "ANB angle   (2)  :";
                    String spacesteiner4 = "Occlusal plane angle   (14)  :";
                    String spacesteiner5 = "Mandibular plane angle   (32)  :";
                    String spacesteinerdmat = "     Dental Analysis\n";
                    String spacesteinerd1 = "Upper Incisor tip-NA line   (4mm)  :";
                    String spacesteinerd2 = "Upper Incisor-NA angle   (22)  :";
                    String spacesteinerd3 = "Lower Incisor tip-NB line   (4mm)  :";
                    String spacesteinerd4 = "Lower Incisor-NB angle   (25)  :";
                    String spacesteinerd5 = "Inter-Incisor angle   (131)  :";

                    String spacedowns = "\n            DOWN's Analysis\n";
                    String spacedowns1 = "Facial angle   (87.8)  :";
                    String spacedowns2 = "Angle of convexity   (0)  :";
                    String spacedowns3 = "Mandibular plane angle   (21.9)  :";
                    String spacedowns4 = "Y-axis   (59.4)  :";
                    String spacedowns5 = "Cant of occlusion   (9.3)  :";
                    String spacedowns6 = "Inter-incisal angle   (135.4)  :";
                    String spacedowns7 = "Incisor-occlusal plane angle   (14.3)  :";
                    String spacedowns8 = "Incisor-Mandibular plane angle   (1.4)  :";
                    String spacedowns9 = "Protrusion of Maxillary incisors   (2-7mm)  :";

                    String spaceRicket = "\n             RICKETT'S Analysis\n";
                    String spaceRicket1 = "Facial axis   (90)  :";
                    String spaceRicket2 = "Facial depth   (87)  :";
                    String spaceRicket3 = "Mandibular plane angle   (26)  :";
                    String spaceRicket4 = "Lower facial height   (47)  :";
                    String spaceRicket5 = "Mandibular arc   (26)  :";
                    String spaceRicketdma = "Facial convexity   (2mm)  :";
                    String spaceRicketd1 = "Dental analysis  \n";
                    String spaceRicketd2 = "Lower incisor edge-A-pogonion   (1mm)  :";
                    String spaceRicketd3 = "Lower incisor inclination   (22)  :";
                    String spaceRicketd4 = "Max. 1st molar-Ptm   (28)  :";
                    String spaceRicketd5 = "Lower incisor tip-Occlusal plane  (1mm)     :";
                    String spaceRicketd6 = "Inter-Incisal angle   (130)  :";

                    String spacemcnamara = "\n          MC NAMARA ANALYSIS\n";
                    String spacemcnamara1 = "   Maxilla to Cranial base\n";
                    String spacemcnamar2 = "Naso-labial angle   (102)  :";
                    String spacemcnamar3 = "Cant of upper lip    (M-8,F-14)  :";
                    String spacemcnamar4 = "Na-⊥ to Point A    (0-1mm)  :";
                    String spacemcnamar5 = "    Maxilla to Mandible(Anterio-posterior)\n";
                    String spacemcnamardm1 = "Maxillary length   :";
                    String spacemcnamardm2 = "Mandibular length  :";
                    String spacemcnamardm3 = "Max/Mand differential    (S(20-23),M(27-30),L(30-33))  :";
                    String spacemcnamardm4 = "   Vertical\n";
                    String spacemcnamarver1 = "Lower Ant. facial height    (S(60-62),M(65-67),L(70-73))  :";
                    String spacemcnamarver2 = "Mandibular plane    (22)  :";
                    String spacemcnamarver3 = "Facial axis angle    (90)  :";
                    String spacemcnamaraman = "Mandible to Cranial base\n";
                    String spacemcnamarman1 = "Pog-Na ⊥    (S(-8 to-6),M(-4 to 0),L(-2 to +2))  :";
                    String spacemcnamardention = "Dentition\n";
                    String spacemcnamarden1 = "U1-Point A    (4-6mm)  :";
                    String spacemcnamarden2 = "L1-A-Pog    (1-3mm)  :";
                    String spacemcnamarair = "Airway\n";
                    String spacemcnamarair1 = "Upper pharynx   (15-20mm)  :";
                    String spacemcnamarair2 = "Lower pharynx    (11-14mm) : ";

                    String spacewits = "\nWITs appraisal\n";
                    String spacewits1 = "AOBO    (2mm) : ";

                    // Two dashed rules close the report text, after the final AOBO value.
                    String spacetopic = "\n-------------------------------------------------------------------------";
                    String spacetopic1 = "\n-------------------------------------------------------------------------";

                    // The order of this concatenation is the order the report prints in. Some
                    // values appear in more than one analysis: fmpa1 in Tweed and Downs, ula1 in
                    // Steiner, Downs and Ricketts, fhnpg in Downs and Ricketts, and dlapog1 in
                    // Ricketts and McNamara.
                    String scandata = spacename + spaceage + spacetweeds + spacetweed1 + Float.toString(fmpa1) + "\n"
                            + spacetweed2 + Float.toString(lmpa1) + "\n"
                            + spacetweed3 + Float.toString(fmla1) + "\n" + spacesteiners
                            + spacesteinermat
                            + spacesteiner1 + Float.toString(sna1) + "\n"
                            + spacesteiner2 + Float.toString(snb1) + "\n"
                            + spacesteiner3 + Float.toString(anb1) + "\n"
                            + spacesteiner4 + Float.toString(snop1) + "\n"
                            + spacesteiner5 + Float.toString(snmp1) + "\n"
                            + spacesteinerdmat
                            + spacesteinerd1 + Double.toString(nAU1) + "\n"
                            + spacesteinerd2 + Float.toString(una1) + "\n"
                            + spacesteinerd3 + Double.toString(nBL1) + "\n"
                            + spacesteinerd4 + Float.toString(lnb1) + "\n"
                            + spacesteinerd5 + Float.toString(ula1) + "\n" + spacedowns
                            + spacedowns1 + Float.toString(fhnpg) + "\n"
                            + spacedowns2 + Float.toString(napg) + "\n"
                            + spacedowns3 + Float.toString(fmpa1) + "\n"
                            + spacedowns4 + Float.toString(yaxis) + "\n"
                            + spacedowns5 + Float.toString(ophp1) + "\n"
                            + spacedowns6 + Float.toString(ula1) + "\n"
                            + spacedowns7 + Float.toString(iopa1) + "\n"
                            + spacedowns8 + Float.toString(impa1) + "\n"
                            + spacedowns9 + Double.toString(apogU1) + "\n" + spaceRicket
                            + spaceRicket1 + Float.toString(FA) + "\n"
                            + spaceRicket2 + Float.toString(fhnpg) + "\n"
                            + spaceRicket3 + Float.toString(RicMPA) + "\n"
                            + spaceRicket4 + Float.toString(lowerfacialheight) + "\n"
                            + spaceRicket5 + Float.toString(mandibulararc) + "\n"
                            + spaceRicketdma + Double.toString(danpg1) + "\n" + spaceRicketd1 + spaceRicketd2 + Double.toString(dlapog1) + "\n"
                            + spaceRicketd3 + Float.toString(liApog1) + "\n"
                            + spaceRicketd4 + Double.toString(dptmmol1) + "\n"
                            + spaceRicketd5 + Double.toString(dliop1) + "\n"
                            + spaceRicketd6 + Float.toString(ula1) + "\n" + spacemcnamara
                            + spacemcnamara1
                            + spacemcnamar2 + Float.toString(nasolabial1) + "\n"
                            + spacemcnamar3 + Float.toString(cantofulip1) + "\n"
                            + spacemcnamar4 + Double.toString(dnA1) + "\n"
                            + spacemcnamar5
                            + spacemcnamardm1 + Double.toString(dcoA1) + "\n"
                            + spacemcnamardm2 + Double.toString(dcogn1) + "\n"
                            + spacemcnamardm3 + Double.toString(dmmdiff1) + "\n"
                            + spacemcnamardm4
                            + spacemcnamarver1 + Double.toString(dansme1) + "\n"
                            + spacemcnamarver2 + Float.toString(fhgome1) + "\n"
                            + spacemcnamarver3 + Float.toString(bnptmgn1) + "\n"
                            + spacemcnamaraman
                            + spacemcnamarman1 + Double.toString(dnpg1) + "\n"
                            + spacemcnamardention
                            + spacemcnamarden1 + Double.toString(du1A1) + "\n"
                            + spacemcnamarden2 + Double.toString(dlapog1) + "\n"
                            + spacemcnamarair
                            + spacemcnamarair1 + Double.toString(dUpharynx1) + "\n"
                            + spacemcnamarair2 + Double.toString(dLpharynx1) + "\n"
                            + spacewits
                            + spacewits1 + Double.toString(dAOBO1)
                            + spacetopic + spacetopic1;

                    // The whole multi-line report is stored in the name field of a single
                    // Spacecraft object before it is saved.
                    Spacecraft report = new Spacecraft();
                    report.setName(scandata);

                    //persist the analysis
                    helper.save(report);


                    //refreshing gv
                    reports = helper.retrieve();
                    // A fresh adapter is built over the reloaded list object. The search watcher
                    // reaches it through the adapter field, so later filtering applies to the new
                    // list.
                    adapter = new ArrayAdapter<String>(Database.this, android.R.layout.simple_list_item_1, reports);
                    gv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // Moves the selection to the final cell, position count - 1.
                    gv.setSelection(adapter.getCount() - 1);

                    // An invisible button receives no clicks, so the same extras cannot be saved a
                    // second time as a duplicate report.
                    data.setVisibility(View.INVISIBLE);

                } else {

                    // Without extras nothing is saved. The grid is reattached to the existing
                    // adapter and moved to its last entry.
                    reports = helper.retrieve();
                    gv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    gv.setSelection(adapter.getCount() - 1);
                    data.setVisibility(View.INVISIBLE);


                }

            }
        });

        // Each change to the search text runs ArrayAdapter's filter, a case-insensitive prefix
        // match on the whole entry or on one of its space-separated words. Empty text shows all
        // entries again.
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                adapter.getFilter().filter(cs);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Main2Activity is started first, then super finishes this activity, so back shows
        // Main2Activity on top instead of only returning to the caller.
        Intent intent = new Intent(this, Main2Activity.class);
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Closes the Realm opened in onCreate. The helper holds it, so no helper call may run
        // after this.
        realm.close();
        super.onDestroy();
    }

}
