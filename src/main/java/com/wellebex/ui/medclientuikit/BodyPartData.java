/*
 * Holds one body region: a numeric id, a name, and its outline polygon as a list of points.
 * fromString builds the polygon from a comma-separated coordinate string. BodyPartView treats the
 * points as image pixel coordinates and hit-tests taps against them.
 */
package com.wellebex.ui.medclientuikit;

import android.graphics.PointF;

import java.util.ArrayList;

public class BodyPartData {
	private long id;
	private String name;
	/**
	 * Polygon vertices in drawing order, with the last vertex joined back to the first. The list
	 * is null until it is set or built by fromString.
	 */
	private ArrayList<PointF> listPoints;

	public BodyPartData() {
	}

	public BodyPartData(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<PointF> getListPoints() {
		return listPoints;
	}

	public void setListPoints(ArrayList<PointF> listPoints) {
		this.listPoints = listPoints;
	}

	/**
	 * Values are read in pairs as x,y. For example, "10,20,30,40,50" gives (10,20) and (30,40),
	 * and the unpaired 50 is dropped. id and name keep their defaults. A non-numeric value throws
	 * NumberFormatException.
	 */
	public static BodyPartData fromString(String strCoords) {
		BodyPartData bdData = new BodyPartData();
		String[] strArray = strCoords.split(",");
		if (strArray == null || strArray.length == 0) {
			return null;
		}
		if (bdData.listPoints == null) {
			bdData.listPoints = new ArrayList<PointF>();
		} else {
			bdData.listPoints.clear();
		}
		for (int i = 0; i < strArray.length / 2; i++) {
			PointF point = new PointF();
			point.x = Float.valueOf(strArray[i * 2]);
			point.y = Float.valueOf(strArray[i * 2 + 1]);
			bdData.listPoints.add(point);
		}
		return bdData;
	}

	@Override
	public String toString() {
		return "BodyPartData [id=" + id + ", name=" + name + ", listPoints="
				+ listPoints + "]";
	}
}
