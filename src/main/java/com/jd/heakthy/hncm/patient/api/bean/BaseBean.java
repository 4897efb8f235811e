package com.jd.heakthy.hncm.patient.api.bean;

import java.io.Serializable;

/**
 * @desc 可序列化的数据基类
 */
public class BaseBean implements Serializable {
}
