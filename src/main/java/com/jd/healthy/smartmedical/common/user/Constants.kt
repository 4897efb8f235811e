/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.jd.healthy.smartmedical.common.user

class Constants
