/*
 * Row data for one doctor in a hospital's doctor list: id, name, photo, title, specialties,
 * department name and id, a count and a hasNo flag. The fields are protected primitives and
 * strings, so subclasses can read them directly, and unset numbers default to 0 and false.
 */
package com.wellebex.netbus.a1.response.hospital;

public class HosDoctorListPageDocRes {
	
	protected long			docId;
	protected String		name;//医生姓名
	protected String 		headPhoto; //医生头像
	protected String 		titleShown;//医生的title 主任医师    副主任医师   主任护师等。
	protected String 		goodAt; //擅长疾病（勾选多个用，分开）
	protected String  	sectName; //医生所在科室名字
    protected int num;//放号的数量
    protected long sectId;//科室ID
    /**
     * Kept as its own boolean and set apart from num; the class does not derive it from the count.
     */
    protected boolean hasNo;
    
	public long getDocId() {
		return docId;
	}
	public void setDocId(long docId) {
		this.docId = docId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHeadPhoto() {
		return headPhoto;
	}
	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}
	public String getTitleShown() {
		return titleShown;
	}
	public void setTitleShown(String titleShown) {
		this.titleShown = titleShown;
	}
	public String getGoodAt() {
		return goodAt;
	}
	public void setGoodAt(String goodAt) {
		this.goodAt = goodAt;
	}
	public String getSectName() {
		return sectName;
	}
	public void setSectName(String sectName) {
		this.sectName = sectName;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public long getSectId() {
		return sectId;
	}
	public void setSectId(long sectId) {
		this.sectId = sectId;
	}
	public boolean isHasNo() {
		return hasNo;
	}
	public void setHasNo(boolean hasNo) {
		this.hasNo = hasNo;
	}
	
}
