/*
 * Holds one process-wide base web address; it must be assigned before its first read.
 */
package com.jd.healthy.smartmedical.web

object WebConfig {

    lateinit var baseWeb: String
}
