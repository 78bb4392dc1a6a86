/*
 * Turns a recommended-department server response into the flat, ordered list of typed rows that a
 * recommendation adapter shows, and starts the screens reached from those rows. packageListDatas
 * builds the list from top to bottom. It hands the nearby-hospital block to
 * packageNearbyHospitals, which may write a fallback list back into the response. Each start
 * method either builds an Intent with named extras or passes a JSON parameter object and an action
 * string to the bridge activity's openNewActivity.
 */
package com.wellebex.iguide.a1.utils;

import android.content.Context;
import android.content.Intent;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.IguideActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.ServiceWindowActionContants;
import com.wellebex.bridge.util.HSLocationClient;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.iguide.a1.activity.IguideRecommendResultActivity;
import com.wellebex.iguide.a1.entity.RecommendDepEntity;
import com.wellebex.iguide.a1.enums.RecommendDepDataType;
import com.wellebex.iguide.a1.enums.ResultActivityType;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.iguide.IguideOffRes;
import com.wellebex.netbus.a1.response.iguide.RecommendedDepRes;
import com.wellebex.netbus.a1.response.iguide.RecommendedDoctorRes;
import com.wellebex.netbus.a1.response.iguide.RecommendedHospitalRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/***
 *iguide 组件相关工具类
 */
public class IguideUtils {

    /**
     * 将服务端返回的recommendedDepRes 推荐科室数据转化为adapter相应的数据对象
     */
    public static List<RecommendDepEntity> packageListDatas(Context context, RecommendedDepRes data,
            ArrayList<RecommendedHospitalRes> cacheNearbyHos) {
        // Row order is fixed: department, recommended hospitals, nearby hospital, then doctors,
        // and each block is skipped when its data is missing.
        List<RecommendDepEntity> listDatas = new ArrayList<>();

        IguideOffRes referenceSection = data.getReferenceSection();
        // Stays empty when there is no reference section, so the tab titles below are then
        // formatted with an empty department name.
        String department = ""; //部门
        if (referenceSection != null) {
            department = referenceSection.getYunSectName();
            listDatas.add(new RecommendDepEntity(RecommendDepDataType.Department, referenceSection));
        }

        List<RecommendedHospitalRes> recommenedHospitals = data.getRecommenedHospitals();
        if (!Handler_Verify.isListTNull(recommenedHospitals)) {

            String format = context.getString(R.string.wellebex_iguide_recommend_hospital_format);
            listDatas.add(new RecommendDepEntity(RecommendDepDataType.Tab, String.format(format, department)));

            for (RecommendedHospitalRes hospital : recommenedHospitals) {
                listDatas.add(new RecommendDepEntity(RecommendDepDataType.Hospital, hospital));
            }
        }

        // Runs after the hospital rows so the nearby block sits between the hospitals and the
        // doctors; it may replace the response's nearby list with the cached one.
        packageNearbyHospitals(context, data, listDatas, cacheNearbyHos);

        List<RecommendedDoctorRes> recommenedDoctors = data.getRecommenedDoctors();
        // The doctor block needs at least three doctors; with two or fewer, nothing is added, not
        // even the tab.
        if (!Handler_Verify.isListTNull(recommenedDoctors) && recommenedDoctors.size() > 2) {

            String format = context.getString(R.string.wellebex_iguide_recommend_doctor_format);
            listDatas.add(new RecommendDepEntity(RecommendDepDataType.Tab, String.format(format, department)));

            int size = recommenedDoctors.size();
            // At most seven doctor rows are shown; for example, 10 doctors give a tab, 7 doctor
            // rows and a MoreDoctor row, 9 rows in all.
            if (size > 7) {
                size = 7;
            }

            for (int index = 0; index < size; index++) {
                RecommendedDoctorRes doctorRes = recommenedDoctors.get(index);
                listDatas.add(new RecommendDepEntity(RecommendDepDataType.Doctor, doctorRes));
            }

            // Added whenever the doctor block is shown, even with only three to seven doctors, and
            // it carries a null payload.
            listDatas.add(new RecommendDepEntity(RecommendDepDataType.MoreDoctor, null));
        }

        return listDatas;
    }

