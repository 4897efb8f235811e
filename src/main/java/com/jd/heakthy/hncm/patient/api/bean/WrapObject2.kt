/*
 * Generic mutable pair whose two slots both start as null.
 */
package com.jd.heakthy.hncm.patient.api.bean

class WrapObject2<T,K> {
    var first:T?=null
    var second:K?=null
}
