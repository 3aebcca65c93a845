package com.lanrirex.neyuktadentasoft.pedoceph;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * The tracing mechanism that MainActivity and COGS share: the cephalogram in imview2 under a
 * PaintView that writes the touched point into two TextViews, the prompt displaytv and the mark
 * button fab. Each press of fab records the marked point: the first two calibrate (0 mm and 10 mm
 * on the film's scale), the rest are the landmarks in order. After the last one the values are
 * computed and the result screen opens. Points are view pixels; k converts them to millimetres.
 */
public abstract class TracingActivity extends AppCompatActivity {
    static final int PICK_IMAGE = 1;
    static ImageView imview2;
    TextView displaytv, xtv, ytv;
    EditText name, age;
    Button fab;
    final ArrayList<PointF> points = new ArrayList<>();
    double k;
    private final String[] landmarks;
    private final String nameKey, ageKey;

    TracingActivity(String[] landmarks, String nameKey, String ageKey) {
        this.landmarks = landmarks;
        this.nameKey = nameKey;
        this.ageKey = ageKey;
    }

    /**
     * The result screen with the values computed from the landmarks p, in the order of landmarks.
     */
    abstract Intent results(PointF[] p);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracing);
        name = findViewById(R.id.name);
        age = findViewById(R.id.age);
        xtv = findViewById(R.id.xtv);
        ytv = findViewById(R.id.ytv);
        displaytv = findViewById(R.id.displaytv);
        fab = findViewById(R.id.fab);
        PaintView paintView = findViewById(R.id.paintview);
        paintView.setOnTouchListener(paintView);
        paintView.setTextView(xtv);
        paintView.setTextView2(ytv);
        displaytv.setText(prompt());
        fab.setOnClickListener(v -> mark());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Static for the image-choice dialog; it must point at the screen in front.
        imview2 = findViewById(R.id.imview2);
    }

    void selectImage() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            imview2.setImageURI(data.getData());
        }
    }

    private String prompt() {
        int marked = points.size();
        if (marked == 0) {
            return "Mark 1st point for calibration on the scale of Cephalogram at 0 mm and click calibrate";
        }
        return marked == 1 ? "Mark 2nd point for calibration at 10 mm from the 1st and click calibrate"
                : "Mark " + landmarks[marked - 2] + " and click mark";
    }

    private void mark() {
        String patient = name.getText().toString().trim();
        String years = age.getText().toString().trim();
        if (patient.isEmpty() || years.isEmpty()) {
            Toast.makeText(this, "Enter the patient's name and age first", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Double.parseDouble(years);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "The age must be a number", Toast.LENGTH_SHORT).show();
            return;
        }
        if (xtv.getText().length() == 0) {
            Toast.makeText(this, "Touch the cephalogram where the point is first", Toast.LENGTH_SHORT).show();
            return;
        }
        getSharedPreferences("A", MODE_PRIVATE).edit().putString(nameKey, patient).putString(ageKey, years).apply();
        points.add(new PointF(Float.parseFloat(xtv.getText().toString()), Float.parseFloat(ytv.getText().toString())));
        xtv.setText("");
        ytv.setText("");
        if (points.size() == landmarks.length + 2) {
            k = 10 / vec(points.get(0), points.get(1)).length();
            Intent results = results(points.subList(2, points.size()).toArray(new PointF[0]));
            points.clear();
            startActivity(results);
        }
        fab.setText(points.size() < 2 ? "Calibrate" : "Mark");
        displaytv.setText(prompt());
    }

    // The measures of the analyses: angles in degrees, lengths in millimetres.

    static PointF vec(PointF from, PointF to) {
        return new PointF(to.x - from.x, to.y - from.y);
    }

    static double dot(PointF u, PointF w) {
        return (double) u.x * w.x + (double) u.y * w.y;
    }

    static PointF unit(PointF v) {
        float length = v.length();
        return new PointF(v.x / length, v.y / length);
    }

    /** The unit normal of u on the side that toward points to. */
    static PointF normal(PointF u, PointF toward) {
        PointF n = unit(new PointF(-u.y, u.x));
        return dot(n, toward) < 0 ? new PointF(-n.x, -n.y) : n;
    }

    /** The angle between u and w, 0..180. */
    static double between(PointF u, PointF w) {
        return Math.toDegrees(Math.atan2(Math.abs((double) u.x * w.y - (double) u.y * w.x), dot(u, w)));
    }

    /** The angle at vertex between the rays to p and q. */
    static double ang(PointF p, PointF vertex, PointF q) {
        return between(vec(vertex, p), vec(vertex, q));
    }

    static double fold(double angle) {
        return Math.min(angle, 180 - angle);
    }

    /** The angle between the lines pq and rt, 0..90. */
    static double acute(PointF p, PointF q, PointF r, PointF t) {
        return fold(between(vec(p, q), vec(r, t)));
    }

    double dist(PointF p, PointF q) {
        return k * vec(p, q).length();
    }

    /** The distance from p to q along the unit vector dir. */
    double along(PointF p, PointF q, PointF dir) {
        return k * dot(vec(p, q), dir);
    }

    /** The distance of p from the line l1l2, positive on the side that dir points to. */
    double off(PointF p, PointF l1, PointF l2, PointF dir) {
        return k * dot(vec(l1, p), normal(vec(l1, l2), dir));
    }

    /** The angle of convexity N-A-Pog: negative when A lies behind N-Pog, against forward. */
    double convexity(PointF n, PointF a, PointF pog, PointF forward) {
        double angle = 180 - ang(n, a, pog);
        return off(a, n, pog, forward) < 0 ? -angle : angle;
    }
}
