/*
 * Persists push messages and address-book contacts through the ContentResolver against the
 * Messages and AddressBook content URIs. Incoming messages become rows holding their JSON payload
 * in state Unread. Phone call records instead bump a contact's counter or, when the sender has no
 * contact yet, fetch the user asynchronously and insert one. Reads turn a JFPushMessageFilter into
 * a where clause, page through the cursor by skip and limit, and decode each row via
 * JFPushMessageFactory. Listing also marks the matching unread rows Read, while countMessages uses
 * the same clause without changing state.
 */
package com.ralrotix.kongchepei.pushservice.impl;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFDefaultNoWaitCallback;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.common.JFAddressBookEntry;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.contentprovider.data.provider.JFAddressBookContent;
import com.ralrotix.kongchepei.model.filter.JFAddressBookFilter;
import com.ralrotix.kongchepei.model.filter.JFPushMessageFilter;
import com.ralrotix.kongchepei.model.filter.SearchType;
import com.ralrotix.kongchepei.model.pushmessage.JFPhoneCallRecord;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParseMessageImpl;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushMessageStatus;
import com.ralrotix.kongchepei.pushservice.PushMessageStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageStoreImpl implements PushMessageStore {

	private final ContentResolver resolver;

	public PushMessageStoreImpl(Context context) {
		this.resolver = context.getContentResolver();
	}

	@Override
	public Long saveMessage(PushMessage message) {
		Long dbMessageId = 0L;
		String synderId = message.getSenderInfo().getUserObjectId();
		if (message instanceof JFPhoneCallRecord) {
			// update the CallNumber rather than insert a new LocalMessage
			updateOrFetchContact(synderId, message);
		} else {
			// The sender's object id is stored in SENDER_OBJECTID for incoming messages; phone
			// call records skip this branch and keep the returned id at 0.
			dbMessageId = insertMessage(synderId, message, JFAddressBookContent.Messages.IncomingOrOutoging.Incoming);
		}
		return dbMessageId;
	}

	/**
	 * Sets STATE and stamps LAST_UPDATE with the current time for the single row whose _ID
	 * matches.
	 */
	@Override
	public void updateStatus(String dbMessageId, PushMessageStatus msgStatus) {
		Date updateTime = new Date();
		ContentValues values = new ContentValues();
		values.put(JFAddressBookContent.Messages.Columns.STATE.getName(), msgStatus.toString());
		values.put(JFAddressBookContent.Messages.Columns.LAST_UPDATE.getName(), updateTime.getTime());

		resolver.update(JFAddressBookContent.Messages.CONTENT_URI, values,
				JFAddressBookContent.Messages.Columns._ID.getName() + "=?", new String[]{String.valueOf(dbMessageId)});
	}

	@Override
	public Long updateMessage(PushMessage message) {
		Long dbMessageId = 0L;

		// Outgoing messages are keyed by the receiver's object id, so the contact updated and the
		// SENDER_OBJECTID column both name the receiver.
		String synderId = message.getReceiverInfo().getUserObjectId();
		if (message instanceof JFPhoneCallRecord) {
			// also update the CallNumber of the contact
			updateOrFetchContact(synderId, message);
		}
		// Unlike saveMessage, a phone call record here both updates the contact and gets its own
		// message row, so the returned id is never the 0 default.
		dbMessageId = insertMessage(synderId, message, JFAddressBookContent.Messages.IncomingOrOutoging.Outgoing);
		return dbMessageId;
	}

	private JFAddressBookEntry readEntry(Cursor cursor) {
		JFAddressBookEntry entry = new JFAddressBookEntry(cursor);
		System.out.println("  Retrieve from DB " + entry);
		return entry;
	}

	private Long insertContact(JFAddressBookEntry entry) {
		ContentValues values = entry.getContentValues();
		// The new row id is parsed from the second path segment of the returned URI; a null result
		// throws NullPointerException and a non-numeric segment throws NumberFormatException.
		Long msgid = Long.parseLong(resolver.insert(JFAddressBookContent.AddressBook.CONTENT_URI, values).getPathSegments().get(1));
		AppLogger.debug("Insert a message got msgid " + msgid);
		return msgid;
	}

	/**
	 * Every new row starts Unread with LAST_UPDATE set to now; the whole message is kept as its
	 * JSON string, which readMessage later decodes.
	 */
	private Long insertMessage(String synderId, PushMessage message, JFAddressBookContent.Messages.IncomingOrOutoging incomingOrOutgoing) {
		JFPushMessageType msgType = message.getMessageType();
		String content = ((JFParseMessageImpl) message).getJson().toString(); // json string
		ContentValues values = new ContentValues();
		values.put(JFAddressBookContent.Messages.Columns.SENDER_OBJECTID.getName(), synderId);
		values.put(JFAddressBookContent.Messages.Columns.MSGTYPE.getName(), msgType.toString());
		values.put(JFAddressBookContent.Messages.Columns.PAYLOAD.getName(), content);
		values.put(JFAddressBookContent.Messages.Columns.STATE.getName(), PushMessageStatus.Unread.toString());
		values.put(JFAddressBookContent.Messages.Columns.LAST_UPDATE.getName(), System.currentTimeMillis());
		values.put(JFAddressBookContent.Messages.Columns.INCOMING_OR_OUTGOING.getName(), incomingOrOutgoing.toString());

		// Same id parsing as insertContact: a returned URI whose second path segment is 42 yields
		// 42.
		Long dbMessageId = Long.parseLong(resolver.insert(JFAddressBookContent.Messages.CONTENT_URI, values).getPathSegments().get(1));
		AppLogger.debug("Insert a message " + msgType + " " + synderId + " got msgid " + dbMessageId);
		return dbMessageId;
	}

	/**
	 * Lists the contacts that have phone calls, sorted by the latest phone call time.
	 * @param criteria
	 * @return
	 */
	public List queryContacts(JFAddressBookFilter criteria) {
		String sort = JFAddressBookContent.AddressBook.Columns.LATEST_PHONE_CALL_TIME.getName();
		// Only contacts with at least one phone call are listed, ascending by latest call time
		// since no DESC is given.
		String where = JFAddressBookContent.AddressBook.Columns.NUMBER_OF_PHONE_CALLS + ">0";
		Cursor cursor = resolver.query(JFAddressBookContent.AddressBook.CONTENT_URI,
				null, where, null, sort);
		return readEntries(cursor, criteria.getSkip(), criteria.getNumberOfResults());
	}

	public JFAddressBookEntry findContactByObjectId(String objectId) {
		String where = JFAddressBookContent.AddressBook.Columns.GROUPBY_OBJECTID + "=?";
		Cursor cursor = resolver.query(JFAddressBookContent.AddressBook.CONTENT_URI,
				JFAddressBookContent.AddressBook.PROJECTION, where, new String[]{String.valueOf(objectId)}, null);
		// Up to 1000 matching rows are read but only the first is returned; null when none match.
		List entires = readEntries(cursor, 0, 1000);
		if (entires.size() > 0) {
			return (JFAddressBookEntry) entires.get(0);
		}
		return null;
	}

	@Override
	public PushMessage getMessageById(String messageId) {
		JFPushMessageFilter criteria = new JFPushMessageFilter();
		criteria.setSearchType(JFPushMessageFilter.SEARCH_BY_MESSAGE_ID);
		criteria.setMessageId(messageId);
		// Listing marks the message Read, so fetching by id changes its stored state while the
		// returned object still carries the old state.
		List msgs = listMessages(criteria);
		if (msgs.size() == 0) {
			// An id with no matching row throws rather than returning null.
			throw new IllegalArgumentException("Could not find the message with messageid " + messageId);
		} else {
			return (PushMessage) msgs.get(0);
		}
	}

	@Override
	public List listMessages(JFPushMessageFilter criteria) {
		int skip = criteria.getSkip();
		int numberOfResults = criteria.getNumberOfResults();
		String where = buildWhereClause(criteria);
		String extraCondition = criteria.getExtraCondition();
		// The filter's extra condition is joined with AND, or used alone when the filter yields no
		// clause.
		if (extraCondition != null && extraCondition.length() > 0) {
			if (where != null) {
				where = where + " AND " + criteria.getExtraCondition();
			} else {
				where = criteria.getExtraCondition();
			}
		}

		AppLogger.debug("  Search Message where Clause=" + where);
		// Newest rows first, since _ID grows with each insert.
		String sort = JFAddressBookContent.Messages.Columns._ID.getName() + " DESC";

		Cursor c = resolver.query(JFAddressBookContent.Messages.CONTENT_URI, JFAddressBookContent.Messages.PROJECTION, where, null, sort);
		List msgs = readMessages(c, skip, numberOfResults);
		// Runs after reading, so returned messages keep the state they had before; every matching
		// unread row is marked, including those outside the skip and limit page.
		markAsRead(where);
		return msgs;
	}

	@Override
	public void queryAddressBook(JFAddressBookFilter filter, JFQueryResultListener listener) {
		// Runs synchronously: the listener gets its result on the calling thread before this
		// returns, and onQueryFailed is not called here.
		List list = queryContacts(filter);
		listener.onQueryResult(list);
	}

	@Override
	public void queryMessages(JFPushMessageFilter filter, JFQueryResultListener listener) {
		List list = listMessages(filter);
		listener.onQueryResult(list);
	}

	/**
	 * Mark the unread messages matching the where clause as read.
	 */
	public void markAsRead(String whereClause) {
		Date updateTime = new Date();
		ContentValues values = new ContentValues();
		values.put(JFAddressBookContent.Messages.Columns.STATE.getName(), PushMessageStatus.Read.toString());
		values.put(JFAddressBookContent.Messages.Columns.LAST_UPDATE.getName(), updateTime.getTime());
		// The Unread condition limits the update to rows still unread, so other states and their
		// LAST_UPDATE stay unchanged.
		resolver.update(JFAddressBookContent.Messages.CONTENT_URI, values,
				JFAddressBookContent.Messages.Columns.STATE.getName() + "= '" + PushMessageStatus.Unread.toString() + "' AND " + whereClause, null);
	}

	private List readMessages(Cursor cursor, int skipResults, int numberOfResults) {
		List msgs = new ArrayList();
		try {
			if (cursor != null) {
				// skip the first rows
				for (int f = 0; f < skipResults && cursor.moveToNext(); f++) {
					;
				}

				// Example: skip 20 and numberOfResults 10 read rows 21 to 30; fewer come back when
				// the cursor runs out first.
				for (int f = 0; f < numberOfResults && cursor.moveToNext(); f++) {
					msgs.add(readMessage(cursor));
				}
			}
		} catch (JSONException e) {
			// A payload that fails to parse ends the read early; messages decoded before it are
			// still returned and the cursor is closed.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return msgs;
	}

	/**
	 * Same skip and limit paging as readMessages, but building JFAddressBookEntry rows, so no JSON
	 * parsing step applies.
	 */
	private List readEntries(Cursor cursor, int skipResults, int numberOfResults) {
		List entries = new ArrayList();
		try {
			if (cursor != null) {
				// skip the first rows
				for (int f = 0; f < skipResults && cursor.moveToNext(); f++) {
					;
				}

				for (int f = 0; f < numberOfResults && cursor.moveToNext(); f++) {
					entries.add(readEntry(cursor));
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return entries;
	}

	private PushMessage readMessage(Cursor cursor) throws JSONException {
		long messageId = cursor.getLong(cursor.getColumnIndex(JFAddressBookContent.Messages.Columns._ID.getName()));
		String senderId = cursor.getString(cursor.getColumnIndex(JFAddressBookContent.Messages.Columns.SENDER_OBJECTID.getName()));

		String content = cursor.getString(cursor.getColumnIndex(JFAddressBookContent.Messages.Columns.PAYLOAD.getName()));
		String msgTypeStr = cursor.getString(cursor.getColumnIndex(JFAddressBookContent.Messages.Columns.MSGTYPE.getName()));
		String stateStr = cursor.getString(cursor.getColumnIndex(JFAddressBookContent.Messages.Columns.STATE.getName()));
		long lastUpdate = cursor.getLong(cursor.getColumnIndex(JFAddressBookContent.Messages.Columns.LAST_UPDATE.getName()));

		AppLogger.debug(" Got local message=" + messageId + " type=" + msgTypeStr + " state=" + stateStr + " content=" + content);

		JSONObject json = new JSONObject(content);

		// The message is rebuilt from the stored JSON with the database row id, then its state is
		// taken from the STATE column.
		PushMessage msg = JFPushMessageFactory.getInstance().decodeMessage(messageId, json);
		((JFParseMessageImpl) msg).setMessageState(PushMessageStatus.fromCode(stateStr));

		return msg;
	}


	private void updateMessageNumber(JFAddressBookEntry entry, PushMessage message) {
		String contactId = entry.getMessageId();

		ContentValues values = new ContentValues();
		Uri uri;
		// The update carries no column values; the URI chosen for the contact id, phone call or
		// push message, selects what changes.
		if (message instanceof JFPhoneCallRecord) {
			uri = JFAddressBookContent.AddressBook.getUpdatePhoneCallNumberUri(contactId);
		} else {
			uri = JFAddressBookContent.AddressBook.getUpdatePushMessageNumberUri(contactId);
		}

		String synderId = entry.getObjectId();
		resolver.update(uri, values, JFAddressBookContent.AddressBook.Columns.GROUPBY_OBJECTID.getName() + "=?", new String[]{synderId});
	}


	/**
	 * Updates the message number of the contact; if there is no contact for the user yet, the user is fetched
	 * and added to the address book and to the contact list.
	 *
	 * @param senderId
	 * @param message
	 */
	private void updateOrFetchContact(final String senderId, final PushMessage message) {
		// The contact is looked up by the sender's object id.
		JFAddressBookEntry entry = findContactByObjectId(senderId);
		if (entry != null) {//entry found
			updateMessageNumber(entry, message);
		} else { //singleAddressbookEntry not added
			final JFUser currentLoginUser = JFUserFactory.getInstance().getCurrentLoginUser();
			// With no contact yet and an authenticated user, the sender is fetched asynchronously,
			// so this method returns before any contact row exists.
			if (currentLoginUser.isAuthenticated()) {
				JFUserFactory.getInstance().fetchObject(JFUser.class, new String[]{senderId}, new JFQueryResultListener() {

					@Override
					public void onQueryFailed(JFException e) {
						AppLogger.error("Failed to fetch the user " + senderId, e);
					}

					@Override
					public void onQueryResult(List users) {
						// Each fetched user becomes a contact flagged as a phone call contact when
						// the message is a call record, and is added to the logged-in user's
						// contact list without waiting for the result.
						for (JFUser user : (List<JFUser>) users) {
							JFUserLightInfo info = new JFUserLightInfo(user);
							JFAddressBookEntry entry = new JFAddressBookEntry(info, message instanceof JFPhoneCallRecord);
							insertContact(entry);
							currentLoginUser.addToContactList(user, new JFDefaultNoWaitCallback("InsertToContactList"));
						}
					}
				});
			}
		}
	}

	/**
	 * Deletes the row by _ID; an unknown id deletes nothing.
	 */
	@Override
	public void deleteMessage(String messageId) {
		resolver.delete(JFAddressBookContent.Messages.CONTENT_URI, JFAddressBookContent.Messages.Columns._ID.getName() + "=?", new String[]{messageId});
	}


	public String buildWhereClause(JFPushMessageFilter filter) {
		String where = null;
		SearchType searchTy = filter.getSearchType();
		// A search by message id matches on _ID; search types other than id, state or type leave
		// the clause null, so callers fall back to the extra condition.
		if (searchTy.equals(JFPushMessageFilter.SEARCH_BY_MESSAGE_ID)) {
			where = "";
			String messageId = filter.getMessageId();
			where = where + JFAddressBookContent.Messages.Columns._ID.getName() + "= '" + messageId + "')";
		} else if (searchTy.equals(JFPushMessageFilter.SEARCH_BY_MESSAGE_STATE) || searchTy.equals(JFPushMessageFilter.SEARCH_BY_MESSAGE_TYPE)) {
			// The state list must hold at least one state, since buildStateCondition reads its
			// first entry.
			String stateClause = buildStateCondition(filter);
			String typeClause = buildTypeCondition(filter);
			if (stateClause.length() > 0) {
				where = "";
				where = where + stateClause + ") ";
			}
			// The type condition is appended with AND only after a state clause.
			if (typeClause.length() > 0) {
				if (where.length() > 0) {
					where = where + " AND (" + typeClause + ") ";
				}
			}
		}
		return where;
	}


	private String buildStateCondition(JFPushMessageFilter filter) {
		String condition = "";
		List<PushMessageStatus> messageStates = filter.getMessageStates();
		// An empty state list throws IndexOutOfBoundsException here.
		PushMessageStatus firststate = messageStates.get(0);
		condition = condition + JFAddressBookContent.Messages.Columns.STATE.toString() + "='" + firststate.toString() + "')";
		// Each further state adds its own STATE condition after the first.
		for (int i = 1; i < messageStates.size(); i++) {
			PushMessageStatus state = messageStates.get(i);
			condition = condition + "" + JFAddressBookContent.Messages.Columns.STATE.toString() + "='" + state.toString() + "')";
		}
		condition = "(" + condition + ")";
		return condition;
	}


	private String buildTypeCondition(JFPushMessageFilter filter) {
		String condition = "";
		JFPushMessageType type = filter.getMessageType();
		// With no message type set the condition stays empty and buildWhereClause adds nothing for
		// type.
		if (type != null) {
			condition = condition + JFAddressBookContent.Messages.Columns.MSGTYPE.getName() + "='" + type.toString() + "')";
			condition = "(" + condition + ")";
		}
		return condition;
	}


	// Counts the unread messages, excluding phone call and location messages
	@Override
	public int count() {
		JFPushMessageFilter filter = new JFPushMessageFilter();
		filter.addMessageState(PushMessageStatus.Unread);
		String where = JFAddressBookContent.Messages.Columns.MSGTYPE.getName() + "!='" + JFPushMessageType.PhoneCall + "')";
		where = where + " and (" + JFAddressBookContent.Messages.Columns.MSGTYPE.getName() + "!='" + JFPushMessageType.RequestLocation + "')";
		where = where + " and (" + JFAddressBookContent.Messages.Columns.MSGTYPE.getName() + "!='" + JFPushMessageType.AnswerLocation + "')";
		// The exclusions go in as the extra condition, which countMessages ANDs onto the state
		// clause built for Unread.
		filter.setExtraCondition(where);
		return countMessages(filter);
	}


	/**
	 * Builds the same where clause as listMessages but only counts rows and marks nothing Read.
	 */
	public int countMessages(JFPushMessageFilter filter) {
		String where = buildWhereClause(filter);
		String extraCondition = filter.getExtraCondition();
		if (extraCondition != null && extraCondition.length() > 0) {
			if (where != null) {
				where = where + " AND " + filter.getExtraCondition();
			} else {
				where = filter.getExtraCondition();
			}
		}

		AppLogger.debug("  Search Message where Clause=" + where);
		String sort = JFAddressBookContent.Messages.Columns._ID.getName() + " DESC";
		Cursor c = null;
		int count = 0;
		try {
			c = resolver.query(JFAddressBookContent.Messages.CONTENT_URI, JFAddressBookContent.Messages.PROJECTION, where, null, sort);
			count = c.getCount();
		} catch (Exception e) {
			// Any query failure is printed and the count stays 0.
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return count;
	}


}
