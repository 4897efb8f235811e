/*
 * Storage helpers built on the given context: one resolves and creates the image cache folder, the
 * other copies an assets path to disk recursively. Both log failures instead of throwing.
 */
package galverex.support;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.netease.nis.basesdk.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public abstract class FileUtils {

    /**
     * 获取SDK内部用于缓存图片的文件夹
     * <p>
     * 优先使用应用专属的外部存储目录，不可用时使用内部存储目录。
     */
    public static String getImageDir(Context context) {
        String rootDir;
        // getExternalFilesDir returns null when shared storage is unavailable; in that case the
        // internal files directory is used.
        if (context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) != null) {
            // The returned path ends with a separator, so callers can append a file name directly.
            rootDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/nis/images" + File.separator;
        } else {
            rootDir = context.getFilesDir().getPath() + "/nis/images" + File.separator;
        }
        File file = new File(rootDir);
        if (!file.exists()) {
            // The mkdirs result is only logged; the path is returned even when creation fails.
            Logger.d("创建图片保存文件夹:" + file.mkdirs());
        }
        return rootDir;
    }

    /**
     * 从assets目录下拷贝文件到指定目录
     * @param fromDir assets内部路径，如：models/
     * @param toDir 待拷贝内容目的目录
     */
    public static void copyAssets(Context context, String fromDir, String toDir) {
        try {
            // An empty or null listing means fromDir is treated as a single file and opened in the
            // else branch.
            String [] filesList = context.getAssets().list(fromDir);
            if (filesList != null && filesList.length > 0) {
                File fileDir = new File(toDir);
                if (!fileDir.exists()) {
                    boolean mRet = fileDir.mkdirs();
                    Logger.d("创建文件夹:" + mRet);
                }
                for (String file : filesList) {
                    // Each recursive call has its own try/catch, so one failed entry is logged and
                    // the loop goes on; e.g. models/a/b.bin is copied to toDir/a/b.bin.
                    copyAssets(context, fromDir + File.separator + file, toDir + File.separator + file);
                }
            } else {
                // An existing destination file is overwritten.
                try(InputStream is = context.getAssets().open(fromDir);
                    FileOutputStream fos = new FileOutputStream(toDir)) {
                    byte[] buffer = new byte[1024];
                    int byteCount;
                    while ((byteCount = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteCount);
                    }
                    fos.flush();
                }
            }
        } catch (Exception e) {
            Logger.e("AliveDetector", "复制文件失败:" + Log.getStackTraceString(e));
        }
    }
}
