/*
 * Models one chat message that Gson maps from JSON, Realm stores and Android passes between
 * components as a Parcel. Timestamps arrive as text, and the string setters parse them into Date
 * fields. The string getters render those dates in the current locale and return an empty string
 * when a date is absent. Delivery and read state have no flags of their own; they follow from
 * whether the matching Date is set. updateMessage merges a newer copy into this one, and compareTo
 * orders messages by id, highest first, with incomplete ones ahead.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welroto.util.LocaleUtils;
import com.welroto.util.date.TimeConstants;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Entity for operating messages
 *
 */

public class MessageEntity extends RealmObject implements Parcelable, Comparable<MessageEntity>{

    /**
     * Values for typeOfMessage; code here tests only DRIVER_TO_DRIVER_MESSAGE, in
     * isFromDriverToDriver, and the three-argument constructor defaults to STANDART_MESSAGE.
     */
    public static final int STANDART_MESSAGE = 0;
    public static final int DRIVER_TO_DRIVER_MESSAGE = 1;
    public static final int SUPPORT_MESSAGE = 2;

    @SerializedName("message")
    private String chatMessage;

    private Date deliveredDateTime;

    private Date messageDateTime;

    private Date readDateTime;

    /**
     * Whichever of the three JSON keys is present fills this one id, so driver, customer and
     * channel senders share it; the destination id below works the same way.
     */
    @SerializedName(value = "srcdriver", alternate = {"srccustomer", "srcchannel"})
    private long srcId;

    @SerializedName(value = "dstdriver", alternate = {"dstcustomer", "dstchannel"})
    private long destId;

    private int typeOfMessage;

    // Not stored in Realm
    @Ignore
    private String senderType;

    /**
     * Accepts either "id" or "id_message"; compareTo and updateMessage treat zero as having no id.
     */
    @SerializedName(value = "id", alternate = "id_message")
    private long messageId;

    @SerializedName(value = "label")
    private long label;

    private Date localReadDateTime;

    /**
     * Android rebuilds instances from a Parcel through this field, which hands the parcel to the
     * protected constructor.
     */
    public static final Creator<MessageEntity> CREATOR = new Creator<MessageEntity>() {
        @Override
        public MessageEntity createFromParcel(Parcel in) {
            return new MessageEntity(in);
        }

        @Override
        public MessageEntity[] newArray(int size) {
            return new MessageEntity[size];
        }
    };

    /**
     * Realm requires a public no-argument constructor; it leaves every field at its default, so
     * the type is STANDART_MESSAGE (0) and all dates are null.
     */
    public MessageEntity() {
    }

    public String getChatMessage() {
        return this.chatMessage;
    }

