/*
 * Holds one chat-list row for a contact, stored by Realm and filled from JSON through the Gson key
 * names on its fields. A row comes either from a server response or from createNewContact, which
 * builds it from a UserEntity plus the newest message. equals and hashCode rest only on id and
 * typeOfUser, so the same id under two user types counts as two rows. lastMessageDate drives the
 * order in compareTo, the formatted date and time strings and isToday.
 */
package com.welroto.model.entity;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.welroto.BaseNabiApplication;
import com.welroto.util.AccessChecker;
import com.welroto.util.LocaleUtils;
import com.welroto.util.date.DateConverter;
import com.welroto.util.date.TimeConstants;

import io.realm.RealmObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class ContactChatEntity extends RealmObject implements Comparable<ContactChatEntity>
{

	@SerializedName("id")
	private long id;

	@SerializedName("name")
	private String name;

	@SerializedName("message")
	private String lastMessage;

	@SerializedName("avatar")
	private String avatarName;

	@SerializedName("abonent_t")
	private String typeOfUser;

	@SerializedName("title")
	private String supportTitle;

	@SerializedName("pinned")
	private boolean pinned;

	private Date lastMessageDate;

	private int newMessCount;

	public ContactChatEntity()
	{}

	/**
	 * Copies id, name, image name and user type from the contact; pinned stays false, newMessCount
	 * stays 0 and supportTitle stays null until set.
	 */
	public static ContactChatEntity createNewContact(UserEntity contactInfo, String messText, Date messDate)
	{
		ContactChatEntity newContact = new ContactChatEntity();
		newContact.setId(contactInfo.getId());
		newContact.setName(contactInfo.getName());
		newContact.setAvatarName(contactInfo.getImageName());
		newContact.setTypeOfUser(contactInfo.getTypeOfUser());
		newContact.setLastMessageDate(messDate);
		newContact.setLastMessage(messText);
		return newContact;
	}

	public boolean equals(final Object object)
	{
		boolean result = false;
		if (object == null || object.getClass() != this.getClass())
		{
			result = false;
		}
		else
		{
			final ContactChatEntity other = (ContactChatEntity)object;
			// A null type on the other row always makes the rows unequal, even when this row's
			// type is null too.
			if (other.getTypeOfUser() == null)
			{
				return false;
			}
			result = (other.getTypeOfUser() != null && other.getId() == this.getId() && other.getTypeOfUser().equals(this.getTypeOfUser()));
		}
		return result;
	}

	public String getAvatarName()
	{
		return avatarName;
	}

	public long getId()
	{
		return id;
	}

	public String getLastMessage()
	{
		return lastMessage;
	}

	public Date getLastMessageDate()
	{
		return lastMessageDate;
	}

	public String getLastMessageDateString()
	{
		// Any exception from formatting, for example when no date is set, is caught and the method
		// returns an empty string.
		try
		{
			SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", LocaleUtils.getCurrentLocale());
			return format.format(this.lastMessageDate);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}

	public String getLastMessageTimeString()
	{
		// Same fallback as the date string: a failed format yields an empty string.
		try
		{
			SimpleDateFormat format = new SimpleDateFormat("HH:mm", LocaleUtils.getCurrentLocale());
			return format.format(this.lastMessageDate);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Returns DRIVER_TO_DRIVER_MESSAGE only when both this contact and the given user are drivers,
	 * otherwise STANDART_MESSAGE.
	 */
	public int getMessageType(String typeOfBottomUser)
	{
		return isFromDriverToDriver(typeOfBottomUser) ? MessageEntity.DRIVER_TO_DRIVER_MESSAGE : MessageEntity.STANDART_MESSAGE;
	}

	public String getName()
	{
		return name;
	}

	public int getNewMessCount()
	{
		return newMessCount;
	}

	public String getSupportTitle()
	{
		return supportTitle;
	}

	public String getTypeOfUser()
	{
		return typeOfUser;
	}

	public int getTypeOfUserValue()
	{
		// Yields 1 only for the exact, case-sensitive type "driver" when AccessChecker.hasAccess
		// passes for the application instance; every other case, a null type included, yields 0.
		return ("driver".equals(typeOfUser) && AccessChecker.hasAccess(BaseNabiApplication.getInstance())) ? 1 : 0;
	}

	public boolean hasAvatarName()
	{
		return !TextUtils.isEmpty(this.avatarName);
	}

	public boolean hasName()
	{
		return !TextUtils.isEmpty(this.name);
	}

	public int hashCode()
	{
		// Both branches hash only id and typeOfUser, the fields equals compares, so equal rows
		// share a hash code.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			return Objects.hash(getId(), getTypeOfUser());
		}
		final int prime = 31;
		int result = 17;
		result = prime * result + (int)(id ^ (id >>> 32));
		result = prime * result + ((getTypeOfUser() == null) ? 0 : getTypeOfUser().hashCode());
		return result;
	}

	public boolean isFromDriverToDriver(String typeOfBottomUser)
	{
		// typeOfBottomUser must not be null, since equals is called on it; true only when it is
		// "driver" and this contact's type is also "driver".
		return typeOfBottomUser.equals("driver") && typeOfBottomUser.equals(getTypeOfUser());
	}

	public boolean isPinned()
	{
		return pinned;
	}

	public boolean isToday()
	{
		return DateConverter.isToday(lastMessageDate);
	}

	public void setAvatarName(String avatarName)
	{
		this.avatarName = avatarName;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public void setLastMessage(String mess)
	{
		this.lastMessage = mess;
	}

	/**
	 * Tries two patterns in turn: TimeConstants.dateTimeFormat, then "dd MMM yy HH:mm:ss" in the
	 * current locale. A later success overwrites an earlier one, and a failure only prints its
	 * stack trace, so if both fail the previous date stays.
	 */
	public void setLastMessageDate(String rawDate)
	{
		try
		{
			this.lastMessageDate = TimeConstants.dateTimeFormat.parse(rawDate);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy HH:mm:ss", LocaleUtils.getCurrentLocale());
			this.lastMessageDate = sdf.parse(rawDate);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setLastMessageDate(Date lastMess)
	{
		this.lastMessageDate = lastMess;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setNewMessCount(int newMessCount)
	{
		this.newMessCount = newMessCount;
	}

	public void setPinned(boolean pinned)
	{
		this.pinned = pinned;
	}

	public void setSupportTitle(String supportTitle)
	{
		this.supportTitle = supportTitle;
	}

	public void setTypeOfUser(String typeOfUser)
	{
		this.typeOfUser = typeOfUser;
	}

	@Override
	public int compareTo(ContactChatEntity otherContact)
	{
		// Sorts newest message first. Rows without a date sort after all dated rows and compare
		// as equal to each other.
		if (this.lastMessageDate != null && otherContact.getLastMessageDate() != null)
		{
			return this.lastMessageDate.compareTo(otherContact.getLastMessageDate()) * -1;
		}
		else
		{
			// Worked cases: this undated and the other dated gives 1 - 0 = 1, so this sorts after;
			// this dated and the other undated gives 0 - 1 = -1; both undated gives 0.
			return (this.lastMessageDate == null ? 1 : 0) - (otherContact.getLastMessageDate() == null ? 1 : 0);
		}
	}
}
