package com.welroto.controller.mvp;

/**
 * Класс позволяет реализовать callback для переданного значения
 * Передаваемое значение может быть полиморфно
 */
public interface ValueCallback<T>
{
    /**
     * PhoneInputView uses this with a PhoneInputPresenter as the value.
     */
    void onResult(T value);
}
