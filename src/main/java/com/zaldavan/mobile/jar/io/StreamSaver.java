package com.zaldavan.mobile.jar.io;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Saves downloaded streams to files and opens saved files.
 */
public class StreamSaver {

    private StreamSaver() {
    }

    /**
     * Writes in to path, creating the parent folders, and closes in. On failure the partial file is
     * removed and the error is thrown on.
     */
    public static void save(InputStream in, String path) throws IOException {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create folder " + parent);
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        } catch (RuntimeException e) {
            file.delete();
            throw e;
        } finally {
            in.close();
        }
    }

    /** ACTION_VIEW intent for the file at path, typed by its extension (any type when unknown). */
    public static Intent createOpenIntent(String path) {
        File file = new File(path);
        String type = null;
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && dot < name.length() - 1) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    name.substring(dot + 1).toLowerCase(Locale.ROOT));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type != null ? type : "*/*");
        return intent;
    }
}
