/*
 * Checks that one shared Encryptor round-trips text under a label, loads a properties file whose
 * '?'-marked entries it decrypts, and rejects an empty label, bad ciphertext and a missing file
 * with fixed messages.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;

class EncryptorTest {

	private final Encryptor enc = new Encryptor();

	@Test
	void encryptsAndDecryptsByLabel() throws Exception {
		String cipher = enc.encrypt("TREX", "s3cret");
		assertNotEquals("s3cret", cipher);
		assertEquals("s3cret", enc.decrypt("TREX", cipher));
		// The same text under another label gives other ciphertext, so the label takes part in the
		// key.
		assertNotEquals(cipher, enc.encrypt("OTHER", "s3cret"));
		// labels are cut to 25 characters
		assertEquals(enc.encrypt("ABCDEFGHIJKLMNOPQRSTUVWXYxx", "s3cret"),
				enc.encrypt("ABCDEFGHIJKLMNOPQRSTUVWXYzz", "s3cret"));
	}

	@Test
	void setLocationDecryptsMarkedEntries() throws Exception {
		// The file goes to the working directory; the '?' marks the entry for decryption, and get
		// finds it by the bare label while the unmarked user entry stays plain.
		Files.writeString(Path.of("app.properties"),
				"?TREX=" + enc.encrypt("TREX", "s3cret") + "\nuser=admin\n");
		enc.setLocation("app.properties");
		assertEquals("app.properties", enc.getLocation());
		assertEquals("s3cret", enc.get("TREX"));
		assertEquals("admin", enc.getProperty("user"));
	}

	@Test
	void refusesEmptyLabelBadCipherTextAndMissingFile() {
		Exception empty = assertThrows(Exception.class, () -> enc.encrypt("", "s3cret"));
		assertTrue(empty.getMessage().startsWith("key seed needs to be at least 1 characters long"));
		Exception bad = assertThrows(Exception.class, () -> enc.setPasswords(Map.of("?DB", "not-a-cipher")));
		assertEquals("Error decrypting label '?DB' with ciphertext 'not-a-cipher'", bad.getMessage());
		// This passes only while no db.properties sits in the working directory.
		Exception load = assertThrows(Exception.class, () -> enc.setLocation("db.properties"));
		assertEquals("Error reading properties file :db.properties", load.getMessage());
	}
}
