/*
 * A template for an HTTP request whose body is parsed into a BaseResponseData subclass and wrapped
 * in an ApiResult. Subclasses supply the request, the parser and a log tag. executeRequest runs a
 * fixed sequence: store the credentials, create, add headers, sign, send, notify, then interpret
 * the response. The credentials go into token and signKey first because signRequest reads them
 * from those fields. executeRequest turns every failure into an ApiResult error instead of
 * throwing.
 */
package app.network.http;

import android.content.Context;
import android.text.TextUtils;

import app.ad.util.Logger;
import app.ad.util.UuidUtils;
import app.io.IoUtils;
import app.ad.net.SignUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import org.json.JSONObject;

/**
 * 基础网络请求类 - 所有具体的网络请求都应继承此类
 */
public abstract class BaseNetworkRequest<T extends BaseResponseData> {
    public final String adUnitId;
    public String token;
    public String signKey;
    
    /**
     * TextUtils.isEmpty also catches null, so adUnitId is non-empty after construction.
     */
    public BaseNetworkRequest(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[0], 0xDE));
        }
        this.adUnitId = adUnitId;
        System.currentTimeMillis();
    }
    
    /**
     * 创建请求对象 - 由子类实现
     */
    public abstract HttpRequest createRequest();

    /**
     * 解析响应数据 - 子类实现具体的响应解析逻辑
     */
    public abstract T parseResponse(String responseBody);

    /**
     * 获取日志TAG - 子类必须实现此方法
     */
    public abstract String getTag();

    /**
     * 构建通用请求头 (公用函数)
     */
    public final HttpRequest addHeaders(HttpRequest request) {
        // A null request passes through unchanged, so the caller gets null back here instead of an
        // exception.
        if (null == request) {
            return null;
        }

        String uuid = getRequestUuid();
        request.b(HexDecryptUtils.decrypt(new byte[]{}, 0x28),
                uuid);

        return request;
    }

    /**
     * 生成请求头使用的UUID (公用函数)
     */
    public final String getRequestUuid() {
        return UuidUtils.generateUuid();
    }

    /**
     * 签名请求 (公用函数)
     */
    public final void signRequest(HttpRequest request) {
        if (null == request) {
            Logger.logWarn(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 0x21));
            return;
        }
        
        // With either credential empty, the request gets no token header and no signature, but
        // executeRequest still sends it.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(signKey)) {
            Logger.logWarn(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 0x2b));
            return;
        }
        
        request.b(Base64DecryptUtils.decrypt(new byte[]{},0x54), token);

        // The signed query is built from the request's c, e and f values plus signKey, after the
        // token header has been added, and is then stored as one more header.
        String query = SignUtils.buildSignedQuery(
                request.c(),
                request.e(),
                request.f(),
                signKey
        );

        request.b(Base64DecryptUtils.decrypt(new byte[]{},0x8c), query);
    }

    /**
     * 收到响应后的回调，参数为请求开始时间
     */
    public void onResponseReceived(HttpResponse response, long requestStartTime) {
        // 子类可以重写以添加自定义处理
    }

    /**
     * 读取HTTP响应体
     */
    public final String readBody(HttpResponse response) {
        // A missing response or content stream gives null, which handleResponse treats the same as
        // an empty body.
        if (response == null || response.getContent() == null) {
            return null;
        }

        byte[] bodyBytes = IoUtils.readBytes(response.getContent());
        if (bodyBytes != null) {
            // The bytes are decoded with the platform default charset, and the full body is
            // logged.
            String bodyString = new String(bodyBytes);
            Logger.logInfo(getLogTag(), String.format(HexDecryptUtils.decrypt(new byte[]{}, 0x8b), bodyString));
            return bodyString;
        }

        return null;
    }

    /**
     * 处理HTTP响应
     */
    public final ApiResult<T> handleResponse(HttpResponse response) {
        // The checks run in order: an empty body gives NULL_RESPONSE, a null parse gives
        // INVALID_RESPONSE, a nonzero code gives SERVER, and a body without content gives
        // NO_CONTENT. Only the last two keep the parsed data alongside the error.
        String body = readBody(response);
        
        if (TextUtils.isEmpty(body)) {
            Logger.logWarn(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 0x80));
            return ApiResult.fromError(Error.NULL_RESPONSE);
        }

        // 2. 解析Json成功、Bean不为null即可
        T data = parseResponse(body);
        if (null == data) {
            Logger.logWarn(getLogTag(),
                    HexDecryptUtils.decrypt(new byte[]{}, 0xC1));

            return ApiResult.fromError(Error.INVALID_RESPONSE);
        }

        // 3. 判断服务器返回code的状态码
        if (!data.isOk()) {
            Logger.logWarn(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 0xab) + data.getMessage());
            // For example, a body with no code field parses with code -1, so isOk is false and the
            // result carries the data with Error.SERVER.
            return ApiResult.of(data, Error.SERVER);
        }

        // 4. 判断服务器是否返回有效数据
        if (!data.hasContent()) {
            Logger.logWarn(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 0xfc));
            return ApiResult.of(data, Error.NO_CONTENT);
        }

        return ApiResult.fromValue(data);
    }

    /**
     * 执行HTTP请求 - 公用方法
     */
    public final ApiResult<T> executeRequest(HttpExecutor httpExecutor, Context context, String partnerId, String key) {
        try {
            this.token = partnerId;
            this.signKey = key;


            // 1. 创建请求对象
            HttpRequest request = createRequest();

            // 2. 添加请求头
            request = addHeaders(request);

            // 3. 添加签名
            signRequest(request);

            // If createRequest returned null, this toString call throws, and the catch below turns
            // that into Error.EXCEPTION.
            Logger.logInfo(getLogTag(),Base64DecryptUtils.decrypt(new byte[]{}, 0x81) + request.toString());
            
            // 4. 执行请求
            long requestStartTime = System.currentTimeMillis();
            // The start time is taken right before execute, so the time passed to
            // onResponseReceived excludes building and signing the request.
            HttpResponse response = httpExecutor.execute(request);
            
            // 5. 处理响应
            onResponseReceived(response, requestStartTime);

            return handleResponse(response);

        } catch (Exception e) {
            Logger.logErrorWithThrowable(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 0x0b), e);
            return ApiResult.fromError(Error.EXCEPTION);
        }
    }

    /**
     * 执行HTTP请求 - 带JSONObject参数
     */
    public final ApiResult<T> executeWithParams(Context context, String partnerId, String key, JSONObject jsonParams) {
        HttpExecutorImpl httpExecutorImpl = new HttpExecutorImpl();
        return executeRequest(httpExecutorImpl,context, partnerId, key);
    }

    /**
     * 执行HTTP请求（无参数）
     */
    public final ApiResult<T> executeSimple(Context context, String partnerId, String key) {
        return executeWithParams(context, partnerId, key, null);
    }

    /**
     * 获取日志TAG
     */
    public final String getLogTag() {
        return getTag() + Base64DecryptUtils.decrypt(new byte[]{}, 0x7f) +
                HexDecryptUtils.decrypt(new byte[]{}, 0x40);
    }
}
