/*
 * A field-less event class whose instances carry nothing beyond their type.
 */
package com.jd.healthy.smartmedical.common.ev

class EditNickNameSuccessEvent()
