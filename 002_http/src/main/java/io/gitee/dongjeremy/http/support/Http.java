package io.gitee.dongjeremy.http.support;

import java.util.Map;

/**
 * http基本操作
 */
public interface Http {

    /**
     * get 无参数
     *
     * @param url 请求地址
     * @return 返回数据
     */
    SimpleHttpResponse get(String url);

    /**
     * get 有参数
     *
     * @param url    请求地址
     * @param params 请求参数
     * @param urlEnc 是否需要 URLEncode 对参数转码
     * @return 返回数据
     */
    SimpleHttpResponse get(String url, Map<String, String> params, boolean urlEnc);

    /**
     * get 有参数
     *
     * @param url    请求地址
     * @param params 请求参数
     * @param header 请求头
     * @param urlEnc 是否需要 URLEncode 对参数转码
     * @return 返回数据
     */
    SimpleHttpResponse get(String url, Map<String, String> params, HttpHeader header, boolean urlEnc);

    /**
     * post 不带请求参数
     *
     * @param url 请求地址
     * @return 返回数据
     */
    SimpleHttpResponse post(String url);

    /**
     * 带 json 请求参数
     *
     * @param url  请求地址
     * @param data 请求参数
     * @return 返回数据
     */
    SimpleHttpResponse post(String url, String data);

    /**
     * 带 json 请求参数
     *
     * @param url    请求地址
     * @param data   请求参数
     * @param header 请求头
     * @return 返回数据
     */
    SimpleHttpResponse post(String url, String data, HttpHeader header);

    /**
     * 表单提交参数
     *
     * @param url    请求地址
     * @param params 请求参数
     * @param urlEnc 是否需要 URLEncode 对参数转码
     * @return 返回数据
     */
    SimpleHttpResponse post(String url, Map<String, String> params, boolean urlEnc);

    /**
     * 表单提交参数
     *
     * @param url    请求地址
     * @param params 请求参数
     * @param header 请求头
     * @param urlEnc 是否需要 URLEncode 对参数转码
     * @return 返回数据
     */
    SimpleHttpResponse post(String url, Map<String, String> params, HttpHeader header, boolean urlEnc);
}
