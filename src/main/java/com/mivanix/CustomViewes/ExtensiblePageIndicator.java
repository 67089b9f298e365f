package com.mivanix.CustomViewes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

// page dots under a ViewPager; the current page's dot is stretched into a bar
public class ExtensiblePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int activeColor = Color.WHITE;
    private int inActiveColor = Color.GRAY;
    private ViewPager viewPager;
    private int current = 0;
    private float offset = 0f;

    public ExtensiblePageIndicator(Context context) {
        super(context);
    }

    public ExtensiblePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorActiveColor(int color) {
        activeColor = color;
        invalidate();
    }

    public void setIndicatorInActiveColor(int color) {
        inActiveColor = color;
        invalidate();
    }

    public void initViewPager(ViewPager pager) {
        if (viewPager != null)
            viewPager.removeOnPageChangeListener(this);
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        current = viewPager.getCurrentItem();
        offset = 0f;
        invalidate();
    }

    private int count() {
        if (viewPager == null || viewPager.getAdapter() == null)
            return 0;
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        if (count == 0)
            return;
        float dot = getHeight() * 0.6f;
        float gap = dot * 0.8f;
        float extra = dot * 1.5f;
        float total = count * dot + (count - 1) * gap + extra;
        float x = (getWidth() - total) / 2f;
        float top = (getHeight() - dot) / 2f;
        for (int i = 0; i < count; i++) {
            float w = dot;
            if (i == current)
                w += extra * (1f - offset);
            else if (i == current + 1)
                w += extra * offset;
            rect.set(x, top, x + w, top + dot);
            paint.setColor(i == current ? activeColor : inActiveColor);
            canvas.drawRoundRect(rect, dot / 2f, dot / 2f, paint);
            x += w + gap;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        current = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        offset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
