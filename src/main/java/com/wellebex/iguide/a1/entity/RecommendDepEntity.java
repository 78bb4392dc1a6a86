/*
 * Pairs a row kind with its payload so one adapter can hold mixed rows; readers cast data
 * according to dataType.
 */
package com.wellebex.iguide.a1.entity;

import com.wellebex.iguide.a1.enums.RecommendDepDataType;

/**
 * 推荐科室对象
 */
public class RecommendDepEntity {
    public RecommendDepDataType dataType; // 用于区分数据类型
    public Object data;                   // 存放各种对应的对象

    public RecommendDepEntity(RecommendDepDataType dataType, Object data){
        this.dataType = dataType;
        this.data = data;
    }
}
