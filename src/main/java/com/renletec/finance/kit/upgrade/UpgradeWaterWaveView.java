/*
 * Draws a circular upgrade-progress gauge. It shows a water fill whose level follows progress/max
 * under a sine-shaped surface, an outline ring, faint outer rings, a large percentage and three
 * dashed leader lines to the right carrying status, total-size and current-size labels. onMeasure
 * derives the geometry (centre, inner radius, stroke width, sine scale) and seeds the rings
 * through ripple, and onDraw reads those fields. getWavePath builds the fill from sine points
 * inside the circle plus a closing arc whose angles come from calDegreeByPosition. While the view
 * is attached, a background thread advances xOffset and posts redraws; the three text setters
 * store text without requesting a redraw.
 */
package com.renletec.finance.kit.upgrade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class UpgradeWaterWaveView extends View {

    // 振幅比例
    private static final float WAVE_AMPLITUDE_RATIO = 0.05f;

    // 弧长与像素的ratio，用于控制波浪图的正弦函数延伸度
    private float RADIANS_PER_X;
    /**
     * CycleInterpolator(0.5f) maps t to sin(π·t), which rises from 0 at t=0 to 1 at t=0.5 and
     * falls back to 0 at t=1. ripple uses it to turn a ring's relative distance into an alpha.
     */
    private Interpolator interpolator = new CycleInterpolator(0.5f);
    /**
     * Scratch rect reused by every getTextBounds call in onDraw.
     */
    private Rect textBounds = new Rect();

    // 波浪图峰值与控件高低的百分比
    private float progress;
    // 进度的最大值
    private float max;

    // 波浪图的x轴坐标偏移
    private int xOffset;
    private int centerX;
    private int centerY;
    private int width;
    private int height;
    // 画笔粗细
    private int stroke_width;
    /**
     * Inner radius of the water circle; nearly every drawn size (text sizes, ring limit, label
     * offsets) scales from it.
     */
    private int valid_radius;
    private Path wavePath;
    private RectF circleRectF;
    private int offset;

    private Paint circlePaint;
    // 进度画笔
    private Paint progressPaint;

    private Paint textPaint;
    private Paint dashPaint;

    private String totalSizeText = "";
    private String statusText = "";
    private String currentSizeText = "";

    /**
     * mWidth, mRadius and mColor hold the first ring's values from ripple; Wave.reset copies them
     * back into a ring.
     */
    private float mWidth;
    private float mRadius;
    private final Paint mWavePaint;
    private final List<Wave> mWaves;
    private int mColor;
    /**
     * volatile so the refresh thread's loop sees the flag that the UI thread writes in
     * onDetachedFromWindow.
     */
    private volatile boolean detached = false;

    private void init() {
        progressPaint = new Paint();
        progressPaint.setColor(Color.parseColor("#77f7fbf6"));
        progressPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setAntiAlias(true);
        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setStrokeWidth(2f);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(Color.WHITE);
        // Intervals alternate drawn and gap lengths (1 on, 2 off, 4 on, 8 off, repeating), shifted
        // by a phase of 1.
        PathEffect effects = new DashPathEffect(new float[]{1, 2, 4, 8}, 1);
        dashPaint.setPathEffect(effects);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Geometry is built only while the stored width or height is 0, and it reads
        // getWidth/getHeight rather than the measure specs. Once both are nonzero, later measures
        // skip this block and keep the first sizes.
        if (width == 0 || height == 0) {
            width = getWidth();
            height = getHeight();
            // 波浪外圆直径
            int outerWidth = Math.min(width, height);
            int temp = outerWidth >> 1;

            // 画笔宽度
            stroke_width = temp / 50;
            circlePaint.setStrokeWidth(stroke_width);

            // The centre sits at a quarter of the width, leaving the right side free for the
            // leader lines and labels.
            centerX = width >> 2;
            centerY = (height) >> 1;

            // 波浪内圆半径
            valid_radius = (int) ((temp - stroke_width) * 0.6);

            // π per valid_radius pixels makes one 2π sine period span the circle's diameter, for
            // example 234 px when valid_radius is 117.
            RADIANS_PER_X = (float) (Math.PI / valid_radius);

            // 波浪内圆
            circleRectF = new RectF(centerX - valid_radius, centerY - valid_radius,
                    centerX + valid_radius, centerY + valid_radius);

            // Seeds the rings, using half the stroke width as their line width.
            ripple(valid_radius, stroke_width / 2, stroke_width);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Wave w : mWaves) {
            // A ring larger than valid_radius + 6·stroke_width gets the values in mRadius, mWidth
            // and mColor and is not drawn this frame.
            if (w.radius > valid_radius + stroke_width * 6) {
                w.reset();
                continue;
            }
            mWavePaint.setColor(w.color);
            mWavePaint.setStrokeWidth(w.width);
            canvas.drawCircle(centerX, centerY, (w.radius += offset), mWavePaint);
        }

        // The stroke is centred on the path, so radius valid_radius + stroke_width/2 at width
        // stroke_width puts the ring's inner edge exactly at valid_radius, the edge the fill
        // follows.
        canvas.drawCircle(centerX, centerY, valid_radius + (stroke_width >> 1), circlePaint);

        canvas.drawPath(getWavePath(xOffset), progressPaint);
        // 绘制文字

        textPaint.setDither(true);
        // The size is set again each frame because later steps switch it to valid_radius/2 and
        // then valid_radius/5.
        textPaint.setTextSize(valid_radius / 4);

        // (valid_radius + stroke_width)/√2 is the x and y offset of the 45° point on a circle just
        // outside the ring; with 117 and 4 it is about 85.6. The upper and lower leaders start at
        // those diagonal points, and the middle one starts at that x just below centre.
        float radius = (float) (Math.sqrt(2) * (valid_radius + stroke_width) / 2);
        // Each leader is a slanted dashed segment out to an elbow, then a horizontal one ending at
        // centerX + radius + valid_radius + 5·stroke_width.
        canvas.drawLine(centerX + radius,
                centerY + stroke_width,
                centerX + radius + valid_radius / 3,
                centerY - (valid_radius / 5) - stroke_width, this.dashPaint);
        canvas.drawLine(centerX + radius + valid_radius / 3,
                centerY - (valid_radius / 5) - stroke_width,
                centerX + radius + valid_radius + stroke_width * 5,
                centerY - (valid_radius / 5) - stroke_width, this.dashPaint);
        float totalSizeText_w = textPaint.measureText(totalSizeText, 0, totalSizeText.length());
        // The bound height of the "%" glyph serves as the line height for every label, whatever
        // the label's own characters.
        textPaint.getTextBounds("%", 0, 1, textBounds);
        float totalSizeText_h = textBounds.height();
        // The Paint keeps left alignment, so the label begins half its own width past a point
        // valid_radius/3 right of the leader's start. A baseline half a glyph height below the
        // line roughly centres the text on it.
        canvas.drawText(totalSizeText, centerX + radius + (valid_radius / 3) + totalSizeText_w / 2, centerY - (valid_radius / 5) - stroke_width + totalSizeText_h / 2, textPaint);

        canvas.drawLine(centerX + radius,
                centerY - radius,
                centerX + radius + valid_radius / 2,
                centerY - (valid_radius / 3) - radius, this.dashPaint);
        canvas.drawLine(centerX + radius + valid_radius / 2,
                centerY - (valid_radius / 3) - radius,
                centerX + radius + valid_radius + stroke_width * 5,
                centerY - (valid_radius / 3) - radius, this.dashPaint);
        float statusText_w = textPaint.measureText(statusText, 0, statusText.length());
        textPaint.getTextBounds("%", 0, 1, textBounds);
        float statusText_h = textBounds.height();
        canvas.drawText(statusText, centerX + radius + (valid_radius / 3) + statusText_w / 2, centerY - (valid_radius / 3) - radius + statusText_h / 2, textPaint);

        canvas.drawLine(centerX + radius,
                centerY + radius,
                centerX + radius + valid_radius / 3,
                centerY + (valid_radius / 3) + radius, this.dashPaint);
        canvas.drawLine(centerX + radius + valid_radius / 3,
                centerY + (valid_radius / 3) + radius,
                centerX + radius + valid_radius + stroke_width * 5,
                centerY + (valid_radius / 3) + radius, this.dashPaint);
        float currentSizeText_w = textPaint.measureText(currentSizeText, 0, currentSizeText.length());
        textPaint.getTextBounds("%", 0, 1, textBounds);
        float currentSizeText_h = textBounds.height();
        canvas.drawText(currentSizeText, centerX + radius + (valid_radius / 3) + currentSizeText_w / 2, centerY + (valid_radius / 3) + radius + currentSizeText_h / 2, textPaint);


        textPaint.setTextSize(valid_radius >> 1);
        // Truncates toward zero: progress 37.9 of max 100 shows "37". There is no clamping, so
        // beyond max the number exceeds 100.
        String progressString = String.valueOf((int) (progress * 100 / max));
        float text_w = textPaint.measureText(progressString);
        textPaint.getTextBounds("8", 0, 1, textBounds);
        float text_h = textBounds.height();
        // The digit width of "8" shifts the number left by a third of a digit, so the number and
        // its following "%" sit roughly centred.
        float font_w = textPaint.measureText("8");

        canvas.drawText(progressString, centerX - text_w / 2 - font_w / 3, centerY - text_h / 2, textPaint);
        textPaint.setTextSize(valid_radius / 5);
        textPaint.getTextBounds("%", 0, 1, textBounds);
        float temp_h = textBounds.height();
        // The smaller "%" starts 5 px after the number's right edge, with its baseline raised by
        // its own height so it reads as a superscript.
        canvas.drawText("%", centerX + text_w / 2 - font_w / 3 + 5, centerY - text_h / 2 - temp_h, textPaint);


        String UPGRADE_PROCESS = "当前进度";
        float copy_w = textPaint.measureText(UPGRADE_PROCESS, 0, UPGRADE_PROCESS.length());
        textPaint.getTextBounds("%", 0, 1, textBounds);
        float copy_h = textBounds.height();
        // The caption still uses the valid_radius/5 size from the "%" step. It is centred
        // horizontally half a radius below centre.
        canvas.drawText(UPGRADE_PROCESS, centerX - copy_w / 2, centerY + (valid_radius >> 1) + copy_h / 2, textPaint);

    }

    public void setTotalSizeText(String totalSizeText) {
        this.totalSizeText = totalSizeText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setCurrentSizeText(String currentSizeText) {
        this.currentSizeText = currentSizeText;
    }

    /**
     * 根据当前控件状态生成对应的正弦曲线路径
     */
    private Path getWavePath(int xOffset) {
        // One Path is reused across frames; reset drops the previous frame's contour.
        if (wavePath == null) { // 懒加载
            wavePath = new Path();
        } else {
            wavePath.reset();
        }
        // points keeps the first point inside the circle and tempPoints the latest one; the
        // closing arc runs between them.
        float points[] = new float[2];
        float tempPoints[] = new float[2];
        // 绘制正弦曲线
        for (int i = 0; i <= valid_radius * 2; i += 2) {
            // 当前点
            float x = centerX - valid_radius + i;
            // Baseline is centerY + 2.1·valid_radius·(0.5 − progress/max). A ratio of 0 puts it
            // 1.05 radii below centre, 0.5 at centre, and 1 at 1.05 radii above, so empty and full
            // lie just past the circle. The sine adds ±5% of the radius, shifted by xOffset.
            float y = (float) (centerY + valid_radius * 1.05f * 2 * (0.5f - progress / max) + valid_radius
                    * WAVE_AMPLITUDE_RATIO * Math.sin((xOffset + i)
                    * RADIANS_PER_X));

            //点与圆心的距离
            float distanceWithCenter = calDistance(x, y, centerX, centerY);

            // Points outside the circle left of centre are skipped until the curve enters; the
            // first outside point right of centre ends the scan.
            if (distanceWithCenter > valid_radius) {
                if (x < centerX) {
                    continue;
                }
                break;
            }

            if (wavePath.isEmpty()) {
                points[0] = x;
                points[1] = y;
                wavePath.moveTo(x, y);
            } else {
                wavePath.lineTo(x, y);
            }
            //之前存在的最右侧的点
            tempPoints[0] = x;
            tempPoints[1] = y;
        }

        // If no point lies inside, a ratio of at least 0.5 means the level is above the circle and
        // the whole disk is filled. Below 0.5 the path stays empty and nothing is filled.
        if (wavePath.isEmpty()) {
            if (progress / max >= 0.5f) {
                wavePath.moveTo(centerX, centerY - valid_radius);
                wavePath.addCircle(centerX, centerY, valid_radius, Path.Direction.CW);
            }
        } else {
            float startDegree = calDegreeByPosition(points[0], points[1]);
            float endDegree = calDegreeByPosition(tempPoints[0], tempPoints[1]);
            // Closes the fill clockwise from the last point round the bottom to the first.
            // Example: last point at 355°, first at 185°, so the arc starts at −5° and sweeps
            // 190°, passing 90° to reach 185°.
            wavePath.arcTo(circleRectF, endDegree - 360, startDegree - (endDegree - 360));
        }

        return wavePath;
    }

    private float calDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    private float calDegreeByPosition(float currentX, float currentY) {
        // Returns the point's clockwise angle from the positive x axis, with y growing downward as
        // in arcTo. The lower-right quadrant comes out as 360–450, so 45° below-right gives 405.
        // Points level with the centre divide by zero; the resulting ±infinity makes atan ±90°,
        // giving 0 on the right and 180 on the left.
        float tan = (float) 1 * (centerX - currentX) / (currentY - centerY);
        float degree = (float) (Math.atan(tan) / Math.PI * 180);
        if (currentY < centerY) {
            degree += 180;
        } else if (currentY > centerY && currentX > centerX) {
            degree += 360;
        }
        return degree + 90;
    }

    // 设置整个水球的最大进度
    public void setMax(int max) {
        // The int is stored as a float; invalidate redraws with the new ratio.
        this.max = max;
        invalidate();
    }

    // 直接设置进度（非动画缓慢增长）
    public void setProgressSync(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * 不断重绘，在一个循环中线性增大
     */
    private void autoRefresh() {
        // A new thread starts on each attach. detached is checked only between sleeps, so after
        // detaching the loop can post one more redraw before it exits.
        new Thread(() -> {
            while (!detached) {
                // Advances the wave by r/16 every 500 ms. With r = 88 that is 5 px per tick, so a
                // full 176 px period takes about 18 s. postInvalidate is used because this runs
                // off the UI thread. It runs while the view is attached and starts again when it is
                // attached again.
                xOffset += valid_radius >> 4;
                SystemClock.sleep(500);
                postInvalidate();
            }
        }).start();
    }

    /**
     * mWavePaint is an anti-aliased white stroke paint for the rings, created before init makes
     * the other paints; the three constructors differ only in their super call.
     */
    public UpgradeWaterWaveView(Context context) {
        super(context);
        mWavePaint = new Paint();
        mWavePaint.setAntiAlias(true);
        mWavePaint.setStyle(Paint.Style.STROKE);
        mWavePaint.setColor(Color.WHITE);

        mWaves = new ArrayList<>();
        init();
    }

    public UpgradeWaterWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWavePaint = new Paint();
        mWavePaint.setAntiAlias(true);
        mWavePaint.setStyle(Paint.Style.STROKE);
        mWavePaint.setColor(Color.WHITE);

        mWaves = new ArrayList<>();
        init();
    }

    public UpgradeWaterWaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mWavePaint = new Paint();
        mWavePaint.setAntiAlias(true);
        mWavePaint.setStyle(Paint.Style.STROKE);
        mWavePaint.setColor(Color.WHITE);

        mWaves = new ArrayList<>();
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared before the thread starts so its loop does not exit at once after an earlier
        // detach.
        detached = false;
        autoRefresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    /**
     * Adds three rings at radius plus 2, 4 and 6 stroke widths. Each ring's alpha is sin(π·t),
     * where t is its radius over radius + 8·stroke, capped at 1. With radius 117 and stroke 4, t ≈
     * 0.84, 0.89 and 0.95 give alphas of about 123, 84 and 42, so the rings fade outward. A zero
     * radius adds no rings.
     */
    private void ripple(float radius, float width, int stroke) {
        if (radius == 0f) {
            return;
        }
        float rP1 = (stroke * 2 + radius) / (stroke * 8 + radius);
        if (rP1 > 1f) {
            rP1 = 1f;
        }
        float factor1 = interpolator.getInterpolation(rP1);
        mRadius = stroke * 2 + radius;
        mWidth = width;
        // The alpha goes into the top byte over white RGB; at factor 1, 0xff shifts to a negative
        // int, which is still a valid ARGB value.
        mColor = ((int) (0xff * factor1)) << 24 | 0x00ffffff;
        mWaves.add(new Wave(mRadius, mWidth, mColor));

        float rP2 = (stroke * 4 + radius) / (stroke * 8 + radius);
        if (rP2 > 1f) {
            rP2 = 1f;
        }
        float factor2 = interpolator.getInterpolation(rP2);
        mWaves.add(new Wave(stroke * 4 + radius, width, ((int) (0xff * factor2)) << 24 | 0x00ffffff));

        float rP3 = (stroke * 6 + radius) / (stroke * 8 + radius);
        if (rP3 > 1f) {
            rP3 = 1f;
        }
        float factor3 = interpolator.getInterpolation(rP3);
        mWaves.add(new Wave(stroke * 6 + radius, width, ((int) (0xff * factor3)) << 24 | 0x00ffffff));
    }

    /**
     * Mutable ring state. As an inner class it can read the view's mRadius, mWidth and mColor in
     * reset.
     */
    class Wave {
        public float radius;
        public float width;
        public int color;

        public Wave(float radius, float width, int color) {
            this.radius = radius;
            this.width = width;
            this.color = color;
        }

        public void reset() {
            radius = mRadius;
            width = mWidth;
            color = mColor;
        }
    }
}
