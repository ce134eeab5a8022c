/*
 * Returns the stored user name as the client label, falling back to the label_client string when
 * the name is null or empty.
 */
package com.welroto.label;

import android.content.Context;
import android.text.TextUtils;

import com.welroto.persistence.preferences.PreferencesManager;
import com.netfi.delivery.courier.R;

public class ClientLabelHelper {
    public static String getClientLabel(Context context) {
        String clientLabel = PreferencesManager.getInstance().getUserName();
        if (TextUtils.isEmpty(clientLabel)) {
            clientLabel = context.getString(R.string.label_client);
        }
        return clientLabel;
    }
}
