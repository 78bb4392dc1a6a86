/*
 * Sends the online drug purchase requests: receiving addresses, prescription drug matching,
 * delivery methods and fees, order creation, order records, pay state and drug leaflets. Each
 * static method takes the same path. It builds the endpoint URL from the current hospital id, a
 * group code (here "80200") and a three-digit method code, then fills a BaseJSONObject with its
 * arguments. It then passes both to CloudUtil.ajaxPost with the REST header and security settings
 * from BaseRequestManager, the class the reply should be read into, and the caller's listener
 * wrapped in CommonCallBack. The class holds no fields, so each call stands alone and shares
 * nothing with the others.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDrugHisListRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDrugIntroRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDurgOpmOrderRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseHosDrugInfoRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOrderCreateRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchasePatientDetailRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchasePayStateRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseRecordDetailRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseShopDrugMatchRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinepurcahseOltOpmOrderVORes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinepurchaseDrugPartRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinepurchaseOltOpmOrderVORes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinepurchaseOrderParamRes;
import com.wellebex.netbus.a1.response.user.RecvAddrListRes;
import com.wellebex.netbus.a1.response.user.RecvAddrRes;
import com.wellebex.netbus.a1.response.user.RecvPcasRes;
import com.wellebex.netbus.a1.response.user.RecvProvinceRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在线购药请求
 * 
 */
public class OnlinepurchaseRequestManager extends BaseRequestManager {


