/*
 * Runs PasswordManager's console command with a piped password and captured output, then reads the
 * stored password back through a new instance; a second test deletes the file and checks the
 * not-found message.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Surefire runs these in target/bin; the password goes to target/conf/db.properties. */
class PasswordManagerTest {

	@Test
	void commandSecuresPasswordThatGetSecuredPasswordReadsBack() throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Made ahead of main so the file it writes has a directory to land in.
		Files.createDirectories(Path.of("../conf"));
		// System.in and System.out are JVM-wide, so the finally block restores them even if main
		// throws.
		try {
			System.setIn(new ByteArrayInputStream("s3cret\n".getBytes()));
			System.setOut(new PrintStream(printed));
			PasswordManager.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Enter the Database Password :"));
		assertTrue(printed.toString().contains("Password secured successfully."));
		assertEquals("s3cret", new PasswordManager().getSecuredPassword());
	}

	@Test
	void missingFileIsReported() throws Exception {
		File file = new File("../conf/db.properties");
		// Deleting first makes the outcome independent of whether the other test ran before.
		Files.deleteIfExists(file.toPath());
		PasswordManagerException e = assertThrows(PasswordManagerException.class,
				() -> new PasswordManager().getSecuredPassword());
		// toString yields the message alone, and the path is canonical, with ../ resolved.
		assertEquals("Could not locate the file :" + file.getCanonicalPath(), e.toString());
	}
}
