/*
 * Wraps a java.net.http client with its own CookieManager, so the session cookie set by login is
 * sent on later get calls from the same Browser. Redirects are returned rather than followed, so
 * tests can read the Location header. Base URLs A and B come from the it.url.a and it.url.b system
 * properties.
 */
package com.solmetro.web;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

/**
 * A user's browser against one running instance: keeps its cookies, follows no redirect.
 */
class Browser {
	static final String A = System.getProperty("it.url.a");
	static final String B = System.getProperty("it.url.b");

	private final String base;
	private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
			.followRedirects(HttpClient.Redirect.NEVER).build();

	Browser(String base) {
		this.base = base;
	}

	HttpResponse<String> get(String path, String... headers) throws Exception {
		HttpRequest.Builder req = HttpRequest.newBuilder(URI.create(base + path)).header("User-Agent", "Mozilla/5.0 Chrome/120.0 Safari/537.36");
		// Extra headers come as name, value pairs, so their count must be even.
		for (int i = 0; i < headers.length; i += 2) {
			req.header(headers[i], headers[i + 1]);
		}
		return client.send(req.build(), HttpResponse.BodyHandlers.ofString());
	}

	HttpResponse<String> login(String user, String password) throws Exception {
		// Both fields are URL-encoded as UTF-8 and posted as a form to /login on this Browser's
		// base.
		String form = "username=" + URLEncoder.encode(user, StandardCharsets.UTF_8) + "&password="
				+ URLEncoder.encode(password, StandardCharsets.UTF_8);
		return client.send(HttpRequest.newBuilder(URI.create(base + "/login"))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.header("User-Agent", "Mozilla/5.0 Chrome/120.0 Safari/537.36")
				.POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
	}
}
