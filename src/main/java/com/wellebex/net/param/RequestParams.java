package com.wellebex.net.param;

/**
 * 普通表单(非JSON)提交的请求参数
 */
public class RequestParams extends com.wellebex.volley.RequestParams {

}
