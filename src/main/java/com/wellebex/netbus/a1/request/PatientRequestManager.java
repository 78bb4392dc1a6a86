/*
 * Builds and sends the patient and patient-card requests, each public static method being one
 * self-contained call; the class declares no fields of its own. Each request method follows the
 * same path: derive a REST URL from the current hosId held by WellebexServerManager plus a fixed
 * service code and a per-operation method code, fill a BaseJSONObject with the caller's arguments,
 * then hand both to CloudUtil.ajaxPost with the inherited request header and security config.
 * Results come back only through a CommonCallBack wrapping the caller's listener, parsed into the
 * response class passed alongside it. The list and card-list calls also map an operation business
 * type to opBizType and a module code.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.enums.ModuleType;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.patient.PatDetailRes;
import com.wellebex.netbus.a1.response.patient.PatientAddRes;
import com.wellebex.netbus.a1.response.patient.PatientCardAddHelperRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientCardTypeRes;
import com.wellebex.netbus.a1.response.patient.PatientMaxNumRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * Extends BaseRequestManager for getRestRequestHeader and getBaseSecurityConfig, which every
 * request here passes to ajaxPost, always asking for the header with true.
 */
public class PatientRequestManager extends BaseRequestManager {

    /**
     * 就诊人列表
     */
    public static void getPatientListRes(Context context, IHttpRequestListener<PatientRes> httpRequestListener){
        // Delegates with a null hosId and a null business type; what getTrueOpBizType returns for
        // null then decides whether any opBizType or module fields are added.
        getPatientListRes(context,null,null,httpRequestListener);
    }

    public static void getPatientListRes(Context context,Long hosId,PatientEnums.PatientOpBizType patientOpBizType,IHttpRequestListener<PatientRes> httpRequestListener){
        // Every request builds its URL from the current hosId in WellebexServerManager, even when a
        // different hosId is placed in the body.
        String  url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80040","110");
        BaseJSONObject body = new BaseJSONObject();
        body.put("hosId",hosId);
        // The argument is normalised through getTrueOpBizType first, and only its result drives
        // the fields below; a null result leaves the body holding hosId alone.
        PatientEnums.PatientOpBizType enumType = PatientEnums.PatientOpBizType.getTrueOpBizType(patientOpBizType);
        if(enumType!=null) {
            // opBizType is sent only for a positive code, so a type whose code is 0 or negative
            // can still add module fields but never an opBizType key.
            if(enumType.getCode()>0)
                body.put("opBizType", enumType.getCode());
            ModuleType moduleType = null;
            // Only SelfPay, Queue and Report map to a module here; every other type leaves
            // moduleType null, so pltType and moduleCode are omitted. The card-list request maps
            // Prescription as well. The null check above must stay, because a switch on a null
            // enum throws NullPointerException.
            switch (enumType){
                case SelfPay:
                    moduleType = ModuleType.CLINIC_PAY;
                    break;
                case Queue:
                    moduleType = ModuleType.QUEUE_UP;
                    break;
                case Report:
                    moduleType = ModuleType.QUERY_SHEET;
                    break;
            }
            if(moduleType!=null) {
                body.put("pltType", "APP");
                // moduleCode is put as the ModuleType constant itself rather than a code value,
                // and pltType is the literal APP whenever a module is set.
                body.put("moduleCode", moduleType);
            }
        }
        // The method returns void, so the PatientRes result reaches the caller only through the
        // listener wrapped in CommonCallBack.
        CloudUtil.ajaxPost(url,body,getRestRequestHeader(true),context,new CommonCallBack(httpRequestListener), PatientRes.class,getBaseSecurityConfig());
    }
    /**
     * 就诊人详细信息
     */
    public static void getPatientDetailRes(Context context,Long patId,IHttpRequestListener<PatientRes> httpRequestListener){
        // Sends only patId and parses the reply as PatientRes, the same type the list call uses.
        String  url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80040","120");
        BaseJSONObject body = new BaseJSONObject();
        body.put("patId", patId);
        CloudUtil.ajaxPost(url, body,getRestRequestHeader(true),context,new CommonCallBack(httpRequestListener), PatientRes.class,getBaseSecurityConfig());
    }

