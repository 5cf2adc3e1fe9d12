/*
 * Records finger strokes as a signature in an offscreen bitmap. onTouchEvent builds the current
 * stroke in path, and onDraw paints the bitmap and then the unfinished path over it. On release,
 * the stroke is drawn into cacheBitmap through cacheCanvas and the path is emptied. clear erases
 * the bitmap. getCachebBitmap returns that same bitmap object, so any later strokes keep changing
 * what a caller holds.
 */
package com.altevia.starcredit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

/**
 * A signature pad: finger strokes are drawn into an offscreen bitmap of the view's size, which
 * getCachebBitmap() hands out for saving.
 */
public class HandWriteView extends View {

    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    private Path path = new Path();
    private Paint paint = new Paint();
    private float lastX;
    private float lastY;

    /**
     * Note the order: height before width.
     */
    public HandWriteView(Context context, int height, int width) {
        super(context);
        // The bitmap size is fixed here and does not follow later resizing of the view.
        cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);

        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        // The width is 5 dp, so on a screen of density 2 the stroke is 10 px wide.
        paint.setStrokeWidth(5 * context.getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(cacheBitmap, 0, 0, null);
        // The stroke in progress, not yet written into the bitmap.
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            // Example: from (10,10), a move to (20,30) curves to (15,20) with (10,10) as the
            // control point, and (20,30) becomes the next control point.
            case MotionEvent.ACTION_MOVE:
                // Smoothed with a quadratic curve through the midpoint.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // The line bridges the last midpoint and the finger's final position before the
                // stroke is committed to the bitmap.
                path.lineTo(x, y);
                cacheCanvas.drawPath(path, paint);
                path.reset();
                break;
            default:
                // Any other action changes nothing and skips the redraw.
                return true;
        }
        invalidate();
        return true;
    }

    /**
     * Erases the signature.
     */
    public void clear() {
        path.reset();
        // CLEAR mode sets every pixel to transparent. A transparent color in the default mode
        // would draw nothing over the strokes.
        cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        invalidate();
    }

    public Bitmap getCachebBitmap() {
        return cacheBitmap;
    }
}
