package com.bravizo.helper;

import java.io.File;

/**
 * Deletes every file in a folder, and the folders below it, keeping the folder itself.
 */
public class DeleteFilesHelper {

    public static void deleteFilesInDir(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is not a folder or cannot be read, and nothing is deleted
        // then.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Emptied first, because delete() fails on a folder that still holds files.
                deleteFilesInDir(file);
            }
            file.delete();
        }
    }
}
