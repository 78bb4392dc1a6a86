package com.wellebex.bridge.view.labelview;

import java.io.Serializable;

/**
 * One label of a {@link LabelView}: its id and text, whether it is selected, and the space the
 * view lays after it (0 = the view's minimum).
 */
public class Label implements Serializable {

	private static final long serialVersionUID = 1L;

	private String labelId;
	private String name;
	private boolean selected;
	private int horizontalSpacing;

	public String getLabelId() {
		return labelId;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getHorizontalSpacing() {
		return horizontalSpacing;
	}

	public void setHorizontalSpacing(int horizontalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
	}
}
