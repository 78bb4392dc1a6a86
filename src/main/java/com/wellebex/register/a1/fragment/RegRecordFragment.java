/*
 * Shows a paged, pull-to-refresh list of the user's registration records and acts on the controls
 * in each row. initLayout registers with EventBus, builds the shared paged data model and adapter,
 * then starts the first load; the list view calls back loadData through PagedListDataHandler for
 * each page, and results go into pageListDataModel, whose ListPageInfo the adapter reads. Row taps
 * open detail, payment, comment or consultation screens, or send a cancel request behind a
 * confirmation dialog and then reload. EventBus events either mark the list for reload on the next
 * resume or flag one loaded record as commented in place, and onDestroy unregisters from the bus.
 */
package com.wellebex.register.a1.fragment;

import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.event.RegEvent;
import com.wellebex.comment.a1.dialog.CommentTypeDialog;
import com.wellebex.comment.a1.emuns.CommentStateType;
import com.wellebex.comment.a1.emuns.CommentType;
import com.wellebex.comment.a1.entity.CommentEntity;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.RegRequestManager;
import com.wellebex.netbus.a1.response.register.RegRecordItemRes;
import com.wellebex.netbus.a1.response.register.RegRecordRes;
import com.wellebex.register.a1.contants.RegContants;
import com.wellebex.register.a1.listener.IRegRecordItemOnClickListener;
import com.wellebex.register.a1.util.RegUtil;
import com.wellebex.register.a1.viewholder.RegRecordViewHolder;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

/***
 * description  预约纪录
 *
 */
public class RegRecordFragment extends WellebexBaseFragment implements PagedListDataModel.PagedListDataHandler {
    @InjectView
    private RefreshAndMoreListView RegRecordListView;

    private PagedListViewDataAdapter<RegRecordItemRes> mAdapter;

    private PagedListDataModel<RegRecordItemRes> pageListDataModel;

    /**
     * Read from an integer resource in initAdapter and handed to the data model; it stays zero
     * until then.
     */
    private int PAGE_SIZE;

    /**
     * 是否需要刷新
     */

