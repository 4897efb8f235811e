/*
 * Declares an empty class; instances carry no data beyond their type.
 */
package com.jd.healthy.smartmedical.login_by_account.ev

class EvLogin
