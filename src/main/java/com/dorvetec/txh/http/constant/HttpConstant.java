/*
 * Maps HTTP error status codes to fixed user-facing messages and holds the base URLs for the API
 * and image servers. The URL fields are non-final statics, so they can be reassigned at runtime.
 */
package com.dorvetec.txh.http.constant;

public class HttpConstant {
    public static final String HTTP_ERROR_400 = "参数列表错误(缺少，格式不匹配)";
    public static final String HTTP_ERROR_401 = "未授权";
    public static final String HTTP_ERROR_403 = "访问受限，授权过期";
    public static final String HTTP_ERROR_404 = "资源，服务未找到";
    public static final String HTTP_ERROR_405 = "不允许的http方法";
    public static final String HTTP_ERROR_409 = "资源冲突，或者资源被锁定";
    public static final String HTTP_ERROR_415 = "不支持的数据(媒体)类型";
    public static final String HTTP_ERROR_429 = "请求过多被限制";
    public static final String HTTP_ERROR_500 = "系统内部错误";
    public static final String HTTP_ERROR_501 = "接口未实现";

    public static String DEFAULT_SERVER_API_URL = "https://api-server.example/";
    public static String DEFAULT_IMAGE_SERVER_URL = "http://file-server.example/";

    /**
     * Built once at class load by appending the v1/ path, so reassigning DEFAULT_SERVER_API_URL
     * later does not change this value.
     */
    public static  String serverApiUrl = DEFAULT_SERVER_API_URL + "v1/";
    public static  String imageServerUrl = DEFAULT_IMAGE_SERVER_URL;

    /**
     * Returns the message for one of the listed status codes. Any other code falls through the
     * switch with no match and yields an empty string, for example 200 or 502.
     * TxhHttpResponseHandler treats that empty result as meaning there is no default message.
     */
    public static String getDefault(int status){
        String message = "";
        switch (status){
            case 400:
                message = HTTP_ERROR_400;
                break;
            case 401:
                message = HTTP_ERROR_401;
                break;
            case 403:
                message = HTTP_ERROR_403;
                break;
            case 404:
                message = HTTP_ERROR_404;
                break;
            case 405:
                message = HTTP_ERROR_405;
                break;
            case 409:
                message = HTTP_ERROR_409;
                break;
            case 415:
                message = HTTP_ERROR_415;
                break;
            case 429:
                message = HTTP_ERROR_429;
                break;
            case 500:
                message = HTTP_ERROR_500;
                break;
            case 501:
                message = HTTP_ERROR_501;
                break;

        }
        return message;
    }
}
