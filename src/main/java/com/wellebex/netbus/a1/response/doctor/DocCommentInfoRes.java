/*
 * Wraps a list of doctor comments together with a count, as a plain holder with no logic.
 */
package com.wellebex.netbus.a1.response.doctor;

import com.wellebex.netbus.a1.response.comment.DocCommentRes;

import java.util.List;

public class DocCommentInfoRes {


    //    positiveCount	Number	总计条数
//    comments	Array	评价信息
    private Integer positiveCount;
    /**
     * The list is stored and returned without copying. positiveCount is set separately and is not
     * taken from the list's size, so the two can differ.
     */
    private List<DocCommentRes> comments;

    public Integer getPositiveCount() {
        return positiveCount;
    }

    public void setPositiveCount(Integer positiveCount) {
        this.positiveCount = positiveCount;
    }

    public List<DocCommentRes> getComments() {
        return comments;
    }

    public void setComments(List<DocCommentRes> comments) {
        this.comments = comments;
    }
}
