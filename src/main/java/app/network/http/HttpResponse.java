package app.network.http;

import java.io.InputStream;

/**
 * HTTP响应类
 */
public class HttpResponse {
    public int statusCode;
    public String message;
    public InputStream content;

    /**
     * 构造函数
     *
     * @param statusCode HTTP状态码
     * @param message 状态消息
     * @param length 长度参数（未保存）
     * @param content 响应内容流
     */
    public HttpResponse(int statusCode, String message, long length, InputStream content) {
        this.statusCode = statusCode;
        this.message = message;
        this.content = content;
    }

    /**
     * 判断请求是否成功
     *
     * @return 如果状态码为200则返回true，否则返回false
     */
    public boolean isSuccess() {
        return statusCode == 200;
    }

    /**
     * 获取状态消息
     *
     * @return 状态消息
     */
    public String getMessage() {
        return message;
    }

    /**
     * 获取响应内容流
     *
     * @return 内容流
     */
    public InputStream getContent() {
        return content;
    }

    /**
     * 获取HTTP状态码
     *
     * @return 状态码
     */
    public int getStatusCode() {
        return statusCode;
    }
}
