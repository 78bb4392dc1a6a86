/*
 * Shows the consultation messages stored in the local message database as a paged list, marks a
 * tapped message as read and opens its doctor chat. initLayout sets this activity as the data
 * handler of a PagedListDataModel, and the list view's page requests come back through loadData.
 * Each onResume switches on full reload, so the list is re-read at the size it had reached. The
 * activity registers with EventBus in initLayout, unregisters in onDestroy and closes itself on
 * logout.
 */
package com.wellebex.message.a1.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.ListPageContants;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.entity.db.MessageDiagResDB;
import com.wellebex.bridge.enums.MessageRefreshTypeEnum;
import com.wellebex.bridge.event.MessageRefreshEvent;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.bridge.util.MessageDataBaseUtil;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.message.a1.viewholder.MessageDiagAndConsListViewHolder;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 咨询消息列表页面
 */
public class MessageConsListActivity extends WellebexBaseActivity implements PagedListDataModel.PagedListDataHandler, IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;
    private TextView commonEmptyTextView;

    @InjectView
    private RefreshAndMoreListView messageListView;
    private PagedListViewDataAdapter<MessageDiagResDB> consAdapter;
    private PagedListDataModel<MessageDiagResDB> consPagedListDataModel;
    /**
     * Set true in each onResume and not cleared anywhere in this class; while true, loadData asks
     * the database for mPageNum rows instead of one page.
     */
    private boolean isLoadAll;

    private int mPageSize = -1;
    /**
     * Row count used for full reloads; it starts at -1 and is recomputed at the end of every
     * loadData call.
     */
    private int mPageNum = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_message_consulation_list_a1;
    }

    @Override
    protected void initLayout() {

        setToolBar(wellebexToolBar);

        //注册EventBus
        EventBus.getDefault().register(this);

        //初始化ModelAdapterList分页模块
        consPagedListDataModel = new PagedListDataModel<>(ListPageContants.PAGE_SIZE);
        consPagedListDataModel.setPageListDataHandler(this);

        //初始化DisplayImageOptions
        final DisplayImageOptions options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_main_doc_default);

        consAdapter = new PagedListViewDataAdapter<>();
        consAdapter.setViewHolderCreator(new ViewHolderCreator<MessageDiagResDB>() {
            @Override
            public ViewHolderBase<MessageDiagResDB> createViewHolder(int position) {
                return new MessageDiagAndConsListViewHolder(MessageConsListActivity.this, options);
            }
        });

        consAdapter.setListPageInfo(consPagedListDataModel.getListPageInfo());
        messageListView.setPagedListDataModel(consPagedListDataModel);
        messageListView.setAdapter(consAdapter);
        messageListView.setOnItemClickListener(messageItemClickListener);

        View emptyView = getLayoutInflater().inflate(R.layout.wellebex_common_empty_view_a1, null);
        commonEmptyTextView = (TextView) emptyView.findViewById(R.id.commonEmptyTextView);
        commonEmptyTextView.setVisibility(View.GONE);
        commonEmptyTextView.setText(getResources().getString(R.string.wellebex_message_consulation_nodata));
        messageListView.setEmptyView(emptyView, null);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Makes the next load re-read as many rows as the list held, so returning to the screen
        // refreshes the messages without dropping pages already scrolled in.
        isLoadAll = true;
        messageListView.autoLoadData();
    }

    @Override
    public void loadData(int mNumPerPage, int mPageOff, boolean isRefresh) {
        int count = MessageDataBaseUtil.getDiagMessageCount();
        // The page index passed is one less than mPageOff. While isLoadAll holds, the size is
        // mPageNum, which is -1 on the very first load and afterwards the row count computed at
        // the end of the previous call.
        List<MessageDiagResDB> messageList = MessageDataBaseUtil.getDiagConsMsgListPaged(mPageOff - 1, !isLoadAll ? mNumPerPage : mPageNum);
        if (!Handler_Verify.isListTNull(messageList)) {
            consPagedListDataModel.addRequestResult(messageList, count, isRefresh);
        } else {
            // A null or empty result is reported to the model as a failed load; on a refresh the
            // adapter is also emptied so rows from an earlier read do not stay on screen.
            consPagedListDataModel.loadFail();
            if (isRefresh)
                consAdapter.clearListWithNotify();
        }
        consAdapter.notifyDataSetChanged();
        messageListView.loadMoreFinish(
                consPagedListDataModel.isEmpty(),
                consPagedListDataModel.hasMore());
        commonEmptyTextView.setVisibility(
                isRefresh ? View.VISIBLE : View.GONE);

        // Example: with mNumPerPage 20 and 45 rows in the adapter after this load, mPageNum
        // becomes 45, so the next full reload asks for 45 rows at once; with only 12 rows it stays
        // 20.
        mPageNum = (isLoadAll && consAdapter != null && consAdapter.getCount() >= mNumPerPage) ? consAdapter.getCount() : mNumPerPage;

    }

    /**
     * 消息列表点击事件监听器
     */
    private OnItemClickEffectiveListener messageItemClickListener = new OnItemClickEffectiveListener() {
        @Override
        public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
            if ((parent.getItemAtPosition(position) != null)) {
                if (parent.getItemAtPosition(position) instanceof MessageDiagResDB) {
                    MessageDiagResDB mes = (MessageDiagResDB) parent.getItemAtPosition(position);
                    // 更新数据库成已读
                    mes.setIsRead(1);
                    MessageDataBaseUtil.updateDiagMessageReadState(mes);
                    // Also clears the IM unread counter for this session, then posts a TYPE_BADGE
                    // refresh event so the badge count can be refreshed.
                    MultimediaIMManager.getInstance().clearUnreadCountByAccount(mes.getSessionId());
                    consAdapter.notifyDataSetChanged();
                    // 更新角标件数
                    EventBus.getDefault().post(new MessageRefreshEvent(MessageRefreshTypeEnum.TYPE_BADGE));

                    if (mes != null) {
                        try {
                            BaseJSONObject contentJson = new BaseJSONObject(mes.getContent());
                            String orderIdStr = mes.getOrderId();
                            // A chat opens only for messages that have an order id and whose
                            // content JSON carries one of the five consultation class types; the
                            // order id is sent as regId. Any exception while parsing ends the
                            // click silently, after the read state has been saved.
                            if (orderIdStr != null) {
                                String classType = contentJson.getString("classType");
                                if (classType != null && (classType.equals(MessageClassType.NML.getClassType())
                                        || classType.equals(MessageClassType.TRIAGE.getClassType())
                                        || classType.equals(MessageClassType.GREAT.getClassType())
                                        || classType.equals(MessageClassType.OLT.getClassType())
                                        || classType.equals(MessageClassType.MEDICINE.getClassType()))) {
                                    BaseJSONObject jsonIntent = new BaseJSONObject();
                                    jsonIntent.put("regId", orderIdStr);
                                    jsonIntent.put("classType", classType);
                                    openNewActivity(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val(), jsonIntent);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    };

    /**
     * Empty handler; greenrobot EventBus refuses to register an object that has no onEvent method,
     * so this keeps the register call in initLayout valid.
     */
    public void onEventMainThread(MessageRefreshEvent event) {
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in initLayout so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
