/*
 * Shows a paged list of doctors for one section, filtered by medical level, schedule dates and
 * sort order. Setup runs only when the arguments carry a section id and a registration type: it
 * wires the three filter spinners and the list adapter, then asks the server for the booking-day
 * range before the first list load. The paged data model calls back into loadData, which builds
 * each request from the current filter fields. Every filter change updates a field and reloads the
 * list, and all spinners stay disabled while a request is running.
 */
package com.wellebex.doctor.a1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.ListPageContants;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.BridgeListPageContants;
import com.wellebex.bridge.view.CalendarSelectorView;
import com.wellebex.bridge.view.SelectSpinner;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.a1.adapter.DoctorSortTypeAdapter;
import com.wellebex.doctor.a1.contants.DoctorContants;
import com.wellebex.doctor.a1.entity.DocDateTimeRes;
import com.wellebex.doctor.a1.entity.DocMedLevelRes;
import com.wellebex.doctor.a1.listener.DoctorListItemOnClickListener;
import com.wellebex.doctor.a1.util.DoctorUtil;
import com.wellebex.doctor.a1.view.DoctorDateSelectSpinner;
import com.wellebex.doctor.a1.view.DoctorMedLevelSelectSpinner;
import com.wellebex.doctor.a1.viewholder.DoctorListViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.HosRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocListPageRes;
import com.wellebex.netbus.a1.response.doctor.DocListRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * @Description: 医生列表
 */
public class DoctorListFragment extends WellebexBaseFragment implements PagedListDataModel.PagedListDataHandler {

    @InjectView
    private RefreshAndMoreListView doctorListLv;
    @InjectView
    private DoctorMedLevelSelectSpinner docMedLevelSpinner;
    @InjectView
    private DoctorDateSelectSpinner docDateSpinner;
    @InjectView
    private SelectSpinner sortTypeSpinner;

