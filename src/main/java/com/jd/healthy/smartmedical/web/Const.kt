/*
 * Holds two compile-time string constants: a path and a key name.
 */
package com.jd.healthy.smartmedical.web

object Const {

  /*router*/

  const val routerCommonWeb = "/web/web"

  /*params*/

  const val WEB_URL = "web_url"


}
