/*
 * Tab showing, for notifications and for consultation messages, a count and the newest item's
 * summary read from the local message database, plus a my-doctor row. Each row opens its list
 * screen through the parent. refreshMessages redraws both rows. It runs when the layout is built,
 * on resume, when the tab is shown again, and on the main thread whenever EventBus delivers a
 * MessageRes or a MessageRefreshEvent. EventBus registration happens in initLayout and is undone
 * in onDestroy.
 */
package com.wellebex.message.a1.fragment;

import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.MessageActionContants;
import com.wellebex.bridge.entity.db.MessageDiagResDB;
import com.wellebex.bridge.entity.db.MessageResDB;
import com.wellebex.bridge.util.MessageDataBaseUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.message.MessageRes;
import com.wellebex.bridge.event.MessageRefreshEvent;

import org.json.JSONObject;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 首页“消息”页签：消息中心入口。业务与系统通知、咨询消息各一行（显示条数和最新一条的摘要），
 * 以及“我的医生”；点击分别进入通知列表、咨询消息列表和我的医生列表。
 */
public class MessageFragment extends WellebexBaseFragment {

    @InjectView
    private View messageSysLayout;
    @InjectView
    private TextView messageSysCountTv;
    @InjectView
    private TextView messageSysSummaryTv;
    @InjectView
    private View messageConsLayout;
    @InjectView
    private TextView messageConsCountTv;
    @InjectView
    private TextView messageConsSummaryTv;
    @InjectView
    private View messageMyDocLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_message_main_a1;
    }

    @Override
    protected void initLayout() {
        messageSysLayout.setOnClickListener(clickListener);
        messageConsLayout.setOnClickListener(clickListener);
        messageMyDocLayout.setOnClickListener(clickListener);
        EventBus.getDefault().register(this);
        refreshMessages();
    }

    private OnClickEffectiveListener clickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            if (v == messageSysLayout) {
                mParent.openNewActivity(MessageActionContants.ACTION_MESSAGE_SYSTEM_LIST_A1.val());
            } else if (v == messageConsLayout) {
                mParent.openNewActivity(MessageActionContants.ACTION_MESSAGE_CONSULATION_LIST_A1.val());
            } else if (v == messageMyDocLayout) {
                mParent.openNewActivity(MessageActionContants.ACTION_MESSAGE_MYDOC_LIST_A1.val());
            }
        }
    };

    /**
     * 从本地消息库读出两类消息的条数和最新一条
     */
    private void refreshMessages() {
        int sysCount = MessageDataBaseUtil.getSysMessageCount();
        // A count of 0 shows an empty string, so no number appears; 3 shows "3".
        messageSysCountTv.setText(sysCount > 0 ? String.valueOf(sysCount) : "");
        // Only the first returned row is used for the summary. When isListTNull reports no rows,
        // the empty-message text is shown instead.
        List<MessageResDB> sysList = MessageDataBaseUtil.getSysMessageListByPaged(0, 1);
        messageSysSummaryTv.setText(Handler_Verify.isListTNull(sysList) ? getString(R.string.wellebex_message_main_empty)
                : sysTitle(sysList.get(0)));

        int consCount = MessageDataBaseUtil.getDiagMessageCount();
        messageConsCountTv.setText(consCount > 0 ? String.valueOf(consCount) : "");
        List<MessageDiagResDB> consList = MessageDataBaseUtil.getDiagConsMsgListPaged(0, 1);
        messageConsSummaryTv.setText(Handler_Verify.isListTNull(consList) ? getString(R.string.wellebex_message_main_empty)
                : consList.get(0).getSummary());
    }

    /**
     * 通知的内容是 JSON：标题在 "t"，没有标题时用详情 "det"
     */
    private static String sysTitle(MessageResDB message) {
        try {
            // For content {"t":"Visit","det":"Details"} this returns "Visit". If "t" is missing or
            // empty it returns "det", and optString gives "" when that is missing too. Content
            // that does not parse as a JSON object is returned as it is.
            JSONObject json = new JSONObject(message.getContent());
            String title = json.optString("t");
            return title.length() > 0 ? title : json.optString("det");
        } catch (Exception e) {
            return message.getContent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null messageSysLayout is taken to mean the views are not set up, so refreshMessages,
        // which writes to every row view, is skipped.
        if (messageSysLayout != null) {
            refreshMessages();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment switched with show/hide gets no onResume, so the rows are refreshed here when
        // the tab becomes visible.
        if (!hidden && messageSysLayout != null) {
            refreshMessages();
        }
    }

    /**
     * 收到新的推送消息
     */
    public void onEventMainThread(MessageRes messageRes) {
        // EventBus runs this on the main thread, so the views can be updated directly. The message
        // itself is not read; it only triggers a full refresh.
        if (messageSysLayout != null) {
            refreshMessages();
        }
    }

    /**
     * 消息的已读状态有变化
     */
    public void onEventMainThread(MessageRefreshEvent event) {
        if (messageSysLayout != null) {
            refreshMessages();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops events from reaching a destroyed fragment and releases EventBus's
        // reference to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
