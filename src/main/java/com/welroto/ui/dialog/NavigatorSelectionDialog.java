/*
 * Lets the user choose a navigation app for a list of coordinates. In onCreate, it builds the list
 * of installed apps from one of two string-array resources, chosen by how many points there are.
 * That list is shown in a RecyclerView, or an empty-state text is shown when nothing matches.
 * Tapping a row converts that row's type string into a NavigatorType constant, passes the points
 * and type to NavigatorLauncher, and closes the dialog. Cancel only closes it.
 */
package com.welroto.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.welroto.entitylists.NavigatorAppList;
import com.welroto.ui.adapter.NavigatorSelectionAdapter;
import com.welroto.ui.adapter.OnItemClickListener;
import com.welroto.util.NavigatorLauncher;
import com.netfi.delivery.courier.R;

import java.util.List;

public class NavigatorSelectionDialog extends AppCompatDialog implements OnItemClickListener {

	@BindView(R.id.recyclerview_navigator_selector)
	RecyclerView vRecyclerNavigators;
	@BindView(R.id.textview_no_navigator_app)
	TextView vTxtEmptyNavigatorList;

	/**
	 * Stored as given and read both when building the list and when launching, so it must not be
	 * null by the time onCreate runs.
	 */
	private List<LatLng> points;
	private NavigatorAppList navigatorList;
	private NavigatorSelectionAdapter navigatorAdapter;

	/**
	 * Views are bound in the constructor, so the view fields are already set when onCreate fills
	 * them.
	 */
	NavigatorSelectionDialog(List<LatLng> points, Context context) {
		super(context);
		this.points = points;

		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_navigator_selection);
		ButterKnife.bind(this);
	}

	private NavigatorAppList buildNavigatorList() {
		NavigatorAppList navigatorList = new NavigatorAppList();
		// Zero or one point selects the two-points array, while two or more select the many-points
		// array. For example, one point takes the first branch and three points take the second.
		if(points.size() <= 1) {
			navigatorList.addInstalledApps(getContext().getResources()
					.getStringArray(R.array.array_navigators_two_points), getContext());
		}else {
			navigatorList.addInstalledApps(getContext().getResources()
					.getStringArray(R.array.array_navigators_many_points), getContext());
		}
		return navigatorList;
	}

	private void setupNavigatorList() {
		navigatorList = buildNavigatorList();
		navigatorAdapter = new NavigatorSelectionAdapter(navigatorList, this);
		vRecyclerNavigators.setHasFixedSize(true);
		vRecyclerNavigators.setLayoutManager(new LinearLayoutManager(getContext()));
		vRecyclerNavigators.setAdapter(navigatorAdapter);
		// The list becomes INVISIBLE but keeps its space, while the empty text is GONE in the
		// other case, so the dialog's size stays stable.
		if(navigatorList.isEmpty()) {
			vRecyclerNavigators.setVisibility(View.INVISIBLE);
			vTxtEmptyNavigatorList.setVisibility(View.VISIBLE);
		}else {
			vRecyclerNavigators.setVisibility(View.VISIBLE);
			vTxtEmptyNavigatorList.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		NavigatorLauncher.openNavigator(getContext(), points, getNavigatorType(position));
		dismiss();
	}

	public NavigatorLauncher.NavigatorType getNavigatorType(int position) {
		// valueOf throws IllegalArgumentException unless the stored type string exactly matches a
		// NavigatorType constant name.
		return NavigatorLauncher.NavigatorType.valueOf(navigatorList.getTypeAt(position));
	}

	@OnClick
	void onCancelButtonClick() {
		dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is built here rather than in the constructor; it reads the resources and the
		// installed apps each time the dialog is created.
		setupNavigatorList();
	}
}
