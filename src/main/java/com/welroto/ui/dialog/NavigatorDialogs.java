/*
 * Builds a NavigatorSelectionDialog from the given points and context and shows it at once.
 */
package com.welroto.ui.dialog;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class NavigatorDialogs {

  public static void showNavigatorSelection(List<LatLng> points, Context context) {
    new NavigatorSelectionDialog(points, context).show();
  }
}
