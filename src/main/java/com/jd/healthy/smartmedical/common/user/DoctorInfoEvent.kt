package com.jd.healthy.smartmedical.common.user

/**
 * Which doctor's chat is open ("0" when none).
 */
class DoctorInfoEvent(val doctorId: String)
