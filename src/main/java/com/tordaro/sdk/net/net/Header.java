/*
 * Holds one response's status line and its header fields. add appends, so iterator returns fields
 * in the order they were added, and a repeated key is kept as a separate entry.
 */
package com.tordaro.sdk.net.net;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A response's status line and its header fields, in order.
 */
public class Header {
	/**
	 * Null until setTopLine is called; isEmpty looks only at the fields.
	 */
	private String topLine;
	private final List<HeaderEntry> entries = new ArrayList<>();

	public String getTopLine() {
		return topLine;
	}

	public void setTopLine(String topLine) {
		this.topLine = topLine;
	}

	public void add(String key, String value) {
		entries.add(new HeaderEntry(key, value));
	}

	public boolean isEmpty() {
		return entries.isEmpty();
	}

	public Iterator<HeaderEntry> iterator() {
		return entries.iterator();
	}
}
