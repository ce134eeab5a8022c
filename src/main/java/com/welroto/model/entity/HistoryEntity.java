/*
 * Holds one history entry as plain fields: route addresses, start and finish date and time
 * strings, driver and client details, payment flags, sender and recipient objects, fees and way
 * points. Setters fill the entry and getters read it back. A few helpers format the date and time
 * strings, turn a zero id into ERROR_VALUE, or test whether an address is present. The object
 * moves between Android components as a Parcelable: writeToParcel writes it field by field, and
 * the protected Parcel constructor reads it back in the same order. compareTo orders entries by
 * their parsed start moment.
 */
package com.welroto.model.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welroto.util.date.TimeConstants;
import com.welroto.util.StringUtils;
import com.netfi.delivery.courier.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryEntity implements Comparable<HistoryEntity>, Parcelable {
    /**
     * Rebuilds entries through the protected Parcel constructor; newArray only allocates an array
     * of the requested size with every slot null.
     */
    public static final Creator<HistoryEntity> CREATOR = new Creator<HistoryEntity>() {
        public HistoryEntity createFromParcel(Parcel source) {
            return new HistoryEntity(source);
        }

        public HistoryEntity[] newArray(int size) {
            return new HistoryEntity[size];
        }
    };
    /**
     * This is an instance field, not a static one, so it is reached through an object; the
     * update...ID methods return it in place of a zero id.
     */
    public final int ERROR_VALUE = -1;
    private long idRequest;
    private String startDate;
    private String startTime;
    private String finishDate;
    private String finishTime;
    private String finishAddress;
    private String startAddress;
    private String userName;
    private String driverPhone;
    private String driverCarNum;
    private String driverCarPhoto;
    private String driverLicense;
    private String driverPhoto;
    private String driverTaxiLicense;
    private long driverID;
    private long clientID;
    private String messageName;
    private boolean wasPaid;
    private boolean isByCard;
    private TransferInfoSenderEntity sender;
    private TransferInfoRecipientEntity recipient;
    private float transferFee;
    /**
     * Stored separately from wayPointList; nothing in this class keeps it equal to the list's
     * size, and both values are parcelled.
     */
    private int amountWayPoints;
    /**
     * Starts as an empty list because the Parcel constructor appends into it with readList instead
     * of assigning a new list; field initializers run before that constructor body.
     */
    private List<WayPointEntity> wayPointList = new ArrayList<>();
    private float surcharges;

    public HistoryEntity() {
    }

    public int getAmountWayPoints() {
        return amountWayPoints;
    }

    public long getClientID() {
        return clientID;
    }

    public String getDriverCarNum() {
        return driverCarNum;
    }

    public String getDriverCarPhoto() {
        return driverCarPhoto;
    }

    public long getDriverID() {
        return driverID;
    }

    public String getDriverLicense() {
        return driverLicense;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public String getDriverPhoto() {
        return driverPhoto;
    }

    /**
     * Unlike getDriverPhoto, this falls back to an empty string whenever StringUtils.allNotEmpty
     * rejects driverPhoto, so its result is never null.
     */
    public String getDriverPhotoName() {
        if (StringUtils.allNotEmpty(driverPhoto)) {
            return driverPhoto;
        }
        return "";
    }

    public String getDriverTaxiLicense() {
        return driverTaxiLicense;
    }

    public String getFinishAddress() {
        return finishAddress;
    }

    public String getFinishDate() {
        return finishDate;
    }

    /**
     * Passes finishDate and finishTime as the two arguments of the format_two_strings resource; no
     * empty check is made, so null parts go straight to the formatter.
     */
    public String getFinishDateTime(Context context) {
        return context.getString(R.string.format_two_strings, finishDate, finishTime);
    }

    public String getFinishTime() {
        return finishTime;
    }

    /**
     * Empty when either part is null or empty, since TextUtils.isEmpty covers both; otherwise the
     * date and time are joined by a slash, so startDate D and startTime T give D/T.
     */
    public String getFormatedStartDate() {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(startDate)) {
            return "";
        } else {
            return String.format("%s/%s", getStartDate(), getStartTime());
        }
    }

    public long getIdRequest() {
        return idRequest;
    }

    public String getMessageName() {
        return messageName;
    }

    public TransferInfoRecipientEntity getRecipient() {
        return recipient;
    }

    public TransferInfoSenderEntity getSender() {
        return sender;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * Same as getFinishDateTime but for the start pair, and likewise without an empty check.
     */
    public String getStartDateTime(Context context) {
        return context.getString(R.string.format_two_strings, startDate, startTime);
    }

    public String getStartTime() {
        return startTime;
    }

    public float getSurcharges() {
        return surcharges;
    }

    public float getTransferFee() {
        return transferFee;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up here and in the next
     * writeToParcel.
     */
    public List<WayPointEntity> getWayPointList() {
        return wayPointList;
    }

    public boolean hasFinishAddress() {
        return StringUtils.allNotEmpty(finishAddress);
    }

    public boolean hasStartAddress() {
        return StringUtils.allNotEmpty(startAddress);
    }

    public boolean isByCard() {
        return isByCard;
    }

    public void setAmountWayPoints(int amountWayPoints) {
        this.amountWayPoints = amountWayPoints;
    }

    /**
     * The match is case-sensitive and only the exact text cash clears the flag, so Cash, an empty
     * string or null all mark the entry as paid by card.
     */
    public void setByCard(String paymentMethod) {
        isByCard = !"cash".equals(paymentMethod);
    }

    public void setClientID(long clientID) {
        this.clientID = clientID;
    }

    public void setDriverCarNum(String driverCarNum) {
        this.driverCarNum = driverCarNum;
    }

    public void setDriverCarPhoto(String driverCarPhoto) {
        this.driverCarPhoto = driverCarPhoto;
    }

    public void setDriverID(long driverID) {
        this.driverID = driverID;
    }

    public void setDriverLicense(String driverLicense) {
        this.driverLicense = driverLicense;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public void setDriverPhoto(String driverPhoto) {
        this.driverPhoto = driverPhoto;
    }

    public void setDriverTaxiLicense(String driverTaxiLicense) {
        this.driverTaxiLicense = driverTaxiLicense;
    }

    public void setFinishAddress(String finishAddress) {
        this.finishAddress = finishAddress;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setIdRequest(long idRequest) {
        this.idRequest = idRequest;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    public void setRecipient(TransferInfoRecipientEntity recipient) {
        this.recipient = recipient;
    }

    public void setSender(TransferInfoSenderEntity sender) {
        this.sender = sender;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSurcharges(float surcharges) {
        this.surcharges = surcharges;
    }

    public void setTransferFee(float transferFee) {
        this.transferFee = transferFee;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWasPaid(boolean wasPaid) {
        this.wasPaid = wasPaid;
    }

    /**
     * Stores the caller's reference as is; later changes to that list affect this entry.
     */
    public void setWayPointList(List<WayPointEntity> wayPointList) {
        this.wayPointList = wayPointList;
    }

    /**
     * Maps the default zero to ERROR_VALUE so callers get -1 for an unset id: clientID 0 gives -1
     * and 42 gives 42; any other value, negatives included, passes through unchanged.
     */
    public long updateClientID() {
        if (clientID == 0) {
            return ERROR_VALUE;
        }
        return clientID;
    }

    /**
     * Same zero-to-ERROR_VALUE mapping as updateClientID, applied to driverID.
     */
    public long updateDriverID() {
        if (driverID == 0) {
            return ERROR_VALUE;
        }
        return driverID;
    }

    /**
     * Same zero-to-ERROR_VALUE mapping as updateClientID, applied to idRequest.
     */
    public long updateRequestID() {
        if (idRequest == 0) {
            return ERROR_VALUE;
        }
        return idRequest;
    }

    public boolean wasPaid() {
        return wasPaid;
    }

    /**
     * Reads the 25 values in exactly the order writeToParcel writes them; a field added, removed
     * or moved in one method must change the same way in the other, or every later value is read
     * from the wrong position.
     */
    protected HistoryEntity(Parcel in) {
        idRequest = in.readLong();
        startDate = in.readString();
        startTime = in.readString();
        finishDate = in.readString();
        finishTime = in.readString();
        finishAddress = in.readString();
        startAddress = in.readString();
        userName = in.readString();
        driverPhone = in.readString();
        driverCarNum = in.readString();
        driverCarPhoto = in.readString();
        driverLicense = in.readString();
        driverPhoto = in.readString();
        driverTaxiLicense = in.readString();
        driverID = in.readLong();
        clientID = in.readLong();
        messageName = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        wasPaid = in.readByte() != 0;
        isByCard = in.readByte() != 0;
        // Each nested Parcelable is read with its own class's loader so the framework can locate
        // that class when rebuilding it.
        sender = in.readParcelable(TransferInfoSenderEntity.class.getClassLoader());
        recipient = in.readParcelable(TransferInfoRecipientEntity.class.getClassLoader());
        transferFee = in.readFloat();
        amountWayPoints = in.readInt();
        in.readList(wayPointList, WayPointEntity.class.getClassLoader());
        surcharges = in.readFloat();
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(idRequest);
        dest.writeString(startDate);
        dest.writeString(startTime);
        dest.writeString(finishDate);
        dest.writeString(finishTime);
        dest.writeString(finishAddress);
        dest.writeString(startAddress);
        dest.writeString(userName);
        dest.writeString(driverPhone);
        dest.writeString(driverCarNum);
        dest.writeString(driverCarPhoto);
        dest.writeString(driverLicense);
        dest.writeString(driverPhoto);
        dest.writeString(driverTaxiLicense);
        dest.writeLong(driverID);
        dest.writeLong(clientID);
        dest.writeString(messageName);
        dest.writeByte((byte) (wasPaid ? 1 : 0));
        dest.writeByte((byte) (isByCard ? 1 : 0));
        dest.writeParcelable(sender, flags);
        dest.writeParcelable(recipient, flags);
        dest.writeFloat(transferFee);
        dest.writeInt(amountWayPoints);
        dest.writeList(wayPointList);
        dest.writeFloat(surcharges);
    }

    /**
     * Compares start date and time joined with a space and parsed with isoMinuteFormat, so order
     * follows the parsed moment rather than the text. Entries lacking their date or time, or
     * failing to parse, sort before all others and compare equal among themselves; the stack
     * trace is printed and nothing is thrown.
     */
    @Override
    public int compareTo(HistoryEntity o) {
        // A null argument makes this entry compare as the smaller one instead of throwing.
        if (o == null) {
            return -1;
        }

        Date date = parseStart(this);

        Date dateTwo = parseStart(o);

        if (date == null || dateTwo == null) {
            return date == null ? (dateTwo == null ? 0 : -1) : 1;
        }
        return date.compareTo(dateTwo);
    }

    /**
     * Returns null for a null date or time without parsing; empty strings do reach the parser and
     * give null only if it throws. Date D and time T are parsed as the single text D T.
     */
    private static Date parseStart(HistoryEntity e) {
        if (e.getStartDate() == null || e.getStartTime() == null) {
            return null;
        }
        try {
            return TimeConstants.isoMinuteFormat.parse(e.getStartDate() + " " + e.getStartTime());
        } catch (ParseException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
