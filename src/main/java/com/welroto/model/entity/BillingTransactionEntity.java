/*
 * Holds one billing transaction, with its amount, currency, message, type and creation time, and
 * compares transactions by value.
 */
package com.welroto.model.entity;

import java.util.Date;

public class BillingTransactionEntity {
    private float amount;
    private String currency;
    private String message;
    private String type;
    private Date ctime;

    /**
     * Two transactions are equal when all five fields match, and amount uses Float.compare, so
     * 0.0f and -0.0f differ. currency, type and ctime are dereferenced without a null check, so
     * they must be set on this object; only message may be null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BillingTransactionEntity that = (BillingTransactionEntity) o;

        if (Float.compare(that.amount, amount) != 0) return false;
        if (!currency.equals(that.currency)) return false;
        if (message != null ? !message.equals(that.message) : that.message != null)
            return false;
        if (!type.equals(that.type)) return false;
        return ctime.equals(that.ctime);

    }

    @Override
    public int hashCode() {
        // Both zero amounts, positive and negative, hash to 0; otherwise the float's bit pattern
        // seeds the usual multiply-by-31 chain. Like equals, this needs non-null currency, type
        // and ctime.
        int result = (amount != +0.0f ? Float.floatToIntBits(amount) : 0);
        result = 31 * result + currency.hashCode();
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + type.hashCode();
        result = 31 * result + ctime.hashCode();
        return result;
    }

    public float getAmount() {
        return amount;
    }

    public Date getCtime() {
        return ctime;
    }

    public String getCurrency() {
        return currency;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCtime(Date ctime) {
        this.ctime = ctime;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(String type) {
        this.type = type;
    }
}
