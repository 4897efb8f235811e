/*
 * Holds one page of doctors plus paging counters and flags. The fields have no initialisers, so an
 * absent list stays null.
 */
package com.jd.heakthy.hncm.patient.api.bean;

import java.util.List;

/**
 * @desc 问诊医生列表（分页）
 */
public class DoctorListBean {

    public int total;
    public List<DoctorBean> list;
    public int pageNum;
    public int pageSize;
    public int size;
    public int pages;
    public boolean isFirstPage;
    public boolean isLastPage;
    public boolean hasPreviousPage;
    public boolean hasNextPage;
}
