/*
 * Turns server envelopes into RxJava streams that either emit the useful value or fail with a
 * BusinessException carrying the server's code and msg. Each transform maps the upstream through a
 * comparison with StatusCode.SUCCESS.code and then composes RxSchedulers.applySchedulers, so every
 * repository call gets the same threading.
 */
package com.jd.heakthy.hncm.patient.api;

import com.jd.healthy.smartmedical.base.http.BusinessException;
import com.jd.healthy.smartmedical.base.http.base.BaseRepository;
import com.jd.healthy.smartmedical.base.utils.RxSchedulers;
import com.jd.healthy.smartmedical.common.api.StatusCode;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

/**
 * 功 能：处理统一返回
 */
public class ThisRepository extends BaseRepository {


    /**
     * 转换返回值,检查状态码后取出data
     *
     * @param upstream 接口返回值
     * @param <T>      返回结果data
     */
    public <T> Observable<T> transformBaseResponse(Observable<BaseResponse<T>> upstream) {
        return upstream.map(new Function<BaseResponse<T>, T>() {
            @Override
            public T apply(BaseResponse<T> tBaseResponse) throws Exception {
                // SUCCESS.code is the receiver of equals, so a null code in the reply is treated
                // as a failure rather than causing a NullPointerException.
                if (!StatusCode.SUCCESS.code.equals(tBaseResponse.code)) {
                    throw new BusinessException(tBaseResponse.code, tBaseResponse.msg);
                }
                // In RxJava 2 a mapper may not return null, so a success envelope whose data is
                // null ends in a NullPointerException error instead of an emission.
                return tBaseResponse.data;
            }
        }).compose(RxSchedulers.<T>applySchedulers());
    }


    /**
     * For replies where success may come without data: the caller always gets a DataNullResponse,
     * empty when data is null and otherwise wrapping the full envelope.
     */
    public <T> Observable<DataNullResponse<T>> transformDataNullResponse(Observable<BaseResponse<T>> upstream) {
        return upstream.map(new Function<BaseResponse<T>, DataNullResponse<T>>() {
            @Override
            public DataNullResponse<T> apply(BaseResponse<T> tBaseResponse) throws Exception {
                DataNullResponse<T> nullResponse = new DataNullResponse<>();
                if (!StatusCode.SUCCESS.code.equals(tBaseResponse.code)) {
                    throw new BusinessException(tBaseResponse.code, tBaseResponse.msg);
                }
                if (null == tBaseResponse.data) {
                    return nullResponse;
                }
                nullResponse.setResponse(tBaseResponse);
                return nullResponse;
            }
        }).compose(RxSchedulers.<DataNullResponse<T>>applySchedulers());
    }

    /**
     * For endpoints without payload: the same code check, then the envelope itself is emitted.
     */
    public Observable<BaseNoDataResponse> transformNoDataResponse(Observable<BaseNoDataResponse> upStream) {
        return upStream.map(new Function<BaseNoDataResponse, BaseNoDataResponse>() {
            @Override
            public BaseNoDataResponse apply(BaseNoDataResponse baseNoDataResponse) throws Exception {
                if (!StatusCode.SUCCESS.code.equals(baseNoDataResponse.code)) {
                    throw new BusinessException(baseNoDataResponse.code, baseNoDataResponse.msg);
                }
                return baseNoDataResponse;
            }
        }).compose(RxSchedulers.<BaseNoDataResponse>applySchedulers());

    }
}
