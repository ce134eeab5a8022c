/*
 * Posts driver status notes (arrival, price change, trip start and end, auto-order readiness) into
 * the chat with a given recipient. Each public method formats a string resource from its arguments
 * and passes the text to sendChatMessage. That method records the message in the local ChatManager
 * store, then asks ChatService, through the application's startServiceIntent, to deliver it.
 */
package com.welroto.controller.service.commands;

import android.content.Context;
import android.content.Intent;

import com.welroto.NabiApplication;
import com.welroto.controller.service.ChatService;
import com.welroto.model.entity.MessageEntity;
import com.welroto.model.entity.car.CarEntity;
import com.welroto.persistence.database.ChatManager;
import com.welroto.persistence.preferences.PreferencesManager;
import com.netfi.delivery.courier.R;

public class ChatNotifier {

    /**
     * Needs a stored user id, since longValue() on a null id would throw. The label from
     * nextLocalId is set before addMessage, so the message already carries it both when stored and
     * when put into the intent.
     */
    private static void sendChatMessage(Context context, long destId, String text) {
        Intent intent = new Intent(context, ChatService.class);
        MessageEntity messageEntity = new MessageEntity(text,
                PreferencesManager.getInstance().getUserId().longValue(), destId);
        messageEntity.setLabel(ChatManager.getInstance().nextLocalId());
        ChatManager.getInstance().addMessage(messageEntity);
        intent.setAction("com.welroto.driver.ChatService.SENDMESAGE.orderstep")
                .putExtra("message_text", messageEntity);
        NabiApplication.getInstance().startServiceIntent(intent);
    }

    public static void sendArrivedMessage(Context context, long destId, CarEntity car) {
        sendChatMessage(context, destId, context.getString(R.string.chat_message_arrived,
                car.getCarBrand(), car.getCarModel(), car.getCarNumber()));
    }

    public static void sendPriceChangedMessage(Context context, long destId, String price) {
        sendChatMessage(context, destId,
                context.getString(R.string.chat_message_driver_changed_price, price));
    }

    /**
     * The format gets four values in order: brand, model and number from car, then the separate
     * carNumber argument.
     */
    public static void sendAutoOrderReadyMessage(Context context, long destId, CarEntity car, String carNumber) {
        sendChatMessage(context, destId, context.getString(R.string.chat_message_ready_drive_auto_order,
                car.getCarBrand(), car.getCarModel(), car.getCarNumber(), carNumber));
    }

    public static void sendTripBeginMessage(Context context, long destId) {
        sendChatMessage(context, destId, context.getString(R.string.chat_message_trip_begin));
    }

    public static void sendTripDoneMessage(Context context, long destId) {
        sendChatMessage(context, destId, context.getString(R.string.chat_message_trip_done));
    }
}
