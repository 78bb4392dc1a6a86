/*
 * Carries the data for one comment to submit: an id, the comment category, the hospital and doctor
 * ids, the doctor's display fields, the rating level, the evaluation source and the consultation
 * type. It is Parcelable so it can travel as an Intent extra. writeToParcel and the Parcel
 * constructor must write and read the same fields in the same order. Enum fields are stored as
 * ordinals, with -1 standing for null.
 */
package com.wellebex.comment.a1.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.wellebex.comment.a1.emuns.CommentLevelType;
import com.wellebex.comment.a1.emuns.CommentType;

/**
 * 功能描述:
 * 评论实体类
 */
public class CommentEntity implements Parcelable {
    /**
     * Android uses this to rebuild instances from a Parcel, for example when reading the Intent
     * extra. It delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<CommentEntity> CREATOR = new Parcelable.Creator<CommentEntity>() {
        public CommentEntity createFromParcel(Parcel source) {
            return new CommentEntity(source);
        }

        public CommentEntity[] newArray(int size) {
            return new CommentEntity[size];
        }
    };
    private Long id;
    //评论类型
    private CommentType commentType;
    //医院ID
    private Long hosId;
    //医生ID
    private Long docId;
    //医生姓名
    private String docName;
    //医生职称
    private String mediLevelName;

    private String docHeadPhoto;

    /**
     * Stays 0 unless set, since no constructor assigns it.
     */
    private int evaluateSource;//评价来源

    //评论等级
    private CommentLevelType levelType;

    private String consType;//咨询类型

    /**
     * Leaves levelType, evaluateSource and consType unset, so levelType stays null until
     * setLevelType is called.
     */
    public CommentEntity(Long id, CommentType commentType, Long hosId, Long docId, String docName, String mediLevelName, String docHeadPhoto) {
        this.id = id;
        this.commentType = commentType;
        this.hosId = hosId;
        this.docId = docId;
        this.docName = docName;
        this.mediLevelName = mediLevelName;
        this.docHeadPhoto = docHeadPhoto;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public CommentType getCommentType() {
        return commentType;
    }

    public void setCommentType(CommentType commentType) {
        this.commentType = commentType;
    }

    public Long getHosId() {
        return hosId;
    }

    public void setHosId(Long hosId) {
        this.hosId = hosId;
    }

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocHeadPhoto() {
        return docHeadPhoto;
    }

    public void setDocHeadPhoto(String docHeadPhoto) {
        this.docHeadPhoto = docHeadPhoto;
    }

    public CommentLevelType getLevelType() {
        return levelType;
    }

    public void setLevelType(CommentLevelType levelType) {
        this.levelType = levelType;
    }

    public String getMediLevelName() {
        return mediLevelName;
    }

    public void setMediLevelName(String mediLevelName) {
        this.mediLevelName = mediLevelName;
    }

    public int getEvaluateSource() {
        return evaluateSource;
    }

    public void setEvaluateSource(int evaluateSource) {
        this.evaluateSource = evaluateSource;
    }

    public String getConsType() {
        return consType;
    }

    public void setConsType(String consType) {
        this.consType = consType;
    }

    /**
     * Leaves every object field null and evaluateSource at 0.
     */
    public CommentEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly. writeValue accepts null
        // for the boxed Long fields.
        dest.writeValue(this.id);
        // Enums are encoded by ordinal, with -1 for null, so POSITIVE is written as 2. Reordering
        // the CommentLevelType or CommentType constants changes how already-written values decode.
        dest.writeInt(this.levelType == null ? -1 : this.levelType.ordinal());
        dest.writeInt(this.commentType != null ? this.commentType.ordinal() : -1);
        dest.writeValue(this.hosId);
        dest.writeValue(this.docId);
        dest.writeString(this.docName);
        dest.writeString(this.mediLevelName);
        dest.writeString(this.docHeadPhoto);
        dest.writeInt(this.evaluateSource);
        dest.writeString(this.consType);
    }

    protected CommentEntity(Parcel in) {
        // Reads back in the same order as writeToParcel. A Long written as null comes back as
        // null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        int tmpLevelType = in.readInt();
        // -1 restores null; any other value indexes values(), so 2 becomes POSITIVE.
        this.levelType = tmpLevelType == -1 ? null : CommentLevelType.values()[tmpLevelType];
        int tmpCommentType = in.readInt();
        this.commentType = tmpCommentType == -1 ? null : CommentType.values()[tmpCommentType];
        this.hosId = (Long) in.readValue(Long.class.getClassLoader());
        this.docId = (Long) in.readValue(Long.class.getClassLoader());
        this.docName = in.readString();
        this.mediLevelName = in.readString();
        this.docHeadPhoto = in.readString();
        this.evaluateSource = in.readInt();
        this.consType = in.readString();
    }
}
