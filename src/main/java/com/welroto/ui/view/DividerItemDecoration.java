/*
 * Draws a drawable divider under each visible RecyclerView child whose adapter position is at
 * least startPosition and below an end that defaults to the adapter's item count. The drawable is
 * loaded once from the resource id at construction. onDraw then places it under each matching
 * child, spanning the parent's width less its padding by default, or from the left inset to the
 * right inset measured in from the parent's edges. Subclasses can change the insets by overriding
 * the two getters.
 */
package com.welroto.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private Drawable divider;
	private int startPosition;
	private int dividerResId;
	private int leftInset = -1;
	private int rightInset = -1;
	private int endPosition = -1;

	public DividerItemDecoration(Context context, int startPosition, int res) {
		this.dividerResId = res;
		loadDrawable(context);
		this.startPosition = startPosition;
	}

	public DividerItemDecoration(Context context, int startPosition, int leftInset, int rightInset, int res) {
		super();
		this.dividerResId = res;
		loadDrawable(context);
		this.startPosition = startPosition;
		this.leftInset = leftInset;
		this.rightInset = rightInset;
	}

	private void loadDrawable(Context context) {
		divider = ContextCompat.getDrawable(context, dividerResId);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

		int dividerLeft, dividerRight;

		// Padding is used only while both insets are -1, which is how the three-argument
		// constructor leaves them.
		if (getRightInset() == -1 && getLeftInset() == -1) {
			dividerLeft = parent.getPaddingLeft();
			dividerRight = parent.getWidth() - parent.getPaddingRight();
		} else {
			dividerLeft = getLeftInset();
			dividerRight = parent.getWidth() - getRightInset();
		}

		int end = this.endPosition == -1 ? parent.getLayoutManager().getItemCount() : this.endPosition;

		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);

			final int adapterPosition = parent.getChildAdapterPosition(child);
			// With startPosition 1 and five items, dividers go under positions 1 to 4; a child
			// with no adapter position reports -1 and so falls below any start of 0 or more.
			if (startPosition <= adapterPosition && adapterPosition < end) {
				RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

				// The divider begins just below the child's bottom margin and is as tall as the
				// drawable's intrinsic height.
				int dividerTop = child.getBottom() + params.bottomMargin;
				int dividerBottom = dividerTop + divider.getIntrinsicHeight();

				divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
				divider.draw(c);
			}
		}
	}

	protected int getLeftInset() {
		return leftInset;
	}

	protected int getRightInset() {
		return rightInset;
	}
}
