/*
 * Loads the symptoms of one body part, filtered by sex, and passes the symptom the user picks to
 * the host. initLayout reads the arguments, and only when they are valid does getSymptomList
 * choose the common-symptom or full-symptom request by tab position. Both requests share
 * doSuccessEvent and doFailEvent. A click on an item is forwarded only when mParent implements
 * ISicknessSelectListener. A click on the fail view repeats the request with the stored arguments.
 */
package com.wellebex.iguide.a1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.iguide.a1.listener.ISicknessSelectListener;
import com.wellebex.iguide.a1.viewholder.DiseaseListViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.IguideRequestManager;
import com.wellebex.netbus.a1.response.iguide.DiseaseSymptomsRes;

import java.util.List;

/**
 * 选择症状页面
 */
public class SicknessListFragment extends WellebexBaseFragment {

    @InjectView
    private ListView iguideListView;

    private int position;// 所在tab页面位置
    private int mSex = -1;// 性别。1：男，2：女,3:儿童,-1代表未知 默认为“未知”
    private long bodypartId;
    /**
     * This is set from mSex in getInitData and stays null for unknown or unrecognized values, in
     * which case the request is sent with a null sex.
     */
    private IguideRequestManager.IguideSexEnum sex = null;// 性别

    /*
     * (non-Javadoc)
     *
     * @see com.wellebex.base.fragment.WellebexBaseFragment#getLayoutId()
     */
    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_iguide_common_list_a1;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.wellebex.base.fragment.WellebexBaseFragment#initLayout()
     */
    @Override
    protected void initLayout() {
        initWholeView(R.id.iguideListView, null);
        // Invalid arguments send no request and start no progress indicator.
        if (getInitData()) {// 获取数据成功，才去请求
            getSymptomList();
        }
    }

    /**
     * 获取数据
     *
     * @return 参数是否有效
     */
    private boolean getInitData() {
        boolean isReady = true;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // -1 marks a missing tab position and 0L a missing body part, and either one makes the
            // arguments invalid.
            position = bundle.getInt("sympTabPosition", -1);
            bodypartId = bundle.getLong("bodyPartId", 0L);
            mSex = bundle.getInt("mSex", -1);
            // For example, sympTabPosition 1 with no bodyPartId gives 0L, so isReady becomes
            // false.
            if (position == -1 || bodypartId == 0L) {
                isReady = false;
            } else {
                // Any value other than 1, 2 or 3 leaves sex null.
                if (mSex == 2) {
                    sex = IguideRequestManager.IguideSexEnum.FEMALE;// "女"
                } else if (mSex == 1) {
                    sex = IguideRequestManager.IguideSexEnum.MALE;// "男"
                } else if (mSex == 3) {
                    sex = IguideRequestManager.IguideSexEnum.KID;// "儿童"
                }
            }
        } else {
            isReady = false;
        }
        return isReady;
    }

    /**
     * 获取症状列表
     */
    private void getSymptomList() {
        // Position 0 loads the common symptoms, and any other position, such as 1, loads the full
        // list.
        if (position == 0) { // 第一个table（常见症状）
            getSymptomListRes();
        } else { // {第二个table（全部症状）或者就是搜索到的症状}
            getSubSymptomListRes();
        }
    }

    /**
     * 获取部位下对应的常见症状
     */
    private void getSymptomListRes() {
        startProgress();
        IguideRequestManager.getSymptomListRes(mParent, bodypartId, sex,
                new IHttpRequestListener<DiseaseSymptomsRes>() {
                    @Override
                    public void onSuccess(final DiseaseSymptomsRes diseaseSymptomsRes,
                                          List<DiseaseSymptomsRes> dataList, String html) {
                        // The list argument is checked rather than the single object, and an empty
                        // or missing list shows the empty view.
                        if (!Handler_Verify.isListTNull(dataList)) {
                            doSuccessEvent(dataList);
                        } else {
                            endProgress();
                            setViewByStatus(EMPTY_VIEW);
                        }
                    }

                    @Override
                    public void onFail(String errorNo, String errorMsg) {
                        doFailEvent();
                    }
                });
    }

    /**
     * 获取常见症状下对应的全部症状
     */
    private void getSubSymptomListRes() {
        startProgress();
        IguideRequestManager.getSubSymptomListRes(mParent, bodypartId, sex,
                new IHttpRequestListener<DiseaseSymptomsRes>() {
                    @Override
                    public void onSuccess(final DiseaseSymptomsRes diseaseSymptomsRes,
                                          List<DiseaseSymptomsRes> dataList, String html) {
                        if (!Handler_Verify.isListTNull(dataList)) {
                            doSuccessEvent(dataList);
                        } else {
                            endProgress();
                            setViewByStatus(EMPTY_VIEW);
                        }
                    }

                    @Override
                    public void onFail(String errorNo, String errorMsg) {
                        doFailEvent();
                    }
                });
    }

    /**
     * 执行成功后事件
     *
     * @param dataList 症状列表数据
     */
    private void doSuccessEvent(List<DiseaseSymptomsRes> dataList) {
        endProgress();
        setViewByStatus(SUCCESS_VIEW);
        // Each success builds a new adapter and click listener, replacing the ones from the
        // previous load.
        ListViewDataAdapter<DiseaseSymptomsRes> diseaseListAdapter = new ListViewDataAdapter<>();
        diseaseListAdapter.setViewHolderCreator(new ViewHolderCreator<DiseaseSymptomsRes>() {
            @Override
            public ViewHolderBase<DiseaseSymptomsRes> createViewHolder(int position) {
                return new DiseaseListViewHolder();
            }
        });
        diseaseListAdapter.addDataList(dataList);
        iguideListView.setAdapter(diseaseListAdapter);
        iguideListView.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                Object itemObject = parent.getItemAtPosition(position);
                // If the host does not implement the selection listener, the click is ignored.
                if (mParent instanceof ISicknessSelectListener) {
                    if (null != itemObject && itemObject instanceof DiseaseSymptomsRes) {
                        DiseaseSymptomsRes diseaseSymptomsRes = (DiseaseSymptomsRes) itemObject;
                        ((ISicknessSelectListener) mParent).selectSickness(
                                diseaseSymptomsRes.getSympId(), diseaseSymptomsRes.getSympName(), diseaseSymptomsRes.getIssId());
                    }
                }
            }
        });
    }

    /**
     * 执行失败后事件
     */
    private void doFailEvent() {
        endProgress();
        // The retry runs getSymptomList again with the stored tab position, body part and sex, so
        // the same request type is repeated.
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                getSymptomList();
            }
        });
    }

}
