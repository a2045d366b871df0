/*
 * Draws a round 12-hour dial with two draggable handles, a start and an end, and shows the span
 * between them in the middle as hours and minutes. Each handle's progress counts minutes within a
 * half day (0 to max_progress, 720 by default). Separate AM/PM flags, flipped when a drag carries
 * a handle across 12, extend that to a full day. A touch is turned into a clockwise angle from the
 * top, snapped up to the next 2.5° (five minutes), then into progress and pixel coordinates before
 * a redraw. onDraw reads those same fields to paint the ring, the highlighted arc, the handles,
 * the ticks and the duration text; onMeasure sets the spacing statics and recomputes handle
 * positions from the measured width.
 */
package com.calvonex.sens8.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.calvonex.sens8.R;
import com.calvonex.sens8.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Assumes a square drawing area: handle centers use half the measured width for both x and y, and
 * the dial is drawn after translating to (width/2, width/2).
 */
public class Ring_Slide2 extends View {
    /**
     * Degrees per radian; multiplies Math.acos results in onTouchEvent.
     */
    private static final double RADIAN = 180 / Math.PI;
    //第一个滑标的默认孤度
    private static final int CURRENT_STRART_PROGREESS = 540;
    //第二个滑标的默认孤度
    private static final int CURRENT_END_PROGREESS = 360;
    //总进度孤度
    private static final int MAX_PROGREESS = 720;
    //设置圆弧孤度 起始位置 与每个数字的位置 相距的距离
    private static int NUM_DISTANCE = 30;
    /**
     * Pixel centers of the start handle (X, Y) and end handle (X2, Y2), set by
     * MakeCurPosition/MakeCurPosition2 and read by onDraw and the hit tests.
     */
    private float mWheelCurX, mWheelCurY, mWheelCurX2, mWheelCurY2;
    /**
     * 两个滑动到的位置，第一个滑动到10，则当前进度为10
     */
    private int cur_progress, cur_progress2, max_progress;
    /**
     * Number of 2.5° steps get5MinutesInternal tries; 287 × 2.5 = 717.5°, more than one full turn.
     */
    public static final int fiveInternalNums = 288;
    /**
     * Snap step in degrees: with 720 units over 360°, 2.5° equals 5 progress units, that is five
     * minutes.
     */
    public static final double fiveMinutesAngle = 2.5;

    public boolean isEnableTouch() {
        return enableTouch;
    }

    /**
     * Recolors every accent paint to able_color or disable_color and redraws; the sweep shader
     * becomes a gradient with two equal stops, so the selected arc is one solid color. onDraw also
     * picks the handle icons from this flag, and onTouchEvent consumes all events while it is
     * false.
     */
    public void setEnableTouch(boolean enableTouch) {
        this.enableTouch = enableTouch;
        if (enableTouch) {
            select_Paint.setShader(new SweepGradient(0, 0, new int[]{able_color, able_color}, null));
            dot1.setColor(able_color);
            dot2.setColor(able_color);
            paintCircleText.setColor(able_color);
            mPaintBetweenType.setColor(able_color);
            mPaintBetweennum.setColor(able_color);
            bitmapColor = able_color;
        } else {
            select_Paint.setShader(new SweepGradient(0, 0, new int[]{disable_color, disable_color}, null));
            dot1.setColor(disable_color);
            dot2.setColor(disable_color);
            paintCircleText.setColor(disable_color);
            mPaintBetweenType.setColor(disable_color);
            mPaintBetweennum.setColor(disable_color);
            bitmapColor = disable_color;
        }
        invalidate();
    }

    private int disable_color;
    private boolean enableTouch = true;

    public boolean getStartIsAm() {
        return startIsAm;
    }

    /**
     * Only stores the flag with no redraw; the duration text and the 24-hour strings read it the
     * next time they run.
     */
    public void setStartIsAm(boolean startIsAm) {
        this.startIsAm = startIsAm;
    }

    public boolean getEndIsAm() {
        return endIsAm;
    }

    public void setEndIsAm(boolean endIsAm) {
        this.endIsAm = endIsAm;
    }

    /**
     * AM/PM half of each handle; CheckAPMChange flips them during drags and setInitTime sets them
     * from 24-hour input.
     */
    private boolean startIsAm = true;
    private boolean endIsAm = false;

    private Paint circle_Paint, select_Paint, dot1, dot2, mPaintHour, mPaintMinute, mPaintnum, mPaintBetweennum, mPaintBetweenType;
    private int bottom_color, circle_color, slide_color, able_color;

    /**
     * Handle angles in degrees, clockwise from 12 o'clock: 0 at the top, 90 at 3 o'clock, 180 at
     * the bottom.
     */
    private double cur_Angle, cur_Angle2;
    /**
     * Distance from the view center to the middle of the ring stroke, used to place the handles;
     * computed in initposition.
     */
    private float ring_Radius;
    private float ring_width;
    private OnSeekBarChangeListener changeListener;
    private OnSeekBarChangeListener changeListener2;
    private OnSeekBarChangeVerify changListenerVerify;
    /**
     * Set when a change listener was notified during the current gesture; the next ACTION_UP
     * clears it and fires changListenerVerify.
     */
    private boolean ischange = false;
    /**
     * Handle being moved: 2 or 1 as chosen on ACTION_DOWN, 0 before any grab. It is not reset on
     * release, so a later press outside both hit areas keeps the previous choice.
     */
    private int Moveflag = 0;
    /**
     * Last progress CheckAPMChange saw for each handle, starting at 200; only that method updates
     * them.
     */
    int oldstart = 200;
    int oldsend = 200;


