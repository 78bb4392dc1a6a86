/*
 * Lists a patient's queue records at one hospital in a refreshable, load-more list, and lets the
 * user add or remove a reminder on each record. First the patient and hospital are validated from
 * the Intent, or restored from saved state. Then initData wires a paged data model, an adapter of
 * QueueListViewHolder rows, and a header showing the refresh time. The model calls loadData, which
 * requests the list and feeds the result back into the model. addRemind and deleteRemind look
 * records up by position in queueList and update a row only after the server replies. A logout
 * closes the screen.
 */
package com.wellebex.queue.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.BridgeListPageContants;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.QueueRequestManager;
import com.wellebex.netbus.a1.response.queue.QueRecordVo;
import com.wellebex.netbus.a1.response.queue.QueueListRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.queue.a1.dialog.QueueConfigDialog;
import com.wellebex.queue.a1.listener.QueueAddListener;
import com.wellebex.queue.a1.listener.QueueListItemListener;
import com.wellebex.queue.a1.viewholder.QueueListViewHolder;
import com.wellebex.ui.loadmore.listview.LoadMoreListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 微队列排队信息展示的Activity
 *
 */
public class QueueListActivity extends WellebexBaseActivity implements IUserStatusListener, PagedListDataModel.PagedListDataHandler, QueueListItemListener {

    @InjectView
    private Toolbar wellebexToolBar;
    /**
     * Patient and hospital identity, filled from the Intent or the saved state and sent with every
     * queue request.
     */
    private Long patId;
    private String patName;
    private String patIdNum;
    private Long hosId;
    private String hosName;

    @InjectView
    private TextView queueTvPatName;
    @InjectView
    private TextView queueTvHosName;
    @InjectView
    private LoadMoreListView queueLvListContent;

    /**
     * List header that shows the refresh tip or the time of the last refresh.
     */
    private TextView queueTvUpdateTime;
    /**
     * Empty view used for one specific failure kind; it is inflated only when the Intent is valid.
     */
    private TextView notAvaliableView;

    private DisplayImageOptions options;
    private PagedListViewDataAdapter<QueueListRes> mAdapter;
    private PagedListDataModel<QueueListRes> pagedListDataModel;

    @InjectView
    private RefreshAndMoreListView queueListLv;
    /**
     * The last list returned by the server; row positions from the holders and the config dialog
     * index into it.
     */
    private List<QueueListRes> queueList;

    /**
     * True until the first successful load, which keeps the plain tip in the header.
     */
    private boolean isFirstRefresh = true;
    /**
     * Ensures the not-available empty view is set only on the first failure of that kind.
     */
    private boolean isFirstNotAvaliable = true;

    @InjectView
    private LinearLayout queueLlSele;