    /***
     * 封装附近医院
     */
    private static void packageNearbyHospitals(Context context, RecommendedDepRes data,
            List<RecommendDepEntity> listDatas, ArrayList<RecommendedHospitalRes> cacheNearbyHos) {
        // isHadNearbyHospital records that the server itself sent nearby hospitals; only then is
        // the distance label kept and a MoreNearby row possible.
        ArrayList<RecommendedHospitalRes> nearbyHospitals = data.getNearbyHospitals();
        boolean isMoreThanOneNearbyHos = false;
        boolean isHadNearbyHospital = false;

        if (Handler_Verify.isListTNull(nearbyHospitals)
        		) {

           // Falls back to the caller's cache and stores it in the response, so later readers of
           // data see the cached list; the cache may itself be null or empty.
           nearbyHospitals = cacheNearbyHos;
            data.setNearbyHospitals(nearbyHospitals);
        }
        else {
            isHadNearbyHospital = true;

            if (nearbyHospitals != null && nearbyHospitals.size() > 1) {
                // For example, 3 server hospitals give a tab, the first hospital and a MoreNearby
                // row; 1 hospital gives only the tab and that hospital.
                isMoreThanOneNearbyHos = true;
            }
            else {
                isMoreThanOneNearbyHos = false;
            }
        }

        RecommendedHospitalRes nearbyHospital = null;
        if (Handler_Verify.isListTNull(nearbyHospitals)) {

            List<RecommendedHospitalRes> recommenedHospitals = data.getRecommenedHospitals();
            if (!Handler_Verify.isListTNull(recommenedHospitals)) {

                // With no nearby list at all, one recommended hospital is picked at random to fill
                // the slot, so the pick can differ from call to call.
                int randomIndex = new Random().nextInt(recommenedHospitals.size());
                nearbyHospital = recommenedHospitals.get(randomIndex);
            }
        }
        else {
            nearbyHospital = nearbyHospitals.get(0);
        }

        // Null only when the server, cache and recommended lists are all empty; the whole nearby
        // block, tab included, is then left out.
        if (nearbyHospital != null) {
            String nearbyHosHint = context.getString(R.string.wellebex_iguide_recommend_nearby_hospitals);

            // For cached or random picks the distance is unknown, so the label is overwritten on
            // the shared hospital object itself, and the hint also tells the user when location is
            // off.
            if (!isHadNearbyHospital) {
                String unknowDistance = context.getString(R.string.wellebex_iguide_unknow);
                nearbyHospital.setDistanceLabel(unknowDistance);

                if (!HSLocationClient.isLocationOpen(context)) {
                    String noOpenGPS = context.getString(R.string.wellebex_iguide_no_open_gps);
                    nearbyHosHint += noOpenGPS;
                }
            }

            //构造数据adapter模型
            RecommendDepEntity nearbyHos = new RecommendDepEntity(RecommendDepDataType.Tab, nearbyHosHint);
            listDatas.add(nearbyHos);
            listDatas.add(new RecommendDepEntity(RecommendDepDataType.NearbyHos, nearbyHospital));

            if (isMoreThanOneNearbyHos) {
                listDatas.add(new RecommendDepEntity(RecommendDepDataType.MoreNearby, null));
            }
        }

    }

    /***
     * 启动iguide推荐结果, activity
     */
    public static void startToRecommendResultActivity(Context context, ResultActivityType activityType,
            Long yunSectId, Long sympId, ArrayList<RecommendedHospitalRes> nearbyHospitals) {
        // The three scalar extras are always set, even when null; the hospital list is attached
        // only when one is given.
        Intent intent = new Intent(context, IguideRecommendResultActivity.class);
        intent.putExtra("recommendResult", activityType);

        // A Long argument binds to the Serializable overload of putExtra, so a null id is stored
        // without failing on unboxing.
        intent.putExtra("yunSectId", yunSectId);
        intent.putExtra("sympId", sympId);
        if (nearbyHospitals != null)
            intent.putParcelableArrayListExtra("hospitalList", nearbyHospitals);
        context.startActivity(intent);
    }

    /****
     * 启动iguide引导科室详情activity
     */
    public static void startToDepDetailsActivity(Context context, Long hosId, Long sectId, String hosName,
            String sectName, Long yunSectId) {
        // This is an implicit intent, so the target screen is resolved from the action string
        // rather than from a class.
        Intent intent = new Intent(IguideActionContants.ACTION_IGUIDE_DEP_DETAIL_A2.val());
        intent.putExtra("hosId", hosId);
        intent.putExtra("sectId", sectId);
        intent.putExtra("hosName", hosName);
        intent.putExtra("sectName", sectName);
        intent.putExtra("yunSectId", yunSectId);
        context.startActivity(intent);
    }
    
    

    /**
     * 跳转到推荐的医生详细页面
     */
    public static void startToDoctorDetailActivity(WellebexBridgeActivity context, Long docId) {
        // regType is fixed to 0 here, while the doctor list call can send 2.
        BaseJSONObject param = new BaseJSONObject();
        param.put("regType", 0);
        param.put("doctorId", docId);
        context.openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), param);
    }

    //启动医生列表界面
    public static void startToDoctorListActivity(WellebexBridgeActivity context, Long hosId, Long yunSectId,
            String yunSectName, int regCaller, boolean isOnlineDocChat){
        BaseJSONObject json = new BaseJSONObject();
        json.put("hosId", hosId);
        json.put("sectionId", yunSectId);
        json.put("sectionName", yunSectName);

        // The online-chat flag only switches regType between 2 and 0; every other parameter is the
        // same.
        if (isOnlineDocChat) {
            json.put("regType", 2);
        }
        else {
            json.put("regType", 0);
        }
        json.put("regCaller", regCaller);
        context.openNewActivity(RegisterActionContants.ACTION_REG_OFFICE_DOCTOR_LIST_A1.val(), json);
    }
    
    
    //挂号就诊-服务窗入口
	public static void startToServiceWindowEntryActivity(
			WellebexBridgeActivity context, HosListRes hospitalRes) {
		BaseJSONObject jsonParam = new BaseJSONObject();
		// The whole hospital response object is passed under a single key.
		jsonParam.put("hosListRes", hospitalRes);

		context.openNewActivity(ServiceWindowActionContants.ACTION_SERVICE_WINDOW_ENTRY_A1.val(), jsonParam);
	}

}
