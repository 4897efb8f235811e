/*
 * Defines a fixed, ordered set of entries. Each entry bundles a string resource for its title, a
 * drawable resource for its icon, a url, and a needLogin flag.
 */
package com.jd.heakthy.hncm.patient.ui.home

import com.jd.heakthy.hncm.patient.AgreementUrls
import com.jd.heakthy.hncm.patient.R

/**
 * needLogin defaults to false, and only TreatmentCard and AntiEpidemicPrescript pass true. Several
 * entries pass an empty url, and the url is not checked here. Entry order follows declaration
 * order, so values() and ordinal follow the listing below, and reordering entries changes both.
 */
enum class KeySection(val titleRes: Int, val iconRes: Int, val url: String, val needLogin: Boolean = false) {
    OutpatientRegistration(R.string.outpatient_registration, R.drawable.img_home_outpatient_registration, ""),//门诊挂号
    OutpatientFees(R.string.outpatient_fees, R.drawable.img_home_outpatient_fees, ""),//门诊缴费
    HospitalDesc(R.string.hospital_desc, R.drawable.img_home_hospital_desc, AgreementUrls.PatientUrls.hospitalIntroUrl),//医院介绍
    DepartmentDesc(R.string.department_desc, R.drawable.img_home_department_desc, AgreementUrls.PatientUrls.departmentListUrl),//科室介绍
    HospitalNotice(R.string.hospital_notice, R.drawable.img_home_hospital_notice, AgreementUrls.PatientUrls.patientEducationLabel4Url),//就诊须知
    InpatientService(R.string.inpatient_service, R.drawable.img_home_inpatient_service, ""),//住院服务
    ResearchProject(R.string.research_projects, R.drawable.img_home_research_projects, ""),//科研项目
    TreatmentCard(R.string.treatment_card, R.drawable.img_home_treatment_card, AgreementUrls.PatientUrls.patientListUrl, true),//就诊卡
    CheckService(R.string.inspection_service, R.drawable.img_home_inpatient_service, ""),//检验服务
    AntiEpidemicArea(R.string.anti_epidemic_area, R.drawable.img_icon_anti_epidemic, AgreementUrls.PatientUrls.patientEducationLabel5Url),//防疫区域
    AntiEpidemicPrescript(R.string.anti_epidemic_prescript, R.drawable.img_icon_anti_prescript, AgreementUrls.PatientUrls.conventionalPrescriptionListUrl, true);//防疫处方
}
