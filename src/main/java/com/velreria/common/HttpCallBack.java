package com.velreria.common;

/**
 * Answer of a request queued on HttpThread, called on that thread.
 */
public interface HttpCallBack {

	void onResponse(int statusCode, String body);
}