    /**
      消息ID:80200100
      描述:根据地址编码查询省市县街道
     */
    public static void getAddrListForCodeRes(Context context, Long dpId, String amCode, IHttpRequestListener<RecvPcasRes> listener) {
        // The URL is rebuilt on every call from WellebexServerManager's hospital id, so the
        // request follows whichever hospital is current at call time. The methods below repeat
        // this pattern and change only the method code and the body.
        String requestUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "100");
        BaseJSONObject jsonObject = new BaseJSONObject();
         jsonObject.put("dpId", dpId);
         jsonObject.put("amCode", amCode);
        // getRestRequestHeader(true) and getBaseSecurityConfig() are shared by every call in this
        // class, and RecvPcasRes.class names the type the reply is read into before CommonCallBack
        // passes it on to the listener.
        CloudUtil.ajaxPost(requestUrl, jsonObject, getRestRequestHeader(true), context, new CommonCallBack(listener), RecvPcasRes.class, getBaseSecurityConfig());
    }

    /**
      消息ID:80200101
      描述:查询省列表
     */
    public static void getPcaRes(Context context, Long dpId, IHttpRequestListener<RecvProvinceRes> listener) {
        String requestUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "101");
        BaseJSONObject jsonObject = new BaseJSONObject();
         // Only dpId is sent, so the province list is not narrowed by any other value.
         jsonObject.put("dpId", dpId);
        CloudUtil.ajaxPost(requestUrl, jsonObject, getRestRequestHeader(true), context, new CommonCallBack(listener), RecvProvinceRes.class, getBaseSecurityConfig());
    }

    /**
      消息ID:80200102
      描述:操作-新增
     */
    public static void addAddrRes(Context context, Long dpId, String province, String city, String area, String street, String detail, String name, String phone, String telephone, String zipcode, IHttpRequestListener<RecvAddrRes> listener) {
        String requestUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "102");
        BaseJSONObject jsonObject = new BaseJSONObject();
         // Unlike modifyAddrRes, a new address is sent with no uaId and no defaulted flag. Each
         // text field goes into the body under its own parameter name.
         jsonObject.put("dpId", dpId);
         jsonObject.put("province", province);
         jsonObject.put("city", city);
         jsonObject.put("area", area);
         jsonObject.put("street", street);
         jsonObject.put("detail", detail);
         jsonObject.put("name", name);
         jsonObject.put("phone", phone);
         jsonObject.put("telephone", telephone);
         jsonObject.put("zipcode", zipcode);
        CloudUtil.ajaxPost(requestUrl, jsonObject, getRestRequestHeader(true), context, new CommonCallBack(listener), RecvAddrRes.class, getBaseSecurityConfig());
    }

    /**
      消息ID:80200103
      描述:操作-修改
     */
    public static void modifyAddrRes(Context context, Long dpId, Long uaId, String province, String city, String area, String street, String detail, String name, String phone, String telephone, String zipcode, Boolean defaulted, IHttpRequestListener<RecvAddrRes> listener) {
        String requestUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "103");
        BaseJSONObject jsonObject = new BaseJSONObject();
         jsonObject.put("dpId", dpId);
         // uaId names the address being changed. Every other field is sent again alongside it, and
         // this is the only address call that carries the defaulted flag.
         jsonObject.put("uaId", uaId);
         jsonObject.put("province", province);
         jsonObject.put("city", city);
         jsonObject.put("area", area);
         jsonObject.put("street", street);
         jsonObject.put("detail", detail);
         jsonObject.put("name", name);
         jsonObject.put("phone", phone);
         jsonObject.put("telephone", telephone);
         jsonObject.put("zipcode", zipcode);
         jsonObject.put("defaulted", defaulted);
        CloudUtil.ajaxPost(requestUrl, jsonObject, getRestRequestHeader(true), context, new CommonCallBack(listener), RecvAddrRes.class, getBaseSecurityConfig());
    }

    /**
      消息ID:80200105
      描述:查询患者收货地址列表
     */
    public static void getAddrListRes(Context context, long pageNum, long pageSize, IHttpRequestListener<RecvAddrListRes> listener) {
        String requestUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "105");
        BaseJSONObject jsonObject = new BaseJSONObject();
         // pageNum and pageSize are primitive longs, so both are always present. No dpId is sent
         // for this list.
         jsonObject.put("pageNum", pageNum);
         jsonObject.put("pageSize", pageSize);
        CloudUtil.ajaxPost(requestUrl, jsonObject, getRestRequestHeader(true), context, new CommonCallBack(listener), RecvAddrListRes.class, getBaseSecurityConfig());
    }

    /**
      消息ID:80200106
      描述:操作-删除
     */
    public static void deleteAddrRes(Context context, long uaId, IHttpRequestListener<Boolean> listener) {
        String requestUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "106");
        BaseJSONObject jsonObject = new BaseJSONObject();
         // Only the address id is sent, and the reply is read as a bare Boolean rather than a
         // response object.
         jsonObject.put("uaId", uaId);
        CloudUtil.ajaxPost(requestUrl, jsonObject, getRestRequestHeader(true), context, new CommonCallBack(listener), Boolean.class, getBaseSecurityConfig());
    }

    /**
      消息ID:80200107
      描述:匹配
     */
    public static void getMedMatchInfoRes(Context context, Long dpId, long pscriptId, IHttpRequestListener<OnlinePurchaseOltDrugMatchRes> listener) {
        String requestUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "107");
        BaseJSONObject jsonObject = new BaseJSONObject();
         jsonObject.put("dpId", dpId);
         // This is the single-prescription match: pscriptId is a primitive long and is always
         // sent. The overload below takes lists and uses method code 114 instead.
         jsonObject.put("pscriptId", pscriptId);
        CloudUtil.ajaxPost(requestUrl, jsonObject, getRestRequestHeader(true), context, new CommonCallBack(listener), OnlinePurchaseOltDrugMatchRes.class, getBaseSecurityConfig());
    }

    /**
      消息ID:80200113
      描述:获取配送到院码医院药品信息
     */
    public static void getHosMedInfo(Context context, Long pscriptId, IHttpRequestListener<OnlinePurchaseHosDrugInfoRes> listener) {
        String requestUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "113");
        BaseJSONObject jsonObject = new BaseJSONObject();
         // Only the prescription id is sent, with no dpId.
         jsonObject.put("pscriptId", pscriptId);
        CloudUtil.ajaxPost(requestUrl, jsonObject, getRestRequestHeader(true), context, new CommonCallBack(listener), OnlinePurchaseHosDrugInfoRes.class, getBaseSecurityConfig());
    }

    /**
      消息ID:80200114
      描述:基于多购物车匹配
     */
    public static void getMedMatchInfoRes(Context context, List<String> accPscriptIds, List<Long> pscriptIds, IHttpRequestListener<OnlinePurchaseOltDrugMatchRes> listener) {
        String requestUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "114");
        BaseJSONObject jsonObject = new BaseJSONObject();
        // accPscriptIds sets type 1 and pscriptIds sets type 2. If both lists are given, both
        // arrays are sent and type ends as 2, because the second put replaces the first. A
        // non-null but empty list still sets type and sends an empty array. A null list leaves out
        // both its key and its type, so two nulls send an empty body.
        if (accPscriptIds != null) {
            jsonObject.put("type", 1);
            JSONArray array = new JSONArray();
            // Elements are copied in list order into a JSONArray so that the ids go out as a JSON
            // array. The loop below does the same for the Long ids.
            for (int i = 0; i < accPscriptIds.size(); i++) {
                array.put(accPscriptIds.get(i));
            }
            jsonObject.put("accPscriptIds", array);
        }

        if (pscriptIds != null) {
            jsonObject.put("type", 2);
            JSONArray array = new JSONArray();
            for (int i = 0; i < pscriptIds.size(); i++) {
                array.put(pscriptIds.get(i));
            }
            jsonObject.put("pscriptIds", array);
        }

        CloudUtil.ajaxPost(requestUrl, jsonObject, getRestRequestHeader(true), context, new CommonCallBack(listener), OnlinePurchaseOltDrugMatchRes.class, getBaseSecurityConfig());
    }



    /**
      消息ID:80200115
      描述:购物车匹配获取送药方式
     */
    public static void requestDrugDeliveryInfo(WellebexBaseActivity context, Long dpId, String matchId, Long uaId, final IHttpRequestListener<OnlinePurchaseShopDrugMatchRes> listener) {
        // -1 表示未选择地址，不上送
        if (uaId != null && uaId == -1L) {
            // The null test has to come before the comparison, because uaId == -1L unboxes the
            // Long and would throw on null.
            uaId = null;
        }

        String requestUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "115");
        BaseJSONObject jsonObject = new BaseJSONObject();
         jsonObject.put("dpId", dpId);
         // matchId and dpId are sent as given. uaId may be null at this point because of the -1
         // check above.
         jsonObject.put("matchId", matchId);
         jsonObject.put("uaId", uaId);
        CloudUtil.ajaxPost(requestUrl, jsonObject, getRestRequestHeader(true), context, new CommonCallBack(listener), OnlinePurchaseShopDrugMatchRes.class, getBaseSecurityConfig());
    }

    /**
      消息ID:80200116
      描述:在线购药下单
     */
    public static void createBuyMedOrder(Context context, Long dpId, String matchId, String deliveryId, Integer needInsurance, Integer payMode, Long dmsId, Long invId, IHttpRequestListener<OnlinePurchaseDurgOpmOrderRes> listener) {
        String requestUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "116");
        BaseJSONObject jsonObject = new BaseJSONObject();
         // This is the single-cart order. All values, including dmsId and invId, go out as given
         // with no checks. The overload below sends several orders to method code 222.
         jsonObject.put("dpId", dpId);
         jsonObject.put("matchId", matchId);
         jsonObject.put("deliveryId", deliveryId);
         jsonObject.put("needInsurance", needInsurance);
         jsonObject.put("payMode", payMode);
         jsonObject.put("dmsId", dmsId);
         jsonObject.put("invId", invId);
        CloudUtil.ajaxPost(requestUrl, jsonObject, getRestRequestHeader(true), context, new CommonCallBack(listener), OnlinePurchaseDurgOpmOrderRes.class, getBaseSecurityConfig());
    }

    /**
      消息ID:80200222
      描述:在线购药多个购物车下单，参数对象的字段通过反射转为JSON
     */
    public static void createBuyMedOrder(Context context, List<OnlinePurchaseOrderCreateRes> orderParams, IHttpRequestListener<OnlinePurchaseDurgOpmOrderRes> listener) {
        // This uses the same method code 222 as creatDrugListOrders. The difference is that this
        // version turns each order object into a JSONObject by reflection instead of adding the
        // objects as they are.
        String requestUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "222");
        BaseJSONObject jsonObject = new BaseJSONObject();
        try {
            // A null or empty list skips the array, but the request is still posted, with an empty
            // body.
            if (orderParams != null && orderParams.size() > 0) {
                {
                    JSONArray arr = new JSONArray();
                    for (int i = 0; i < orderParams.size(); i++) {
                        OnlinePurchaseOrderCreateRes obj = orderParams.get(i);
                        JSONObject orderObj = new JSONObject();
                        Class cs = obj.getClass();
                        // getDeclaredFields returns only fields declared on the object's runtime
                        // class, so inherited fields are not sent. Static fields are included
                        // unless the name check below removes them.
                        Field[] fields = cs.getDeclaredFields();
                        for (Field field : fields) {
                            // setAccessible lets private fields be read. Without it, field.get
                            // would throw IllegalAccessException, and the catch below would end
                            // the whole loop.
                            field.setAccessible(true);
                            String fieldName = field.getName();
                            // CREATOR and serialVersionUID are the static Parcelable and
                            // Serializable members, not order data, so they are skipped. Every
                            // other field name becomes a JSON key exactly as it is spelled in the
                            // class.
                            if (!"CREATOR".equals(fieldName) && !"serialVersionUID".equals(fieldName)) {
                                // org.json's JSONObject.put treats a null value as removing the
                                // key, so fields that hold null are left out of the order object.
                                orderObj.put(fieldName, field.get(obj));
                            }
                        }
                        // put(i, ...) writes each order at the same index it has in orderParams,
                        // so the array keeps the list order.
                        arr.put(i, orderObj);
                    }
                    jsonObject.put("orderParams", arr);

                }
            }

        }catch (Throwable e){
            // Any reflection or JSON failure is only printed. Execution falls through and still
            // posts the request, without orderParams if the failure came before the array was
            // attached.
            e.printStackTrace();
        }
        CloudUtil.ajaxPost(requestUrl, jsonObject, getRestRequestHeader(true), context, new CommonCallBack(listener), OnlinePurchaseDurgOpmOrderRes.class, getBaseSecurityConfig());
    }

    /**
     消息ID: 111
     描述: 查询默认地址
     */
    public static void getDefualtAdress(Context context, IHttpRequestListener<RecvAddrRes> listener) {
        String host = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "111");
        BaseJSONObject obj = new BaseJSONObject();
         // The body's only field is isInterceptMsg set to true. Nothing in it identifies an
         // address.
         obj.put("isInterceptMsg", true);
        CloudUtil.ajaxPost(host, obj, getRestRequestHeader(true), context,
                new CommonCallBack(listener), RecvAddrRes.class, getBaseSecurityConfig());
    }

    /**
     消息ID: 80200117
     描述: 线上购药详情-订单详情入口
     */
    public static void getOnlinePurchaseDetail(Context context, Long pscriptId, Long orderNo, IHttpRequestListener<OnlinePurchaseRecordDetailRes> listener) {
        String host = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "117");
        BaseJSONObject obj = new BaseJSONObject();
         // Both ids are sent side by side, and nothing here checks that either one is set.
         obj.put("pscriptId", pscriptId);
         obj.put("orderNo", orderNo);
        CloudUtil.ajaxPost(host, obj, getRestRequestHeader(true), context,
                new CommonCallBack(listener), OnlinePurchaseRecordDetailRes.class, getBaseSecurityConfig());
    }

    /**
     消息ID: 80200118
     描述: 查询患者购药记录列表
     */
    public static void getMyDrugOrderList(Context context, Integer pageNum, Integer pageSize, IHttpRequestListener<OnlinePurchaseDrugHisListRes> listener) {
        String host = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "118");
        BaseJSONObject obj = new BaseJSONObject();
         // Paging here uses boxed Integer values, unlike the primitive long paging of
         // getAddrListRes.
         obj.put("pageNum", pageNum);
         obj.put("pageSize", pageSize);
        CloudUtil.ajaxPost(host, obj, getRestRequestHeader(true), context,
                new CommonCallBack(listener), OnlinePurchaseDrugHisListRes.class, getBaseSecurityConfig());
    }

    /**
     消息ID: 80200119
     描述: 获取线上购药支付成功状态
     */
    public static void getDrugPayState(Context context, Long pscriptId, IHttpRequestListener<OnlinePurchasePayStateRes> listener) {
        String host = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "119");
        BaseJSONObject obj = new BaseJSONObject();
         // The pay state is asked for by prescription id alone.
         obj.put("pscriptId", pscriptId);
        CloudUtil.ajaxPost(host, obj, getRestRequestHeader(true), context,
                new CommonCallBack(listener), OnlinePurchasePayStateRes.class, getBaseSecurityConfig());
    }

    /**
     * 描述: 通过处方id加载患者信息列表
     */
    public static void loadPatientByPscriptId(Context context, Long pscriptId, IHttpRequestListener<OnlinePurchasePatientDetailRes> listener) {
        // The patient list is looked up under method code 200, keyed only by prescription id.
        String host = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "200");
        BaseJSONObject obj = new BaseJSONObject();
         obj.put("pscriptId", pscriptId);
        CloudUtil.ajaxPost(host, obj, getRestRequestHeader(true), context, new CommonCallBack(listener), OnlinePurchasePatientDetailRes.class, getBaseSecurityConfig());
    }

    /**
     * 描述: 批量支持部分取药状况
     */
    public static void supportDrugPart(Context context, List<Long> pscriptIds, List<String> accPscriptIds, IHttpRequestListener<OnlinepurchaseDrugPartRes> listener) {
        String host = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "220");
        BaseJSONObject obj = new BaseJSONObject();
        // Unlike the list overload of getMedMatchInfoRes, empty lists are treated like null here:
        // the key is left out. No type field is sent, so both arrays may go out together.
        if (pscriptIds != null && pscriptIds.size() > 0) {
            JSONArray imgArray = new JSONArray();
            for (Long pic : pscriptIds) {
                imgArray.put(pic);
            }
            obj.put("pscriptIds", imgArray);
        }

        if (accPscriptIds != null && accPscriptIds.size() > 0) {
            JSONArray imgArray = new JSONArray();
            for (String pic : accPscriptIds) {
                imgArray.put(pic);
            }
            obj.put("accPscriptIds", imgArray);
        }

        CloudUtil.ajaxPost(host, obj, getRestRequestHeader(true), context, new CommonCallBack(listener), OnlinepurchaseDrugPartRes.class, getBaseSecurityConfig());
    }

    /**
     * 描述: 查询已支付药品订单信息
     */
    public static void getPayedDrugList(Context context, Long orderNo, IHttpRequestListener<OnlinepurchaseOltOpmOrderVORes> listener) {
        String host = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "230");
        BaseJSONObject obj = new BaseJSONObject();
         // The reply class OnlinepurchaseOltOpmOrderVORes is a different imported type from
         // OnlinepurcahseOltOpmOrderVORes, which creatDrugListOrders uses. Swapping one for the
         // other changes how the reply is read.
         obj.put("orderNo", orderNo);
        CloudUtil.ajaxPost(host, obj, getRestRequestHeader(true), context, new CommonCallBack(listener), OnlinepurchaseOltOpmOrderVORes.class, getBaseSecurityConfig());
    }


    /**
     * 描述: 传入多个医院编码，返回送药方式+各送药方式费用
     *
     * @param matchIds 传入多个医院编码
     */
    public static void computeDeliveryFee(Context context, List<String> matchIds, Long uaId, IHttpRequestListener<OnlinePurchaseShopDrugMatchRes> listener) {
        String host = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "221");
        BaseJSONObject obj = new BaseJSONObject();

        // A null or empty matchIds leaves the key out, while uaId is put on every call. In that
        // case the body may hold only uaId.
        if (matchIds != null && matchIds.size() > 0) {
            JSONArray imgArray = new JSONArray();
            for (String pic : matchIds) {
                imgArray.put(pic);
            }
            obj.put("matchIds", imgArray);
        }
         obj.put("uaId", uaId);
        CloudUtil.ajaxPost(host, obj, getRestRequestHeader(true), context, new CommonCallBack(listener), OnlinePurchaseShopDrugMatchRes.class, getBaseSecurityConfig());
    }

    /**
     * 描述: 在线购药多个购物车下单
     */
    public static void creatDrugListOrders(Context context, List<OnlinepurchaseOrderParamRes> orderParams, IHttpRequestListener<OnlinepurcahseOltOpmOrderVORes> listener) {
        String host = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80200", "222");
        BaseJSONObject obj = new BaseJSONObject();
        // The order objects are added to the JSONArray as they are, without the reflection used by
        // the other method that posts to 222. How they are written out is therefore left to the
        // JSON library's handling of plain objects.
        if (orderParams != null && orderParams.size() > 0) {
            JSONArray imgArray = new JSONArray();
            for (OnlinepurchaseOrderParamRes pic : orderParams) {
                imgArray.put(pic);
            }
            obj.put("orderParams", imgArray);
        }
        CloudUtil.ajaxPost(host, obj, getRestRequestHeader(true), context, new CommonCallBack(listener), OnlinepurcahseOltOpmOrderVORes.class, getBaseSecurityConfig());
    }

    /**
     描述：获取药品说明书
     消息ID：I90120210
     */
    public static void getDrugInstruction(Context context, String drugCode, IHttpRequestListener<OnlinePurchaseDrugIntroRes> listener){
        // The URL comes from BridgeUtil using the context, not from WellebexUrlManager with the
        // hospital id, so it does not follow the hospital id used by the other calls.
        String requestUrl = BridgeUtil.getPatientDiseaseRestBusUrl(context, "90120", "210");
        BaseJSONObject jsonObject = new BaseJSONObject();
         // Only the drug code is sent. There is no hospital id or dpId in the body.
         jsonObject.put("drugCode", drugCode);
        CloudUtil.ajaxPost(requestUrl, jsonObject, getRestRequestHeader(true),context, new CommonCallBack(listener), OnlinePurchaseDrugIntroRes.class, getBaseSecurityConfig());
    }
}
