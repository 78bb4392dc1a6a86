/*
 * Shows the chat record of one consultation. initLayout registers for user status, reads the
 * consultation id and title from the intent, and then either requests the record or shows the
 * empty state. getRecordHttp shows progress, converts the id to a long, and on success builds the
 * list adapter from the messages, the doctor and patient names and the doctor photo. A failure
 * shows a fail view that retries when tapped. Logging out finishes the activity, and the
 * registration is undone in onDestroy.
 */
package com.wellebex.onlinetreatment.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.response.onlinetreat.OrderChatRecordRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.onlinetreatment.a1.adapter.OnlineChatHistoryAdapter;

import java.util.List;

public class OnlineChatHistoryActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private ListView historyListView;
    private String consId;
    private String title;
    private OnlineChatHistoryAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinetreat_chat_history_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Registering makes onUserLogout close this screen; the matching unRegister is in
        // onDestroy.
        WellebexUserManager.getInstance()
                .register(this);
        initWholeView(R.id.historyListView);

        if (getIntentData()) {
            setTitle(title);
            getRecordHttp();
        } else {
            setViewByStatus(EMPTY_VIEW);
        }
    }

    /**
     * Reads the id from the "regId" extra and the title from "articleTitle". Returns false for a
     * null intent or a blank id, which makes initLayout show the empty view.
     */
    public boolean getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            consId = intent.getStringExtra("regId");
            title = intent.getStringExtra("articleTitle");
        }
        return !Handler_String.isBlank(consId);
    }

    public void getRecordHttp() {
        startProgress();
        long orderId;
        // An id that does not parse, such as "12a", is sent as 0 instead of stopping the request.
        try {
            orderId = Long.valueOf(consId);
        } catch (Exception e) {
            orderId = 0;
        }
        OnlinetreatRequestManager.getOrderChatRecordRes(this, orderId, 1, new IHttpRequestListener<OrderChatRecordRes>() {
            @Override
            public void onSuccess(OrderChatRecordRes data, List<OrderChatRecordRes> dataList, String html) {
                endProgress();
                // A null response body counts as having no history, so it shows the empty view
                // rather than the fail view.
                if (data != null) {
                    setViewByStatus(SUCCESS_VIEW);
                    mAdapter = new OnlineChatHistoryAdapter(data.getOrderChatMsgs(), data.getDocName(), data.getPatName(), data.getDocHeadPhoto());
                    historyListView.setAdapter(mAdapter);
                } else {
                    setViewByStatus(EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String kind, String errorStr) {
                endProgress();
                // Tapping the fail view calls getRecordHttp again, which restarts the progress
                // indicator and the same request.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View view) {
                        getRecordHttp();
                    }
                });
            }
        });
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
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
