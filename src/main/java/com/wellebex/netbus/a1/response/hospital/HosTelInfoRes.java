/*
 * Holds one hospital phone entry: a category text, the number in cateValue and a remark in meno,
 * all plain strings.
 */
package com.wellebex.netbus.a1.response.hospital;

/**
 * 医院电话信息应答类
 */
public class HosTelInfoRes {

	private String cateTxt;// 电话类别名称
	private String cateValue;// 电话号码
	private String meno;// 备注

	public String getCateTxt() {
		return cateTxt;
	}

	public void setCateTxt(String cateTxt) {
		this.cateTxt = cateTxt;
	}

	public String getCateValue() {
		return cateValue;
	}

	public void setCateValue(String cateValue) {
		this.cateValue = cateValue;
	}

	public String getMeno() {
		return meno;
	}

	public void setMeno(String meno) {
		this.meno = meno;
	}

}
