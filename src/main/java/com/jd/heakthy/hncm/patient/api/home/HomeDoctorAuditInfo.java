/*
 * Carries a doctor's practice, qualification, open-service and pharmacist status as boxed Short
 * codes, and nested interfaces name the code values. The fields are boxed, so an absent value is
 * null. A caller must check for null before comparing a field with the short constants, because
 * unboxing a null throws.
 */
package com.jd.heakthy.hncm.patient.api.home;

public class HomeDoctorAuditInfo {

    /**
     * -1:未认证 0:待审核 1:初审通过 2：终审通过 3:审核不通过
     */
    public Short practiceStatus;

    /**
     * 0 填写中 (医生必执行资质信息填写步骤) 1 待审核 (审核员进行审核操作的步骤) 2 审核通过，不填写执业医院 4 审核通过，未绑定银行卡状态下5 审核通过，已绑定银行卡状态下 3 审核拒绝
     */
    public Short qualificationStatus;

    /**
     * Compared against OpenServiceStatus, where 0 is UNOPEN and 1 is OPEN.
     */
    public Short openServiceStatus;

    public Short rxAuth;//药师权限标识 1、表示已是药师权限，0、表示没有药师权限

    public interface PracticeStatus {
        short UNCERTIFIED = -1;
        short TO_BE_AUDITED = 0;
        short PRELIMINARY_AUDITED = 1;
        short FINAL_AUDITED = 2;
        short REJECT = 3;
    }

    /**
     * Constants are listed out of numeric order, with 4 and 5 before 2 and 3. Compare them by
     * value, not by their position in this list.
     */
    public interface QualificationStatus {
        short FILLING = 0;
        short TO_BE_AUDITED = 1;
        short AUDITED_NO_BANK = 4;
        short AUDITED_BANK = 5;
        short AUDITED_NO_PRICE = 2;
        short REJECT = 3;
    }

    public interface OpenServiceStatus {
        short UNOPEN = 0;
        short OPEN = 1;
    }
}
