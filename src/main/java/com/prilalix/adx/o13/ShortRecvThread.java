/*
 * Runs a read loop that fills short buffers from QDLink.ar and queues them on
 * QDLink.m_list_recvdata while QDLink.m_recvFlag is positive. All shared state is static in
 * QDLink: m_list_buffer is a pool of free buffers, m_list_recvdata the queue of filled ones, and
 * m_recvThreadstate and m_recvState report whether the loop is alive and delivering. The loop ends
 * once m_resetFlag becomes nonzero. It then stops and releases QDLink.at and QDLink.ar, nulls them
 * and zeroes the flags. An exception takes a shorter path that releases both and clears the same
 * flags.
 */
package com.prilalix.adx.o13;

class ShortRecvThread extends Thread {
	final QDLink link;

	ShortRecvThread(QDLink qdlink) {
		super();
		link = qdlink;
	}

	@Override
	public void run() {
		try {
			QDLink.m_list_buffer.clear();
			for (int i = 0; i < 4; i++) {
				short[] buf = new short[QDLink.m_audioRecordMinBufferSize];
				QDLink.m_list_buffer.add(buf);
			}

			while (QDLink.m_resetFlag == 0) {
				// Marks the loop alive on each pass; it returns to 0 only when the thread exits.
				if (QDLink.m_recvThreadstate <= 0)
					QDLink.m_recvThreadstate = 1;
				if (QDLink.m_recvFlag > 0) {
					QDLink.m_recvState = 1;
					if (QDLink.m_list_buffer.size() <= 0) {
						short[] buf = new short[QDLink.m_audioRecordMinBufferSize];
						QDLink.m_list_buffer.add(buf);
					}
					short[] buf = (short[]) QDLink.m_list_buffer.get(0);
					// A queued buffer is not returned to the pool by this thread; once the pool is
					// empty, each read gets a newly allocated buffer.
					QDLink.m_list_buffer.remove(0);
					QDLink.ar.read(buf, 0, QDLink.m_audioRecordMinBufferSize);
					QDLink.m_list_recvdata.add(buf);
				} else {
					QDLink.m_recvState = 0;

					if (QDLink.m_list_buffer.size() <= 0) {
						short[] buf = new short[QDLink.m_audioRecordMinBufferSize];
						QDLink.m_list_buffer.add(buf);
					}
					short[] buf = (short[]) QDLink.m_list_buffer.get(0);
					// While not receiving, the pooled buffer is read into but kept, so the samples
					// are discarded; it is queued only if m_recvFlag turned positive during the
					// read.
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
			} catch (Exception at) {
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
			} catch (Exception ar) {
				QDLink.ar = null;
			}
			QDLink.m_recvThreadstate = 0;

		} catch (Exception e) {
			QDLink.m_recvFlag = 0;
			QDLink.m_recvState = 0;
			try {
				if (QDLink.at != null)
					QDLink.at.release();
			} catch (Exception at1) {
			}
			QDLink.at = null;
			try {
				if (QDLink.ar != null)
					QDLink.ar.release();
			} catch (Exception ar1) {
			}
			QDLink.ar = null;
			QDLink.m_recvThreadstate = 0;
		}
	}
}
