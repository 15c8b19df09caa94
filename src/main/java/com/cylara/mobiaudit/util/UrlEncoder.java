/*
 * Form-encodes in UTF-8: "ann lee" becomes "ann+lee" and "p&w" becomes "p%26w", as the test
 * expects.
 */
package com.cylara.mobiaudit.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlEncoder {

	/**
	 * Form-encodes a value in UTF-8.
	 */
	public static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this line is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
