/*
 * Builds a timestamped path for a camera's photo or video under a per-camera folder on external
 * storage. It creates any missing folders by walking the path one segment at a time.
 */
package com.ixtero.eldes.utils;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FilesUtils {

    public static String buildMediaFilePath(FilesType type, String cameraSerialNumber) {
        String path = null;
        String filename;
        Date now = new Date();
        String date = new SimpleDateFormat("yyyyMMddHHmmss").format(now);
        String mediaType = null;
        String rootPath;
        rootPath = Environment.getExternalStorageDirectory().getPath();
        // Any type other than Image, including null, yields an .mp4 video name.
        if (type == FilesType.Image) {
            mediaType = "image";
            filename = date + "_" + mediaType + "_" + cameraSerialNumber + ".jpg";
            path = rootPath + "/Eldes/" + cameraSerialNumber + "/" + filename;
        } else {
            mediaType = "video";
            filename = date + "_" + mediaType + "_" + cameraSerialNumber + ".mp4";
            path = rootPath + "/Eldes/" + cameraSerialNumber + "/" + filename;
        }
        // The path is returned whether or not the folders could be created.
        ensureDirectories(null, path);
        return path;
    }

    /**
     * Creates one directory per slash-separated segment. The last segment has no trailing slash,
     * so the file itself is never created. Example: "/sd/E/1/x.jpg" makes /sd, /sd/E and /sd/E/1,
     * then stops at x.jpg. A failed mkdir ends the walk silently.
     */
    private static void ensureDirectories(File parent, String path) {
        int index = path.indexOf("/");
        if (index == -1) return;
        if (index == 0) {
            path = path.substring(1, path.length());
            index = path.indexOf("/");
        }
        String part = path.substring(0, index);
        File child;
        if (parent == null)
            child = new File("/" + part);
        else
            child = new File(parent.getPath() + "/" + part);
        if (!child.exists())
            if (!child.mkdir()) return;
        if (index < path.length() - 1)
            ensureDirectories(child, path.substring(index + 1, path.length()));
    }

    public enum FilesType {
        Image,
        Video
    }
}
