package com.galnefen.msu.event;

/**
 * 更新会诊/默认分类数据
 */
public class ConsultationCategoryEvent {
}
