/*
 * Uploads captured face images to object storage and offers image byte helpers. uploadHdImage
 * picks the token and object name for an action from the server config and calls uploadFile.
 * uploadFile sets the global accelerator configuration, prefers in-memory bytes from CurrentImage
 * over the file on disk, and starts the upload with an UploadCallback that wraps an
 * UploadResultCallback. A failure before the upload starts is reported through Reporter as type
 * "5". The other helpers rotate a semi-planar YUV420 frame, Base64-encode a file or byte array,
 * and write bytes to a path.
 */
package galverex.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.camera.CameraUtils;

import com.netease.cloud.nos.yidun.core.AcceleratorConf;
import com.netease.cloud.nos.yidun.core.UploadTaskExecutor;
import com.netease.cloud.nos.yidun.core.WanAccelerator;
import com.netease.cloud.nos.yidun.core.WanNOSObject;
import com.netease.cloud.nos.yidun.exception.InvalidChunkSizeException;
import com.netease.cloud.nos.yidun.exception.InvalidParameterException;
import com.netease.nis.alivedetected.entity.CurrentImage;
import com.netease.nis.alivedetected.entity.GetConfigResponse;
import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.basesdk.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public abstract class ImageUploader {

    /**
     * Holds the executor from the last uploadHdImage call; it is null when uploadFile found no
     * input to open.
     */
    public static UploadTaskExecutor uploadTask;
    public static UploadTaskExecutor uploadTaskHd;

    /**
     * 上传高清照片
     *
     * @param filePath 上传文件地址
     */
    public static void uploadHdImage(Context context, String filePath
            , GetConfigResponse.NosConfig nosConfig, String action) {
        try {
            WanNOSObject wanNosObject = new WanNOSObject();
            wanNosObject.setNosBucketName(nosConfig.getBucketName());
            // If no action entry matches, this stays empty, no object name is set, and the upload
            // is still started.
            String hdToken = "";
            Logger.d("AliveDetector", "actionIndex:" + action);
            // Action "0" selects the HD avatar entry; any other action is looked up in the HD
            // action image list.
            if ("0".equals(action)) {
                hdToken = nosConfig.getHdAvatarData().getxNosToken();
                wanNosObject.setNosObjectName(nosConfig.getHdAvatarData().getObjectName());
            } else {
                for (GetConfigResponse.ActionImageData actionImageData : nosConfig.getHdActionImageData()) {
                    // The loop has no break, so if several entries share an action, the last one
                    // wins.
                    if (action.equals(actionImageData.getAction())) {
                        hdToken = actionImageData.getxNosToken();
                        wanNosObject.setNosObjectName(actionImageData.getObjectName());
                    }
                }
            }
            // The application context is passed, so the task holds that context rather than the
            // caller's.
            uploadTask = uploadFile(context.getApplicationContext(), wanNosObject, hdToken, filePath,
                    new UploadResultCallback(action));
        } catch (Exception e) {
            // The failure message goes in the emulator-check slot of report, since its parameters
            // are (type, token, hardwareCheck, emulatorCheck, faceAttack).
            ReporterHolder.reporter.report("5", "", "",
                    "上传高清照失败" + e.getMessage(), "");
            Logger.e("AliveDetector", "上传高清照失败:" + Log.getStackTraceString(e));
        }
    }

    /**
     * 上传图片
     *
     * @param context         上下文
     * @param wanNOSObject    文件对象
     * @param uploadToken     uploadToken
     * @param sourcePath      上传图片指向本地地址
     * @param responseCallBack 执行回调
     */
    public static UploadTaskExecutor uploadFile(Context context, WanNOSObject wanNOSObject
            , String uploadToken, String sourcePath, HttpUtil.ResponseCallBack responseCallBack)
            throws InvalidChunkSizeException, InvalidParameterException {
        wanNOSObject.setContentType("image/jpeg");
        wanNOSObject.setUploadToken(uploadToken);
        File localFile = new File(sourcePath);
        AcceleratorConf conf = new AcceleratorConf();
        // setConf is global, so it replaces the settings for every WanAccelerator upload: 2 chunk
        // retries, 5-second timeouts and 32 KiB chunks.
        conf.setChunkRetryCount(2);
        conf.setConnectionTimeout(5000);
        conf.setLbsConnectionTimeout(5000);
        conf.setSoTimeout(5000);
        conf.setChunkSize(32 * 1024);
        conf.setMonitorThread(true);
        WanAccelerator.setConf(conf);
        InputStream inputStream = null;
        byte[] bytes;
        // A path with "hd" anywhere in it, e.g. .../hd_1.jpg, selects the HD in-memory image.
        if (sourcePath.contains("hd")) {
            bytes = CurrentImage.getCurrentOutPutHD();
        } else {
            bytes = CurrentImage.getCurrentOutPut();
        }
        // In-memory bytes are used first; the file is opened only when CurrentImage has none, and
        // a failed open leaves the stream null.
        if (Objects.nonNull(bytes)) {
            inputStream = new ByteArrayInputStream(bytes);
        } else {
            try {
                inputStream = new FileInputStream(localFile);
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }
        // With no source at all, null is returned and neither callback is called.
        if (Objects.isNull(inputStream)) {
            return null;
        }
        // localFile is passed even when the bytes came from memory; UploadCallback marks it for
        // deletion when the upload succeeds.
        return WanAccelerator.putFileByHttp(context, inputStream,
                localFile.getAbsoluteFile(), null, wanNOSObject,
                new UploadCallback(localFile, responseCallBack));
    }

    /**
     * 旋转图片
     */
    public static byte[] rotateYuv(byte[] yuv420sp, int mWidth, int mHeight) {
        // Each rotated result is a new buffer of width*height*3/2 bytes, e.g. 640x480 gives
        // 460800: a full Y plane followed by interleaved chroma pairs for height/2 rows.
        byte[] yuv;
        // Only angles 90, 180 and 270 rotate; any other value returns the input array itself.
        int angle = CameraUtils.findSensorOrientation();
        int i;
        int j;
        switch (angle) {
            case 90:
                yuv = new byte[mWidth * mHeight * 3 / 2];
                int index = 0;
                try {
                    // Output row i is source column i read from bottom to top; e.g. a 2x2 luma [a
                    // b; c d] becomes [c a; d b], so the width and height swap.
                    for (i = 0; i < mWidth; i++) {
                        for (j = mHeight - 1; j >= 0; j--) {
                            yuv[index++] = yuv420sp[j * mWidth + i];
                        }
                    }
                    // Chroma is filled from the end backwards, each pair written i then i-1, so
                    // its bytes stay in source order; the column loop assumes an even width.
                    index = mWidth * mHeight * 3 / 2 - 1;
                    for (i = mWidth - 1; i > 0; i = i - 2) {
                        for (j = 0; j < mHeight / 2; j++) {
                            yuv[index--] = yuv420sp[mWidth * mHeight + j * mWidth + i];
                            yuv[index--] = yuv420sp[mWidth * mHeight + j * mWidth + i - 1];
                        }
                    }
                } catch (Exception e) {
                    // An index error stops copying, and the partly filled buffer is still
                    // returned.
                    Logger.e(Log.getStackTraceString(e));
                }
                return yuv;
            case 180:
                yuv = new byte[mWidth * mHeight * 3 / 2];
                try {
                    index = 0;
                    // Luma is reversed byte by byte; e.g. [a b; c d] becomes [d c; b a].
                    for (i = mWidth * mHeight - 1; i >= 0; i--) {
                        yuv[index++] = yuv420sp[i];
                    }
                    index = mWidth * mHeight;
                    // Chroma pairs are taken from the end but copied as (i-1, i), so the pairs
                    // reverse while the bytes inside each pair keep their order.
                    for (i = mWidth * mHeight * 3 / 2 - 1; i >= mWidth * mHeight; i -= 2) {
                        yuv[index++] = yuv420sp[i - 1];
                        yuv[index++] = yuv420sp[i];
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
                return yuv;
            case 270:
                yuv = new byte[mWidth * mHeight * 3 / 2];
                try {
                    index = 0;
                    for (i = mWidth - 1; i >= 0; i--) {
                        // srcIndex works out to i + (height-1-j)*width, so output row k reads
                        // source column width-1-k from bottom to top; e.g. [a b; c d] becomes [d
                        // b; c a].
                        int wOffset = i * 2 + (mHeight - 1) * mWidth;
                        for (j = 0; j < mHeight; j++) {
                            // 越界的源位置跳过，目标位置保持为0
                            int srcIndex = wOffset - (j * mWidth + i);
                            if (srcIndex < yuv420sp.length) {
                                yuv[index] = yuv420sp[srcIndex];
                            }
                            index++;
                        }
                    }
                    index = mWidth * mHeight;
                    for (i = mWidth - 1; i > 0; i = i - 2) {
                        // Each output pair copies source pair (i-1, i) from chroma row
                        // height/2-1-j, the same order used for luma.
                        int hOffset = i * 2 + (mHeight / 2 - 1) * mWidth + mWidth * mHeight;
                        for (j = 0; j < mHeight / 2; j++) {
                            int pos = j * mWidth + i;
                            int firstIndex = hOffset - 2 - (pos - 1);
                            if (firstIndex < yuv420sp.length) {
                                yuv[index] = yuv420sp[firstIndex];
                            }
                            int secondIndex = hOffset - pos;
                            if (secondIndex < yuv420sp.length) {
                                yuv[index + 1] = yuv420sp[secondIndex];
                            }
                            index += 2;
                        }
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
                return yuv;
        }
        return yuv420sp;
    }

    /**
     * 将文件转成base64编码
     */
    public static String encodeFileBase64(String mFileName) {
        // A null or empty name returns null, and a read error is logged and also returns null.
        if (TextUtils.isEmpty(mFileName)) {
            return null;
        }
        String sb = null;
        try (InputStream m = new FileInputStream(mFileName)) {
            byte[] buffer = new byte[m.available()];
            int ignored = m.read(buffer);
            // NO_CLOSE does not affect encodeToString, so the output keeps Base64's default line
            // wrapping and trailing newline; encodeBase64 works the same way.
            sb = Base64.encodeToString(buffer, Base64.NO_CLOSE);
        } catch (Exception e) {
            Logger.e(Log.getStackTraceString(e));
        }
        return sb;
    }

    /**
     * 将byte到base64编码
     */
    public static String encodeBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_CLOSE);
    }

    /**
     * 将字节写入文件
     */
    public static void saveBytes(byte[] bytes, String path) {
        // An existing file at path is overwritten; IO errors are logged, not thrown.
        try (FileOutputStream fos = new FileOutputStream(path)) {
            fos.write(bytes);
            fos.flush();
        } catch (IOException e) {
            Logger.e(Log.getStackTraceString(e));
        }
    }
}
