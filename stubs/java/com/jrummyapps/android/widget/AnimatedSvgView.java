/*
 * Stand-in for AnimatedSvgView (com.jrummyapps.android.widget), which no registry serves. It draws
 * glyphs given as SVG path data, scaled from an image size (a viewport) to fit the view. start()
 * runs the animation: each glyph's outline is traced in turn (the moving head in the glyph's trace
 * color, the traced part left in its residue color), then the glyphs fade in, filled with their
 * fill colors, while the outlines fade out. Before start() nothing is drawn. All settings come from
 * the AnimatedSvgView attrs, whose ids are in com.jrummyapps.android.animatedsvgview.R. Only the
 * members the app calls are here.
 */
package com.jrummyapps.android.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.v4.graphics.PathParser;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.jrummyapps.android.animatedsvgview.R;

import java.util.ArrayList;
import java.util.List;

public class AnimatedSvgView extends View {

    private static final int DEFAULT_IMAGE_SIZE = 512;
    /** Length of the trace's bright head, as a share of the outline's length. */
    private static final float HEAD_FRACTION = 0.1f;

    private final int imageWidth;
    private final int imageHeight;
    private final int traceTime;
    private final int traceTimePerGlyph;
    private final int fillStart;
    private final int fillTime;
    private final Path[] sourcePaths;
    private final int[] traceColors;
    private final int[] residueColors;
    private final int[] fillColors;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path segment = new Path();
    private final List<Path> glyphPaths = new ArrayList<>();
    private final List<List<PathMeasure>> glyphContours = new ArrayList<>();
    private ValueAnimator animator;
    /** Milliseconds since start(); negative before the first start(). */
    private float elapsed = -1;

    public AnimatedSvgView(Context context) {
        this(context, null);
    }

    public AnimatedSvgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnimatedSvgView);
        imageWidth = Math.max(1, a.getInt(R.styleable.AnimatedSvgView_animatedSvgImageSizeX, DEFAULT_IMAGE_SIZE));
        imageHeight = Math.max(1, a.getInt(R.styleable.AnimatedSvgView_animatedSvgImageSizeY, DEFAULT_IMAGE_SIZE));
        traceTime = a.getInt(R.styleable.AnimatedSvgView_animatedSvgTraceTime, 2000);
        traceTimePerGlyph = a.getInt(R.styleable.AnimatedSvgView_animatedSvgTraceTimePerGlyph, 1000);
        fillStart = a.getInt(R.styleable.AnimatedSvgView_animatedSvgFillStart, 1200);
        fillTime = a.getInt(R.styleable.AnimatedSvgView_animatedSvgFillTime, 1000);
        CharSequence[] glyphs = a.getTextArray(R.styleable.AnimatedSvgView_animatedSvgGlyphStrings);
        traceColors = colors(a, R.styleable.AnimatedSvgView_animatedSvgTraceColors, Color.BLACK);
        residueColors = colors(a, R.styleable.AnimatedSvgView_animatedSvgTraceResidueColors, 0x32000000);
        fillColors = colors(a, R.styleable.AnimatedSvgView_animatedSvgFillColors, Color.BLACK);
        a.recycle();

        sourcePaths = new Path[glyphs == null ? 0 : glyphs.length];
        for (int i = 0; i < sourcePaths.length; i++) {
            sourcePaths[i] = PathParser.createPathFromPathData(glyphs[i].toString());
        }
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1.5f * getResources().getDisplayMetrics().density);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    /** Runs the trace-then-fill animation from its beginning. */
    public void start() {
        if (animator != null) {
            animator.cancel();
        }
        int total = Math.max(traceTime, fillStart + fillTime);
        animator = ValueAnimator.ofFloat(0, total);
        animator.setDuration(total);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            elapsed = (Float) animation.getAnimatedValue();
            invalidate();
        });
        elapsed = 0;
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.end();
        }
        super.onDetachedFromWindow();
    }

    /** Without an exact height, the height follows the width at the image's aspect ratio. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width * imageHeight / imageWidth, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float scale = Math.min(w / (float) imageWidth, h / (float) imageHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - imageWidth * scale) / 2, (h - imageHeight * scale) / 2);
        glyphPaths.clear();
        glyphContours.clear();
        for (Path source : sourcePaths) {
            Path path = new Path();
            source.transform(matrix, path);
            List<PathMeasure> contours = new ArrayList<>();
            PathMeasure measure = new PathMeasure(path, false);
            do {
                Path contour = new Path();
                measure.getSegment(0, measure.getLength(), contour, true);
                contours.add(new PathMeasure(contour, false));
            } while (measure.nextContour());
            glyphPaths.add(path);
            glyphContours.add(contours);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (elapsed < 0) {
            return;
        }
        int count = glyphPaths.size();
        float fill = progress(elapsed, fillStart, fillTime);
        for (int i = 0; i < count; i++) {
            float delay = count > 1 ? (traceTime - traceTimePerGlyph) * i / (float) (count - 1) : 0;
            float trace = progress(elapsed, delay, traceTimePerGlyph);
            if (trace > 0 && fill < 1) {
                for (PathMeasure contour : glyphContours.get(i)) {
                    float length = contour.getLength();
                    float end = length * trace;
                    drawStroke(canvas, contour, 0, end, colorFor(residueColors, i), 1 - fill);
                    if (trace < 1) {
                        float head = Math.max(0, end - length * HEAD_FRACTION);
                        drawStroke(canvas, contour, head, end, colorFor(traceColors, i), 1 - fill);
                    }
                }
            }
            if (fill > 0) {
                int color = colorFor(fillColors, i);
                fillPaint.setColor(color);
                fillPaint.setAlpha((int) (Color.alpha(color) * fill));
                canvas.drawPath(glyphPaths.get(i), fillPaint);
            }
        }
    }

    private void drawStroke(Canvas canvas, PathMeasure contour, float from, float to, int color, float opacity) {
        segment.reset();
        if (contour.getSegment(from, to, segment, true)) {
            strokePaint.setColor(color);
            strokePaint.setAlpha((int) (Color.alpha(color) * opacity));
            canvas.drawPath(segment, strokePaint);
        }
    }

    /** How far along (0 to 1) a phase that begins at start and lasts duration ms is at time t. */
    private static float progress(float t, float start, float duration) {
        if (duration <= 0) {
            return t >= start ? 1 : 0;
        }
        return Math.max(0, Math.min(1, (t - start) / duration));
    }

    /** The glyph's color; glyphs past the end of the list take its last color. */
    private static int colorFor(int[] colors, int glyph) {
        return colors[Math.min(glyph, colors.length - 1)];
    }

    /** The colors of the array resource an attr names, or the fallback alone when it names none. */
    private int[] colors(TypedArray a, int index, int fallback) {
        int id = a.getResourceId(index, 0);
        if (id == 0) {
            return new int[]{fallback};
        }
        TypedArray array = getResources().obtainTypedArray(id);
        int[] colors = new int[Math.max(1, array.length())];
        colors[0] = fallback;
        for (int i = 0; i < array.length(); i++) {
            colors[i] = array.getColor(i, fallback);
        }
        array.recycle();
        return colors;
    }
}
