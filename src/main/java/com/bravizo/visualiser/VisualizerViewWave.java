package com.bravizo.visualiser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the recorder's recent amplitudes as a wave of vertical lines around the middle of the
 * view, the newest on the right; older ones scroll off to the left.
 */
public class VisualizerViewWave extends View {

    /**
     * The loudest amplitude MediaRecorder reports; it fills the view's height.
     */
    private static final float MAX_AMPLITUDE = 32767f;
    /**
     * Pixels between lines; also fixes how many amplitudes fit across the width.
     */
    private static final float LINE_SPACING = 6f;

    private final List<Integer> amplitudes = new ArrayList<Integer>();
    private final Paint linePaint = new Paint();

    public VisualizerViewWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.GREEN);
        linePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void clear() {
        amplitudes.clear();
    }

    public void addAmplitude(int amplitude) {
        amplitudes.add(amplitude);
        // Keeps only as many amplitudes as fit: a 600-pixel width holds 100. Before layout the
        // width is 0, so nothing is dropped.
        int visible = (int) (getWidth() / LINE_SPACING);
        while (visible > 0 && amplitudes.size() > visible) {
            amplitudes.remove(0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        // The newest line lands one spacing short of the right edge; when there are more
        // amplitudes than fit, the oldest start off-screen to the left.
        float x = getWidth() - amplitudes.size() * LINE_SPACING;
        for (int amplitude : amplitudes) {
            // Values above the maximum are capped at the full half-height; 16384 draws about half
            // of middle above and below the centre.
            float half = Math.min(amplitude / MAX_AMPLITUDE, 1f) * middle;
            canvas.drawLine(x, middle - half, x, middle + half, linePaint);
            x += LINE_SPACING;
        }
    }
}
