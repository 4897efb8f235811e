/*
 * Serializable set of int counters for the home page. The trailing comment on each field gives its
 * meaning.
 */
package com.jd.heakthy.hncm.patient.api.home;

import java.io.Serializable;

public class HomeEntity implements Serializable {

    public int grabOrder;  // 抢单数量
    public int serving;  // 服务中数量
    public int pendingReply;  // 待回复数量
    public int today;  // 今日新增数量
    public int total;  // 累计服务数量
    public int isService;  // 是否符合如期服务

}
