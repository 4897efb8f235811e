/*
 * Holds relative paths for agreement pages and patient-facing pages, grouped in a nested object.
 * All are mutable vars except agreementUrlTwo, a compile-time constant that callers inline, so
 * reassigning the others at runtime changes what later readers see.
 */
package com.jd.heakthy.hncm.patient

object AgreementUrls{
    var agreementUrlOne = "/m/agreement?agreementId=FWXY202000000"

    var agreementUrlFour = "/m/agreement?agreementId=FWXY202000004"

    const val agreementUrlTwo = "/m/agreement?agreementId=FWXY202000002"

    object PatientUrls {
        var patientListUrl = "/m/patient/list"

        var departmentListUrl = "/m/department/departmentList"

        var hospitalIntroUrl = "/m/hospitalIntr/hospitalIntroduced"

        var patientEducationLabel4Url = "/m/patientEducation/list?labelType=4"

        var patientEducationLabel5Url = "/m/patientEducation/list?labelType=5"

        var conventionalPrescriptionListUrl = "/m/conventionalPrescription/patientList"

        var writeOffAgreementUrl =  "/m/patient/writeOffAgreement"
    }
}
