/*
 * Two nullable fields, an inspect flag and an apply id.
 */
package com.jd.heakthy.hncm.patient.api.bean

class CheckHasInspectResp {
    var hasInspect: Boolean?=null
    var inspectApplyId: Long?=null
}
