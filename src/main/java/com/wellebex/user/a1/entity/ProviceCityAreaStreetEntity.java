/*
 * Holds one level of a province, city, area and street tree: a code, a name and a list of child
 * nodes of the same type. Nesting these nodes can represent the whole hierarchy.
 */
package com.wellebex.user.a1.entity;

import java.util.List;

/**
 * 省/市/区/街道中的一级：编码、名称和下一级的列表
 */
public class ProviceCityAreaStreetEntity {

    private String code;//编码
    private String name;//名称
    /**
     * This stays null until setList is called, because neither constructor sets it.
     */
    private List<ProviceCityAreaStreetEntity> list;//下一级

    public ProviceCityAreaStreetEntity() {
    }

    public ProviceCityAreaStreetEntity(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ProviceCityAreaStreetEntity> getList() {
        return list;
    }

    public void setList(List<ProviceCityAreaStreetEntity> list) {
        this.list = list;
    }
}
