/*
 * Stand-in for a JW Player SDK internal helper (g.f): a file's text, or null if it cannot be read.
 */
package com.longtailvideo.jwplayer.g;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class f {
    public static String a(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
