/*
 * Shows the confirm-payment screen for a set of unpaid fees and lets the user review the fee
 * detail before paying. initLayout reads the launching Intent, builds a JSON list of the selected
 * fees and requests the payment detail. On success it finds the first child that can be
 * dispatched, adds a herbs delivery options footer for it, then fills the header, the fee summary
 * footer and a list that mixes title strings with item rows. EventBus events keep the delivery
 * options and the list in step with fee changes. Registration happens in initLayout and is undone
 * in onDestroy.
 */
package com.wellebex.selfpay.a1.fragment;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.event.HerbsOptionsRefreshEvent;
import com.wellebex.bridge.fragment.WellebexBridgeFragment;
import com.wellebex.bridge.listener.IDetailResResponeListener;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.SelfpayRequestManager;
import com.wellebex.netbus.a1.response.selfpay.SelfPayDetailChildRes;
import com.wellebex.netbus.a1.response.selfpay.SelfPayDetailItemRes;
import com.wellebex.netbus.a1.response.selfpay.SelfPayDetailRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidGroupRes;
import com.wellebex.selfpay.a1.adapter.UnpaidDetailAdapter;
import com.wellebex.selfpay.a1.view.HerbsOptionsView;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * 描述 自助支付详情(确认缴费)页面
 */
public class SelfPayItemDetailFragment extends WellebexBridgeFragment {


    @InjectView
    private ListView listView;

    private String patCardNo;
    private int patCardType;
    private long hosId;
    private long patId;
    private long pcId;
    private String hosName;
    private String patName;
    private String phoneNo;
    private int isPush;


    /**
     * Set only when the screen is opened for a whole order group. The header, the fee footer, the
     * order id and setFees all depend on it being non-null.
     */
    private UnpaidGroupRes unpaidGroupRes;
    /**
     * Fees sent in the detail request and checked for hint messages. They come from the group's
     * orders, or from the "feeList" extra when no group was passed.
     */
    private ArrayList<UnpaidFeeVoRes> selectedFeeVos;
    /**
     * Defaults to "N" but is overwritten by the Intent extra in getBundleData, so the Intent value
     * wins.
     */
    private String medInsFlag = "N";
    private HerbsOptionsView optionsView;
    private UnpaidDetailAdapter adapter;
    /**
     * First detail child whose canDispatch is "Y". While it stays null, no delivery options footer
     * is built and loading ends right after the response.
     */
    private SelfPayDetailChildRes herbsOptionsRes;

