/*
 * Shows the orders in priority order in a list that the host activity fills. onResume shows a
 * spinner and, when the host is NavigationActivity, asks it to refresh the orders. The host then
 * calls parseOrders with the raw response text and the matching request entities. Each parse
 * replaces the stored orders and switches the screen between the list and an empty-state message.
 * Tapping a row finds the request with the same id and opens PreOrderActivity, finishing the
 * current activity.
 */
package com.welroto.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.netfi.delivery.courier.R.id as ViewIds
import com.welroto.controller.parser.ApiResponseParser
import com.welroto.model.entity.RequestEntity
import com.welroto.model.entity.network.OrderPriorityPayload
import com.welroto.ui.activity.NavigationActivity
import com.welroto.ui.activity.PreOrderActivity
import com.welroto.ui.adapter.OrderPriorityAdapter

import com.netfi.delivery.courier.R

class OrdersByPriorityFragment : Fragment() {

    /**
     * Null until the first parseOrders call, which always replaces it with a newly parsed list.
     */
    private var orders: List<OrderPriorityPayload>? = null
    /**
     * Used only to look up the full request when a row is tapped.
     */
    private var requests: List<RequestEntity>? = null

    companion object Factory {

        @JvmStatic
        fun newInstance(): OrdersByPriorityFragment {
            return OrdersByPriorityFragment()
        }
    }

    private val itemClickListener: (OrderPriorityPayload) -> Unit = {
        openPreOrder(it)
    }

    /**
     * Lazy because requireActivity throws before the fragment is attached; the adapter starts
     * empty and is filled through updateOrders.
     */
    private val adapter: OrderPriorityAdapter by lazy {
        OrderPriorityAdapter(
            requireActivity(),
            listOf(),
            itemClickListener,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_orders_by_priority, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(ViewIds.ordersPriorityRecyclerView).run {
            layoutManager = LinearLayoutManager(requireContext())
            // The qualified reference is needed because inside run a plain adapter would mean the
            // RecyclerView's own property.
            adapter = this@OrdersByPriorityFragment.adapter
        }
    }

    override fun onResume() {
        // The spinner and the refresh request come before super.onResume; the view already exists
        // here, so requireView does not throw.
        showLoading()
        super.onResume()
    }

    /**
     * Must be called while the view exists, because refreshOrdersList uses requireView, which
     * throws otherwise.
     */
    fun parseOrders(ordersByPriority: String, requests: List<RequestEntity>?) {
        this.requests = requests
        this.orders = ApiResponseParser().parseOrdersByPriority(ordersByPriority)
        refreshOrdersList()
    }

    private fun openPreOrder(requestPriority: OrderPriorityPayload) {
        val currentRequest: RequestEntity? =
            requests?.findLast { it.requestId == requestPriority.getIdRequest() }
        currentRequest?.run {
            Intent(requireActivity(), PreOrderActivity::class.java).apply {
                putExtra("selectedRequest", currentRequest)
                requireActivity().startActivity(this)
                // Finishing right after starting PreOrderActivity means Back from the pre-order
                // screen does not return here.
                requireActivity().finish()
            }
        }
    }

    private fun showLoading() {
        val activity = requireActivity()
        if (activity is NavigationActivity) {
            activity.refreshOrdersRequest()
        }
        requireView().findViewById<FrameLayout>(ViewIds.progressBar).visibility =
            View.VISIBLE
        requireView().findViewById<RecyclerView>(ViewIds.ordersPriorityRecyclerView).visibility =
            View.GONE
        requireView().findViewById<TextView>(ViewIds.emptyOrdersByPriority).visibility =
            View.GONE
    }

    private fun refreshOrdersList() {
        requireView().findViewById<FrameLayout>(ViewIds.progressBar).visibility =
            View.GONE
        // A null list and an empty list are treated the same and both show the empty-state
        // message.
        if (orders == null || orders!!.isEmpty()) {
            requireView().findViewById<RecyclerView>(ViewIds.ordersPriorityRecyclerView).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.emptyOrdersByPriority).visibility =
                View.VISIBLE
        } else {
            adapter.updateOrders(orders!!)
            requireView().findViewById<RecyclerView>(ViewIds.ordersPriorityRecyclerView).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.emptyOrdersByPriority).visibility =
                View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
