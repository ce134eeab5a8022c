package com.welroto.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.d;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welroto.modules.base.LifecycleView;

/**
 * Base for dialogs that inflate getLayoutResId() and bind their views to it. The bindings are
 * cleared in X1 before super.X1.
 */
public abstract class BaseDialogFragment extends d implements LifecycleView {

    private Unbinder unbinder;

    @Override
    public void K1(Bundle outState) {
        super.K1(outState);
        try {
            InputMethodManager methodManager = (InputMethodManager) Q2()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            methodManager.hideSoftInputFromWindow(
                    s1().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Q1(Bundle savedInstanceState) {
        super.Q1(savedInstanceState);
    }

    @Override
    public View U1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.U1(inflater, container, savedInstanceState);
        // attachToRoot is false, so the container only supplies layout params.
        View view = inflater.inflate(getLayoutResId(), container, false);

        unbinder = ButterKnife.c(this, view);

        return view;
    }

    @Override
    public void X1() {
        // Null when U1 never ran, so there is nothing to unbind.
        if (unbinder != null) {
            unbinder.a();
        }
        super.X1();
    }

    abstract protected int getLayoutResId();


}
