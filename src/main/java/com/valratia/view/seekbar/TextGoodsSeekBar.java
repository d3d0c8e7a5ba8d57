/*
 * Extends the AppCompat seek bar with a floating indicator that shows a title string and follows
 * the thumb. The constructor reads styled attributes, optionally inflates custom content views and
 * builds one Indicator around them. onMeasure caches the bar width. Each onDraw, triggered by
 * touch or by setTitleText through invalidate, calls updateStayIndicator, which pushes the title
 * into the indicator and places it horizontally, clamped inside the bar. showStayIndicator hides
 * the indicator view and fades it back in after a delay.
 */
package com.valratia.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.dingapp.andriod.consumer.R;

public class TextGoodsSeekBar extends androidx.appcompat.widget.AppCompatSeekBar {
    private static final String TAG = "TextGoodsSeekBar";

    private String mTitleText = "当前价：¥496.50";
    private Rect rectSeek;
    private int mMeasuredWidth;
    private int mIndicatorColor = Color.parseColor("#FF4081");
    private Context mContext;
    private int mIndicatorTextSize;
    private Indicator mIndicator;
    private int mIndicatorTextColor = Color.parseColor("#FFFFFF");
    private int mIndicatorTextBac = R.drawable.border_indicator;
    private View mIndicatorContentView;

    private View mIndicatorTopContentView;
    private int mShowIndicatorType = IndicatorType.RECTANGLE;
    /**
     * 屏幕宽度, -1 表示尚未获取.
     */
    private float mScreenWidth = -1;

    public TextGoodsSeekBar(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public TextGoodsSeekBar(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    public TextGoodsSeekBar(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        // Attributes are read by index from the IndicatorSeekBar styleable, and each getter falls
        // back to the given default when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorSeekBar);

        mShowIndicatorType = a.getInt(7, IndicatorType.RECTANGLE);
        mIndicatorColor = a.getColor(1, Color.parseColor("#FFFF8A00"));
        mIndicatorTextSize = a.getDimensionPixelSize(5, 15);
        mIndicatorTextColor = a.getColor(4, Color.WHITE);
        mIndicatorTextBac = a.getResourceId(3, R.drawable.border_indicator);

        // A resource id of 0 means no custom layout, so the view stays null and the Indicator
        // receives null.
        int indicatorContentId = a.getResourceId(2, 0);
        if (indicatorContentId > 0) {
            mIndicatorContentView = View.inflate(mContext, indicatorContentId, null);
        }

        int indicatorTopContentId = a.getResourceId(6, 0);
        if (indicatorTopContentId > 0) {
            mIndicatorTopContentView = View.inflate(mContext, indicatorTopContentId, null);
        }
        // The TypedArray is recycled only after every attribute above has been read.
        a.recycle();
        // Fixed padding replaces any padding from XML: 100 pixels at the top and zero on the other
        // sides.
        setPadding(0, 100, 0, 0);
        // This must run last, once every indicator field above holds its final value.
        initIndicatorContentView();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d(TAG, "onDraw");
        // Repositioning on every draw keeps the indicator aligned with the thumb as progress
        // changes.
        updateStayIndicator();
    }

    public String getTitleText() {
        return mTitleText;
    }

    /**
     * invalidate schedules onDraw, and that is where the new text reaches the indicator.
     */
    public void setTitleText(String mTitleText) {
        this.mTitleText = mTitleText;

        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Requests a redraw so that onDraw repositions the indicator for the progress this touch
        // sets.
        invalidate();

        return super.onTouchEvent(event);
    }

    private void initIndicatorContentView() {
        Log.d(TAG, "initIndicatorContentView");
        // The null check means the Indicator is built only once. Afterwards mIndicatorContentView
        // refers to the Indicator's inner view, which the positioning and fade code act on.
        if (mIndicator == null) {
            mIndicator = new Indicator(mContext, this, mIndicatorColor,
                    mShowIndicatorType, mIndicatorTextSize,
                    mIndicatorTextColor, mIndicatorTextBac,
                    mIndicatorContentView,
                    mIndicatorTopContentView);
            mIndicatorContentView = mIndicator.getInsideContentView();
        }
    }

    /**
     * 拖动圆点中心的X坐标
     */
    private float getThumbCenterX() {
        // The arithmetic is integer: progress 30, width 600 and max 100 give 18000 / 100 = 180,
        // measured from the track's left. A max of 0 would divide by zero.
        rectSeek = getProgressDrawable().getBounds();
        return getProgress() * rectSeek.width() / getMax();
    }


    View getIndicatorContentView() {
        return mIndicatorContentView;
    }

    void showStayIndicator() {
        // 先隐藏, 延迟后以淡入动画显示.
        mIndicatorContentView.setVisibility(View.INVISIBLE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fades from 0.1 to full opacity over 180 ms. The position is updated before the
                // view becomes visible, so it appears at the current thumb.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1f);
                alphaAnimation.setDuration(180);
                mIndicatorContentView.setAnimation(alphaAnimation);
                updateStayIndicator();
                mIndicatorContentView.setVisibility(View.VISIBLE);
            }
        }, 300);
    }


    /**
     * 更新 indicator 位置
     */
    private void updateStayIndicator() {
        if (mIndicator == null)
            return;
        mIndicator.setProgressTextView(getTitleText());
        // Measuring with unspecified specs (0) yields the content's natural width, which must
        // exist before getMeasuredWidth is read.
        mIndicatorContentView.measure(0, 0);

        // indicator的宽度
        int indicatorContWidth = mIndicatorContentView.getMeasuredWidth();

        // 拖动小球中间x点的坐标
        float thumbCenterX = getThumbCenterX();

        // Cached after the first successful lookup. If no WindowManager is returned, it stays -1
        // and the lookup is retried on the next call.
        if (mScreenWidth == -1) {
            // 初始获取屏幕宽度
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int screenWidth = 0;
            if (m != null) {
                m.getDefaultDisplay().getMetrics(dm);
                screenWidth = dm.widthPixels;
                mScreenWidth = screenWidth;
            }
        }

        // With bar width 1000 and indicator width 200, a thumb at 950 gives left 800 and arrow
        // offset 950 - 800 - 100 = 50, so the box stays inside the bar and the arrow shifts toward
        // the thumb. Before the first measure, mMeasuredWidth is 0.
        if (thumbCenterX + indicatorContWidth / 2 > mMeasuredWidth) {  // 超出最右侧
            int left = mMeasuredWidth - indicatorContWidth;
            int offsetIndex = (int) (thumbCenterX - left - indicatorContWidth / 2);
            mIndicator.updateIndicatorLocation(left);
            mIndicator.updateArrowViewLocation(offsetIndex);
        } else if (thumbCenterX - indicatorContWidth / 2 < 0) { // 超出最左侧
            // A thumb at 40 with indicator width 200 gives offset -(100 - 40) = -60, moving the
            // arrow left of the box centre.
            int offsetIndex = -(int) (indicatorContWidth / 2 - thumbCenterX);
            int left = 0;
            mIndicator.updateIndicatorLocation(left);
            mIndicator.updateArrowViewLocation(offsetIndex);
        } else {    // 正常位置
            // Centres the box on the thumb with the arrow unshifted: thumb 500 and width 200 give
            // left 400.
            int left = (int) (getThumbCenterX() - indicatorContWidth / 2);
            int offsetIndex = 0;
            mIndicator.updateIndicatorLocation(left);
            mIndicator.updateArrowViewLocation(offsetIndex);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Cached for the right-edge clamp in updateStayIndicator.
        mMeasuredWidth = getMeasuredWidth();
    }
}
