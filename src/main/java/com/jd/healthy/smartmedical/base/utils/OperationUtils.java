/*
 * Formats numbers and timestamps into short Chinese display strings: comment counts scaled to 万 or
 * 亿, a positive rate as a percent, news publish times relative to now, byte sizes with a unit, and
 * a random integer in a range. The two publish-time formatters share getTodayDate and
 * getCalculateDate, which give local midnight boundaries from the default Calendar. Their branches
 * are tested in order, elapsed time first and calendar-day windows after, so the first match wins.
 * Every method is static and keeps no state between calls.
 */
package com.jd.healthy.smartmedical.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class OperationUtils {

    /**
     * 评论数过滤
     *
     * @param commentNum
     */
    public static String getCommentCount(int commentNum) {
        // Zero and negative counts match no branch and yield an empty string; use getCommentCountWithZero
        // when zero must show.
        String commentNumStr = "";

        // Tiers in order: 1–9999 print as is, and larger values are divided down to one decimal,
        // e.g. 12345 → 1.2345 → "1.2万".
        if (commentNum > 0 && commentNum <= 9999) {
            commentNumStr = String.valueOf(commentNum);
        } else if (commentNum >= 10000 && commentNum < 100000000) {
            commentNumStr = String.format("%.1f万", commentNum / 10000f);
        } else if (commentNum >= 100000000) {
            // The largest int, 2147483647, gives 21.47 and so prints "21.5亿".
            commentNumStr = String.format("%.1f亿", commentNum / 100000000f);
        }

        return commentNumStr;
    }

    /**
     * 评论数过滤（包含0）
     */
    public static String getCommentCountWithZero(int commentNum) {
        String commentNumStr = "";

        // Same tiers as getCommentCount except that 0 prints "0"; negative counts still give an
        // empty string.
        if (commentNum >= 0 && commentNum <= 9999) {
            commentNumStr = String.valueOf(commentNum);
        } else if (commentNum >= 10000 && commentNum < 100000000) {
            commentNumStr = String.format("%.1f万", commentNum / 10000f);
        } else if (commentNum >= 100000000) {
            commentNumStr = String.format("%.1f亿", commentNum / 100000000f);
        }

        return commentNumStr;
    }

    /**
     * 就诊者评价针对不足1%和99%的处理方法
     *
     * @param evalRate 好评率
     * @return 好评
     */
    public static String getPatientEvaluationRate(double evalRate) {
        // Exact 1 and exact 0 are handled before rounding, so only an input of exactly 1 can
        // produce "100%", and 0 shows as "1%".
        if (evalRate == 1) {
            return "100%";
        }
        if (evalRate == 0) {
            return "1%";
        }
        // Example: 0.996 → 99.6 → rounds to 100 and is held at 99 below; 0.004 → 0.4 → rounds to 0
        // and is raised to 1.
        int value = (int) (Math.ceil(Math.round(evalRate * 100)));
        if (value == 100) {
            value--;
        }
        if (value == 0) {            //大于0小于1时取1
            value += 1;
        }
        return value + "%";
    }

    /**
     * 获取新闻发布时间
     * @param publicDt 发布时间
     * @return
     */
    public static String getPublishDt(long publicDt) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        String result;
        try {
            long t = System.currentTimeMillis() - publicDt;

            // Checked in order. Under a minute gives "刚刚", and a future time (negative t) also
            // lands here. Under an hour gives whole minutes, e.g. 90 s → "1分钟前". On or after
            // today's midnight gives whole hours, e.g. 3.5 h → "3小时前". The yesterday window spans
            // two days from yesterday's midnight, but today was already taken, so it covers
            // yesterday only; the 前天 window works the same way.
            if (t < 60 * 1000) {
                //刚刚
                result = "刚刚";
            } else if (t >= 60 * 1000 && t < 60 * 60 * 1000) {
                //n分钟前
                result = "" + t / (1000 * 60) + "分钟前";
            } else if (publicDt - getTodayDate().getTime() >= 0 && publicDt - getTodayDate().getTime() < 1000 * 3600 * 24) {
                //n小时前
                result = "" + t / (1000 * 60 * 60) + "小时前";
            } else if (publicDt - getCalculateDate(getTodayDate(), -1).getTime() >= 0 && publicDt - getCalculateDate(getTodayDate(), -1).getTime() < 1000 * 3600 * 24 * 2) {
                //昨天
                result = "昨天";
            } else if (publicDt - getCalculateDate(getTodayDate(), -2).getTime() >= 0 && publicDt - getCalculateDate(getTodayDate(), -2).getTime() < 1000 * 3600 * 24 * 3) {
                //前天
                result = "前天";
            } else {
                // Anything earlier than the day before yesterday shows the full date, e.g.
                // "2019.03.05".
                result = sdf.format(new Date(publicDt));
            }
            return result;
        } catch (Exception ex) {
            // Any exception falls back to the full-date string.
            ex.printStackTrace();
            result = sdf.format(new Date(publicDt));
        }

        return result;
    }

    /**
     * Follows getPublishDt, but a future time shows the date, the previous day reads "一天前", there
     * is no 前天 case, and the date pattern uses dashes.
     */
    public static String getNewsPublishDt(long publicDt) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String result;
        try {
            long t = System.currentTimeMillis() - publicDt;

            // Publish times ahead of the clock show the date instead of "刚刚".
            if (t < 0) {
                //直接展示yyyy-MM-dd
                result = sdf.format(new Date(publicDt));
            } else if (t < 60 * 1000) {
                //刚刚
                result = "刚刚";
            } else if (t >= 60 * 1000 && t < 60 * 60 * 1000) {
                //n分钟前
                result = "" + t / (1000 * 60) + "分钟前";
            } else if (publicDt - getTodayDate().getTime() >= 0 && publicDt - getTodayDate().getTime() < 1000 * 3600 * 24) {
                //n小时前
                result = "" + t / (1000 * 60 * 60) + "小时前";
            } else if (publicDt - getCalculateDate(getTodayDate(), -1).getTime() >= 0 && publicDt - getCalculateDate(getTodayDate(), -1).getTime() < 1000 * 3600 * 24 * 2) {
                //一天前
                result = "一天前";
            } else {
                result = sdf.format(new Date(publicDt));
            }

            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            result = sdf.format(new Date(publicDt));
        }
        return result;
    }

    /**
     * The six-argument Calendar.set leaves the millisecond field at the current value, so the
     * returned midnight can sit up to 999 ms past 00:00:00 in the default time zone.
     */
    private static Date getTodayDate() {
        Calendar ca = Calendar.getInstance();
        ca.set(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DATE), 0, 0, 0);
        return ca.getTime();
    }

    /**
     * Calendar.add moves by calendar days, so across a daylight-saving change the gap may not be
     * exactly 24 hours.
     */
    private static Date getCalculateDate(Date nowDate, int diff) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(nowDate);
        ca.add(Calendar.DATE, diff);
        return ca.getTime();
    }

    /**
     * 产生随机数,次数在1～num(含)
     */
    public static int random(int num) {
        Random ran = new Random();
        // nextInt(num) returns 0..num-1, so the shift gives 1..num; num must be positive, or
        // nextInt throws IllegalArgumentException.
        return ran.nextInt(num) + 1;
    }


    public static String sizeValueToString(long sizeValue) {
        StringBuilder sb = new StringBuilder(32);
        float fsize = sizeValue;

        String units = "";
        // Each step divides by 1024 while the value is still above 900, so 900–1024 already moves
        // up a unit: 1000 → "0.98KB". Values of 900 or less keep no unit: 500 → "500". Example:
        // 5,000,000 → 4882.8 KB → 4.77 → "4.8MB".
        if (fsize > 900f) {
            units = "KB";
            fsize = fsize / 1024;
        }
        if (fsize > 900f) {
            units = "MB";
            fsize = fsize / 1024;
        }
        if (fsize > 900f) {
            units = "GB";
            fsize = fsize / 1024;
        }
        if (fsize > 900f) {
            units = "TB";
            fsize = fsize / 1024;
        }
        if (fsize > 900f) {
            units = "PB";
            fsize = fsize / 1024;
        }
        String sizeValueStr;
        // Precision shrinks as the number grows: under 1 uses two decimals, under 10 uses one, and
        // anything else is whole.
        if (fsize<1){
            sizeValueStr = String.format("%.2f", fsize);
        }else if (fsize<10){
            sizeValueStr = String.format("%.1f", fsize);
        }else if (fsize<100){
            sizeValueStr = String.format("%.0f", fsize);
        }else {
            sizeValueStr = String.format("%.0f", fsize);
        }
        return sb.append(sizeValueStr).append(units).toString();
    }

}
