/*
 * Draws a horizontal progress track with a draggable playback thumb and, when loop mode is on, two
 * range markers that bound it, mapping pixel positions linearly to values between smallValue and
 * bigValue. The constructor reads XML attributes, then init() scales the three thumb bitmaps to
 * one size and reserves top space for text or a ruler. Each measure pass recomputes the track ends
 * from the width and re-places thumbs that have not been dragged; onDraw paints the track,
 * optional ruler and thumbs; onTouchEvent moves the thumbs. Pixel positions become values through
 * computRange and are reported through onRangeListener, while setProgress goes the other way
 * through computRangeDesc.
 */
package com.aliyun.vodplayerview.view.more;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.aliyun.vodplayer.R;

public class DoubleSlideSeekBar extends View {

    /**
     * Only used in init() to reserve space above the track; it stays 0 unless set in XML.
     */
    private int textSize;

    /**
     * Stroke width of the track; it stays 0 unless set in XML.
     */
    private int lineHeight;

    private int textColor;

    /**
     * Colours the track to the right of the playback thumb, while inColor colours the part to its
     * left.
     */
    private int outColor = Color.BLUE;

    private int inColor = Color.BLUE;

    private onRangeListener onRangeListener;
    /**左边小圈的横坐标*/
    private int slideLowX;
    /**右边小圈的横坐标*/
    private int slideBigX;
    /**那辆中间的小车的横坐标*/
    private int videoLowX;
    /**线段的起始点*/
    private int lineStart;
    /**线段的结束点*/
    private int lineEnd;
    /**线的长度*/
    private int lineLength = 400;
    /**右边的值*/
    private int bigValue = 100;
    /**左边的值*/
    private int smallValue = 0;
    /**左边的值*/
    private float smallRange;
    /**
     * Value of the right marker, taken from computRange(slideBigX) or from setBig().
     */
    private float bigRange;
    /**
     * Value of the playback thumb; when it is nonzero, each width measure re-places videoLowX from
     * it.
     */
    private float videoRange;
    private String unit = " ";
    /**
     * These drag flags are set on ACTION_DOWN and cleared on up or cancel, and at most one is set
     * per gesture.
     */
    private boolean isLowerMoving;
    private boolean isUpperMoving;

    private boolean isVideoMoving;
    /**小圈的图片*/
    private Bitmap bitmapLow;
    private Bitmap bitmapVideo;
    private Bitmap bitmapBig;
    /**
     * Target thumb height and width in pixels; 0 keeps the video bitmap's own size.
     */
    private int imageHeight;

    private int imageWidth;

    private boolean hasRule;

    private int ruleColor = Color.BLUE;

    private int ruleTextColor = Color.BLUE;

    /**
     * These are the view's own fields, not the View padding; only paddingTop changes, in init().
     */
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingTop = 0;
    private int paddingBottom = 0;

    private int bitmapHeight;
    private int bitmapWidth;
    private Paint bitmapPaint;
    /**
     * Number of ruler divisions; the tick step is the value range divided by it.
     */
    private int equal = 20;
    private String ruleUnit = " ";
    /**文字的大小*/
    private int ruleTextSize = 20;
    /**线的Y坐标*/
    private int lineY;
    private int textHeight;
    private int ruleLineHeight = 20;
    /**
     * Last value given to setProgress, used to skip repeats.
     */
    private int lastP = 0;
    /**
     * True until the first width measure places the playback thumb at lineStart.
     */
    private boolean flag = true;
    private Paint linePaint;
    /**
     * flag1 and flag2 stay true until the user drags that marker; while true, each measure snaps
     * it to its track end.
     */
    private boolean flag1 = true;
    private boolean flag2 = true;
    /**
     * Set when onStartTrackingTouch was sent, so onStopTrackingTouch is sent only to close it.
     */
    private boolean flag3 = false;
    /**
     * Loop mode; the markers are drawn only while this is true.
     */
    private boolean flag4 = false;
    private Paint paintRule;

    public DoubleSlideSeekBar(Context context) {
        this(context, null);
    }

