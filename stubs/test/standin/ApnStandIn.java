/*
 * Stand-in (test scope) for the phone's APN settings provider (authority telephony), which
 * Robolectric does not have. A test registers it (Robolectric.buildContentProvider(...).create(
 * "telephony")) and chooses the preferred APN with prefer(apn, proxy, port). It answers
 * content://telephony/carriers/preferapn with that one row (_id, apn, type, proxy, port, in the
 * projection's order), or no row before one is chosen. It is not the phone's provider.
 */
package standin;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class ApnStandIn extends ReadOnlyStandInProvider {

	private final Map<String, Object> preferred = new HashMap<String, Object>();

	/** Makes apn (e.g. "cmwap", proxy "10.0.0.172", port "80") the preferred APN. */
	public synchronized void prefer(String apn, String proxy, String port) {
		preferred.put("_id", 1);
		preferred.put("apn", apn);
		preferred.put("type", "default");
		preferred.put("proxy", proxy);
		preferred.put("port", port);
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		if (!"/carriers/preferapn".equals(uri.getPath())) {
			return null;
		}
		String[] columns = projection != null ? projection : new String[] { "_id", "apn", "type", "proxy", "port" };
		MatrixCursor cursor = new MatrixCursor(columns);
		if (!preferred.isEmpty()) {
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				row[i] = preferred.get(columns[i]);
			}
			cursor.addRow(row);
		}
		return cursor;
	}
}
