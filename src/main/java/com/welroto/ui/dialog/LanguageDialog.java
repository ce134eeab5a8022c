package com.welroto.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.model.enums.RequestType;
import com.welroto.entitylists.LanguageList;
import com.welroto.model.entity.LanguageEntity;
import com.welroto.model.entity.LanguageInfo;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.persistence.database.DBHandler;
import com.welroto.ui.adapter.LanguagesAdapter;
import com.welroto.util.AccessChecker;
import com.welroto.util.ViewUtils;
import com.netfi.delivery.courier.R;

import java.util.List;

/**
 * A dialogue to display the list of languages.
 */
public class LanguageDialog extends AppCompatDialog implements RequestBuilder.RequestCallback,
		LanguagesAdapter.OnLanguageSelectedListener {


	/**
	 * Bound by ButterKnife.bind in the constructor, so these views exist before onCreate runs.
	 */
	@BindView(R.id.recycler_languages_list)
	RecyclerView vRecyclerLanguagesList;
	@BindView(R.id.progress_circular_languages_list)
	ProgressBar vProgressBar;
	@BindView(R.id.container_languages_dialog_butt)
	LinearLayout vLayoutButtons;

	/**
	 * Called on OK without a null check, so it must be non-null.
	 */
	private LanguageSelectionListener listener;
	private LanguageList languageList;
	private LanguagesAdapter languagesAdapter;
	private RequestBuilder requestBuilder;
	/**
	 * Stays null when no LanguageInfo is given. showLanguages passes it to selectByCodes on both
	 * the cached and the server path.
	 */
	private String selectedCodes;


	public interface LanguageSelectionListener {
		void onLanguagesSelected(List<LanguageEntity> languages);
	}


	public LanguageDialog(Context context, LanguageSelectionListener listener) {
		super(context);
		// The layout must be set before binding, because binding looks the views up in the content
		// view.
		setContentView(R.layout.dialog_languages_list);
		ButterKnife.bind(this);
		this.listener = listener;
		languageList = new LanguageList();
	}

	/**
	 * Creates the dialog with the languages of the given info pre-selected
	 * @param listener          the link to the language selection listener
	 * @param app               the info holding the codes of the selected languages
	 */
	public LanguageDialog(Context context, LanguageSelectionListener listener, LanguageInfo app) {
		this(context, listener);
		if (app != null) {
			selectedCodes = app.getCodes();
		}
	}

	/**
	 * Setup the dialog box. Initialize the list and calls the method
	 * of getting the languages.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupRecyclerView();
		loadLanguages();
	}

	@Override
	public void onDetachedFromWindow() {
		// Only set when a server request was made. The cached path leaves it null.
		if (requestBuilder != null) {
			requestBuilder.unregisterRequestBuilder();
		}
		super.onDetachedFromWindow();
	}

	private void dismissDialog() {
		dismiss();
	}

	private void setupRecyclerView() {
		vRecyclerLanguagesList.setHasFixedSize(true);
		vRecyclerLanguagesList.setLayoutManager(new LinearLayoutManager(getContext()));
	}

	/**
	 * Loads the list of languages from the local database. If there is none or the data
	 * is outdated, sends a request to the server to get the list
	 */
	private void loadLanguages() {
		List<LanguageEntity> localLanguages = DBHandler.getInstance().getLanguages();

		// A server request is made when the cache is empty or stale. Otherwise the stored list is
		// shown without a request.
		if(localLanguages.isEmpty() || AccessChecker.isCacheStale(getContext())) {
			requestBuilder = new RequestBuilder(this);
			requestBuilder.buildGetLanguagesListForLocale();
		} else {
			// Clearing first makes the list hold exactly the cached entries, even if this runs
			// again.
			languageList.clear();
			languageList.addAllEntities(localLanguages);
			showLanguages();
		}
	}

	/**
	 * Highlights the selected items, creates an adapter
	 * and passes it to the {@link #vRecyclerLanguagesList}
	 * instance
	 */
	private void showLanguages() {
		// The selection is applied before the adapter is created, so the first bind already shows
		// pre-selected items.
		languageList.selectByCodes(selectedCodes);
		languagesAdapter = new LanguagesAdapter(languageList, this);
		vRecyclerLanguagesList.setAdapter(languagesAdapter);
	}

	/**
	 * Invoked when item is clicked.
	 * @param position                  the position, languages item from the list
	 */
	@Override
	public void onLanguageSelected(int position) {
		// The selection is toggled on the model first, then the adapter is told the position.
		languageList.getEntity(position).changeSelection();
		languagesAdapter.notifyItemChanged(position);
	}


	/**
	 * Invoked when cancel button is clicked; calls the method to dismiss the modal window.
	 */
	@OnClick
	void onButtonCancelClick() {
		dismissDialog();
	}

	/**
	 * Invoked when OK button is clicked; saves the language list, passes the selected
	 * languages to the listener and calls the method to dismiss the modal window.
	 */
	@OnClick
	void onButtonOkClick() {
		if(languageList == null) return;

		// The whole list, selected and unselected, replaces the stored languages.
		DBHandler.getInstance().replaceLanguages(languageList.getList());
		listener.onLanguagesSelected(languageList.getSelectedLanguages());
		dismissDialog();
	}

	@Override
	public void onAnswerGetSucceeded(String response, RequestType requestType) {
		ViewUtils.hideView(vProgressBar);
		ViewUtils.showView(vRecyclerLanguagesList);
		ViewUtils.showView(vLayoutButtons);
		// Replaces the list built in the constructor. Pre-selection is then applied to the parsed
		// entries.
		languageList = ApiResponseParser.parseLanguagesContainer(response);
		showLanguages();
	}


	@Override
	public void onAnswerGetFailed(RequestType requestType, int errorCode) {
		// On failure only the progress bar is hidden. The list and buttons keep their visibility.
		ViewUtils.hideView(vProgressBar);
		Toast.makeText(getContext(), R.string.label_error_download, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRequestSendStarted(RequestType requestType) {
		ViewUtils.showView(vProgressBar);
		ViewUtils.setViewHidden(vLayoutButtons, false);
		ViewUtils.setViewHidden(vRecyclerLanguagesList, false);
	}

}
