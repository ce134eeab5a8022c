/*
 * Lets the user step a price up or down between zero and a maximum, then report the result. The
 * constructor inflates and binds the layout, keeps the original entity for comparison, and copies
 * its price into the working value. onCreate shows that price and sets the button states. Each
 * step click updates the working price and enables or disables the buttons so the price stays at
 * zero or above and does not step past the limit's maximum. Confirm reports whether the working
 * price differs from the original, cancel reports cancellation, and both then dismiss.
 */
package com.welroto.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welroto.model.entity.PriceEntity;
import com.welroto.model.entity.PriceLimitEntity;
import com.welroto.chart.MoneyFormats;
import com.netfi.delivery.courier.R;

import java.text.DecimalFormat;

public class ChangePriceDialog extends AppCompatDialog {

    public interface PriceChangeListener {
        void onPriceChanged(boolean isChanged, float price);
        void onCancel();
    }

    private final PriceChangeListener listener;

    @BindView(R.id.textview_change_price_title)
    TextView vEditTxtTitle;

    @BindView(R.id.button_positive_change_price)
    Button mBtnPositive;

    @BindView(R.id.tvPrice)
    TextView mTvPrice;

    @BindView(R.id.ibIncrementPrice)
    ImageButton mFabIncrementPrice;

    @BindView(R.id.ibDecreasePrice)
    ImageButton mFabDecreasePrice;

    private PriceEntity priceEntity;

    private PriceLimitEntity.PriceLimit priceLimit;


    /**
     * Working price edited by the step buttons; priceEntity keeps the original value.
     */
    private float price;

    public ChangePriceDialog(Context context, PriceEntity price, PriceLimitEntity.PriceLimit priceLimit) {
        // The context itself must implement PriceChangeListener, or the cast throws
        // ClassCastException.
        this(context, (PriceChangeListener) context, price, priceLimit);
    }

    public ChangePriceDialog(Context context, PriceChangeListener listener, PriceEntity price, PriceLimitEntity.PriceLimit priceLimit) {
        super(context);
        this.price = price.getPrice();
        priceEntity = price;

        setContentView(R.layout.dialog_change_price);
        // Views are bound in the constructor, so they already exist when onCreate runs.
        ButterKnife.bind(this);

        this.listener = listener;

        this.priceLimit = priceLimit;
    }

    private String formatPrice(float price) {

        String currencySymbol = priceEntity.getCurrency().getCurrencySymbol();
        boolean isRussianCurrency = priceEntity.getCurrency().isCodeEquals("RUB");
        // Rubles are shown without decimals and the fraction is dropped: 149.9 becomes 149
        // followed by the symbol.
        if (isRussianCurrency) {
            return Float.valueOf(price).intValue() + currencySymbol;
        }
        // Decimals are requested only when the price has a fractional part, as with 12.5 but not
        // 12.0.
        boolean useDecimalPart = (price % 1f) != 0;
        DecimalFormat format = MoneyFormats.createMoneyFormat(useDecimalPart, null);
        String formatted = format.format(price);
        try {
            // Drop the fractional part if the formatted value turned out to be whole
            Number number = format.parse(formatted);
            float noDecimalPrice = number.floatValue();
            if ((noDecimalPrice % 1f) == 0) {
                return ((int) noDecimalPrice) + currencySymbol;
            } else {
                return formatted + currencySymbol;
            }
        } catch (Exception ignore) {
            // If parsing fails, the formatted text is shown as it is.
            return formatted + currencySymbol;
        }

    }

    private void setPrice(float newPrice) {
        this.price = newPrice;
        mTvPrice.setText(formatPrice(newPrice));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTvPrice.setText(formatPrice(price));
        // Increment starts disabled when one more step would pass the maximum: price 90, step 10
        // and max 95 give 100 > 95.
        if (price + priceLimit.getPriceStep() > priceLimit.getMaxPrice()) {
            mFabIncrementPrice.setEnabled(false);
        }
        if (price == 0f) {
            mFabDecreasePrice.setEnabled(false);
        }
    }

    @OnClick(R.id.button_negative_change_price)
    public void onNegativeClick() {
        listener.onCancel();
        this.dismiss();
    }

    @OnClick(R.id.button_positive_change_price)
    public void onPositiveClick() {
        // isChanged is true when the working price differs from the entity's original price.
        listener.onPriceChanged(price != priceEntity.getPrice(), price);
        this.dismiss();
    }

    @OnClick(R.id.ibIncrementPrice)
    void onIncrementPriceClicked() {
        float delta = priceLimit.getPriceStep();
        float newPrice = price + delta;
        // Looks one step ahead: from 80 with step 10 and max 95, the new price is 90 and the next
        // would be 100, so increment is disabled.
        if (newPrice + delta > priceLimit.getMaxPrice()) {
            mFabIncrementPrice.setEnabled(false);
        }
        // Decrease is enabled again after every increase.
        mFabDecreasePrice.setEnabled(true);
        setPrice(newPrice);
    }

    @OnClick(R.id.ibDecreasePrice)
    void onDecreasePriceClicked() {
        float delta = priceLimit.getPriceStep();
        float newPrice = price - delta;
        // Clamped at zero: from 5 with step 10 the result is 0, and decrease is then disabled
        // below.
        if (newPrice < 0) {
            newPrice = 0;
        }
        // Increment is enabled again once a step back up would not pass the maximum.
        if (newPrice + delta <= priceLimit.getMaxPrice()) {
            mFabIncrementPrice.setEnabled(true);
        }
        if (newPrice == 0) {
            mFabDecreasePrice.setEnabled(false);
        }
        setPrice(newPrice);
    }
}
