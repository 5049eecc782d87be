package com.galnefen.msu.ui.module;

/**
 * 首页模块初始化完成回调接口
 */
public interface OnModuleInitFinishCallBack {
    /**
     * 模块从网络请求数据完成
     * @param id 模块ID
     * @param module 模块对象
     * @param isEmpty 是否为无数据的空视图
     */
    void onModuleRequestFinish(int id, BaseModuleViewHolder module, boolean isEmpty);
    /**
     * 模块从缓存中获取数据完成
     * @param id 模块ID
     * @param module 模块对象
     * @param isEmpty 是否为无数据的空视图
     */
    void onModuleShowCache(int id, BaseModuleViewHolder module, boolean isEmpty);
}
