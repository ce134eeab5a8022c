/*
 * Shows the details of one finished order that arrives in the launching intent as a parcelable
 * HistoryPayload, keyed by that class's canonical name. onCreate reads the payload and puts the
 * formatted start date in the toolbar title. It fills in the shop name, logo, external order
 * number and return label. It then passes the same payload to showTripPath, showOrderNumber and
 * showRecipient, and each of these writes only to its own views. Without the extra, only the
 * layout and back navigation are set up.
 */
package com.welroto.ui.activity

import android.content.res.TypedArray
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.netfi.delivery.courier.R.id as ViewIds
import com.welroto.payload.HistoryPayload
import com.welroto.payload.WayPointPayload
import com.welroto.modules.coreui.TripPathHistoryView
import com.welroto.persistence.preferences.PreferencesManager
import com.welroto.ui.view.ButtonToolbar
import com.welroto.util.date.DateConverter
import com.netfi.delivery.courier.R
import de.hdodenhof.circleimageview.CircleImageView
import com.bumptech.glide.Glide

class HistoryOrderItemActivity : BaseAutoAssignActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_order)

        findViewById<ButtonToolbar>(ViewIds.toolbar_history_detail).setNavigationOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }
            })

        if (intent.hasExtra(HistoryPayload::class.java.canonicalName)) {
            val item: HistoryPayload = intent.getParcelableExtra(
                HistoryPayload::class.java.canonicalName
            )

            // The start date is converted from the input pattern resource to the output pattern
            // resource. showTripPath uses the same pair, so the title and the trip path show dates
            // in one format.
            val date: String = DateConverter.convertDate(
                item.startDate,
                getString(R.string.date_history_trip_input_format_yyyy_mm_dd_hh_mm_ss),
                getString(R.string.date_history_trip_out_format_dd_mm_yyyy_hh_mm))

            findViewById<ButtonToolbar>(ViewIds.toolbar_history_detail).setTitle("Заказ от $date")

            findViewById<TextView>(ViewIds.tv_card_shop_name).text = item.nameShop
            item.logoShop?.let { loadShopLogo(it) }

            // The external order row is made visible only when a number is present. Its text joins
            // businessName and the number, so "Shop" and "77" give "Shop № 77".
            if (item.externalOrderNumber != null) {
                findViewById<TextView>(ViewIds.tv_card_external_ordernumber).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.tv_card_external_ordernumber).text =
                    item.businessName + " № " + item.externalOrderNumber
            }

            // Only nullness decides here: any non-null isReturnOrder, whatever its value, shows
            // the return label.
            item.isReturnOrder?.let {
                it.toLong()
                findViewById<TextView>(ViewIds.order_return_label).visibility = View.VISIBLE
            }

            showTripPath(item)
            showOrderNumber(item)
            showRecipient(item)
        }

    }

    private fun loadShopLogo(logo: String) {
        var logoUrl: String =
            PreferencesManager.getInstance().httpIp + "/images/" + logo
        logoUrl += "?driver.token=" + PreferencesManager.getInstance().userToken
        // The placeholder comes from a theme attribute resolved against AppTheme; getResourceId
        // falls back to 0 when the attribute is unset.
        val ta: TypedArray =
            theme.obtainStyledAttributes(R.style.AppTheme, intArrayOf(R.attr.netfiLogoDefault))
        val defaultDrawable = ContextCompat.getDrawable(this, ta.getResourceId(0, 0))
        val requestBuilder =
            Glide.with(this)
                .load(logoUrl).asBitmap()
        requestBuilder.placeholder(defaultDrawable)
        requestBuilder.into(findViewById<CircleImageView>(ViewIds.image_shop_logo))
        // The TypedArray is recycled only after getResourceId has read from it.
        ta.recycle()
    }

    /**
     * Recipient details are recovered by scanning the free-text messageOrder line by line. A line
     * containing the recipient-name label (case-insensitive) sets name, and one containing the
     * number label sets number. Each takes the segment between the first and second colon, leading
     * space kept. A later match overwrites an earlier one, and a line with no colon keeps the
     * previous value. For example, "A\n<name label>: X\nDoor 3" gives name " X" and comment "Door
     * 3".
     */
    private fun showRecipient(item: HistoryPayload) {
        val addressList = item.messageOrder.split("\n")
        var name = ""
        var number = ""

        for (i in addressList) {
            if (i.contains("Имя получателя", true)) {
                name = i.split(":").getOrNull(1) ?: name
            }
            if (i.contains("Номер получателя", true)) {
                number = i.split(":").getOrNull(1) ?: number
            }
        }
        // The comment is always the last line, or empty when messageOrder ends with a newline.
        val info = if (addressList.lastOrNull().isNullOrEmpty()) "" else addressList.lastOrNull()

        findViewById<TextView>(ViewIds.name_user).setText(name + " \n" + number)
        findViewById<TextView>(ViewIds.comment_user).setText(info)

    }

    /**
     * For example, 1000000042 becomes 42, while 42 and exactly 1000000000 stay as they are,
     * because the check is strictly greater.
     */
    private fun showOrderNumber(item: HistoryPayload) {
        val orderNumberView: TextView = findViewById(ViewIds.tv_card_ordernumber)
        var orderNumber: Long = item.orderNumber.toLong()
        // Numbers above the offset are shown relative to it
        if (orderNumber > 1000000000L) {
            orderNumber -= 1000000000L
        }
        val text: String = "Acme № " + orderNumber
        orderNumberView.text = text
    }

    /**
     * Every waypoint becomes one string, "address!!!start!!!finish", and all points carry the same
     * trip-wide start and finish times. A null finishDate becomes a single space, so address "A"
     * gives "A!!!S!!! " rather than an empty finish part.
     */
    private fun showTripPath(historyPayload: HistoryPayload) {
        val points: List<WayPointPayload> = historyPayload.wayPointList
        val pointList: MutableList<String> = ArrayList()

        val finishDate = historyPayload.finishDate
        val finishTime: String = if (finishDate != null){
            DateConverter.convertDate(
                finishDate,
                getString(R.string.date_history_trip_input_format_yyyy_mm_dd_hh_mm_ss),
                getString(R.string.date_history_trip_out_format_dd_mm_yyyy_hh_mm))
        }else{
            " "
        }

        val startTime: String = DateConverter.convertDate(
            historyPayload.startDate,
            getString(R.string.date_history_trip_input_format_yyyy_mm_dd_hh_mm_ss),
            getString(R.string.date_history_trip_out_format_dd_mm_yyyy_hh_mm))

        for (point in points) {
            val address: String = point.address + "!!!" + startTime + "!!!" + finishTime
            pointList.add(address)
        }

        findViewById<TripPathHistoryView>(ViewIds.trip_path_history).setPoints(pointList)
    }
}
