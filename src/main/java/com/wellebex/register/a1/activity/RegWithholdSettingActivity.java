/*
 * Lists the payment channels for withheld registration fees. initLayout connects a paged adapter
 * to the list view. A single request then fetches the channels for the YunHos resource and the
 * Depositors business type and hands them to the page model. On success the list is filled, or the
 * empty view is shown; on failure a retry view is shown.
 */
package com.wellebex.register.a1.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.ListPageContants;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayResourceType;
import com.wellebex.pay.request.PayRequestManager;
import com.wellebex.pay.response.PayChannelRes;
import com.wellebex.register.a1.viewholder.WithholdSettingViewHolder;

import java.util.List;

/**
 * 挂号 - 代缴费设置页面
 */
public class RegWithholdSettingActivity extends WellebexBaseActivity {


    @InjectView
    private View payHintTV;//缴费提示

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private ListView listView;
    /**
     * The adapter gets its paging state from pageListDataModel, which is linked in initLayout.
     */
    private PagedListViewDataAdapter<PayChannelRes> adapter;
    private PagedListDataModel<PayChannelRes> pageListDataModel;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_withhold_setting_a1;
    }

    @Override
    protected void initLayout() {
        initWholeView();
        adapter = new PagedListViewDataAdapter<>();
        adapter.setViewHolderCreator(new ViewHolderCreator<PayChannelRes>() {
            @Override
            public ViewHolderBase<PayChannelRes> createViewHolder(int position) {
                // Every row uses the same holder type, whatever its position.
                return new WithholdSettingViewHolder();
            }
        });
        // The model has to exist before setListPageInfo, which takes its page info.
        pageListDataModel = new PagedListDataModel<>(ListPageContants.PAGE_SIZE);
        adapter.setListPageInfo(pageListDataModel.getListPageInfo());
        listView.setAdapter(adapter);
        getPayChannelHttp();
    }

    private void getPayChannelHttp() {
        startProgress();
        PayRequestManager.getPayChannelRes(this, null, PayResourceType.YunHos.getCode(), PayBizType.Depositors.getCode(), new IHttpRequestListener<PayChannelRes>() {
            @Override
            public void onSuccess(PayChannelRes data, List<PayChannelRes> dataList, String html) {
                endProgress();
                // The rows come from the returned list, not from the single data object.
                pageListDataModel.addRequestResult(dataList, 10, true);
                // The EMPTY_VIEW status is set only when no channels arrived. The list itself carries
                // the content.
                if (dataList == null || dataList.isEmpty()) {
                    setViewByStatus(EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                // The retry listener repeats the same channel request with the same resource and
                // business codes.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        getPayChannelHttp();
                    }
                });
            }
        });
    }
}
