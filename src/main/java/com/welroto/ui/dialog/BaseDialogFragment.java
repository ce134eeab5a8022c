/*
 * Dialog fragment base that inflates the layout a subclass names, binds that view with ButterKnife
 * and hides the soft keyboard once the activity is created. onCreateView stores the Unbinder that
 * onDestroyView later releases, so the two work as a pair on the same view.
 */
package com.welroto.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welroto.modules.base.LifecycleView;

/**
 * Base for dialogs that inflate getLayoutResId() and bind their views to it. The bindings are
 * cleared in onDestroyView before super.onDestroyView.
 */
public abstract class BaseDialogFragment extends DialogFragment implements LifecycleView {

    /**
     * Set by each onCreateView call; it stays null if no view was ever created.
     */
    private Unbinder unbinder;

    @Override
    public void onActivityCreated(Bundle outState) {
        super.onActivityCreated(outState);
        // The keyboard is hidden using the fragment view's window token, so this relies on
        // onCreateView having returned a view. Any exception, such as from a null view or from
        // requireActivity on a detached fragment, is printed and ignored so creation goes on.
        try {
            InputMethodManager methodManager = (InputMethodManager) requireActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            methodManager.hideSoftInputFromWindow(
                    getView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutResId(), container, false);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Null when onCreateView never ran, so there is nothing to unbind.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * Called once per onCreateView; the returned id must name a layout resource.
     */
    abstract protected int getLayoutResId();


}
