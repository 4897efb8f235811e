/*
 * Shares web links and images to WeChat chats or Moments, either through a bottom popup or by
 * direct calls. popSharePopupwindow dims the host window and shows the sheet. A tap hands the
 * content to shareToWx, which checks WeChat support before sendToWX picks a link or image request
 * by shareType. Each sender builds a SendMessageToWX.Req, picks the scene from isTimeLine and
 * sends it through a new API handle made with the fixed app ID, so no shared state or init call is
 * needed.
 */
package com.jd.heakthy.hncm.patient.wxapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.heakthy.hncm.patient.R;
import com.jd.heakthy.hncm.patient.utils.ImageUtils;
import com.jd.healthy.smartmedical.base.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareUtil {
    /**
     * Values accepted by sendToWX; any other shareType sends nothing.
     */
    public static final int SHARE_TYPE_URL = 1;
    public static final int SHARE_TYPE_IMG = 2;

    /**
     * 检测是否安装微信
     */
    public static boolean checkWX(Context context) {
        // A minimum of 0 means any reported API level above 0 passes.
        return checkWX(context, 0);
    }

    /**
     * 检测是否安装微信
     *
     * @param min_api 最小版本检测
     */
    public static boolean checkWX(Context context, int min_api) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, PayConstant.APP_ID_WX);
        int api_level = api.getWXAppSupportAPI();
        // The level must be strictly greater than min_api: with min_api 0, a level of 0 shows the
        // unsupported toast and returns false.
        if (api_level <= min_api) {
            ToastUtil.show(context.getString(R.string.no_support_weixin));
            return false;
        }
        return true;
    }

    /**
     * 分享
     */
    public static void popSharePopupwindow(final int shareType, final Activity context, final String shareLink, final String articleTitle,
                                           final String articleDes, final Bitmap bitmap) {
        // Nothing is shown for a null or finishing activity.
        if (context == null || context.isFinishing())
            return;
        final View view = LayoutInflater.from(context).inflate(R.layout.activity_share, null);
        // Focusable popup that spans the screen width and is sized to its content.
        final PopupWindow sharePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout share_wechat_lin = view.findViewById(R.id.share_wechat_lin);
        LinearLayout share_pyq_lin = view.findViewById(R.id.share_pyq_lin);
        TextView btn_close = view.findViewById(R.id.btn_close);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePopupWindow.dismiss();
            }
        });

        share_wechat_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // articleDes is passed as title and articleTitle as subTitle; sendWechatReq swaps
                // them back, so the card title is articleTitle and its description is articleDes.
                shareToWx(shareType, context, articleDes, articleTitle, shareLink, bitmap, false);
                sharePopupWindow.dismiss();
            }
        });

        share_pyq_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the chat option but with isTimeLine true, which targets Moments.
                shareToWx(shareType, context, articleDes, articleTitle, shareLink, bitmap, true);
                sharePopupWindow.dismiss();
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopupWindow.dismiss();
            }
        });

        sharePopupWindow.setOutsideTouchable(true);
        // Together with setOutsideTouchable, a background drawable (here fully transparent) lets a
        // touch outside the popup dismiss it.
        sharePopupWindow.setBackgroundDrawable(new ColorDrawable(0));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation is only available from API 21.
            sharePopupWindow.setElevation(10);
        }


        final Window window = context.getWindow();
        // Returning here skips both the dimming and showAtLocation, so the popup is never shown.
        if (window == null)
            return;


        // Set before dimming, so any way of dismissing restores full opacity.
        sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(window, 1f);
            }
        });
        backgroundAlpha(window, 0.5f);
        // Anchored to the decor view at the bottom edge with no offset.
        sharePopupWindow.showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Changes the alpha of the whole activity window, e.g. 0.5 while the popup is open and 1 after
     * it closes; setAttributes makes the change take effect.
     */
    private static void backgroundAlpha(Window window, float bgAlpha) {
        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp == null)
            return;
        lp.alpha = bgAlpha;
        window.setAttributes(lp);
    }


    /**
     * 先判断是否安装微信
     */
    private static void shareToWx(int shareType, Context context, String title, String subTitle, String shareLink, Bitmap bitmap, Boolean isTimeLine) {
        // Skips sharing without further notice when checkWX fails, since checkWX already shows the
        // toast.
        if (checkWX(context)) {
            sendToWX(shareType, context, title, subTitle, shareLink, bitmap, isTimeLine);
        }
    }

    /**
     * 分享
     */
    public static void sendToWX(int shareType, Context context, String title, String subTitle, String shareLink, Bitmap bitmap, boolean isTimeLine) {
        // Image shares send the bitmap itself as content, while link shares use it only as a
        // thumbnail; both fall back to the app icon when bitmap is null.
        switch (shareType) {
            case SHARE_TYPE_IMG:
                if (bitmap == null) {
                    bitmap = ImageUtils.getResBitmap(context, R.mipmap.app_icon);
                }
                sendImgWechatReq(context, bitmap, isTimeLine);
                break;
            case SHARE_TYPE_URL:
                if (bitmap == null) {
                    bitmap = ImageUtils.getResBitmap(context, R.mipmap.app_icon);
                    sendWechatReq(context, title, subTitle, shareLink, bitmap, isTimeLine, false);
                } else {
                    sendWechatReq(context, title, subTitle, shareLink, bitmap, isTimeLine, false);
                }
                break;
        }
    }


    private static void sendWechatReq(Context context, String title, String subTitle, final String shareLink, Bitmap bitmap, boolean isTimeLine, boolean isTest) {
        // When called from sendToWX, this is reached only if even the app icon could not be
        // loaded.
        if (bitmap == null)
            return;
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareLink;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        // title 参数是描述，subTitle 参数是标题
        msg.title = subTitle;
        msg.description = title;

        // The thumbnail is scaled to 60 by 60 pixels before it is encoded into thumbData.
        bitmap = Bitmap.createScaledBitmap(bitmap, 60, 60, true);
        msg.thumbData = ImageUtils.bitmapToByte(bitmap);
        //分享到哪Scene.WXSceneTimeline  分享到微信朋友圈    Scene.WXSceneSession 分享聊天界面   Scene.WXSceneFavorite 收藏
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds tags the request as its transaction.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // true targets Moments; false targets a chat.
        if (isTimeLine) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        // Each call creates a new handle with the fixed app ID; registerApp is not called here.
        IWXAPI api = WXAPIFactory.createWXAPI(context, PayConstant.APP_ID_WX);
        if (api != null) {
            api.sendReq(req);
        }
    }

    /**
     * 按本地图片路径分享
     */
    public static void sendImgWechatReq(Context context, String imgShareLink, boolean isTimeLine) {
        // The image is sent by path rather than as data, so imgShareLink must point to a local
        // file.
        if (checkWX(context)) {
            WXImageObject imgObj = new WXImageObject();
            //设置文件路径
            imgObj.setImagePath(imgShareLink);
            WXMediaMessage msg = new WXMediaMessage(imgObj);
            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            if (isTimeLine) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            IWXAPI api = WXAPIFactory.createWXAPI(context, PayConstant.APP_ID_WX);
            if (api != null) {
                api.sendReq(req);
            }
        }
    }

    /**
     * 直接分享bitmap
     */
    public static void sendImgWechatReq(Context context, Bitmap bitmap, boolean isTimeLine) {
        if (checkWX(context)) {
            // The bitmap is sent as the image data; this overload has no null fallback, unlike the
            // path through sendToWX.
            WXImageObject imgObj = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage(imgObj);
            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            if (isTimeLine) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            IWXAPI api = WXAPIFactory.createWXAPI(context, PayConstant.APP_ID_WX);
            if (api != null) {
                api.sendReq(req);
            }
        }
    }

    /**
     * Builds a mini-program card with a fixed target and fixed text and sends it to a chat; no
     * install check is done first.
     */
    public static void test(Context context) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com";
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        miniProgramObj.path = "/pages/coupon/coupon/";            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = "小程序消息Title";                    // 小程序消息title
        msg.description = "小程序消息Desc";               // 小程序消息desc
        // The cover image is the app icon converted to bytes without scaling.
        msg.thumbData = ImageUtils.bitmapToByte(ImageUtils.getResBitmap(context, R.mipmap.app_icon));      // 小程序消息封面图片

        IWXAPI api = WXAPIFactory.createWXAPI(context, PayConstant.APP_ID_WX);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
