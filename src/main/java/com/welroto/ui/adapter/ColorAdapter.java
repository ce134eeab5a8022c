/*
 * Abstract list adapter for picking a color. A tap on a ViewHolderColor row stores that row's
 * position in selectedPosition and passes the same position to the OnColorSelectedListener.
 */
package com.welroto.ui.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netfi.delivery.courier.R;

public abstract class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	int selectedPosition;
	private OnColorSelectedListener listener;

	public interface OnColorSelectedListener
	{

		void onColorSelected(int color);
	}

	class ViewHolderColor extends RecyclerView.ViewHolder
	{
		@BindView(R.id.textview_color_name) TextView vTxtColorName;
		@BindView(R.id.radiobutton_color) RadioButton vRadioBtnColor;

		ColorAdapter adapter;

		@OnClick({R.id.textview_color_name, R.id.radiobutton_color})
		void onItemClick()
		{
			// The listener receives this adapter position as its color argument, not a color
			// value.
			adapter.selectedPosition = getAdapterPosition();
			adapter.listener.onColorSelected(adapter.selectedPosition);
		}

		protected ViewHolderColor(View itemView)
		{
			super(itemView);
		}
	}
}