    /**
     * 列表项目点击监听器
     * 队列提醒项目点击
     */
    private QueueAddListener addListener = new QueueAddListener() {
        @Override
        public void addAlert(boolean isChecked, boolean isVibration, String selectedNum, int position) {
            // Called with the row position chosen in QueueConfigDialog; selectedNum is sent along
            // with the patient's own queue number.
            final QueueListRes data = queueList.get(position);
            //关注提醒
            if (data != null && data.getPatientRecord() != null){
                //确定提醒方式
                Integer alertType = 4;
                // Maps the two switches to an alert type: both on gives 1, only isChecked gives 3,
                // only isVibration gives 2, and neither keeps 4; 1, 2 and 3 match the ring types
                // QueueAlertActivity switches on.
                if (isChecked && isVibration){
                    alertType = 1;
                }
                else if (isChecked && !isVibration){
                    alertType = 3;
                }
                else if (!isChecked && isVibration){
                    alertType = 2;
                }
                showProgressDialog(QueueListActivity.this);
                QueueRequestManager.addQueueAlert(
                        QueueListActivity.this,
                        hosId,
                        patIdNum,
                        data.getQueId(),
                        data.getPatientRecord().getNum(),
                        selectedNum,
                        patId,
                        patName,
                        alertType,
                        new IHttpRequestListener<QueRecordVo>() {
                            @Override
                            public void onSuccess(QueRecordVo queueVo, List<QueRecordVo> queuqVoList, String html) {
                                cancelProgressDialog();
                                // A returned record marks the reminder active and is kept, because
                                // deleteRemind later needs its number; a null result leaves the
                                // row not queued.
                                if (queueVo != null){
                                    data.setIsQueued(true);
                                    data.setNotifyRecord(queueVo);
                                }
                                else {
                                    data.setIsQueued(false);
                                }
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFail(String kind, String errMsg) {
                                cancelProgressDialog();
                                // On failure the row is shown as not queued and the server message
                                // is toasted.
                                data.setIsQueued(false);
                                mAdapter.notifyDataSetChanged();
                                ToastUtil.showCustomToast(QueueListActivity.this, errMsg);
                            }
                        });
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_queue_list;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        //注册用户状态监听
        WellebexUserManager.getInstance().register(this);

        initWholeView();

        //校验Intent参数是否合法
        if (getIntentData()){
            //初始化暂无服务时的空视图
            notAvaliableView = (TextView) View.inflate(this, R.layout.wellebex_view_queue_list_not_avaliable, null);
            initData();
        }
    }

    /**
     * 判断是否是合法的Intent进行参数校验
     * @return 是否合法
     */
    private boolean getIntentData(){
        Intent intent = getIntent();
        if (intent != null){
            // These ids are boxed from getLongExtra, so they are never null here; an absent extra
            // becomes 0 and fails the check below.
            this.patId = intent.getLongExtra("patId", 0);
            this.patName = intent.getStringExtra("patName");
            this.patIdNum = intent.getStringExtra("patIdNum");
            this.hosId = intent.getLongExtra("hosId", 0);
            this.hosName = intent.getStringExtra("hosName");
        }
        // hosName is not required; a null name only leaves the hospital header text empty.
        return (patId != null && patId != 0 && hosId != 0 && hosId != null && patName != null && patIdNum != null);
    }

    /**
     * 初始化展示数据
     */
    private void initData(){
        queueTvPatName.setText(patName);
        queueTvHosName.setText(hosName);

        setupImageOptions();

        // The model uses the small page size constant and calls back into loadData with this
        // activity as its handler.
        pagedListDataModel = new PagedListDataModel<QueueListRes>(BridgeListPageContants.PAGE_SIZE_SMALL);
        pagedListDataModel.setPageListDataHandler(this);

        mAdapter = new PagedListViewDataAdapter<QueueListRes>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<QueueListRes>() {
            @Override
            public ViewHolderBase<QueueListRes> createViewHolder(int position) {
                return new QueueListViewHolder(QueueListActivity.this, QueueListActivity.this, options);
            }
        });
        mAdapter.setListPageInfo(pagedListDataModel.getListPageInfo());
        queueListLv.setPagedListDataModel(pagedListDataModel);
        //items
        queueListLv.setAdapter(mAdapter);

        //Header
        queueTvUpdateTime = (TextView) getLayoutInflater().inflate(R.layout.wellebex_item_queue_list_head_a1, null);
        queueTvUpdateTime.setText(getResources().getString(R.string.wellebex_queue_refresh_tip));
        // Added as a non-selectable header with no data, before autoLoadData starts the first
        // load.
        queueLvListContent.addHeaderView(queueTvUpdateTime, null, false);

        queueListLv.autoLoadData();
    }


    /**
     * 加载数据
     * @param mNumPerPage 分页每页的数量
     * @param mPageOff 分页页码
     * @param isRefresh 是否刷新
     */
    @Override
    public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
        QueueRequestManager.getQueueListRes(this, hosId, patName, patIdNum, patId, new IHttpRequestListener<QueueListRes>() {
            @Override
            public void onSuccess(QueueListRes data, List<QueueListRes> dataList, String html) {
                try{
                    //修改Header中的文字信息
                    if (isFirstRefresh){
                        queueTvUpdateTime.setText(getResources().getString(R.string.wellebex_queue_refresh_tip));
                    }
                    else{
                        Handler_Time ht = Handler_Time.getInstance();
                        queueTvUpdateTime.setText(getString(R.string.wellebex_queue_refresh_again, new StringBuffer(getString(R.string.wellebex_queue_refresh_tip_today)).
                                append(" ").
                                append(ht.getHourStr()).
                                append(":").
                                append(ht.getMinuteStr()).
                                toString()));
                    }
                }catch(Exception e){ }
                // Cleared even if the header update failed, so only the first success shows the
                // plain tip.
                isFirstRefresh = false;
                //数据处理
                if (dataList != null){
                    // queueList is replaced rather than appended, and the returned size is passed
                    // as the total, so positions follow the latest response; a null list counts as
                    // a failed load.
                    queueList = dataList;
                    pagedListDataModel.addRequestResult(dataList, dataList.size(), isRefresh);
                }
                else{
                    pagedListDataModel.loadFail();
                }
                mAdapter.notifyDataSetChanged();
                // Tells the list whether the model is empty and whether more pages remain, ending
                // its loading state.
                queueListLv.loadMoreFinish(pagedListDataModel.isEmpty(), pagedListDataModel.hasMore());
            }

            @Override
            public void onFail(String kind, String errMsg) {
                try{
                    // A failure always stamps the header with the current time.
                    Handler_Time ht = Handler_Time.getInstance();
                    queueTvUpdateTime.setText(getString(R.string.wellebex_queue_refresh_again, new StringBuffer(getString(R.string.wellebex_queue_refresh_tip_today)).
                            append(" ").
                            append(ht.getHourStr()).
                            append(":").
                            append(ht.getMinuteStr()).
                            toString()));
                }catch(Exception e){ }
                // This failure kind installs the not-available empty view once; other failures
                // leave the empty view as it is.
                if ("400901001".equals(kind) && isFirstNotAvaliable){
                    queueListLv.setEmptyView(notAvaliableView, null);
                    isFirstNotAvaliable = false;
                }
                pagedListDataModel.loadFail();
                mAdapter.notifyDataSetChanged();
                queueListLv.loadMoreFinish(pagedListDataModel.isEmpty(), pagedListDataModel.hasMore());
            }
        });

    }

    @Override
    public void addRemind(int position) {
        // The dialog receives the position, getBeforeTeamNum and addListener, whose addAlert uses
        // that position to find the record again.
        QueueListRes data = queueList.get(position);
        if (data != null){
            QueueConfigDialog dialog = new QueueConfigDialog(QueueListActivity.this, position,data.getBeforeTeamNum(), addListener);
            dialog.show();
        }
    }

    @Override
    public void deleteRemind(int position) {
        final QueueListRes data = queueList.get(position);
        if (data != null){
            showProgressDialog(QueueListActivity.this);
            // Deleting uses the number from the notify record stored when the reminder was added.
            // On success the row shows as not queued; a failure only toasts and leaves the row
            // unchanged.
            QueueRequestManager.deleteQueueAlert(
                    QueueListActivity.this,
                    hosId,
                    patIdNum,
                    data.getQueId(),
                    data.getNotifyRecord().getNum(),
                    new IHttpRequestListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result, List<Boolean> resultList, String html) {
                            cancelProgressDialog();
                            data.setIsQueued(false);
                            mAdapter.notifyDataSetChanged();
                        }
                        @Override
                        public void onFail(String kind, String errMsg) {
                            cancelProgressDialog();
                            ToastUtil.showCustomToast(QueueListActivity.this, errMsg);
                        }
                    });
        }
    }

    @Override
    public void gotoDescription() {
        //尚未开放
    }


    /**
     * 设置图片选项
     */
    private void setupImageOptions(){
        // Image options with wellebex_main_doc_default as the default drawable, shared by every
        // row holder.
        options = Handler_Image.getImageOptions(R.drawable.wellebex_main_doc_default);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the identity so initBundle can rebuild the list after the activity is recreated.
        outState.putLong("patId", patId);
        outState.putString("patName", patName);
        outState.putString("patIdNum", patIdNum);
        outState.putLong("hosId", hosId);
        outState.putString("hosName", hosName);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        patId = savedInstanceState.getLong("patId", 0);
        patName = savedInstanceState.getString("patName");
        patIdNum = savedInstanceState.getString("patIdNum");
        hosId = savedInstanceState.getLong("hosId", 0);
        hosName = savedInstanceState.getString("hosName");
        // The same validity check as getIntentData; only a complete identity reloads data.
        if (patId != null && patId != 0 && hosId != 0 && hosId != null && patName != null && patIdNum != null){
            initData();
        }
    }

    /**
     * 登录消息回调
     */
    @Override
    public void onUserLogin() {

    }

    /**
     * 用户注销回调
     */
    @Override
    public void onUserLogout() {
        //退出界面
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initLayout, so this activity stops receiving login and
        // logout callbacks.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
