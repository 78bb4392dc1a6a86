/*
 * Shows the user's receiving addresses as a paged server list and lets them pick one, with the
 * address passed in as a parcel kept marked. getBundleData reads the intent, and initAdapter
 * connects a PagedListDataModel whose loadData response handler marks the matching row and may
 * replace the current address. A tap on a row outside limitedArea shows a dialog; any other tap
 * makes that row the result. finish hands recvAddrRes back through setResult and an EventBus
 * AddressEvent only when isChanged is true, and the list reloads on every resume after a pause.
 */
package com.wellebex.user.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.event.AddressEvent;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinepurchaseRequestManager;
import com.wellebex.netbus.a1.response.user.RecvAddrListRes;
import com.wellebex.netbus.a1.response.user.RecvAddrRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.user.a1.entity.RecvAddrEntity;
import com.wellebex.user.a1.listener.IRecvAddrSelectListener;
import com.wellebex.user.a1.viewholder.RecvAddrSelectViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserRecvAddrSelectActivity extends WellebexBaseActivity
        implements IUserStatusListener, PagedListDataModel.PagedListDataHandler {
    @InjectView
    private RefreshAndMoreListView userLvRecvAddr;
    @InjectView
    private Toolbar wellebexToolBar;

    private PagedListViewDataAdapter<RecvAddrEntity> mAdapter;
    private PagedListDataModel<RecvAddrEntity> pageListDataModel;

    /**
     * Set to -1 when the intent lacks the extra; here it is only forwarded to the menu-launched
     * screen and saved with instance state.
     */
    private long dpId;
    /**
     * When non-empty, an address qualifies only if its province name contains this text; when null
     * or empty, every address qualifies.
     */
    private String limitedArea;
    /**
     * The currently chosen address. It starts from the intent or saved state and is replaced only
     * through setLastResult.
     */
    private RecvAddrRes recvAddrRes;
    /**
     * Gates finish: only when true are the result intent and the AddressEvent produced.
     */
    private boolean isChanged;
    /**
     * Set in onPause so that onResume reloads the list after the user returns from another screen,
     * such as the menu-launched one.
     */
    private boolean isLoad = false;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_recv_addr_select_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);

        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_manage);
        wellebexToolBar.setOnMenuItemClickListener(menuItemClickListener);

        // getBundleData is false only when there is no intent; then the adapter is never built and
        // the list never loads.
        if (getBundleData()) {
            initAdapter();
        }
    }

    private boolean getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            dpId = intent.getLongExtra("dpId", -1);
            limitedArea = intent.getStringExtra("limitedArea");
            // Null when the caller passed no current address; the matching in loadData then cannot
            // select a row, and only the first-page fallback can.
            recvAddrRes = intent.getParcelableExtra("recvAddrParcel");
            return true;
        }
        return false;
    }

    /**
     * 初始化地址适配器
     */
    private void initAdapter() {
        // Page size 10 is the count the model hands to loadData as mNumPerPage through the handler
        // registered next.
        pageListDataModel = new PagedListDataModel(10);
        pageListDataModel.setPageListDataHandler(this);
        mAdapter = new PagedListViewDataAdapter<RecvAddrEntity>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<RecvAddrEntity>() {
            @Override
            public ViewHolderBase<RecvAddrEntity> createViewHolder(int position) {
                return new RecvAddrSelectViewHolder(new IRecvAddrSelectListener() {

                    @Override
                    public void onSelect(RecvAddrEntity entity) {
                        boolean isTrue = true;
                        // Example: with limitedArea "Foo", a province "Foo East" passes and "Bar"
                        // fails; an empty limitedArea skips the check.
                        if (!TextUtils.isEmpty(limitedArea) && !entity.getProvinceName().contains(limitedArea)) {
                            isTrue = false;
                        }

                        if (!isTrue) {
                            showDialog();
                        } else {
                            // setLastResult computes isChanged from a comparison, but the next
                            // line forces it true, so any accepted tap returns a result.
                            setLastResult(entity);
                            isChanged = true;
                            finish();
                        }
                    }
                });
            }
        });
        mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());

        userLvRecvAddr.setPagedListDataModel(pageListDataModel);
        userLvRecvAddr.setAdapter(mAdapter);
        userLvRecvAddr.autoLoadData();
    }

    /**
     * Accepts a RecvAddrEntity too, since it is passed one. Any exception, e.g. a null current
     * address or a null name or phone, counts as a change before the replacement is stored.
     */
    private void setLastResult(RecvAddrRes entity) {
        try {
            isChanged = !recvAddrRes.getName().equals(entity.getName()) ||
                    !recvAddrRes.getPhone().equals(entity.getPhone()) ||
                    !packageAddress(recvAddrRes).equals(packageAddress(entity));
        } catch (Throwable e) {
            isChanged = true;
        }
        this.recvAddrRes = entity;
    }

    @Override
    public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
        // mPageOff and mNumPerPage come from the paged model; isRefresh marks a reload from the
        // first page.
        OnlinepurchaseRequestManager.getAddrListRes(this,
                mPageOff, mNumPerPage, new IHttpRequestListener<RecvAddrListRes>() {

                    @Override
                    public void onSuccess(RecvAddrListRes data, List<RecvAddrListRes> dataList,
                                          String sourceResponseData) {
                        endProgress();
                        List<RecvAddrEntity> recvAddrList = new ArrayList<RecvAddrEntity>();
                        if (data != null && data.getList() != null && data.getList().size() > 0) {
                            // Stays true only if no row of this page matched the current address
                            // by either rule below.
                            boolean deleteCurrentItem = true;
                            for (RecvAddrRes recvData : data.getList()) {
                                RecvAddrEntity entity = new RecvAddrEntity(recvData);

                                Long uaId = recvData.getUaId();

                                boolean isTrue = true;
                                // A null province name throws inside the check and is then treated
                                // as passing, so unknown provinces are never filtered out.
                                try {
                                    if (!TextUtils.isEmpty(limitedArea) && !recvData.getProvinceName().contains(limitedArea)) {
                                        isTrue = false;
                                    }
                                } catch (Throwable e) {
                                    isTrue = true;
                                }

                                // First rule: same uaId and within the area. The current copy is
                                // refreshed from the server row only when name or composed address
                                // differ; phone is not compared here.
                                if (recvAddrRes != null && uaId != null && uaId.equals(recvAddrRes.getUaId()) && isTrue) {
                                    deleteCurrentItem = false;
                                    if (!isSameAddress(recvAddrRes, recvData)) {
                                        setLastResult(recvData);
                                    }
                                    entity.setSelected(true);

                                } else if (isTrue && recvAddrRes != null
                                        && recvAddrRes.getName() != null && recvAddrRes.getName().equals(recvData.getName())
                                        && recvAddrRes.getPhone() != null && recvAddrRes.getPhone().equals(recvData.getPhone())
                                        && packageAddress(recvAddrRes).equals(packageAddress(recvData))) {
                                    // Second rule, for rows whose id did not match: equal name,
                                    // phone and composed address also mark the row and adopt it as
                                    // the current address.
                                    deleteCurrentItem = false;
                                    setLastResult(recvData);
                                    entity.setSelected(true);
                                } else {
                                    entity.setSelected(false);
                                }

                                recvAddrList.add(entity);
                            }

                            // This fallback runs only for a refreshed first page, so a later page
                            // cannot reselect its own first entry. The first entry is taken only if
                            // it passes the area check.
                            if (deleteCurrentItem && isRefresh) {
                                // Index 0 exists because this branch requires a non-empty page.
                                RecvAddrEntity recvAddrEntity = recvAddrList.get(0);
                                if (TextUtils.isEmpty(limitedArea)
                                        || (recvAddrEntity.getProvinceName() != null
                                        && recvAddrEntity.getProvinceName().contains(limitedArea))) {
                                    recvAddrEntity.setSelected(true);
                                    // isChanged is recomputed here, so it becomes true when the
                                    // first row differs from the address passed in.
                                    setLastResult(recvAddrEntity);
                                }
                            }

                        }
                        // A null data counts as a total of zero.
                        pageListDataModel.addRequestResult(recvAddrList, data == null ? 0 : data.getTotal(), isRefresh);

                        // Runs after addRequestResult so the list footer sees the updated empty
                        // and has-more state.
                        userLvRecvAddr.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        ToastUtil.showCustomToast(UserRecvAddrSelectActivity.this, errMsg);
                        // Lets the paged model undo its in-progress state so a later load can
                        // retry.
                        pageListDataModel.loadFail();
                        userLvRecvAddr.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
                    }
                }
        );
    }


    /**
     * Requires a non-null name on the first address; phone numbers are ignored.
     */
    private boolean isSameAddress(RecvAddrRes address1, RecvAddrRes address2) {
        return address1 != null && address2 != null
                && address1.getName() != null
                && address1.getName().equals(address2.getName())
                && packageAddress(address1).equals(packageAddress(address2));
    }

    /**
     * Uses the address field when non-empty; otherwise concatenates province, city, area, street
     * and detail, skipping empty parts. Example: no address, province "A", city null, area "B",
     * street and detail empty gives "AB". A null item gives "".
     */
    private String packageAddress(RecvAddrRes itemData) {
        if (itemData == null) {
            return "";
        }
        String addrStr = itemData.getAddress();
        if (TextUtils.isEmpty(addrStr)) {
            StringBuffer addrSb = new StringBuffer();
            addrSb.append(Handler_String.isEmpty(itemData.getProvinceName()) ? "" : itemData.getProvinceName());
            addrSb.append(Handler_String.isEmpty(itemData.getCityName()) ? "" : itemData.getCityName());
            addrSb.append(Handler_String.isEmpty(itemData.getAreaName()) ? "" : itemData.getAreaName());
            addrSb.append(Handler_String.isEmpty(itemData.getStreetName()) ? "" : itemData.getStreetName());
            addrSb.append(Handler_String.isEmpty(itemData.getDetail()) ? "" : itemData.getDetail());

            addrStr = addrSb.toString();
        }
        return addrStr;
    }

    /**
     * Treats null and empty as equal; otherwise compares with equals.
     */
    private boolean isDifferentString(String str1, String str2) {
        if (TextUtils.isEmpty(str1)) {
            return !TextUtils.isEmpty(str2);
        } else {
            return !str1.equals(str2);
        }

    }


    @Override
    protected void initBundle(Bundle bundle) {
        // Restores the chosen address and dpId saved by onSaveInstanceState below.
        recvAddrRes = bundle.getParcelable("recvAddrParcel");
        dpId = bundle.getLong("dpId", -1);
        super.initBundle(bundle);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("recvAddrParcel", recvAddrRes);
        outState.putLong("dpId", dpId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        // Calls the superclass finish directly, so no result or AddressEvent is sent on logout.
        super.finish();
    }

    @Override
    public void onResume() {
        // True after any pause, so each return reloads the list, which can reselect and replace
        // the current address.
        if (isLoad) {
            userLvRecvAddr.autoLoadData();
        }
        super.onResume();
    }

    @Override
    public void finish() {
        if (isChanged) {
            Intent resIntent = new Intent();
            resIntent.putExtra("recvAddrParcel", recvAddrRes);
            setResult(BridgeContants.RESULT_CODE_SELECT_ADDR, resIntent);
            // Posted besides setResult so that listeners other than the calling activity also get
            // the chosen address.
            EventBus.getDefault().post(new AddressEvent(recvAddrRes));
        }
        super.finish();
    }

    /**
     * 菜单点击
     */
    Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            BaseJSONObject bundle = new BaseJSONObject();
            bundle.put("dpId", dpId);
            bundle.put("limitedArea", limitedArea);
            bundle.put("recvAddrParcel", recvAddrRes);

            // Starts the other screen for result with request code 12, passing dpId, limitedArea
            // and the current address.
            openNewActivityForResult(UserCenterActionContants.ACTION_USER_RECV_ADDR_MANAGER_A1.val(),
                    12, bundle);
            return false;
        }
    };

    @Override
    public void onPause() {
        isLoad = true;
        super.onPause();
    }

    private void showDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(Theme.LIGHT);
        // Not cancelable, so the message stays until the positive button is pressed.
        builder.cancelable(false);
        // The message names limitedArea, the area the rejected row failed to match.
        builder.content(String.format("不支持配送该地址(目前仅支持%s地区)，请重新选择或新增地址", limitedArea));
        builder.positiveText(R.string.wellebex_dialog_ok);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));

        builder.show();
    }
}
