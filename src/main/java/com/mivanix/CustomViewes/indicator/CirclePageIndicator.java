/*
 * Draws one dot per ViewPager page, centred in the view, and fills the selected page's dot with a
 * second paint. setViewPager registers this view as the pager's page listener and reads its
 * current item. onPageSelected then updates currentPage and redraws, and onDraw reads the page
 * count from the pager's adapter on every pass.
 */
package com.mivanix.CustomViewes.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintPage.setColor(Color.parseColor("#80ffffff"));
        paintFill.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager view) {
        // Unhooks the previous pager so it no longer drives this view once a new pager is
        // attached.
        if (viewPager != null)
            viewPager.removeOnPageChangeListener(this);
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null)
            return;
        int count = viewPager.getAdapter().getCount();
        if (count == 0)
            return;
        // All sizes come from the height: the radius is a quarter of it and dot centres sit three
        // radii apart. For example, height 40, width 200 and three pages give radius 10, step 30
        // and left (200 - 60) / 2 = 70, so the centres are at 70, 100 and 130.
        float radius = getHeight() / 4f;
        float step = radius * 3;
        float left = (getWidth() - step * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++)
            canvas.drawCircle(left + i * step, cy, radius, i == currentPage ? paintFill : paintPage);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