    /**
     * 就诊人详细信息
     */
    public static void getPatientDetailRes(Context context,Long patId,Long hosId,Long orderId,Long docId,IHttpRequestListener<PatDetailRes> httpRequestListener){
        // Unlike every other method here, this overload builds its URL with getPublicRestBusUrl
        // under service 90040 and parses PatDetailRes; it is picked over the overload above by its
        // extra Long arguments and listener type.
        String  url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90040","130");
        BaseJSONObject body = new BaseJSONObject();
        body.put("patId", patId);
        body.put("hosId", hosId);
        body.put("orderId", orderId);
        body.put("docId", docId);
        CloudUtil.ajaxPost(url, body,getRestRequestHeader(true),context,new CommonCallBack(httpRequestListener), PatDetailRes.class,getBaseSecurityConfig());
    }

    /**
     *添加就诊人  快速添加就诊人
     */
    public static void addPatientRes(Context context, PatientEnums.PatientAddMode patientAddModeEnum, String relation, String patName, String idCardNo, String phoneNo, String birthday, Integer sex, String guardianName, String guardianIdCardNo, String defaultPatFlag, IHttpRequestListener<PatientAddRes> httpRequestListener){

        String method;
        // SIMPLE mode selects method 190, and any other mode, null included, selects 130; both
        // branches then build the identical body.
        if(patientAddModeEnum == PatientEnums.PatientAddMode.SIMPLE){
            method = "190";
        }else{
            method = "130";
        }
        String  url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80040",method);
        BaseJSONObject body = new BaseJSONObject();
        body.put("relation", relation);
        body.put("idCardNo", idCardNo);
        body.put("patName", patName);
        body.put("phoneNo", phoneNo);
        body.put("birthday", birthday);
        // -1 is treated like null: sex = -1 or sex = null both put null, while sex = 0 or sex = 1
        // is sent unchanged.
        body.put("sex", sex==null||sex==-1?null:sex);
        body.put("guardianName", guardianName);
        body.put("guardianIdCardNo", guardianIdCardNo);
        body.put("defaultPatFlag", defaultPatFlag);
        CloudUtil.ajaxPost(url, body,getRestRequestHeader(true),context,new CommonCallBack(httpRequestListener), PatientAddRes.class,getBaseSecurityConfig());
    }

    /**
     *修改就诊人信息（不含监护人信息）
     */
    public static void modifyPatientRes(Context context, Long patId, String phoneNo, String isMarry, String workUnit, String email, String addr, Double height, Double weight, String bloodType, String defaultPatFlag, IHttpRequestListener<PatientRes> httpRequestListener){
        // Delegates to the full overload with null guardian name and guardian ID card, so the same
        // method 140 request goes out with those two keys set to null.
        modifyPatientRes(context,patId,phoneNo,isMarry,workUnit,email,addr,height,weight,bloodType,defaultPatFlag,null,null,httpRequestListener);
    }

    /**
     *修改就诊人信息
     */
    public static void modifyPatientRes(Context context, Long patId,String phoneNo,String isMarry,String workUnit,String email,String addr,Double height,Double weight,String bloodType,String defaultPatFlag,String guardianName,String guardianIdCardNo,IHttpRequestListener<PatientRes> httpRequestListener){
        // Method 140 is shared with the identity-editing overload below; the two requests differ
        // only in which keys the body carries.
        String  url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80040","140");
        BaseJSONObject body = new BaseJSONObject();
        body.put("patId", patId);
        body.put("phoneNo", phoneNo);
        body.put("isMarry", isMarry);
        body.put("workUnit", workUnit);
        body.put("email", email);
        body.put("addr", addr);
        body.put("height", height);
        body.put("weight", weight);
        body.put("bloodType", bloodType);
        body.put("defaultPatFlag", defaultPatFlag);
        body.put("guardianName", guardianName);
        body.put("guardianIdCardNo", guardianIdCardNo);
        CloudUtil.ajaxPost(url, body,getRestRequestHeader(true),context,new CommonCallBack(httpRequestListener), PatientRes.class,getBaseSecurityConfig());
    }

