package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Answer to the topic server's POST requests; data may also be a JSON array.
 */
public class BasePostRespBean extends BaseGetRespBean {

    public <T> List<T> parseDataList(Class<T> clazz) {
        return JSON.parseArray(getData(), clazz);
    }
}