    /**
     * These four views are bound only in initFeeFooterView, so they stay null when there is no
     * group. setFees tests totalCostTV for that reason.
     */
    private TextView totalCostTV;
    private TextView healCostTV;
    private TextView prepaymentTV;
    private TextView summationTV;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_selfpay_item_detail_a1;
    }

    @Override
    protected void initLayout() {
        mParent.setTitle("确认缴费");

        // Must run before any request is made so that events posted from the options view or the
        // retry button reach this fragment.
        EventBus.getDefault().register(this);

        getBundleData();

        initWholeView();

        loadDetailHttp();
    }

    /**
     * 获取前一页面传过来的数据
     */
    private void getBundleData() {

        // Missing id extras fall back to -1, the card type to -1 and isPush to 0.
        Intent intent = mParent.getIntent();
        if (intent != null) {
            hosId = intent.getLongExtra("hosId", -1L);
            patId = intent.getLongExtra("patId", -1L);
            pcId = intent.getLongExtra("pcId", -1L);

            hosName = intent.getStringExtra("hosName");
            patName = intent.getStringExtra("patName");
            phoneNo = intent.getStringExtra("phoneNo");
            patCardType = intent.getIntExtra("patientCardType", -1);
            patCardNo = intent.getStringExtra("patientCard");
            isPush = intent.getIntExtra("isPush", 0);

            medInsFlag = intent.getStringExtra("medInsFlag");

            unpaidGroupRes = (UnpaidGroupRes) intent.getParcelableExtra(UnpaidGroupRes.class.getName());
            if (null != unpaidGroupRes) {
                selectedFeeVos = (ArrayList<UnpaidFeeVoRes>) unpaidGroupRes.getOrders();
            } else {
                selectedFeeVos = intent.getParcelableArrayListExtra("feeList");
            }
        }
    }


    /**
     * 加载数据
     */
    private void loadDetailHttp() {
        startProgress();

        JSONArray feesJsonArray = new JSONArray();
        String accessVisitNo = null;

        try {
            // The last fee's accessVisitNo wins and is sent once for the whole batch. If
            // selectedFeeVos is null, size() throws inside the try, so the request still goes out
            // with an empty array.
            for (int i = 0, count = selectedFeeVos.size(); i < count; i++) {
                UnpaidFeeVoRes res = selectedFeeVos.get(i);

                accessVisitNo = res.getAccessVisitNo();

                BaseJSONObject jsonObject = new BaseJSONObject();
                jsonObject.put("costId", res.getCostId());
                jsonObject.put("accUnpaidFeeId", res.getAccUnpaidFeeId());
                jsonObject.put("fb1", res.getFb1());
                feesJsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SelfpayRequestManager.getSelfpayDetailRes(mParent, hosId, patId, pcId,
                feesJsonArray, patCardType, patCardNo, isPush, accessVisitNo, medInsFlag,
                new IHttpRequestListener<SelfPayDetailRes>() {
                    @Override
                    public void onSuccess(SelfPayDetailRes selfpayDetailRes,
                                          List<SelfPayDetailRes> t_list, String responseString) {
                        if (selfpayDetailRes != null) {
                            // Hands the whole detail to any other EventBus subscriber before this
                            // screen builds its own views.
                            EventBus.getDefault().post(selfpayDetailRes);

                            doSuccessEvent(selfpayDetailRes);
                        } else {
                            doFailEvent();
                        }
                    }

                    @Override
                    public void onFail(String type, String msg) {
                        doFailEvent();
                    }
                });
    }

    private void doSuccessEvent(SelfPayDetailRes res) {
        List<SelfPayDetailChildRes> childs = res.getChilds();
        // Only the first dispatchable child is used. For children [N, Y, Y] the second one becomes
        // herbsOptionsRes.
        if (!Handler_Verify.isListTNull(childs)) {
            for (SelfPayDetailChildRes child : childs) {
                String canDispatch = child.getCanDispatch();
                if (canDispatch != null && "Y".equals(canDispatch)) {
                    herbsOptionsRes = child;
                    break;
                }
            }
        }

        // The host activity gets the dispatchable child, or null, together with a success flag.
        if (mParent instanceof IDetailResResponeListener) {
            IDetailResResponeListener listener = (IDetailResResponeListener)mParent;
            listener.onResponse(herbsOptionsRes, true, null);
        }

        if (herbsOptionsRes != null) {
            FrameLayout footerView = new FrameLayout(mParent);
            footerView.setBackgroundResource(R.color.wellebex_app_color_bg);
            int padding = getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_middle_spacing);
            footerView.setPadding(0, padding, 0, 0);

            optionsView = new HerbsOptionsView(mParent);
            footerView.addView(optionsView);
            // This footer is added before the fee footer in initFeeFooterView, so the delivery
            // options appear above the fee summary.
            listView.addFooterView(footerView);

            // With a group the order id is the group keyword. Otherwise it is the herbs child's
            // own unpaid fee id.
            String orderId = unpaidGroupRes == null ? herbsOptionsRes.getAccUnpaidFeeId():unpaidGroupRes.getGroupKeyword();
            optionsView.setDatas(orderId, hosId, patId, patName, phoneNo, medInsFlag,
                    herbsOptionsRes, null, null, childs);

            //刷新列表，判断显示哪些配送方式
            refreshDispatchOptions();
        } else {
            // When there is no delivery option there is nothing more to wait for, so the success
            // view is shown at once.
            endProgress();
            setViewByStatus(SUCCESS_VIEW);
        }//如果存在配送项，在refreshDispatchOptions方法的回调里结束加载并展示

        // 头部
        initHeaderView();

        // 底部
        initFeeFooterView(res);

        // Header and footers are all added before setAdapter, which older ListView versions
        // require.
        List<Object> listArray = packageListData(res.getChilds());
        adapter = new UnpaidDetailAdapter(listArray);
        listView.setAdapter(adapter);

        //待缴费项存在提示信息时，给出弹窗提示
        showUnPayableDialog();
    }

    /**
     * 描述 头部模块
     */
    private void initHeaderView() {
        if (unpaidGroupRes != null) {
            LayoutInflater inflater = LayoutInflater.from(mParent);
            View headerView = inflater.inflate(R.layout.wellebex_headerview_selfpay_detail_a1, null);
            listView.addHeaderView(headerView);

            TextView hosNameTV = (TextView) headerView.findViewById(R.id.hosNameTV);
            TextView orderStatusTV = (TextView) headerView.findViewById(R.id.orderStatusTV);
            CustomDetailInfoView serialNoTV = (CustomDetailInfoView) headerView.findViewById(R.id.serialNoTV);
            CustomDetailInfoView dateTV = (CustomDetailInfoView) headerView.findViewById(R.id.dateTV);
            CustomDetailInfoView docNameTV = (CustomDetailInfoView) headerView.findViewById(R.id.docNameTV);
            CustomDetailInfoView departmentTV = (CustomDetailInfoView) headerView.findViewById(R.id.departmentTV);

            hosNameTV.setText(hosName);

            String statusTitle = "订单状态：";
            // Only the part after the title is colored. For a title of 5 characters plus 3 status
            // characters, the span covers indices 5 to 8.
            SpannableString spannableString = new SpannableString(statusTitle+ "待支付");
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wellebex_color_text_green_common)),
                    statusTitle.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            orderStatusTV.setText(spannableString);

            serialNoTV.setContentText(unpaidGroupRes.getGroupKeyword());
            dateTV.setContentText(unpaidGroupRes.getCreateOrderDate());

            List<UnpaidFeeVoRes> orders = unpaidGroupRes.getOrders();

            UnpaidFeeVoRes unpaidFeeVoRes = null;

            // The doctor name comes from the first order, while the department comes from the
            // group itself. Neither is set when the group has no orders.
            if (!Handler_Verify.isListTNull(orders)) {
                unpaidFeeVoRes = orders.get(0);
            }
            if (unpaidFeeVoRes != null) {
                docNameTV.setContentText(unpaidFeeVoRes.getDocName());
                departmentTV.setContentText(unpaidGroupRes.getDeptName());
            }
        }
    }

    private void initFeeFooterView(SelfPayDetailRes res) {
        if (unpaidGroupRes != null) {
            LayoutInflater inflater = LayoutInflater.from(mParent);
            View footerView = inflater.inflate(R.layout.wellebex_view_footer_selfpay_detail_fee_a1, null);
            listView.addFooterView(footerView);

            // These lookups go through the fragment's findViewById rather than footerView's.
            totalCostTV = (TextView)findViewById(R.id.totalCostTV);
            healCostTV = (TextView)findViewById(R.id.healCostTV);
            TextView prepaymentTypeTV = (TextView)findViewById(R.id.prepaymentTypeTV);
            prepaymentTV = (TextView)findViewById(R.id.prepaymentTV);
            View prepaymentLayout = findViewById(R.id.prepaymentLayout);
            summationTV = (TextView)findViewById(R.id.summationTV);

            String prepaymentType = null;
            if (unpaidGroupRes != null) {
                List<UnpaidFeeVoRes> orders = unpaidGroupRes.getOrders();
                if (orders != null) {
                    // Takes the settlement type from the first order that has one. For orders with
                    // types [null, "A", "B"] the value is "A".
                    for (UnpaidFeeVoRes order : orders) {
                        prepaymentType = order.getPreSettlementType();
                        if (prepaymentType != null) {
                            break;
                        }
                    }
                }
            }
            Double prepaymentCost = unpaidGroupRes.getPreCostOfGroup();
            // The prepayment row appears only when both the type and the group pre-cost are
            // present, and it is shown as a negative amount.
            if (prepaymentType != null && prepaymentCost != null) {
                prepaymentTypeTV.setText(prepaymentType);
                String moneyUnitStr = getResources().getString(R.string.wellebex_money_unit_hint);
                String costStr = Handler_String.keepDecimal(Double.valueOf(prepaymentCost == null ? 0.0 : prepaymentCost.doubleValue()), 2);
                StringBuilder builder = new StringBuilder();
                builder.append("-").append(moneyUnitStr).append(costStr);
                prepaymentTV.setText(builder);
                prepaymentLayout.setVisibility(View.VISIBLE);
            } else {
                prepaymentLayout.setVisibility(View.GONE);
            }

            // Uses the amounts from the detail response, not the group's own totals.
            setFees(res.getTotalCost(), res.getHealCost(), res.getSelfCost());
        }
    }

    /**
     * Does nothing unless the fee footer was built. Each null amount is shown as zero, and the
     * insurance amount carries a leading minus. For example, (null, 12.5, 30.0) gives total 0,
     * insurance -12.5 and payable 30.0, each formatted to 2 decimals with the money unit prefix.
     */
    public void setFees(Double total, Double heal, Double self) {
        if (totalCostTV == null) {
            return ;
        }

        double totalDouble = 0;
        double healDouble = 0;
        double selfDouble = 0;
        if (total != null) {
            totalDouble = total;
        }
        if (heal != null) {
            healDouble = heal;
        }
        if (self != null) {
            selfDouble = self;
        }

        String moneyUnitStr = getResources().getString(R.string.wellebex_money_unit_hint);

        StringBuilder builder = new StringBuilder();
        String costStr = Handler_String.keepDecimal(Double.valueOf(totalDouble), 2);
        builder.append(moneyUnitStr).append(costStr);
        totalCostTV.setText(builder);

        builder = new StringBuilder();
        costStr = Handler_String.keepDecimal(Double.valueOf(healDouble), 2);
        builder.append("-").append(moneyUnitStr).append(costStr);
        healCostTV.setText(builder);

        builder = new StringBuilder();
        costStr = Handler_String.keepDecimal(Double.valueOf(selfDouble), 2);
        builder.append(moneyUnitStr).append(costStr);
        summationTV.setText(builder);
    }

    /**
     * 刷新配送选项数据
     */
    private void refreshDispatchOptions() {
        // This listener ends the loading state that doSuccessEvent left open whenever a
        // dispatchable child exists.
        IHttpRequestListener<UnpaidFeeVoRes> listener = new IHttpRequestListener<UnpaidFeeVoRes>() {
            @Override
            public void onSuccess(UnpaidFeeVoRes res, List<UnpaidFeeVoRes> t_list, String t_response) {
                endProgress();
                setViewByStatus(SUCCESS_VIEW);
            }

            @Override
            public void onFail(String type, String msg) {
                endProgress();
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        // The retry posts an empty UnpaidFeeVoRes.
                        // onEventMainThread(UnpaidFeeVoRes) receives it and calls this method
                        // again, so only the options are reloaded, not the whole detail.
                        startProgress();
                        EventBus.getDefault().post(new UnpaidFeeVoRes());
                    }
                });
            }
        };
        // optionsView is non-null only after the herbs footer was built, so this method is reached
        // only when a dispatchable child exists.
        optionsView.checkForRefresh(listener, false);
    }

    /**
     * 处理列表数据
     * @param detailChilds 费用明细子项
     */
    private List<Object> packageListData(List<SelfPayDetailChildRes> detailChilds) {
        // Produces a flat list of title strings, each followed by that child's item rows. For
        // example, child A with three items and child B with none gives [titleA, a1, a2, a3,
        // titleB], so the adapter has to tell the two kinds apart by type.
        List<Object> listArray = new ArrayList<Object>();
        String titleHint = getString(R.string.wellebex_selfpay_content_no_hint);

        if (detailChilds == null) {
            return listArray;
        }

        for (SelfPayDetailChildRes res : detailChilds) {
            String id = res.getAccUnpaidFeeId();
            if (id == null) {
                // A null id becomes an empty string, so the title is just the hint text.
                id = "";
            }
            String title = String.format("%s%s", titleHint, id);
            listArray.add(title);

            List<SelfPayDetailItemRes> array = res.getItems();
            if (array != null) {
                for (SelfPayDetailItemRes item : array) {
                    listArray.add(item);
                }
            }
        }

        return listArray;
    }

    private void showUnPayableDialog() {
        if (!Handler_Verify.isListTNull(selectedFeeVos)) {
            for (UnpaidFeeVoRes res : selectedFeeVos) {
                String hintInfo = res.getHintInfo();
                // Only the first fee with a non-empty hint is shown. The dialog cannot be
                // dismissed by back or an outside tap, only by the OK button.
                if (!TextUtils.isEmpty(hintInfo)) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(mParent);
                    builder.theme(Theme.LIGHT);
                    builder.cancelable(false);
                    builder.content(hintInfo);
                    builder.positiveText(R.string.wellebex_dialog_ok);
                    builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
                    builder.show();
                    break;
                }
            }
        }
    }

    private void doFailEvent() {
        if (mParent instanceof IDetailResResponeListener) {
            IDetailResResponeListener listener = (IDetailResResponeListener)mParent;
            // The host activity is told about the failure with a null child.
            listener.onResponse(null, false, null);
        }
        endProgress();
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Retrying here repeats the full detail request, unlike the options retry, which
                // reloads only the options.
                loadDetailHttp();
            }
        });
    }

    /**
     * Triggered by the empty UnpaidFeeVoRes that the options retry posts, and by any other
     * UnpaidFeeVoRes posted on the bus, including one with no content.
     */
    public void onEventMainThread(UnpaidFeeVoRes selfPayEvent) {
        refreshDispatchOptions();
    }

    public void onEventMainThread(HerbsOptionsRefreshEvent event) {
        // Rebuilds detail children from the updated fees, copying only the fields the options view
        // and the list use, and refreshes both of them with the result. A null fee list leaves
        // everything as it is.
        List<UnpaidFeeVoRes> fees = event.fees;
        if (fees != null) {
            List<SelfPayDetailChildRes> detailChilds = new ArrayList<SelfPayDetailChildRes>();
            for (UnpaidFeeVoRes res : fees) {
                SelfPayDetailChildRes detailChild = new SelfPayDetailChildRes();
                detailChild.setCostId(res.getCostId());
                detailChild.setAccUnpaidFeeId(res.getAccUnpaidFeeId());
                detailChild.setFb1(res.getFb1());
                detailChild.setTotalCost(res.getTotalCost());
                detailChild.setItems(res.getItems());
                detailChild.setAccessVisitNo(res.getAccessVisitNo());

                detailChilds.add(detailChild);
            }
            optionsView.setDetailList(detailChilds);

            List<Object> listArray = packageListData(detailChilds);
            adapter.refreshAdapter(listArray);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in initLayout so that the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