    /**
     *修改就诊人信息
     */
    public static void modifyPatientRes(Context context, Long patId, String relation, String patName, String idCardNo, String phoneNo, String defaultPatFlag, Long docId, Long orderId, String guardianName, String guardianIdCardNo, IHttpRequestListener<PatientRes> httpRequestListener){
        // This overload and the first modifyPatientRes both take twelve parameters and differ in
        // argument types at the same positions (Double height and weight versus Long docId and
        // orderId), so a caller passing bare null literals there may need casts to select one.
        String  url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80040","140");
        BaseJSONObject body = new BaseJSONObject();
        body.put("patId", patId);
        body.put("relation",relation);
        body.put("patName",patName);
        body.put("idCardNo",idCardNo);
        body.put("phoneNo", phoneNo);
        body.put("defaultPatFlag", defaultPatFlag);
        body.put("guardianName", guardianName);
        body.put("guardianIdCardNo", guardianIdCardNo);

        // docId and orderId are left out of the body, not sent as null, when null or -1: docId =
        // -1 adds no docId key, docId = 42 sends 42. Comparing a Long with -1 unboxes it, so the
        // null test must come first or a null argument throws.
        if(docId != null && docId != -1){
            body.put("docId",docId);
        }
        if(orderId != null && orderId != -1){
            body.put("orderId",orderId);
        }
        CloudUtil.ajaxPost(url, body,getRestRequestHeader(true),context,new CommonCallBack(httpRequestListener), PatientRes.class,getBaseSecurityConfig());

    }

    /**
     *删除就诊人
     */
    public static void deletePatientRes(Context context, Long patId, IHttpRequestListener<Boolean> httpRequestListener){
        String  url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80040","150");
        BaseJSONObject body = new BaseJSONObject();
        body.put("patId", patId);
        // Passes null instead of a response class, as every Boolean-listener call here does; how
        // the reply becomes a Boolean is left to CommonCallBack.
        CloudUtil.ajaxPost(url,body,getRestRequestHeader(true),context,new CommonCallBack(httpRequestListener),null,getBaseSecurityConfig());
    }

    /**
     *设置默认就诊人
     */
    public static void setDefaultPatientRes(Context context, Long patId, IHttpRequestListener<Boolean> httpRequestListener){
        String  url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80040","160");
        BaseJSONObject body = new BaseJSONObject();
        body.put("patId", patId);
        CloudUtil.ajaxPost(url, body,getRestRequestHeader(true),context,new CommonCallBack(httpRequestListener),null,getBaseSecurityConfig());
    }

    /**
     * 获取默认就诊人
     */
    public static void getDefaultPatient(Context context, IHttpRequestTimeListener<PatientRes> httpRequestListener) {
        String  url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80040","170");
        // Uses the ajaxPost overload that takes no body, the only call here that omits one, and
        // takes an IHttpRequestTimeListener rather than the plain listener.
        CloudUtil.ajaxPost(url, getRestRequestHeader(true),context,new CommonCallBack(httpRequestListener), PatientRes.class,getBaseSecurityConfig());
    }

    /**
     * 取消默认就诊人
     */
    public static void cancelDefaultPatientRes(Context context,Long patId,IHttpRequestListener<Boolean> httpRequestListener){
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80040", "180");
        BaseJSONObject body = new BaseJSONObject();
        body.put("patId",patId);
        CloudUtil.ajaxPost(url, body,getRestRequestHeader(true),context,new CommonCallBack(httpRequestListener),null,getBaseSecurityConfig());
    }

