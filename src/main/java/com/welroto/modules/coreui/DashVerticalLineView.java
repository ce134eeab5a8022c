/*
 * Draws a single dashed vertical line down the left edge of a text view, on top of whatever the
 * text view itself draws. Dash length, stroke width, gap and colour come from XML attributes, or
 * fall back to dimension resources and black, and are copied into one shared Paint. Each setter
 * stores its value, rebuilds that Paint and asks for a redraw.
 */
package com.welroto.modules.coreui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.welroto.Styleable;
import com.netfi.delivery.courier.R;

public class DashVerticalLineView extends AppCompatTextView {

    /**
     * Reused for every draw; only setupPaint changes its colour, width and dash pattern.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Lengths in pixels, as returned by the dimension lookups.
     */
    private float dashLength;
    private float dashWidth;
    private float gapLength;

    private int dashLineColor;

    public DashVerticalLineView(Context context) {
        super(context);
        init(context, null);
    }

    public DashVerticalLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // Renders this view through a software layer, so the dash path effect is drawn by the
        // software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // Attributes must be read first, because setupPaint copies these fields into the Paint and
        // they are all zero until read.
        readAttributes(context, attrs);
        setupPaint();
    }

    private void setupPaint() {
        paint.setColor(dashLineColor);
        paint.setStrokeWidth(dashWidth);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The pattern alternates dashLength pixels drawn and gapLength pixels skipped, starting
        // with a dash at the top; for example, 6 and 16 repeat every 22 pixels.
        float[] intervals = new float[]{dashLength, gapLength};
        DashPathEffect effect = new DashPathEffect(intervals, 0);
        paint.setPathEffect(effect);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        int defaultDashLength = context.getResources().getDimensionPixelSize(R.dimen.margin_3);
        int defaultDashWidth = context.getResources().getDimensionPixelSize(R.dimen.margin_2);
        int defaultGapLength = context.getResources().getDimensionPixelSize(R.dimen.margin_8);
        int defaultColor = ContextCompat.getColor(context, android.R.color.black);
        if (attrs != null) { // If there are attrs to process
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleable.dashVerticalLineView, 0, 0);
            // The array must not be used after recycle().
            this.dashLength = a.getDimension(R.styleable.DashVerticalLineView_dashLength, defaultDashLength);
            this.dashWidth = a.getDimension(R.styleable.DashVerticalLineView_dashWidth, defaultDashWidth);
            this.gapLength = a.getDimension(R.styleable.DashVerticalLineView_gapLength, defaultGapLength);
            this.dashLineColor = a.getColor(R.styleable.DashVerticalLineView_dashColor, defaultColor);
            a.recycle();
        } else {
            this.dashLength = defaultDashLength;
            this.dashWidth = defaultDashWidth;
            this.gapLength = defaultGapLength;
            this.dashLineColor = defaultColor;
        }
    }

    /**
     * Every setter ends here, so setting all four values rebuilds the Paint four times and
     * requests four redraws.
     */
    private void refresh() {
        setupPaint();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the text, along x = 0 from top to bottom, with the stroke centred on that
        // edge.
        canvas.drawLine(0, 0, 0, getHeight(), paint);
    }

    public void setDashLength(float dashLength) {
        this.dashLength = dashLength;
        refresh();
    }

    public void setDashLineColor(int dashLineColor) {
        this.dashLineColor = dashLineColor;
        refresh();
    }

    public void setDashWidth(float dashWidth) {
        this.dashWidth = dashWidth;
        refresh();
    }

    public void setGapLength(float gapLength) {
        this.gapLength = gapLength;
        refresh();
    }
}
