/*
 * Copies headers between a Header object and a URL connection. One direction reads the status line
 * and each numbered response field of a connection into a new Header. The other writes each Header
 * entry onto a connection as a request property. Both throw IllegalArgumentException on a null
 * connection.
 */
package com.tordaro.sdk.net.net;

import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.Iterator;

/**
 * 标题工具类，构建Header，以及给相应的连接添加Header
 */
public final class HeaderUtils {
	private HeaderUtils() {
	}
//	extractHeaders 从URL连接中提取所有标题
	public static Header extractHeaders(URLConnection uc)
	{
		if (uc == null) {
			throw new IllegalArgumentException("Null URLConnection");
		}
		Header h = new Header();
		h.setTopLine(uc.getHeaderField(0));
		// Field 0 is the status line and has no key, so keys start at index 1, and the loop stops
		// at the first index whose key is null.
		for (int i = 1; uc.getHeaderFieldKey(i) != null; i++) {
			h.add(uc.getHeaderFieldKey(i), uc.getHeaderField(i));
		}
		return h;
	}

//	setHeaders 给URL连接添加标题
	public static void setHeaders(URLConnection uc, Header h)
	{
		if (uc == null) {
			throw new IllegalArgumentException("Null URLConnection");
		}
		// A null or empty Header leaves the connection untouched.
		if (h == null || h.isEmpty()) {
			return;
		}

		Iterator<HeaderEntry> iter = h.iterator();

		while( iter.hasNext())
		{
			HeaderEntry he = iter.next();
			// setRequestProperty replaces any earlier value for the same key, so of duplicate keys
			// only the entry iterated last remains.
			uc.setRequestProperty(he.getKey(), he.getValue());
		}

	}

//	setHeaders 给HTTP连接添加标题
	public static void setHeaders(HttpURLConnection uc, Header h)
	{
		if (uc == null) {
			throw new IllegalArgumentException("Null URLConnection");
		}
		if (h == null || h.isEmpty()) {
			return;
		}

		Iterator<HeaderEntry> iter = h.iterator();

		while( iter.hasNext() ) {
			HeaderEntry he = iter.next();
			uc.setRequestProperty(he.getKey(), he.getValue());
		}

	}

}
