/*
 * Custom view that paints a round shutter control entirely in onDraw. Above a square area it draws
 * a rounded horizontal pill. Inside the square it draws a white ring, a blue filled disc, blue
 * progress arcs over the ring, and a white petal shape rotated by the public rotation field.
 * setSegments sets how many arcs are drawn out of how many. updateRunnable wraps this view in a
 * ShootAnimationRunnable held for callers.
 */
package com.dalnera.layout.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.R;

/**
 * Draws the layout capture button in "shoot mode":
 *
 * A top bar, a circle, and an "animated" inner flower.
 */
public class CameraShootButton extends View {

    /**
     * Angle in degrees applied to the petal; at 270 the petal's tip points straight up, since
     * canvas rotation turns clockwise on screen.
     */
    public float rotation = 270;

    private final Paint ringPaint, progressPaint, fillPaint, innerCirclePaint, topButtonPaint;
    private final Path iconPath;

    private final float ringStrokeWidth, innerCirclePadding,
                        topButtonWidth, topButtonHeight, topButtonSpacing;

    private final RectF arcBounds = new RectF();

    /**
     * Zero until setSegments is called. onDraw then divides by zero in float, which yields
     * infinity rather than an exception, and draws no arcs because filledSegments is also zero.
     */
    private int segmentCount;
    private int filledSegments;

    public long pressStartTime, pressDuration;

    public CameraShootButton(final Context context) {
        this(context, null);
    }

    public CameraShootButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraShootButton(
            final Context context, final AttributeSet attrs, final int style) {
        super(context, attrs, style);

        final Resources res = getResources();

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(0xffffffff);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringStrokeWidth =
            res.getDimension(R.dimen.camera_shoot_button_ring_stroke_width);
        ringPaint.setStrokeWidth(ringStrokeWidth);

        topButtonWidth =
            res.getDimension(R.dimen.camera_shoot_button_top_button_width);

        topButtonHeight =
            res.getDimension(R.dimen.camera_shoot_button_top_button_height);

        topButtonSpacing =
                res.getDimension(R.dimen.camera_shoot_button_top_button_spacing);

        topButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        topButtonPaint.setColor(0xffffffff);
        topButtonPaint.setStyle(Paint.Style.STROKE);
        topButtonPaint.setStrokeCap(Paint.Cap.ROUND);
        // Stroke width equals the pill's height, and the round caps add half of it beyond each end
        // of the line.
        topButtonPaint.setStrokeWidth(topButtonHeight);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(0xffffffff);
        fillPaint.setStyle(Paint.Style.FILL);

        iconPath = new Path();

        innerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerCirclePaint
            .setColor(res.getColor(R.color.highlight_blue));
        innerCirclePaint.setStyle(Paint.Style.FILL);

        innerCirclePadding =
            res.getDimension(R.dimen.camera_shoot_button_inner_circle_padding);

        // Copies the ring's stroke style and width, so progress arcs overlay the ring exactly;
        // only the colour differs.
        progressPaint = new Paint(ringPaint);
        progressPaint
            .setColor(res.getColor(R.color.highlight_blue));

        // Makes sure onDraw is invoked for this view.
        setWillNotDraw(false);
    }

    public final Runnable updateRunnable = new ShootAnimationRunnable(this);

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        final float width = getWidth();
        // Geometry for a 200px-tall view with a 10px pill, 10px spacing, 8px stroke and 6px
        // padding: height 180, top 20, left 10, centre (100, 110), ring radius 86 and inner disc
        // radius 76. The drawing area is a height-sized square offset by left, not centred in the
        // width.
        final float height = getHeight() - topButtonHeight - topButtonSpacing;
        final float top = topButtonHeight + topButtonSpacing;
        final float left = top / 2;
        final float x = left + height / 2;
        final float y = top + height / 2;
        // Pulling in half the stroke keeps the whole ring stroke inside the square.
        final float radius = (height / 2) - (ringStrokeWidth / 2);
        final float topCircleRadius =
            radius - (ringStrokeWidth / 2) - innerCirclePadding;

        // Draw the top-most "pill"
        canvas.save();
        // Centres the pill horizontally and places its line at half the pill height, so the stroke
        // spans the top pill-height band.
        canvas.translate((width / 2) - (topButtonWidth / 2), topButtonHeight / 2);
        canvas.drawLine(0, 0, topButtonWidth, 0, topButtonPaint);
        canvas.restore();

        // Draw the surrounding ring
        canvas.save();
        canvas.translate(x, y);
        canvas.drawCircle(0, 0, radius, ringPaint);
        canvas.drawCircle(0, 0, topCircleRadius, innerCirclePaint);

        canvas.restore();
        canvas.save();
        // Draw the surrounding progress
        canvas.translate(left, top);
        final float inset = ringStrokeWidth / 2;
        // Same inset as the ring, so the arcs follow the ring's centre line.
        arcBounds.set(inset, inset, height - inset, height - inset);
        // Each segment leaves a 3 degree gap. With 4 segments the sweep is 87 and arcs start at
        // 271.5, 361.5, 451.5 and 541.5, so the gaps are centred on 270 (the top) and every
        // quarter turn after it.
        final float sweep = (360f / segmentCount) - 3;
        float angle = 271.5f;
        for (int i = 0; i < filledSegments; i++) {
            canvas.drawArc(arcBounds, angle, sweep, false, progressPaint);
            angle += 3 + sweep;
        }
        canvas.restore();

        // Draw the inner flower
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate(rotation);

        // Petal proportions scale with the inner disc; for a 76px disc radius, P1 is about 6.1, P2
        // about 10.6 and P2a about 15.2.
        final float circleRadiusP1 = .08f * topCircleRadius;
        final float circleRadiusP2 = .14f * topCircleRadius;
        final float circleRadiusP2a = .2f  * topCircleRadius;

        // Shifting left by P2 puts the petal's rounded base left of the centre and its tip at
        // topCircleRadius minus P2 from the centre, along the rotated axis.
        canvas.translate(-circleRadiusP2, 0);
        iconPath.reset();
        // draw top petal
        iconPath.moveTo(0, 0);
        // The upper curve rises from the base to height P2 and then runs out to the tip at
        // (topCircleRadius, 0); the lower curves mirror it back to the base.
        iconPath.cubicTo(0, -circleRadiusP1, circleRadiusP1, -circleRadiusP2,
                        circleRadiusP2, -circleRadiusP2);
        iconPath.cubicTo(circleRadiusP2a, -circleRadiusP2, topCircleRadius, 0,
                        topCircleRadius, 0);
        // draw bottom petal
        iconPath.cubicTo(topCircleRadius, 0, circleRadiusP2a, circleRadiusP2,
                circleRadiusP2, circleRadiusP2);
        iconPath.cubicTo(circleRadiusP1, circleRadiusP2, 0,
                circleRadiusP1, 0, 0);
        iconPath.close();
        canvas.drawPath(iconPath, fillPaint);

        canvas.restore();
    }

    /**
     * Stores both counts and invalidates, so the next onDraw draws the first filled arcs out of
     * total.
     */
    public final void setSegments(final int filled, final int total) {
        filledSegments = filled;
        segmentCount = total;
        invalidate();
    }

}
