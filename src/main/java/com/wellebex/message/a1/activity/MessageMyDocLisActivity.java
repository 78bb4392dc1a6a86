/*
 * Lists the doctors signed to one of the user's patients and lets the user switch patient or open
 * a chat with a doctor. initLayout fetches the patient list; on success a patient is chosen, the
 * paged list is built, and autoLoadData triggers loadData. The first successful loadData downloads
 * the doctors in one request and caches them in docList; later loads, such as after a patient
 * switch, only filter that cache by patient id, with no network call. The chosen patient id is
 * stored in shared preferences, so the next visit starts on the same patient.
 */
package com.wellebex.message.a1.activity;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.view.SelectSpinner;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.message.a1.adapter.MessagePatientListAdapter;
import com.wellebex.message.a1.viewholder.MessageMyDocListViewHolder;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.MessageRequestManager;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.message.MessageMyDocRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的医生
 * <p>
 * 消息列表页面
 */
public class MessageMyDocLisActivity extends WellebexBaseActivity implements IUserStatusListener, PagedListDataModel.PagedListDataHandler {

    @InjectView
    private Toolbar wellebexToolBar;
    private TextView commonEmptyTextView;

    @InjectView
    private SelectSpinner patSelSpn;

    /**
     * Currently selected patient; it is set once the patient list has loaded and changed by the
     * patient picker, and loadData reads its name and id.
     */
    private PatientRes patientSel;
    @InjectView
    private RefreshAndMoreListView docListView;
    private MessagePatientListAdapter patientAdapter;
    /**
     * Every doctor returned by the first successful request, across all patients;
     * sortDocListByPatId filters it for one patient.
     */
    private List<MessageMyDocRes> docList;
    private PagedListViewDataAdapter<MessageMyDocRes> mAdapter;
    private PagedListDataModel<MessageMyDocRes> pagedListDataModel;
    /**
     * Cleared only when the server returns a non-empty doctor list, so an empty or failed response
     * is requested again on the next load.
     */
    private boolean isFirstLoadDoc = true;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_message_mydoc_list_a1;
    }

    @Override
    protected void initLayout() {

        setToolBar(wellebexToolBar);

        // Sets up the whole-view states that setViewByStatus switches between for the patient
        // request; the list's own empty view, built later, covers a patient with no doctors.
        initWholeView(R.id.wellebexWholeView, null, 0, getString(R.string.wellebex_message_doc_data_empty),
                R.drawable.wellebex_message_blank_nodoctor, true, -1);

        getPatientList();
    }

    private void getPatientList() {
        startProgress();
        PatientRequestManager.getPatientListRes(this, new IHttpRequestListener<PatientRes>() {
            @Override
            public void onSuccess(PatientRes data, List<PatientRes> dataList, String html) {
                endProgress();
                // An empty patient list shows the empty state and builds no doctor list, so no
                // doctor load is started.
                if (!Handler_Verify.isListTNull(dataList)) {
                    setViewByStatus(SUCCESS_VIEW);
                    patientAdapter = new MessagePatientListAdapter(MessageMyDocLisActivity.this, dataList);
                    patSelSpn.setListViewAdapter(patientAdapter);
                    patSelSpn.setOnItemClickListener(patItemSelListener);

                    // 判断上一次签约医生列表是否有选择默认患者
                    try {
                        Long patIdSaved = SharedPreferencesUtil.getXmlLongData("myDocSelPatId");
                        // A saved id of 0 or below is treated as no saved choice.
                        if (patIdSaved > 0) {
                            for (int i = 0; i < dataList.size(); i++) {
                                PatientRes patientRes = dataList.get(i);
                                if (patIdSaved.equals(patientRes.getPatId())) {
                                    patientSel = patientRes;
                                    patientAdapter.setSelectedPosition(i);
                                    break;
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }

                    if (patientSel == null) {
                        for (int i = 0; i < dataList.size(); i++) {
                            PatientRes patientRes = dataList.get(i);
                            if ("Y".equals(patientRes.getDefaultPatFlag())) {
                                patientSel = patientRes;
                                patientAdapter.setSelectedPosition(i);
                                break;
                            }
                        }
                    }
                    // dataList is non-empty in this branch, so index 0 exists.
                    if (patientSel == null) {
                        // 默认选第一个就是，改变控件的显示
                        patientSel = dataList.get(0);
                        patientAdapter.setSelectedPosition(0);
                    }

                    //缓存当前选中的患者Id
                    SharedPreferencesUtil.setData("myDocSelPatId", patientSel.getPatId());

                    // 初始化ModelAdapterList分页模块
                    pagedListDataModel = new PagedListDataModel<>(150);
                    pagedListDataModel.setPageListDataHandler(MessageMyDocLisActivity.this);
                    mAdapter = new PagedListViewDataAdapter<>();
                    // 初始化DisplayImageOptions
                    final DisplayImageOptions options = Handler_Image.getImageOptions(R.drawable.wellebex_main_doc_default);
                    mAdapter.setViewHolderCreator(new ViewHolderCreator<MessageMyDocRes>() {
                        @Override
                        public ViewHolderBase<MessageMyDocRes> createViewHolder(int position) {
                            return new MessageMyDocListViewHolder(options);
                        }
                    });

                    mAdapter.setListPageInfo(pagedListDataModel.getListPageInfo());
                    docListView.setPagedListDataModel(pagedListDataModel);
                    docListView.setAdapter(mAdapter);
                    docListView.setOnItemClickListener(itemClickListener);

                    View emptyView = getLayoutInflater().inflate(R.layout.wellebex_common_empty_view_a1, null);
                    commonEmptyTextView = (TextView) emptyView.findViewById(R.id.commonEmptyTextView);
                    commonEmptyTextView.setVisibility(View.GONE);
                    commonEmptyTextView.setText(getResources().getString(R.string.wellebex_message_doc_data_empty));
                    // setCompoundDrawables draws nothing without bounds, so the icon's bounds are
                    // set to its minimum size before it is placed above the empty text.
                    Drawable drawableTop = getResources().getDrawable(R.drawable.wellebex_message_blank_nodoctor);
                    drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                    commonEmptyTextView.setCompoundDrawables(null, drawableTop, null, null);
                    docListView.setEmptyView(emptyView, null);

                    // Starts the first doctor load, which arrives in loadData.
                    docListView.autoLoadData();
                } else {
                    setViewByStatus(EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                ToastUtil.showCustomToast(MessageMyDocLisActivity.this, errMsg);
                // Tapping the fail view retries the whole patient request.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getPatientList();
                    }
                });
            }
        });
    }

    @Override
    public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {

        // The spinner stays disabled while a load runs, so the patient cannot change mid-request;
        // each branch below turns it back on.
        enableSpinner(false);
        patSelSpn.setText(getString(R.string.wellebex_message_pat_doc_hint, patientSel.getPatName()));

        if (isFirstLoadDoc) {
            // Passes null as the second argument; the response is cached whole in docList and then
            // filtered locally.
            MessageRequestManager.getMyDocListRes(this, null, new IHttpRequestTimeListener<MessageMyDocRes>() {
                @Override
                public void onSuccess(MessageMyDocRes data, List<MessageMyDocRes> dataList, String html, String msg, String nowTime) {

                    enableSpinner(true);

                    if (!Handler_Verify.isListTNull(dataList)) {
                        isFirstLoadDoc = false;
                        docList = dataList;
                        // Example: if docList holds doctors with patId 7, 7 and 9 and patient 7 is
                        // selected, the model receives the two patId 7 doctors and a total of 2.
                        if (patientSel != null)
                            dataList = sortDocListByPatId(patientSel.getPatId());
                        pagedListDataModel.addRequestResult(dataList, dataList.size(), isRefresh);
                    } else {
                        // An empty response still gives the model an empty result before the load
                        // is marked failed.
                        pagedListDataModel.addRequestResult(null, 0, isRefresh);
                        pagedListDataModel.loadFail();
                        if (isRefresh)
                            mAdapter.clearListWithNotify();
                    }
                    mAdapter.notifyDataSetChanged();
                    docListView.loadMoreFinish(
                            pagedListDataModel.isEmpty(),
                            pagedListDataModel.hasMore());
                    // The empty view is shown after a refresh and hidden after a load-more.
                    commonEmptyTextView.setVisibility(
                            isRefresh ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onFail(String flag, String msg) {

                    // On failure docList is left unchanged; on a refresh the adapter is emptied,
                    // and the server message is shown as a toast.
                    enableSpinner(true);

                    pagedListDataModel.loadFail();
                    if (isRefresh)
                        mAdapter.clearListWithNotify();

                    mAdapter.notifyDataSetChanged();
                    docListView.loadMoreFinish(
                            pagedListDataModel.isEmpty(),
                            pagedListDataModel.hasMore());
                    commonEmptyTextView.setVisibility(
                            isRefresh ? View.VISIBLE : View.GONE);
                    ToastUtil.showCustomToast(MessageMyDocLisActivity.this, msg);
                }
            });
        } else {
            // Cached path: no request is made, so the spinner is turned back on at once.
            enableSpinner(true);
            List<MessageMyDocRes> dataList = docList;
            if (patientSel != null)
                dataList = sortDocListByPatId(patientSel.getPatId());
            if (!Handler_Verify.isListTNull(dataList)) {
                pagedListDataModel.addRequestResult(dataList, dataList.size(), isRefresh);
            } else {
                pagedListDataModel.addRequestResult(null, 0, isRefresh);
                pagedListDataModel.loadFail();
                // Unlike the network branch, the adapter is cleared here whether or not this is a
                // refresh.
                mAdapter.clearListWithNotify();
            }
            mAdapter.notifyDataSetChanged();
            docListView.loadMoreFinish(
                    pagedListDataModel.isEmpty(),
                    pagedListDataModel.hasMore());
            commonEmptyTextView.setVisibility(
                    isRefresh ? View.VISIBLE : View.GONE);
        }
    }

    private void enableSpinner(boolean enable) {
        patSelSpn.setEnabled(enable);
    }

    /**
     * Item点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new OnItemClickEffectiveListener() {
        @Override
        public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
            // Opens the doctor chat as a MYP conversation, with the doctor's relation id sent as a
            // string regId.
            if (parent.getItemAtPosition(position) instanceof MessageMyDocRes) {
                MessageMyDocRes docRes = (MessageMyDocRes) parent.getItemAtPosition(position);
                if (docRes != null) {
                    BaseJSONObject jsonIntent = new BaseJSONObject();
                    jsonIntent.put("classType", MessageClassType.MYP.getClassType());
                    jsonIntent.put("regId", String.valueOf(docRes.getRelationId()));
                    openNewActivity(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val(), jsonIntent);
                }
            }
        }
    };

    /**
     * Filters rather than sorts: returns a new list of the cached doctors whose patId equals
     * patId, in cached order, or an empty list when nothing is cached.
     */
    private List<MessageMyDocRes> sortDocListByPatId(Long patId) {
        List<MessageMyDocRes> docs = new ArrayList<>();
        if (!Handler_Verify.isListTNull(docList)) {
            for (MessageMyDocRes messageMyDocRes : docList) {
                if (messageMyDocRes.getPatId().equals(patId)) {
                    docs.add(messageMyDocRes);
                }
            }
        }
        return docs;
    }

    /**
     * 就诊人 选择 item 监听
     */
    private AdapterView.OnItemClickListener patItemSelListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getItemAtPosition(position) instanceof PatientRes) {
                PatientRes pat = (PatientRes) parent.getItemAtPosition(position);
                if (pat != null) {
                    // Updates the highlighted row, the selected patient and the saved id before
                    // reloading, so loadData filters the cached doctors for the new patient.
                    patientAdapter.setSelectedPosition(position);
                    patientSel = pat;
                    // 缓存默认患者
                    SharedPreferencesUtil.setData("myDocSelPatId", patientSel.getPatId());
                    docListView.autoLoadData();
                }
            }
            // The popup closes on every tap, including taps on items that are not patients.
            patSelSpn.dismissPopupWindow();
        }
    };

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        finish();
    }
}
