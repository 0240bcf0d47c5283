/*
 * Base for response types that parse a JSONObject into the concrete type named as the subclass's
 * generic argument; the JsonArray overload always returns null.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.entity;

import com.cn.zenlerix.cloudrefersclassroomteacher.util.JsonUtils;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.ResponseEntity;
import com.google.gson.JsonArray;

import java.lang.reflect.ParameterizedType;

import org.json.JSONObject;

public abstract class BaseResponseEntity<T> implements ResponseEntity<T>
{

    @Override
    public T parseFromResp(JSONObject jsonObject)
    {
        T entity = null;
        try
        {
            // T is read from the direct superclass declaration, so a subclass must extend this
            // with a concrete type argument, as RespForumPostDetail does; any exception here or in
            // parsing leaves the result null.
            Class<T> clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            entity = JsonUtils.toJsonEntity(jsonObject, clazz);
        } catch (Exception e)
        {
        }

        return entity;
    }

    @Override
    public T parseFromResp(JsonArray jsonArray)
    {
        return null;
    }
}
