/*
 * Two int request codes, 1000 and 1001, used to tell returned results apart.
 */
package com.miletra.sdk.utils;

/**
 * 接收请求返回结果的请求码自定义接口
 */
public interface RequestCode {
    int UNITY = 1000;
    int QUICK = 1001;
}
