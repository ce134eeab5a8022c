/*
 * Holds one chat message between a sender id and a receiver id, with its text, a type code and up
 * to four timestamps. It is filled from JSON through the Gson field names, from server strings
 * through the parse setters, or from a Parcel. The formatting getters render the server time or
 * the delivery time as local-language strings and return an empty string when formatting fails.
 * Whether the read, delivered and server times are null drives the status checks and toString.
 * compareTo puts higher ids first and places messages lacking an id or a server time ahead of
 * complete ones.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welroto.util.LocaleUtils;
import com.welroto.util.date.TimeConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatMessage implements Parcelable, Comparable<ChatMessage> {
    /**
     * Type codes stored in typeOfMessage. The no-argument constructor leaves the field 0, which is
     * STANDART_MESSAGE, and only DRIVER_TO_DRIVER_MESSAGE is tested by a method here.
     */
    public static final int STANDART_MESSAGE = 0;
    public static final int DRIVER_TO_DRIVER_MESSAGE = 1;
    public static final int SUPPORT_MESSAGE = 2;

    private Date deliveredDateTime; // время доставки на телефон собеседника
    private Date messageDateTime; // Время сообщения на сервере
    private Date readDateTime; // Время когда сообщение было прочитано
    /**
     * Gson fills srcId from whichever of the three listed JSON keys is present, so driver,
     * customer and channel messages all map onto the same field; destId below works the same way.
     */
    @SerializedName(value = "srcdriver", alternate = { "srccustomer", "srcchannel" })
    private long srcId; // id отправителя
    @SerializedName(value = "dstdriver", alternate = { "dstcustomer", "dstchannel" })
    private long destId; // id получателя
    @SerializedName(value = "id", alternate = "id_message")
    private long messageId;
    @SerializedName("label")
    private long label; // Время для диалога (момейт с которого стоит отображать диалог)
    @SerializedName("message")
    private String chatMessage; // Текст сообщения
    private int typeOfMessage; // Тип сообщения: от водителя к водителю или обычное сообщение
    private Date localReadDateTime; // метка, чтобы знать, когда на девайсе мы прочитали сообщение

    public ChatMessage() {

    }

    /**
     * Sets the type to STANDART_MESSAGE; the message id, label and every timestamp stay 0 or null
     * until server values are set.
     */
    public ChatMessage(String chatMessage, long srcId, long destId) {
        this.chatMessage = chatMessage;
        this.srcId = srcId;
        this.destId = destId;
        this.typeOfMessage = STANDART_MESSAGE;
    }

    public ChatMessage(String chatMessage, long srcId, long destId, int typeOfMessage) {
        this.chatMessage = chatMessage;
        this.srcId = srcId;
        this.destId = destId;
        this.typeOfMessage = typeOfMessage;
    }

    public String getChatMessage() {
        return chatMessage;
    }

    /**
     * Like each formatting getter here, this builds a new locale-aware SimpleDateFormat on every
     * call. If the date is null or formatting throws, the exception is printed and the empty
     * string is returned, so callers never receive null.
     */
    public String getDateDeliveredString() {
        String result = "";
        try {
            SimpleDateFormat output = new SimpleDateFormat("dd MMM yyyy", LocaleUtils.getCurrentLocale());
            result = output.format(deliveredDateTime);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getDateString() {
        String result = "";
        try {
            SimpleDateFormat output = new SimpleDateFormat("dd MMM yyyy", LocaleUtils.getCurrentLocale());
            result = output.format(messageDateTime);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same day-month-year layout as getDateDeliveredString, with the hour and minute placed in
     * front.
     */
    public String getDateTimeDeliveredString() {
        String result = "";
        try {
            SimpleDateFormat output = new SimpleDateFormat("HH:mm dd MMM yyyy", LocaleUtils.getCurrentLocale());
            result = output.format(deliveredDateTime);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getDateTimeString() {
        String result = "";
        try {
            SimpleDateFormat output = new SimpleDateFormat("HH:mm dd MMM yyyy", LocaleUtils.getCurrentLocale());
            result = output.format(messageDateTime);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public Date getDeliveredDateTime() {
        return deliveredDateTime;
    }

    public long getDestId() {
        return destId;
    }

    public long getLabel() {
        return label;
    }

    public Date getLocalReadDateTime() {
        return localReadDateTime;
    }

    public Date getMessageDateTime() {
        return messageDateTime;
    }

    public long getMessageId() {
        return messageId;
    }

    public Date getReadDateTime() {
        return readDateTime;
    }

    public long getSrcId() {
        return srcId;
    }

    public String getTimeDeliveredString() {
        String result = "";
        try {
            SimpleDateFormat output = new SimpleDateFormat("HH:mm", LocaleUtils.getCurrentLocale());
            result = output.format(deliveredDateTime);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getTimeString() {
        String result = "";
        try {
            SimpleDateFormat output = new SimpleDateFormat("HH:mm", LocaleUtils.getCurrentLocale());
            result = output.format(messageDateTime);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Formats the server time; the similarly named getTimeWithSecondsString formats the delivery
     * time instead.
     */
    public String getTimeStringWithSeconds() {
        String result = "";
        try {
            SimpleDateFormat output = new SimpleDateFormat("HH:mm:ss", LocaleUtils.getCurrentLocale());
            result = output.format(messageDateTime);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getTimeWithSecondsString() {
        String result = "";
        try {
            SimpleDateFormat output = new SimpleDateFormat("HH:mm:ss", LocaleUtils.getCurrentLocale());
            result = output.format(deliveredDateTime);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getTypeOfMessage() {
        return typeOfMessage;
    }

    /**
     * hasDeliveredTime and isDelivered test the same field, so a delivery timestamp alone marks
     * the message as delivered.
     */
    public boolean hasDeliveredTime() {
        return deliveredDateTime != null;
    }

    public boolean hasMessageTime() {
        return messageDateTime != null;
    }

    public boolean isDelivered() {
        return deliveredDateTime != null;
    }

    public boolean isFromDriverToDriver() {
        return typeOfMessage == DRIVER_TO_DRIVER_MESSAGE;
    }

    /**
     * Only the server-reported read time counts here; localReadDateTime has no effect on this
     * result.
     */
    public boolean isMessageRead() {
        return readDateTime != null;
    }

    public void setChatMessage(String chatMessage) {
        this.chatMessage = chatMessage;
    }

    public void setDeliveredDateTime(Date time) {
        deliveredDateTime = time;
    }

    /**
     * Parses with the shared TimeConstants format. On failure the previous delivery time is kept
     * and false is returned. Unlike the read-time setters, the text is parsed without any T being
     * replaced.
     */
    public boolean setDeliveredMessageDateTime(String text) {
        try {
            deliveredDateTime = TimeConstants.dateTimeFormat.parse(text);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void setDestId(long destId) {
        this.destId = destId;
    }

    public void setLabel(long label) {
        this.label = label;
    }

    /**
     * Every 'T' in the text becomes a space before parsing, so an ISO-style date/time separator
     * fits the space-separated format. Null text throws before the try is reached. On a parse
     * failure the old value stays and false is returned.
     */
    public boolean setLocalReadDateTime(String text) {
        text = text.replace("T", " ");
        try {
            localReadDateTime = TimeConstants.dateTimeFormat.parse(text);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void setLocalReadDateTime(Date time) {
        localReadDateTime = time;
    }

    /**
     * Makes two attempts: the text as given, then only the part before the first dot, which drops
     * a fractional-seconds suffix such as ".250". It returns false, leaving the old value, only
     * when both attempts fail.
     */
    public boolean setMessageDateTime(String text) {
        try {
            messageDateTime = TimeConstants.dateTimeFormat.parse(text);
        }
        catch (Exception e) {
            e.printStackTrace();

            // Only ParseException is caught in this retry, so if text is null the
            // NullPointerException from split leaves the method.
            try {
                text = text.split("\\.")[0];
                messageDateTime = TimeConstants.dateTimeFormat.parse(text);
            }
            catch (ParseException e1) {
                e1.printStackTrace();
                return false;
            }
        }

        return true;
    }

    public void setMessageDateTime(Date time) {
        messageDateTime = time;
    }

    public void setMessageId(long id) {
        messageId = id;
    }

    /**
     * Same T-to-space replacement and failure handling as setLocalReadDateTime(String), but it
     * writes the server read time that isMessageRead checks.
     */
    public boolean setReadDateTime(String text) {
        text = text.replace("T", " ");
        try {
            readDateTime = TimeConstants.dateTimeFormat.parse(text);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void setReadDateTime(Date time) {
        readDateTime = time;
    }

    public void setSrcId(long srcId) {
        this.srcId = srcId;
    }

    /**
     * Stores the type and also returns the value just assigned.
     */
    public int setTypeOfMessage(int type) {
        return typeOfMessage = type;
    }

    @Override
    public String toString() {
        // Each timestamp is printed only when it is set, and "no time" is printed otherwise, so no
        // null date is dereferenced.
        return messageId + " message: " + chatMessage + "\n" + "from " + srcId + "to" + destId + "\n" + "ctime "
                        + " - " + (hasMessageTime() ? messageDateTime.toString() : "no time") + "\n" + "isdelivered "
                        + isDelivered() + " - " + (isDelivered() ? deliveredDateTime.toString() : "no time") + "\n"
                        + "isread " + isMessageRead() + " - " + (isMessageRead() ? readDateTime.toString() : "no time")
                        + "\n" + "label " + label + "\n" + "is partnertype " + isFromDriverToDriver();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.chatMessage);
        dest.writeLong(this.deliveredDateTime != null ? this.deliveredDateTime.getTime() : -1);
        dest.writeLong(this.messageDateTime != null ? this.messageDateTime.getTime() : -1);
        dest.writeLong(this.readDateTime != null ? this.readDateTime.getTime() : -1);
        dest.writeLong(this.srcId);
        dest.writeLong(this.destId);
        dest.writeInt(this.typeOfMessage);
        dest.writeLong(this.messageId);
        dest.writeLong(this.label);
        dest.writeLong(this.localReadDateTime != null ? this.localReadDateTime.getTime() : -1);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them and turns each -1 back into a null
     * date.
     */
    protected ChatMessage(Parcel in) {
        this.chatMessage = in.readString();
        long tmpDeliveredDateTime = in.readLong();
        this.deliveredDateTime = tmpDeliveredDateTime == -1 ? null : new Date(tmpDeliveredDateTime);
        long tmpMessageDateTime = in.readLong();
        this.messageDateTime = tmpMessageDateTime == -1 ? null : new Date(tmpMessageDateTime);
        long tmpReadDateTime = in.readLong();
        this.readDateTime = tmpReadDateTime == -1 ? null : new Date(tmpReadDateTime);
        this.srcId = in.readLong();
        this.destId = in.readLong();
        this.typeOfMessage = in.readInt();
        this.messageId = in.readLong();
        this.label = in.readLong();
        long tmpLocalReadDateTime = in.readLong();
        this.localReadDateTime = tmpLocalReadDateTime != -1 ? new Date(tmpLocalReadDateTime) : null;
    }

    public static final Parcelable.Creator<MessageEntity> CREATOR = new Parcelable.Creator<MessageEntity>() {
        @Override
        public MessageEntity createFromParcel(Parcel source) {
            return new MessageEntity(source);
        }

        @Override
        public MessageEntity[] newArray(int size) {
            return new MessageEntity[size];
        }
    };

    /**
     * Higher ids sort first. If this id is 5 and the other id is 7, Long.compare(7, 5) gives 1, so
     * this message comes after. A message with id 0 or no server time, not yet acknowledged, is
     * placed before one that has both; two such messages compare equal.
     */
    @Override
    public int compareTo(ChatMessage other) {
        boolean complete = messageId != 0 && messageDateTime != null;
        boolean otherComplete = other.getMessageId() != 0 && other.messageDateTime != null;
        if (complete && otherComplete) {
            return Long.compare(other.getMessageId(), messageId);
        }
        return Boolean.compare(complete, otherComplete);
    }
}
