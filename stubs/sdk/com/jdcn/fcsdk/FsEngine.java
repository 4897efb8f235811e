// Stand-in for the native face engine SDK (not served by any registry), own code in Java: a simple liveness check
// on NV21 preview frames that the app's detector hands to detectFaceSDKFrame. Each frame's luma is averaged over a
// 16x16 grid; cells that differ from the border's mean by more than 30 form the face box. A face is usable when
// the box covers 6%..60% of the frame, does not touch its edge, has contrast (cell std dev >= 8) and is near the
// centre. Silent step: 3 usable frames in a row; then each action of the config (key "face_actions": "1002" open
// mouth, "1003" blink, "1004" shake head, "1005" nod) counts as done when 2+ face cells change by more than 25
// between usable frames; a config set during the check with fewer actions (downgrade) ends it at the next usable
// frame. Reports go to FsEngineCallback on the calling thread (the init result on the main one).
package com.jdcn.fcsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.jdcn.fcsdk.bean.FsSDKFrameInfo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FsEngine {
    private static final int INIT_OK = 2000;
    private static final int INIT_FAILED = 2001;
    private static final int SUCCESS = 1001;
    private static final int ACTION_CHANGE = 1004;
    private static final int ADJUSTING = 1011;
    private static final int FACE_OUT = 1015;
    /** actionType of the silent step. */
    private static final int SILENT = 1000;
    public static final String CONFIG_ACTIONS = "face_actions";

    private static final int GRID = 16;
    private static final int NONE = 0, OK = 1, OUT = 2, FAR = 3, NEAR = 4, BLUR = 5, POSE = 6;
    private static final FsEngine INSTANCE = new FsEngine();

    private Context context;
    private FsEngineCallback callback;
    private List<String> actions = Collections.emptyList();
    private boolean ready;
    private boolean running;
    private int step;
    private int stillFrames;
    private int lostFrames;
    private int lastStatus;
    private boolean faceSeen;
    private int[] lastGrid;
    private Bitmap firstBitmap;
    private byte[] firstJpeg;
    private Bundle firstFace;
    private int frameNum, findFace, frameOut, frameFar, frameNear, frameBlur, framePose, frameBlink;

    public static FsEngine getInstance() {
        return INSTANCE;
    }

    /** Loads the engine; it fails (INIT_FAILED) on a device without a camera. The result is posted to the callback. */
    public synchronized void initFaceSDKModel(Context context) {
        this.context = context.getApplicationContext();
        ready = Camera.getNumberOfCameras() > 0;
        running = false;
        int result = ready ? INIT_OK : INIT_FAILED;
        String reason = ready ? "初始化成功" : "未检测到摄像头";
        new Handler(Looper.getMainLooper()).post(() -> {
            FsEngineCallback cb = callback;
            if (cb != null) {
                cb.onFaceSdkInitResult(result, reason);
            }
        });
    }

    public synchronized void setFaceSDKCallback(FsEngineCallback callback) {
        this.callback = callback;
    }

    public synchronized void setFaceSDKConfig(Bundle config) {
        List<String> list = config == null ? null : config.getStringArrayList(CONFIG_ACTIONS);
        actions = list == null ? Collections.emptyList() : new ArrayList<>(list);
    }

    /** Starts a new attempt (silent step first). */
    public synchronized void detectFaceSDKResume() {
        if (!ready) {
            return;
        }
        step = -1;
        stillFrames = lostFrames = 0;
        lastStatus = -1;
        faceSeen = false;
        lastGrid = null;
        firstJpeg = null;
        frameNum = findFace = frameOut = frameFar = frameNear = frameBlur = framePose = frameBlink = 0;
        running = true;
    }

    public synchronized void release() {
        running = false;
        ready = false;
        callback = null;
    }

    public synchronized FsSDKFrameInfo getFaceSDKFrameInfo() {
        return new FsSDKFrameInfo(frameNum, findFace, frameOut, frameFar, frameNear, frameBlur, framePose, frameBlink);
    }

    /**
     * Judges one NV21 frame of the running attempt and reports through the callback. Returns the face found in it
     * (empty list: none) as a Bundle: ints x0, y0, width, height; floats faceBrightness, faceBlur, faceYaw, facePitch.
     */
    public synchronized List<Bundle> detectFaceSDKFrame(byte[] nv21, int width, int height) {
        List<Bundle> faces = new ArrayList<>();
        if (!running || nv21 == null || width < 2 * GRID || height < 2 * GRID || nv21.length < width * height * 3 / 2) {
            return faces;
        }
        Frame f = new Frame(nv21, width, height);
        if (f.info != null) {
            faces.add(f.info);
        }
        count(f.status);
        int action = step < 0 || step >= actions.size() ? SILENT : code(step);
        if (f.status == OK) {
            lostFrames = 0;
            faceSeen = true;
            if (step < 0) {
                if (stillFrames++ == 0) {
                    firstBitmap = bitmap(nv21, width, height);
                    firstJpeg = jpeg(firstBitmap);
                    firstFace = f.info;
                }
                if (stillFrames >= 3) {
                    next(nv21, width, height);
                }
            } else if (step >= actions.size() || lastGrid != null && f.moved(lastGrid)) {
                if (step < actions.size() && "1003".equals(actions.get(step))) {
                    frameBlink++;
                }
                next(nv21, width, height);
            }
            lastGrid = f.grid;
        } else {
            stillFrames = 0;
            if (faceSeen && (f.status == NONE || f.status == OUT) && ++lostFrames >= 5) {
                running = false;
                report(null, null, new Bundle(), action, FACE_OUT);
            } else if (f.status != lastStatus) {
                report(null, null, new Bundle(), action, ADJUSTING);
            }
        }
        lastStatus = f.status;
        return faces;
    }

    /** AES-GCM with the engine key, Base64 of iv (12 bytes) + ciphertext. */
    public String encryptFaceDataAndToBase64(byte[] data, Context context) {
        try {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(context), "AES"), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(data);
            byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private void next(byte[] nv21, int width, int height) {
        step++;
        if (step < actions.size()) {
            report(null, null, new Bundle(), code(step), ACTION_CHANGE);
            return;
        }
        running = false;
        Bitmap last = bitmap(nv21, width, height);
        byte[] lastJpeg = jpeg(last);
        Bundle result = new Bundle();
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key(context), "HmacSHA256"));
            mac.update(firstJpeg);
            result.putByteArray("security_code", mac.doFinal(lastJpeg));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        result.putBundle("FsSDKFaceInfo", firstFace);
        report(Arrays.asList(firstBitmap, last), Arrays.asList(firstJpeg, lastJpeg), result,
                actions.isEmpty() ? SILENT : code(actions.size() - 1), SUCCESS);
    }

    private void report(List<Bitmap> bitmaps, List<byte[]> jpegs, Bundle result, int actionType, int valueType) {
        if (callback != null) {
            callback.onFaceDetectCallBack(bitmaps == null ? Collections.emptyList() : bitmaps,
                    jpegs == null ? Collections.emptyList() : jpegs, result, actionType, valueType);
        }
    }

    private int code(int index) {
        return Integer.parseInt(actions.get(index).trim());
    }

    private void count(int status) {
        frameNum++;
        if (status == OK) findFace++;
        else if (status == NONE || status == OUT) frameOut++;
        else if (status == FAR) frameFar++;
        else if (status == NEAR) frameNear++;
        else if (status == BLUR) frameBlur++;
        else framePose++;
    }

    private static byte[] key(Context context) {
        try {
            return MessageDigest.getInstance("SHA-256")
                    .digest(("fcsdk:" + context.getPackageName()).getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Bitmap bitmap(byte[] nv21, int w, int h) {
        int[] argb = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int l = nv21[y * w + x] & 0xff;
                int uv = w * h + (y >> 1) * w + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int r = clamp(l + (1402 * v) / 1000);
                int g = clamp(l - (344 * u + 714 * v) / 1000);
                int b = clamp(l + (1772 * u) / 1000);
                argb[y * w + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int c) {
        return Math.max(0, Math.min(255, c));
    }

    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** One frame: the luma grid, the face box and its status. */
    private static class Frame {
        final int[] grid = new int[GRID * GRID];
        int status = NONE;
        Bundle info;
        int top = GRID, bottom = -1, left = GRID, right = -1;

        Frame(byte[] nv21, int w, int h) {
            int cw = w / GRID, ch = h / GRID;
            for (int r = 0; r < GRID; r++) {
                for (int c = 0; c < GRID; c++) {
                    long sum = 0;
                    int n = 0;
                    for (int y = r * ch; y < (r + 1) * ch; y += 2) {
                        for (int x = c * cw; x < (c + 1) * cw; x += 2) {
                            sum += nv21[y * w + x] & 0xff;
                            n++;
                        }
                    }
                    grid[r * GRID + c] = (int) (sum / n);
                }
            }
            long border = 0;
            for (int i = 0; i < GRID; i++) {
                border += grid[i] + grid[(GRID - 1) * GRID + i] + grid[i * GRID] + grid[i * GRID + GRID - 1];
            }
            int background = (int) (border / (4 * GRID));
            for (int r = 0; r < GRID; r++) {
                for (int c = 0; c < GRID; c++) {
                    if (Math.abs(grid[r * GRID + c] - background) > 30) {
                        top = Math.min(top, r);
                        bottom = Math.max(bottom, r);
                        left = Math.min(left, c);
                        right = Math.max(right, c);
                    }
                }
            }
            if (bottom < 0) {
                return;
            }
            int cells = (bottom - top + 1) * (right - left + 1);
            long sum = 0, squares = 0;
            for (int r = top; r <= bottom; r++) {
                for (int c = left; c <= right; c++) {
                    sum += grid[r * GRID + c];
                    squares += (long) grid[r * GRID + c] * grid[r * GRID + c];
                }
            }
            float mean = sum / (float) cells;
            float std = (float) Math.sqrt(Math.max(0, squares / (float) cells - mean * mean));
            float area = cells / (float) (GRID * GRID);
            float dx = (left + right + 1) / (2f * GRID) - 0.5f;
            float dy = (top + bottom + 1) / (2f * GRID) - 0.5f;
            if (area > 0.6f) status = NEAR;
            else if (top == 0 || left == 0 || bottom == GRID - 1 || right == GRID - 1) status = OUT;
            else if (area < 0.06f) status = FAR;
            else if (std < 8) status = BLUR;
            else if (Math.abs(dx) > 0.2f || Math.abs(dy) > 0.2f) status = POSE;
            else status = OK;
            info = new Bundle();
            info.putInt("x0", left * cw);
            info.putInt("y0", top * ch);
            info.putInt("width", (right - left + 1) * cw);
            info.putInt("height", (bottom - top + 1) * ch);
            info.putFloat("faceBrightness", mean);
            info.putFloat("faceBlur", Math.max(0f, 1f - std / 64f));
            info.putFloat("faceYaw", dx * 90f);
            info.putFloat("facePitch", dy * 90f);
        }

        /** True when 2+ cells of the face box changed by more than 25 since the previous grid. */
        boolean moved(int[] previous) {
            int changed = 0;
            for (int r = top; r <= bottom; r++) {
                for (int c = left; c <= right; c++) {
                    if (Math.abs(grid[r * GRID + c] - previous[r * GRID + c]) > 25) {
                        changed++;
                    }
                }
            }
            return changed >= 2;
        }
    }
}
