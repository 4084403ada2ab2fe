package com.tordaro.sdk.net.net;

/**
 * The HTTP status (or HttpUtility's own 408/444) and the body or error text.
 */
public class HttpCallResult {
	public int state;
	public String result;
}
