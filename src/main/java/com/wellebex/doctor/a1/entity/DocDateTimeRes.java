package com.wellebex.doctor.a1.entity;

/**
 * 医生排班日期选项
 */
public class DocDateTimeRes {

}