    /**
     * The value -1 means the argument was not supplied; loadData and the item click listener turn
     * -1 into null so the request leaves that filter out.
     */
    private long sectionId = -1;
    private long hosId = -1;
    private long hosDistId = -1;
    private int regType = -1;
    /**
     * Defaults to 1 when the bundle lacks it; the value 2 hides the sort spinner.
     */
    private int regCaller;
    private List<DocDateTimeRes> dateTimeList = new ArrayList<DocDateTimeRes>();
    private boolean isChangeHos = false;
    /***
     * 是否需要刷数据
     */
    private boolean isNeedRefresh = false;
    /**
     * Starts at 0, which loadData sends as null, meaning no level filter.
     */
    private int docMedLevel;
    /**
     * Null means no date filter; otherwise it holds one month-day string per chosen day and is
     * sent both with the list request and to the item click handler.
     */
    private JSONArray schDates;
    private DoctorContants.DocSortType sortType = DoctorContants.DocSortType.Complex;
    private DisplayImageOptions options;
    private PagedListDataModel<DocListRes> pagedListDataModel;
    private PagedListViewDataAdapter<DocListRes> mAdapter;
    private TextView commonEmptyTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_doctor_list_a1;
    }

    @Override
    protected void initLayout() {
        // Without both required arguments nothing is set up, and isNeedRefresh stays false, so
        // onResume never calls loadData on the unset adapter.
        if (getArgumentsData()) {
            initViewData();
        }
    }

    private void initViewData() {
        initDocMedLevel();
        initDateTime();
        initSortTypeSpinner();
        initDocListAdapter();
        // The date filter is hidden when regType is 1.
        if (regType == 1) {
            docDateSpinner.setVisibility(View.GONE);
        }
        // The sort filter is hidden for caller 2 or when a specific hospital was passed in.
        if (regCaller == 2 || hosId != -1) {
            sortTypeSpinner.setVisibility(View.GONE);
        }
        // Shows the progress dialog and asks for the first list load once the date range request
        // finishes, whether it succeeds or fails.
        getDateTimeListHttp(false, true);
    }

    private boolean getArgumentsData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            sectionId = bundle.getLong("sectionId", -1);
            regType = bundle.getInt("regType", -1);
            regCaller = bundle.getInt("regCaller", 1);
            hosId = bundle.getLong("hosId", -1);
            hosDistId = bundle.getLong("hosDistId", -1);
        }
        // Both values must be present; hosId and hosDistId stay optional.
        if (sectionId == -1 || regType == -1) {
            return false;
        }
        return true;
    }

    private void initSortTypeSpinner() {
        // The popup lists every DocSortType in enum declaration order.
        final DoctorSortTypeAdapter adapter = new DoctorSortTypeAdapter(mParent);
        DoctorContants.DocSortType[] docSortTypes = DoctorContants.DocSortType.values();
        for (DoctorContants.DocSortType item : docSortTypes) {
            adapter.add(item);
        }
        sortTypeSpinner.setListViewAdapter(adapter);
        sortTypeSpinner.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view,
                                             int position, long id) {
                // The chosen type is stored before refreshing, so the reload reads the new sort
                // code.
                sortType = adapter.getItem(position);
                sortTypeSpinner.setText(sortType.getSortName());
                sortTypeSpinner.dismissPopupWindow();
                adapter.setSelPosition(position);
                doctorListLv.startRefreshing();
            }
        });
    }

    private void initDocMedLevel() {
        List<DocMedLevelRes> docLevelResList = DoctorUtil.getDocMedLevelList(mParent);
        docMedLevelSpinner.setMedLevelList(docLevelResList);
        docMedLevelSpinner.setOnSelectedListener(onMedLevelSelectListener);
    }

    private DoctorMedLevelSelectSpinner.OnMedLevelSelectListener onMedLevelSelectListener = new DoctorMedLevelSelectSpinner.OnMedLevelSelectListener() {
        @Override
        public void onSelectedRes(DocMedLevelRes medLevel) {
            // A null or repeated level is ignored, so picking the current level again sends no
            // request.
            if (medLevel == null || docMedLevel == medLevel.getDocLevelCode()) {
                return;
            } else {
                docMedLevel = medLevel.getDocLevelCode();
                doctorListLv.autoLoadData();
            }
        }
    };

    private void initDateTime() {
        docDateSpinner.setOnSelectedListener(onDateSelectedListener);
    }

    /***
     * @param isBackground  是否在后台执行
     * @param docRefresh    医生列表是否需要刷新
     */
    private void getDateTimeListHttp(boolean isBackground, final boolean docRefresh) {
        if (!isBackground) {
            mParent.showProgressDialog(mParent);
        }
        if (dateTimeList == null) {
            dateTimeList = new ArrayList<DocDateTimeRes>();
        } else {
            dateTimeList.clear();
        }
        // Disabled until the parameter request returns; both callbacks re-enable the spinners.
        enableSpinner(false);
        Long hosId = this.hosId == -1 ? null : this.hosId;
        // Requests the schedule parameter maxExpectDate; the value of the first returned entry is
        // read as the number of bookable days.
        SystemRequestManager.getAppParamsRes(mParent, hosId, "schedule",
                "maxExpectDate", 2, new IHttpRequestTimeListener<AppParamsRes>() {
                    @Override
                    public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList, String html, String msg, String nowTime) {
                        mParent.cancelProgressDialog();
                        enableSpinner(true);
                        if (!Handler_Verify.isListTNull(dataList)) {
                            String timeValue = dataList.get(0).getValue();
                            initDateSpinner(timeValue, nowTime, docRefresh);
                        } else {
                            // With no parameter data, the list still loads, only without a
                            // configured date range.
                            doctorListLv.autoLoadData();
                            // Set after the first load, so every later onResume reloads the list.
                            isNeedRefresh = true;
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        mParent.cancelProgressDialog();
                        enableSpinner(true);
                        ToastUtil.showCustomToast(mParent, errMsg);
                        doctorListLv.autoLoadData();
                        isNeedRefresh = true;
                    }
                });

    }

    private void initDateSpinner(String timeValue, String nowTime, boolean docRefresh) {
        //获取日历范围值
        int shiftDayCount = Integer.valueOf(timeValue).intValue();
        // Passes the server's current time with the day count, so the selectable range starts from
        // server time rather than device time.
        docDateSpinner.setRegAbleTime(nowTime, shiftDayCount);
        if (docRefresh) {
            doctorListLv.autoLoadData();
            isNeedRefresh = true;
        }
    }

    private DoctorDateSelectSpinner.OnDateTimeSelectedListener onDateSelectedListener = new DoctorDateSelectSpinner.OnDateTimeSelectedListener() {
        @Override
        public void onSelectedRes(List<CalendarSelectorView.DayInfo> dateList, boolean isAll) {
            // Choosing all days or no days clears the date filter.
            if (isAll || Handler_Verify.isListTNull(dateList)) {
                schDates = null;
            } else {
                if (!Handler_Verify.isListTNull(dateList)) {
                    schDates = new JSONArray();
                    for (CalendarSelectorView.DayInfo item : dateList) {
                        schDates.put(item.getMonthDayString());
                    }
                }
            }
            // Reloads after every selection, even when the dates are unchanged.
            doctorListLv.autoLoadData();
        }
    };

    private void initDocListAdapter() {
        options = Handler_Image.getImageOptions(R.drawable.wellebex_main_doc_default);
        pagedListDataModel = new PagedListDataModel<DocListRes>(BridgeListPageContants.PAGE_SIZE_SMALL);
        pagedListDataModel.setPageListDataHandler(this);
        //ViewHolder
        mAdapter = new PagedListViewDataAdapter<>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<DocListRes>() {
            @Override
            public ViewHolderBase<DocListRes> createViewHolder(int position) {
                return new DoctorListViewHolder(mParent, options, mAdapter);
            }
        });
        // The adapter and the model share one page-info object, so paging state stays in step
        // between them.
        mAdapter.setListPageInfo(pagedListDataModel.getListPageInfo());
        doctorListLv.setPagedListDataModel(pagedListDataModel);
        doctorListLv.setAdapter(mAdapter);
        doctorListLv.setOnItemClickListener(docItemClickListener);
        //设置空视图
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.wellebex_doctor_empty_sch_view_a1, null);
        commonEmptyTextView = (TextView) emptyView.findViewById(R.id.commonEmptyTextView);
        // Hidden until a refresh completes, so the empty message does not appear before the first
        // result.
        commonEmptyTextView.setVisibility(View.GONE);
        doctorListLv.setEmptyView(emptyView, null);
    }

    private OnItemClickEffectiveListener docItemClickListener = new OnItemClickEffectiveListener() {
        @Override
        public void onItemClickEffective(AdapterView<?> parent, View view,
                                         int position, long id) {
            // The click is only forwarded when the host activity implements
            // DoctorListItemOnClickListener; otherwise it does nothing.
            if (mParent instanceof DoctorListItemOnClickListener) {
                String docSchDate = schDates == null ? null : schDates.toString();
                Long distIdValue = hosDistId == -1 ? null : hosDistId;
                ((DoctorListItemOnClickListener) mParent).onItemClick((DocListRes) parent.getItemAtPosition(position),
                        docSchDate, distIdValue);
            }
        }
    };


    @Override
    public void loadData(final int mNumPerPage, int mPageOff, final boolean isRefresh) {
        enableSpinner(false);
        // With no hospital, the section id is sent as yunSectId; with a hospital it is sent as
        // sectId. For example, hosId -1 and sectionId 12 give yunSectId 12, sectId null and hosId
        // null.
        final boolean isHosIdNull = hosId == -1 ? true : false;
        final Long hosId = isHosIdNull ? null : this.hosId;
        Integer medLevel = docMedLevel > 0 ? docMedLevel : null;
        // regType 0 maps to shift type 1; any other value maps to 2.
        int shiftNumType = regType == 0 ? 1 : 2;
        Long yunSectId = isHosIdNull ? this.sectionId : null;
        Long sectId = isHosIdNull ? null : this.sectionId;
        Long districtId = hosDistId == -1 ? null : hosDistId;
        Integer sortCode = sortType == null ? null : sortType.getCode();
        HosRequestManager.getDoctorListRes(mParent, yunSectId, sectId,
                hosId, districtId, shiftNumType, schDates, null, null, medLevel, sortCode,
                mPageOff, mNumPerPage, new IHttpRequestListener<DocListPageRes>() {
                    @Override
                    public void onSuccess(DocListPageRes data, List<DocListPageRes> dataList, String html) {
                        // A null page or an empty list counts as a failure; on a refresh the old
                        // rows are cleared so results from the previous filter do not remain.
                        if (data == null || Handler_Verify.isListTNull(data.getList())) {
                            pagedListDataModel.loadFail();
                            if (isRefresh) {
                                mAdapter.clearListWithNotify();
                            }
                        } else {
                            // Appends the page, or replaces the data on a refresh, and records the
                            // total used by hasMore.
                            pagedListDataModel.addRequestResult(data.getList(),
                                    data.getTotal(), isRefresh);
                        }
                        enableSpinner(true);
                        mAdapter.notifyDataSetChanged();
                        // Tells the list view whether to show its empty state and whether to offer
                        // another page.
                        doctorListLv.loadMoreFinish(pagedListDataModel.isEmpty(),
                                pagedListDataModel.hasMore());
                        // The empty message is shown only after a refresh and is hidden after a
                        // load-more.
                        commonEmptyTextView.setVisibility(isRefresh ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        enableSpinner(true);
                        // On failure the list is cleared in the same way as for an empty page, and
                        // the error is then shown as a toast.
                        pagedListDataModel.loadFail();
                        if (isRefresh) {
                            mAdapter.clearListWithNotify();
                        }
                        mAdapter.notifyDataSetChanged();
                        doctorListLv.loadMoreFinish(pagedListDataModel.isEmpty(),
                                pagedListDataModel.hasMore());
                        commonEmptyTextView.setVisibility(isRefresh ? View.VISIBLE : View.GONE);
                        ToastUtil.showCustomToast(mParent, errMsg);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only once the first load has been arranged during setup.
        if (isNeedRefresh) {
            try {
                // Fetches as many rows as are shown now, but never fewer than PAGE_SIZE, as page
                // 1. For example, 35 rows shown with a smaller PAGE_SIZE gives loadData(35, 1,
                // true), which keeps the scroll depth; 5 rows shown falls back to PAGE_SIZE.
                int numPerPage = mAdapter.getCount();
                if (numPerPage < ListPageContants.PAGE_SIZE) {
                    numPerPage = ListPageContants.PAGE_SIZE;
                }
                loadData(numPerPage, 1, true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void enableSpinner(boolean enable) {
        // All three filters are switched together, so no filter can change while a request is
        // running.
        sortTypeSpinner.setEnabled(enable);
        docMedLevelSpinner.setEnabled(enable);
        docDateSpinner.setEnabled(enable);
    }
}
