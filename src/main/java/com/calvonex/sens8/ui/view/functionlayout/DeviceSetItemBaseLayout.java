/*
 * Base row for a device settings list: a key label with an optional left image and second label, a
 * replaceable value area, an arrow, a check mark and optional top and bottom divider lines. The
 * XML constructor reads styled attributes into fields. Both constructors inflate the shared layout
 * and call RefreshLayout, which pushes every field into the views. Most Refresh* setters change
 * one field and redraw the whole row. Subclasses put their own view into the value area with
 * AddValueLayout and label it for accessibility from the key text. The left image can come from a
 * bitmap, optionally clipped to an ellipse, or from the image-loading listener this class
 * provides.
 */
package com.calvonex.sens8.ui.view.functionlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calvonex.sens8.R;
import com.calvonex.sens8.util.DebugLog;

public class DeviceSetItemBaseLayout extends RelativeLayout
{
    private TextView  keyTxt;
    private ImageView topImg;
    private ImageView bottomImg;
    private FrameLayout valueLayout;
    private ImageView arrowImg;
    private ImageView rightChooseImg;
    private TextView  key2Txt;
    private RelativeLayout rootView;

    private ImageLoadingListener keyImgLoadingListener;

    private String     keyStr   = "";
    private String     valueStr = "";
    private String     key2Str;
    private boolean    showRed  = false;
    /**
     * The default of 1 falls into the "no lines" case.
     */
    private int        showLine = 1;       //0：上下，2：上，3：下，其他：无线条
    private boolean    showArrow;
    /**
     * -1 means no image attribute was given.
     */
    private int        textDrawableRes = -1;
    private Drawable   keyLeftDrawable;    //key关键字文本左边显示的图片
    private float      textDrawablePadding;    //文本内容与左边图片的间距
    private float      customHeight;           //自定义控件高度
    /**
     * Kept after construction for getTypedArray. It stays null for rows created in code.
     */
    private TypedArray typedArray;   //属性集合
    /**
     * When true, images delivered by the loading listener are clipped round before display.
     */
    private boolean keyLeftDrawableIsRound = false;

    public TypedArray getTypedArray()
    {
        return typedArray;
    }

    //根据java代码new的对象调用此方法
    public DeviceSetItemBaseLayout(Context context)
    {
        super(context);
        initView(context);
    }

    //根据xml定义的控件调用此方法
    public DeviceSetItemBaseLayout(Context context, AttributeSet attrs)
    {
        // The indices are positions in the DeviceSetItemLayout styleable. Here they are read as
        // key text (4), value (8), red dot (7), line style (6), left image (3), second key (5),
        // arrow (0, default shown), image padding (2) and height (1).
        super(context, attrs);

        typedArray = context.obtainStyledAttributes(attrs, R.styleable.DeviceSetItemLayout);
        keyStr = typedArray.getString(4);
        valueStr = typedArray.getString(8);
        showRed = typedArray.getBoolean(7, false);
        showLine = typedArray.getInt(6, 1);
        textDrawableRes = typedArray.getResourceId(3, -1);
        // The image is decoded at its natural pixel size. Bounds are set by hand because
        // setCompoundDrawables draws only within a drawable's existing bounds.
        if (textDrawableRes != -1)
        {
            Bitmap drawable = BitmapFactory.decodeResource(getResources(), textDrawableRes);
            keyLeftDrawable = new BitmapDrawable(drawable);
            keyLeftDrawable.setBounds(0, 0, drawable.getWidth(), drawable.getHeight());
        }
        key2Str = typedArray.getString(5);
        // A missing second key becomes "", which RefreshLayout treats as hidden.
        if (TextUtils.isEmpty(key2Str))
        {
            key2Str = "";
        }
        showArrow = typedArray.getBoolean(0, true);
        textDrawablePadding = typedArray.getDimension(2, 0);
        customHeight = typedArray.getDimension(1, 0);
        keyLeftDrawableIsRound = false;
        initView(context);
    }

