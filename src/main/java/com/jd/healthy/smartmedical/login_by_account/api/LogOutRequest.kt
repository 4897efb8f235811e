/*
 * Declares an empty class with no fields or methods.
 */
package com.jd.healthy.smartmedical.login_by_account.api

class LogOutRequest
