/*
 * Builds two dialogs without showing them: a loading dialog with an optional message, and a map
 * chooser that offers Baidu, Amap and Tencent route planning to a fixed destination. Each map
 * option is visible only when its app is installed. Tapping an option starts that app through a
 * URI intent and then closes the dialog. Both factories return null for a finishing BaseActivity,
 * so callers must check for null before calling show.
 */
package com.jd.healthy.smartmedical.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jd.healthy.smartmedical.base.R;
import com.jd.healthy.smartmedical.base.ui.activity.BaseActivity;

/**
 * 对话框工具
 *
 */
public class DialogFactory {

    /**
     * 加载框
     *
     * @param context 上下文
     * @return 加载框
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        // Returning null avoids building a window on an activity that is going away; any other
        // Context type skips this check.
        if (context instanceof BaseActivity && ((BaseActivity) context).isFinishing()) {
            return null;
        }

        // The CustomProgressDialog style gives the loading dialog its look, while the map chooser
        // below uses the default dialog theme.
        Dialog dialog = new Dialog(context, R.style.CustomProgressDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_custom_load);
        // With a null or empty msg, the layout's own default text stays in place.
        TextView message = dialog.findViewById(R.id.dialog_loading_tv);
        if (!TextUtils.isEmpty(msg)) {
            message.setText(msg);
        }
        return dialog;
    }

    /**
     * 地图导航dialog
     */
    public static Dialog createMapChooserDialog(final Context context) {
        if (context instanceof BaseActivity && ((BaseActivity) context).isFinishing()) {
            return null;
        }

        // The dialog is final so the click listeners below can dismiss it. Outside taps do not
        // close it, but the back key still can because it stays cancelable.
        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_select_map);
        TextView baiduMap = dialog.findViewById(R.id.dialog_map_baidu);
        // Checking each package separately means any mix of the three options can appear,
        // including none, which leaves only the cancel button.
        if (MapAppChecker.isPackageInstalled(context, MapAppChecker.BAIDU_MAP_PACKAGE)) {
            baiduMap.setVisibility(View.VISIBLE);
            baiduMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //直接写死
                    String url = "baidumap://map/direction?destination=name:" +
                            "示例诊所" +
                            "|latlng:" +
                            12.345678 +
                            "," + 98.765432 +
                            "|addr:" + "示例诊所"
                            + "&mode=driving&src=" + SystemUtils.getDeviceModel();
                    // The destination name, coordinates and address are fixed literals, and the
                    // device model is sent as the src parameter. A launch failure is caught, so
                    // tapping never crashes.
                    try {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(url));
                        v.getContext().startActivity(intent); //启动调用
                    } catch (Exception e) {
                    }
                    // The dialog closes whether or not the map app started.
                    dialog.dismiss();
                }
            });
        } else {
            baiduMap.setVisibility(View.GONE);
        }


        TextView gaodeMap = dialog.findViewById(R.id.dialog_map_gaode);
        if (MapAppChecker.isPackageInstalled(context, MapAppChecker.AMAP_PACKAGE)) {
            gaodeMap.setVisibility(View.VISIBLE);
            gaodeMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //直接写死
                    StringBuilder url = new StringBuilder();
                    // The query begins with "?&", so the first parameter follows an empty one.
                    url.append("amapuri://route/plan/?")
                            .append("&dlat=")//终点纬度（dev=0）或火星坐标
                            .append("12.34567800")
                            .append("&dlon=")//终点经度（dev=0）或火星坐标
                            .append("98.76543200")
                            .append("&dname=")//终点名称
                            .append("示例诊所")
                            .append("&dev=")//起终点坐标是否为经过加密后gps坐标。
                            .append(0)
                            .append("&t=")//出行方式（0：驾车；1：公交；2：步行）
                            .append(0);
                    try {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(url.toString()));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // This branch starts the activity from the factory's context, while the
                        // Baidu branch uses the tapped view's context.
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });
        } else {
            gaodeMap.setVisibility(View.GONE);
        }

        TextView tencentMap = dialog.findViewById(R.id.dialog_map_tencent);
        if (MapAppChecker.isPackageInstalled(context, MapAppChecker.TENCENT_MAP_PACKAGE)) {
            tencentMap.setVisibility(View.VISIBLE);
            tencentMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //直接写死
                    StringBuilder url = new StringBuilder();
                    // The destination is sent as a name in to and as a "lat,lng" pair in tocoord,
                    // with driving as the route type and an empty referer.
                    url.append("qqmap://map/routeplan?")
                            .append("&to=")//终点名称
                            .append("示例诊所")
                            .append("&tocoord=")//终点纬度（dev=0）或火星坐标
                            .append("12.345678")
                            .append(",")//终点经度（dev=0）或火星坐标
                            .append("98.765432")
                            .append("&type=")
                            .append("drive")
                            .append("&referer=")
                            .append("");
                    try {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(url.toString()));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });
        } else {
            tencentMap.setVisibility(View.GONE);
        }

        // This view is always wired, so the dialog can be closed even when no map app is
        // installed.
        TextView dismiss = dialog.findViewById(R.id.dialog_dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Every view has been configured at this point, and the caller decides when to show the
        // dialog.
        return dialog;
    }
}
