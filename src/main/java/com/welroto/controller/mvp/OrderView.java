/*
 * Callbacks telling the order screen whether a price response was applied or rejected.
 */
package com.welroto.controller.mvp;

public interface OrderView
{
    void onPriceUpdated();

    void onInvalidPrice();
}
