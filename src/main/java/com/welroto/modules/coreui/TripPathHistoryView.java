/*
 * Shows a trip route: the departure point sits in a fixed header row, and each later point becomes
 * a generated row inside a points container, with a marker and a dashed connector from the marker
 * above. Dash length, width, gap and colour come from XML attributes. init pushes them into both
 * header dash lines, and setPoints pushes them into every row line it builds. setPoints parses
 * each point string, adds the row views, then applies one ConstraintSet to the container. When
 * collapsible, a checkable toggle switches between collapsed (container gone, header destination
 * marker shown) and expanded (container shown); otherwise the view starts expanded with the toggle
 * gone.
 */
package com.welroto.modules.coreui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.welroto.Styleable;
import com.netfi.delivery.courier.R;
import com.welroto.util.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class TripPathHistoryView extends ConstraintLayout {

    /**
     * Read once by readAttributes before inflation and reused for every dash line this view
     * configures.
     */
    private float dashLength;
    private float dashWidth;
    private float gapLength;
    private int dashColor;
    /**
     * Mirrors the collapsible attribute; when false, setPoints leaves all visibility alone.
     */
    private boolean showToggle;

    /**
     * Header connector, hidden by showExpanded and by setPoints whenever the points container is
     * shown.
     */
    DashVerticalLineView dashLine;
    DashVerticalLineView secondDashLine;
    private TextView departureText;
    private CheckedTextView showPointsToggle;
    private ImageView departureIcon;
    private ImageView destinationIcon;
    private ConstraintLayout rootLayout;
    private ConstraintLayout pointsLayout;
    /**
     * Holds the list last passed to setPoints, by reference.
     */
    private List<String> points = new ArrayList<>();

    public TripPathHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Only changes visibility and the arrow; the toggle's checked state is set by the caller.
     * showCollapsed does not make this dash line visible again; setPoints can, for a collapsible
     * view with more than two points.
     */
    private void showExpanded() {
        pointsLayout.setVisibility(VISIBLE);
        destinationIcon.setVisibility(INVISIBLE);
        Drawable expandIcon = ThemeUtils.resolveDrawable(destinationIcon.getContext(), R.attr.icUp);
        dashLine.setVisibility(INVISIBLE);
        setExpandIcon(expandIcon);
    }

    /**
     * Puts the arrow in the end-side (right) slot, margin_8 away from the text.
     */
    private void setExpandIcon(Drawable icon){
        showPointsToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        int padding = showPointsToggle.getContext().getResources().getDimensionPixelSize(R.dimen.margin_8);
        showPointsToggle.setCompoundDrawablePadding(padding);
    }

    /**
     * Produces #RRGGBB for the Html font tags by formatting the resolved ARGB colour and dropping
     * the first two hex digits, the alpha. For example, 0xFF757575 becomes ff757575, then #757575.
     * This relies on the attribute resolving to a colour resource id and on an alpha of at least
     * 0x10, so that the hex string has all eight digits.
     */
    private String getSecondaryTextColorHex(Context context){
        TypedValue secondaryTextColor = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.secondaryTextColor, secondaryTextColor, true);
        return "#" + Integer.toHexString(
                ContextCompat.getColor(
                        context,
                        secondaryTextColor.resourceId
                )
        ).substring(2);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes must be read before the dash lines below are configured from them.
        readAttributes(context, attrs);
        // Inflating with this view as root attaches the layout's children here and returns this
        // view, so rootLayout is this view itself.
        rootLayout = (ConstraintLayout) View.inflate(context, R.layout.view_trip_path, this);
        pointsLayout = rootLayout.findViewById(R.id.clPoints);
        departureText = rootLayout.findViewById(R.id.tvDeparture);
        departureIcon = rootLayout.findViewById(R.id.ivDeparture);
        showPointsToggle = rootLayout.findViewById(R.id.tvShowPoints);
        destinationIcon = rootLayout.findViewById(R.id.ivDestination);
        dashLine = rootLayout.findViewById(R.id.dashLine);
        // Each setter rebuilds that line's Paint; both header lines get identical settings.
        dashLine.setDashLineColor(dashColor);
        dashLine.setDashLength(dashLength);
        dashLine.setDashWidth(dashWidth);
        dashLine.setGapLength(gapLength);
        secondDashLine = rootLayout.findViewById(R.id.dashLine1);
        secondDashLine.setDashLineColor(dashColor);
        secondDashLine.setDashLength(dashLength);
        secondDashLine.setDashWidth(dashWidth);
        secondDashLine.setGapLength(gapLength);

        // Collapsible views start collapsed with the toggle shown; other views hide the toggle and
        // stay expanded.
        if (showToggle){
            showPointsToggle.setVisibility(VISIBLE);
            showCollapsed();
        } else {
            showPointsToggle.setVisibility(GONE);
            showExpanded();
        }

        showPointsToggle.setOnClickListener(view -> onShowPointsClicked(view));
    }

    private void onShowPointsClicked(View view) {
        // CheckedTextView does not flip its own state on click, so the state is inverted here
        // before the layout is chosen.
        showPointsToggle.setChecked(!showPointsToggle.isChecked());
        if (showPointsToggle.isChecked()){
            showExpanded();
        } else {
            showCollapsed();
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // These defaults differ from DashVerticalLineView's own: margin_4 dashes and gaps,
        // margin_3 width and color_btn_active.
        int defaultDashLength = context.getResources().getDimensionPixelSize(R.dimen.margin_4);
        int defaultDashWidth = context.getResources().getDimensionPixelSize(R.dimen.margin_3);
        int defaultGapLength = context.getResources().getDimensionPixelSize(R.dimen.margin_4);
        int defaultColor = ContextCompat.getColor(context, R.color.color_btn_active);
        if (attrs != null) { // If there are attrs to process
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleable.tripPathHistoryView, 0, 0);
            // showToggle defaults to true only when attrs exist; without attrs it keeps false and
            // the view starts expanded.
            this.dashLength = a.getDimension(R.styleable.TripPathHistoryView_dashLength, defaultDashLength);
            this.dashWidth = a.getDimension(R.styleable.TripPathHistoryView_dashWidth, defaultDashWidth);
            this.gapLength = a.getDimension(R.styleable.TripPathHistoryView_gapLength, defaultGapLength);
            this.dashColor = a.getColor(R.styleable.TripPathHistoryView_dashColor, defaultColor);
            this.showToggle = a.getBoolean(R.styleable.TripPathHistoryView_collapsible, true);
            a.recycle();
        } else {
            this.dashLength = defaultDashLength;
            this.dashWidth = defaultDashWidth;
            this.gapLength = defaultGapLength;
            this.dashColor = defaultColor;
        }
    }

    private void showCollapsed() {
        // Hides the generated rows and shows the header destination marker with a down arrow; the
        // header dash line's visibility is not changed here.
        pointsLayout.setVisibility(GONE);
        destinationIcon.setVisibility(VISIBLE);
        Drawable expandIcon = ThemeUtils.resolveDrawable(destinationIcon.getContext(), R.attr.icDown);
        setExpandIcon(expandIcon);
    }

    public void setTintColor(String color) {
        //ignore
    }

    /**
     * Rebuilds all rows on every call. Each entry is either a bare name or name!!!departure
     * description!!!point description. Entry 0 fills the header, and entries 1 onward become rows,
     * the last one styled as the destination. The list must be non-null.
     */
    public void setPoints(List<String> points) {
        // Clearing first keeps repeated calls from stacking rows; a fresh ConstraintSet is built
        // each time as well.
        pointsLayout.removeAllViews();
        this.points = points;
        ConstraintSet constraintSet = new ConstraintSet();
        Context context = getContext();
        Resources resources = context.getResources();
        int pointsSize = points.size();

        if (showToggle){
            // With two points, departure plus destination, the single row is shown directly, and
            // the toggle and header marker stay hidden.
            if (pointsSize <= 2) {
                showPointsToggle.setVisibility(INVISIBLE);
                destinationIcon.setVisibility(INVISIBLE);
                dashLine.setVisibility(INVISIBLE);
                pointsLayout.setVisibility(VISIBLE);
                showPointsToggle.setVisibility(INVISIBLE);
                destinationIcon.setVisibility(INVISIBLE);
            } else {
                showPointsToggle.setVisibility(VISIBLE);
                // Keeps whichever state the user last toggled across rebuilds.
                if (showPointsToggle.isChecked()) {
                    destinationIcon.setVisibility(INVISIBLE);
                    dashLine.setVisibility(INVISIBLE);
                    pointsLayout.setVisibility(VISIBLE);
                } else {
                    destinationIcon.setVisibility(VISIBLE);
                    dashLine.setVisibility(VISIBLE);
                    pointsLayout.setVisibility(GONE);
                }
            }
        }

        // The count excludes the departure. One stop gets its own string, and other counts go
        // through plurals; for example, 4 points give 3.
        if (pointsSize - 1 == 1) {
            showPointsToggle.setText(context.getString(R.string.trip_path_history_view_one_post, pointsSize - 1));
        } else {
            showPointsToggle.setText(context.getResources().getQuantityString(
                    R.plurals.stops_plurals,
                    pointsSize - 1,
                    pointsSize - 1
            ));
        }

        int pointsTextMinHeight = resources.getDimensionPixelSize(R.dimen.dimen_40dp);
        // Id of the previous row's text, the top anchor for the next row's text.
        int firstButtonId = -1;
        // A vertical guideline with a fresh id is the shared axis for markers and dash lines.
        int parentId = ViewCompat.generateViewId();
        constraintSet.create(parentId, ConstraintSet.VERTICAL_GUIDELINE);
        // The rows' icons and dash lines are centred on the header column, margin_16 wide.
        constraintSet.setGuidelineBegin(parentId, resources.getDimensionPixelSize(R.dimen.margin_16) / 2);

        // Id of the previous row's marker, the top anchor for the next dash line; it is -1 while
        // only the departure has been seen.
        int buttonPrevItem = -1;

        // Gap left between each dash line's ends and the markers it joins.
        int marginDefaultSize = resources.getDimensionPixelSize(R.dimen.empty_size);

        for (int i = 0; i < pointsSize; i++) {
            String currentPoint = points.get(i);
            // Without a separator, splitting yields just the name, and both descriptions stay
            // empty.
            String pointName = currentPoint.split("!!!")[0];
            String pointDescription;
            String departureDescription = "";
            // This check uses the default split, which drops trailing empty parts, so name!!!!!!
            // counts as having no descriptions.
            if (currentPoint.split("!!!").length > 1) {
                departureDescription = currentPoint.split("!!!")[1];
                // The -1 limit keeps a trailing empty part, so name!!!dep!!! yields an empty point
                // description. A single separator, as in name!!!dep, leaves no third part to read,
                // so two separators are needed.
                pointDescription = currentPoint.split("!!!", -1)[2];
            } else {
                pointDescription = "";
            }
            // Fresh views are made on every iteration; for the departure entry they are never
            // added.
            TextView departureCount = new TextView(context);
            ImageView departureIcon = new ImageView(context);
            DashVerticalLineView dashLine = new DashVerticalLineView(context);

            int pointsTextId;
            int iconId;
            int dashLineId;
            // Generated ids let the ConstraintSet below refer to these new views.
            if (i != 0) {
                departureCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.textsize_edittxt_content));
                departureCount.setTextColor(ThemeUtils.resolveColor(context, R.attr.countPointsTextColor));
                departureCount.setMinHeight(pointsTextMinHeight);
                departureCount.setGravity(Gravity.CENTER_VERTICAL);
                departureCount.setId(ViewCompat.generateViewId());
                // Name on the first line, with the description below in the theme's secondary text
                // colour.
                String departureText = pointName
                        + "<br><font color=" + getSecondaryTextColorHex(context) + ">"
                        + pointDescription + "</font>";
                departureCount.setText(Html.fromHtml(departureText));

                departureIcon.setId(ViewCompat.generateViewId());
                dashLine.setId(ViewCompat.generateViewId());

                dashLine.setDashLength(dashLength);
                dashLine.setDashWidth(dashWidth);
                dashLine.setGapLength(gapLength);
                dashLine.setDashLineColor(dashColor);

                pointsTextId = departureCount.getId();
                iconId = departureIcon.getId();
                dashLineId = dashLine.getId();

                // Only text and marker are added here; each branch below adds the dash line after
                // setting its constraints.
                pointsLayout.addView(departureCount);
                pointsLayout.addView(departureIcon);
                // This replaces the centre gravity set above, leaving the text start-aligned.
                departureCount.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                constraintSet.constrainHeight(pointsTextId, ConstraintSet.WRAP_CONTENT);
                constraintSet.constrainDefaultHeight(pointsTextId, 0);
                // The dash line is 2dp wide; its height comes from its top and bottom connections.
                constraintSet.constrainWidth(dashLineId, resources.getDimensionPixelSize(R.dimen.dimen_2dp));

            } else {
                pointsTextId = -1;
                iconId = -1;
                dashLineId = -1;
            }

            // The first row after the departure anchors to the container top instead of to a
            // previous row.
            boolean firstButton = i == 1;

            if (i == 0) {
                // The this. prefix is needed because locals of the same names shadow the header
                // fields here.
                this.departureIcon.setColorFilter(dashColor, PorterDuff.Mode.SRC_ATOP);
                String departureText = pointName
                        + "<br><font color='" + getSecondaryTextColorHex(context) + "'>"
                        + departureDescription + "</font>";
                this.departureText.setText(Html.fromHtml(departureText));
            } else {
                // The last point is the destination: a 40dp marker padded by margin_10, text inset
                // by margin_60, and no end constraint on the text.
                if (i == pointsSize - 1) {
                    int imageSize = resources.getDimensionPixelSize(R.dimen.dimen_40dp);
                    constraintSet.constrainHeight(iconId, imageSize);
                    constraintSet.constrainWidth(iconId, imageSize);

                    departureIcon.setImageDrawable(context.getDrawable(R.drawable.ic_destination_point_blue));
                    departureIcon.setColorFilter(dashColor, PorterDuff.Mode.SRC_ATOP);
                    int imagePadding = resources.getDimensionPixelSize(R.dimen.margin_10);
                    departureIcon.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
                    departureIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    int linkTopMargin = resources.getDimensionPixelSize(R.dimen.margin_28);
                    // With exactly two points, row 1 is both first and last, so its text sits
                    // margin_28 below the container top.
                    constraintSet.connect(
                            pointsTextId,
                            ConstraintSet.TOP,
                            firstButton ? ConstraintSet.PARENT_ID : firstButtonId,
                            firstButton ? ConstraintSet.TOP : ConstraintSet.BOTTOM,
                            linkTopMargin
                    );
                    constraintSet.connect(
                            pointsTextId,
                            ConstraintSet.START,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.START,
                            resources.getDimensionPixelSize(R.dimen.margin_60)
                    );
                    constraintSet.connect(
                            pointsTextId,
                            ConstraintSet.LEFT,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.LEFT,
                            resources.getDimensionPixelSize(R.dimen.margin_60)
                    );

                    // The marker is centred vertically on its text and horizontally on the
                    // guideline.
                    constraintSet.connect(iconId, ConstraintSet.TOP, pointsTextId, ConstraintSet.TOP);
                    constraintSet.connect(iconId, ConstraintSet.BOTTOM, pointsTextId, ConstraintSet.BOTTOM);
                    constraintSet.connect(iconId, ConstraintSet.START, parentId, ConstraintSet.START);
                    constraintSet.connect(iconId, ConstraintSet.END, parentId, ConstraintSet.END);

                    constraintSet.connect(dashLineId, ConstraintSet.START, parentId, ConstraintSet.START);
                    constraintSet.connect(dashLineId, ConstraintSet.END, parentId, ConstraintSet.END);

                    // The connector runs from the previous marker's bottom, or from the container
                    // top for the first row, to this marker's top.
                    constraintSet.connect(
                            dashLineId,
                            ConstraintSet.TOP,
                            firstButton ? ConstraintSet.PARENT_ID : buttonPrevItem,
                            firstButton ? ConstraintSet.TOP : ConstraintSet.BOTTOM,
                            marginDefaultSize
                    );

                    constraintSet.connect(
                            dashLineId,
                            ConstraintSet.BOTTOM,
                            iconId,
                            ConstraintSet.TOP,
                            marginDefaultSize
                    );
                    pointsLayout.addView(dashLine);

                } else {
                    // In a collapsible view, the first middle row starts margin_78 down; other
                    // middle rows sit margin_28 below the previous text.
                    int linkTopMargin = firstButton && showToggle
                            ? resources.getDimensionPixelSize(R.dimen.margin_78)
                            : resources.getDimensionPixelSize(R.dimen.margin_28);
                    constraintSet.connect(
                            pointsTextId,
                            ConstraintSet.TOP,
                            firstButton ? ConstraintSet.PARENT_ID : firstButtonId,
                            firstButton ? ConstraintSet.TOP : ConstraintSet.BOTTOM,
                            linkTopMargin
                    );
                    // Middle rows indent their text by margin_52 and keep margin_16 at the end.
                    constraintSet.connect(
                            pointsTextId,
                            ConstraintSet.START,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.START,
                            resources.getDimensionPixelSize(R.dimen.margin_52)
                    );
                    constraintSet.connect(
                            pointsTextId,
                            ConstraintSet.LEFT,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.LEFT,
                            resources.getDimensionPixelSize(R.dimen.margin_52)
                    );
                    constraintSet.connect(
                            pointsTextId,
                            ConstraintSet.END,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.END,
                            resources.getDimensionPixelSize(R.dimen.margin_16)
                    );
                    constraintSet.connect(iconId, ConstraintSet.TOP, pointsTextId, ConstraintSet.TOP);
                    constraintSet.connect(iconId, ConstraintSet.BOTTOM, pointsTextId, ConstraintSet.BOTTOM);
                    // The marker centres on its dash line, which is itself centred on the
                    // guideline, so every marker shares one axis.
                    constraintSet.connect(iconId, ConstraintSet.START, dashLineId, ConstraintSet.START);
                    constraintSet.connect(iconId, ConstraintSet.END, dashLineId, ConstraintSet.END);
                    constraintSet.constrainHeight(iconId, ConstraintSet.WRAP_CONTENT);
                    constraintSet.constrainWidth(iconId, ConstraintSet.WRAP_CONTENT);
                    departureIcon.setImageDrawable(context.getDrawable(R.drawable.ic_drop_point_blue));
                    departureIcon.setColorFilter(dashColor, PorterDuff.Mode.SRC_ATOP);
                    constraintSet.connect(dashLineId, ConstraintSet.START, parentId, ConstraintSet.START);
                    constraintSet.connect(dashLineId, ConstraintSet.END, parentId, ConstraintSet.END);
                    constraintSet.connect(
                            dashLineId,
                            ConstraintSet.TOP,
                            firstButton ? ConstraintSet.PARENT_ID : buttonPrevItem,
                            firstButton ? ConstraintSet.TOP : ConstraintSet.BOTTOM,
                            marginDefaultSize
                    );
                    constraintSet.connect(
                            dashLineId,
                            ConstraintSet.BOTTOM,
                            iconId,
                            ConstraintSet.TOP,
                            marginDefaultSize
                    );
                    pointsLayout.addView(dashLine);
                }
            }
            // Advances the anchors. After the departure both are -1, which row 1 never reads
            // because it anchors to the container.
            buttonPrevItem = iconId;
            firstButtonId = pointsTextId;
        }
        // Applied once, after every row view has been added to the container the ids belong to.
        constraintSet.applyTo(pointsLayout);
    }
}
