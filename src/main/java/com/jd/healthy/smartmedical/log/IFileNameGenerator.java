/*
 * Chooses where log text lands: each method turns the current hour into a file under a "log"
 * folder in the app's external files directory, making the folder and an empty file if they are
 * absent so that writers can append at once. The pattern is year_month_day_hour, so all writes in
 * the same hour share one file, and a "_cat" suffix keeps logcat captures apart from direct
 * writes.
 */
package com.jd.healthy.smartmedical.log;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public interface IFileNameGenerator {
    File generateLogFileName(Context context);

    File generateCollectLogFileName(Context context);

    class DefaultGenerator implements IFileNameGenerator {

        private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH");

        @Override
        public File generateLogFileName(Context context) {
            String fileName = simpleDateFormat.format(new Date()) + ".log";
            return getFile(context, fileName);
        }

        @Override
        public File generateCollectLogFileName(Context context) {
            String fileName = simpleDateFormat.format(new Date()) + "_cat.log";
            return getFile(context, fileName);
        }

        /**
         * Throws on a null context. A failed file creation is only printed, and the File is
         * returned either way.
         */
        private File getFile(Context context, String fileName) {
            if (context == null) {
                throw new IllegalArgumentException("LoggerConfig context should not be null!!");
            }
            File dir = new File(context.getExternalFilesDir(null), "log");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return file;
        }
    }
}