    /**
     * Called on each touch event that moves handle 1 (changeListener) or handle 2
     * (changeListener2), with the new progress.
     */
    public interface OnSeekBarChangeListener {
        public void onChanged(Ring_Slide2 seekbar, int progress);
    }

    /**
     * Called on ACTION_UP after a gesture that notified a change listener.
     */
    public interface OnSeekBarChangeVerify {
        public void onVerify();
    }

    public Ring_Slide2(Context context) {
        this(context, null);
    }

    public Ring_Slide2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: initAttrs sets ring_width and the colors that initPaints reads, and
     * initPadding equalizes the padding before initposition uses it.
     */
    public Ring_Slide2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttrs(attrs, defStyle);
        initPadding();
        initPaints();
    }

    /**
     * Half of this is subtracted from the radius when placing the tick marks.
     */
    private static float defaultbuttonSize = 20f;// button的外层空白 与 按钮大小的一半相等
    private static int ClokeTextSize = 40;// 表盘刻度数字大小
    /**
     * MARK_GAP and NUM_DISTANCE are overwritten in onMeasure from the display width; being static,
     * every instance shares the latest values.
     */
    private static int MARK_GAP = 14;// 刻度距离外层大小
    private static int defaultbuttoninnerCircleSize = 130;//内层小按钮大小
    /**
     * Half-side of the square hit area around each handle: a touch with dx 100 and dy 90 grabs it,
     * while dx 130 does not.
     */
    private static int defaultMoveSize = 120;//移动灵敏边界
    /**
     * Duration text sizes in dp, multiplied by density in initPaints; ClokeTextSize is used as raw
     * pixels.
     */
    private static int betweenTextSize = 25;
    private static int betweenTextSizeType = 15;
    private int bitmapColor;//滑标颜色

    float startX, startY;
    WindowManager wm;

    /**
     * Field initializers run after the View super constructor, so getResources() is available
     * here.
     */
    private float density = getResources().getDisplayMetrics().density;
    private List<Integer> list = new ArrayList<>();

    /**
     * Reads the styleable attributes, falling back to the class defaults; progress values are
     * clamped only from above, to max_progress.
     */
    private void initAttrs(AttributeSet attrs, int defStyle) {

        /**获取自定义属性*/
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.Ring_Slide2, defStyle, 0);
        max_progress = a.getInt(R.styleable.Ring_Slide2_max_progress, MAX_PROGREESS);
        /**设置初始进度*/
        cur_progress = a.getInt(R.styleable.Ring_Slide2_cur_progress, CURRENT_STRART_PROGREESS);
        // The default start of 540 and end of 360 read as 9:00 and 6:00; with startIsAm true and
        // endIsAm false, the initial range is 9:00 AM to 6:00 PM.
        cur_progress2 = a.getInt(R.styleable.Ring_Slide2_cur_progress2, CURRENT_END_PROGREESS);
        //对获取的进度做出处理，防止设置的进度大于最大进度值
        if (cur_progress > max_progress) {
            cur_progress = max_progress;
        }

        if (cur_progress2 > max_progress) {
            cur_progress2 = max_progress;
        }

        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        // Default ring width from the screen width in integer math: for 1080 px, 1080*2/3 = 720,
        // *3 = 2160, /15 = 144 px.
        main_width = wm.getDefaultDisplay().getWidth() * 2 / 3 * 3 / 15;
        ring_width =
                a.getDimension(R.styleable.Ring_Slide2_ring_width, main_width);

        //自定义属性
        bottom_color = a.getColor(R.styleable.Ring_Slide2_bottom_color,
                getColor(R.color.colorgray));

        circle_color = a.getColor(R.styleable.Ring_Slide2_circle_color,
                getColor(R.color.colorBtn));
        slide_color = a.getColor(R.styleable.Ring_Slide2_slide_color,
                getColor(R.color.colorBtn));
        able_color = a.getColor(R.styleable.Ring_Slide2_able_color,
                Color.parseColor("#489BFF"));
        disable_color = a.getColor(R.styleable.Ring_Slide2_disable_color,
                Color.parseColor("#a8b4c3"));
        a.recycle(); //使用后要对TypedArray进行回收
    }

    /**
     * Sets every side to the largest of the six padding values so the ring is inset equally; start
     * and end padding are read only on API 17 and above.
     */
    private void initPadding() {
        //设置四边padding值
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();

        int start = 0;
        int end = 0;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            start = getPaddingStart();
            end = getPaddingEnd();
        }
        //取最大的padding值
        left = Math.max(left, Math.max(top, Math.max(right,
                Math.max(bottom, Math.max(start, end)))));
        top = left;
        right = left;
        bottom = left;
        //重新设置padding值
        setPadding(left, top, right, bottom);
    }


    private int main_width;

    /**
     * circle_Paint draws the full background ring and select_Paint the highlighted arc, both
     * stroked at ring_width, so handles of diameter ring_width sit on the band.
     */
    private void initPaints() {
        circle_Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circle_Paint.setAntiAlias(true);
        circle_Paint.setColor(bottom_color);
        circle_Paint.setStyle(Paint.Style.STROKE);
        circle_Paint.setStrokeWidth(ring_width);


        select_Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gradient is centered at the origin; onDraw moves it to the ring center through a
        // local matrix on every frame.
        select_Paint.setShader(new SweepGradient(0, 0, arrColorCircle, null));
        select_Paint.setAntiAlias(true);
        select_Paint.setStyle(Paint.Style.STROKE);
        select_Paint.setStrokeWidth(ring_width);

        dot1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        dot1.setColor(circle_color);
        dot1.setAntiAlias(true);
        dot1.setStyle(Paint.Style.FILL);

        dot2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        dot2.setColor(slide_color);
        dot2.setAntiAlias(true);
        dot2.setStyle(Paint.Style.FILL);

        mPaintHour = new Paint();
        mPaintHour.setStrokeWidth(8);// 刻度线宽
        mPaintHour.setColor(Color.BLACK);// 刻度颜色
        mPaintHour.setAntiAlias(true);
        mPaintMinute = new Paint();
        mPaintMinute.setStrokeWidth(4);// 刻度线宽
        mPaintMinute.setColor(Color.BLACK);// 刻度颜色
        mPaintMinute.setAntiAlias(true);


        mPaintnum = new Paint();
        mPaintnum.setTextSize(ClokeTextSize);
        mPaintnum.setStrokeWidth(1);// 数字画笔宽度
        mPaintnum.setColor(Color.BLACK);
        mPaintnum.setStyle(Paint.Style.FILL);
        mPaintnum.setAntiAlias(true);


        //时间数值
        mPaintBetweennum = new Paint();
        mPaintBetweennum.setTextSize(betweenTextSize * density);
        mPaintBetweennum.setStrokeWidth(2);// 数字画笔宽度
        mPaintBetweennum.setColor(getColor(R.color.schedule_colorblue));
        mPaintBetweennum.setStyle(Paint.Style.FILL);
        mPaintBetweennum.setAntiAlias(true);

        //时间类次
        mPaintBetweenType = new Paint();
        mPaintBetweenType.setTextSize(betweenTextSizeType * density);
        mPaintBetweenType.setStrokeWidth(2);// 数字画笔宽度
        mPaintBetweenType.setColor(getColor(R.color.schedule_colorblue));
        mPaintBetweenType.setStyle(Paint.Style.FILL);
        mPaintBetweenType.setAntiAlias(true);

        // paintCircleText is also the paint used for the handle bitmaps.
        paintCircleText = new Paint();
        paintCircleText.setColor(getColor(R.color.schedule_colorblue));
        paintCircleText.setTextSize(30);
    }


    private float getDimen(int paramInt) {
        return getResources().getDimension(paramInt);
    }

    private Context context;

    /**
     * Context.getColor exists from API 23; earlier versions go through ContextCompat.
     */
    @TargetApi(23)
    private int getColor(int paramInt) {
        int cur_color;
        if (android.os.Build.VERSION.SDK_INT >= 23)
            cur_color = getContext().getColor(paramInt);
        else {
            cur_color = ContextCompat
                    .getColor(getContext(), paramInt);
        }
        return cur_color;
    }

    /**
     * 该方法动态修改View的实际大小 如果不重写该方法 View的尺寸只与填写的padding值有关
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size stays what View.onMeasure chose; this pass derives main_width,
        // MARK_GAP and NUM_DISTANCE from the display and recomputes handle positions for that
        // size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        // 获取高度的尺寸
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // 获取高度的模式
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);

        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        int widthSize = wm.getDefaultDisplay().getWidth() * 4 / 5;
        // For a 1080 px display: main_width 144, MARK_GAP 144*4/8 = 72, NUM_DISTANCE 144*5/8 = 90.
        main_width = wm.getDefaultDisplay().getWidth() * 2 / 3 * 3 / 15;
        MARK_GAP = main_width * 4 / 8;
        NUM_DISTANCE = main_width * 5 / 8;
        DebugLog.i("NUM_DISTANCE" + NUM_DISTANCE);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        // Must follow setMeasuredDimension, because initposition reads getMeasuredWidth.
        initposition();
    }

    /**
     * Converts both progresses to angles, for example 540 of 720 → 270° (9 o'clock), then to pixel
     * centers. The value passed on is −cos(angle), the vertical unit offset from the center: −1 at
     * the top, +1 at the bottom. This matches what calculateCos returns for a touch.
     */
    private void initposition() {
        cur_Angle = (double) cur_progress / max_progress * 360;
        cur_Angle2 = (double) cur_progress2 / max_progress * 360;

        double curradindoble = -Math
                .cos(Math.toRadians(cur_Angle));// -cosx == cosy
        double curradindoble2 = -Math.cos(Math.toRadians(cur_Angle2));
        // Radius to the middle of the stroke: half of what remains of the width after the padding
        // and one ring_width.
        ring_Radius = Math.abs((getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - ring_width) / 2.0f);
        MakeCurPosition(curradindoble);
        MakeCurPosition2(curradindoble2);
        DebugLog.d("getMeasuredWidth() ---> " + getMeasuredWidth() + " ; ring_width ---> " + ring_width + " ; ring_Radius ---> " + ring_Radius);


    }

    private void MakeCurPosition(double curradindoble) {
        mWheelCurX = calcXLocationInWheel(cur_Angle, curradindoble);
        mWheelCurY = calcYLocationInWheel(curradindoble);
        DebugLog.d("mWheelCurX ---> " + mWheelCurX + " ; mWheelCurY ---> " + mWheelCurY + " ; cur_Angle ---> " + cur_Angle + " ; cos ---> " + curradindoble);
    }

    private void MakeCurPosition2(double curradindoble2) {
        mWheelCurX2 = calcXLocationInWheel(cur_Angle2, curradindoble2);
        mWheelCurY2 = calcYLocationInWheel(curradindoble2);

    }

    /**
     * 当前圆弧端点的X坐标
     */
    private float calcXLocationInWheel(double mPro, double doble) {
        // x = center ± sqrt(1 − c²)·r, which is |sin| times the radius. Angles below 180° lie on
        // the right half and the rest on the left; for example, 90° gives c = 0 and x = center +
        // r.
        if (mPro < 180.0f)
            return (float) (getMeasuredWidth() / 2 + Math.sqrt(1 - doble * doble) * ring_Radius);
        else
            return (float) (getMeasuredWidth() / 2 - Math.sqrt(1 - doble * doble) * ring_Radius);
    }

    /**
     * 当前圆弧端点Y坐标
     */
    private float calcYLocationInWheel(double doble) {
        // Screen y grows downward, so c = −1 puts the point r above the center (12 o'clock); half
        // the measured width also serves as the vertical center.
        return getMeasuredWidth() / 2 + ring_Radius * (float) (doble);
    }

    /**
     * rect and shaderMatrix are reused on every draw.
     */
    private RectF rect = new RectF();
    private Matrix shaderMatrix = new Matrix();
    private int bitmapid = R.color.menu_color_red;

    /**
     * Color stops of the sweep shader, from opaque to nearly transparent, until setEnableTouch
     * replaces it.
     */
    private final int[] arrColorCircle = {0xff489bff, 0x0e489bff};
    private final int[] notarrColorCircle = {0xff9b9b9b, 0x0e9b9b9b};

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Inset by half the stroke so the stroked circle and arc stay inside the padding.
        float my_left = getPaddingLeft() + ring_width/2f;
        float my_top = getPaddingTop() + ring_width/2f;
        float my_right = canvas.getWidth() - getPaddingRight() - ring_width/2f;
        float my_bottom = canvas.getHeight() - getPaddingBottom() - ring_width/2f;

        float baseLineX = (my_left + my_right) / 2;
        float baseLineY = (my_top + my_bottom) / 2;
        float mRadius =
                (canvas.getWidth() - getPaddingLeft() - getPaddingRight()) / 2 - ring_width / 2f;
        canvas.drawCircle(baseLineX, baseLineY, mRadius, circle_Paint);

        float begin = 0, sweepAngle = 0;
        DebugLog.e("draw select cur_Andle ---> " + cur_Angle + " ; cur_Andle2 ---> " + cur_Angle2);
        // When both angles are 0 or 360, begin and sweep stay 0 and no arc shows.
        if ((cur_Angle != 0 && cur_Angle != 360) || (cur_Angle2 != 0 && cur_Angle2 != 360)) {

            // Canvas arcs start at 3 o'clock, so 90 is subtracted from the top-based angles; each
            // branch sweeps clockwise from handle 1 to handle 2. For example, 270° and 90° give
            // begin −180 and sweep 90 + 90 = 180, passing over the top.
            if (cur_Angle > 180 && cur_Angle > cur_Angle2) {
                begin = (float) (-Math.abs(cur_Angle - 360) - 90);
                sweepAngle = (float) Math.abs(Math.abs(cur_Angle - 360) + cur_Angle2);
            } else if (cur_Angle > cur_Angle2) {
                // Handle 1 on the right half and ahead of handle 2: the arc wraps past 12, so 150°
                // and 30° give begin 60 and sweep 240.
                begin = (float) cur_Angle - 90;
                sweepAngle = (float) (360 - (cur_Angle - cur_Angle2));
            } else {
                // Handle 2 at or after handle 1: a direct sweep, so 30° and 150° give begin −60
                // and sweep 120; equal angles give 0.
                begin = (float) cur_Angle - 90;
                sweepAngle = (float) Math.abs(cur_Angle - cur_Angle2);
            }
        }
        rect.set(my_left, my_top, my_right, my_bottom);
        DebugLog.d("begin ---> " + begin);
        // Moves the gradient center from (0,0) to the ring center so the color sweep follows the
        // ring.
        shaderMatrix.setTranslate(baseLineX, baseLineY);
        select_Paint.getShader().setLocalMatrix(shaderMatrix);
        canvas.drawArc(rect, begin, sweepAngle, false, select_Paint);

        // 绘制按钮点1
        canvas.drawCircle(mWheelCurX, mWheelCurY,
                ring_width / 2f, dot1);
        // Each handle is a filled dot with an icon drawn over it; the icons switch with
        // enableTouch.
        int resStart = enableTouch ? R.mipmap.schedule_ring_starttime_able : R.mipmap.schedule_ring_starttime_disable;
        int resEnd = enableTouch ? R.mipmap.schedule_ring_endtime_able : R.mipmap.schedule_ring_endtime_disable;
        drawVerticalBitmap(canvas, mWheelCurX, mWheelCurY, resStart, ring_width / 2f, bitmapColor);
        // 绘制按钮点2
        canvas.drawCircle(mWheelCurX2, mWheelCurY2,
                ring_width / 2f, dot2);
        drawVerticalBitmap(canvas, mWheelCurX2, mWheelCurY2, resEnd, ring_width / 2f, bitmapColor);

        // Every return of getCurrentBetween has the form hours:minutes, so the split yields
        // exactly two parts.
        String currentBetween = getCurrentBetween();
        String[] strings = currentBetween.split(":");
        // 画两个点中间的文字
        drawVerticalTextNUMber(canvas, baseLineX, baseLineY, strings[0], strings[1]);
        drawVerticalTextNUMberType(canvas, baseLineX, baseLineY, "       HR        MIN");
        // From here the origin is the view center; the tick loop and drawNum both leave the canvas
        // in this state.
        canvas.translate(getWidth() / 2, getWidth() / 2);// 将位置移动画纸的坐标点
        /**
         * 画刻度
         * */
        for (int i = 0; i < 360; i = i + 6) {// 循环360度
            // 60 steps of 6°: a 25 px tick every 30° for the hours and 14 px ticks between them,
            // all ending at mRadius − 10 − MARK_GAP along the rotated x-axis.
            if ((i % 30) == 0) {// 每30度画一条长线
                canvas.drawLine(mRadius - defaultbuttonSize / 2 - MARK_GAP - 25, 0, mRadius - defaultbuttonSize / 2 - MARK_GAP, 0, mPaintHour);// 长线
            } else if ((i % 6) == 0) {// 每6度画一条短线
                canvas.drawLine(mRadius - defaultbuttonSize / 2 - MARK_GAP - 5 - 9, 0, mRadius - defaultbuttonSize / 2 - MARK_GAP, 0, mPaintMinute);// 短线
            }
            // After 60 turns of 6° the canvas is back to its starting rotation.
            canvas.rotate(6);// 顺时针旋转6度

        }
        /**
         * 画数据
         * */
        for (int i = 0; i < 12; i++) {// 循环12次
            // Hour labels every 30° clockwise from the top, with 12 at position 0.
            if (i == 0)
                drawNum(canvas, i * 30, "12", mPaintnum);
            else
                drawNum(canvas, i * 30, "" + (i), mPaintnum);
        }

    }

    /**
     * 获取两个点之间的时长
     */
    private String getCurrentBetween() {
        // Equal progress means a span of 0 hours when both halves match and 12 hours otherwise.
        if (cur_progress == cur_progress2) {
            if (startIsAm == endIsAm) {
                return "00:00";
            } else {
                return "12:00";
            }
        } else if (startIsAm) {
            if (endIsAm) {
                //前大后小的情况
                if (cur_progress > cur_progress2) {
                    // Same half, start later than end: the span runs through the other half into
                    // the next day. For example, 600 (10:00) to 120 (2:00) gives 1440 − 480 = 960
                    // minutes, or "16:00".
                    int minute = 1440 - (cur_progress - cur_progress2);
                    int hour = minute / 60;
                    minute = minute % 60;
                    String startminute = String.valueOf(minute);
                    if (minute < 10) {
                        startminute = String.format("0%s", minute);
                    }
                    return String.format("%s:%s", hour, startminute);
                } else {
                    // Same half, end at or after start: a plain difference, so 60 to 180 gives
                    // "02:00".
                    int minute = (cur_progress2 - cur_progress);
                    int hour = minute / 60;
                    minute = minute % 60;
                    String startHour = String.valueOf(hour);
                    if (hour < 10) {
                        startHour = String.format("0%s", hour);
                    }
                    String startminute = String.valueOf(minute);
                    if (minute < 10) {
                        startminute = String.format("0%s", minute);
                    }
                    return String.format("%s:%s", startHour, startminute);
                }
            } else {
                // Start AM, end PM: the rest of the start's half plus the end, so 10:00 AM (600)
                // to 2:00 PM (120) gives 720 − 600 + 120 = 240, or "04:00".
                int minute = 720 - cur_progress + cur_progress2;
                int hour = minute / 60;
                minute = minute % 60;
                String startminute = String.valueOf(minute);
                if (minute < 10) {
                    startminute = String.format("0%s", minute);
                }
                if (hour >= 10) {
                    return String.format("%s:%s", hour, startminute);
                } else {
                    return String.format("0%s:%s", hour, startminute);
                }
            }
        } else if (endIsAm) {
            // Start PM, end AM uses the same formula, crossing midnight.
            int minute = 720 - cur_progress + cur_progress2;
            int hour = minute / 60;
            minute = minute % 60;
            String startminute = String.valueOf(minute);
            if (minute < 10) {
                startminute = String.format("0%s", minute);
            }
            if (hour >= 10) {
                return String.format("%s:%s", hour, startminute);
            } else {
                return String.format("0%s:%s", hour, startminute);
            }
        } else {
            //前大后小的情况
            if (cur_progress > cur_progress2) {
                // Mirrors the both-AM branch for two PM handles.
                int minute = 1440 - (cur_progress - cur_progress2);
                int hour = minute / 60;
                minute = minute % 60;
                String startminute = String.valueOf(minute);
                if (minute < 10) {
                    startminute = String.format("0%s", minute);
                }
                return String.format("%s:%s", hour, startminute);
            } else {
                int minute = (cur_progress2 - cur_progress);
                int hour = minute / 60;
                minute = minute % 60;
                String startHour = String.valueOf(hour);
                if (hour < 10) {
                    startHour = String.format("0%s", hour);
                }
                String startminute = String.valueOf(minute);
                if (minute < 10) {
                    startminute = String.format("0%s", minute);
                }
                return String.format("%s:%s", startHour, startminute);
            }
        }
    }

    /**
     * Centers str on (x, y): it shifts left by half the measured width and down by half of ascent
     * plus descent, since ascent is negative.
     */
    private void drawVerticalText(Canvas c, float x, float y, String str) {
        Paint textPaint = paintCircleText;
        float textLen = textPaint.measureText(str);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float centerX = x - textLen / 2f;
        float centerY = y - (fm.ascent + fm.descent) / 2f;
        c.drawText(str, centerX, centerY, textPaint);
    }

    private Paint paintCircleText;

    /**
     * Decodes res on every call and scales it into a square of half-side 0.88 × bitmapWidth
     * centered on (x, y); for ring_width 144 that is 63.36 px, a square of about 126 px.
     */
    private void drawVerticalBitmap(Canvas c, float x, float y, int res, float bitmapWidth, int stringId) {
        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), res);
        float bWidth = bitmapWidth * 0.88f;
        Rect src = new Rect((int) (x - bWidth), (int) (y - bWidth), (int) (x + bWidth), (int) (y + bWidth));
        RectF mshowRectF = new RectF(src);
        c.drawBitmap(mBitmap, null, src, paintCircleText);
    }

    /**
     * Returns a same-size ARGB_8888 bitmap holding only the source's alpha channel, drawn with a
     * default Paint, so the shape comes out in that paint's black.
     */
    public static Bitmap getAlphaBitmap(Bitmap src, int alpha) {
        int picw = src.getWidth();
        int pich = src.getHeight();
        Bitmap bmp = Bitmap.createBitmap(picw, pich, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        Paint paint = new Paint();
        canvas.drawBitmap(src.extractAlpha(), 0, 0, paint);
        return bmp;
    }

    /**
     * Parses both parts and pads single digits with two spaces instead of a zero, so "04" becomes
     * "  4". The whole line is centered on x and vertically on y; a non-numeric part throws
     * NumberFormatException.
     */
    private void drawVerticalTextNUMber(Canvas c, float x, float y, String hour, String minute) {
        Paint textPaint = mPaintBetweennum;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float centerY = y - (fm.ascent + fm.descent) / 2f;
        String mString;
        String hourString = hour;
        String minString = minute;
        int mhour = Integer.valueOf(hourString);
        int mminute = Integer.valueOf(minString);
        if (mhour < 10) {
            hourString = "  " + mhour;
        }
        if (mminute < 10) {
            minString = "  " + mminute;
        }

        mString = hourString + "   " + minString + "     ";
        float textLen = textPaint.measureText(mString);
        float centerXhour = x - textLen / 2f;

        c.drawText(mString, centerXhour, centerY, textPaint);
    }

    /**
     * Draws the unit labels 10 px below the vertical center, centered on x; the spaces inside the
     * label set the gaps around HR and MIN.
     */
    private void drawVerticalTextNUMberType(Canvas c, float x, float y, String str) {
        Paint textPaint = mPaintBetweenType;
        float textLen = textPaint.measureText(str);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float centerX = x - textLen / 2f;
        float centerY = y - (fm.ascent + fm.descent) / 2f;
        c.drawText(str, centerX, centerY + 10, textPaint);
    }

    /**
     * 绘制文字
     */
    private void drawNum(Canvas canvas, int rotate, String num, Paint mPaintnum) {
        // Rotates toward the hour, moves NUM_DISTANCE − width/3 along y (upward when NUM_DISTANCE
        // is below width/3) and rotates back so the text stays upright. It then draws and applies
        // the inverse steps, returning the canvas to the center origin.
        Rect rect = new Rect();// 文字的矩形范围
        mPaintnum.getTextBounds(num, 0, num.length(), rect);// 获取文字的矩形范围
        // 让指定的图形在画布上旋转指定的角度
        canvas.rotate((float) rotate);
        canvas.translate(0, NUM_DISTANCE - getWidth() / 3);// 将位置移动画纸的坐标点
        canvas.rotate(-((float) rotate));
        // Offsets by half the text bounds so the label is centered on the point.
        canvas.drawText(num, -rect.width() / 2, rect.height() / 2, mPaintnum);
        canvas.rotate((float) rotate);
        canvas.translate(0, getWidth() / 3 - NUM_DISTANCE);// 将位置还原画纸的坐标点
        canvas.rotate(-((float) rotate));

    }

    public int getCur_progress() {
        return cur_progress;
    }

    /**
     * Only stores the value with no redraw; handle coordinates follow at the next initposition
     * call from onMeasure, initRadian or setInitTime.
     */
    public void setCur_progress(int cur_progress) {
        this.cur_progress = cur_progress;
    }

    public int getCur_progress2() {
        return cur_progress2;
    }

    public void setCur_progress2(int cur_progress2) {
        this.cur_progress2 = cur_progress2;
    }

    /**
     * touch事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view consumes every event without moving anything.
        if (!enableTouch) {
            return true;
        }
        // Verification fires before this event's own position is applied.
        if (event.getAction() == MotionEvent.ACTION_UP && ischange) {
            ischange = false;
            if (changListenerVerify != null) {
                changListenerVerify.onVerify();
            }
        }
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float mx = x;
            float my = y;
            startX = x;
            startY = y;
            // Handle 2 is tested first, so when a touch lies in both hit areas, handle 2 is
            // grabbed.
            if (isMovedot2(mx, my)) {
                Moveflag = 2;
                DebugLog.d("remove 2");
            } else if (isMovedot1(mx, my)) {
                Moveflag = 1;
                DebugLog.d("remove 1");
            }
        }
        // Besides MOVE, a DOWN or UP inside either hit area also updates the grabbed handle.
        if (event.getAction() == MotionEvent.ACTION_MOVE || isMovedot1(x, y)
                || isMovedot2(x, y)) {

            // calculateCos gives dy divided by the distance; at the exact center that is 0/0, or
            // NaN, which get5MinutesInternal turns into 0°.
            double cos = calculateCos(x, y);
            double angle = 0;

            /*
             * 对cos求反余弦得到弧度，再乘以RADIAN(180/pi)转换为角度；
             * 触摸点在圆心左侧时为180度加该角度，右侧时为180度减该角度
             */
            if (x < getWidth() / 2) {
                // The top gives cos −1, acos 180° and angle 0; the right middle gives 90°, the
                // bottom 180° and the left middle 270°.
                angle = 180 + Math.acos(cos) * RADIAN;
            } else {
                angle = 180 - Math.acos(cos) * RADIAN;
            }
            DebugLog.d("befor angle ---> " + angle + "; x ---> " + x + " ; y ---> " + y + " ; cos ---> " + cos);
            // Rounds up to the next multiple of 2.5° strictly above the angle, so 91.3° and 90°
            // both become 92.5°.
            angle = get5MinutesInternal(angle);
            DebugLog.d("after angle ---> " + angle + "; x ---> " + x + " ; y ---> " + y + " ; cos ---> " + cos);

            if (Moveflag == 1) {
                cur_Angle = angle;
                // 92.5° becomes 720 × 92.5 / 360 = 185 minutes (3:05); a full 360° yields 720,
                // which wraps to 0.
                cur_progress = getSelectedValue(cur_Angle);
                if (cur_progress == 720) {
                    cur_progress = 0;
                }
                // Uses the touch's unsnapped cos together with the snapped angle, so the dot's
                // height follows the finger while the progress is snapped.
                MakeCurPosition(cos);
                // Runs after cur_progress is updated, comparing it with the previous value to
                // detect a pass over 12.
                CheckAPMChange(Moveflag, oldstart, cur_progress);
                if (changeListener != null) {
                    ischange = true;
                    changeListener.onChanged(this, cur_progress);
                }
            } else if (Moveflag == 2) {
                cur_Angle2 = angle;
                /** 0——720是1——12 */
                cur_progress2 = getSelectedValue(cur_Angle2);
                if (cur_progress2 == 720) {
                    cur_progress2 = 0;
                }
                MakeCurPosition2(cos);
                CheckAPMChange(Moveflag, oldsend, cur_progress2);
                if (changeListener2 != null) {
                    ischange = true;
                    changeListener2.onChanged(this, cur_progress2);
                }
            }

            // 重新绘制
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }


    /**
     * 滑标跨过12点时AM/PM取反
     */
    private void CheckAPMChange(int Moveflag, int old, int cur_progress2Temp) {
        // A jump from above 650 to below 50 (clockwise past 12, for example 715 → 0) or from below
        // 50 to above 650 (backwards) flips that handle's half.
        if (Moveflag == 1) {
            if (old > 650 && cur_progress2Temp < 50) {
                startIsAm = !startIsAm;
            } else if (old < 50 && cur_progress2Temp > 650) {
                startIsAm = !startIsAm;
            }
            // Saved for the next comparison.
            oldstart = cur_progress2Temp;
        } else {
            if (old > 650 && cur_progress2Temp < 50) {
                endIsAm = !endIsAm;
            } else if (old < 50 && cur_progress2Temp > 650) {
                endIsAm = !endIsAm;
            }
            oldsend = cur_progress2Temp;
        }
    }

    /**
     * 判断触摸点是否在第一个滑标附近
     */
    private boolean isMovedot1(float mx, float my) {
        // 触摸点与滑标在x、y方向上的距离
        float dx = Math.abs(mWheelCurX - mx);
        float dy = Math.abs(mWheelCurY - my);

        // A square test, not a circle: both distances must be under 120 px.
        if (dx < defaultMoveSize && dy < defaultMoveSize) {// 如果距离以内确定为一个圆内。
            // 表示 当前 属于移动端点的move事件
            return true;
        }
        return false;
    }

    private boolean isMovedot2(float mx, float my) {

        // 触摸点与滑标在x、y方向上的距离
        float dx = Math.abs(mWheelCurX2 - mx);
        float dy = Math.abs(mWheelCurY2 - my);

        if (dx < defaultMoveSize && dy < defaultMoveSize) {// 如果距离以内确定为一个圆内。
            // 表示 当前 属于移动端点的move事件
            return true;
        }
        return false;
    }

    /**
     * Returns the vertical part of the unit vector from the view center to the touch: −1 straight
     * above, 1 straight below, 0 level with the center. The center is taken as the integer halves
     * of getWidth() and getHeight().
     */
    private float calculateCos(float x, float y) {

        // x,y 表示触摸到的屏幕点，求触摸点相对圆心的纵向余弦值

        float dx = x - getWidth() / 2;// getWidth()/2表示圆心x坐标
        float dy = y - getHeight() / 2;// getHeight()/2表示圆心y坐标

        float c = (float) Math.sqrt(dx * dx + dy * dy);// c圆心到触摸点的距离

        float cos = dy / c;
        return cos;
    }

    /**
     * 根据角度计算进度
     */
    private int getSelectedValue(double angle) {
        // Scales degrees to progress and rounds to the nearest unit, so 0–360° maps onto
        // 0–max_progress.
        double value = (float) max_progress * ((float) angle / (float) 360);
        return Math.round((float) value);
    }

    /**
     * 滑动回调
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.changeListener = listener;
    }

    public void setOnSeekBarChangeListener2(OnSeekBarChangeListener listener) {
        this.changeListener2 = listener;
    }

    public void setChangListenerVerify(OnSeekBarChangeVerify listener) {
        this.changListenerVerify = listener;
    }

    /**
     * 设置两个进度
     *
     * @param progress  第一个进度
     * @param progress2 第二个进度
     */
    public void initRadian(int progress, int progress2) {
        // Values are not clamped. onMeasure recomputes positions too, so a call made before layout
        // is corrected at the next measure.
        this.cur_progress = progress;
        this.cur_progress2 = progress2;
        initposition();
        //重新绘制
        invalidate();
    }

    /**
     * 12-hour text of handle 1 without AM/PM: 60 units per hour, with hour 0 shown as 12, so 5
     * gives "12:05" and 545 gives "09:05".
     */
    public String getStartTimeString() {
        int hour = cur_progress / 60;
        int minute = cur_progress % 60;
        String startHour = String.valueOf(hour);
        String startminute = String.valueOf(minute);
        if (hour < 10) {
            startHour = String.format("0%s", hour);
        }
        if (minute < 10) {
            startminute = String.format("0%s", minute);
        }
        if ("00".equals(startHour)) {
            startHour = "12";
        }
        return String.format("%s:%s", startHour, startminute);
    }

    /**
     * Adds 12 to the hour for PM, so 600 in PM gives "22:00"; midnight in AM stays "00:mm".
     */
    public String getStartTimein24String() {
        int hour = cur_progress / 60;
        int minute = cur_progress % 60;
        if (!startIsAm) {
            hour += 12;
        }
        String startHour = String.valueOf(hour);
        String startminute = String.valueOf(minute);
        if (hour < 10) {
            startHour = String.format("0%s", hour);
        }
        if (minute < 10) {
            startminute = String.format("0%s", minute);
        }

        return String.format("%s:%s", startHour, startminute);
    }

    /**
     * Adds the duration to the 24-hour start and lets the hour pass 24 for a next-day end: a 10:00
     * PM start (600) and 2:00 AM end (120) give "22:00" + "04:00" = "26:00". Minutes carry into
     * the hour at 60. A result more than 24 hours past the start hour loses 24, and exactly 24
     * loses it when the end minute is past the start minute.
     */
    public String getEndTimein48String() {
        String startString = getStartTimein24String();
        String endString = getCurrentBetween();
        String[] startTime = startString.split(":");
        String[] endTime = endString.split(":");
        int starthour = Integer.valueOf(startTime[0]);
        int endhour = Integer.valueOf(endTime[0]);
        int startMinute = Integer.valueOf(startTime[1]);
        int endMinute = Integer.valueOf(endTime[1]);
        int mTotalEndMinute = endMinute + startMinute;
        int mTotalEndHour = endhour + starthour;
        if (mTotalEndMinute >= 60) {
            mTotalEndHour += 1;
            mTotalEndMinute -= 60;
        }
        if (mTotalEndHour - starthour > 24) {
            mTotalEndHour = mTotalEndHour - 24;
        }
        if (mTotalEndHour - starthour == 24 && mTotalEndMinute > startMinute) {
            mTotalEndHour = mTotalEndHour - 24;
        }
        String startHour = String.valueOf(mTotalEndHour);
        String startminute = String.valueOf(mTotalEndMinute);
        if (mTotalEndHour < 10) {
            startHour = String.format("0%s", mTotalEndHour);
        }
        if (mTotalEndMinute < 10) {
            startminute = String.format("0%s", mTotalEndMinute);
        }

        return String.format("%s:%s", startHour, startminute);
    }

    /**
     * The same 12-hour formatting as getStartTimeString, for handle 2.
     */
    public String getEndTimeString() {
        int hour = cur_progress2 / 60;
        int minute = cur_progress2 % 60;
        String startHour = String.valueOf(hour);
        String startminute = String.valueOf(minute);
        if (hour < 10) {
            startHour = String.format("0%s", hour);
        }
        if (minute < 10) {
            startminute = String.format("0%s", minute);
        }
        if ("00".equals(startHour)) {
            startHour = "12";
        }
        return String.format("%s:%s", startHour, startminute);
    }

    /**
     * Takes "HH:mm" 24-hour strings: hours of 12 and above set PM and drop 12, so "13:30" gives PM
     * and progress 90. A string without ':' throws ArrayIndexOutOfBoundsException, and non-digits
     * throw NumberFormatException.
     */
    public void setInitTime(String startTime, String endTime) {
        String[] starttime = startTime.split(":");
        String[] endtime = endTime.split(":");
        int starthour = Integer.valueOf(starttime[0]);
        int startMinute = Integer.valueOf(starttime[1]);
        int endhour = Integer.valueOf(endtime[0]);
        int endMinute = Integer.valueOf(endtime[1]);
        if (starthour >= 12) {
            startIsAm = false;
            starthour -= 12;
        } else {
            startIsAm = true;
        }
        if (endhour >= 12) {
            endIsAm = false;
            endhour -= 12;
        } else {
            endIsAm = true;
        }
        int endProgress = endhour * 60
                + endMinute;
        int startProgress = starthour * 60
                + startMinute;
        cur_progress = startProgress;
        cur_progress2 = endProgress;
        initposition();
        invalidate();
    }


    /**
     * A linear search for the first multiple of 2.5 above x. It returns 0 when none exists up to
     * 717.5, and also for NaN, since every comparison with NaN is false.
     */
    private double get5MinutesInternal(double x) {
        for (int i = 0; i < fiveInternalNums; i++) {
            if (fiveMinutesAngle * i > x) {
                return fiveMinutesAngle * i;
            }

        }
        return 0;
    }
}
