/*
 * Runs queued HTTP requests in order on one worker thread. sendMessage and sendRequest append
 * under m_MsgsLock and wake the worker. The worker swaps out the whole list and works through it
 * outside the lock, so callers are not held up by network I/O. Callbacks run on the worker. stop()
 * clears the flag and wakes the worker, which then exits after its current batch.
 */
package com.velreria.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

public class HttpThread implements Runnable {

	private HttpWebRequest m_Request = new HttpWebRequest();
	private Thread m_Thread = new Thread(this);
	private List<HttpMessage> m_Msgs = new ArrayList<HttpMessage>();
	private final Object m_MsgsLock = new Object();
	private boolean m_Run = false;
	protected static final int HTTP_REQUEST = 1;

	@Override
	public void run() {
		while (m_Run) {

			List<HttpMessage> msgs;
			synchronized (m_MsgsLock) {

				// When the queue is empty the worker waits; continue then checks m_Run again, so a
				// wake from stop() ends the loop.
				if (0 == m_Msgs.size()) {
					try {
						m_MsgsLock.wait();
					} catch (Exception ex) {
					}
					continue;
				}

				msgs = m_Msgs;
				// The batch is taken out and a fresh list replaces it, so new messages queue up
				// while this batch runs.
				m_Msgs = new ArrayList<HttpMessage>();
			}

			for (ListIterator<HttpMessage> iterator = msgs.listIterator(); iterator
					.hasNext();) {
				HttpMessage msg = iterator.next();
				// Only HTTP_REQUEST is handled; other values of what are dropped.
				switch (msg.what) {

				case HTTP_REQUEST: {
					sendRequest(msg);
					break;
				}
				}
			}
		}
	}

	private void sendRequest(HttpMessage msg) {
		try {
			if (m_Request != null) {

				m_Request.request(msg.Url, msg.Params);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// Called even when the request threw, with whatever status and body m_Request reports at
		// that point.
		if (null != msg.CallBackFunc) {
			msg.CallBackFunc.onResponse(m_Request.getStatusCode(),
					m_Request.getBody());
		}
	}

	public void sendMessage(HttpMessage msg) {
		synchronized (m_MsgsLock) {
			m_Msgs.add(msg);
			m_MsgsLock.notifyAll();
		}
	}

	public void sendRequest(String url, HashMap params,

	HttpCallBack callBackFunc) {
		HttpMessage msg = new HttpMessage();
		msg.what = HTTP_REQUEST;
		msg.Url = url;
		msg.Params = params;
		msg.CallBackFunc = callBackFunc;
		sendMessage(msg);
	}

	public void stop() {
		m_Run = false;
		synchronized (m_MsgsLock) {
			m_MsgsLock.notifyAll();
		}
	}

	public void start() {
		m_Run = true;
		// A Thread can be started only once, so calling start again, or after stop, throws
		// IllegalThreadStateException.
		m_Thread.start();
	}
}
