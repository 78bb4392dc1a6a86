/*
 * Displays one registration order, identified by the aroId argument, as a header of order fields
 * above a list of its status items. initLayout must run its steps in order. The header is built
 * and added first, so its views exist when the adapter is set, when getRegAroDetail fills them and
 * when a listener is attached to the doctor link. The same request serves the first load (with a
 * progress dialog), pull-to-refresh, the failure view's retry and refreshAutoLoad. Cancelling goes
 * through a confirm dialog to RegAroOrderDetailActivity, and the doctor link opens the doctor
 * detail screen using the last successful response.
 */
package com.wellebex.register.a1.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.ListPageContants;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.core.adapter.ListPageInfo;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.RegHoldServiceManager;
import com.wellebex.netbus.a1.response.register.RegArItemVoRes;
import com.wellebex.netbus.a1.response.register.RegHoldOrderDetailRes;
import com.wellebex.register.a1.activity.RegAroOrderDetailActivity;
import com.wellebex.register.a1.viewholder.RegAroStatusViewHolder;
import com.wellebex.ui.loadmore.listview.LoadMoreListView;
import com.wellebex.ui.materialdialogs.GravityEnum;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.List;

public class RegHoldOrderStatusFragment extends WellebexBaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    @InjectView
    RefreshAndMoreListView regHolderStatusLV;

    @InjectView
    LoadMoreListView regOrderStatusLV;

    @InjectView
    SwipeRefreshLayout regAroSwp;

    @InjectView
    private LinearLayout regDetailFooterLayout;

    private TextView regAroStatusTV;
    private TextView regAroHosNameTV;
    private TextView regAroOfficeNameTV;
    private TextView regAroDocNameTV;
    private TextView regAroPatientNameTV;
    private TextView regAroNumberTV;
    private TextView regAroPhoneNumTV;
    private TextView regAroPostTimeTV;
    private View mHeaderView;
    private TextView regAroDocHomeTV;
    /**
     * The adapter, the data model and every view holder share the one ListPageInfo owned by
     * pagedListDataModel.
     */
    private PagedListViewDataAdapter<RegArItemVoRes> mRegStatusAdapter;
    private PagedListDataModel<RegArItemVoRes> pagedListDataModel;
    private ListPageInfo<RegArItemVoRes> listPageInfo;

    @InjectView
    TextView regAroBackNumTV;

    /**
     * Order being shown; it is sent with the detail request and with the cancel call.
     */
    private long aroId;

    private String orderStatus;

    /**
     * Last non-empty response; it is null until one arrives, and the doctor link does nothing
     * while it is null.
     */
    private RegHoldOrderDetailRes orderDetailRes;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_reg_hold_order_status;
    }

    @Override
    protected void initLayout() {
        initWholeView();
        // Header, adapter and listeners are set up only when getBundleData accepts the id.
        if (getBundleData()) {
            // addHeaderView runs before setAdapter, which ListView requires on older Android
            // versions.
            addHeadView();
            initAdapter();
            setRefreshColor();
            initHeadData();
            initListener();
        }
    }

    private void setRefreshColor() {
        regAroSwp.setColorSchemeResources(R.color.wellebex_app_color_primary);
    }

    private void initListener() {
        regAroBackNumTV.setOnClickListener(this);
        regAroSwp.setOnRefreshListener(this);
        regAroDocHomeTV.setOnClickListener(this);
    }

    private boolean getBundleData() {
        Bundle bundle = this.getArguments();
        // Bundle.getLong returns 0 for an absent key, so only an explicit -1 stops setup; the
        // bundle itself must be non-null.
        aroId = bundle.getLong("aroId");
        orderStatus = bundle.getString("orderStatus");

        return aroId == -1 ? false : true;
    }

    private void initAdapter() {
        // Page size comes from ListPageContants; the view holders and adapter all use this model's
        // ListPageInfo.
        pagedListDataModel = new PagedListDataModel<RegArItemVoRes>(
                ListPageContants.PAGE_SIZE);

        mRegStatusAdapter = new PagedListViewDataAdapter<RegArItemVoRes>();
        ViewHolderCreator<RegArItemVoRes> regAroViewHolder = new ViewHolderCreator<RegArItemVoRes>() {
            @Override
            public ViewHolderBase<RegArItemVoRes> createViewHolder(int position) {
                // Each row's holder gets the shared page info and the footer layout that
                // displaySuccessView shows or hides.
                return new RegAroStatusViewHolder(
                        pagedListDataModel.getListPageInfo(), regDetailFooterLayout);
            }
        };

        mRegStatusAdapter.setViewHolderCreator(regAroViewHolder);

        listPageInfo = pagedListDataModel.getListPageInfo();
        mRegStatusAdapter.setListPageInfo(listPageInfo);
        regOrderStatusLV.setAdapter(mRegStatusAdapter);


        // Inflated with no parent; only its hint TextView is added as the list footer.
        View emptyView = mParent.getLayoutInflater().inflate(R.layout.wellebex_reg_aro_empty_footer, null);
        TextView emptyTV = (TextView) emptyView.findViewById(R.id.wellebexTvHint);
        regOrderStatusLV.addFooterView(emptyTV);


    }

    private void initHeadData() {
        // Only the first load shows this dialog; refreshes rely on the swipe indicator instead.
        mParent.showProgressDialog(mParent);
        getRegAroDetail();
    }

    private void getRegAroDetail() {
        RegHoldServiceManager.getRegOrderDetail(mParent, aroId, new IHttpRequestListener<RegHoldOrderDetailRes>() {
            @Override
            public void onSuccess(RegHoldOrderDetailRes dataRes, List<RegHoldOrderDetailRes> baseJSONObjectList, String json) {
                mParent.cancelProgressDialog();
                // A null response or an empty item list hides the list, header included, and
                // leaves orderDetailRes at its previous value.
                if (dataRes == null || Handler_Verify.isListTNull(dataRes.getArItems())) {
                    regOrderStatusLV.setVisibility(View.GONE);
                } else {
                    orderDetailRes = dataRes;
                    regOrderStatusLV.setVisibility(View.VISIBLE);

                    displaySuccessView(dataRes);

                    // The items are handed to the paged model with their own size as the count.
                    pagedListDataModel.addRequestResult(dataRes.getArItems(), dataRes.getArItems().size(), true);
                }
                // Runs after either branch so the list reflects the model, and the swipe spinner
                // is stopped.
                mRegStatusAdapter.notifyDataSetChanged();
                regAroSwp.setRefreshing(false);
            }

            @Override
            public void onFail(String error_no, String error_info) {
                mParent.cancelProgressDialog();
                mRegStatusAdapter.notifyDataSetChanged();
                regAroSwp.setRefreshing(false);
                // Failure hides the footer and shows the failure view, whose tap re-runs this
                // request.
                regDetailFooterLayout.setVisibility(View.GONE);
                setViewByStatus(FAIL_VIEW).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getRegAroDetail();
                    }
                });
            }
        });
    }

    private void displaySuccessView(@NonNull RegHoldOrderDetailRes detailRes) {
        regAroStatusTV.setText(detailRes.getStatusDesc());
        regAroHosNameTV.setText(detailRes.getHosName());
        regAroOfficeNameTV.setText(detailRes.getDeptName());
        regAroDocNameTV.setText(detailRes.getDocName());
        regAroPatientNameTV.setText(detailRes.getPatName());
        regAroNumberTV.setText(detailRes.getPatCardNo());
        regAroPhoneNumTV.setText(detailRes.getPhoneNo());
        regAroPostTimeTV.setText(detailRes.getCreateTime());

        String status = detailRes.getStatusDesc();

        // The status text must exactly equal one of two localized resource strings. For example, a
        // status matching wellebex_register_aroing is colored primary and shows the footer. Any
        // other text is greyed and hides the footer.
        if (mParent.getResources().getString(R.string.wellebex_register_aro_wait_reg).equals(status) || mParent.getResources().getString(R.string.wellebex_register_aroing).equals(status)) {
            regAroStatusTV.setTextColor(mParent.getResources().getColor(R.color.wellebex_app_color_primary));
            regDetailFooterLayout.setVisibility(View.VISIBLE);
        } else {
            regDetailFooterLayout.setVisibility(View.GONE);
            regAroStatusTV.setTextColor(mParent.getResources().getColor(R.color.wellebex_color_text_54_black_common));
        }
    }

    private void addHeadView() {
        mHeaderView = View.inflate(mParent, R.layout.wellebex_fragment_reg_holder_header, null);
        regAroStatusTV = (TextView) mHeaderView.findViewById(R.id.regAroStatusTV);
        regAroHosNameTV = (TextView) mHeaderView.findViewById(R.id.regAroHosNameTV);
        regAroOfficeNameTV = (TextView) mHeaderView.findViewById(R.id.regAroOfficeNameTV);
        regAroDocNameTV = (TextView) mHeaderView.findViewById(R.id.regAroDocNameTV);
        regAroPatientNameTV = (TextView) mHeaderView.findViewById(R.id.regAroPatientNameTV);
        regAroNumberTV = (TextView) mHeaderView.findViewById(R.id.regAroNumberTV);
        regAroPhoneNumTV = (TextView) mHeaderView.findViewById(R.id.regAroPhoneNumTV);
        regAroPostTimeTV = (TextView) mHeaderView.findViewById(R.id.regAroPostTimeTV);

        regAroDocHomeTV = (TextView) mHeaderView.findViewById(R.id.regAroDocHomeTV);

        regOrderStatusLV.addHeaderView(mHeaderView);
    }

    @Override
    public void onClick(View v) {
        if (v == regAroBackNumTV) {
            // Confirmation dialog: only the positive button has a callback, so the negative one
            // runs no code here.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(mParent);
            builder.theme(Theme.LIGHT);
            builder.contentGravity(GravityEnum.CENTER);
            builder.content(mParent.getString(R.string.wellebex_reg_aro_warn_of_cancle_aro));
            builder.negativeText(mParent.getString(R.string.wellebex_reg_aro_refuse));
            builder.positiveText(mParent.getString(R.string.wellebex_reg_aro_cancle));
            builder.positiveColor(mParent.getResources().getColor(R.color.wellebex_app_color_dialog_positive));
            builder.negativeColor(mParent.getResources().getColor(R.color.wellebex_app_color_dialog_negative));
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    // Cancellation goes to the host activity with the order id, list and adapter
                    // so it can update them; with any other host nothing happens.
                    if (mParent != null && mParent instanceof RegAroOrderDetailActivity) {
                        ((RegAroOrderDetailActivity) mParent).doCancleRegAroEvent(mParent, aroId, regOrderStatusLV, mRegStatusAdapter);
                    }
                }
            });
            builder.show();
        } else if (v == regAroDocHomeTV) {
            BaseJSONObject baseJSONObject = new BaseJSONObject();
            if (orderDetailRes != null) {
                // The loaded order's doctor id is passed under "doctorId" to the doctor detail
                // action.
                baseJSONObject.put("doctorId", orderDetailRes.getDocId());
                mParent.openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), baseJSONObject);
            }
        }
    }

    @Override
    public void onRefresh() {
        getRegAroDetail();
    }

    /**
     * Contract matching the doCancleRegAroEvent call made from the dialog's positive button.
     */
    public interface IDoCancleRegAro {
        void doCancleRegAroEvent(Context context, long aroId, LoadMoreListView loadMoreListView, PagedListViewDataAdapter<RegArItemVoRes> mStatusAdapter);
    }

    /**
     * Lets the host reload the order through the same request; no progress dialog is shown.
     */
    public void refreshAutoLoad() {
        getRegAroDetail();
    }
}