    private boolean needRefresh = false;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_reg_record_a1;
    }


    @Override
    protected void initLayout() {

        // Registered before the first load so events posted by other screens reach both
        // onEventMainThread handlers; this pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        initWholeView();

        // initAdapter must run before autoLoadData, because loading goes through the data model
        // and adapter that it attaches to the list view.
        initAdapter();

        RegRecordListView.autoLoadData();

    }

    @Override
    public void onResume() {
        // Set by onEventMainThread(RegEvent); the flag is cleared before reloading so several
        // events received together cause only one reload.
        if (needRefresh) {
            needRefresh = false;
            RegRecordListView.autoLoadData();
        }
        super.onResume();
    }

    private void initAdapter() {
        PAGE_SIZE = getResources().getInteger(R.integer.wellebex_reg_record_config_page_size);
        // The model keeps the paging state and calls loadData on this fragment through the handler
        // registered on the next line.
        pageListDataModel = new PagedListDataModel<RegRecordItemRes>(PAGE_SIZE);
        pageListDataModel.setPageListDataHandler(this);

        mAdapter = new PagedListViewDataAdapter<RegRecordItemRes>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<RegRecordItemRes>() {
            @Override
            public ViewHolderBase<RegRecordItemRes> createViewHolder(int position) {
                // Every row gets the same listener; the holder reports which control was tapped as
                // a RegRecordOnClickType.
                return new RegRecordViewHolder(mParent, regRecordItemOnClickListener);
            }
        });
        // Adapter and model share one ListPageInfo, so rows added by addRequestResult show after
        // notifyDataSetChanged without being copied.
        mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());
        RegRecordListView.setPagedListDataModel(pageListDataModel);
        RegRecordListView.setAdapter(mAdapter);
    }

    // item点击处理
    IRegRecordItemOnClickListener regRecordItemOnClickListener = new IRegRecordItemOnClickListener() {
        @Override
        public void onClickItem(RegRecordItemRes itemRes, int position, RegContants.RegRecordOnClickType clickType) {

            // Each click type is handled by one branch; a type not listed here does nothing.
            if (clickType == RegContants.RegRecordOnClickType.ListItem) {

                // 跳转详情页
                BaseJSONObject jsonIntent = new BaseJSONObject();

                // Only the registration id is passed to the detail screen.
                jsonIntent.put("regId", itemRes.getRegId());

                mParent.openNewActivity(RegisterActionContants.ACTION_REG_RECORD_DETAIL_A1.val(), jsonIntent);

            } else if (clickType == RegContants.RegRecordOnClickType.Praise) {
                // The entity's id is the registration id, which onEventMainThread(CommentEntity)
                // later matches against loaded rows once the comment is posted.
                CommentEntity commentEntity = new CommentEntity(Long.valueOf(itemRes.getRegId()), CommentType.REGISTER,
                        Long.valueOf(itemRes.getHosId()), Long.valueOf(itemRes.getDocId()), itemRes.getDocName(), itemRes.getMediLevelName(), itemRes.getHeadPhoto());
                new CommentTypeDialog(mParent).setCommentEntity(commentEntity).show();
            } else if (clickType == RegContants.RegRecordOnClickType.Cancel) {

                // 有随诊费（Y）时弹框询问是否退随诊费号，否则弹框确认退号
                if ("Y".equals(itemRes.getHfucFlag())) {
                    // Both dialogs end in the same getCancelRegHttp call; only the wording and
                    // buttons differ.
                    showFollowUpCostDialog(itemRes.getRegId(), itemRes.getPatId());
                } else {
                    showComfirmDialog(itemRes.getRegId(), itemRes.getPatId());
                }

            } else if (clickType == RegContants.RegRecordOnClickType.Pay) {
                // 跳转支付页
                BaseJSONObject jsonIntent = new BaseJSONObject();

                // The payment screen gets the registration id as payBizId plus the follow-up fee
                // flag.
                jsonIntent.put("payBizId", itemRes.getRegId());
                jsonIntent.put("hfucFlag", itemRes.getHfucFlag());

                mParent.openNewActivity(RegisterActionContants.ACTION_REG_PAY_A1.val(), jsonIntent);


            } else if (clickType == RegContants.RegRecordOnClickType.Consultation) {
                RegUtil.startToConsultationActivity(mParent, itemRes.getDocId());
            }
        }
    };


    /**
     * 获取所有预约纪录
     */

    @Override
    public void loadData(int mNumPerPage, int mPageOff, final boolean pullFlag) {

        long patId = 0;
        RegRequestManager.getRegRecordRes(getActivity(), patId, mPageOff, mNumPerPage, new IHttpRequestTimeListener<RegRecordRes>() {
            @Override
            public void onSuccess(RegRecordRes data, List<RegRecordRes> dataList, String html, String msg, String nowtime) {

                // Each successful response overwrites the static RegContants.SERVER_TIME with the
                // server's current time, which other code can read.
                RegContants.SERVER_TIME = nowtime;

                // A missing response or empty list is handled like a failed load; on a pull
                // refresh the old rows are also cleared, and the empty view is selected.
                if (data == null || Handler_Verify.isListTNull(data.getList())) {
                    pageListDataModel.loadFail();
                    if (pullFlag)
                        mAdapter.clearListWithNotify();
                    setViewByStatus(EMPTY_VIEW);
                } else {
                    // The long total is cast to int for the model, and pullFlag lets it tell a
                    // refresh from a load-more page.
                    pageListDataModel.addRequestResult(data.getList(), (int) data.getTotal(), pullFlag);
                    setViewByStatus(SUCCESS_VIEW);
                }
                mAdapter.notifyDataSetChanged();

                // Ends the list view's loading state, passing whether the model is empty and has
                // more pages so it can set its footer.
                RegRecordListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel
                        .hasMore());
            }

            @Override
            public void onFail(String type, String message) {
                // The failure path mirrors the empty path but shows the server message and a fail
                // view.
                ToastUtil.showCustomToast(getActivity(), message);
                pageListDataModel.loadFail();
                if (pullFlag)
                    mAdapter.clearListWithNotify();
                mAdapter.notifyDataSetChanged();
                RegRecordListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        // Tapping the fail view restarts loading the same way as the first load.
                        RegRecordListView.autoLoadData();
                    }
                });
            }
        });
    }


    /**
     * 显示退随诊费号确认框
     */
    private void showFollowUpCostDialog(final long regId, final long patId) {
        // Dialog for records with a follow-up fee; the positive button, labelled as refunding the
        // number, sends the cancel request.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mParent);
        builder.theme(com.wellebex.ui.materialdialogs.Theme.LIGHT);
        builder.content(getString(R.string.wellebex_reg_return_follow_up_cost_hint));
        builder.negativeText(getString(R.string.wellebex_dialog_cancel_hint));
        builder.positiveText(getString(R.string.wellebex_reg_shortcut_refund_number_hint));
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onPositive(MaterialDialog dialog) {
                getCancelRegHttp(regId, patId);
                super.onNegative(dialog);
            }
        });

        builder.show();
    }


    /**
     * The labels are reversed here: the positive button shows the "no" text and the negative shows
     * "yes", so the cancel request is wired to onNegative.
     */
    private void showComfirmDialog(final long regId, final long patId) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mParent);
        builder.theme(com.wellebex.ui.materialdialogs.Theme.LIGHT);
        builder.content(getString(R.string.wellebex_reg_dialog_back_money_hint));
        builder.positiveText(getString(R.string.wellebex_common_dialog_no_hint));
        builder.negativeText(getString(R.string.wellebex_common_dialog_yes_hint));
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {
                             @Override
                             public void onNegative(MaterialDialog dialog) {
                                 getCancelRegHttp(regId, patId);
                                 super.onNegative(dialog);
                             }
                         }
        );

        builder.show();
    }

    /***
     * 取消预约
     */

    private void getCancelRegHttp(long regId, long patId) {
        // The progress dialog is closed in both callbacks, so it never outlives the request.
        mParent.showProgressDialog(mParent);
        RegRequestManager.getRegCancelRes(mParent, regId, patId, new IHttpRequestListener<String>() {
            @Override
            public void onSuccess(String result, List<String> dataList, String html) {

                mParent.cancelProgressDialog();
                // After a successful cancel the list reloads so the record's new state is shown.
                RegRecordListView.autoLoadData();
            }

            @Override
            public void onFail(String type, String message) {
                mParent.cancelProgressDialog();
                ToastUtil.showCustomToast(mParent, message);
            }
        });
    }

    /**
     * EventBus通信 取消成功，预约成功，赞美成功
     *
     * @param regEvent
     */
    public void onEventMainThread(RegEvent regEvent) {
        // Only a flag is set here; the reload itself happens in the next onResume.
        if (regEvent.isCancelSuccess() || regEvent.isRegSuccess() || regEvent.isPraiseSuccess()) {
            needRefresh = true;
        }
    }

    /**
     * 修改评价状态
     *
     * @param commentEntity
     */
    public void onEventMainThread(CommentEntity commentEntity) {
        // The first loaded row whose registration id equals the comment's id gets its cmtFlag set
        // to COMMENTED and the loop stops; e.g. for id 42 and rows 17, 42 the second row changes,
        // and if no loaded row matches nothing changes.
        Long id = commentEntity.getId();
        if (id != null && commentEntity.getCommentType() == CommentType.REGISTER) {
            List<RegRecordItemRes> dataList = mAdapter.getListPageInfo().getDataList();
            for (RegRecordItemRes regRecordItemRes : dataList) {
                if (id == regRecordItemRes.getRegId()) {
                    regRecordItemRes.setCmtFlag(CommentStateType.COMMENTED.getCode());
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters so the bus no longer delivers events to the destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
