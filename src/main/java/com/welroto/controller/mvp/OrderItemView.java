package com.welroto.controller.mvp;

/**
 * Представление отдельного item в списке представлений
 */
public interface OrderItemView
{
    void showAddress(String destAddressMerged);
    void showTime(String time);
    void showNoTime();
    void showNoAddress();
    void showPrice(String price);
}
