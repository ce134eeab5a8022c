/*
 * Shows and edits a courier's auto-response settings: on or off, a maximum distance, a price range
 * and a card-or-cash pay type. The settings arrive as a parcelable in the fragment arguments and
 * are read in onCreate. They are pushed into the views in onViewCreated before the range bar
 * listeners are attached. While the user drags, the listeners keep the pins inside the configured
 * tick range and refresh the value labels. Save builds a new entity from the current view state
 * and hands it to the listener, which is cleared whenever the dialog is dismissed or its view
 * destroyed.
 */
package com.welroto.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.appyvet.rangebar.RangeBar;
import com.welroto.model.entity.RobotEntity;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.modules.base.BaseDialogFragment;
import com.netfi.delivery.courier.R;

public class AutoResponseDialog extends BaseDialogFragment {

    @BindView(R.id.sw_auto_response_enable)
    SwitchCompat mScIsActive;

    @BindView(R.id.rb_auto_response_distance)
    RangeBar mRbDistance;

    @BindView(R.id.tv_auto_response_distance_value)
    TextView mTvDistanceValue;

    @BindView(R.id.rb_auto_response_cost)
    RangeBar mRbCost;

    @BindView(R.id.tv_auto_response_cost_value)
    TextView mTvCostValue;

    @BindView(R.id.tv_auto_response_distance_from)
    TextView mTvDistanceLabelFrom;

    @BindView(R.id.tv_auto_response_distance_to)
    TextView mTvDistanceLabelTo;

    @BindView(R.id.tv_auto_response_cost_from)
    TextView mTvCostLabelFrom;

    @BindView(R.id.tv_auto_response_cost_to)
    TextView mTvCostLabelTo;

    @BindView(R.id.sw_auto_response_pay_type)
    SwitchCompat mScPayType;

    /**
     * Receives the edited settings. It is set through setListener and reset to null on dismiss or
     * view destruction, so it has to be set again before each showing.
     */
    private AutoResponseListener listener;

    public interface AutoResponseListener {
        void onSave(RobotEntity robotEntity);
    }

    /**
     * Settings read from the arguments. On save only the driver id is copied from here; every
     * other value comes from the views.
     */
    private RobotEntity robotEntity;

