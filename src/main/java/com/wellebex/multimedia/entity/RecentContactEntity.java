/*
 * Plain holder of a contact id, content text, a long time value, an unread count and uuId, with a
 * getter and a setter for each and no other logic.
 */
package com.wellebex.multimedia.entity;

public class RecentContactEntity {

    private String contactId;

    private String content;

    /**
     * Defaults to 0 until set; the code gives it no unit or time zone.
     */
    private long time;

    private int unReadCount;

    private String uuId;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }
}
