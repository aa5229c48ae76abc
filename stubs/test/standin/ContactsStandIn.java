/*
 * Stand-in (test scope) for the phone's contacts provider (authority com.android.contacts), which
 * Robolectric does not have. A test registers it (Robolectric.buildContentProvider(...).create(
 * ContactsContract.AUTHORITY)) and adds people with add(name, number). It answers the two queries a
 * contact pick leads to: the picked contact (content://com.android.contacts/contacts/<id>: _id,
 * display_name) and its phone numbers (content://com.android.contacts/data/phones with the
 * selection "contact_id = <id>" or "contact_id = ?": contact_id, data1). It is not the phone's provider.
 */
package standin;

import android.content.ContentUris;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactsStandIn extends ReadOnlyStandInProvider {

	private static final Pattern CONTACT_ID = Pattern.compile("\\s*contact_id\\s*=\\s*(\\S+)\\s*");

	private final List<String[]> people = new ArrayList<String[]>();

	/** Adds a person with one phone number; returns the contact's URI, as the picker hands it back. */
	public synchronized Uri add(String name, String number) {
		people.add(new String[] { name, number });
		return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, people.size());
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		List<String> path = uri.getPathSegments();
		if (path.size() == 2 && "contacts".equals(path.get(0))) {
			MatrixCursor contact = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
					ContactsContract.Contacts.DISPLAY_NAME });
			String[] person = person(path.get(1));
			if (person != null) {
				contact.addRow(new Object[] { path.get(1), person[0] });
			}
			return contact;
		}
		if (path.size() == 2 && "data".equals(path.get(0)) && "phones".equals(path.get(1))) {
			MatrixCursor phones = new MatrixCursor(new String[] {
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER });
			Matcher m = selection == null ? null : CONTACT_ID.matcher(selection);
			if (m != null && m.matches()) {
				String id = "?".equals(m.group(1)) && selectionArgs != null ? selectionArgs[0] : m.group(1);
				String[] person = person(id);
				if (person != null) {
					phones.addRow(new Object[] { id, person[1] });
				}
			}
			return phones;
		}
		return null;
	}

	private String[] person(String id) {
		try {
			int index = Integer.parseInt(id) - 1;
			return index >= 0 && index < people.size() ? people.get(index) : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
