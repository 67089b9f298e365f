package com.mivanix.CustomViewes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

// A button drawn as a rounded bar with a text; a click turns it into a spinning circle until
// doResult() shows a check mark (or a cross), after which the OnResultEndListener is called.
public class SubmitButton extends View {
    public interface OnResultEndListener {
        void onResultEnd();
    }

    private static final int STATE_NONE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_RESULT = 2;
    private static final long RESULT_SHOW_MS = 1000;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path path = new Path();

    private String text = "";
    private int baseColor = Color.parseColor("#1aac1a");
    private int strokeColor = Color.parseColor("#1aac1a");
    private int checkColor = Color.WHITE;
    private Paint.Style style = Paint.Style.FILL;
    private int state = STATE_NONE;
    private boolean succeed;
    private float angle;
    private OnResultEndListener onResultEndListener;

    private final Runnable resultEnd = () -> {
        if (onResultEndListener != null)
            onResultEndListener.onResultEnd();
    };

    public SubmitButton(Context context) {
        this(context, null);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubmitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence t = a.getText(0);
        a.recycle();
        if (t != null)
            text = t.toString();
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(15 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        bgPaint.setStrokeWidth(2 * density);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(3 * density);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
        setClickable(true);
    }

    public void setFontColors(Typeface typeface, int textColor, int baseColor, int strokeColor, int checkColor, Paint.Style style) {
        textPaint.setTypeface(typeface);
        textPaint.setColor(textColor);
        this.baseColor = baseColor;
        this.strokeColor = strokeColor;
        this.checkColor = checkColor;
        this.style = style;
        invalidate();
    }

    public void setText(CharSequence text) {
        this.text = text == null ? "" : text.toString();
        requestLayout();
        invalidate();
    }

    @Override
    public boolean performClick() {
        if (state != STATE_NONE)
            return false;
        state = STATE_LOADING;
        invalidate();
        return super.performClick();
    }

    public void doResult(boolean isSucceed) {
        succeed = isSucceed;
        state = STATE_RESULT;
        invalidate();
        removeCallbacks(resultEnd);
        postDelayed(resultEnd, RESULT_SHOW_MS);
    }

    public boolean isSucceed() {
        return succeed;
    }

    public void reset() {
        removeCallbacks(resultEnd);
        state = STATE_NONE;
        invalidate();
    }

    public void setOnResultEndListener(OnResultEndListener listener) {
        onResultEndListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = (int) (textPaint.measureText(text) + 48 * density) + getPaddingLeft() + getPaddingRight();
        int h = (int) (48 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float half = bgPaint.getStrokeWidth() / 2;
        bgPaint.setStyle(style);
        bgPaint.setColor(style == Paint.Style.STROKE ? strokeColor : baseColor);
        if (state == STATE_NONE) {
            rect.set(half, half, w - half, h - half);
            canvas.drawRoundRect(rect, h / 2, h / 2, bgPaint);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(text, w / 2, h / 2 - (fm.ascent + fm.descent) / 2, textPaint);
            return;
        }
        float r = h / 2 - half;
        float cx = w / 2, cy = h / 2;
        if (state == STATE_LOADING) {
            bgPaint.setStyle(Paint.Style.STROKE);
            bgPaint.setColor(strokeColor);
            rect.set(cx - r, cy - r, cx + r, cy + r);
            canvas.drawArc(rect, angle, 270, false, bgPaint);
            angle = (angle + 8) % 360;
            postInvalidateOnAnimation();
            return;
        }
        canvas.drawCircle(cx, cy, r, bgPaint);
        markPaint.setColor(checkColor);
        float m = r / 2;
        path.reset();
        if (succeed) {
            path.moveTo(cx - m, cy);
            path.lineTo(cx - m / 4, cy + m * 3 / 4);
            path.lineTo(cx + m, cy - m / 2);
        } else {
            path.moveTo(cx - m, cy - m);
            path.lineTo(cx + m, cy + m);
            path.moveTo(cx + m, cy - m);
            path.lineTo(cx - m, cy + m);
        }
        canvas.drawPath(path, markPaint);
    }
}
