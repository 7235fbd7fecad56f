/*
 * Freehand drawing surface. Each touch gesture becomes a Stroke holding the color and width
 * current at touch-down, plus a Path that later move events extend; strokes accumulate in a list.
 * Every draw clears an offscreen bitmap to white, repaints all strokes onto it in order and copies
 * it to the screen. setupCanvas must run before the first draw, because onDraw paints through the
 * bitmap canvas it creates and would otherwise throw a NullPointerException.
 */
package com.aldatix.shared.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public class mPaintView extends View {

    /**
     * Static, so shared by every instance; it is copied into currentWidth only when setupCanvas
     * runs.
     */
    public static int defaultStrokeWidth = 20;
    /**
     * Zero until setupCanvas sets black and the default width, so a stroke begun earlier gets
     * color 0 and width 0.
     */
    private int currentColor;
    private int currentWidth;
    private int backgroundColor = 0xFFFFFFFF;
    private float lastX;
    private float lastY;
    private Path currentPath;
    private Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);
    private Paint strokePaint;
    private Canvas canvas;
    private Bitmap bitmap;
    /**
     * Grows by one Stroke per touch-down and is not emptied here, so each draw repaints every
     * stroke made so far.
     */
    private ArrayList strokes = new ArrayList();

    public mPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(0xFF000000);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setXfermode(null);
        strokePaint.setAlpha(0xff);
    }

    private void beginStroke(float x, float y) {
        currentPath = new Path();
        // The Stroke holds the same Path that extendStroke and finishStroke add to, so the stored
        // stroke grows as the finger moves.
        Stroke fp = new Stroke(currentColor, currentWidth, currentPath);
        strokes.add(fp);

        currentPath.reset();
        currentPath.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    private void extendStroke(float x, float y) {
        // Moves under 4 pixels on both axes are dropped without updating lastX and lastY, so small
        // steps add up: from (10,10) a move to (12,13) is ignored, then (12,15) has dy 5 and is
        // drawn.
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);

        if (dx >= 4 || dy >= 4) {
            // The previous point is the control and the midpoint the end, which smooths the line;
            // from (10,10) to (12,15) the curve ends at (11,12.5).
            currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    private void finishStroke() {
        // Draws from the last midpoint to the last accepted point; the touch-up position itself is
        // not added.
        currentPath.lineTo(lastX, lastY);
    }

    public void setupCanvas(DisplayMetrics metrics) {
        int h = metrics.heightPixels;
        // The bitmap is sized from the display metrics rather than the view's own size; anything
        // drawn outside it is clipped.
        bitmap = Bitmap.createBitmap(metrics.widthPixels, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        currentColor = 0xFF000000;
        currentWidth = defaultStrokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Clearing to the background every frame means the bitmap holds only what the strokes list
        // redraws, in list order, later strokes over earlier ones.
        this.canvas.drawColor(backgroundColor);

        for (Iterator i = strokes.iterator(); i.hasNext(); ) {
            Stroke fp = (Stroke) i.next();
            strokePaint.setColor(fp.color);
            strokePaint.setStrokeWidth(fp.width);
            strokePaint.setMaskFilter(null);  // no mask

            this.canvas.drawPath(fp.path, strokePaint);
        }

        // The finished bitmap is copied onto the view's canvas at its top-left corner.
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // getAction is compared unmasked, so pointer-down and pointer-up events of additional
        // fingers match no case and are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beginStroke(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                extendStroke(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                finishStroke();
                invalidate();
                break;
        }
        // Returning true for every event claims the gesture, so the move and up events that follow
        // are delivered here.
        return true;
    }

    /**
     * Captures color and width per stroke, so a later setupCanvas call does not change strokes
     * already made.
     */
    private class Stroke {
        public int color;
        public int width;
        public Path path;

        public Stroke(int color, int width, Path path) {
            this.color = color;
            this.width = width;
            this.path = path;
        }
    }
}
