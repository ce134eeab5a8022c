/*
 * Draws a horizontal row of dots, one per step, filling the dot at activeIndex with the active
 * color and the rest with the inactive color at reduced alpha. When a stroke width is set, it also
 * draws a ring in the active color around each dot. Sizes and colors come from XML attributes read
 * once in the constructor. setActive only redraws, while setCount also requests a new layout
 * because the measured width depends on the count.
 */
package com.welroto.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.netfi.delivery.courier.R;

public class StepperProgressView extends View {

	private Paint inactivePaint;
	private Paint activePaint;
	private Paint strokePaint;

	private float radius;
	private float strokeWidth;
	private float spacing;
	private int count = 3;
	private int activeIndex;

	public StepperProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		new RectF();
		initAttributes(context, attrs);
	}

	private Paint createPaint(int color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		return paint;
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StepperProgressView, 0, 0);
		try {
			// Dimensions come back in pixels, and the radius defaults to 10.
			radius = a.getDimension(R.styleable.StepperProgressView_dotRadius, 10);
			// Spacing defaults to one dot diameter.
			spacing = a.getDimension(R.styleable.StepperProgressView_stepSpacing, radius * 2);
			strokeWidth = a.getDimension(R.styleable.StepperProgressView_stepStrokeWidth, 0f);

			// The inactive color is built from inactiveColor and the alpha inactiveAlpha, which
			// defaults to 50.
			inactivePaint = createPaint(androidx.core.graphics.ColorUtils.setAlphaComponent(a.getColor(R.styleable.StepperProgressView_inactiveColor, Color.BLACK), a.getInteger(R.styleable.StepperProgressView_inactiveAlpha, 50)));

			activePaint = createPaint(a.getColor(R.styleable.StepperProgressView_activeColor, Color.WHITE));

			// The ring paint copies the active paint, so it shares its color and anti-aliasing.
			strokePaint = new Paint(activePaint);
			strokePaint.setStrokeWidth(strokeWidth);
			strokePaint.setStyle(Paint.Style.STROKE);
		} finally {
			a.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float cx = getPaddingLeft() + radius;
		float cy = getPaddingTop() + radius;

		for (int i = 0; i < count; i++) {
			final Paint fillPaint = i == activeIndex ? this.activePaint : inactivePaint;
			// The fill shrinks by the whole stroke width so it sits inside the ring.
			canvas.drawCircle(cx, cy, radius - strokeWidth, fillPaint);

			// draw around edge
			if (strokeWidth != 0) {
				// The ring's centerline is half a stroke in from the edge, so with radius 10 and
				// stroke 2 it spans 8 to 10 and the dot stays within its radius.
				canvas.drawCircle(cx, cy, radius - strokeWidth / 2, strokePaint);
			}

			cx += radius * 2 + spacing;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Three dots of radius 10 with spacing 20 need 60 + 40 = 100 pixels before padding; a
		// count of 0 makes the dot span negative, which the clamp below guards against.
		int desiredWidth = Math.round(count * radius * 2 + (count - 1) * spacing) + getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
		if (desiredWidth < 0) {
			desiredWidth = 0;
		}

		int w = resolveSizeAndState(desiredWidth, widthMeasureSpec, 0);
		int h = resolveSizeAndState((int) (radius * 2) + 1, heightMeasureSpec, 0);
		setMeasuredDimension(w, h);
	}

	public void setActive(int activeIndex) {
		this.activeIndex = activeIndex;
		invalidate();
	}

	public void setCount(int count) {
		this.count = count;

		invalidate();
		requestLayout();
	}

}
