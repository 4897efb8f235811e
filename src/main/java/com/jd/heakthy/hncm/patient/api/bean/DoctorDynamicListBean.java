/*
 * Holds one page of Article records plus the paging counters that came with it; every field is
 * stored as received and none is derived from another, so hasNextPage, for example, is never
 * checked against pageNum and pages.
 */
package com.jd.heakthy.hncm.patient.api.bean;

import java.util.List;

/**
 * @desc 医生动态列表
 */
public class DoctorDynamicListBean {

    public int total;
    public List<Article> list;
    public int pageNum;
    public int pageSize;
    public int size;
    public int startRow;
    public int endRow;
    public int pages;
    public int prePage;
    public int nextPage;
    public boolean isFirstPage;
    public boolean isLastPage;
    public boolean hasPreviousPage;
    public boolean hasNextPage;
    public int navigatePages;
    public int navigateFirstPage;
    public int navigateLastPage;
    /**
     * Boxed Integer list, so its entries can be null, unlike the int paging fields above.
     */
    public List<Integer> navigatepageNums;


    /**
     * Static nested class, so instances are made without an enclosing DoctorDynamicListBean.
     */
    public static class Article {

    // 创建时间
    public String created;
    
    // 更新时间
    public String modified;
    
    // 作者 用户ID /员工ID
    public String creator;
    
    // 作者名称
    public String creatorName;
    
    // 置顶状态 0未置顶 1置顶
    public int topStatus;
    
    // 发布时间
    public String publishTime;
    
    // 资源浏览量
    public int pv;
    
    // 资源来源
    public int articleSource;
    
    // 文章类型
    public int articleType;
    
    // 可见范围
    public int visibleType;
    
    // 图片地址url
    public String imageUrl;
    
    /**
     * Separate from creatorType below; nothing here links the two values or keeps them in step.
     */
    public int createPersonType;
    
    // 创建人类型
    public int creatorType;
    
    // 所属工具id
    public long toolId;
    
    // 所属工具名称
    public String toolName;
    
    // 工具类型
    public int toolType;
    
    // 单图链接指向
    public String titlePicUrl;
    
    // 视频播放路径url
    public String playUrl;
    
    // 视频时长
    public int duration;

    // 源数据中的typeId
    public long sourceId;

    // 上下架状态，0下架   1 上架
    public int upperOrLower;

    // 订阅提醒内容
    public int alertContent;
    


    }


}
