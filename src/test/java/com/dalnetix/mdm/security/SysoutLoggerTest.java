/*
 * Checks that SysoutLogger writes to the given file path: a timestamped INFO line, an ERROR line
 * for a message, and, for an exception, its toString followed by stack frames.
 */
package com.dalnetix.mdm.security;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SysoutLoggerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesTimestampedInfoAndErrorLines() throws Exception {
		File file = folder.newFile("test.log");
		SysoutLogger log = new SysoutLogger(file.getPath());
		log.info("all well");
		log.error("went wrong");
		log.error(new IllegalStateException("broken"));
		// Closed before the file is read, so the read sees the finished output.
		log.close();
		String text = FileUtils.readFileToString(file, "UTF-8");
		// The (?s) flag lets the trailing .* span the later lines, so this passes only if the info
		// line comes first and starts with a millisecond timestamp.
		assertTrue(text.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}\t INFO \tall well\n(?s).*"));
		assertTrue(text.contains("\t ERROR \twent wrong\n"));
		assertTrue(text.contains("\t ERROR \tjava.lang.IllegalStateException: broken\n\tat "));
	}
}
