/*
 * Sends a form-encoded POST and returns the whole response body as text. Callers set url and
 * postData before execute, and postData must already be encoded, for example with UrlEncoder for
 * each value.
 */
package com.cylara.mobiaudit.util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class HttpRequest {

	private String url;
	private String postData;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPostData(String postData) {
		this.postData = postData;
	}

	/**
	 * Returns the response body, or null when the request fails.
	 */
	public String execute() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(postData.getBytes("UTF-8"));
			out.close();
			// The \A delimiter makes next return the whole stream as one token; an empty body has
			// no token, so the empty string is returned instead.
			Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
			String body = in.hasNext() ? in.next() : "";
			in.close();
			return body;
		} catch (IOException e) {
			return null;
		}
	}
}
