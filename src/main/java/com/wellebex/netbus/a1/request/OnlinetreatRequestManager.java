/*
 * Static request builders for the online treatment and consultation calls, each turning its
 * arguments into a JSON body and posting it once. Every method follows the same path: it builds a
 * URL from the hospital id held by WellebexServerManager and a pair of code strings, then fills a
 * BaseJSONObject. It takes headers from the inherited getRestRequestHeader(true) and hands
 * everything to CloudUtil.ajaxPost with a CommonCallBack that wraps the caller's listener, plus
 * getBaseSecurityConfig(). Many methods turn sentinel ids such as 0 or negatives into null before
 * sending, and the exact rule differs from method to method. The class keeps no state of its own,
 * and no method depends on another being called first.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.doctor.DocClinicSchListRes;
import com.wellebex.netbus.a1.response.doctor.DocConsBizRes;
import com.wellebex.netbus.a1.response.doctor.DocNoSourceRes;
import com.wellebex.netbus.a1.response.onlinetreat.ChatMsgRes;
import com.wellebex.netbus.a1.response.onlinetreat.ConsSectRes;
import com.wellebex.netbus.a1.response.onlinetreat.ConsultationDetailRes;
import com.wellebex.netbus.a1.response.onlinetreat.ConsultationListRes;
import com.wellebex.netbus.a1.response.onlinetreat.ConsultationOrderRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineConsFinishRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineConsIdRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDisListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocChatRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocPageListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineIsneedRegRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineQuestionAimRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineQuqueCountRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineRegListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineRegRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineYunsectPageRes;
import com.wellebex.netbus.a1.response.onlinetreat.OrderChatRecordRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionDrugDetailRes;
import com.wellebex.netbus.a1.response.register.RegDetailRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 *  [在线就医]
 */
public class OnlinetreatRequestManager extends BaseRequestManager {


    /**
     * Requests a paged doctor list. Every argument is boxed and put as given, so a null argument
     * reaches the body unchanged; unlike the primitive-id methods further down, there is no
     * mapping of 0 or -1 to null here.
     */
    public static void getOnlineDoclistRes(Context context, Long hosId, Long yunSectId, Long disId, Long docId, Integer hasShift, String schDate,String sortField,Integer sortOrder, Integer pageSize,
                                           Integer pageNum, final IHttpRequestListener<OnlineDocPageListRes> listener) {
        // The URL comes from the hospital id in WellebexServerManager plus the code pair
        // "80190"/"110". Every method using the "80190" code calls getRestBusUrl, while every
        // "90180" method calls getPublicRestBusUrl.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190", "110");
        BaseJSONObject params = new BaseJSONObject();
        params.put("hosId", hosId);
        params.put("yunSectId", yunSectId);
        params.put("disId", disId);
        params.put("docId", docId);
        params.put("hasShift", hasShift);
        params.put("schDate", schDate);
        params.put("sortField",sortField);
        params.put("sortOrder", sortOrder);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        // The header is built before the null check, so it is computed even when no request goes
        // out.
        final Map<String, String> header = getRestRequestHeader(true);
        // If getRestBusUrl returns null, nothing is posted and the listener is never invoked, so
        // the caller gets neither a success nor a failure callback. Only three methods here guard
        // the URL this way; the rest post unconditionally.
        if (url != null) {
            // The class argument OnlineDocPageListRes matches the listener's type parameter. The
            // same pairing appears in every method that passes a class, so changing a response
            // type means changing both the listener generic and this argument together.
            CloudUtil.ajaxPost(url, params, header, context,
                    new CommonCallBack(listener), OnlineDocPageListRes.class, getBaseSecurityConfig());
        }
    }

