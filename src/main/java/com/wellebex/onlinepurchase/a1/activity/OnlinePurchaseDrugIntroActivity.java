/*
 * Shows the instruction sheet for one drug, identified by the "drugCode" intent extra. Opening the
 * screen triggers a single request. A response with items or tips fills a ListView: a header row
 * with the drug's names, one row per label/value item, and an optional footer with the tips text.
 * A null response, or one with neither items nor tips, shows the empty view. A failed request
 * shows a fail view that re-sends the request when tapped.
 */
package com.wellebex.onlinepurchase.a1.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinepurchaseRequestManager;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDrugIntroItemRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDrugIntroRes;

import java.util.List;

/**
 * 功能描述:在线购买药品说明界面
 */

public class OnlinePurchaseDrugIntroActivity extends WellebexBaseActivity {
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private ListView listView;
    private String drugCode;
    private TextView drugNameTV;
    private TextView warmReminderTV;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinepurchase_drug_intro;
    }

    @Override
    protected void initLayout() {
        Intent transmitData = getIntent();
        drugCode = transmitData.getStringExtra("drugCode");
        setToolBar(wellebexToolBar);
        initWholeView(R.id.wellebexWholeView, null, 0, getString(R.string.wellebex_online_purchase_drug_intro_empty_hint), 0, true, -1);
        setTitle(R.string.wellebex_online_purchase_drug_intro_title);
        getDrugInstruction();
    }

    private void getDrugInstruction() {
        startProgress();
        OnlinepurchaseRequestManager.getDrugInstruction(this, drugCode, new IHttpRequestListener<OnlinePurchaseDrugIntroRes>() {
            @Override
            public void onSuccess(OnlinePurchaseDrugIntroRes netData, List<OnlinePurchaseDrugIntroRes> netListData, String jsonResult) {
                endProgress();
                // A response counts as usable when its item list is non-empty or its tips are
                // non-null. Tips may still be an empty string, and initListView then skips the
                // footer.
                if (netData != null && (!Handler_Verify.isListTNull(netData.getItems()) || netData.getTips() != null)) {
                    setViewByStatus(SUCCESS_VIEW);
                    initListView(netData);
                } else {
                    setViewByStatus(EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String resultKind, String errMsgFromServer) {
                endProgress();
                setViewByStatus(FAIL_VIEW).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the fail view runs the whole request again, including the
                        // progress indicator.
                        getDrugInstruction();
                    }
                });
            }
        });
    }

    /**
     * Builds the list for a usable response. The header and footer are added before setAdapter,
     * which ListView requires on older platform versions.
     */
    private void initListView(OnlinePurchaseDrugIntroRes netData) {
        //headerView
        View headerView = View.inflate(OnlinePurchaseDrugIntroActivity.this, R.layout.wellebex_headerview_onlinepurchase_drug_intro, null);
        drugNameTV = (TextView) headerView.findViewById(R.id.drugNameTV);
        listView.addHeaderView(headerView);


        //footView
        String tips = netData.getTips();
        // The footer exists only when tips is non-empty, so warmReminderTV stays null otherwise.
        if (!TextUtils.isEmpty(tips)) {
            View footerView = View.inflate(OnlinePurchaseDrugIntroActivity.this, R.layout.wellebex_footerview_onlinepurchase_drug_intro, null);
            warmReminderTV = (TextView) footerView.findViewById(R.id.warmReminderTV);
            listView.addFooterView(footerView);
            warmReminderTV.setText(tips);
        }
        //设置摘要说明
        String drugChemName = netData.getDrugChemName();
        String drugTradeName = netData.getDrugTradeName();
        if (TextUtils.isEmpty(drugChemName)) {
            drugChemName = "";
        }
        // Both names go on one line, separated by two spaces. For example, chemical "A" and trade
        // "B" give "A  B". A missing chemical name with trade "B" gives "  B", and a missing trade
        // name leaves just the chemical name.
        StringBuilder drugName = new StringBuilder(drugChemName);
        if (!TextUtils.isEmpty(drugTradeName)) {
            drugName.append("  ");
            drugName.append(drugTradeName);
        }
        drugNameTV.setText(drugName);

        List<OnlinePurchaseDrugIntroItemRes> items = netData.getItems();

        ArrayAdapter<OnlinePurchaseDrugIntroItemRes> adapter = new ArrayAdapter<OnlinePurchaseDrugIntroItemRes>(OnlinePurchaseDrugIntroActivity.this, R.layout.wellebex_item_onlinepurchase_drug_intro,
                items) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // Recycled rows keep their two TextViews in a ViewHolder stored as the view tag,
                // so findViewById runs only when a row is first inflated.
                ViewHolder viewHolder;
                if (convertView == null) {
                    convertView = View.inflate(OnlinePurchaseDrugIntroActivity.this, R.layout.wellebex_item_onlinepurchase_drug_intro, null);
                    viewHolder = new ViewHolder();
                    viewHolder.titleView = (TextView) convertView.findViewById(R.id.detailTitleView);
                    viewHolder.contentView = (TextView) convertView.findViewById(R.id.detailContentView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // The position passed here indexes only the adapter's items, because ListView
                // wraps the adapter and accounts for the header itself.
                OnlinePurchaseDrugIntroItemRes item = getItem(position);
                viewHolder.titleView.setText(item.getItemLabel());
                viewHolder.contentView.setText(item.getItemValue());
                return convertView;
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Per-row cache of the title and content views, attached to each row through setTag.
     */
    class ViewHolder {
        TextView titleView;
        TextView contentView;
    }
}
