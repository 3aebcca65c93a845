/*
 * Turns the 20 COGS landmarks that TracingActivity collects into the COGS measurements and returns
 * an Intent for COGSDisplay carrying them. TracingActivity prompts for each landmark in the order
 * given to the constructor, then calls results with the points in that order. Horizontal lengths
 * are projected on the constructed horizontal h, vertical ones on its normal v. Angles are in
 * degrees; lengths are in millimetres through the calibration factor k.
 */
package com.lanrirex.neyuktadentasoft.pedoceph;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;

/**
 * The COGS tracing screen: after calibration the 20 COGS landmarks are marked, then COGSDisplay
 * opens with the values. HP, the constructed horizontal, runs through N at 7 degrees to SN. Its
 * image-choice dialog lives in the top-level classes COGS$10...; so that their names cannot clash
 * with compiler-made ones, this class holds no anonymous classes.
 */
public class COGS extends TracingActivity {

    /**
     * The array order fixes the indices that results reads, so reordering one means reordering the
     * other. The two keys are where mark() stores the patient's name and age in the "A"
     * preferences.
     */
    public COGS() {
        super(new String[]{"S (sella)", "N (nasion)", "Ar (articulare)", "Ptm (pterygomaxillary fissure)",
                "ANS (anterior nasal spine)", "PNS (posterior nasal spine)", "A (point A)",
                "U1 tip (upper incisor tip)", "U1 apex (upper incisor apex)",
                "U6 (mesial cusp of the upper first molar)", "OPp (posterior occlusal point)",
                "OPa (anterior occlusal point)", "L1 tip (lower incisor tip)", "L1 apex (lower incisor apex)",
                "L6 (mesial cusp of the lower first molar)", "B (point B)", "Pog (pogonion)", "Gn (gnathion)",
                "Me (menton)", "Go (gonion)"}, "cogsname", "cogsage");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate, which sets the layout; before that, findViewById finds
        // no button.
        findViewById(R.id.choose).setOnClickListener(new COGS$10(this));
    }

    @Override
    Intent results(PointF[] p) {
        PointF S = p[0], N = p[1], Ar = p[2], Ptm = p[3], ANS = p[4], PNS = p[5], A = p[6], U1tip = p[7],
                U1apex = p[8], U6 = p[9], OPp = p[10], OPa = p[11], L1tip = p[12], L1apex = p[13], L6 = p[14],
                B = p[15], Pog = p[16], Gn = p[17], Me = p[18], Go = p[19];
        // down is the unit normal of S-N on the side where Me lies, which holds whichever way the
        // image's y axis runs.
        PointF sn = unit(vec(S, N)), down = normal(sn, vec(N, Me));
        // Since sn and down are orthonormal, h = sn·cos7 + down·sin7 is a unit vector 7 degrees
        // below SN; with sn=(1,0) and down=(0,1), h is about (0.9925, 0.1219).
        double cos = Math.cos(Math.toRadians(7)), sin = Math.sin(Math.toRadians(7));
        // h runs forward along HP, v down at right angles to it.
        PointF h = new PointF((float) (sn.x * cos + down.x * sin), (float) (sn.y * cos + down.y * sin));
        // v points toward Me, so vertical values grow downward; up reverses it for the mandibular
        // plane measures.
        PointF v = normal(h, vec(N, Me)), up = new PointF(-v.x, -v.y);
        PointF occlusal = unit(vec(OPp, OPa));

        Bundle bundle = new Bundle();
        // along is signed: positive when the second point lies forward of the first along HP.
        bundle.putDouble("cogarptm", along(Ar, Ptm, h));
        bundle.putDouble("cogptmnasion", along(Ptm, N, h));
        bundle.putDouble("cogAnasion", along(N, A, h));
        bundle.putDouble("cogBnasion", along(N, B, h));
        bundle.putDouble("cogpognasion", along(N, Pog, h));
        // The sign is negative when A lies behind N-Pog with respect to h.
        bundle.putFloat("cognapg", (float) convexity(N, A, Pog, h));
        // Positive when the second point lies lower, along v.
        bundle.putDouble("cogansperpnasion", along(N, ANS, v));
        bundle.putDouble("cogansperpgnperp", along(ANS, Gn, v));
        bundle.putDouble("cogpnsperpnasion", along(N, PNS, v));
        // fold makes the angle 0..90 whichever way the two lines run.
        bundle.putFloat("coghpmp", (float) fold(between(h, vec(Go, Me))));
        // Distances from the palatal plane PNS-ANS, positive below it. The mandibular ones below
        // use Go-Me and are positive above it.
        bundle.putDouble("cogu1nf", off(U1tip, PNS, ANS, v));
        bundle.putDouble("cogu6nf", off(U6, PNS, ANS, v));
        bundle.putDouble("cogl1mp", off(L1tip, Go, Me, up));
        bundle.putDouble("cogl6mp", off(L6, Go, Me, up));
        bundle.putFloat("cogargogn", (float) ang(Ar, Go, Gn));
        bundle.putDouble("coganspnsperp", along(PNS, ANS, h));
        bundle.putDouble("cogargo", dist(Ar, Go));
        bundle.putDouble("coggopg", dist(Go, Pog));
        // Projected on the mandibular plane, running from Go to Me.
        bundle.putDouble("cogBpg", along(B, Pog, unit(vec(Go, Me))));
        bundle.putFloat("coghpop", (float) fold(between(h, occlusal)));
        // Positive when A lies ahead of B along the occlusal plane OPp→OPa.
        bundle.putDouble("cogABperp", along(B, A, occlusal));
        // Left unfolded, so these are 0..180 angles between the apex→tip axis and the plane's
        // backward direction.
        bundle.putFloat("cogunf", (float) between(vec(U1apex, U1tip), vec(ANS, PNS)));
        bundle.putFloat("coglmp", (float) between(vec(L1apex, L1tip), vec(Me, Go)));
        return new Intent(this, COGSDisplay.class).putExtras(bundle);
    }
}