    /**
     * 获取科室列表
     *
     * @param context
     * @param listener
     */
    public static void getOnlineDislistRes(Context context,
                                           final IHttpRequestListener<OnlineDisListRes> listener) {
        // The body is left empty, so only the URL and header distinguish this request.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190", "160");
        BaseJSONObject params = new BaseJSONObject();
        final Map<String, String> header = getRestRequestHeader(true);
        // There is no null check on the URL here, unlike getOnlineDoclistRes.
        CloudUtil.ajaxPost(url, params, header, context,
                new CommonCallBack(listener), OnlineDisListRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取云科室列表
     * @param context
     * @param pageNum
     * @param pageSize
     * @param listener
     */
    public static void getOnlineYunSectlistRes(Context context, Integer pageNum, Integer pageSize,
                                           final IHttpRequestListener<OnlineYunsectPageRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190", "170");
        BaseJSONObject params = new BaseJSONObject();
        // The boxed paging values are forwarded unchanged, null included; the server sees whatever
        // the caller passed.
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        final Map<String, String> header = getRestRequestHeader(true);
        CloudUtil.ajaxPost(url, params, header, context,
                new CommonCallBack(listener), OnlineYunsectPageRes.class, getBaseSecurityConfig());
    }

    /**
     * 发起云就诊预约
     * @param context
     * @param schId
     * @param patId
     * @param regType
     * @param pcId
     * @param expectStime
     * @param expectEtime
     * @param signalId
     * @param expectChatType
     * @param listener
     */
    public static void getOnlineRegSubmitRes(Context context, long schId, long patId, int regType, long pcId, String expectStime,
                               String expectEtime, String signalId,long pwId, int expectChatType,
                               final IHttpRequestListener<RegDetailRes> listener) {
        // Submits a booking and expects RegDetailRes. The id arguments are primitives, so
        // sentinels are mapped below rather than passed as null by the caller.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190", "202");
        BaseJSONObject params = new BaseJSONObject();
        // Ids at or below zero become null: schId 0 or -5 sends null, while 12 sends 12. The same
        // rule applies to patId and pcId.
        params.put("schId", schId<=0?null:schId);
        params.put("patId", patId<=0?null:patId);
        // regType uses a strict less-than, so 0 counts as a real value and is sent as 0; only
        // negatives such as -1 become null.
        params.put("regType", regType<0?null:regType);
        params.put("pcId", pcId<=0?null:pcId);
        // The time strings and signalId are passed through unchanged, including null or empty
        // strings.
        params.put("expectStime", expectStime);
        params.put("expectEtime", expectEtime);
        params.put("signalId", signalId);
        // pwId is put only when it is positive. For 0 or below the key is never written, rather
        // than written as null as the ids above are.
        if(pwId>0){
            params.put("pwId", pwId);
        }
        // expectChatType is always sent exactly as given, with no sentinel mapping, so the caller
        // must supply a meaningful value.
        params.put("expectChatType",expectChatType);
        final Map<String, String> header = getRestRequestHeader(true);
        CloudUtil.ajaxPost(url, params, header, context,
                new CommonCallBack(listener), RegDetailRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取医生排班列表
     *
     * @param context
     * @param schDate
     * @param listener
     */
    public static void getClinicDocSchRes(Context context, long hosId, long disId, long docId, long deptId,
                                          String schDate,int sortOrder, int pageSize, int pageNum,
                                          final IHttpRequestListener<DocClinicSchListRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190", "120");
        BaseJSONObject params = new BaseJSONObject();
        // Only exactly 0 and -1 become null; any other value passes through. For example, hosId -2
        // is sent as -2 and 7 is sent as 7. The next three lines apply the same rule.
        params.put("hosId",hosId==0||hosId==-1?null:hosId);
        params.put("disId",disId==0||disId==-1?null:disId);
        params.put("docId", docId==0||docId==-1?null:docId);
        params.put("deptId", deptId==0||deptId==-1?null:deptId);
        params.put("schDate", schDate);
        // sortOrder and the paging values are primitive ints and are always present in the body;
        // there is no null case for them.
        params.put("sortOrder",sortOrder);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        final Map<String, String> header = getRestRequestHeader(true);
        CloudUtil.ajaxPost(url, params, header, context,
                new CommonCallBack(listener), DocClinicSchListRes.class, getBaseSecurityConfig());
    }

    /**
     * 用户的会话列表
     *
     * @param context
     * @param pageIndex
     * @param pageSize
     * @param listener
     */
    public static void getOnlineRegListRes(Context context, Integer pageIndex, Integer pageSize, Integer oltingFlag,
                                           final IHttpRequestListener<OnlineRegListRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190", "200");
        BaseJSONObject params = new BaseJSONObject();
        // The parameter named pageIndex is sent under the key "pageNum".
        params.put("pageNum", pageIndex);
        params.put("pageSize", pageSize);
        // usId is read from the WellebexUserManager singleton at call time rather than taken as an
        // argument, so the request reflects whichever user is current when the method runs.
        params.put("usId",WellebexUserManager.getInstance().getUsId());
        params.put("oltingFlag",oltingFlag);
        // isInterceptMsg is hard-coded to true. The same flag is set in getOnlineConsListRes and
        // getOnlineQueueCountRes and nowhere else in this class.
        params.put("isInterceptMsg", true);
        final Map<String, String> header = getRestRequestHeader(true);
        CloudUtil.ajaxPost(url, params, header, context,
                new CommonCallBack(listener), OnlineRegListRes.class, getBaseSecurityConfig());
    }

    /**
     * 咨询列表
     * @param context
     * @param consTypes
     * @param pageIndex
     * @param pageSize
     * @param listener
     */
    public static void getOnlineConsListRes(Context context, JSONArray consTypes, Integer pageIndex, Integer pageSize,
                                           final IHttpRequestListener<OnlineRegListRes> listener) {
        // This uses the same "90180"/"101" endpoint as getConsultationListRes but expects
        // OnlineRegListRes. It takes a prebuilt JSONArray that is put as is, even when null or
        // empty, whereas getConsultationListRes builds the array from a List and omits the key
        // when the list is empty.
        String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180", "101");
        BaseJSONObject params = new BaseJSONObject();
        params.put("pageNum", pageIndex);
        params.put("pageSize", pageSize);
        params.put("consTypes", consTypes);
        // Apart from how consTypes is supplied, this flag is the only body difference from
        // getConsultationListRes.
        params.put("isInterceptMsg", true);
        final Map<String, String> header = getRestRequestHeader(true);
        CloudUtil.ajaxPost(url, params, header, context,
                new CommonCallBack(listener), OnlineRegListRes.class, getBaseSecurityConfig());
    }


    /**
     * 获得在线就诊详情
     *
     * @param context
     * @param regId
     * @param listener
     */
    public static void getOnlineRegDetailRes(Context context, long regId,
                                             final IHttpRequestTimeListener<OnlineRegRes> listener) {
        // The listener is an IHttpRequestTimeListener rather than an IHttpRequestListener;
        // CommonCallBack is constructed from both kinds in this class.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190", "201");
        BaseJSONObject params = new BaseJSONObject();
        // Only exactly 0 becomes null. A negative regId such as -1 is sent as -1, unlike the <=0
        // and <0 checks used elsewhere.
        if(regId==0){
            params.put("regId",null);
        }else{
            params.put("regId", regId);
        }
        final Map<String, String> header = getRestRequestHeader(true);
        CloudUtil.ajaxPost(url, params, header, context,
                new CommonCallBack(listener), OnlineRegRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取候诊排队信息
     *
     * @param context
     * @param regId
     * @param listener
     */
    public static void getOnlineQueueCountRes(Context context, long regId, long usId, long patId,
                                              final IHttpRequestListener<OnlineQuqueCountRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190", "703");
        BaseJSONObject params = new BaseJSONObject();
        // Here only negatives become null and 0 is kept: regId -1 sends null, 0 sends 0, and 15
        // sends 15. usId and patId follow the same rule.
        params.put("regId", regId < 0 ? null : regId);
        params.put("usId", usId < 0 ? null : usId);
        params.put("patId", patId < 0 ? null : patId);
        params.put("isInterceptMsg", true);
        final Map<String, String> header = getRestRequestHeader(true);
        CloudUtil.ajaxPost(url, params, header, context,
                new CommonCallBack(listener), OnlineQuqueCountRes.class, getBaseSecurityConfig());
    }


    /**
     * 发送云聊天：文字
     *
     * @param context
     * @param docId
     * @param usId
     * @param patId
     * @param content
     * @param listener
     */
    public static void onlineSendTxtRes(Context context, long regId, long docId, long usId, long patId, String content,
                                        final IHttpRequestListener<Boolean> listener) {

        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190", "701");
        BaseJSONObject params = new BaseJSONObject();
        // This uses the same negative-to-null rule as the queue call. The content that follows is
        // sent as given, so an empty string is posted as an empty string.
        params.put("docId", docId < 0 ? null : docId);
        params.put("usId", usId < 0 ? null : usId);
        params.put("patId", patId < 0 ? null : patId);
        params.put("regId", regId < 0 ? null : regId);
        params.put("content", content);
        // The response class is null while the listener is typed Boolean. onlineSendPicRes,
        // supportOrCancleConsultation, saveChatContentRes, subPrescriptionPicRes,
        // deletePrescriptionPicRes and queryLinkOfPrescription do the same, whereas the
        // long-argument setTreatmentFinishedRes and sendDescRes pass Boolean.class.
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 发送云聊天：图片
     *
     * @param context
     * @param docId
     * @param usId
     * @param patId
     * @param picImage
     * @param listener
     */
    public static void onlineSendPicRes(Context context, long regId, long docId, long usId, long patId, String picImage,
                                        final IHttpRequestListener<Boolean> listener) throws Exception {

        // The method declares throws Exception, so every caller must catch or redeclare it.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190", "700");
        BaseJSONObject params = new BaseJSONObject();
        params.put("docId", docId < 0 ? null : docId);
        params.put("usId", usId < 0 ? null : usId);
        params.put("patId", patId < 0 ? null : patId);
        params.put("regId", regId < 0 ? null : regId);
        // TextUtils.isEmpty collapses both null and "" to null, so an empty image string is never
        // sent as "". This differs from the text send, which passes empty content through.
        params.put("imgContent", TextUtils.isEmpty(picImage) ? null : picImage);
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 获取聊天记录
     *
     * @param context
     * @param timestamp 从什么时间开始，如果第一次传 new Date()即可
     * @param pageSize
     * @param _id       最后一条聊天记录
     * @param listener
     */
    public static void getOnlineChatPageListRes(Context context, long docId, long usId, long patId, long regId,
                                                Integer pageSize, Date timestamp, String _id,
                                                final IHttpRequestListener<OnlineDocChatRes> listener) {

        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190", "702");
        BaseJSONObject params = new BaseJSONObject();
        // The ids use the same negative-to-null rule, so 0 is still sent as 0.
        params.put("docId", docId < 0 ? null : docId);
        params.put("usId", usId < 0 ? null : usId);
        params.put("patId", patId < 0 ? null : patId);
        params.put("regId", regId < 0 ? null : regId);
        params.put("pageSize", pageSize);
        // The Date is sent as epoch milliseconds via getTime(). For example, a Date one second
        // after the Unix epoch sends 1000, and a null timestamp sends null instead of causing a
        // call on null.
        params.put("timestamp", timestamp == null ? null : timestamp.getTime());
        params.put("_id", _id);
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener),
                OnlineDocChatRes.class, getBaseSecurityConfig());
    }

    /**
     * 获得指定医生指定日期的排班情况
     *
     * @param hosId
     * @param accessSchId 上一页最后的排班ID
     */

    public static void getNoSourceListRes(Context context, Long hosId, Long schId,
                                          String accessSchId,
                                          final IHttpRequestListener<DocNoSourceRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80190", "140");
        BaseJSONObject params = new BaseJSONObject();
        // The boxed ids are passed through without sentinel mapping. accessSchId is a String even
        // though schId is a Long, so the paging cursor travels in a different type from the id it
        // refers to.
        params.put("hosId", hosId);
        params.put("schId", schId);
        params.put("accessSchId", accessSchId);
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(
                listener), DocNoSourceRes.class, getBaseSecurityConfig());
    }


    /**
     * 是否要挂号
     * @param context
     * @param schId 排班ID
     * @param docId 医生ID
     * @param listener
     */
    public static void isRegOnlinetreatRes(Context context, Long schId, Long docId,Long patId,
                                   final IHttpRequestListener<OnlineIsneedRegRes> listener) {

        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190", "205");
        BaseJSONObject params = new BaseJSONObject();
        // The three boxed ids are forwarded as is, nulls included; the result arrives as
        // OnlineIsneedRegRes.
        params.put("schId",schId);
        params.put("docId",docId);
        params.put("patId",patId);
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context,
                new CommonCallBack(listener), OnlineIsneedRegRes.class,getBaseSecurityConfig());
    }


    /**
     * 云就诊常用语
     * @param context
     * @param listener
     */
    public static void getCommonWordsRes(Context context,
                                           final IHttpRequestListener<String> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190", "704");
        // This uses the ajaxPost overload that takes no params argument, so no body object is
        // built. String.class matches the String listener.
        CloudUtil.ajaxPost(url,  getRestRequestHeader(true), context,
                new CommonCallBack(listener), String.class,getBaseSecurityConfig());
    }

    /**
     * 提交病例
     * @param context
     * @param patId
     * @param docId
     * @param dcbId
     * @param patWords
     * @param terminalType
     * @param listener
     */
    public static void sumbitDiseaseConsultation(Context context, Long patId, Long docId,
                               String dcbId,  String patWords, Integer terminalType, final IHttpRequestListener<OnlineConsIdRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190", "820");
        BaseJSONObject params = new BaseJSONObject();
        // The ids are boxed and passed through unchanged. dcbId is a String, unlike the Long
        // patient and doctor ids, and the result arrives as OnlineConsIdRes.
        params.put("patId",patId);
        params.put("docId",docId);
        params.put("dcbId",dcbId);
        params.put("patWords",patWords);
        params.put("terminalType",terminalType);
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener),
                OnlineConsIdRes.class, getBaseSecurityConfig());
    }

    /**
     * 会话详情
     * @param context
     * @param consId
     * @param listener
     */
    public static void getOnlineConsultationDetailRes(Context context, long consId,
                                             final IHttpRequestTimeListener<OnlineRegRes> listener) {
        // The response is parsed into OnlineRegRes with an IHttpRequestTimeListener, the same
        // pairing as getOnlineRegDetailRes, so one listener type serves both detail requests.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190", "850");
        BaseJSONObject params = new BaseJSONObject();
        // consId at or below zero becomes null: 0 and -3 send null, while 40 sends 40.
        params.put("consId", consId<=0? null :consId);
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context,
                new CommonCallBack(listener), OnlineRegRes.class, getBaseSecurityConfig());
    }

    /**
     * 结束在线就诊
     *
     * @param context
     * @param consId  会话ID
     * @param listener
     */
    public static void setTreatmentFinishedRes(Context context, long consId, final IHttpRequestListener<Boolean> listener) {
        // This overload is distinguished from setTreatmentFinishedRes(context, consId, consType,
        // consFinishType, listener), which posts to "90180"/"104" and expects OnlineConsFinishRes.
        // Java picks the overload by argument list, so adding the two strings switches both
        // endpoint and result type.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190", "860");
        BaseJSONObject params = new BaseJSONObject();
        // This uses the same <=0 to null rule as getOnlineConsultationDetailRes.
        params.put("consId", consId <= 0 ? null : consId);
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context,
                new CommonCallBack(listener), Boolean.class, getBaseSecurityConfig());
    }

