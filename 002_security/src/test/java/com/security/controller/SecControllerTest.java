/*
 * Starts the full application on a random port and sends real HTTP requests to /security, checking
 * that valid basic credentials reach the controller while missing or wrong ones get 401 and a
 * browser is redirected to the login page.
 */
package com.security.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;

/**
 * Fixing the password of Spring Boot's default "user" account lets basic("user:test") log in.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "spring.security.user.password=test")
class SecControllerTest {

    @LocalServerPort
    int port;

    /**
     * A null header sends the request bare, as an anonymous client would.
     */
    private HttpResponse<String> get(String header, String value) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/security"));
        if (header != null) {
            request.header(header, value);
        }
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Builds an HTTP Basic value from "name:password" encoded with the platform charset.
     */
    private static String basic(String credentials) {
        return "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes());
    }

    @Test
    void securityNeedsLogin() throws Exception {
        HttpResponse<String> ok = get("Authorization", basic("user:test"));
        assertEquals(200, ok.statusCode());
        assertEquals("login successful", ok.body());
        assertEquals(401, get(null, null).statusCode());
        assertEquals(401, get("Authorization", basic("user:wrong")).statusCode());
        // Asking for HTML makes the request look like a browser, so form login answers with a
        // redirect instead of 401.
        HttpResponse<String> browser = get("Accept", "text/html");
        assertEquals(302, browser.statusCode());
        assertEquals("http://localhost:" + port + "/login", browser.headers().firstValue("Location").orElse(""));
    }
}