    private void initView(Context context)
    {
        // Inflating into this makes the layout's views children of the row, so the findViewById
        // calls below can find them.
        inflate(context, R.layout.device_set_item_base_layout, this);
        DebugLog.d("base layout width ---> " + getWidth());
        keyTxt = (TextView) findViewById(R.id.device_set_key_txt);
        topImg = (ImageView) findViewById(R.id.device_set_topimg);
        bottomImg = (ImageView) findViewById(R.id.device_set_bottomimg);
        valueLayout = (FrameLayout) findViewById(R.id.value_layout);
        arrowImg = (ImageView) findViewById(R.id.device_set_arrow_img);
        rightChooseImg = (ImageView) findViewById(R.id.right_select);
        key2Txt = (TextView) findViewById(R.id.device_set_key2_txt);
        rootView = (RelativeLayout) findViewById(R.id.root_view);

        RefreshLayout();
    }

    private void RefreshLayout()
    {
        keyTxt.setText(keyStr);
        // A null drawable leaves no image left of the key text.
        keyTxt.setCompoundDrawables(keyLeftDrawable, null, null, null);
        topImg.setVisibility((showLine == 0 || showLine == 2) ? View.VISIBLE : View.GONE);
        bottomImg.setVisibility((showLine == 0 || showLine == 3) ? View.VISIBLE : View.GONE);

        // A padding of 0 skips the call, so the layout's own padding stays.
        if (textDrawablePadding != 0)
        {
            keyTxt.setCompoundDrawablePadding((int) textDrawablePadding);
        }
        arrowImg.setVisibility(showArrow ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(key2Str))
        {
            key2Txt.setVisibility(View.GONE);
        }
        else
        {
            key2Txt.setVisibility(View.VISIBLE);
            key2Txt.setText(key2Str);
        }
        // Applied only when positive. getDimension returns pixels, so a 48dp attribute on a
        // density-2 screen gives a height of 96. If root_view has no layout params yet, new
        // full-width ones are created.
        if (customHeight > 0)
        {
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            if (params == null)
            {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) customHeight);
            }
            else
            {
                params.height = (int) customHeight;
            }
            rootView.setLayoutParams(params);
        }
        RefreshViewContent();
    }

    public boolean isKeyLeftDrawableIsRound() {
        return keyLeftDrawableIsRound;
    }

    public void setKeyLeftDrawableIsRound(boolean keyLeftDrawableIsRound) {
        this.keyLeftDrawableIsRound = keyLeftDrawableIsRound;
    }

    /**
     * 修改左侧Key文本内容
     *
     * @param keyStr
     */
    public void RefreshLayoutKey(String keyStr)
    {
        this.keyStr = keyStr;
        RefreshLayout();
    }

    /**
     * 只修改左侧Key文本内容，而不重绘整个布局
     *
     * @param keyStr
     */
    public void RefreshLayoutKey(CharSequence keyStr)
    {
        // Unlike the String overload, this does not store keyStr. The next RefreshLayout, from any
        // other setter, puts the stored key text back, and the accessibility description is not
        // updated.
        keyTxt.setText(keyStr);
    }

    /**
     * 修改左侧Key2文本内容
     *
     * @param key2Str
     */
    public void RefreshLayoutKey2(String key2Str)
    {
        this.key2Str = key2Str;
        RefreshLayout();
    }

    /**
     * 修改左侧Key图片内容
     *
     * @param Img
     */
    public void RefreshLayoutKeyImg(Bitmap Img)
    {
        // A null bitmap is ignored. Each side is capped at 30dp on its own, so a large image is
        // squashed rather than scaled evenly. For example, at density 2 the cap is 60px, and a
        // 100x40 bitmap gets 60x40 bounds.
        if (Img != null)
        {
            keyLeftDrawable = new BitmapDrawable(Img);

            int w = Img.getWidth();
            int h = Img.getHeight();
            int maxWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
            int maxHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
            keyLeftDrawable.setBounds(0, 0, w > maxWidth ? maxWidth : w, h > maxHeight ? maxHeight : h);
            RefreshLayout();
        }
    }

    /**
     * Same sizing and refresh as RefreshLayoutKeyImg, but the bitmap is clipped by getRoundCorner
     * first.
     */
    public void RefreshLayoutRoundKeyImg(Bitmap drawable){
        if (drawable != null)
        {
            drawable = getRoundCorner(drawable);
            keyLeftDrawable = new BitmapDrawable(drawable);
            int w = drawable.getWidth();
            int h = drawable.getHeight();
            int maxWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
            int maxHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
            keyLeftDrawable.setBounds(0, 0, w > maxWidth ? maxWidth : w, h > maxHeight ? maxHeight : h);
            RefreshLayout();
        }
    }

    /**
     * Paints an opaque ellipse filling the bitmap, using radii of half the width and half the
     * height, then draws the bitmap with SRC_IN so only the pixels inside the ellipse remain. A
     * square input gives a circle. The paint colour matters only for its opacity. Integer halving
     * means a width of 41 gives a radius of 20.
     */
    private Bitmap getRoundCorner(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = bitmap.getWidth() / 2;
        final float roundPy = bitmap.getHeight() / 2;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);//填充透明颜色
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPy, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));//SRC_IN这个值代表交集部分，下面这个方法就是取交集部分绘出图像

        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 保存右侧文本值（不影响显示）
     *
     * @param valueStr
     */
    @Deprecated
    public void RefreshLayoutValue(String valueStr)
    {
        this.valueStr = valueStr;
        RefreshLayout();
    }

    public void AddValueLayout(View view)
    {
        // Any previous value view is removed, so the area holds exactly one child.
        valueLayout.removeAllViews();
        valueLayout.addView(view);
    }

    /**
     * 保存小红点显示状态（不影响显示）
     *
     * @param show
     */
    public void RefreshLayoutRedImg(boolean show)
    {
        showRed = show;
        RefreshLayout();
    }

    /**
     * 显示或隐藏右侧箭头
     *
     * @param show
     */
    public void RefreshRightArrowShow(boolean show)
    {
        showArrow = show;
        RefreshLayout();
    }

    /**
     * 修改线条显示样式
     *
     * @param showLine
     */
    public void RefreshLayoutLine(int showLine)
    {
        this.showLine = showLine;
        RefreshLayout();
    }

    /**
     * 获取一个专用于修改左侧图片的ImageLoadingListener对象
     *
     * @return
     */
    public ImageLoadingListener getKeyImgLoadingListener()
    {
        // Created once and reused. The default user icon shows while loading and on failure, and a
        // cancelled load leaves the current image.
        if (keyImgLoadingListener == null)
        {
            keyImgLoadingListener = new ImageLoadingListener()
            {
                @Override
                public void onLoadingStarted(String imageUri, View view)
                {
                    RefreshLayoutKeyImg(BitmapFactory.decodeResource(getResources(), R.mipmap.user_def_icon));
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                {
                    RefreshLayoutKeyImg(BitmapFactory.decodeResource(getResources(), R.mipmap.user_def_icon));

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                {
                    // Rounding is decided when loading completes, so setKeyLeftDrawableIsRound
                    // works if it is called any time before then.
                    if(keyLeftDrawableIsRound){
                        RefreshLayoutRoundKeyImg(loadedImage);
                    } else
                    RefreshLayoutKeyImg(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view)
                {

                }
            };
        }
        return keyImgLoadingListener;
    }

    /**
     * 设置Key Txt文字大小
     *
     * @param txtSize
     */
    public void SetKeyTextSize(int txtSize)
    {
        // The size is in dp, not sp, so it does not follow the system font scale.
        this.keyTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtSize);
    }

    /**
     * 修改key字体颜色
     *
     * @param colorStr
     */
    public void SetKeyTextColor(String colorStr)
    {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, for
        // example one without a leading "#" or known name.
        this.keyTxt.setTextColor(Color.parseColor(colorStr));
    }

    /**
     * 控制右侧对勾是否显示
     *
     * @param right
     */
    public void SetRightSelected(boolean right)
    {
        // INVISIBLE keeps the check mark's space, so the row does not shift when it toggles.
        rightChooseImg.setVisibility(right ? View.VISIBLE : View.INVISIBLE);
    }

    private void RefreshViewContent()
    {
        // The key gets its own text as its description, and the arrow gets "key-arrow".
        this.keyTxt.setContentDescription(keyTxt.getText());
        this.arrowImg.setContentDescription(String.format("%1$s-%2$s", keyTxt.getText(), "arrow"));
    }

    public void setKeyContent(String key_id)
    {
        // This description lasts only until the next RefreshLayout, which resets it to the key
        // text.
        this.keyTxt.setContentDescription(key_id);
    }

    public void setRootBgk(int color){
        // Takes a drawable or colour resource id, as setBackgroundResource does.
        rootView.setBackgroundResource(color);
    }

    public TextView getKeyTxt() {
        return keyTxt;
    }
}
