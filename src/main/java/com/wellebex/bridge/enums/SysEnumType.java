/*
 * System enum categories, each carrying its upper-case type name string.
 */
package com.wellebex.bridge.enums;

public enum SysEnumType {
	CancelReason("CANCEL_REG_REASON"),Relation("RELATION");

	SysEnumType(String typeName) {
		this.typeName = typeName;
	}

	private String typeName;

	public String getTypeName(){
		return typeName;
	}
}
