/*
 * Intro menu screen with three tappable sections and a toolbar back button, each of which calls
 * one method of IntroMenuListener on the host. The host activity must implement that interface,
 * because onAttach casts the context and fails with a ClassCastException otherwise. The click
 * handlers rely on the listener having been set there.
 */
package com.welroto.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.welroto.ui.view.ButtonToolbar;
import com.netfi.delivery.courier.R;

public class IntroMenuFragment extends Fragment {
	/**
	 * Set in onAttach, which the fragment lifecycle runs before onCreateView wires up the clicks.
	 */
	IntroMenuListener listener;
	private LinearLayout startWorkContainer;
	private LinearLayout getOrderContainer;
	private LinearLayout workContainer;
	private ButtonToolbar toolbar;

	/**
	 * Callbacks the host activity implements to open the chosen guide or to leave the menu.
	 */
	public interface IntroMenuListener {
		void onHowToWork();
		void onHowToGetOrder();
		void onIntroMenuBack();
		void onHowToStartWork();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		listener = (IntroMenuListener) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_intro_menu, container, false);
		startWorkContainer = view.findViewById(R.id.container_how_to_start_work);
		startWorkContainer.setOnClickListener(this::onStartWorkClick);
		getOrderContainer = view.findViewById(R.id.container_how_to_get_order);
		getOrderContainer.setOnClickListener(this::onGetOrderClick);
		workContainer = view.findViewById(R.id.container_how_to_work);
		workContainer.setOnClickListener(this::onWorkClick);
		toolbar = view.findViewById(R.id.toolbar_intro);
		toolbar.setNavigationOnClickListener(this::onNavigationClick);

		return view;
	}

	/**
	 * Each container maps to one listener method, and the toolbar's navigation icon maps to
	 * onIntroMenuBack.
	 */
	private void onStartWorkClick(View view) {
		listener.onHowToStartWork();
	}

	private void onGetOrderClick(View view) {
		listener.onHowToGetOrder();
	}

	private void onWorkClick(View view) {
		listener.onHowToWork();
	}

	private void onNavigationClick(View view) {
		listener.onIntroMenuBack();
	}
}