    /**
     * Builds a fresh SimpleDateFormat with the current locale on each call; a null
     * deliveredDateTime makes format throw, the catch swallows it, and the result stays empty.
     */
    public String getDateDeliveredString() {
        String result = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", LocaleUtils.getCurrentLocale());
            result += sdf.format(this.deliveredDateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same day, short month and year pattern as the delivery variant, applied to messageDateTime.
     */
    public String getDateString() {
        String result = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", LocaleUtils.getCurrentLocale());
            result += sdf.format(this.messageDateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public Date getDeliveredDateTime() {
        return this.deliveredDateTime;
    }

    public long getDestId() {
        return this.destId;
    }

    public long getLabel() {
        return label;
    }

    public Date getLocalReadDateTime() {
        return this.localReadDateTime;
    }

    public Date getMessageDateTime() {
        return this.messageDateTime;
    }

    public long getMessageId() {
        return this.messageId;
    }

    public Date getReadDateTime() {
        return this.readDateTime;
    }

    public String getSenderType() {
        return this.senderType;
    }

    public long getSrcId() {
        return this.srcId;
    }

    /**
     * Hours in 24-hour form and minutes of the delivery time, empty when that time is null.
     */
    public String getTimeDeliveredString() {
        String result = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", LocaleUtils.getCurrentLocale());
            result += sdf.format(this.deliveredDateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public String getTimeString() {
        String result = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", LocaleUtils.getCurrentLocale());
            result += sdf.format(this.messageDateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Formats messageDateTime, whereas getTimeWithSecondsString below formats deliveredDateTime
     * despite the similar name.
     */
    public String getTimeStringWithSeconds() {
        String result = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", LocaleUtils.getCurrentLocale());
            result += sdf.format(this.messageDateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public String getTimeWithSecondsString() {
        String result = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", LocaleUtils.getCurrentLocale());
            result += sdf.format(this.deliveredDateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public int getTypeOfMessage() {
        return this.typeOfMessage;
    }

    /**
     * hasDeliveredTime and isDelivered run the same null check.
     */
    public boolean hasDeliveredTime() {
        return this.deliveredDateTime != null;
    }

    public boolean hasMessageTime() {
        return this.messageDateTime != null;
    }

    public boolean isDelivered() {
        return this.deliveredDateTime != null;
    }

    public boolean isFromDriverToDriver() {
        return this.typeOfMessage == DRIVER_TO_DRIVER_MESSAGE;
    }

    /**
     * Read state comes only from readDateTime; localReadDateTime does not affect it.
     */
    public boolean isMessageRead() {
        return this.readDateTime != null;
    }

    public void setChatMessage(String chatMessage) {
        this.chatMessage = chatMessage;
    }

    public void setDeliveredDateTime(Date deliveredDateTime) {
        this.deliveredDateTime = deliveredDateTime;
    }

    /**
     * Parses with the shared TimeConstants.dateTimeFormat. On any exception the field keeps its
     * previous value and false is returned. Unlike setMessageDateTime, it makes no second try
     * without fractional seconds.
     */
    public boolean setDeliveredMessageDateTime(String ctime) {
        try {
            deliveredDateTime = TimeConstants.dateTimeFormat.parse(ctime);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setDestId(long destId) {
        this.destId = destId;
    }

    public void setLabel(long label) {
        this.label = label;
    }

    /**
     * Every "T" becomes a space before parsing, so text joined with "T" matches the
     * space-separated pattern; lastRead must be non-null because replace runs outside the try.
     */
    public boolean setLocalReadDateTime(String lastRead) {
        lastRead = lastRead.replace("T", " ");
        try {
            localReadDateTime = TimeConstants.dateTimeFormat.parse(lastRead);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setLocalReadDateTime(Date localReadDateTime) {
        this.localReadDateTime = localReadDateTime;
    }

    /**
     * Assigns messageDateTime only after one of up to two parse attempts succeeds; if both fail,
     * the old value stays and false is returned, so the initial new Date() is never stored.
     */
    public boolean setMessageDateTime(String ctime) {
        Date date = new Date();
        try {
            date = TimeConstants.dateTimeFormat.parse(ctime);
        } catch (Exception e) {
            e.printStackTrace();
            // Retry without the fractional seconds part
            ctime = ctime.split("\\.")[0];
            try {
                date = TimeConstants.dateTimeFormat.parse(ctime);
            } catch (ParseException e1) {
                e1.printStackTrace();
                return false;
            }
        }

        messageDateTime = date;
        return true;
    }

    public void setMessageDateTime(Date date) {
        this.messageDateTime = date;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    /**
     * Same "T"-to-space handling and non-null precondition as setLocalReadDateTime, but writes
     * readDateTime, which decides isMessageRead.
     */
    public boolean setReadDateTime(String lastRead) {
        lastRead = lastRead.replace("T", " ");
        try {
            readDateTime = TimeConstants.dateTimeFormat.parse(lastRead);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setReadDateTime(Date readDateTime) {
        this.readDateTime = readDateTime;
    }

    public void setSenderType(String senderType) {
        this.senderType = senderType;
    }

    public void setSrcId(long srcId) {
        this.srcId = srcId;
    }

    /**
     * Returns the value it stored, so a caller can set the type and use it in one expression.
     */
    public int setTypeOfMessage(int type) {
        typeOfMessage = type;
        return type;
    }

    /**
     * Each date is printed only after its has or is check, so absent dates show "no time" rather
     * than making toString throw.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(messageId).append(" message: ").append(chatMessage).append("\n");
        sb.append("from ").append(srcId).append("to").append(destId).append("\n");
        sb.append("ctime ").append(" - ").append(hasMessageTime() ? messageDateTime.toString() : "no time").append("\n");
        sb.append("isdelivered ").append(isDelivered()).append(" - ").append(isDelivered() ? deliveredDateTime.toString() : "no time").append("\n");
        sb.append("isread ").append(isMessageRead()).append(" - ").append(isMessageRead() ? readDateTime.toString() : "no time").append("\n");
        sb.append("label ").append(label).append("\n");
        sb.append("is partnertype ").append(isFromDriverToDriver());
        return sb.toString();
    }

    /**
     * Takes label and id only when nonzero and each date only when non-null, so an update can add
     * or replace values but never clear them. Text, both ids, type and senderType are never
     * copied. Example: an update with label 0 and id 17 changes only the id, to 17.
     */
    public void updateMessage(MessageEntity update) {
        if (update.getLabel() != 0) {
            setLabel(update.getLabel());
        }
        if (update.getMessageId() != 0) {
            setMessageId(update.getMessageId());
        }
        if (update.getMessageDateTime() != null) {
            setMessageDateTime(update.getMessageDateTime());
        }
        if (update.getDeliveredDateTime() != null) {
            setDeliveredDateTime(update.getDeliveredDateTime());
        }
        if (update.getReadDateTime() != null) {
            setReadDateTime(update.getReadDateTime());
        }
        if (update.getLocalReadDateTime() != null) {
            setLocalReadDateTime(update.getLocalReadDateTime());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads these back one for one, so a new field must be added at the
     * same position in both. Dates go as epoch milliseconds, with -1 marking null, so a Date of
     * exactly -1 ms comes back null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.chatMessage);
        dest.writeLong(this.deliveredDateTime != null ? this.deliveredDateTime.getTime() : -1);
        dest.writeLong(this.messageDateTime != null ? this.messageDateTime.getTime() : -1);
        dest.writeLong(this.readDateTime != null ? this.readDateTime.getTime() : -1);
        dest.writeLong(this.srcId);
        dest.writeLong(this.destId);
        dest.writeInt(this.typeOfMessage);
        // Realm ignores senderType, but it is still parcelled, so it survives passing between
        // components but not storage.
        dest.writeString(this.senderType);
        dest.writeLong(this.messageId);
        dest.writeLong(this.label);
        dest.writeLong(this.localReadDateTime != null ? this.localReadDateTime.getTime() : -1);
    }

    /**
     * Sets only text and both ids; id, label and dates stay at zero or null until set.
     */
    public MessageEntity(String chatMessage, long srcId, long destId) {
        this.chatMessage = chatMessage;
        this.srcId = srcId;
        this.destId = destId;
        this.typeOfMessage = STANDART_MESSAGE;
    }

    public MessageEntity(String chatMessage, long srcId, long destId, int type) {
        this.chatMessage = chatMessage;
        this.srcId = srcId;
        this.destId = destId;
        this.typeOfMessage = type;
    }

    /**
     * Reads in exactly writeToParcel's order, turning each -1 long back into a null Date.
     */
    protected MessageEntity(Parcel in) {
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
        this.senderType = in.readString();
        this.messageId = in.readLong();
        this.label = in.readLong();
        long tmpLocalReadDateTime = in.readLong();
        this.localReadDateTime = tmpLocalReadDateTime == -1 ? null : new Date(tmpLocalReadDateTime);
    }
    /**
     * Orders by message id, highest first, because the argument's id is compared against this
     * one's. Messages with id 0 or no message time sort before all others, whatever the ids are,
     * and compare equal among themselves.
     */
    @Override
    public int compareTo(MessageEntity messageEntity) {
        boolean otherIncomplete = messageEntity.getMessageId() == 0
                || messageEntity.getMessageDateTime() == null;
        boolean thisIncomplete = this.getMessageId() == 0 || this.getMessageDateTime() == null;
        if (otherIncomplete || thisIncomplete) {
            // Example: this incomplete and other complete gives Boolean.compare(false, true) = -1,
            // so this sorts first; both incomplete gives 0.
            return Boolean.compare(otherIncomplete, thisIncomplete);
        }
        // Example: this id 5 and other id 9 gives Long.compare(9, 5) > 0, so this sorts after the
        // message with id 9.
        return Long.compare(messageEntity.getMessageId(), this.getMessageId());
    }
}
