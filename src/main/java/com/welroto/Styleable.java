package com.welroto;

import com.netfi.delivery.courier.R;

/**
 * The styleable arrays the custom views read their XML attributes with.
 */
public final class Styleable {
    public static final int[] dashVerticalLineView = R.styleable.DashVerticalLineView;
    public static final int[] tripPathHistoryView = R.styleable.TripPathHistoryView;

    private Styleable() {
    }
}
