/*
 * Compares this package's Base64 with the JDK encoder over UTF-8 text and checks the console demo
 * in main.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class Base64Test {

    @Test
    void mainPrintsEncodedAndDecodedText() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(printed, true, "utf-8"));
            Base64.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("密文：5Lit5Zu9MDg2\n原文：中国086\n", printed.toString("utf-8").replace("\r", ""));
    }

    @Test
    void roundTripsEachRemainderLikeTheJdk() throws Exception {
        // Byte lengths 0, 3, 4, 5 and 10 leave remainders 0, 0, 1, 2 and 1 modulo 3, exercising
        // zero, one and two padding characters.
        for (String text : new String[] {"", "abc", "abcd", "abcde", "中国086!"}) {
            String encoded = java.util.Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
            assertEquals(encoded, Base64.encode(text, "utf-8"));
            assertEquals(text, Base64.decode(encoded, "utf-8"));
        }
        // Three characters is not a whole four-character group, so decoding must fail.
        assertThrows(IllegalArgumentException.class, () -> Base64.decode("abc", "utf-8"));
    }
}
