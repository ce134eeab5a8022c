/*
 * Builds DecimalFormat instances for amounts, using default-locale symbols with both decimal
 * separators forced to a dot, no digit grouping, and either two or no fractional digits; a
 * currency pattern is used only when a currency symbol is supplied.
 */
package com.welroto.chart;

import com.welroto.util.StringUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MoneyFormats {

    private static DecimalFormatSymbols createDecimalSymbols() {
        DecimalFormatSymbols smb = new DecimalFormatSymbols(Locale.getDefault());
        smb.setDecimalSeparator('.');
        smb.setMonetaryDecimalSeparator('.');

        return smb;
    }

    public static DecimalFormat createMoneyFormat(boolean hasFraction, String currencySymbol) {
        DecimalFormatSymbols smb = createDecimalSymbols();

        DecimalFormat format;
        // The symbol is written into smb here and takes effect once smb is installed into the
        // format below.
        if (StringUtils.allNotEmpty(new String[]{currencySymbol})) {
            format = (DecimalFormat) DecimalFormat.getCurrencyInstance(Locale.getDefault());
            smb.setCurrencySymbol(currencySymbol);
        } else {
            format = new DecimalFormat();
        }

        format.setGroupingUsed(false);
        format.setDecimalFormatSymbols(smb);
        // Equal minimum and maximum fix the digit count, so with hasFraction 12.5 prints as 12.50,
        // and without it the amount is rounded to a whole number.
        format.setMaximumFractionDigits(hasFraction? 2: 0);
        format.setMinimumFractionDigits(hasFraction? 2: 0);

        return format;
    }

}
