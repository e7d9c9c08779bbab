/*
 * Writes a string to a file and reads a whole file back, both as UTF-8, so text written by one
 * reads back unchanged through the other.
 */
package com.raldanex.TTGame;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtil {
	public static void writeFile(String content, File file) throws IOException {
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	public static String readFile(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
