/*
 * Gathers everything shown for one doctor: basic info, service list, statistics, comments, follow
 * flag, articles, bulletins and a list of hospital campuses. All accessors are plain except
 * getDocBasicInfo. That getter copies counts from statisticsInfo into the DocDetailRes it returns,
 * so its result depends on both fields being set.
 */
package com.wellebex.netbus.a1.response.doctor;

import com.wellebex.netbus.a1.response.hospital.HosListRes;

import java.util.List;

public class DoctorDetailRes {

    /**
     * 名医基本信息
     */
    private DocDetailRes               docBasicInfo;
    /**
     * 医生服务列表
     */
    private List<DocServiceRes>        bizList;
    /**
     * 名医统计信息
     */
    private DocStatisticsInfoRes       statisticsInfo;

    /**
     * 医生评价信息
     */
    private DocCommentInfoRes commentInfo;
    /**
     * 是否关注当前医生0：未关注1：关注
     */
    private Integer followDocFlag;
    /**
     * 健康文章列表
     */
    private DocArticleRes  articles;

    private DocNoticeRes   bulletins;

    /**
     * 多院区列表
     */
    private List<HosListRes>    multiHosList;

    /**
     * 用统计信息补全基本信息中的问诊量、接诊量和在线问诊量
     */
    public DocDetailRes getDocBasicInfo() {
        // The merge is skipped when either part is null, and docBasicInfo is then returned as
        // stored, which may be null. The copy writes into the stored object itself, so each call
        // repeats it and overwrites any count set on docBasicInfo in between.
        if(docBasicInfo!=null && statisticsInfo!=null){
            Integer regCount = statisticsInfo.getRegCount();
            String regCountDesc = statisticsInfo.getRegCountDesc();
            // The Integer count wins, and the description is parsed only when the Integer is null.
            // Example: regCount null with regCountDesc "120" gives 120, while a description with
            // non-digit text fails to parse and leaves the basic info's count unchanged.
            if(regCount!=null){
                docBasicInfo.setRegCount(regCount);
            }else if(regCountDesc!=null){
                // Catches Throwable and does nothing, so a bad string never stops the rest of the
                // merge.
                try {
                    docBasicInfo.setRegCount(Integer.valueOf(regCountDesc));
                }catch (Throwable e){

                }
            }
            Integer totalConsCount = statisticsInfo.getTotalConsCount();
            // The fallback for the consultation total is parsed from totalOnlineCountDesc, not
            // from totalConsCountDesc.
            String totalOnlineCountDesc = statisticsInfo.getTotalOnlineCountDesc();
            if(totalConsCount!=null){
                docBasicInfo.setTotalConsCount(totalConsCount);
            }else if(totalOnlineCountDesc!=null){
                try {
                    docBasicInfo.setTotalConsCount(Integer.valueOf(totalOnlineCountDesc));
                }catch (Throwable e){

                }
            }
            // The online count has no string fallback: a null oltCount leaves the basic info's
            // value as it was.
            Integer oltCount = statisticsInfo.getOltCount();
            if(oltCount!=null){
                docBasicInfo.setOltCount(oltCount);
            }
        }
        return docBasicInfo;
    }

    public void setDocBasicInfo(DocDetailRes docBasicInfo) {
        this.docBasicInfo = docBasicInfo;
    }

    public List<DocServiceRes> getBizList() {
        return bizList;
    }

    public void setBizList(List<DocServiceRes> bizList) {
        this.bizList = bizList;
    }

    public DocStatisticsInfoRes getStatisticsInfo() {
        return statisticsInfo;
    }

    public void setStatisticsInfo(DocStatisticsInfoRes statisticsInfo) {
        this.statisticsInfo = statisticsInfo;
    }

    public DocCommentInfoRes getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(DocCommentInfoRes commentInfo) {
        this.commentInfo = commentInfo;
    }

    public Integer getFollowDocFlag() {
        return followDocFlag;
    }

    public void setFollowDocFlag(Integer followDocFlag) {
        this.followDocFlag = followDocFlag;
    }

    public DocArticleRes getArticles() {
        return articles;
    }

    public void setArticles(DocArticleRes articles) {
        this.articles = articles;
    }

    public DocNoticeRes getBulletins() {
        return bulletins;
    }

    public void setBulletins(DocNoticeRes bulletins) {
        this.bulletins = bulletins;
    }

    public List<HosListRes> getMultiHosList() {
        return multiHosList;
    }

    public void setMultiHosList(List<HosListRes> multiHosList) {
        this.multiHosList = multiHosList;
    }
}
