/*
 * Part of the backend replacement (BackendServer), which replaces the app's backend: reads a
 * multipart/form-data body as the app's UploadMultipart (Apache httpmime, BROWSER_COMPATIBLE mode)
 * sends it, text parts into the params and file parts (name, content type, bytes) into the files.
 */
package com.bravizo.backend;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {
    /** An uploaded or seeded file: its content type, file name and bytes. */
    static final class Part {
        final String type, name;
        final byte[] bytes;

        Part(String type, String name, byte[] bytes) {
            this.type = type;
            this.name = name;
            this.bytes = bytes;
        }
    }

    static void parse(byte[] body, String contentType, Map<String, String> params, Map<String, Part> files) {
        String boundary = "--" + header(contentType, "boundary=\"?([^\";]+)");
        // ISO-8859-1 maps each byte to one char, so the file bytes come back unchanged.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        int at = all.indexOf(boundary);
        while (at >= 0 && !all.startsWith("--", at + boundary.length())) {
            int start = all.indexOf("\r\n", at) + 2;
            int end = all.indexOf("\r\n" + boundary, start);
            int split = all.indexOf("\r\n\r\n", start);
            if (end < 0 || split < 0 || split > end) break;
            String head = all.substring(start, split);
            byte[] content = all.substring(split + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            String name = header(head, "[; ]name=\"([^\"]*)\"");
            String fileName = header(head, "[; ]filename=\"([^\"]*)\"");
            if (fileName == null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                String type = header(head, "(?i)content-type:\\s*([^\\r\\n;]+)");
                files.put(name, new Part(type == null ? "application/octet-stream" : type.trim(), fileName, content));
            }
            at = end + 2;
        }
    }

    private static String header(String text, String pattern) {
        Matcher m = Pattern.compile(pattern).matcher(text);
        return m.find() ? m.group(1) : null;
    }
}
