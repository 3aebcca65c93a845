/*
 * A custom View marks the last place the user touched and reports that point's coordinates. On a
 * touch-down, onTouch stores the x and y in mX and mY and writes them into two TextViews supplied
 * through setTextView and setTextView2. dispatchDraw then paints a small red dot at (mX, mY). It
 * receives touches only once it is registered as an OnTouchListener.
 */
package com.lanrirex.neyuktadentasoft.pedoceph;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PaintView extends View implements View.OnTouchListener {


    private List<Point> points = new ArrayList<Point>();
Paint mPaint = new Paint();
    Paint rPaint = new Paint();
    Canvas canvas;
/**
 * Starting at -100 keeps the dot outside the visible area until the first touch.
 */
float mY = -100;
float mX = -100;
    TextView mTVCoordinatesx = null;
    TextView mTVCoordinatesy = null;

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView tv) {
        mTVCoordinatesx = tv;
    }
    public void setTextView2(TextView tv1) {
        mTVCoordinatesy = tv1;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent e) {
      // Requests a redraw for every touch event, so new coordinates show on the next frame.
      invalidate();
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mX = e.getX();
                mY = e.getY();
                // Coordinates are written out only when both TextViews have been supplied.
                if (mTVCoordinatesx != null & mTVCoordinatesy != null) {
                String X = Float.toString(mX);
                String Y = Float.toString(mY);
                mTVCoordinatesx.setText(X);
                mTVCoordinatesy.setText(Y);

                    //paint point
                    mPaint.setColor(Color.GREEN);

                }
                break ;
        }
        // Returning true consumes every touch event, including moves and releases that are
        // otherwise ignored.
        return true ;
    }
    private void init() {
        setWillNotDraw(false);
    }
public void circle(float tvCoordinatesx , float tvCoordinatesy){
  if  (mTVCoordinatesx.getText().toString() != null & mTVCoordinatesy.getText().toString() != null) {
      // Reads the coordinates back from the TextViews' text, so Float.parseFloat throws
      // NumberFormatException if that text is not a number.
      canvas.drawCircle(Float.parseFloat(mTVCoordinatesx.getText().toString()), Float.parseFloat(mTVCoordinatesy.getText().toString()), 20, rPaint);
      rPaint.setColor(Color.RED);
  }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        //paint a circle
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.RED);
        mPaint.setAntiAlias(true);
        rPaint.setStyle(Paint.Style.FILL);
        rPaint.setColor(Color.TRANSPARENT);
        canvas.drawCircle(mX
                       ,mY
                ,5
                ,mPaint);

        // A fully transparent fill with the default blending leaves the red dot unchanged.
        canvas.drawCircle(mX
                ,mY
                ,3
                ,rPaint);
        rPaint.setStyle(Paint.Style.FILL);
        rPaint.setColor(Color.TRANSPARENT);
        // Invalidating from inside drawing schedules another frame, so the view keeps redrawing
        // continuously.
        invalidate();
}


}
