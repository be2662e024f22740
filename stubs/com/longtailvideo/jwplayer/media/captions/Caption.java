/*
 * Stand-in for the JW Player SDK's Caption: one caption track's file.
 */
package com.longtailvideo.jwplayer.media.captions;

public class Caption {
    private final String file;

    public Caption(String file) {
        this.file = file;
    }

    public String getFile() {
        return file;
    }
}
