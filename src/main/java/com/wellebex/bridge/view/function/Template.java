/*
 * Lists the two templates with the integer codes used by the XML template attribute; getTemplate
 * maps a code back, or returns null.
 */
package com.wellebex.bridge.view.function;

/**
 * 图片显示模板
 */
public enum Template {
	/**
	 * 使用传统的模板
	 */
	classic(0),
	/**
	 * 使用扁平化模板
	 */
	modern(1);

	public int code;

	private Template(int code) {
		this.code = code;
	}

	public static Template getTemplate(int code) {
		if (code != -1) {
			for (Template template : values()) {
				if (template.code == code) {
					return template;
				}
			}
			return null;
		} else {
			return null;
		}
	}

}
