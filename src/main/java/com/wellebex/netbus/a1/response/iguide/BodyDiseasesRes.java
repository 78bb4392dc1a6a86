/*
 * Groups DiseaseSymptomsRes entries under one body part name; the list is stored and returned by
 * reference, with no copy and no null check.
 */
package com.wellebex.netbus.a1.response.iguide;

import java.util.List;

/**
 * 人体各部位疾病
 */
public class BodyDiseasesRes {
    private String bodyPartName;
    private List<DiseaseSymptomsRes> items;

    public String getBodyPartName() {
        return bodyPartName;
    }

    public void setBodyPartName(String bodyPartName) {
        this.bodyPartName = bodyPartName;
    }

    public List<DiseaseSymptomsRes> getItems() {
        return items;
    }

    public void setItems(List<DiseaseSymptomsRes> items) {
        this.items = items;
    }
}
