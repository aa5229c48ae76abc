/*
 * Runs a read loop that fills byte buffers from QDLink.ar and queues them on
 * QDLink.m_list_recvdata while QDLink.m_recvFlag is positive. State is shared through static
 * QDLink fields: m_list_buffer pools free buffers, m_list_recvdata holds filled ones, and
 * m_recvThreadstate and m_recvState report liveness and delivery. When m_resetFlag becomes
 * nonzero, QDLink.at and QDLink.ar are stopped, released and nulled, and the flags cleared. Any
 * Throwable instead releases both, clears the flags and logs each failure with an empty tag.
 */
package com.prilalix.adx.t26;

import android.util.Log;

class ByteRecvThread extends Thread {
	final QDLink link;

	ByteRecvThread(QDLink qdlink) {
		super();
		link = qdlink;
	}

	@Override
	public void run() {
		try {
			QDLink.m_list_buffer.clear();
			for (int i = 0; i < 4; i++) {
				byte[] buf = new byte[QDLink.m_audioRecordMinBufferSize];
				QDLink.m_list_buffer.add(buf);
			}

			while (QDLink.m_resetFlag == 0) {
				// Marks the loop alive on each pass; it goes back to 0 only when the thread exits.
				if (QDLink.m_recvThreadstate <= 0)
					QDLink.m_recvThreadstate = 1;
				if (QDLink.m_recvFlag > 0) {
					QDLink.m_recvState = 1;
					if (QDLink.m_list_buffer.size() <= 0) {
						byte[] buf = new byte[QDLink.m_audioRecordMinBufferSize];
						QDLink.m_list_buffer.add(buf);
					}
					byte[] buf = (byte[]) QDLink.m_list_buffer.get(0);
					// Queued buffers are not returned to the pool here, so once it empties every
					// read allocates a new buffer.
					QDLink.m_list_buffer.remove(0);
					QDLink.ar.read(buf, 0, QDLink.m_audioRecordMinBufferSize);
					QDLink.m_list_recvdata.add(buf);
				} else {
					QDLink.m_recvState = 0;

					if (QDLink.m_list_buffer.size() <= 0) {
						byte[] buf = new byte[QDLink.m_audioRecordMinBufferSize];
						QDLink.m_list_buffer.add(buf);
					}
					byte[] buf = (byte[]) QDLink.m_list_buffer.get(0);
					// Outside receive mode the head buffer is read into and kept in the pool,
					// dropping the data, unless m_recvFlag became positive during the read.
					QDLink.ar.read(buf, 0, QDLink.m_audioRecordMinBufferSize);
					if (QDLink.m_recvFlag > 0) {
						QDLink.m_recvState = 1;
						QDLink.m_list_buffer.remove(0);
						QDLink.m_list_recvdata.add(buf);
					}
				}
			}
			QDLink.m_recvFlag = 0;
			QDLink.m_recvState = 0;

			try {
				if (QDLink.at != null) {
					if (QDLink.at.getState() == 1) {
						QDLink.at.stop();
					}
					QDLink.at.release();
					QDLink.at = null;
				}
			} catch (Throwable at) {
				QDLink.at = null;
			}
			try {
				if (QDLink.ar != null) {
					if (QDLink.ar.getState() == 1) {
						QDLink.ar.stop();
					}
					QDLink.ar.release();
					QDLink.ar = null;
				}
			} catch (Throwable ar) {
				QDLink.ar = null;
			}
			QDLink.m_recvThreadstate = 0;

		} catch (Throwable e) {
			QDLink.m_recvFlag = 0;
			QDLink.m_recvState = 0;
			try {
				if (QDLink.at != null)
					QDLink.at.release();
			} catch (Throwable at1) {
				Log.d("", "Exception in recvThread()-at.release():" + at1.getMessage());
			}
			QDLink.at = null;
			try {
				if (QDLink.ar != null)
					QDLink.ar.release();
			} catch (Throwable ar1) {
				Log.d("", "Throwable in recvThread()-ar.release():" + ar1.getMessage());
			}
			QDLink.ar = null;
			QDLink.m_recvThreadstate = 0;
			Log.d("", "Throwable in recvThread():" + e.getMessage());
		}
	}
}
