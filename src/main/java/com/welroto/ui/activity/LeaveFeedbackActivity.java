/*
 * Shows the leave-feedback layout and binds its toolbar. Both the toolbar's navigation button and
 * the FeedbackReasonFragment completion callback are handled exactly like a Back press.
 */
package com.welroto.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welroto.ui.fragment.FeedbackReasonFragment;
import com.welroto.ui.view.ButtonToolbar;
import com.netfi.delivery.courier.R;

public class LeaveFeedbackActivity extends BaseAutoAssignActivity implements FeedbackReasonFragment.FeedbackListener{

    @BindView(R.id.toolbar_leave_feedback)
    ButtonToolbar vBtnToolbar;

    @Override
    public void onFeedbackDone() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_feedback);
        // Binding must follow setContentView, because the toolbar is looked up in the layout just
        // inflated.
        ButterKnife.bind(this);

        this.vBtnToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

}
