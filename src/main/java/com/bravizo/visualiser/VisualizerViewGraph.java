/*
 * Draws up to four vertical level bars from recent amplitude values, each split into green, yellow
 * and red thirds of the view height. addAmplitude pushes the newest value to the front of a list
 * that onSizeChanged creates. onDraw scales every value against the current maximum and draws the
 * bars left to right straight onto the view canvas. An offscreen bitmap is also cleared, faded and
 * drawn over the result each frame. Nothing here calls invalidate, so the view repaints only when
 * a redraw is requested.
 */
package com.bravizo.visualiser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.THENEWSJUNKIE.R;

import java.util.ArrayList;
import java.util.List;

public class VisualizerViewGraph extends View {

    /**
     * Divisor that turns an amplitude into pixels of bar height: 7500 becomes 100 px.
     */
    private static final float LINE_SCALE = 75f;

    private List<Float> amplitudes; // amplitudes for line lengths

    private int width; // width of this View
    private int height; // height of this View

    private Paint redPaint;
    private Paint greenPaint;
    private Paint yellowPaint;
    private Paint mFadePaint = new Paint();

    /**
     * Horizontal step between bars; the constructor scales it by density, so 30 becomes 90 px at
     * density 3.
     */
    private float lineWidth = 30.0f;
    float strokeWidth;
    Context context;
    Bitmap mCanvasBitmap;
    private Rect mRect = new Rect();
    private Matrix mMatrix = new Matrix();
    Canvas mCanvas;


    public VisualizerViewGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        final DisplayMetrics metrics = this.context.getResources()
                .getDisplayMetrics();
        // This must come before the paint helpers below, since each of them reads strokeWidth; at
        // density 2 the bars are 44 px thick.
        strokeWidth = 22 * metrics.density;
        lineWidth = lineWidth * metrics.density;
        redPaint = getRedPaint();
        greenPaint = getGreenPaint();
        yellowPaint = getYellowPaint();
        mFadePaint.setColor(Color.argb(160, 255, 255, 255));
        mFadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
    }

    // clears the visualizer view
    public void clear() {
        // amplitudes exists only after onSizeChanged, so this method and addAmplitude need the
        // view to have been sized first.
        amplitudes.clear();
    }

    // adds an amplitude to the front, keeping at most four
    public void addAmplitude(float amplitude) {
        amplitudes.add(0, amplitude); // add newest

        // Index 0 holds the newest value, which onDraw places leftmost.
        if (amplitudes.size() > 4)
            amplitudes.remove(amplitudes.size() - 1);
    }

    // called when the size of this View is changed
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w; // new width
        height = h; // new height
        // A new list is made on every size change, so a resize drops all stored amplitudes.
        amplitudes = new ArrayList<Float>();
    }

    @Override
    public void onDraw(Canvas canvas) {

        mRect.set(0, 0, getWidth(), getHeight());
        // The bitmap and its canvas are made once, at the size of the first draw's canvas, and
        // kept after later resizes.
        if (mCanvasBitmap == null) {
            mCanvasBitmap = Bitmap.createBitmap(canvas.getWidth(),
                    canvas.getHeight(), Bitmap.Config.ARGB_8888);
        }
        if (mCanvas == null) {
            mCanvas = new Canvas(mCanvasBitmap);
        }
        // Clears the offscreen bitmap to transparent each frame.
        mCanvas.drawColor(0);
        float max = 0;

        // max is the largest stored value, never below 0, and every bar is scaled relative to it.
        for (int i = 0; i < amplitudes.size(); i++) {
            if (max < amplitudes.get(i))
                max = amplitudes.get(i);
        }

        float jump = 20;
        for (Float amplitude : amplitudes) {
            // Values below the maximum are raised by half the maximum before scaling, and Y ends
            // as the top pixel row of the bar. Example with height 300 and amplitudes 3000 and
            // 600: 3000/75 = 40 gives Y 260, while 600 becomes 2100 and 2100/75 = 28 gives Y 272.
            float Y = amplitude;
            if (max != Y)
                Y = (max / 2 + Y);
            Y = (Y / LINE_SCALE);
            Y = height - Y;
            // one third of the height: green, yellow and red bands
            float y = height / 3;
            float x = jump;

            // With height 300 and band 100: Y 260 draws green only. Y 150 draws yellow from 200 up
            // plus the full green band. Y below 100 adds red from 100 up, running past the top
            // when Y is negative.
            if (Y >= (height - y)) {
                canvas.drawLine(x, height, x, Y, greenPaint);

            }
            else if ((Y < (height - y)) && (Y >= (height - (2 * y)))) {
                canvas.drawLine(x, (height - y), x, Y, yellowPaint);
                canvas.drawLine(x, height, x, height - y, greenPaint);
            } else if (Y < (height - (2 * y))) {
                canvas.drawLine(x, (height - (2 * y)), x, Y, redPaint);
                canvas.drawLine(x, (height - y), x, height - (2 * y), yellowPaint);
                canvas.drawLine(x, height, x, height - y, greenPaint);

            }

            // The first bar sits at 20 px, which is not density-scaled; later bars follow at
            // lineWidth steps.
            jump = jump + lineWidth;
        }
        // Multiplies the offscreen bitmap by white at alpha 160, then draws it at the view origin
        // over the bars.
        mCanvas.drawPaint(mFadePaint);
        mMatrix.reset();
        canvas.drawBitmap(mCanvasBitmap, mMatrix, null);


    }

    /**
     * Same stroke width and anti-aliasing as the green and yellow paints; only the colour resource
     * differs.
     */
    private Paint getRedPaint() {

        Paint paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.red));
        return paint;
    }

    private Paint getGreenPaint() {

        Paint paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.green));
        return paint;
    }

    private Paint getYellowPaint() {

        Paint paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.yellow));
        return paint;
    }


}
