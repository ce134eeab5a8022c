/*
 * Formats money amounts as strings with a chosen currency symbol. The float variants all go
 * through MoneyFormats.createMoneyFormat, which asks for fraction digits only when the amount has
 * a fractional part. formatWholeAmount instead takes the default locale's currency format, swaps
 * in the given symbol and drops fractions.
 */
package com.welroto.util;

import androidx.annotation.NonNull;

import com.welroto.model.entity.CurrencyEntity;
import com.welroto.chart.MoneyFormats;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formatter for {@linkplain CurrencyEntity}
 */
public class CurrencyFormatter {

    public static String formatWithEntity(float amount, CurrencyEntity currencyEntity) {
        // A missing currency gives an empty string rather than an unlabelled number.
        if (currencyEntity == null) {
            return "";
        } else {
            return formatAmount(amount, currencyEntity.getCurrencySymbol());
        }
    }

    public static String formatWithSymbol(float amount, String currencySymbol) {
        return formatAmount(amount, currencySymbol);
    }

    public static String formatAmount(float amount, @NonNull String currencySymbol) {
        // amount % 1 is non-zero only for fractional values: 12.5 % 1 = 0.5 asks for decimals,
        // while 12.0 % 1 = 0 does not.
        return MoneyFormats.createMoneyFormat(amount % 1 != 0, currencySymbol).format(amount);
    }

    public static String formatWholeAmount(long amount, @NonNull String currencySymbol) {
        NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.getDefault());
        DecimalFormat decimalFormat = (DecimalFormat) nf;
        DecimalFormatSymbols dfs = decimalFormat.getDecimalFormatSymbols();
        // Only the symbol is replaced, so grouping, separators and symbol placement still follow
        // the device locale.
        dfs.setCurrencySymbol(currencySymbol);
        decimalFormat.setDecimalFormatSymbols(dfs);
        // With no fraction digits, 1500 prints as the whole amount without the ".00" the currency
        // pattern would otherwise add.
        nf.setMaximumFractionDigits(0);
        return nf.format(amount);
    }

    public static String formatPlain(float amount) {
        return MoneyFormats.createMoneyFormat(amount % 1 != 0, null).format(amount);
    }
}
