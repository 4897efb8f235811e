/*
 * Holds one nullable BaseResponse, null until a caller assigns it.
 */
package com.jd.heakthy.hncm.patient.api

class DataNullResponse<T> {
     var response: BaseResponse<T>? = null
 }
