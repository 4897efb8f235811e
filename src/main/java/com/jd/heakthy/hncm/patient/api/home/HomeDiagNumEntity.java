/*
 * Holder of five long counters: todayDiagNum, totalDiagNum, unDiagNum, quicklyDiagNum and
 * unReadNum.
 */
package com.jd.heakthy.hncm.patient.api.home;

public class HomeDiagNumEntity {
    public long todayDiagNum;
    public long totalDiagNum;
    public long unDiagNum;
    public long quicklyDiagNum;
    public long unReadNum;
}
