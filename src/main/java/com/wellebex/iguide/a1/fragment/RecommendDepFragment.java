/*
 * Shows departments, doctors and hospitals recommended for a symptom, requesting them only after a
 * device location attempt finishes. initLayout prepares the list and starts location, and
 * onReceiveLocation stores any coordinates and sends the request. A successful response is kept in
 * recommendedDepRes, which the click handlers read later. Nearby hospitals cached in a file from
 * an earlier response are read on a worker thread, and the list is then built on the UI thread.
 * The current response's nearby hospitals are written back to the same file. Failures show the
 * fail view, which may retry through onClick.
 */
package com.wellebex.iguide.a1.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.fragment.WellebexBridgeFragment;
import com.wellebex.bridge.util.FileUtils;
import com.wellebex.bridge.util.HSLocationClient;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.iguide.a1.adapter.RecommendDepAdapter;
import com.wellebex.iguide.a1.entity.RecommendDepEntity;
import com.wellebex.iguide.a1.enums.ResultActivityType;
import com.wellebex.iguide.a1.listener.OnItemClickListener;
import com.wellebex.iguide.a1.utils.IguideUtils;
import com.wellebex.iguide.a1.viewholder.HospitalListViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.IguideRequestManager;
import com.wellebex.netbus.a1.response.iguide.IguideOffRes;
import com.wellebex.netbus.a1.response.iguide.RecommendedDepRes;
import com.wellebex.netbus.a1.response.iguide.RecommendedDoctorRes;
import com.wellebex.netbus.a1.response.iguide.RecommendedHospitalRes;

import java.util.ArrayList;
import java.util.List;

/**
 * iGuide推荐科室Fragment
 */
