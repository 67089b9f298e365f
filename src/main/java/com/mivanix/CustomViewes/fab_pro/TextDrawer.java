/*
 * A Drawable that paints one string centred in its bounds using its own Paint. Each setter changes
 * the paint or the text, then calls invalidateSelf so the hosting view redraws.
 */
package com.mivanix.CustomViewes.fab_pro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

// a Drawable that draws one text glyph (e.g. a font-awesome icon) in its bounds
public class TextDrawer extends Drawable {
    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public TextDrawer(Context context) {
        // context is assigned before setTextSize runs, because the sp conversion reads its display
        // metrics.
        this.context = context;
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(20f);
    }

    public void setText(String text) {
        this.text = text;
        invalidateSelf();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidateSelf();
    }

    public void setTextSize(float sp) {
        // Converts sp to pixels with the display metrics; for example, 20 sp at a scaled density
        // of 2 gives 40 px.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // This baseline centres the glyph vertically: with an ascent of -30 and a descent of 8, (8
        // + -30) / 2 = -11, so the baseline sits 11 px below the centre.
        float y = b.exactCenterY() - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(text, b.exactCenterX(), y, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // The intrinsic width and height are both the pixel text size rounded up, so the drawable
        // reports a square.
        return (int) Math.ceil(paint.getTextSize());
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) Math.ceil(paint.getTextSize());
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
