/*
 * Maps numeric engine codes to Chinese prompt texts: one table for action codes and one for
 * silent-detection callback codes. The two tables are separate, so 1004 gives different text in
 * each.
 */
package com.selroza.risk.identity.face.presenter;

/** 检测提示语。 */
public class TipTextHelper {

    public String getTipTextByActionType(int actionType) {
        switch (actionType) {
            case 1000:
                return "请正对屏幕";
            case 1002:
                return "请张张嘴";
            case 1003:
                return "请眨眨眼";
            case 1004:
                return "请左右摇头";
            case 1005:
                return "请上下点头";
            // An unknown code gives an empty string, so callers show no tip instead of getting
            // null.
            default:
                return "";
        }
    }

    public String getSilentTipTextByCallbackType(int valueType) {
        switch (valueType) {
            case 1001:
                return "验证中，请稍候";
            case 1004:
                return "请按动画提示完成动作";
            case 1011:
                return "请将人脸移入框内，保持光线充足";
            default:
                return "";
        }
    }
}
