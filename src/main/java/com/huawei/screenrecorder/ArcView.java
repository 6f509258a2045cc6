package com.huawei.screenrecorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The share arc drawn over the thumbnail and the guide preview: a band that hangs from the top
 * edge and grows with the upward drag progress.
 */
public class ArcView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF arcRect = new RectF();

    private float progress = 0.0f;

    private int baseHeight = 0;

    private float shareStartY = 0.0f;

    private float shareEndY = 0.0f;

    private float shareProgress = 0.0f;

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getColor(R.color.arc_view_color_normal));
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setArcColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setBaseHeight(int baseHeight) {
        this.baseHeight = baseHeight;
    }

    public void resetArc() {
        shareProgress = 0.0f;
        setProgress(0.0f);
    }

    /**
     * The share animation lowers the band from startY to endY.
     */
    public void updateShareProgress(float startY, float endY, float progress) {
        shareStartY = startY;
        shareEndY = endY;
        shareProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The band reaches 30% of the base height at full progress.
        float bottom = baseHeight * 0.3f * Math.min(progress, 1.0f);
        if (shareProgress > 0.0f) {
            bottom = shareStartY + (shareEndY - shareStartY) * shareProgress;
        }
        if (bottom <= 0.0f) {
            return;
        }
        arcRect.set(0.0f, -bottom, getWidth(), bottom);
        canvas.drawArc(arcRect, 0.0f, 180.0f, true, paint);
    }
}
