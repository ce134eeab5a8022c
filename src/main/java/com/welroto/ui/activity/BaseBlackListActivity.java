/*
 * Shows the driver blacklist through a presenter: onCreate applies the theme, inflates the layout,
 * binds the views, sets up the toolbar and list, then creates the presenter, attaches this view
 * and starts loading. The presenter calls back into the show methods, which switch between the
 * progress indicator, the error or empty text and the list. showList builds a new adapter around
 * the presenter. onDestroy detaches the presenter.
 */
package com.welroto.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welroto.controller.mvp.BlacklistPresenter;
import com.welroto.controller.mvp.BlacklistView;
import com.welroto.modules.base.BaseActivity;
import com.welroto.ui.adapter.FavouriteDriversAdapter;
import com.welroto.ui.dialog.ShowDriverBlacklistDialog;
import com.welroto.ui.dialog.ShowImageFullScreenDialog;
import com.welroto.ui.fragment.ProgressBarFragment;
import com.welroto.ui.view.ButtonToolbar;
import com.welroto.ui.view.DividerItemDecoration;
import com.welroto.ui.view.ThemeHelper;
import com.netfi.delivery.courier.R;

public class BaseBlackListActivity extends BaseActivity implements BlacklistView {

    BlacklistPresenter presenter;
    FavouriteDriversAdapter adapter;

    @BindView(R.id.toolbar_blacklist_drivers)
    ButtonToolbar vToolbar;

    @BindView(R.id.recycler_blacklist)
    RecyclerView vRecyclerFavourites;

    @BindView(R.id.textview_error_blacklist)
    TextView vTxtErrorList;

    ProgressBarFragment progressFragment;

    private void initViews() {
        vToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        vToolbar.setTitle(R.string.toolbar_blacklist);

        vRecyclerFavourites.setHasFixedSize(true);
        vRecyclerFavourites.setLayoutManager(new LinearLayoutManager(this));
        vRecyclerFavourites.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.divider_line_light));

        // The progress fragment comes from the inflated layout; every show method uses it, so
        // initViews must run before the presenter can call back.
        progressFragment = (ProgressBarFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_progress_bar_user_history);
    }


    @Override
    public void showLoading() {
        vTxtErrorList.setVisibility(View.GONE);
        vRecyclerFavourites.setVisibility(View.GONE);

        progressFragment.setProgressVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        vTxtErrorList.setText(R.string.label_error_download);
        vTxtErrorList.setVisibility(View.VISIBLE);
        vRecyclerFavourites.setVisibility(View.GONE);

        progressFragment.setProgressVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        vTxtErrorList.setText(R.string.label_empty_blacklist);
        vTxtErrorList.setVisibility(View.VISIBLE);
        vRecyclerFavourites.setVisibility(View.GONE);

        progressFragment.setProgressVisibility(View.GONE);
    }

    @Override
    public void showList() {
        // A new adapter is set on each call, built on the presenter rather than on a list passed
        // in.
        adapter = new FavouriteDriversAdapter(presenter);
        vRecyclerFavourites.setAdapter(adapter);
        vTxtErrorList.setVisibility(View.GONE);
        vRecyclerFavourites.setVisibility(View.VISIBLE);

        progressFragment.setProgressVisibility(View.GONE);
    }

    @Override
    public void showImage(String urlForAvatar) {
        new ShowImageFullScreenDialog(this, urlForAvatar).show();
    }

    @Override
    public void showId(long idUser) {
        new ShowDriverBlacklistDialog(this, presenter).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView, so the inflated views use it.
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_blacklist);
        // Binding must follow setContentView, because the binder looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);

        initViews();

        presenter = new BlacklistPresenter();
        presenter.attachView(this);
        // Loading starts only after attachView, so the presenter already has this view to report
        // loading, error, empty or list states to.
        presenter.loadBlacklist();
    }

    @Override
    protected void onDestroy() {

        // Detach mirrors attachView in onCreate and runs while the activity is still intact.
        presenter.detach();
        super.onDestroy();
    }
}
