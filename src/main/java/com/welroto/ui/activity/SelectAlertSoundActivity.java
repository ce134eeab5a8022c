/*
 * Lets the user pick the alert sounds held in a SoundList, shown through AlertSoundAdapter in a
 * RecyclerView. Tapping an item opens SelectAlertSoundDialog. Choosing the default resets that
 * entry at once. Choosing a custom sound stores the entry's code, asks for storage permission and,
 * once granted, opens an audio picker under that code. The picked file is copied into the app's
 * files directory, and the whole list is written to preferences when the activity is destroyed.
 */
package com.welroto.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welroto.entitylists.SoundList;
import com.welroto.photo.AppUtils;
import com.welroto.util.PermissionHelper;
import com.welroto.model.entity.SoundEntity;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.adapter.AlertSoundAdapter;
import com.welroto.ui.dialog.SelectAlertSoundDialog;
import com.welroto.ui.view.ButtonToolbar;
import com.netfi.delivery.courier.R;

import java.io.IOException;
import java.io.InputStream;

public class SelectAlertSoundActivity extends BaseAutoAssignActivity implements AlertSoundAdapter.OnSoundItemSelectListener,
		SelectAlertSoundDialog.AlertSoundListener, PermissionHelper.PermissionCallback {

	@BindView(R.id.recycler_alert_sound_list)
	RecyclerView vRecAlertSound;
	@BindView(R.id.toolbar_select_alert_sound)
	ButtonToolbar vToolbar;

	private AlertSoundAdapter soundAdapter;

	private SoundList soundList;
	private PermissionHelper permissionHelper;

	/**
	 * -1 means no custom pick is waiting; onCustomAlertSelected sets it, and onActivityResult and
	 * onPermissionDenied clear it.
	 */
	private int pendingRequestCode = -1;


	private String getFileNameFromUri( final Uri uri) {
		final Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		if (cursor == null) {
			String pathStr = uri.toString();
			String[] pathElements = pathStr.split("\\/");
			if (pathElements.length > 0) {
				return pathElements[pathElements.length - 1];
			} else {
				return null;
			}
		}
		try {
			if (cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
			}
		} finally {
			cursor.close();
		}
		return null;
	}

	/**
	 * On any failure the entry is reset to its default and nothing else changes. On success the
	 * stream is copied into the files directory under the entry's own custom file name. The entry
	 * then takes the display name as its title and the folder, not the full file, as its path.
	 */
	private void loadCustomSound(Uri uri, SoundEntity sound) {

		final InputStream is;

		String title = getFileNameFromUri(uri);
		try {
			is = this.getContentResolver().openInputStream(uri);
		} catch (IOException e) {
			e.printStackTrace();
			sound.setDefault();
			return;
		}
		String destFolder = getFilesDir().getAbsolutePath();
		String fileName = sound.getCustomSoundFileName();
		try {
			AppUtils.copyStreamToFile(is, destFolder, fileName);
		} catch (IOException e) {
			e.printStackTrace();
			sound.setDefault();
			return;
		}
		sound.setSoundName(title);
		sound.setSoundPath(destFolder);
		sound.setCustomSoundLoaded(true);
	}

	private void saveSoundSettings(){
		PreferencesManager.getInstance().setAlertSoundList(this.soundList.getList());
	}

	private void setupViews() {
		this.vToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View v) {
				onBackPressed();
			}
		});
		this.soundList = new SoundList();
		this.soundAdapter = new AlertSoundAdapter(this, this.soundList, this);
		this.vRecAlertSound.setLayoutManager(new LinearLayoutManager(this));
		this.vRecAlertSound.setAdapter(this.soundAdapter);
	}

	private void pickAudioFile() {
		// Without a pending code there is no entry to fill, so no picker opens.
		if (this.pendingRequestCode == -1) {
			return;
		}
		final Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
		fileIntent.setType("audio/*");
		// The entry's code doubles as the request code, which tells onActivityResult which sound
		// to replace.
		startActivityForResult(fileIntent, this.pendingRequestCode);
	}

	@Override
	public void onPermissionGranted(int requestCode) {
		pickAudioFile();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		super.onActivityResult(requestCode, resultCode, i);
		// Cleared before the result check so that a cancelled pick also ends the pending state.
		this.pendingRequestCode = -1;
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		if(i==null)return;

		Uri uri = i.getData();

		// Codes 0 to 3 select the ASAP, pre-booking, cancellation and notification sounds. The
		// same value goes to soundAdapter.notifyItemChanged.
		switch (requestCode) {
			case 0:
				loadCustomSound(uri, soundList.getAsapSound());
				soundAdapter.notifyItemChanged(0);
				break;
			case 1:
				loadCustomSound(uri,soundList.getPreBookingSound());
				soundAdapter.notifyItemChanged(1);
				break;
			case 2:
				loadCustomSound(uri, soundList.getCancellationSound());
				soundAdapter.notifyItemChanged(2);
				break;
			case 3:
				loadCustomSound(uri, soundList.getNotificationSound());
				soundAdapter.notifyItemChanged(3);
				break;
		}
	}

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_alert_sound);
		ButterKnife.bind(this);
		this.permissionHelper = new PermissionHelper(this, this);
		setupViews();
	}

	@Override
	protected void onDestroy() {
		// Saving before super.onDestroy writes the current list on every exit, whether or not
		// anything changed.
		saveSoundSettings();
		super.onDestroy();
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 3 is handled; results for other codes are ignored here.
		switch (requestCode) {
			// Counts as granted only if every result is PERMISSION_GRANTED; an empty array
			// means the request was cancelled, so it counts as not granted. onPermissionGranted
			// ignores the code and opens the picker for pendingRequestCode.
			case 3:
				boolean granted = grantResults.length > 0;
				int length = grantResults.length;
				int i = 0;
				while (i < length) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						granted = false;
						break;
					}
					i++;
				}
				if (granted) {
					onPermissionGranted(3);
				} else {
					onPermissionDenied(3);
				}
			default:
				break;
		}
	}

	@Override
	public void onAlertSoundCancelled() {

	}

	@Override
	public void onDefaultAlertSelected(int requestCode) {
		// The request code serves both as the SoundList index and as the adapter position that is
		// refreshed.
		this.soundList.getEntity(requestCode).setDefault();
		this.soundAdapter.notifyItemChanged(requestCode);
	}

	@Override
	public void onItemSelected(int code) {
		new SelectAlertSoundDialog(this, this, code).show();
	}

	@Override
	public void onPermissionDenied(int requestCode) {
		// A denial resets every sound, not only the pending one, and redraws the whole list.
		this.soundList.resetDefaults();
		this.pendingRequestCode = -1;
		this.soundAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCustomAlertSelected(int requestCode) {
		// The picker opens only later, from onPermissionGranted.
		this.pendingRequestCode = requestCode;
		this.permissionHelper.requestStoragePermissions();
	}
}
