package com.cn.zenlerix.cloudrefersclassroomteacher.util;

import com.google.gson.JsonArray;

import org.json.JSONObject;

/**
 * 解析Http请求封装的实体类
 */
public interface ResponseEntity<T> {
    /**
     * 将服务器返回的JSON数据封装成一个实体类
     */
    T parseFromResp(JSONObject jsonObject);

    /**
     * 将服务器返回的JSON数据封装成一个实体类
     */
    T parseFromResp(JsonArray jsonArray);
}