public class RecommendDepFragment extends
        WellebexBridgeFragment implements IHttpRequestListener<RecommendedDepRes>,
        View.OnClickListener, OnItemClickListener, BDLocationListener {

    /**
     * The same file name is used for the read in displayAfterSuccesss and the write in
     * saveNearbyHospitalsToFile, so one response's nearby hospitals feed the next list build.
     */
    private String nearbyHospitalsCacheFileName = "nearbyHospitals";

    @InjectView
    private ListView wellebexWholeView;
    @InjectView
    private View onlineDocChatView;//在线咨询互联网医院医生按钮
    @InjectView
    private View bottomLine;
    @InjectView
    private Toolbar wellebexToolBar;

    private RecommendDepAdapter adapter;
    /**
     * 症状id
     */
    private Long sympId;

    private Double longitude;// 经度
    private Double latitude;// 纬度
    private RecommendedDepRes recommendedDepRes;//请求返回的推荐科室Res对象
    private HSLocationClient location;//定位

    @Override
    protected void getBundleData(Bundle bundle) {
        // A missing key gives 0L, and that value is sent unchanged with the recommendation
        // request.
        sympId = bundle.getLong("sympId", 0L);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_iguide_dapartment_a1;
    }

    @Override
    protected void initLayout() {
        initWholeView(0, null, 0, true, -1);
        // The footer is added before setAdapter, which older ListView versions require.
        addFooterView();
        // The bottom button stays hidden until a successful response with a usable online section
        // arrives.
        showBottomViews(false);
        adapter = new RecommendDepAdapter();
        wellebexWholeView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // Progress starts here because the recommendation request is sent only from the location
        // callback.
        startLocation();
    }

    /**
     * 添加ListView底部的加高的View
     */
    private void addFooterView() {
        //ListView的加高的View
        View footerView = new View(getActivity());
        footerView.setBackgroundResource(R.color.wellebex_app_color_bg);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.wellebex_dimen_big_spacing));
        footerView.setLayoutParams(layoutParams);
        wellebexWholeView.addFooterView(footerView);
    }

    @Override
    protected void setListener() {
        onlineDocChatView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // onFail registers this fragment as the fail view's click listener, so a click here
        // retries with whatever coordinates are stored.
        if (v.getId() == R.id.commonEmptyView) {//点击页面重新请求
            requestRecommendDepartment();
        } else if (v.getId() == R.id.onlineDocChatView && recommendedDepRes != null && recommendedDepRes.getOltSection() != null) {//在线咨询互联网医院医生按钮
            BaseJSONObject json = new BaseJSONObject();
            IguideOffRes oltSection = recommendedDepRes.getOltSection();
            json.put("sectionId", oltSection.getYunSectId());//科室id
            json.put("sectionName", oltSection.getYunSectName());//科室名称
            mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_DOCTORLIST_A1.val(), json);
        }
    }


    /**
     * ListView的每一项点击事件的回调
     *
     * @param entity 每个Item的数据对象
     */
    @Override
    public void onItemClick(RecommendDepEntity entity) {
        // Entries without a dataType are ignored.
        if (entity == null || entity.dataType == null) {
            return;
        }
        switch (entity.dataType) {
            case Department:
                // The cast assumes Department entries carry an IguideOffRes as their data.
                IguideOffRes section = (IguideOffRes) entity.data;
                //跳转到对应科室的医生列表界面
                IguideUtils.startToDoctorListActivity((WellebexBridgeActivity) getActivity(),
                        null, section.getYunSectId(), section.getYunSectName(), 1, false);
                break;
            case MoreDoctor:
                // MoreDoctor uses the stored response's reference section, not the entry's own
                // data.
                IguideOffRes referenceSection = recommendedDepRes.getReferenceSection();
                //跳转到对应科室的医生列表界面
                IguideUtils.startToDoctorListActivity((WellebexBridgeActivity) getActivity(),
                        null, referenceSection.getYunSectId(), referenceSection.getYunSectName(), 1, false);
                break;
            case Doctor:
                RecommendedDoctorRes doctorRes = (RecommendedDoctorRes) entity.data;
                //跳转到医生详情界面
                IguideUtils.startToDoctorDetailActivity((WellebexBridgeActivity) getActivity(), doctorRes.getDocId());
                break;
            case Hospital:
                // The hospital's own section id and the reference section's id are both passed to
                // the department detail screen.
                IguideOffRes recommedSection = recommendedDepRes.getReferenceSection();
                RecommendedHospitalRes hospital = (RecommendedHospitalRes) entity.data;
                //跳转到科室详情
                IguideUtils.startToDepDetailsActivity(getActivity(), hospital.getHosId(),
                        hospital.getSectId(), hospital.getName(), hospital.getSectName(), recommedSection.getYunSectId());
                break;
            case MoreNearby:
                //跳转到附近医院列表
                ArrayList<RecommendedHospitalRes> nearbyHospitals = recommendedDepRes.getNearbyHospitals();
                IguideUtils.startToRecommendResultActivity(getActivity(),
                        ResultActivityType.NearbyHospital, null, null, nearbyHospitals);
                break;
            case NearbyHos:
                //跳转到窗口服务进入界面
                RecommendedHospitalRes nearbyHos = (RecommendedHospitalRes) entity.data;
                IguideUtils.startToServiceWindowEntryActivity((WellebexBridgeActivity) getActivity(), nearbyHos);
                break;
        }
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        startProgress();
        // The client is created on first use and reused on later calls.
        if (location == null) {
            location = new HSLocationClient(getActivity(), this);
        }
        location.startLocation();
    }

    /**
     * 接收定位信息
     *
     * @param location 定位数据对象
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null location leaves the coordinates as they were, which is null on the first
        // callback, so the request then goes out without a location.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        // Every location callback sends a request, whether or not coordinates were obtained.
        requestRecommendDepartment();
    }

    /**
     * 网络请求获取推荐科室数据
     */
    private void requestRecommendDepartment() {
        //当获取到地理位置信息后，才去加载推荐科室的附近医院列表，否则不加载
        boolean hasLocation = longitude != null && latitude != null;
        //没有定位或者定位失败，提示定位失败
        if (!hasLocation) {
            // Kind "0" is not the no-function code, so onFail shows an enabled fail view with a
            // retry listener and toasts the location-fail text. The request below is still sent,
            // and its success later replaces the fail view.
            onFail("0", getString(R.string.wellebex_iguide_location_fail));
        }
        // hasLocation tells the request whether to include nearby hospitals, and the coordinates
        // may be null.
        IguideRequestManager.requestRecommendResult(getActivity(), sympId, hasLocation, longitude, latitude, this);
    }

    /**
     * 接口数据请求成功
     *
     * @param data     返回的解析对象
     * @param dataList 返回的LIST数据，一般为空
     * @param html     返回的报文
     */
    @Override
    public void onSuccess(final RecommendedDepRes data, List<RecommendedDepRes> dataList, String html) {
        // Display errors are caught and printed, so the callback never throws.
        try {
            //停止加载动画
            endProgress();
            //请求成功后的落地方法
            displayAfterSuccesss(data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 接口数据请求失败
     *
     * @param kind   返回的错误码
     * @param errMsg 返回的错误信息
     */
    @Override
    public void onFail(String kind, String errMsg) {
        try {
            //停止加载动画
            endProgress();
            // Error code "402501001" shows the server's message on a disabled fail view, with no
            // retry listener and no toast.
            boolean isNoFunction = "402501001".equals(kind);
            boolean isErrMsgEmpty = TextUtils.isEmpty(errMsg);
            // For example, "402501001" with an empty message, or any other code, shows the generic
            // request-fail hint.
            setFailViewDatas(-1, isNoFunction && !isErrMsgEmpty ? errMsg : getString(R.string.wellebex_common_request_fail_hint));
            View view = setViewByStatus(FAIL_VIEW);
            view.setEnabled(!isNoFunction);
            //添加访问非法提示弹框并置灰
            if (!isNoFunction) {
                view.setOnClickListener(this);
                if (!isErrMsgEmpty) {
                    ToastUtil.showCustomToast(getActivity(), errMsg);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求成功后的落地方法
     */
    private void displayAfterSuccesss(final RecommendedDepRes data) {
        // The response is stored before the empty check, so the click handlers always see the
        // latest one, even when it is null.
        recommendedDepRes = data;
        if (data == null || data.isEmpty()) {//没数据情况
            showBottomViews(false);
            setViewByStatus(EMPTY_VIEW);
            return;
        }
        //有数据
        final ArrayList<RecommendedHospitalRes> cacheNearbyHos = null;
        if (Handler_Verify.isListTNull(cacheNearbyHos)) {//没获取到缓存的附近医院数据
            // The cached file is read off the main thread, and the list build is posted back to
            // the UI thread.
            new Thread() {//异步线程读取缓存的附近医院
                @Override
                public void run() {
                    ArrayList<RecommendedHospitalRes> cacheNearbyHos = (ArrayList<RecommendedHospitalRes>)
                            FileUtils.getObjectFromFile(nearbyHospitalsCacheFileName);
                    Activity activity = getActivity();
                    // The fragment may have detached while the file was being read, and then no
                    // update is posted.
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Detach can also happen between posting and running, so the check is
                            // repeated on the UI thread.
                            if (getActivity() == null) {
                                return;
                            }
                            initViewDatas(data, cacheNearbyHos);
                        }
                    });
                }
            }.start();
        } else {
            initViewDatas(data, cacheNearbyHos);
        }
    }

    /**
     * 设置列表按钮的数据显示
     *
     * @param data             推荐科室数据
     * @param cacheNearbyHos   缓存的附近医院数据
     */
    private void initViewDatas(RecommendedDepRes data, ArrayList<RecommendedHospitalRes> cacheNearbyHos) {
        // The override also shows the bottom views, and the online-section check below then
        // decides whether they stay visible.
        setViewByStatus(SUCCESS_VIEW);

        // The cache was read before this point, so this build used the previous response's
        // hospitals while the current ones are written for the next build.
        saveNearbyHospitalsToFile(data);//异步线程保存附近医院到缓存文件中

        List<RecommendDepEntity> listDatas = IguideUtils.packageListDatas(
                getActivity(), data, cacheNearbyHos);
        adapter.refreshAdapter(listDatas);
        //在线医院
        IguideOffRes oltSection = data.getOltSection();
        // A section id of 0 is treated as no online section.
        if (oltSection == null || oltSection.getYunSectId() == 0) {
            showBottomViews(false);
        } else {
            showBottomViews(true);
            // A hospital-list view holder is reused to fill the bottom button with the online
            // section's data.
            HospitalListViewHolder<IguideOffRes> hospitalListViewHolder = new
                    HospitalListViewHolder<>(null);
            hospitalListViewHolder.initViews(onlineDocChatView);
            hospitalListViewHolder.showDepartmentData(oltSection, onlineDocChatView,
                    R.string.wellebex_iguide_consult_doc, R.string.wellebex_iguide_online_docchat_format, R.drawable.wellebex_iguide_triage_icon_zxzl);
        }
    }

    /**
     * 异步线程保存附近医院到缓存文件中
     */
    private void saveNearbyHospitalsToFile(final RecommendedDepRes data) {
        new Thread() {
            @Override
            public void run() {
                // The list is saved as returned, replacing whatever the file held before.
                ArrayList<RecommendedHospitalRes> nearbyHospitals = data.getNearbyHospitals();
                FileUtils.saveObjectToFile(nearbyHospitalsCacheFileName, nearbyHospitals);
            }
        }.start();
    }

    @Override
    protected View setViewByStatus(int status) {
        // Every status change passes through here, so the bottom views are shown only together
        // with the success view.
        showBottomViews(status == SUCCESS_VIEW);
        return super.setViewByStatus(status);
    }

    /**
     * 控制底部View的显示与隐藏
     */
    private void showBottomViews(boolean isShowBottomView) {
        // The button and its divider line are always shown or hidden together.
        onlineDocChatView.setVisibility(isShowBottomView ? View.VISIBLE : View.GONE);
        bottomLine.setVisibility(isShowBottomView ? View.VISIBLE : View.GONE);
    }
}
