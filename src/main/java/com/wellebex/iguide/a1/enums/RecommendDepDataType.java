/*
 * Kinds of row in the recommended-department list, with int values 0 to 6 in declaration order.
 */
package com.wellebex.iguide.a1.enums;

/**
 * 推荐科室里listview每行数据类型
 */
public enum RecommendDepDataType {
    /** 科室默认类型*/
    Department(0),
    /** Tab类型*/
	Tab(1),
    /** 医院列表默认类型*/
    Hospital(2), 
    /** 附近的医院*/
    NearbyHos(3), 
    MoreNearby(4),
    /** 医生类型*/
    Doctor(5), 
    MoreDoctor(6),;
	
	public int value;
	
	private RecommendDepDataType(int value) {
		this.value = value;
	}
}
