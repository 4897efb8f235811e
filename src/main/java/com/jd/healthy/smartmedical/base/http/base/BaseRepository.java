/*
 * Turns Observables of response envelopes into Observables of checked results. Each transform maps
 * every emission through a chain of checks and throws BusinessException on the first failure,
 * which RxJava delivers as onError, then applies RxSchedulers.applySchedulers. The plain
 * transforms check a BaseResponse against StatusCode.SUCCESS. The gateway transforms check a
 * BaseGatewayResponse, either alone or wrapping a BaseResponse, by its status flag or by its text
 * code. Helpers build JSON request bodies for calls. The class keeps no state, so each call builds
 * an independent chain.
 */
package com.jd.healthy.smartmedical.base.http.base;

import com.google.gson.Gson;
import com.jd.healthy.smartmedical.base.http.BusinessException;
import com.jd.healthy.smartmedical.base.http.StatusCode;
import com.jd.healthy.smartmedical.base.utils.IntParser;
import com.jd.healthy.smartmedical.base.utils.JsonUtils;
import com.jd.healthy.smartmedical.base.utils.RxSchedulers;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class BaseRepository {

    /**
     * Both success codes are kept as text and parsed by IntParser inside each check. transformRp
     * and transformSuccess accept either one; transform and transformIncome accept only
     * CODE_REQ_SUCCESS.
     */
    private static final String CODE_REQ_SUCCESS_OLD = "0";
    private static final String CODE_REQ_SUCCESS = "0000";

    /**
     * 响应对象是否存在data 类型
     */
    public <T> Observable<T> transformWithData(Observable<BaseResponse<T>> upstream) {
        // Runs once per emission; any code other than 0 ends the stream with a BusinessException
        // and emits no item.
        return upstream.map(new Function<BaseResponse<T>, T>() {
            @Override
            public T apply(BaseResponse<T> response) throws Exception {
                if (response.code != StatusCode.SUCCESS.getCode()) {
                    throw new BusinessException(response.code, response.msg);
                }
                return response.data;
            }
        }).compose(RxSchedulers.<T>applySchedulers());
    }

    /**
     * 响应对象是否存data 类型
     */
    public <T> Observable<BaseResponse<T>> transformWithResponse(Observable<BaseResponse<T>> upstream) {
        // Hands back the whole envelope after the code check, so callers still see msg next to
        // data.
        return upstream.map(new Function<BaseResponse<T>, BaseResponse<T>>() {
            @Override
            public BaseResponse<T> apply(BaseResponse<T> response) throws Exception {
                if (response.code != StatusCode.SUCCESS.getCode()) {
                    throw new BusinessException(response.code, response.msg);
                }
                return response;
            }
        }).compose(RxSchedulers.<BaseResponse<T>>applySchedulers());
    }

    /**
     * 响应对象不需要data类型
     */
    public Observable<BaseNoDataResponse> transformWithNoDataResponse(Observable<BaseNoDataResponse> upstream) {
        // Same check as the other plain transforms, but for replies with no payload.
        return upstream.map(new Function<BaseNoDataResponse, BaseNoDataResponse>() {
            @Override
            public BaseNoDataResponse apply(BaseNoDataResponse response) {
                if (response.code != StatusCode.SUCCESS.getCode()) {
                    throw new BusinessException(response.code, response.msg);
                }
                return response;
            }
        }).compose(RxSchedulers.<BaseNoDataResponse>applySchedulers());
    }


    /**
     * Sends the JSON text as application/json; OkHttp encodes the string as UTF-8 when the media
     * type names no charset.
     */
    public RequestBody createRequestBody(String json) {
        return RequestBody.create(MediaType.parse("application/json"), json);
    }

    public String convertJson(Object obj) {
        // Makes a fresh Gson on each call, so Gson's default of leaving out null fields applies.
        return new Gson().toJson(obj);
    }


    /**
     * Three checks run in order: gateway status, presence of the inner response, and inner code
     * 0000 (compared as a number). Only then is the inner data returned, and that data may be null.
     */
    public <T> Observable<T> transform(Observable<BaseGatewayResponse<BaseResponse<T>>> upstream) {
        return upstream.map(new Function<BaseGatewayResponse<BaseResponse<T>>, T>() {
            @Override
            public T apply( BaseGatewayResponse<BaseResponse<T>> response) {
                if (!response.status) {
                    // Uses the text-code constructor, so a gateway code such as "500" becomes
                    // mBusinessCodeStr "500" and is also parsed to the int code.
                    throw new BusinessException(response.code, response.msg);
                }
                if (response.data == null) {
                    // Built from a message alone, this exception's int code is -1.
                    throw new BusinessException(BusinessException.ERROR_GATEWAY_DATA);
                }
                // Compared against the int code of the inner BaseResponse, not against the
                // gateway's text code.
                if (IntParser.parseOrDefault(CODE_REQ_SUCCESS, -1) != response.data.code) {
                    throw new BusinessException(response.data.code, response.data.msg);
                }
                return response.data.data;
            }
        }).compose(RxSchedulers.<T>applySchedulers());
    }

    public <T> Observable<T> transformIncome(Observable<BaseGatewayResponse<BaseResponse<T>>> upstream) {
        return upstream.map(new Function<BaseGatewayResponse<BaseResponse<T>>, T>() {
            @Override
            public T apply( BaseGatewayResponse<BaseResponse<T>> response) {
                if (!response.status) {
                    // Concatenation turns a null gateway code into the text "null", whereas
                    // transform passes null on and the exception falls back to "9999".
                    throw new BusinessException(response.code + "", response.msg);
                }
                if (response.data == null) {
                    throw new BusinessException(BusinessException.ERROR_GATEWAY_DATA);
                }
                if (IntParser.parseOrDefault(CODE_REQ_SUCCESS, -1) != response.data.code) {
                    throw new BusinessException(response.data.code, response.data.msg);
                }
                return response.data.data;
            }
        }).compose(RxSchedulers.<T>applySchedulers());
    }

    public <T> Observable<T> transformRp(Observable<BaseGatewayResponse<BaseResponse<T>>> upstream) {
        return upstream.map(new Function<BaseGatewayResponse<BaseResponse<T>>, T>() {
            @Override
            public T apply( BaseGatewayResponse<BaseResponse<T>> response) {
                if (!response.status) {
                    // Drops the gateway's own code and message for the fixed busy text, with int
                    // code -1.
                    throw new BusinessException(BusinessException.ERROR_GATEWAY_STATUS);
                }
                if (response.data == null) {
                    throw new BusinessException(BusinessException.ERROR_GATEWAY_DATA);
                }
                // Fails only when the inner code matches neither success constant.
                if (IntParser.parseOrDefault(CODE_REQ_SUCCESS, -1) != response.data.code && IntParser.parseOrDefault(CODE_REQ_SUCCESS_OLD, -1) != response.data.code) {
                    throw new BusinessException(response.data.code, response.data.msg);
                }
                return response.data.data;
            }
        }).compose(RxSchedulers.<T>applySchedulers());
    }


    <T> Observable<T> transformSuccess(Observable<BaseGatewayResponse<BaseResponse<T>>> upstream) {
        return upstream.map(new Function<BaseGatewayResponse<BaseResponse<T>>, T>() {
            @Override
            public T apply(BaseGatewayResponse<BaseResponse<T>> response) {
                if (!response.status) {
                    throw new BusinessException(response.code + "", response.msg);
                }
                if (response.data == null) {
                    throw new BusinessException(BusinessException.ERROR_GATEWAY_DATA);
                }
                if (IntParser.parseOrDefault(CODE_REQ_SUCCESS, -1) != response.data.code && IntParser.parseOrDefault(CODE_REQ_SUCCESS_OLD, -1) != response.data.code) {
                    throw new BusinessException(response.data.code, response.data.msg);
                }
                return response.data.data;
            }
        }).compose(RxSchedulers.<T>applySchedulers());
    }

    /**
     * For gateway replies with no inner BaseResponse: only the status flag and a non-null payload
     * are checked.
     */
    public <T> Observable<T> transformGateway(Observable<BaseGatewayResponse<T>> upstream) {
        return upstream.map(new Function<BaseGatewayResponse<T>, T>() {
            @Override
            public T apply( BaseGatewayResponse<T> response) {
                if (!response.status) {
                    throw new BusinessException(response.code + "", response.msg);
                }
                if (response.data == null) {
                    throw new BusinessException(BusinessException.ERROR_GATEWAY_DATA);
                }
                return response.data;
            }
        }).compose(RxSchedulers.<T>applySchedulers());
    }

    public <T> Observable<T> transformHealthGateway(Observable<BaseGatewayResponse<T>> upstream) {
        return upstream.map(new Function<BaseGatewayResponse<T>, T>() {
            @Override
            public T apply(BaseGatewayResponse<T> response) {
                // Judges success by the text code equal to ErrorCode.SUCCESS.code; the status flag
                // is not read here.
                if (!response.code.equals(ErrorCode.SUCCESS.code)) {
                    throw new BusinessException(response.code + "", response.msg);
                }
                if (null == response.data) {
                    throw new BusinessException(BusinessException.ERROR_GATEWAY_DATA);
                }
                return response.data;
            }
        }).compose(RxSchedulers.<T>applySchedulers());
    }

    /**
     * 访问网络,data可以没有数据
     */
    public <T> Observable<T> transformHealthGatewayWithoutData(Observable<BaseGatewayResponse<T>> upstream) {
        return upstream.map(new Function<BaseGatewayResponse<T>, T>() {
            @Override
            public T apply(BaseGatewayResponse<T> response) {
                // A missing payload passes through here, unlike transformHealthGateway.
                if (!response.code.equals(ErrorCode.SUCCESS.code)) {
                    throw new BusinessException(response.code + "", response.msg);
                }
                return response.data;
            }
        }).compose(RxSchedulers.<T>applySchedulers());
    }

    /**
     * 陪诊师接口内容返回的格式不同，针对新格式进行处理
     */

    public <T> Observable<T> transformNurseHealthGatewayWithoutData(Observable<BaseGatewayResponse<T>> upstream) {
        return upstream.map(new Function<BaseGatewayResponse<T>, T>() {
            @Override
            public T apply(BaseGatewayResponse<T> response) {
                // Same as transformHealthGatewayWithoutData, but the success text comes from
                // ErrorCode.NURSE_SUCCESS.
                if (!response.code.equals(ErrorCode.NURSE_SUCCESS.code)) {
                    throw new BusinessException(response.code + "", response.msg);
                }
                return response.data;

            }
        }).compose(RxSchedulers.<T>applySchedulers());

    }

    public RequestBody createJsonRequestBody(Object... params) {
        // Arguments are alternating key and value; an empty or odd-length list fails at once, and
        // each key is cast to String.
        if (params == null || params.length == 0 || params.length % 2 != 0) {
            throw new IllegalArgumentException("param count is not valid!!");
        }

        // The first pair seeds the object. For ("id", 5, "name", "a"), "id" and 5 go in here, the
        // loop adds "name" and "a" at i = 2, then stops at i = 4.
        JSONObject object = JsonUtils.singleEntryJson((String) params[0], params[1]);
        // Stepping by 2 over an even length keeps i + 1 inside the array.
        for (int i = 2; i < params.length; i = i + 2) {
            String key = (String) params[i];
            Object value = params[i + 1];
            JsonUtils.putJsonValue(object, key, value);
        }

        return createRequestBody(object.toString());
    }
}
