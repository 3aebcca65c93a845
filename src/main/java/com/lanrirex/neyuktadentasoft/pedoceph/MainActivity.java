/*
 * Turns the 31 landmarks marked through TracingActivity into the values of the main analyses. It
 * opens McNamara when the launching Intent carries MCNAMARA true, and Main2Activity otherwise.
 * onCreate adds the image-choice dialog on top of the shared tracing setup. results reads the
 * points in constructor order and derives a few values from others: fmla, anb, dmmdiff and ricmpa.
 * This keeps those values consistent with their parts.
 */
package com.lanrirex.neyuktadentasoft.pedoceph;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

/**
 * The main tracing screen: after calibration the 31 landmarks of the main analyses are marked, then
 * Main2Activity opens with the values, or McNamara when Welcome asked for that analysis. FH runs
 * from porion to orbitale.
 */
public class MainActivity extends TracingActivity {
    /**
     * This is the extra key read in results. Welcome sets it true for its McNamara button.
     */
    static final String MCNAMARA = "mcnamara";

    /**
     * Each prompt's position is the index results reads, so both must change together.
     */
    public MainActivity() {
        super(new String[]{"S (sella)", "N (nasion)", "Po (porion)", "Or (orbitale)", "Ba (basion)",
                "Pt (pterygoid point)", "Co (condylion)", "Dc (condyle centre)", "Xi (Xi point)",
                "ANS (anterior nasal spine)", "A (point A)", "U1 tip (upper incisor tip)",
                "U1 apex (upper incisor apex)", "U6 (distal surface of the upper first molar)",
                "OPp (posterior occlusal point)", "OPa (anterior occlusal point)", "L1 tip (lower incisor tip)",
                "L1 apex (lower incisor apex)", "B (point B)", "Pm (suprapogonion)", "Pog (pogonion)",
                "Gn (gnathion)", "Me (menton)", "Go (gonion)", "Cm (columella)", "Sn (subnasale)",
                "Ls (labrale superius)", "UPa (soft palate, upper pharynx)",
                "UPp (posterior pharyngeal wall, upper pharynx)",
                "LPa (tongue meeting the mandible's lower border)",
                "LPp (posterior pharyngeal wall, lower pharynx)"}, "name", "age");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both choices enable fab. "Own image" enables it at once, before the gallery returns; the
        // picked image arrives later through onActivityResult.
        findViewById(R.id.choose).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage("Trace the sample cephalogram or an own image?")
                .setPositiveButton("Sample", (dialog, which) -> {
                    imview2.setImageResource(R.drawable.cephsample);
                    fab.setEnabled(true);
                })
                .setNegativeButton("Own image", (dialog, which) -> {
                    selectImage();
                    fab.setEnabled(true);
                }).show());
    }

    @Override
    Intent results(PointF[] p) {
        PointF S = p[0], N = p[1], Po = p[2], Or = p[3], Ba = p[4], Pt = p[5], Co = p[6], Dc = p[7], Xi = p[8],
                ANS = p[9], A = p[10], U1tip = p[11], U1apex = p[12], U6 = p[13], OPp = p[14], OPa = p[15],
                L1tip = p[16], L1apex = p[17], B = p[18], Pm = p[19], Pog = p[20], Gn = p[21], Me = p[22],
                Go = p[23], Cm = p[24], Sn = p[25], Ls = p[26], UPa = p[27], UPp = p[28], LPa = p[29], LPp = p[30];
        // a runs forward along FH, up at right angles to it.
        PointF a = unit(vec(Po, Or)), up = normal(a, vec(Me, N));
        // acute folds to 0..90, so the value does not depend on which way Go-Me is drawn.
        float fmpa = (float) acute(Po, Or, Go, Me);
        // This value is unfolded, the angle between the incisor axis apex→tip and Me→Go; a flared
        // incisor gives values above 90.
        float lmpa = (float) between(vec(L1apex, L1tip), vec(Me, Go));
        float sna = (float) ang(S, N, A), snb = (float) ang(S, N, B);
        float facialaxis = (float) between(vec(N, Ba), vec(Pt, Gn));
        double dcoA = dist(Co, A), dcogn = dist(Co, Gn);

        Bundle bundle = new Bundle();
        bundle.putFloat("fmpa", fmpa);
        bundle.putFloat("lmpa", lmpa);
        // FMA, IMPA and FMIA close a triangle, so with fmpa 25 and lmpa 95 this gives 60.
        bundle.putFloat("fmla", 180 - fmpa - lmpa);
        bundle.putFloat("sna", sna);
        bundle.putFloat("snb", snb);
        // The angles from ang are unsigned, so anb is negative only when SNB exceeds SNA; for
        // example, 82 and 80 give 2.
        bundle.putFloat("anb", sna - snb);
        bundle.putFloat("ophp", (float) acute(Po, Or, OPp, OPa));
        bundle.putFloat("una", (float) acute(U1apex, U1tip, N, A));
        bundle.putFloat("lnb", (float) acute(L1apex, L1tip, N, B));
        // Both axes point tip→apex, so the angle opens toward the roots.
        bundle.putFloat("ula", (float) between(vec(U1tip, U1apex), vec(L1tip, L1apex)));
        bundle.putFloat("snop", (float) acute(S, N, OPp, OPa));
        bundle.putFloat("snmp", (float) acute(S, N, Go, Me));
        bundle.putFloat("napg", (float) convexity(N, A, Pog, a));
        bundle.putFloat("fhnpg", (float) between(vec(Or, Po), vec(N, Pog)));
        bundle.putFloat("Yaxis", (float) between(vec(Po, Or), vec(S, Gn)));
        bundle.putFloat("iopa", (float) acute(L1apex, L1tip, OPp, OPa));
        bundle.putFloat("impa", lmpa);
        // These signed distances are positive when the tooth tip lies forward, along FH, of the
        // reference line.
        bundle.putDouble("ApogU", off(U1tip, A, Pog, a));
        bundle.putDouble("nAU", off(U1tip, N, A, a));
        bundle.putDouble("nBL", off(L1tip, N, B, a));
        bundle.putFloat("facialaxis", facialaxis);
        // Stored under a second key with the same value; ricmpa is its complement to 90, so fmpa
        // 25 gives 65.
        bundle.putFloat("bnptmgn", facialaxis);
        bundle.putFloat("ricmpa", 90 - fmpa);
        bundle.putFloat("lowerfacialheight", (float) ang(ANS, Xi, Pm));
        // The supplement of the Dc-Xi-Pm angle; a 150-degree angle gives 30.
        bundle.putFloat("mandibulararc", (float) (180 - ang(Dc, Xi, Pm)));
        bundle.putFloat("liApog", (float) acute(L1apex, L1tip, A, Pog));
        bundle.putDouble("danpg", off(A, N, Pog, a));
        bundle.putDouble("dlapog", off(L1tip, A, Pog, a));
        // Positive when the incisor tip lies above the occlusal line.
        bundle.putDouble("dliop", off(L1tip, OPp, OPa, up));
        bundle.putDouble("dptmmol", along(Pt, U6, a));
        bundle.putFloat("nasolabial", (float) ang(Cm, Sn, Ls));
        bundle.putFloat("cantofulip", (float) acute(Sn, Ls, Po, Or));
        bundle.putDouble("dnA", along(N, A, a));
        bundle.putDouble("dnpg", along(N, Pog, a));
        bundle.putDouble("dcoA", dcoA);
        bundle.putDouble("dcogn", dcogn);
        // Mandibular length minus midface length; Co-Gn 120 mm and Co-A 90 mm give 30.
        bundle.putDouble("dmmdiff", dcogn - dcoA);
        bundle.putDouble("dansme", dist(ANS, Me));
        bundle.putFloat("fhgome", fmpa);
        bundle.putDouble("du1A", along(A, U1tip, a));
        bundle.putDouble("dUpharynx", dist(UPa, UPp));
        bundle.putDouble("dLpharynx", dist(LPa, LPp));
        // Positive when A lies ahead of B along the occlusal direction OPp→OPa.
        bundle.putDouble("dAOBO", along(B, A, unit(vec(OPp, OPa))));
        // getBooleanExtra defaults to false, so an Intent without the extra opens Main2Activity.
        Class<?> screen = getIntent().getBooleanExtra(MCNAMARA, false) ? McNamara.class : Main2Activity.class;
        return new Intent(this, screen).putExtras(bundle);
    }
}
