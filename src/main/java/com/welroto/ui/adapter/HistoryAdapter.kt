/*
 * Shows trip history as cards in a RecyclerView, newest first. setHistory sorts the list by parsed
 * start date, descending, and triggers a full rebind. For each position, onBindViewHolder compares
 * that item's day with the previous item's day to decide whether a day header is needed, then
 * passes the payload to HistoryViewHolder.bind. bind fills the shop name, logo, external order
 * number, return label, header date, path view and order number, and attaches a click listener.
 * The header check relies on neighbour order, so it is only meaningful on the sorted list.
 */
package com.welroto.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.welroto.payload.HistoryPayload
import com.welroto.modules.coreui.TripPathHistoryView
import com.welroto.persistence.preferences.PreferencesManager
import com.welroto.ui.activity.HistoryActivity
import com.welroto.util.date.DateConverter
import com.netfi.delivery.courier.R
import com.netfi.delivery.courier.R.id as ViewIds
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat

class HistoryAdapter(var context: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigned only in setHistory, so setHistory must run before the RecyclerView counts or binds
     * items; reading an unassigned lateinit throws.
     */
    private lateinit var userHistory: List<HistoryPayload>

    fun setHistory(history: List<HistoryPayload>?) {
        // Newest trips first
        this.userHistory = if (history.isNullOrEmpty()) emptyList() else {
            // The comparator passes second before first, so later start dates sort earlier: a trip
            // starting on the 5th lands above one starting on the 3rd. Each comparison parses both
            // dates with the same input pattern resource.
            history.sortedWith(Comparator { first, second ->
                compareValues(
                    SimpleDateFormat(context.getString(R.string.date_history_trip_input_format_yyyy_mm_dd_hh_mm_ss))
                            .parse(second.startDate),
                    SimpleDateFormat(context.getString(R.string.date_history_trip_input_format_yyyy_mm_dd_hh_mm_ss))
                            .parse(first.startDate))
            }).toMutableList()
        }
        // A full refresh is used because the whole list is replaced and reordered.
        notifyDataSetChanged()
    }

    override fun getItemCount() = userHistory.size
    /**
     * There is only one view type, so onCreateViewHolder always inflates the history card layout.
     */
    override fun getItemViewType(position: Int) = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when (holder) {
        is HistoryViewHolder -> {
            // Computed here rather than in the holder because it needs the previous item in the
            // sorted list.
            val hasDateTitle = needsDateHeader(position)
            val currentHistory = this.userHistory[position]
            holder.bind(currentHistory, hasDateTitle, context)
        }
        else -> Unit
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.item_history_card, parent, false)
        return HistoryViewHolder(inflatedView)
    }

    // A date header is shown for the first item and whenever the day differs from the previous item
    private fun needsDateHeader(position: Int) = position == 0
            || DateConverter.convertDate(userHistory[position].startDate,
            context.getString(R.string.date_history_trip_input_format_yyyy_mm_dd_hh_mm_ss),
            "yyyy-MM-dd") != DateConverter.convertDate(userHistory[position - 1].startDate,
            context.getString(R.string.date_history_trip_input_format_yyyy_mm_dd_hh_mm_ss),
            "yyyy-MM-dd")

    class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(history: HistoryPayload, hasDateTitle: Boolean, activity: Activity) {
            // The listener is replaced on every bind, so a recycled card opens the trip it now
            // shows.
            itemView.findViewById<CardView>(ViewIds.card_history).setOnClickListener(CardClickListener(history, activity))
            itemView.findViewById<TextView>(ViewIds.tv_card_shop_name).text = history.nameShop
            // Without a logo, Glide.clear cancels any load into the recycled image view, so a
            // previous row's logo does not stay visible.
            history.logoShop?.let { bindLogo(it, activity) }
                ?: Glide.clear(itemView.findViewById<CircleImageView>(ViewIds.iv_card_logo))
            // Both branches set visibility because a recycled view keeps the state of the row it
            // showed before.
            if (null != history.externalOrderNumber) {
                itemView.findViewById<TextView>(ViewIds.tv_card_external_ordernumber).run {
                    visibility = View.VISIBLE
                    text = "${history.businessName} № ${history.externalOrderNumber}"
                }
            } else {
                itemView.findViewById<TextView>(ViewIds.tv_card_external_ordernumber).visibility = View.GONE
            }

            // Reset to GONE first for recycled rows, then shown whenever isReturnOrder is
            // non-null, whatever its value.
            itemView.findViewById<TextView>(ViewIds.order_return_label).run {
                visibility = View.GONE
                if (history.isReturnOrder != null) {
                    visibility = View.VISIBLE
                }
            }

            itemView.findViewById<TextView>(ViewIds.date_orders).run {
                visibility = View.GONE
                // The date stays hidden unless needsDateHeader flagged this position; bindDate
                // makes it visible and sets its text.
                if (hasDateTitle) {
                    bindDate(history, activity)
                }
            }

            bindPath(history, activity)
            bindOrderNumber(history)
        }

        private fun bindDate(history: HistoryPayload, activity: Activity) {
            val date = DateConverter.convertDate(history.startDate, activity.getString(R.string.date_history_trip_input_format_yyyy_mm_dd_hh_mm_ss),
                activity.getString(R.string.date_history_trip_out_format_dd_mmmm))

            itemView.findViewById<TextView>(ViewIds.date_orders).run {
                visibility = View.VISIBLE
                text = date
            }
        }

        private fun bindLogo(logo: String, activity: Activity) {
            // Builds the URL from the stored server address, the image name and the user token as
            // a query parameter.
            val logoSrc = "${PreferencesManager.getInstance().httpIp}/images/$logo?driver.token=${PreferencesManager.getInstance().userToken}"
            val appTheme = intArrayOf(R.attr.netfiLogoDefault)
            activity.theme.obtainStyledAttributes(R.style.AppTheme, appTheme)
                .run {
                    // Index 0 of the one-element attribute array holds the placeholder drawable
                    // resource; 0 is the fallback resource id.
                    val placeholder = ContextCompat.getDrawable(activity, getResourceId(0, 0))
                    val request = Glide.with(activity)
                        .load(logoSrc)
                    request.placeholder(placeholder)
                    request.into(itemView.findViewById<CircleImageView>(ViewIds.iv_card_logo))
                    // Recycled only after the placeholder has been resolved; the TypedArray must
                    // not be read after this call.
                    recycle()
                }
        }

        private fun bindOrderNumber(history: HistoryPayload) {
            // For example, 1000000123 is shown as 123, while 999 stays 999; exactly 1000000000 is
            // shown unchanged.
            val orderNumber = history.orderNumber.toLong()
            // Numbers above the offset are shown without it
            val controlNumber = if (orderNumber <= 1000000000L) "Acme № $orderNumber" else "Acme № ${orderNumber - 1000000000L}"
            itemView.findViewById<TextView>(ViewIds.tv_card_ordernumber).text = controlNumber
        }

        private fun bindPath(history: HistoryPayload, activity: Activity) {
            val waypoints = history.wayPointList
            val locations: MutableList<String> = mutableListOf()

            // An unfinished trip (null finishDate) passes a single space, so each point string
            // still has three parts.
            val endTime = history.finishDate?.let {
                DateConverter.convertDate(it, activity.getString(R.string.date_history_trip_input_format_yyyy_mm_dd_hh_mm_ss),
                    activity.getString(R.string.date_history_trip_out_format_dd_mm_yyyy_hh_mm))
            } ?: " "

            // Start and end belong to the whole trip, so every waypoint gets the same pair.
            val startTime = DateConverter.convertDate(history.startDate, activity.getString(R.string.date_history_trip_input_format_yyyy_mm_dd_hh_mm_ss),
                activity.getString(R.string.date_history_trip_out_format_dd_mm_yyyy_hh_mm))

            // Each point is passed as "address!!!start!!!end"
            waypoints.forEach {
                // For example, address A on an unfinished trip yields "A!!!<start>!!! ".
                locations.add("${it.address}!!!$startTime!!!$endTime")
            }

            // Entries follow waypoint list order, and an empty waypoint list passes an empty list.
            itemView.findViewById<TripPathHistoryView>(ViewIds.trip_path_history).setPoints(locations)
        }

        private class CardClickListener(private val history: HistoryPayload, private val activity: Activity) : View.OnClickListener {
            override fun onClick(v: View?) {
                // Hands the payload captured at bind time, together with the activity, to
                // HistoryActivity.NAVIGATOR.open.
                HistoryActivity.NAVIGATOR.open(history, activity)
            }
        }
    }
}
