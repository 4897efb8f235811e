/*
 * Retrofit declaration of one POST call to ApiConst.Hw.ivs_standard. It sends an
 * HWFaceVerifyRequest as the body, passes the token in the X-Auth-Token header and emits the
 * HWFaceVerifyResp through an Observable.
 */
package com.jd.heakthy.hncm.patient.api;

import com.jd.heakthy.hncm.patient.api.bean.HWFaceVerifyRequest;
import com.jd.heakthy.hncm.patient.api.bean.HWFaceVerifyResp;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface HwApiService {

  @POST(ApiConst.Hw.ivs_standard)
  Observable<HWFaceVerifyResp> hwFaceVerify(@Body HWFaceVerifyRequest requestBean, @Header("X-Auth-Token") String token);
}
