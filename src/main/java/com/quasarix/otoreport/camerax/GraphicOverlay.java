package com.quasarix.otoreport.camerax;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.camera.CameraOverlayUtils;

/**
 * The view laid over the camera preview; CameraOverlayUtils takes the scan box from its size, and
 * the view outlines that box, the only part of a frame that is read.
 */
public class GraphicOverlay extends View {
    private final Paint boxPaint = new Paint();

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        boxPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(CameraOverlayUtils.computeOverlayRect(this), boxPaint);
    }
}