    /**
     * The entity travels in the arguments bundle, so it is still available when the system
     * recreates the fragment.
     */
    public static AutoResponseDialog newInstance(RobotEntity robotEntity) {
        AutoResponseDialog dialog = new AutoResponseDialog();

        Bundle args = new Bundle();
        args.putParcelable("robot_settings", robotEntity);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(AutoResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readArguments();

        // Back presses and outside taps do not close the dialog; only the save and cancel buttons
        // dismiss it.
        setCancelable(false);
    }

    /**
     * Must run before onViewCreated, because bindRobotSettings reads robotEntity. If the key is
     * absent, the field stays null.
     */
    private void readArguments() {
        Bundle args = getArguments();

        if (args == null) {
            dismiss();
            return;
        }

        if (args.containsKey("robot_settings")) {
            robotEntity = args.getParcelable("robot_settings");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // A window feature has to be requested before content is set, which is why it is done
            // here on the freshly created dialog.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindRobotSettings();

        // Listeners are attached after the initial pin placement, so setting up the bars does not
        // pass through the clamping handlers below.
        setupListeners();
    }

    private void setupListeners() {
        mRbCost.setOnRangeBarChangeListener((rangeBar, leftPinIndex, rightPinIndex, leftPinValue, rightPinValue) -> {
            onCostRangeChanged(rangeBar, leftPinIndex, rightPinIndex, leftPinValue, rightPinValue);
        });

        mRbDistance.setOnRangeBarChangeListener((rangeBar, leftPinIndex, rightPinIndex, leftPinValue, rightPinValue) -> {
            onDistanceRangeChanged(rangeBar, leftPinIndex, rightPinIndex, leftPinValue, rightPinValue);
        });

    }

    /**
     * Keeps the left pin at or above the start tick and the right pin at or below the last index,
     * then refreshes the price label from the pin indices. The string pin values are not used.
     */
    private void onCostRangeChanged(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
        int rangeStart = (int) mRbCost.getTickStart();
        if (leftPinIndex < rangeStart) {
            rangeBar.setRangePinsByIndices(rangeStart, rightPinIndex);
            leftPinIndex = rangeStart;
        } else {
            // The last valid index is tick end divided by interval: 10000 / 10 = 1000 for the cost
            // bar.
            int rangeEnd = (int) (rangeBar.getTickEnd() / rangeBar.getTickInterval());
            if (rightPinIndex > rangeEnd) {
                rangeBar.setRangePinsByIndices(leftPinIndex, rangeEnd);
                rightPinIndex = rangeEnd;
            }
        }
        updateCostLabel(leftPinIndex, rightPinIndex, rangeBar.getTickInterval());
    }

    private void onDistanceRangeChanged(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
        // The left pin of the distance bar always stays at the start of the range
        leftPinIndex = (int) mRbDistance.getTickStart();
        // A right pin left of the start collapses both pins onto the start tick.
        if (rightPinIndex < leftPinIndex) {
            rangeBar.setRangePinsByIndices(leftPinIndex, leftPinIndex);
            rightPinIndex = leftPinIndex;
        } else {
            // For the distance bar the last index is 15000 / 100 = 150.
            int rangeEnd = (int) (rangeBar.getTickEnd() / rangeBar.getTickInterval());
            if (rightPinIndex > rangeEnd) {
                rangeBar.setRangePinsByIndices(leftPinIndex, rangeEnd);
                rightPinIndex = rangeEnd;
            }
        }
        updateDistanceLabel(rightPinIndex, rangeBar.getTickInterval());
    }

    /**
     * Only the upper bound is shown; for example, index 25 at interval 100 gives "2500" followed
     * by the meters abbreviation.
     */
    private void updateDistanceLabel(int rightPinIndex, double tickInterval) {
        String rangeTo = formatTick(rightPinIndex, tickInterval);
        String value = formatDistance(rangeTo);
        mTvDistanceValue.setText(value);
    }

    private void updateCostLabel(int leftPinIndex, int rightPinIndex, double tickInterval) {
        String rangeFrom = formatTick(leftPinIndex, tickInterval);
        String rangeTo = formatTick(rightPinIndex, tickInterval);
        String value = formatPriceRange(rangeFrom, rangeTo);
        mTvCostValue.setText(value);
    }

    private String formatPriceRange(String rangeFrom, String rangeTo) {
        String priceWithDelimiter = getString(R.string.format_two_strings_with_delimiter, rangeFrom, rangeTo);
        return formatPriceWithCurrency(priceWithDelimiter);
    }

    private String formatPriceWithCurrency(String priceWithDelimiter) {
        return getString(R.string.format_two_strings, priceWithDelimiter,
                PreferencesManager.getInstance().getCurrency().getCurrencySymbol());
    }

    private String formatDistance(String distance) {
        return getString(R.string.format_two_strings, distance, getString(R.string.abbr_meters));
    }

    /**
     * Converts a pin index back to a stored value; for example, index 25 at interval 10 gives
     * 250.0.
     */
    private float scaleTick(int pin, double interval) {
        return (float) (pin * interval);
    }

    /**
     * Same product as scaleTick but in integer arithmetic with the interval truncated first, so
     * labels always show whole numbers.
     */
    private String formatTick(int pin, double interval) {
        return String.valueOf((int)interval * pin);
    }

    private void bindRobotSettings() {
        // Each range is configured before its labels and value text, because the value text is
        // computed from the pin indices that setup produces.
        applyIsActive();
        initDistanceRange();
        initCostRange();
        applyPayType();
    }

    private void initCostRange() {
        setupCostRange();
        initCostLabels();
        updateCostLabel(mRbCost.getLeftIndex(), mRbCost.getRightIndex(), mRbCost.getTickInterval());
    }

    private void initCostLabels() {
        // These end labels repeat the tick start and end set in setupCostRange and have to change
        // along with them.
        mTvCostLabelFrom.setText(formatPriceWithCurrency(String.valueOf(0)));
        mTvCostLabelTo.setText(formatPriceWithCurrency(String.valueOf(10000)));
    }

    private void setupCostRange() {
        // Start, end and interval are set before the pins, so the entity's prices are placed on
        // this 0 to 10000 scale in steps of 10.
        mRbCost.setTickStart(0f);
        mRbCost.setTickEnd(10000f);
        mRbCost.setTickInterval(10f);
        mRbCost.setRangePinsByValue(robotEntity.getMinPrice(), robotEntity.getMaxPrice());
    }

    private void initDistanceRange() {
        setupDistanceRange();
        initDistanceLabels();
        updateDistanceLabel(mRbDistance.getRightIndex(), mRbDistance.getTickInterval());
    }

    private void initDistanceLabels() {
        mTvDistanceLabelFrom.setText(formatDistance(String.valueOf(0)));
        mTvDistanceLabelTo.setText(formatDistance(String.valueOf(15000)));
    }

    private void setupDistanceRange() {
        mRbDistance.setTickStart(0f);
        mRbDistance.setTickEnd(15000f);
        mRbDistance.setTickInterval(100f);
        // The lower distance pin is always placed at 0; only the radius comes from the entity.
        mRbDistance.setRangePinsByValue(0f, robotEntity.getRadius());
    }

    private void applyIsActive() {
        mScIsActive.setChecked(robotEntity.isActive());
    }

    private void applyPayType() {
        String payType = robotEntity.getPayType();
        // Only the exact text "card" turns the switch on; null, empty or any other value leaves it
        // off.
        boolean isActive = !TextUtils.isEmpty(payType) && payType.equals("card");
        mScPayType.setChecked(isActive);
    }

    @OnClick(R.id.btn_auto_response_cancel)
    public void onCancelClick() {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Once the listener is dropped here, a save click that arrives after dismissal does
        // nothing.
        listener = null;
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        listener = null;
        super.onDestroyView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_auto_response;
    }

    @OnClick(R.id.btn_auto_response_save)
    public void onSaveClick() {
        // Without a listener the click is ignored and the dialog stays open.
        if (this.listener != null) {
            // A new entity is built instead of editing the one from the arguments, so the caller
            // gets exactly the values shown in the views.
            RobotEntity robotEntity = new RobotEntity();
            robotEntity.setActive(mScIsActive.isChecked());
            robotEntity.setDriverId(this.robotEntity.getDriverId());
            robotEntity.setMinPrice(getMinCost());
            robotEntity.setMaxPrice(getMaxCost());
            robotEntity.setRadius(getRadius());
            robotEntity.setPayType(getPayType());
            listener.onSave(robotEntity);
            dismiss();
        }
    }

    private String getPayType() {
        // Checked writes "card", the value applyPayType recognises; unchecked is written as
        // "cash".
        return mScPayType.isChecked() ? "card" : "cash";
    }

    private float getRadius() {
        // The radius is taken from the right pin alone, because the left distance pin is held at
        // the start.
        return scaleTick(mRbDistance.getRightIndex(), mRbDistance.getTickInterval());
    }

    private float getMinCost() {
        return scaleTick(mRbCost.getLeftIndex(), mRbCost.getTickInterval());
    }

    private float getMaxCost() {
        return scaleTick(mRbCost.getRightIndex(), mRbCost.getTickInterval());
    }


}
