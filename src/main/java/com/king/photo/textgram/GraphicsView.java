/*
 * Draws a fixed demo string in black along a circular arc inside a 350 by 350 pixel box, with the
 * arc's start and length set through setSweepAngle.
 */
package com.king.photo.textgram;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public class GraphicsView extends View {
    
    private static final String MY_TEXT = "demo: Draw Text on Curve";
    
    private Path mArc;
    private Paint mPaintText;
    
    float startAngle = -170;
    float sweepAngle = 600;
    
    public GraphicsView(Context context) {
        super(context);
    }   

    @Override    
    protected void onDraw(Canvas canvas) {
        mArc = new Path();
        RectF arcRect = new RectF(50, 100, 400, 450);
        mArc.addArc(arcRect, startAngle, sweepAngle);
        
        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintText.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintText.setColor(Color.BLACK);
        mPaintText.setTextSize(40f);
        canvas.drawTextOnPath(MY_TEXT, mArc, 0, 0, mPaintText);
        // Asking for another draw from inside onDraw makes the view redraw on every frame,
        // rebuilding the path and paint each time.
        invalidate();
    }

    /**
     * Ties the start angle to the sweep: a sweep of 300 degrees starts at 100 degrees, measured
     * clockwise from the positive x axis.
     */
    public void setSweepAngle (int _sweepAngle){
        sweepAngle = _sweepAngle;
        startAngle = _sweepAngle - 200;
        invalidate();
    }
}
