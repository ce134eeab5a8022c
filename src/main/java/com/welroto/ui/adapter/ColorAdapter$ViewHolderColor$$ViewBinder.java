/*
 * Wires up a color row. It finds the name text and the radio button by id, stores them in the
 * holder, and sends clicks on either view to the holder's onItemClick, so tapping the label or the
 * button picks the same row. The unbinder keeps its own references to both clicked views. That
 * lets unbind detach their listeners and drop every reference to the holder.
 */
package com.welroto.ui.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class ColorAdapter$ViewHolderColor$$ViewBinder<T extends ColorAdapter.ViewHolderColor> implements ViewBinder<T>
{
	@Override
	public Unbinder bind(Finder finder, T target, Object source)
	{
		return new ColorViewHolderUnbinder<>(target, finder, source);
	}

	protected static class ColorViewHolderUnbinder<T extends ColorAdapter.ViewHolderColor> implements Unbinder
	{
		protected T target;
		private View nameClickView;
		private View radioClickView;

		protected ColorViewHolderUnbinder(final T holder, Finder finder, Object source)
		{
			target = holder;

			View view;
			// findRequiredView throws when the id is absent, and castView then checks the view's
			// type before it is stored in the field.
			view = finder.findRequiredView(source, R.id.textview_color_name, "field 'vTxtColorName' and method 'onItemClick'");
			holder.vTxtColorName = finder.castView(view, R.id.textview_color_name, "field 'vTxtColorName'");
			nameClickView = view;
			view.setOnClickListener(new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View clickedView)
				{
					holder.onItemClick();
				}
			});
			view = finder.findRequiredView(source, R.id.radiobutton_color, "field 'vRadioBtnColor' and method 'onItemClick'");
			holder.vRadioBtnColor = finder.castView(view, R.id.radiobutton_color, "field 'vRadioBtnColor'");
			radioClickView = view;
			view.setOnClickListener(new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View clickedView)
				{
					holder.onItemClick();
				}
			});
		}

		@Override
		public void unbind()
		{
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			target.vTxtColorName = null;
			target.vRadioBtnColor = null;

			// Each anonymous listener captures holder, so leaving a listener attached would keep
			// the holder reachable from its view.
			nameClickView.setOnClickListener(null);
			nameClickView = null;
			radioClickView.setOnClickListener(null);
			radioClickView = null;

			target = null;
		}
	}
}
