/*
 * Attaches the personal-info screen's views, text watchers and click handlers to a
 * RegDriverInfoFragment through ButterKnife, and detaches them again. The unbinder's constructor
 * lets the base binding run first, then finds each view in source and stores it on the target. It
 * hooks the name, surname and email fields to the fragment's single OnTextChanged method, the Next
 * button to onvBtnNextClick, and both photo views to onClickInfoPhoto. Each watcher is kept beside
 * its view so unbind can remove that exact instance after clearing the target's fields.
 */
package com.welroto.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.netfi.delivery.courier.R;

public class RegDriverInfoFragment$$ViewBinder<T extends RegDriverInfoFragment> extends AbstractRegDriverFragment$$ViewBinder<T>
{
    /**
     * The returned unbinder must be kept and unbound when the view goes away; until then, every
     * listener set here refers to the target.
     */
    @Override
    public Unbinder bind(final Finder finder, final T target, final Object source) {
        return new InfoUnbinder<>(target, finder, source);
    }
    
    protected static class InfoUnbinder<T extends RegDriverInfoFragment> extends AbstractRegDriverFragment$$ViewBinder.RegDriverFragmentBinding<T>
    {
        /**
         * Each TextWatcher is stored with the view it was added to, because
         * removeTextChangedListener needs the same instance. A new watcher created in unbind would
         * not match.
         */
        private View nameInputView;
        private TextWatcher nameWatcher;
        private View surnameInputView;
        private TextWatcher surnameWatcher;
        private View emailInputView;
        private TextWatcher emailWatcher;
        private View nextButtonView;
        private View photoView;
        private View photoButtonView;

        protected InfoUnbinder(final T target, final Finder finder, final Object source) {
            super(target, finder, source);
            // Each lookup throws if the id is missing from source or the view has a different
            // class. The quoted text is only used in that error message.
            target.vTxtInfoPhone = finder.findRequiredViewAsType(source, R.id.textview_reg_driver_info_phone, "field 'vTxtInfoPhone'", TextView.class);
            final View vEditTxtInfoName = finder.findRequiredView(source, R.id.edittext_reg_driver_info_name, "field 'vEditTxtInfoName' and method 'OnTextChanged'");
            target.vEditTxtInfoName = (EditText)finder.castView(vEditTxtInfoName, R.id.edittext_reg_driver_info_name, "field 'vEditTxtInfoName'");
            this.nameInputView = vEditTxtInfoName;
            // Only onTextChanged forwards to the fragment, and the other two callbacks stay empty,
            // so the fragment is notified once per edit after the text has changed.
            this.nameWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
                    // castParam casts the CharSequence to the Editable that OnTextChanged
                    // declares, and names the method and parameter in its error if the cast fails.
                    // An EditText supplies an Editable here.
                    target.OnTextChanged((Editable)finder.castParam(text, "onTextChanged", 0, "OnTextChanged", 0));
                }

                @Override
                public void beforeTextChanged(final CharSequence text, final int start, final int count, final int after) {
                }

                @Override
                public void afterTextChanged(final Editable editable) {
                }
            };
            ((TextView)vEditTxtInfoName).addTextChangedListener(this.nameWatcher);
            final View vEditTxtInfoSurname = finder.findRequiredView(source, R.id.edittext_reg_driver_info_surname, "field 'vEditTxtInfoSurname' and method 'OnTextChanged'");
            target.vEditTxtInfoSurname = (EditText)finder.castView(vEditTxtInfoSurname, R.id.edittext_reg_driver_info_surname, "field 'vEditTxtInfoSurname'");
            this.surnameInputView = vEditTxtInfoSurname;
            // Uses the same handler as the name field. The fragment cannot tell which field
            // changed and does not need to, since it rechecks all of them.
            this.surnameWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
                    target.OnTextChanged((Editable)finder.castParam(text, "onTextChanged", 0, "OnTextChanged", 0));
                }

                @Override
                public void beforeTextChanged(final CharSequence text, final int start, final int count, final int after) {
                }

                @Override
                public void afterTextChanged(final Editable editable) {
                }
            };
            ((TextView)vEditTxtInfoSurname).addTextChangedListener(this.surnameWatcher);
            final View vEditTxtInfoEmail = finder.findRequiredView(source, R.id.edittext_reg_driver_info_email, "field 'vEditTxtInfoEmail' and method 'OnTextChanged'");
            target.vEditTxtInfoEmail = (EditText)finder.castView(vEditTxtInfoEmail, R.id.edittext_reg_driver_info_email, "field 'vEditTxtInfoEmail'");
            this.emailInputView = vEditTxtInfoEmail;
            this.emailWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
                    target.OnTextChanged((Editable)finder.castParam(text, "onTextChanged", 0, "OnTextChanged", 0));
                }

                @Override
                public void beforeTextChanged(final CharSequence text, final int start, final int count, final int after) {
                }

                @Override
                public void afterTextChanged(final Editable editable) {
                }
            };
            ((TextView)vEditTxtInfoEmail).addTextChangedListener(this.emailWatcher);
            final View vBtnNext = finder.findRequiredView(source, R.id.button_reg_driver_info_next, "field 'vBtnNext' and method 'onvBtnNextClick'");
            target.vBtnNext = (Button)finder.castView(vBtnNext, R.id.button_reg_driver_info_next, "field 'vBtnNext'");
            this.nextButtonView = vBtnNext;
            vBtnNext.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(final View view) {
                    target.onvBtnNextClick();
                }
            });
            // The photo image and the separate photo button both call onClickInfoPhoto, so tapping
            // either opens the same image options.
            final View vImgInfoPhoto = finder.findRequiredView(source, R.id.imgview_reg_driver_info_photo, "field 'vImgInfoPhoto' and method 'onClickInfoPhoto'");
            target.vImgInfoPhoto = (ImageView)finder.castView(vImgInfoPhoto, R.id.imgview_reg_driver_info_photo, "field 'vImgInfoPhoto'");
            this.photoView = vImgInfoPhoto;
            vImgInfoPhoto.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(final View view) {
                    target.onClickInfoPhoto();
                }
            });
            (this.photoButtonView = finder.findRequiredView(source, R.id.imgbutton_reg_driver_info_photo, "method 'onClickInfoPhoto'")).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(final View view) {
                    target.onClickInfoPhoto();
                }
            });
        }

        @Override
        public void unbind() {
            final RegDriverInfoFragment target = (RegDriverInfoFragment)this.target;
            super.unbind();
            target.vTxtInfoPhone = null;
            target.vEditTxtInfoName = null;
            target.vEditTxtInfoSurname = null;
            target.vEditTxtInfoEmail = null;
            target.vBtnNext = null;
            target.vImgInfoPhoto = null;
            ((TextView)this.nameInputView).removeTextChangedListener(this.nameWatcher);
            this.nameWatcher = null;
            this.nameInputView = null;
            ((TextView)this.surnameInputView).removeTextChangedListener(this.surnameWatcher);
            this.surnameWatcher = null;
            this.surnameInputView = null;
            ((TextView)this.emailInputView).removeTextChangedListener(this.emailWatcher);
            this.emailWatcher = null;
            this.emailInputView = null;
            // Click listeners are cleared so that views outliving the binding no longer call into
            // the fragment.
            this.nextButtonView.setOnClickListener(null);
            this.nextButtonView = null;
            this.photoView.setOnClickListener(null);
            this.photoView = null;
            this.photoButtonView.setOnClickListener(null);
            this.photoButtonView = null;
        }
    }
}
