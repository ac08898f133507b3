/*
 * Sends form POSTs and GETs through HttpURLConnection: post() URL-encodes the params into the
 * body, and both paths go through open() for timeouts and the Accept header and through read() for
 * the status check and the UTF-8 body. configure() and prepare() set the values that open()
 * applies, so they belong before any request.
 */
package com.quicksdk.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

// Posts forms and gets pages over HttpURLConnection; an answer other than 2xx throws.
public class HttpClient
{
	/**
	 * In milliseconds. Both timeouts stay 0 until configure() runs, and HttpURLConnection treats 0
	 * as no timeout.
	 */
	private int connectTimeout;
	private int readTimeout;
	/**
	 * Stays null until prepare() runs; while it is null, open() sends no Accept header.
	 */
	private String accept;

	public void configure()
	{
		this.connectTimeout = 5000;
		this.readTimeout = 10000;
	}

	public void prepare()
	{
		this.accept = "application/json";
	}

	public HttpResponse post(String url, RequestParam[] params) throws IOException
	{
		StringBuilder form = new StringBuilder();
		// For example, params a=1 and b="x y" become "a=1&b=x+y"; an empty array posts an empty
		// body.
		for (RequestParam param : params) {
			if (form.length() > 0)
				form.append('&');
			form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = open(url);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// try-with-resources closes the body stream after writing, before read() asks for the
		// response code.
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		return read(connection);
	}

	public HttpResponse get(String url) throws IOException
	{
		return read(open(url));
	}

	private HttpURLConnection open(String url) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(this.connectTimeout);
		connection.setReadTimeout(this.readTimeout);
		if (this.accept != null)
			connection.setRequestProperty("Accept", this.accept);
		return connection;
	}

	private HttpResponse read(HttpURLConnection connection) throws IOException
	{
		try {
			int status = connection.getResponseCode();
			// status/100 == 2 only for 200-299, so any other status, such as 404 or 500, throws
			// with the URL and callers never see the error body.
			if (status / 100 != 2)
				throw new IOException("HTTP " + status + " from " + connection.getURL());
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				in.transferTo(body);
			}
			return new HttpResponse(body.toString("UTF-8"));
		} finally {
			// The finally block disconnects on success and failure alike.
			connection.disconnect();
		}
	}
}