    /**
     * 就诊卡类型
     */
    public static void getCardTypeListRes(Context context,Long hosId,IHttpRequestListener<PatientCardTypeRes> httpRequestListener){
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),"80040","200");
        BaseJSONObject body = new BaseJSONObject();
        body.put("hosId",hosId);
        CloudUtil.ajaxPost(url, body,getRestRequestHeader(true),context,new CommonCallBack(httpRequestListener), PatientCardTypeRes.class,getBaseSecurityConfig());
    }

    /**
     * 就诊卡列表
     */
    public static void getPatientCardListRes(Context context,Long hosId,Long patId,PatientEnums.PatientOpBizType patientOpBizType,IHttpRequestListener<PatientCardRes> httpRequestListener){
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80040","210");
        BaseJSONObject body = new BaseJSONObject();
        body.put("hosId",hosId);
        body.put("patId",patId);

        // Same normalisation and mapping as the patient list, with Prescription additionally
        // mapped to QUERY_PRES; the two switches are separate copies, so a change to one is not
        // picked up by the other.
        PatientEnums.PatientOpBizType enumType = PatientEnums.PatientOpBizType.getTrueOpBizType(patientOpBizType);
        if(enumType!=null) {
            if(enumType.getCode()>0)
                body.put("opBizType", enumType.getCode());
            ModuleType moduleType = null;
            switch (enumType){
                case SelfPay:
                    moduleType = ModuleType.CLINIC_PAY;
                    break;
                case Queue:
                    moduleType = ModuleType.QUEUE_UP;
                    break;
                case Report:
                    moduleType = ModuleType.QUERY_SHEET;
                    break;
                case Prescription:
                    moduleType = ModuleType.QUERY_PRES;
                    break;
            }
            if(moduleType!=null) {
                body.put("pltType", "APP");
                body.put("moduleCode", moduleType);
            }
        }
        CloudUtil.ajaxPost(url, body,getRestRequestHeader(true),context,new CommonCallBack(httpRequestListener), PatientCardRes.class,getBaseSecurityConfig());
    }

    /**
     * 就诊卡详细信息
     */
    public static void getPatientCardDetailRes(Context context,Long patId,Long pcId,IHttpRequestListener<PatientCardRes> httpRequestListener){
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80040","220");
        BaseJSONObject body = new BaseJSONObject();
        body.put("patId",patId);
        body.put("pcId",pcId);
        CloudUtil.ajaxPost(url,body,getRestRequestHeader(true),context,new CommonCallBack(httpRequestListener), PatientCardRes.class,getBaseSecurityConfig());
    }

    /**
     * 添加就诊卡
     */
    public static void addCardRes(Context context,Long hosId,Long patId,Integer patCardType,String patCardNo,String accessPatId
            , String defaultFlag,IHttpRequestListener<PatientCardRes> httpRequestListener){
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80040","230");
        BaseJSONObject body = new BaseJSONObject();
        body.put("hosId",hosId);
        body.put("patId",patId);
        body.put("patCardType",patCardType);
        body.put("patCardNo",patCardNo);
        body.put("accessPatId",accessPatId);
        body.put("defaultFlag",defaultFlag);
        // isInterceptMsg is always true for card adding, as it is for card creation, whatever the
        // arguments.
        body.put("isInterceptMsg", true);

        CloudUtil.ajaxPost(url, body,getRestRequestHeader(true),context,new CommonCallBack(httpRequestListener), PatientCardRes.class,getBaseSecurityConfig());
    }

    /**
     * 发送验证码
     */
    public static void sendCodeRes(Context context,Long pcId,Long patId,IHttpRequestListener<Boolean> httpRequestListener){
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80040","240");
        BaseJSONObject body = new BaseJSONObject();
        body.put("pcId",pcId);
        body.put("patId",patId);
        // Sends only the card and patient identifiers and parses no response class;
        // requestVoiceVerification sends the same two keys to method 245.
        CloudUtil.ajaxPost(url, body,getRestRequestHeader(true),context,new CommonCallBack(httpRequestListener), null,getBaseSecurityConfig());
    }

    /**
     * 就诊卡鉴权
     */
    public static void cardAuthenticateRes(Context context,Long hosId,Long pcId,Long patId,String vcode,IHttpRequestListener<Boolean> httpRequestListener){
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80040","250");
        BaseJSONObject body = new BaseJSONObject();
        body.put("hosId",hosId);
        body.put("pcId",pcId);
        body.put("patId",patId);
        body.put("vcode",vcode);
        // Carries the same pcId and patId keys that sendCodeRes and requestVoiceVerification send,
        // plus hosId and the entered vcode, and parses no response class.
        CloudUtil.ajaxPost(url, body,getRestRequestHeader(true),context,new CommonCallBack(httpRequestListener), null,getBaseSecurityConfig());
    }

    /**
     * 删除就诊卡
     */
    public static void deleteCardRes(Context context,Long patId,Long pcId,IHttpRequestListener<Boolean> httpRequestListener){
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80040","260");
        BaseJSONObject body = new BaseJSONObject();
        body.put("patId",patId);
        body.put("pcId",pcId);
        CloudUtil.ajaxPost(url, body,getRestRequestHeader(true),context,new CommonCallBack(httpRequestListener), null,getBaseSecurityConfig());
    }

    /**
     * 获取默认就诊卡
     * @param context
     * @param hosId
     * @param patId
     * @param httpRequestListener
     */
    public static void getDefaultCard(Context context,Long hosId,Long patId,IHttpRequestListener<PatientCardRes> httpRequestListener) {

        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80040","280");
        BaseJSONObject body = new BaseJSONObject();
        body.put("hosId",hosId);
        body.put("patId",patId);

        CloudUtil.ajaxPost(url, body,getRestRequestHeader(true),context,new CommonCallBack(httpRequestListener),PatientCardRes.class,getBaseSecurityConfig());
    }

    /**
     * 就诊卡列表，带口令卡
     */
    public static void checkCardList(Context context,Long hosId,Long patId,IHttpRequestListener<PatientCardRes> httpRequestListener){
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80040","295");
        BaseJSONObject body = new BaseJSONObject();
        body.put("hosId",hosId);
        body.put("patId",patId);

        CloudUtil.ajaxPost(url, body,getRestRequestHeader(true),context,new CommonCallBack(httpRequestListener),PatientCardRes.class,getBaseSecurityConfig());
    }

    /**
     * 获取对账单描述语句
     * @param context
     * @param hosId
     */
    public static void getStatementRes(Context context,Long hosId,IHttpRequestListener<PatientCardAddHelperRes> httpRequestListener){
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80040","201");
        BaseJSONObject body = new BaseJSONObject();
        body.put("hosId",hosId);

        CloudUtil.ajaxPost(url, body,getRestRequestHeader(true),context,new CommonCallBack(httpRequestListener),PatientCardAddHelperRes.class,getBaseSecurityConfig());
    }

    /**
     * 建卡
     * @param context
     * @param hosId
     * @param patId
     * @param patCardType
     * @param defaultFlag
     * @param province
     * @param city
     * @param county
     * @param addr
     * @param guardianName
     * @param guardianIdCardNo
     * @param httpRequestListener
     */
    public static void createCard(Context context,long hosId,long patId,int patCardType,String defaultFlag,String province
            ,String city,String county,String addr,String guardianName,String guardianIdCardNo,IHttpRequestListener<PatientCardRes> httpRequestListener) {
        // hosId, patId and patCardType are primitives here, so callers cannot pass null and those
        // keys always hold a value; isValidateAddr is fixed at 1.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80040","290");
        BaseJSONObject body = new BaseJSONObject();
        body.put("hosId",hosId);
        body.put("patId",patId);
        body.put("patCardType",patCardType);
        body.put("defaultFlag",defaultFlag);
        body.put("isValidateAddr",1);
        body.put("province",province);
        body.put("city",city);
        body.put("county",county);
        body.put("addr",addr);
        body.put("guardianName",guardianName);
        body.put("guardianIdCardNo",guardianIdCardNo);
        body.put("isInterceptMsg", true);

        CloudUtil.ajaxPost(url, body,getRestRequestHeader(true),context,new CommonCallBack(httpRequestListener),PatientCardRes.class,getBaseSecurityConfig());

    }

    /**
     * 判断口令卡状态
     * @param context
     * @param hosId
     * @param patId
     * @param pcId
     * @param httpRequestListener
     */
    public static void updateCardStatus(Context context,Long hosId,Long patId,Long pcId,IHttpRequestListener<PatientCardRes> httpRequestListener){
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80040","300");
        BaseJSONObject body = new BaseJSONObject();
        body.put("hosId",hosId);
        body.put("patId",patId);
        body.put("pcId",pcId);
        // Sends the hosId, patId and pcId triple and parses PatientCardRes, the same shape as
        // getDefaultCard and checkCardList plus the card id.
        CloudUtil.ajaxPost(url, body,getRestRequestHeader(true),context,new CommonCallBack(httpRequestListener),PatientCardRes.class,getBaseSecurityConfig());

    }

    /**
     * 请求语音验证码
     */
    public static void requestVoiceVerification(Context context,Long patId,Long pcId,IHttpRequestListener<String> httpRequestListener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80040","245");
        BaseJSONObject body = new BaseJSONObject();
        body.put("patId",patId);
        body.put("pcId",pcId);
        // Parses the reply as a plain String, the only String-typed listener among these calls.
        CloudUtil.ajaxPost(url, body,getRestRequestHeader(true),context,new CommonCallBack(httpRequestListener),String.class,getBaseSecurityConfig());
    }
    /**
     * 获取就诊人上限
     */
    public static void requestPatientMaxNum(Context context,IHttpRequestListener<PatientMaxNumRes>httpRequestListener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80040","400");
        // The body stays empty but is still passed, unlike getDefaultPatient, which uses the
        // overload without a body.
        BaseJSONObject body = new BaseJSONObject();
        CloudUtil.ajaxPost(url,body,getRestRequestHeader(true),context,new CommonCallBack(httpRequestListener),PatientMaxNumRes.class,getBaseSecurityConfig());
    }
}
