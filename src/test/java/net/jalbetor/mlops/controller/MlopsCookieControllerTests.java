/*
 * Starts the full application on a random port and drives it with real HTTP GETs that carry a
 * hand-written Cookie header, asserting status codes, redirect targets, Set-Cookie headers and
 * page bodies for the /mlops/auth and /mlops/auth1 endpoints.
 */
package net.jalbetor.mlops.controller;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MlopsCookieControllerTests {

	@LocalServerPort
	int port;

	/**
	 * A new default client is used per call; it does not follow redirects, so a 302 and its
	 * Location stay visible to the test.
	 */
	HttpResponse<String> get(String path, String cookie) throws Exception {
		HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + path)).header("Cookie", cookie).build();
		return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
	}

	@Test
	void authPrefixesCookieDomainWithDot() throws Exception {
		// The domain lacks a leading dot, so a dotted Set-Cookie and a redirect to redirectUrl are
		// expected.
		HttpResponse<String> response = get("/mlops/auth?redirectUrl=/home", "$Version=1; authservice_session=abc; $Domain=example.com");
		assertEquals(302, response.statusCode());
		assertTrue(response.headers().firstValue("Location").get().endsWith("/home"));
		assertTrue(response.headers().firstValue("Set-Cookie").get().contains("Domain=.example.com"));
		// Already-dotted domain without redirectUrl: plain 200, no cookie rewritten.
		response = get("/mlops/auth", "$Version=1; authservice_session=abc; $Domain=.example.com");
		assertEquals(200, response.statusCode());
		assertTrue(response.headers().firstValue("Set-Cookie").isEmpty());
		// An absolute redirectUrl with an unrelated cookie still gives 200, not a redirect.
		assertEquals(200, get("/mlops/auth?redirectUrl=https://example.org", "a=b").statusCode());
	}

	@Test
	void auth1RendersRedirectionView() throws Exception {
		// The flashAttribute query value must appear in the rendered body.
		HttpResponse<String> response = get("/mlops/auth1?flashAttribute=hello", "authservice_session=abc");
		assertEquals(200, response.statusCode());
		assertTrue(response.body().contains("hello"));
	}

}
