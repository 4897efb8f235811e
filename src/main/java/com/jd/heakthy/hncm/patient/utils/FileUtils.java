/*
 * Builds absolute paths for files kept under a dh_files folder, either in the app's own external
 * files directory or at the root of shared external storage.
 */
package com.jd.heakthy.hncm.patient.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    public static final String FILE_PROVIDER_AUTH = "com.jd.heakthy.hncm.patient.provider";

    private static final String BASE_FILE_STORAGE_DIR = "dh_files";

    public static String getFilePath(Context context, String fileName){
        File dir = new File(context.getExternalFilesDir(null), BASE_FILE_STORAGE_DIR);
        // The folder is created on demand so callers can write to the returned path; for example,
        // the name a.pdf gives a path ending in dh_files/a.pdf.
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }

    public static String getFilePathForBaseDir(String fileName){
        // Unlike getFilePath, this does not create the folder, so the returned path may point into
        // a directory that does not exist yet.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + BASE_FILE_STORAGE_DIR+ File.separator + fileName;
    }
}
