package com.wellebex.bridge.widget.multiWheelDialog.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One place of the province / city / area / street cascade: its name and the places under it.
 */
public class ProviceCityAreaStreetEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private List<ProviceCityAreaStreetEntity> list;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The places one level down, or null at the last level. */
	public List<ProviceCityAreaStreetEntity> getList() {
		return list;
	}

	public void setList(List<ProviceCityAreaStreetEntity> list) {
		this.list = list;
	}
}