    /**
     * 根据处方单号获取处方药品
     *
     * @param context
     * @param prescriptionKey
     * @param listener
     */
    public static void getUnpaidPrescriptionDetail(Context context, String prescriptionKey,
                                                   final IHttpRequestListener<PrescriptionDrugDetailRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80190", "870");
        BaseJSONObject params = new BaseJSONObject();
        // The key string is forwarded unchanged, with no emptiness check.
        params.put("prescriptionKey",prescriptionKey);
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener),
                PrescriptionDrugDetailRes.class, getBaseSecurityConfig());
    }

    /**
     * 创建医技预约单、发起会话
     * @param context
     * @param patId 调阅人的patId
     * @param consType
     * @param patWords
     * @param uploadPics
     * @param hosId
     * @param docId
     * @param sheetType
     * @param sheetId
     * @param rprId
     * @param dcbsId
     * @param listener
     */
    public static void createConsBizTypeOrderRes(Context context, Long patId, String consType, String patWords,
                                                 List<String> uploadPics, Long hosId, Long docId, Integer sheetType,
                                                 String sheetId, Long rprId, Long dcbsId, String allowShowEmr,
                                                 final IHttpRequestListener<ConsultationOrderRes> listener){
        // Creates an order and starts a session, expecting ConsultationOrderRes; it posts to the
        // "90180" group through getPublicRestBusUrl.
        String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180", "100");
        BaseJSONObject params = new BaseJSONObject();
        params.put("patId",patId);
        params.put("hosId",hosId);
        params.put("consType",consType);
        params.put("patWords",patWords);
        // uploadPics is copied, in list order, into a new JSONArray only when the list is non-null
        // and non-empty. For null or an empty list the key is never put. For example, ["a","b"]
        // becomes ["a","b"] and [] leaves uploadPics absent.
        if (null != uploadPics && uploadPics.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (String urls : uploadPics) {
                jsonArray.put(urls);
            }
            params.put("uploadPics", jsonArray);
        }
        // docId, sheetType, sheetId, rprId and dcbsId are boxed and passed through with no
        // sentinel mapping.
        params.put("docId",docId);
        params.put("sheetType", sheetType);
        params.put("sheetId", sheetId);
        params.put("rprId", rprId);
        params.put("dcbsId",dcbsId);
        // allowShowEmr is a String rather than a Boolean and is sent exactly as given.
        params.put("allowShowEmr",allowShowEmr);
        // version is fixed at 20 on every call and is not influenced by any parameter.
        params.put("version",20);
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener),
                ConsultationOrderRes.class, getBaseSecurityConfig());
    }

    /**
     * 咨询列表
     * @param context
     * @param consTypes
     * @param pageNum
     * @param pageSize
     * @param listener
     */
    public static void getConsultationListRes(Context context, List<String> consTypes, Integer pageNum, Integer pageSize,
                                          final IHttpRequestListener<ConsultationListRes> listener){
        String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180", "101");
        BaseJSONObject params = new BaseJSONObject();
        // The array is built only for a non-empty list, so null or [] leaves consTypes out of the
        // body entirely. For example, ["A","B"] is sent as ["A","B"].
        if (null != consTypes && consTypes.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (String consType : consTypes) {
                jsonArray.put(consType);
            }
            params.put("consTypes", jsonArray);
        }
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener),
                ConsultationListRes.class, getBaseSecurityConfig());
    }

    /**
     * 咨询详情
     * @param context
     * @param consId 咨询ID
     * @param consType 咨询类型
     * @param listener
     */
    public static void getConsultationByIdRes(Context context, Long consId, String consType,
                                              final IHttpRequestTimeListener<ConsultationDetailRes> listener) {
        String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180", "102");
        BaseJSONObject params = new BaseJSONObject();
        // consId is a boxed Long passed straight through, so null or 0 reach the body unchanged,
        // unlike the long-based detail call with its <=0 check.
        params.put("consId", consId);
        params.put("consType",consType);
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context,
                new CommonCallBack(listener), ConsultationDetailRes.class, getBaseSecurityConfig());
    }

    /**
     * 我要支持 取消支持
     * @param context
     * @param consId
     * @param consType
     * @param likeType
     * @param listener
     */
    public static void supportOrCancleConsultation(Context context, Long consId, String consType,
                                        int likeType, final IHttpRequestListener<Boolean> listener) {
        String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180", "103");
        BaseJSONObject params = new BaseJSONObject();
        params.put("consId",consId);
        params.put("consType",consType);
        // likeType is a primitive int forwarded unchanged; this method does not decide which value
        // means support and which means cancel.
        params.put("likeType",likeType);
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener),
                null, getBaseSecurityConfig());
    }

    /**
     * 结束咨询
     *
     * @param context
     * @param consId         会话ID
     * @param consType         咨询类型
     * @param consFinishType    咨询结束类型
     * @param listener
     */
    public static void setTreatmentFinishedRes(Context context, long consId, String consType,String consFinishType ,
                                               final IHttpRequestListener<OnlineConsFinishRes> listener) {
        String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180", "104");
        BaseJSONObject params = new BaseJSONObject();
        // consId at or below zero becomes null, while both strings are sent unchanged.
        params.put("consId", consId <= 0 ? null : consId);
        params.put("consType",consType);
        params.put("consFinishType",consFinishType);
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context,
                new CommonCallBack(listener), OnlineConsFinishRes.class, getBaseSecurityConfig());
    }

    /**
     * 医生档案查看-->发起分诊
     * @param context
     * @param consType
     * @param docId
     * @param oriConsId 原咨询ID
     * @param triageId 分诊网关配置ID
     * @param listener
     */
    public static void createTriageOrderRes(Context context, String consType, Long docId,
                     Long oriConsId, Long triageId, final IHttpRequestListener<ConsultationDetailRes> listener) {
        String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180", "105");
        BaseJSONObject params = new BaseJSONObject();
        // All four values pass through unchanged. The result type ConsultationDetailRes is the
        // same one getConsultationByIdRes returns.
        params.put("consType", consType);
        params.put("docId",docId);
        params.put("oriConsId",oriConsId);
        params.put("triageId",triageId);
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context,
                new CommonCallBack(listener), ConsultationDetailRes.class, getBaseSecurityConfig());
    }

    /**
     * 发病情
     * @param context
     * @param consId
     * @param consType
     * @param listener
     */
    public static void sendDescRes(Context context, Long consId, String consType,
                                              final IHttpRequestListener<Boolean> listener) {
        String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180", "106");
        BaseJSONObject params = new BaseJSONObject();
        // The boxed consId is forwarded without checks, and Boolean.class is given as the result
        // type.
        params.put("consId", consId);
        params.put("consType",consType);
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context,
                new CommonCallBack(listener), Boolean.class, getBaseSecurityConfig());
    }
    /**
     * 获取会诊列表
     *
     * @param context
     * @param hosId
     * @param conSectId1
     * @param conSectId2
     * @param conSectIds
     * @param reportType
     * @param pageSize
     * @param pageNum
     * @param listener
     */
    public static void getConsultDoclistRes(Context context, Long hosId, Long conSectId1, Long conSectId2, JSONArray conSectIds,String reportType,
                                            Boolean filteStopedBiz, Integer pageSize, Integer pageNum, final IHttpRequestListener<OnlineDocPageListRes> listener) {
        // This shares the "90180"/"107" endpoint with getInterpretReportDoclistRes. Here
        // filteStopedBiz comes from the caller and may be null, whereas that method always sends
        // true.
        String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180", "107");
        BaseJSONObject params = new BaseJSONObject();
        params.put("hosId", hosId);
        params.put("conSectId1", conSectId1);
        params.put("conSectId2", conSectId2);
        // The conSectIds array is put as is alongside conSectId1 and conSectId2. Nothing here
        // checks that they agree, and a null array is forwarded as null.
        params.put("conSectIds",conSectIds);
        params.put("reportType",reportType);
        params.put("filteStopedBiz",filteStopedBiz);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        final Map<String, String> header = getRestRequestHeader(true);
        // As in getOnlineDoclistRes, a null URL means no request is made and no listener callback
        // follows.
        if (url != null) {
            CloudUtil.ajaxPost(url, params, header, context,
                    new CommonCallBack(listener), OnlineDocPageListRes.class, getBaseSecurityConfig());
        }
    }

    /**
     * 按会诊科室获取医生列表
     *
     * @param context
     * @param hosId
     * @param conSectId1
     * @param conSectId2
     * @param conSectIds
     * @param pageSize
     * @param pageNum
     * @param listener
     */
    public static void getConsDoclistRes(Context context, Long hosId, Long conSectId1, Long conSectId2, JSONArray conSectIds,
                                         Integer pageSize, Integer pageNum, final IHttpRequestListener<OnlineDocPageListRes> listener) {
        // The body carries the same section and paging fields as getConsultDoclistRes, minus
        // reportType and filteStopedBiz, posted to code "117" with no URL null check.
        String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180", "117");
        BaseJSONObject params = new BaseJSONObject();
        params.put("hosId", hosId);
        params.put("conSectId1", conSectId1);
        params.put("conSectId2", conSectId2);
        params.put("conSectIds",conSectIds);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context,
                new CommonCallBack(listener), OnlineDocPageListRes.class, getBaseSecurityConfig());
    }


    /**
     * 解读报告查询解读医生
     * @param context
     * @param sheetType
     * @param sheetId
     * @param sheetHosId
     * @param patId
     * @param pageSize
     * @param pageNum
     * @param listener
     */
    public static void getInterpretReportDoclistRes(Context context, Integer sheetType, String sheetId, Long sheetHosId, Long patId,
                                             Integer pageSize, Integer pageNum, final IHttpRequestListener<OnlineDocPageListRes> listener) {
        // This posts to the same "107" endpoint as getConsultDoclistRes, but the body describes a
        // report sheet and patient instead of consultation sections.
        String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180", "107");
        BaseJSONObject params = new BaseJSONObject();
        params.put("sheetType", sheetType);
        params.put("sheetId", sheetId);
        params.put("patId",patId);
        params.put("sheetHosId",sheetHosId);
        // filteStopedBiz is always true here; callers cannot turn it off.
        params.put("filteStopedBiz",true);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        final Map<String, String> header = getRestRequestHeader(true);
        if (url != null) {
            CloudUtil.ajaxPost(url, params, header, context,
                    new CommonCallBack(listener), OnlineDocPageListRes.class, getBaseSecurityConfig());
        }
    }

    /**
     *  业务配置平台包含的 业务类型查询
     * @param context
     * @param docId
     * @param listener
     */
    public static void requestConsBizs(Context context, Long docId,final IHttpRequestListener<DocConsBizRes> listener) {
        String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180", "108");
        BaseJSONObject params = new BaseJSONObject();
        // Only docId is sent, and it is passed through unchanged; the result arrives as
        // DocConsBizRes.
        params.put("docId",docId);

        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context,
                new CommonCallBack(listener), DocConsBizRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取订单聊天记录
     * @param context
     * @param consId
     * @param recordType
     * @param listener
     */
    public static void getOrderChatRecordRes(Context context, Long consId, Integer recordType,final IHttpRequestListener<OrderChatRecordRes> listener) {
        String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180", "112");
        BaseJSONObject params = new BaseJSONObject();
        params.put("consId",consId);
        // recordType is a boxed Integer forwarded as is. The same field is set per message in
        // saveChatContentRes.
        params.put("recordType",recordType);

        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context,
                new CommonCallBack(listener), OrderChatRecordRes.class, getBaseSecurityConfig());
    }

    /**
     * 保存聊天记录
     * @param context
     * @param list
     * @param listener
     */
    public static void saveChatContentRes(Context context, List<ChatMsgRes> list,
                                        final IHttpRequestListener<Boolean> listener) {

        String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180", "111");
        BaseJSONObject params = new BaseJSONObject();
        JSONArray jsonArray = new JSONArray();
        // The orderChatMsgs key is always put. When Handler_Verify.isListTNull reports the list as
        // empty or null, an empty array is sent instead of the key being omitted.
        if (!Handler_Verify.isListTNull(list)) {
            //循环赋值
            for (ChatMsgRes item : list) {
                // Each ChatMsgRes is copied field by field into a fresh object, and only these
                // seven fields are sent. A new field added to ChatMsgRes needs a matching put here
                // before it reaches the server.
                BaseJSONObject jsonObject = new BaseJSONObject();
                jsonObject.put("consId", item.getConsId());
                jsonObject.put("msgContent", item.getMsgContent());
                jsonObject.put("msgType", item.getMsgType());
                jsonObject.put("msgSource", item.getMsgSource());
                jsonObject.put("recordType", item.getRecordType());
                // sendTime and ext are forwarded exactly as their getters return them, with no
                // conversion here.
                jsonObject.put("sendTime", item.getSendTime());
                jsonObject.put("ext", item.getExt());
                jsonArray.put(jsonObject);
            }
        }
        params.put("orderChatMsgs", jsonArray);
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 回传处方单图片
     * @param context
     * @param consId
     * @param urls
     * @param listener
     */
    public static void subPrescriptionPicRes(Context context, Long consId, List<String> urls,
                                          final IHttpRequestListener<Boolean> listener){
        String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180", "113");
        BaseJSONObject params = new BaseJSONObject();
        // The boxed consId is forwarded without a sentinel check.
        params.put("consId", consId);
        JSONArray jsonArray = new JSONArray();
        if (!Handler_Verify.isListTNull(urls)) {
            //循环赋值
            for (String item : urls) {
                try{
                    jsonArray.put(item);
                }catch (Exception e) {
                }
            }
        }
        // urls is always present, as an empty array for a null or empty list.
        // deletePrescriptionPicRes instead omits the key in that case, so the two bodies differ on
        // empty input.
        params.put("urls",jsonArray);
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 删除处方单图片
     * @param context
     * @param consId
     * @param urlList
     * @param listener
     */
    public static void deletePrescriptionPicRes(Context context, Long consId, List<String> urlList,
                                             final IHttpRequestListener<Boolean> listener) {

        String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180", "114");
        BaseJSONObject params = new BaseJSONObject();
        params.put("consId", consId);
        // For a null or empty urlList the body carries only consId and no urls key at all.
        if (!Handler_Verify.isListTNull(urlList)) {
            JSONArray jsonArray = new JSONArray();
            for (String item : urlList) {
                jsonArray.put(item);
            }
            params.put("urls",jsonArray);
        }
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context,
                new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 处方单已关联处方的详情
     * @param context
     * @param consId
     * @param iHttpRequestListener
     */
    public static void queryLinkOfPrescription(Context context, long consId, final IHttpRequestListener<Boolean> iHttpRequestListener){
        String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180", "116");
        BaseJSONObject jsonObject = new BaseJSONObject();
        // The primitive consId is sent as is, so 0 or negatives reach the body with no mapping to
        // null.
        jsonObject.put("consId",consId);
        CloudUtil.ajaxPost(url, jsonObject, getRestRequestHeader(true), context,
                new CommonCallBack(iHttpRequestListener), null, getBaseSecurityConfig());
    }

    /**
     * Posts the question aim, description and optional pictures for a consultation and expects a
     * Long back. uploadPics follows the same non-empty rule as createConsBizTypeOrderRes: for null
     * or an empty list the key is never written.
     */
    public static void saveQuestionAim(Context context, Long consId, Integer questionAim,String questionDesc, List<String> uploadPics,
                                       final IHttpRequestListener<Long> iHttpRequestListener){
        String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180", "118");
        BaseJSONObject jsonObject = new BaseJSONObject();
        jsonObject.put("consId",consId);
        jsonObject.put("questionAim",questionAim);
        jsonObject.put("questionDesc",questionDesc);
        if (null != uploadPics && uploadPics.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (String urls : uploadPics) {
                jsonArray.put(urls);
            }
            jsonObject.put("uploadPics", jsonArray);
        }
        CloudUtil.ajaxPost(url, jsonObject, getRestRequestHeader(true), context,
                new CommonCallBack(iHttpRequestListener),Long.class, getBaseSecurityConfig());
    }

    /**
     * Fetches OnlineQuestionAimRes for the given questionId, which is forwarded as a boxed Long
     * with no null or sentinel check.
     */
    public static void getQuestionAimDetailRes(Context context, Long questionId,
                                             final IHttpRequestListener<OnlineQuestionAimRes> iHttpRequestListener){
        String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180", "216");
        BaseJSONObject jsonObject = new BaseJSONObject();
        jsonObject.put("questionId",questionId);
        CloudUtil.ajaxPost(url, jsonObject, getRestRequestHeader(true), context,
                new CommonCallBack(iHttpRequestListener),OnlineQuestionAimRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取会诊热门科室
     * @param context
     * @param listener
     */
    public static void requestConsHotSect(Context context,final IHttpRequestListener<ConsSectRes> listener) {
        // The URL is built through BridgeUtil with the context, not WellebexUrlManager, and the
        // body is null.
        String bizUrl = BridgeUtil.getDoctorVersionRestBusUrl(context, "90030", "121");
        // The code pair "90030"/"121" is the only one in this class outside the "80190" and
        // "90180" groups, and the result is parsed as ConsSectRes.
        CloudUtil
                .ajaxPost(bizUrl, null, getRestRequestHeader(true), context,
                        new CommonCallBack(listener), ConsSectRes.class, getBaseSecurityConfig());
    }
}
