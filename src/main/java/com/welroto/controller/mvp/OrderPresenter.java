/*
 * Shows the active requests of one client as priced list items and tracks which request is
 * selected. The list comes from ActiveOrder when the presenter is built. An adapter binds rows
 * through bindRequest using the attached item view, and the selection methods record the chosen
 * request. applyPriceResponse parses a price response, writes the price into the matching request
 * and refreshes both views. OrderListener receives the empty, no-selection and open events.
 */
package com.welroto.controller.mvp;

import android.content.Context;

import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.model.entity.PriceEntity;
import com.welroto.model.entity.RequestEntity;
import com.welroto.util.LocaleUtils;
import com.welroto.util.date.DateConverter;
import com.welroto.util.date.TimeConstants;
import com.netfi.delivery.courier.R;

import java.util.ArrayList;

public class OrderPresenter
{
    /**
     * updatePrice finds the list entry whose request id matches this one.
     */
    private RequestEntity selectedRequest;
    private ArrayList<RequestEntity> requests;
    private OrderListener listener;

    //View
    private OrderView orderView;
    private OrderItemView priceView;


    public OrderPresenter(long clientId, OrderListener listener)
    {
        this.listener = listener;
        // bindRequest and updatePrice accept a null list. getRequestCount and the select methods
        // need it non-null.
        requests = ActiveOrder.getInstance().getRequestListById(clientId);
    }

    private void notifyEmpty()
    {
        listener.onRequestsEmpty();
    }

    private void updatePrice(float price)
    {
        // Without a selection or a list, only onNoSelection is sent.
        if(selectedRequest!=null && requests!=null)
        {
            long id = selectedRequest.getRequestId();

            for(RequestEntity entity: requests)
                if(entity.getRequestId() == id)
                {
                    // Sets the price on the matching entry, then redraws the row and notifies the
                    // order view, so priceView and orderView must be attached.
                    entity.getApproxPrice().setPrice(price);
                    priceView.showPrice(entity.getApproxPriceString());
                    orderView.onPriceUpdated();
                    break;
                }
        }
        else listener.onNoSelection();
    }

    public RequestEntity getSelectedRequest()
    {
        return selectedRequest;
    }

    public PriceEntity selectAndGetPrice(int position)
    {
        // position must be a valid index into the request list.
        this.selectedRequest = requests.get(position);
        return requests.get(position).getApproxPrice();
    }

    public long selectAndGetId(int position)
    {
        this.selectedRequest = requests.get(position);
        return requests.get(position).getRequestId();
    }

    public int getRequestCount()
    {
        return requests.size();
    }

    /**
     * Представление Item. Должно инициироваться полученным индексом в адаптере
     * @param position позиция в адаптере
     */
    public void bindRequest(int position, Context context)
    {
        if(requests!=null && !requests.isEmpty())
        {
            RequestEntity request = requests.get(position);

            // Exclusive or arrived requests are removed and nothing is shown for the row. Later
            // requests shift down by one, and getRequestCount drops by one.
            if(request.isExclusive() || request.isArrived())
            {
                requests.remove(position);
                return;
            }

            priceView.showPrice(request.getApproxPriceString());

            if(request.hasSourceTime())
            {
                // Converts from the short date-time format to the localized format string in
                // resources.
                String sourceTime = DateConverter.convertDateWithLocale(request.getSourceTime(),
                                                                        TimeConstants.shortDateTimeFormat,
                                                                        context.getString(R.string.universal_date_time_format),
                                                                        LocaleUtils.getCurrentLocale());
                priceView.showTime(sourceTime);
            }
            else priceView.showNoTime();

            if(request.getDestPlace() == null) priceView.showNoAddress();
            else
            {
                // With a sub-name the address takes two lines: name, then sub-name.
                if(request.getDestPlace().getPlaceSubName() != null)
                    priceView.showAddress(request.getDestPlace().getPlaceName() + "\n" + request.getDestPlace().getPlaceSubName());
                else priceView.showAddress(request.getDestPlace().getPlaceName());
            }
        }
    }

    public void openSelected()
    {
        listener.onOpenRequested();
    }

    /**
     * Обрабатывает ответ с ценой: при ошибке уведомляет представление,
     * иначе обновляет цену выбранной заявки
     */
    public void applyPriceResponse(String response)
    {
        ApiResponseParser parser = new ApiResponseParser();

        // On error the order view hears the price is invalid, and the listener gets
        // onRequestsEmpty.
        if(parser.hasError(response))
        {
            orderView.onInvalidPrice();
            listener.onRequestsEmpty();
        }
        else
        {
            // The success path also sends onRequestsEmpty before the price is written.
            notifyEmpty();
            updatePrice(parser.parsePriceOf(response));
        }
    }

    public void attachOrderView(OrderView orderView)
    {
        this.orderView = orderView;
    }

    public void attachPriceView(OrderItemView priceView)
    {
        this.priceView = priceView;
    }

    public void detachPriceView()
    {
        priceView = null;
    }

    public void reattachPriceView(OrderItemView view)
    {
        detachPriceView();
        attachPriceView(view);
    }

    public interface OrderListener
    {
        void onRequestsEmpty();
        void onNoSelection();
        void onOpenRequested();
    }
}
