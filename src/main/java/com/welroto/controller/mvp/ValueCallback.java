package com.welroto.controller.mvp;

/**
 * Класс позволяет реализовать callback для переданного значения
 * Передаваемое значение может быть полиморфно
 */
public interface ValueCallback<T>
{
    /**
     * ProfilePresenter uses this with a ProfileView as the value.
     */
    void onResult(T value);
}
