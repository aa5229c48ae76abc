/*
 * Test scope: what the read-only content provider stand-ins (ApnStandIn, ContactsStandIn) share;
 * each answers its own queries. Writes are refused, as a read-only provider would.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

abstract class ReadOnlyStandInProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("read-only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only");
	}
}
