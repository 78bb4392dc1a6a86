/*
 * Bundles doctor details for a chat event: hospital id and name, doctor id, user id and name, a
 * head photo address and a disease category. The ids are primitives, so an unset value reads as
 * zero rather than null.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

public class OnlinetreatDocChatEventRes {

    private long hosId;
    private String diseCategory;
    private long docId;
    private String headPhotoUrl;
    private String hosName;
    /**
     * docUserId is an int here but a long in OnlinetreatDocChatRootRes, so moving a value from
     * there to here needs an explicit cast.
     */
    private int docUserId;
    private String docName;

    public long getHosId() {
        return hosId;
    }

    public void setHosId(long hosId) {
        this.hosId = hosId;
    }

    public String getDiseCategory() {
        return diseCategory;
    }

    public void setDiseCategory(String diseCategory) {
        this.diseCategory = diseCategory;
    }

    public long getDocId() {
        return docId;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    public String getHeadPhotoUrl() {
        return headPhotoUrl;
    }

    public void setHeadPhotoUrl(String headPhotoUrl) {
        this.headPhotoUrl = headPhotoUrl;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public int getDocUserId() {
        return docUserId;
    }

    public void setDocUserId(int docUserId) {
        this.docUserId = docUserId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }
}
