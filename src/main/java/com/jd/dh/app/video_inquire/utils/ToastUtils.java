/*
 * Shows a short toast from any thread, using the context that VideoInquiry.init stored, so init
 * must have run first.
 */
package com.jd.dh.app.video_inquire.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jd.dh.app.video_inquire.core.VideoInquiry;

public class ToastUtils {

    public static void show(String message){
        showToast(VideoInquiry.context(),message,-1);
    }

    private static void showToast(final Context context,final String message,final int mode){
        // Toasts must be made on the main looper; from any other thread the call is posted to a
        // main-thread Handler.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Toast.makeText(VideoInquiry.context(), message, Toast.LENGTH_SHORT).show();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(VideoInquiry.context(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
