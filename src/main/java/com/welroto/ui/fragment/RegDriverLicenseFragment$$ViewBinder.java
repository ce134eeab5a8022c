/*
 * Connects the license registration screen's views to a RegDriverLicenseFragment and attaches its
 * click and text-change handlers, after the base RegDriverFragmentBinding has bound its own
 * fields. bind() returns a binding whose constructor does every lookup at once, and whose unbind()
 * clears the fragment fields and detaches each listener it attached. Each view that got a listener
 * is kept, along with each TextWatcher, because a watcher can only be removed by passing the same
 * instance. Both photo views call one handler, and the number and date fields share one
 * text-change method.
 */
package com.welroto.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.netfi.delivery.courier.R;

public class RegDriverLicenseFragment$$ViewBinder<T extends RegDriverLicenseFragment> extends AbstractRegDriverFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The returned object is the Unbinder the caller keeps; calling its unbind() is the only way
    // the listeners below are removed.
    return new RegDriverLicenseFragment$$ViewBinder.RegDriverLicenseFragmentBinding<>(target, finder, source);
  }

  protected static class RegDriverLicenseFragmentBinding<T extends RegDriverLicenseFragment> extends AbstractRegDriverFragment$$ViewBinder.RegDriverFragmentBinding<T> {
    /**
     * These views are kept so unbind() can still reach them after the fragment's fields are set to
     * null.
     */
    private View imgLicensePhotoView;
    private View imgBtnLicensePhotoView;
    private View btnNextView;
    private View licenseNumberView;
    /**
     * The watcher is stored because removeTextChangedListener needs this same instance; a new
     * anonymous watcher would not match.
     */
    private TextWatcher licenseNumberTextWatcher;
    private View licenseDateView;
    private TextWatcher licenseDateTextWatcher;

    protected RegDriverLicenseFragmentBinding(final T target, Finder finder, Object source) {
      // The base binding runs first, so fields of the shared registration fragment are set before
      // these screen-specific ones.
      super(target, finder, source);

      View view;
      // findRequiredView fails with an error that quotes this description if the id is not found
      // under source, so each id here must exist in the inflated layout.
      view = finder.findRequiredView(source, R.id.imgview_reg_driver_license_photo, "field 'vImgLicensePhoto' and method 'onClickLicensePhoto'");
      target.vImgLicensePhoto = finder.castView(view, R.id.imgview_reg_driver_license_photo, "field 'vImgLicensePhoto'");
      imgLicensePhotoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickLicensePhoto();
        }
      });
      view = finder.findRequiredView(source, R.id.imgbutton_reg_driver_license_photo, "field 'vImgBtnLicensePhoto' and method 'onClickLicensePhoto'");
      target.vImgBtnLicensePhoto = finder.castView(view, R.id.imgbutton_reg_driver_license_photo, "field 'vImgBtnLicensePhoto'");
      imgBtnLicensePhotoView = view;
      // Same handler as the thumbnail, so tapping either the image or the button opens the same
      // photo choice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickLicensePhoto();
        }
      });
      view = finder.findRequiredView(source, R.id.button_reg_driver_license_next, "field 'vBtnNext' and method 'onvBtnNextClick'");
      target.vBtnNext = finder.castView(view, R.id.button_reg_driver_license_next, "field 'vBtnNext'");
      btnNextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onvBtnNextClick();
        }
      });
      view = finder.findRequiredView(source, R.id.edittext_reg_driver_license_number, "field 'vEditTxtLicenseNumber' and method 'OnTextChanged'");
      target.vEditTxtLicenseNumber = finder.castView(view, R.id.edittext_reg_driver_license_number, "field 'vEditTxtLicenseNumber'");
      licenseNumberView = view;
      // Only onTextChanged forwards; the other two callbacks are empty. castParam passes the
      // CharSequence on to OnTextChanged as an Editable.
      licenseNumberTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          target.OnTextChanged(finder.<Editable>castParam(s, "onTextChanged", 0, "OnTextChanged", 0));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
      };
      ((TextView) view).addTextChangedListener(licenseNumberTextWatcher);
      // This field gets both a click listener, which opens the date picker, and a watcher, so a
      // date set from the picker also reaches OnTextChanged.
      view = finder.findRequiredView(source, R.id.edittext_reg_driver_license_date, "field 'vEditTxtLicenseDate', method 'onvEditTxtLicenseDateClick', and method 'OnTextChanged'");
      target.vEditTxtLicenseDate = finder.castView(view, R.id.edittext_reg_driver_license_date, "field 'vEditTxtLicenseDate'");
      licenseDateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onvEditTxtLicenseDateClick();
        }
      });
      licenseDateTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          target.OnTextChanged(finder.<Editable>castParam(s, "onTextChanged", 0, "OnTextChanged", 0));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
      };
      ((TextView) view).addTextChangedListener(licenseDateTextWatcher);
      target.vTxtDescr = finder.findRequiredViewAsType(source, R.id.textview_reg_driver_license_descr, "field 'vTxtDescr'", TextView.class);
    }

    @Override public void unbind() {
      // The target is read into a local before super.unbind(), so the clears below act on the same
      // fragment.
      T target = this.target;

      super.unbind();

      target.vImgLicensePhoto = null;
      target.vImgBtnLicensePhoto = null;
      target.vBtnNext = null;
      target.vEditTxtLicenseNumber = null;
      target.vEditTxtLicenseDate = null;
      target.vTxtDescr = null;

      // Listeners are detached through the stored views because the fragment fields were just
      // nulled; unbind() is meant to run once, since the stored views are nulled here.
      imgLicensePhotoView.setOnClickListener(null);
      imgLicensePhotoView = null;
      imgBtnLicensePhotoView.setOnClickListener(null);
      imgBtnLicensePhotoView = null;
      btnNextView.setOnClickListener(null);
      btnNextView = null;
      ((TextView) licenseNumberView).removeTextChangedListener(licenseNumberTextWatcher);
      licenseNumberTextWatcher = null;
      licenseNumberView = null;
      // The date view needs both steps because it received a click listener and a watcher.
      licenseDateView.setOnClickListener(null);
      ((TextView) licenseDateView).removeTextChangedListener(licenseDateTextWatcher);
      licenseDateTextWatcher = null;
      licenseDateView = null;
    }
  }
}
