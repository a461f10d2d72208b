package com.velreria.common;

import java.util.HashMap;

/**
 * One queued request of HttpThread: what it is, the URL, the query parameters and the callback.
 */
public class HttpMessage {
	public int what;
	public String Url;
	public HashMap Params;
	public HttpCallBack CallBackFunc;
}
