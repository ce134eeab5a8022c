/*
 * Groups a balance with a list of billing transactions.
 */
package com.welroto.model.entity;

import java.util.List;

public class BillingContainerEntity {
    public float balance;
    public List<BillingTransactionEntity> list;
}