    public DoubleSlideSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleSlideSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Provisional track ends from the default length; onMeasure replaces them once the width
        // is known.
        lineStart = paddingLeft; lineEnd = lineLength+ paddingLeft;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DoubleSlideSeekBar,
                defStyleAttr, 0);
        // getIndexCount counts only attributes present in the XML, so each getter's default
        // matters only when a value can't be resolved, and unset attributes keep the field
        // initializers.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.DoubleSlideSeekBar_inColor) {
                inColor = a.getColor(attr, Color.BLACK);

            } else if (attr == R.styleable.DoubleSlideSeekBar_lineHeight) {
                lineHeight = (int) a.getDimension(attr, dip2px(getContext(), 10));

            } else if (attr == R.styleable.DoubleSlideSeekBar_outColor) {
                outColor = a.getColor(attr, Color.YELLOW);

            } else if (attr == R.styleable.DoubleSlideSeekBar_textColor) {
                textColor = a.getColor(attr, Color.BLUE);

            } else if (attr == R.styleable.DoubleSlideSeekBar_textSize) {
                textSize = a.getDimensionPixelSize(attr,
                        (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_SP, 16, getResources()
                                        .getDisplayMetrics()));

            } else if (attr == R.styleable.DoubleSlideSeekBar_imageLow) {
                bitmapLow = BitmapFactory.decodeResource(getResources(), a.getResourceId(attr, 0));

            } else if (attr == R.styleable.DoubleSlideSeekBar_imageVideo) {
                bitmapVideo  = BitmapFactory.decodeResource(getResources(), a.getResourceId(attr, R.drawable.play_point));

            } else if (attr == R.styleable.DoubleSlideSeekBar_imageBig) {
                bitmapBig = BitmapFactory.decodeResource(getResources(), a.getResourceId(attr, 0));

            } else if (attr == R.styleable.DoubleSlideSeekBar_imageheight) {
                imageHeight = (int) a.getDimension(attr,  dip2px(getContext(), 20));

            } else if (attr == R.styleable.DoubleSlideSeekBar_imagewidth) {
                imageWidth =(int)  a.getDimension(attr,  dip2px(getContext(), 20));

            } else if (attr == R.styleable.DoubleSlideSeekBar_hasRule) {
                hasRule =  a.getBoolean(attr, false);

            } else if (attr == R.styleable.DoubleSlideSeekBar_ruleColor) {
                ruleColor = a.getColor(attr, Color.BLUE);

            } else if (attr == R.styleable.DoubleSlideSeekBar_ruleTextColor) {
                ruleTextColor = a.getColor(attr, Color.BLUE);

            }else if (attr == R.styleable.DoubleSlideSeekBar_unit) {
                unit = a.getString(attr);

            }else if (attr == R.styleable.DoubleSlideSeekBar_equal) {
                equal = a.getInt(attr, 10);

            }else if (attr == R.styleable.DoubleSlideSeekBar_ruleUnit) {
                ruleUnit = a.getString(attr);

            }else if (attr == R.styleable.DoubleSlideSeekBar_ruleTextSize) {
                ruleTextSize = a.getDimensionPixelSize(attr,
                        (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_SP, 16, getResources()
                                        .getDisplayMetrics()));

            }else if (attr == R.styleable.DoubleSlideSeekBar_ruleLineHeight) {
                ruleLineHeight = (int) a.getDimension(attr, dip2px(getContext(), 10));

            }else if (attr == R.styleable.DoubleSlideSeekBar_bigValue) {
                bigValue = a.getInteger(attr, 100);

            }else if (attr == R.styleable.DoubleSlideSeekBar_smallValue) {
                smallValue = a.getInteger(attr, 100);

            }
        }
        a.recycle();
        init();
    }

    private void init() {
        // With no image attribute, each marker falls back to the launcher icon and the playback
        // thumb to play_point.
        if (bitmapLow == null)
            bitmapLow = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        if (bitmapBig == null)
            bitmapBig = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        if (bitmapVideo == null)
            bitmapVideo  = BitmapFactory.decodeResource(getResources(), R.drawable.play_point);
        bitmapHeight = bitmapVideo .getHeight();
        bitmapWidth = bitmapVideo .getWidth();

        // A size of 0 or less keeps the bitmap's own dimension, giving a scale of 1.
        int newWidth = imageWidth > 0 ? imageWidth : bitmapWidth;

        int newHeight = imageHeight > 0 ? imageHeight : bitmapHeight;

        // The scale is taken from the video thumb's size, and the other two bitmaps are scaled to
        // the same resulting size.
        float scaleWidth = ((float) newWidth) / bitmapWidth;

        float scaleHeight = ((float) newHeight) / bitmapHeight;

        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth, scaleHeight);

        bitmapVideo  = Bitmap.createBitmap(bitmapVideo , 0, 0, bitmapWidth,
                bitmapHeight, matrix, true);

        bitmapLow = Bitmap.createScaledBitmap(bitmapLow, bitmapVideo.getWidth(),
                bitmapVideo.getHeight(), true);

        bitmapBig = Bitmap.createScaledBitmap(bitmapBig, bitmapVideo.getWidth(),
                bitmapVideo.getHeight(), true);

        // The cached size is refreshed to the scaled result, since measuring, drawing and hit
        // tests all use it.
        bitmapHeight = bitmapVideo.getHeight();
        bitmapWidth = bitmapVideo.getWidth();

        // Starting positions only; the first width measure replaces them with the real track ends.
        slideLowX = videoLowX =  lineStart;
        slideBigX =  lineEnd;

        // Marker values start at the two ends of the value range.
        smallRange = smallValue;
        bigRange = bigValue;

        // With a ruler, the space above the thumbs must hold tick height plus label size:
        // ruleLineHeight 20, ruleTextSize 20 and textSize 16 add 40.
        if (hasRule){
            paddingTop += Math.max(textSize, ruleLineHeight+ruleTextSize);
        }else{
            paddingTop += textSize;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getMyMeasureWidth(widthMeasureSpec);
        int height = getMyMeasureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int getMyMeasureHeight(int heightMeasureSpec) {
        int height = 0;
        int specModel = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);

        // With EXACTLY the view never goes below the content height. With AT_MOST it never exceeds
        // the spec size, and with UNSPECIFIED it takes the content height.
        if (specModel  == MeasureSpec.EXACTLY) {
            // Content height is both paddings, one thumb height and 10 pixels of slack: paddingTop
            // 40, bitmapHeight 40 and paddingBottom 0 give 90.
            height = Math.max(specSize, paddingBottom+ paddingTop+ bitmapHeight +10);
        } else {
            height = specModel == MeasureSpec.UNSPECIFIED ? paddingBottom+ paddingTop+ bitmapHeight +10
                    : Math.min(specSize, paddingBottom+ paddingTop+ bitmapHeight +10);
        }
        return height;
    }

    private int getMyMeasureWidth(int widthMeasureSpec) {
        int width = 0;
        int specModel = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        if (specModel  == MeasureSpec.EXACTLY) {
            // Content width is two thumbs wide plus padding.
            width = Math.max(specSize, paddingLeft + paddingRight + bitmapWidth*2);
        } else {
            width = specModel == MeasureSpec.UNSPECIFIED ? paddingLeft + paddingRight + bitmapWidth*2
                    : Math.min(specSize, paddingLeft + paddingRight + bitmapWidth*2);
        }

        // 假如我们是用了match_parent或具体值,width就是控件的宽度
        //对我们其中的几个属性赋值
        lineLength = width - paddingLeft - paddingRight - bitmapWidth;
        // Half a thumb is left at each end so a thumb centred on an end stays inside the view;
        // width 500, bitmapWidth 40 and no padding give lineLength 460, lineStart 20 and lineEnd
        // 480.
        lineStart = paddingLeft + (bitmapWidth/2);
        lineEnd = paddingLeft + lineLength +  (bitmapWidth/2);
        ////需要再次赋值下让它们回到最开始的位置
        if(flag){
            videoLowX = lineStart;
            flag = false;
        }

        // Markers not yet dragged follow the track ends across re-measures; once dragged, their
        // pixel positions are kept as they are.
        if (flag1){
            slideLowX = lineStart;
        }
        if (flag2){
            slideBigX = lineEnd;
        }

        // Re-derives the playback thumb from its value so it stays at the same value after a width
        // change; a value of 0 leaves the position as is.
        if (videoRange!=0){
            videoLowX = computRangeDesc((int) videoRange);
        }

        return width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The track runs through the thumbs' centre, half a thumb above the bottom padding,
        // leaving the space above for text or the ruler.
        lineY = getHeight() - paddingBottom -(bitmapHeight/2);

        textHeight = lineY - bitmapHeight/2-10;

        if (hasRule){
            drawRule(canvas);
        }

        if (linePaint == null)
        linePaint = new Paint();

        linePaint.setAntiAlias(true);

        linePaint.setStrokeWidth(lineHeight);

        linePaint.setColor(inColor);

        linePaint.setStrokeCap(Paint.Cap.ROUND);

        // The part of the track left of the playback thumb uses inColor, and the part right of it
        // uses outColor.
        canvas.drawLine(lineStart, lineY, videoLowX, lineY, linePaint);

        linePaint.setColor(outColor);

        linePaint.setStrokeCap(Paint.Cap.ROUND);

        canvas.drawLine(videoLowX, lineY, lineEnd, lineY, linePaint);

        if (bitmapPaint == null) {
            bitmapPaint = new Paint();
        }

        // Each bitmap is offset by half its size so it is centred on its x position and on the
        // track.
        canvas.drawBitmap(bitmapVideo, videoLowX -(bitmapWidth/2), lineY -(bitmapHeight/2), bitmapPaint);

        // Markers are drawn only in loop mode, though touch handling still keeps the playback
        // thumb between their positions.
        if (flag4 ){
            canvas.drawBitmap(bitmapLow, slideLowX -(bitmapWidth/2), lineY -(bitmapHeight/2), bitmapPaint);
            canvas.drawBitmap(bitmapBig, slideBigX -(bitmapWidth/2), lineY -(bitmapHeight/2), bitmapPaint);
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        float nowX = event.getX();
        float nowY = event.getY();
        // A touch hits a thumb only within half a thumb of its centre on both axes.
        boolean isHitTextY = Math.abs(nowY - lineY) < bitmapHeight/2;
        boolean isHitTextV = Math.abs(nowX - videoLowX) < (bitmapWidth/2);
        boolean isHitTextLow = Math.abs(nowX - slideLowX) < bitmapWidth/2;
        boolean isHitTextBig = Math.abs(nowX - slideBigX) < (bitmapWidth/2);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The markers are checked before the playback thumb, so where they overlap a
                // marker wins.
                if (isHitTextY && isHitTextLow) {
                    isLowerMoving = true;
                } else if (isHitTextY && isHitTextBig) {
                    isUpperMoving = true;
                } else if (isHitTextY && isHitTextV){
                    isVideoMoving = true;
                    flag3 = true;
                    if (onRangeListener != null) {
                        onRangeListener.onStartTrackingTouch(this);
                    }
                }else {
                    // A touch that misses every thumb but lands on the track band jumps the
                    // playback thumb there, clamped between the markers.
                    if (nowX < lineStart || nowX > lineEnd || !isHitTextY) {
                        break;
                    }
                    if (nowX > slideBigX) {
                        nowX = slideBigX;
                    }

                    if (nowX < slideLowX) {
                        nowX = slideLowX;
                    }
                    videoLowX = (int)nowX;
                    flag3 = true;
                    if (onRangeListener != null) {
                        onRangeListener.onStartTrackingTouch(this);
                    }
                    // Both updates report through onRange, so the listener hears twice for one
                    // tap.
                    updateRangeV();
                    updateRange();
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isUpperMoving = false;
                isLowerMoving = false;
                isVideoMoving = false;

                // Stop is sent only when start was sent in this gesture.
                if (flag3 && onRangeListener != null){
                    onRangeListener.onStopTrackingTouch(this);
                }
                flag3 = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isLowerMoving) {
                    // The low marker stops one thumb width short of the big marker so they never
                    // overlap; moves past that limit are ignored, not clamped.
                    if (nowX > slideBigX - bitmapWidth) {
                        break;
                    }
                    if (nowX < lineStart-(bitmapWidth/2)) {
                        break;
                    }
                    slideLowX = (int)nowX;
                    flag1 = false;
                    // Half a thumb of overshoot on the left is accepted and clamped to the track
                    // start.
                    if (slideLowX < lineStart){
                        slideLowX = lineStart;
                    }

                    // Pushes the playback thumb along so it never sits left of the low marker.
                    if (slideLowX > videoLowX){
                        videoLowX = slideLowX;
                        updateRangeV();
                    }
                    updateRange();
                    postInvalidate();
                } else if (isUpperMoving) {
                    // Mirrors the low marker: it keeps one thumb width away from it, clamps to
                    // lineEnd and pushes the playback thumb left when it passes it.
                    if (nowX < slideLowX + bitmapWidth) {
                        break;
                    }
                    if (nowX > lineEnd + (bitmapWidth/2)) {
                        break;
                    }
                    slideBigX = (int)nowX;
                    flag2 = false;
                    if (slideBigX > lineEnd){
                        slideBigX = lineEnd;
                    }
                    if (slideBigX < videoLowX){
                        videoLowX = slideBigX;
                        updateRangeV();
                    }
                    updateRange();
                    postInvalidate();
                }else if (isVideoMoving){
                    // The playback thumb is clamped to the track, then between the markers; with
                    // the markers at the track ends the second pair has no effect.
                    videoLowX = (int)nowX;
                    if (videoLowX > lineEnd){
                        videoLowX = lineEnd;
                    }
                    if (videoLowX < lineStart){
                        videoLowX = lineStart;
                    }
                    if (videoLowX > slideBigX){
                        videoLowX = slideBigX;

                    }

                    if (videoLowX < slideLowX){
                        videoLowX = slideLowX;
                    }
                    updateRangeV();
                    postInvalidate();
                }
                break;
            default:
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture, even after a touch
        // that missed every thumb.
        return true;
    }

    private void updateRange() {
        smallRange = computRange(slideLowX);
        bigRange = computRange(slideBigX);
        if (onRangeListener!= null){
            onRangeListener.onRange(smallRange,bigRange, (long) videoRange);
        }
    }

    private void updateRangeV() {
        videoRange = computRange(videoLowX);
        if (onRangeListener!= null){
            onRangeListener.onRange(smallRange,bigRange, (long) videoRange);
        }
    }

    private int computRange(float nowX) {
        // The cast binds to the pixel offset only, so the multiply and divide are integer and
        // truncate: with lineStart 20, lineLength 460, range 0..100 and nowX 250, the result is
        // 230*100/460 = 50.
        return (int) (nowX - lineStart) * (bigValue - smallValue) / lineLength + smallValue;
    }

    private int computRangeDesc(int v) {
        // Inverse of computRange, from value to pixel, returning 0 for an empty range: value 50
        // with lineLength 460, range 0..100 and lineStart 20 gives 50*460/100+20 = 250.
        if(bigValue-smallValue==0)
            return 0;
         return  ((((v - smallValue)* lineLength)  / (bigValue-smallValue)) + lineStart);

    }

    public  int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 7dp at density 1.5 is 10.5,
        // which gives 11.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setProgress(int progress){
        // A repeat of the last nonzero value is skipped; 0 is always applied.
        if (progress == lastP && lastP != 0){
            return;
        }
        // The value is stored directly and the thumb placed from it; updateRange then reports it
        // together with the current marker values.
        videoRange = progress;
        videoLowX = computRangeDesc((int) videoRange);
        updateRange();
        postInvalidate();
        lastP = progress;
    }
    public void setEnableLoop(boolean b){
          // Toggles only the marker drawing; the values are recomputed from the current positions
          // and reported.
          flag4 = b;
          updateRange();
          postInvalidate();
    }
    public boolean getEnableLoop(){
        return flag4;
    }

    public int getLow(){
        return (int) smallRange;
    }
    public int getBig(){
        return (int) bigRange;
    }

    /**
     * setLow and setBig only store a value; the marker does not move, and the next updateRange
     * overwrites the value from the marker's position.
     */
    public void setLow(float v){
        smallRange = v;
    }
    public void setBig(float v){
        bigRange = v;
    }
    public int getProgress() {
        return (int) videoRange;
    }
    /**
     * Changes only the upper value; the playback thumb is re-placed from its value at the next
     * setProgress or measure, while the markers keep their pixel positions.
     */
    public void setMax(int bigValue){
        this.bigValue = bigValue;
    }

    protected void drawRule(Canvas canvas) {
        if (paintRule == null)
            paintRule = new Paint();

        paintRule.setStrokeWidth(1);

        paintRule.setTextSize(ruleTextSize);

        paintRule.setTextAlign(Paint.Align.CENTER);

        paintRule.setAntiAlias(true);
        // The step is the integer part of range divided by equal, and at least 1. Range 0..100
        // with equal 20 gives a step of 5 and 21 ticks.
        for (int i = smallValue; i <= bigValue; i += Math.max(1, (bigValue -smallValue) / equal)) {
            // Uses computRangeDesc, so each tick lines up with the thumb
            // position for that value.
            float x1 = computRangeDesc(i);
            // Ticks rise ruleLineHeight above the track, and labels sit on the tick tops, centred
            // by the paint alignment; a range of 0..30 with equal 20 steps by 1, giving 31 ticks.
            float y1 = lineY-ruleLineHeight;
            paintRule.setColor(ruleColor);
            canvas.drawLine(x1, lineY, x1, y1, paintRule );  //画刻度
            paintRule.setColor(ruleTextColor);
            canvas.drawText(String.valueOf(i)+ ruleUnit, x1, y1, paintRule);
        }
    }

    /**
     * SeekBar的监听器
     **/
    public interface onRangeListener {
        /**
         * Called on ACTION_UP or ACTION_CANCEL after a gesture that sent onStartTrackingTouch.
         */
        public void onStopTrackingTouch(DoubleSlideSeekBar seekBar);

        /**
         * Called when a touch grabs the playback thumb or taps the track.
         */
        public void onStartTrackingTouch(DoubleSlideSeekBar seekBar);

        /**
         * Reports both marker values and the playback value truncated to long, after thumb moves,
         * setProgress and setEnableLoop.
         */
        public void onRange(float smallRange, float bigRange, long videoRange);
    }

    public void setOnRangeListener(onRangeListener onRangeListener) {
        this.onRangeListener = onRangeListener;
    }
}
