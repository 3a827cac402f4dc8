/*
 * A finger-painting view: touches grow a Path that is shown live on top of an offscreen bitmap,
 * and when the finger lifts the stroke is drawn into that bitmap through mDrawCanvas and the path
 * is cleared for the next one. onSizeChanged creates the bitmap and its canvas, so it must run
 * before any touch-up or startNew. The paint is shared by the live and committed strokes, so
 * colour, pattern, width and alpha changes apply from the next stroke on.
 */
package com.jalvoza.alphabetengdrawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class DrawingView extends View {

    private static final String DEBUG_TAG = "DEBUG_TAB:";
    /**
     * Package and resource type passed to getIdentifier in setColor, so a colour string without
     * "#" is looked up as a drawable of this app.
     */
    private static final String IDE_PACKAGE = BuildConfig.APPLICATION_ID;
    private static final String IDE_TYPE = "drawable";
    //drawing path
    private Path mDrawPath;
    //drawing and canvas paint
    private Paint mDrawPaint, mCanvasPaint;
    //initial color
    private int mPaintColor = 0xFF660000;
    //canvas
    public Canvas mDrawCanvas;
    //canvas bitmap
    public Bitmap mCanvasBitmap;
    //brush sizes
    private float mBrushSize;



    public DrawingView(Context context) {
        super(context);
        init();
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Shared by all three constructors. The brush width here is the raw resource integer used as
     * pixels, unlike setBrushSize, which converts from dp.
     */
    private void init() {
        //set brush size
        mBrushSize = getResources().getInteger(R.integer.medium_size);
        //initialize
        mDrawPath = new Path();
        mDrawPaint = new Paint();
        //set color
        mDrawPaint.setColor(mPaintColor);
        //set paint properties
        mDrawPaint.setAntiAlias(true);
        mDrawPaint.setStrokeWidth(mBrushSize);
        //set paint style
        mDrawPaint.setStyle(Paint.Style.STROKE);
        //set join and cap properties
        mDrawPaint.setStrokeJoin(Paint.Join.ROUND);
        mDrawPaint.setStrokeCap(Paint.Cap.ROUND);

        mCanvasPaint = new Paint(Paint.DITHER_FLAG);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //view given size
        if(mCanvasBitmap==null) {
            mCanvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        mDrawCanvas = new Canvas(mCanvasBitmap);
    }

    /**
     * The committed bitmap goes first and the unfinished path on top, so the stroke being drawn
     * shows before it is committed.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //draw view
        canvas.drawBitmap(mCanvasBitmap, 0, 0, mCanvasPaint);
        canvas.drawPath(mDrawPath, mDrawPaint);
    }

    /**
     * Returning true for DOWN is what lets the view receive the MOVE and UP of the same gesture;
     * other actions return false and are left to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        //respond to down MotionEvent
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDrawPath.moveTo(touchX, touchY);
                invalidate();
                Log.d(DEBUG_TAG,"Action was DOWN");
                break;
            //respond to move MotionEvent
            case MotionEvent.ACTION_MOVE:
                mDrawPath.lineTo(touchX, touchY);
                invalidate();
                Log.d(DEBUG_TAG,"Action was MOVE");
                break;
            //respond to up MotionEvent
            case MotionEvent.ACTION_UP:
                mDrawPath.lineTo(touchX, touchY);
                // Drawing into the bitmap makes the stroke permanent, and the reset that follows
                // keeps onDraw from painting it a second time as a live path.
                mDrawCanvas.drawPath(mDrawPath, mDrawPaint);
                mDrawPath.reset();
                invalidate();
                Log.d(DEBUG_TAG,"Action was UP");
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }


    //update color
    public void setColor(String newColor){
        invalidate();
        if(newColor.startsWith("#")) {
            mPaintColor = Color.parseColor(newColor);
            mDrawPaint.setColor(mPaintColor);

            // Clearing the shader makes the solid colour show again after a pattern was in use.
            mDrawPaint.setShader(null);
        } else {

            int resId = getResources().getIdentifier(newColor, IDE_TYPE, IDE_PACKAGE);
            Bitmap newImg = BitmapFactory.decodeResource(getResources(), resId);
            BitmapShader shader = new BitmapShader(newImg, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

            // With a shader set, the paint colour supplies only the alpha, so opaque white keeps
            // the pattern fully visible; mPaintColor keeps the last solid colour.
            mDrawPaint.setColor(Color.WHITE);
            mDrawPaint.setShader(shader);
        }
    }
    //set brush size
    public void setBrushSize(float newSize){
        // Converts dp to pixels for the current screen, e.g. 10 dp at density 2.0 gives a 20 px
        // stroke.
        mBrushSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, newSize, getResources().getDisplayMetrics());
        mDrawPaint.setStrokeWidth(mBrushSize);
    }
    //start new drawing
    public void startNew(){
        // CLEAR mode wipes every pixel of the bitmap to transparent.
        mDrawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        invalidate();
    }
    //set paint alpha from a percentage
    public void setPaintAlpha(int newAlpha){
        // Percent to 0-255, e.g. 50 gives 0.5 * 255 = 127.5, rounded to 128.
        int alpha = Math.round(((float)newAlpha/100)*255);
        // Resetting the colour first means the alpha is always applied to the last solid colour,
        // not on top of an earlier alpha.
        mDrawPaint.setColor(mPaintColor);
        mDrawPaint.setAlpha(alpha);
    }
}
