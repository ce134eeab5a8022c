/*
 * Shows a courier's route as a list of stop cards, one per pickup or destination entry, each with
 * shop name and logo, parcel number, route position, address and a time label. updateOrders
 * replaces the data, sorted by numInRoute, and rebuilds a parallel list of delivery ids that card
 * colors are looked up in. onBindViewHolder then runs the holder's bind, bindRouteLine,
 * bindCardColor and bindAddressAndTime in turn on each row. Several entries can share one delivery
 * id, and the holder compares positions of entries with equal ids to tell pickups from the
 * destination and to give each delivery one color. Clicking a card passes its payload to the
 * listener given at construction.
 */
package com.welroto.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.welroto.model.entity.network.OrderPriorityPayload
import com.welroto.persistence.preferences.PreferencesManager
import com.welroto.util.date.DateConverter
import com.netfi.delivery.courier.R
import com.netfi.delivery.courier.R.id as ViewIds
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The constructor's list is shown in the order given, and orderNumbers stays empty until
 * updateOrders runs, so until then indexOf yields -1 and every card takes the green fallback
 * color.
 */
class OrderPriorityAdapter(
    private var context: Activity,
    private var ordersByPriority: List<OrderPriorityPayload>,
    private val orderPriorityClickListener: (OrderPriorityPayload) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The only holder type; its bind methods look up views on every call and set both visible and
     * hidden states explicitly, so a recycled row never keeps state from the row it showed before.
     */
    class OrderPriorityViewHolder(view: View): RecyclerView.ViewHolder(view) {
        fun bind(orderPriority: OrderPriorityPayload, context: Activity, orderPriorityClickListener: (OrderPriorityPayload)  -> Unit) {
            itemView.findViewById<MaterialCardView>(ViewIds.orderPriorityCardView).setOnClickListener { orderPriorityClickListener(orderPriority) }
            itemView.findViewById<TextView>(ViewIds.tv_card_shop_name).text = orderPriority.businessName
            // With no logo, clearing the image view cancels any pending load and drops the picture
            // left from the view's previous row.
            orderPriority.logoShop?.let { loadShopLogo(it, context) }
                ?: Glide.clear(itemView.findViewById<CircleImageView>(ViewIds.shopLogoImageView))
            bindOrderNumber(orderPriority)
        }

        /**
         * The color comes from where the delivery id first appears in orderNumbers, so the pickup
         * and destination of one delivery share a color. Example: route ids [7, 9, 7, 9] give
         * delivery 7 index 0 (orange) and 9 index 1 (purple); a delivery first seen at index 2 or
         * later, or not found at all, gets green.
         */
        fun bindCardColor(orderPriority: OrderPriorityPayload, orderNumberList: List<Long>, context: Activity) {
            val colorPriority = orderNumberList.indexOf(orderPriority.idDelivery)
            when (colorPriority) {
                0 -> {
                    itemView.findViewById<MaterialCardView>(ViewIds.orderNumberCardView).setCardBackgroundColor(ContextCompat.getColor(context, R.color.orange_light_background))
                    itemView.findViewById<TextView>(ViewIds.orderNumberTextView).setTextColor(ContextCompat.getColor(context, R.color.orange_light_text))
                } 1 -> {
                    itemView.findViewById<MaterialCardView>(ViewIds.orderNumberCardView).setCardBackgroundColor(ContextCompat.getColor(context, R.color.purple_light_background))
                    itemView.findViewById<TextView>(ViewIds.orderNumberTextView).setTextColor(ContextCompat.getColor(context, R.color.purple_light_text))
                }
                else -> {
                    itemView.findViewById<MaterialCardView>(ViewIds.orderNumberCardView).setCardBackgroundColor(ContextCompat.getColor(context, R.color.green_light_background))
                    itemView.findViewById<TextView>(ViewIds.orderNumberTextView).setTextColor(ContextCompat.getColor(context, R.color.green_light_text))
                }
            }
        }

        /**
         * The branches are checked in order, so a one-item list matches the first one: top line
         * hidden, bottom line visible. Unfinished stops show position i+1 (position 2 shows "3"),
         * while status "done" swaps the number for the completed icon.
         */
        fun bindRouteLine(orderPriority: OrderPriorityPayload, i: Int, ordersByPriority: List<OrderPriorityPayload>) {
            when (i) {
                0 -> {
                    itemView.findViewById<View>(ViewIds.topLineVertical).visibility = View.INVISIBLE
                    itemView.findViewById<View>(ViewIds.bottomLineVertical).visibility = View.VISIBLE
        }
                ordersByPriority.lastIndex -> {
                    itemView.findViewById<View>(ViewIds.topLineVertical).visibility = View.VISIBLE
                    itemView.findViewById<View>(ViewIds.bottomLineVertical).visibility = View.INVISIBLE
        }
                else -> {
                    itemView.findViewById<View>(ViewIds.topLineVertical).visibility = View.VISIBLE
                    itemView.findViewById<View>(ViewIds.bottomLineVertical).visibility = View.VISIBLE
                }
            }
            if(orderPriority.status == "done") {
                itemView.findViewById<ImageView>(ViewIds.wayCompletedImageView).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.numberWayTextView).visibility = View.GONE
            } else {
                itemView.findViewById<ImageView>(ViewIds.wayCompletedImageView).visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.numberWayTextView).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.numberWayTextView).text = (i+1).toString()
            }
        }

        /**
         * Both positions use indexOf, which returns the first entry equal to the payload, and an
         * entry counts as the destination only when the two positions match.
         */
        fun bindAddressAndTime(orderPriority: OrderPriorityPayload, ordersByPriority: List<OrderPriorityPayload>, context: Activity) {
            itemView.findViewById<TextView>(ViewIds.wayPointTextView).text = orderPriority.address
            val currentPosition  = ordersByPriority.indexOf(orderPriority)
            // The last route entry of a delivery is its destination, earlier ones are pick-up points
            val  lastIndexElementWithCurrentId = ordersByPriority.indexOf(ordersByPriority.lastOrNull { it.idDelivery == orderPriority.idDelivery })
            if(currentPosition == lastIndexElementWithCurrentId) itemView.findViewById<ImageView>(ViewIds.wayPointIconImageView).setImageResource(R.drawable.ic_destination_point_blue)
            else itemView.findViewById<ImageView>(ViewIds.wayPointIconImageView).setImageResource(R.drawable.ic_drop_point_blue)
            // A done time means the stop is finished: destinations get the delivered wording and
            // pickups the picked-up wording. A positive lateMin turns the label red and appends
            // it, so a time formatted as 14:05 with lateMin 7 reads "в 14:05 (+7)". Otherwise the
            // label is green.
            if(orderPriority.doneTime != null) {
                val doneTime = formatDoneTime(orderPriority.doneTime, context)
                if(currentPosition == lastIndexElementWithCurrentId) {
                    if(orderPriority.lateMin > 0) {
                        itemView.findViewById<TextView>(ViewIds.orderTimeInfo).text = "Доставлен\nв " + doneTime + " (+" + orderPriority.lateMin + ")"
                        itemView.findViewById<TextView>(ViewIds.orderTimeInfo).setTextColor(ContextCompat.getColor(context, R.color.new_red))
                    }
                    else {
                        itemView.findViewById<TextView>(ViewIds.orderTimeInfo).text = "Доставлен\nв " + doneTime
                        itemView.findViewById<TextView>(ViewIds.orderTimeInfo).setTextColor(ContextCompat.getColor(context, R.color.green))
                    }
                } else {
                    if(orderPriority.lateMin > 0) {
                        itemView.findViewById<TextView>(ViewIds.orderTimeInfo).text = "Забран\nв " + doneTime + " (+" + orderPriority.lateMin + ")"
                        itemView.findViewById<TextView>(ViewIds.orderTimeInfo).setTextColor(ContextCompat.getColor(context, R.color.new_red))
                    }
                    else {
                        itemView.findViewById<TextView>(ViewIds.orderTimeInfo).text = "Забран\nв " + doneTime
                        itemView.findViewById<TextView>(ViewIds.orderTimeInfo).setTextColor(ContextCompat.getColor(context, R.color.green))
                    }
                }
            } else {
                // Without a done time, the label shows the SLA deadline in gray, worded as
                // deliver-by for a destination and pick-up-by for a pickup.
                val slaTime = formatDoneTime(orderPriority.slaTime, context)
                itemView.findViewById<TextView>(ViewIds.orderTimeInfo).setTextColor(ContextCompat.getColor(context, R.color.gray_light))
                if(currentPosition == lastIndexElementWithCurrentId) itemView.findViewById<TextView>(ViewIds.orderTimeInfo).text = "Доставить\nдо " + slaTime
                else itemView.findViewById<TextView>(ViewIds.orderTimeInfo).text = "Забрать\nдо " + slaTime
            }
        }

        /**
         * Only ids strictly above the offset are reduced: 1000012345 shows as 12345, while
         * 1000000000 itself stays unchanged.
         */
        private fun bindOrderNumber(orderPriority: OrderPriorityPayload) {
            var orderId = orderPriority.idDelivery
            // Ids above 1000000000 are displayed without that offset
            orderId = if(orderPriority.idDelivery > 1000000000)  orderId - 1000000000
            else  orderId
            val orderIdDisplayText = "Parcelo № $orderId"
            itemView.findViewById<TextView>(ViewIds.orderNumberTextView).text = orderIdDisplayText
        }

        /**
         * Parses the server timestamp with the input pattern from string resources and reformats
         * it with the route output pattern; used for both done and SLA times.
         */
        private fun formatDoneTime(doneTime: String, activity: Activity): String {
            return DateConverter.convertDate(
                doneTime,
                activity.getString(R.string.date_history_trip_input_format_yyyy_mm_dd_hh_mm_ss),
                activity.getString(R.string.date_route_out_format_hh_mm)
            )
        }
        /**
         * The image URL joins the host stored in PreferencesManager, the "/images/" path and the
         * logo name, and passes the user token as the driver.token query parameter.
         */
        private fun loadShopLogo(logo: String, context: Activity) {
            val userLogo = Glide.with(context)
            val url = PreferencesManager.getInstance().getHttpIp() + "/images/" + logo + "?driver.token=" + PreferencesManager.getInstance().getUserToken()

            // The placeholder comes from the netfiLogoDefault attribute of AppTheme; if the
            // attribute is unset, getResourceId returns the fallback 0.
            val array = context.theme.obtainStyledAttributes(
                R.style.AppTheme,
                intArrayOf(R.attr.netfiLogoDefault)
            )

            val placeHolder =
                ContextCompat.getDrawable(context, array.getResourceId(0, 0))
            val request =
                userLogo.load(url).asBitmap()
            request.placeholder(placeHolder)
            request.into(itemView.findViewById<CircleImageView>(ViewIds.shopLogoImageView))

            // The TypedArray is recycled only after the placeholder drawable has been resolved
            // from it, because a recycled array must not be read again.
            array.recycle()
        }
    }
    /**
     * Parallel to ordersByPriority with one id per entry. Duplicates are kept on purpose, so
     * indexOf finds the first stop of each delivery.
     */
    private var orderNumbers = listOf<Long>()

    fun updateOrders(ordersByPriorityList: List<OrderPriorityPayload>) {
        // Sorting by numInRoute makes adapter positions follow route order, which the numbered
        // badges, the top and bottom route lines and the destination check all depend on.
        ordersByPriority = ordersByPriorityList.sortedBy { it.numInRoute }
        notifyDataSetChanged()
        orderNumbers = ordersByPriority.map { it.idDelivery }
    }

    /**
     * There is one view type, so every row is inflated from the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getItemCount(): Int {
        return ordersByPriority.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is OrderPriorityViewHolder) {
            val currentOrderPriority = ordersByPriority[position]
            holder.bind(currentOrderPriority, context, orderPriorityClickListener)
            holder.bindRouteLine(currentOrderPriority, position, ordersByPriority)
            // Runs after bind, which writes the parcel number into the same orderNumberTextView
            // whose text and card colors this call sets.
            holder.bindCardColor(currentOrderPriority, orderNumbers, context)
            holder.bindAddressAndTime(currentOrderPriority, ordersByPriority, context)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the returned view to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_order_priority, parent, false)
        return OrderPriorityViewHolder(view)
    }
}
