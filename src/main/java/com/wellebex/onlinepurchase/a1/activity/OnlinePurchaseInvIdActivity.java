/*
 * Collects invoice preferences for an online purchase: no invoice, or an invoice with a personal
 * or company title, where a company title also needs a tax number. The previous choice arrives as
 * an OnlinePurchaseRecordInvid extra and is shown again on open. On confirm, choosing no invoice
 * returns RESULT_OK with no data. Otherwise the title and tax number are checked locally and then
 * sent to the server. On success the activity returns the server's invoice id and a fresh record
 * of the current form. Radio groups switch the visibility of the title section and the tax-number
 * row, and a layout listener scrolls the form while the soft keyboard is open.
 */
package com.wellebex.onlinepurchase.a1.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinePurchaseInvoiceVoManager;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseInvoiceVo;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.onlinepurchase.a1.entity.OnlinePurchaseRecordInvid;
import com.wellebex.ui.edittext.CustomEditText;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 在线购买中填写发票抬头界面
 */
public class OnlinePurchaseInvIdActivity extends WellebexBaseActivity implements View.OnClickListener {
    @InjectView
    Toolbar wellebexToolBar;
    @InjectView
    TextView invidConfirmTV;
    @InjectView
    RadioGroup noInvidRG;
    @InjectView
    RadioButton noInvidRB;
    @InjectView
    RadioButton noInvidDetailRB;
    @InjectView
    LinearLayout invidLL;
    @InjectView
    RadioGroup noInvidSelfRG;
    @InjectView
    RadioButton noInvidSelfRB;
    @InjectView
    RadioButton noInvidGroupRB;
    @InjectView
    CustomEditText invidCustomET;
    @InjectView
    LinearLayout taxPayLL;
    @InjectView
    CustomEditText invidTaxPayCustomET;
    @InjectView
    LinearLayout invidWholeLL;
    private long pcId;
    /**
     * Choice saved from an earlier visit. In it, invidType 1 means a company title and 0 a
     * personal one, matching what backToOnlinePurchaseSettlement writes.
     */
    private OnlinePurchaseRecordInvid recordInvid;
    private OnlinePurchaseInvoiceVo purchaseInvoiceVo;
    private OnlinePurchaseOltDrugMatchRes druggist;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinepurchase_invid_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        setTitle(R.string.wellebex_onlinepurchase_invid_activity_title);
        getIntentData();
        initListener();
        // Runs after initListener, so the setChecked calls in resumeSavedData also fire the radio
        // listeners, which set the same visibilities again.
        resumeSavedData();
    }

    private void resumeSavedData() {
        //没被勾选，并且没保存到数据，回显内容为空
        if (recordInvid != null && recordInvid.isInvid()) {
            noInvidDetailRB.setChecked(true);
            invidLL.setVisibility(View.VISIBLE);
            int invidType = recordInvid.getInvidType();
            taxPayLL.setVisibility(invidType > 0 ? View.VISIBLE : View.GONE);
            noInvidGroupRB.setChecked(invidType > 0);

            invidCustomET.setText(recordInvid.getTitleName());
            // A personal title never shows a tax number, even if the record holds one.
            invidTaxPayCustomET.setText(invidType > 0 ? recordInvid.getTaxNo() : "");
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        pcId = intent.getLongExtra("pcId", -1);
        druggist = intent.getParcelableExtra("druggist");
        recordInvid = intent.getParcelableExtra("recordinvId");
    }

    private void initListener() {
        setEdittextScrollListener();
        invidConfirmTV.setOnClickListener(OnlinePurchaseInvIdActivity.this);
        invidWholeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Tapping the background hides the soft keyboard.
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        noInvidRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.noInvidRB) {
                    invidLL.setVisibility(View.GONE);
                } else if (checkedId == R.id.noInvidDetailRB) {
                    invidLL.setVisibility(View.VISIBLE);
                }
            }
        });
        noInvidSelfRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.noInvidSelfRB) {
                    taxPayLL.setVisibility(View.GONE);
                } else if (checkedId == R.id.noInvidGroupRB) {
                    taxPayLL.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 设置edittext获取焦点输入时滑动布局
     */
    private void setEdittextScrollListener() {
        // Runs on every layout pass of the window, not only when the keyboard changes. scrollTo
        // sets an absolute offset, so repeated calls leave the same result.
        invidWholeLL.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {//键盘弹出或隐藏时调用
                final Rect rect = new Rect();
                invidWholeLL.getWindowVisibleDisplayFrame(rect);//获取当前窗口可见区域

                int y;
                int bottomDis = Handler_System.dip2px(5);
                final int screenHeight = invidCustomET.getRootView().getHeight();
                // For example, a root height of 1920 px and a visible bottom of 1100 px give y =
                // 820 px. At 3x density, 150 dp is 450 px, so this counts as keyboard open and the
                // form scrolls by 75 dp.
                y = screenHeight - rect.bottom;//软键盘弹上去的时候y约为键盘高度
                if (y > Handler_System.dip2px(150)) {//说明是键盘弹出状态
                    invidWholeLL.scrollTo(0, Handler_System.dip2px(75));
                } else {
                    invidWholeLL.scrollTo(0, bottomDis);
                }

            }
        });
    }

    /**
     * 判断税号是否正确
     *
     * @param text
     * @return
     */
    private boolean isValidTaxNo(String text) {
        boolean isValid = false;
        if (Handler_String.isEmpty(text)) {
            return isValid;
        }

        String expression1 = "(\\d{14}[0-9a-zA-Z])|(\\d{16}[0-9a-zA-Z])";
        Pattern pattern1 = Pattern.compile(expression1);
        String expression2 = "(\\d{17}[0-9a-zA-Z])";
        Pattern pattern2 = Pattern.compile(expression2);
        boolean matches1 = pattern1.matcher(text).matches();
        boolean matches2 = pattern2.matcher(text).matches();
        if (matches1 || matches2) {
            isValid = true;
        }
        return isValid;
    }

    @Override
    public void onClick(View v) {
        if (v == invidConfirmTV) {
            verifyInvidText();
        }
    }

    /**
     * 确定按钮要做的事情
     */
    private void verifyInvidText() {
        // If neither option in a group is checked, confirm does nothing.
        if (noInvidRB.isChecked()) {//如果用户选择不要发票
            setResult(RESULT_OK, null);
            finish();
        } else if (noInvidDetailRB.isChecked()) {//用户选择需要发票
            if (noInvidSelfRB.isChecked()) {//选择发票抬头为个人
                String invidSelfName = invidCustomET.getText().toString().trim();
                if (Handler_String.isEmpty(invidSelfName)) {
                    ToastUtil.showCustomToast(OnlinePurchaseInvIdActivity.this, "请输入发票抬头");
                } else {//请求发票抬头查询
                    // A personal title is sent with type 0 and no tax number.
                    requestInvIdTitle(invidSelfName, 0, null);
                }
            } else if (noInvidGroupRB.isChecked()) {//选择发票抬头为企业
                String invidCompanyName = invidCustomET.getText().toString().trim();
                // The tax number is trimmed before checking, so leading or trailing spaces are
                // ignored.
                String invidNumber = invidTaxPayCustomET.getText().toString().trim();
                if (Handler_String.isEmpty(invidCompanyName)) {
                    ToastUtil.showCustomToast(OnlinePurchaseInvIdActivity.this, "请输入发票抬头");
                } else if (!isValidTaxNo(invidNumber)) {
                    ToastUtil.showCustomToast(OnlinePurchaseInvIdActivity.this, "税号格式错误");
                } else {
                    // A company title is sent with type 1 and the validated tax number.
                    requestInvIdTitle(invidCompanyName, 1, invidNumber);
                }
            }
        }
    }

    /**
     * 请求发票抬头验证
     */
    private void requestInvIdTitle(String invidSelfName, final int titleType, String taxNo) {
        showProgressDialog(this);
        OnlinePurchaseInvoiceVoManager.getInvoiceVo(this, invidSelfName, taxNo, titleType, new IHttpRequestListener<OnlinePurchaseInvoiceVo>() {
            @Override
            public void onSuccess(OnlinePurchaseInvoiceVo netData, List<OnlinePurchaseInvoiceVo> netListData, String jsonResult) {
                cancelProgressDialog();
                // Even when netData is null the activity still returns RESULT_OK and closes. The
                // result then has no "invId" extra, but it still carries the record.
                purchaseInvoiceVo = netData;
                backToOnlinePurchaseSettlement();
                finish();
            }

            @Override
            public void onFail(String resultKind, String errMsgFromServer) {
                cancelProgressDialog();
                // On failure the server's message is shown and the user stays on the form to edit
                // and retry.
                ToastUtil.showCustomToast(OnlinePurchaseInvIdActivity.this, errMsgFromServer);
            }
        });
    }

    /**
     * 保存用户填写信息并跳转回在线购买确定订单页面
     */
    private void backToOnlinePurchaseSettlement() {
        // This intent is only handed to setResult, so the caller receives its extras. The named
        // target class does not start.
        Intent resultIntent = new Intent(OnlinePurchaseInvIdActivity.this, OnlinePurchaseShopSettlementActivity.class);
        if (purchaseInvoiceVo != null) {
            resultIntent.putExtra("invId", purchaseInvoiceVo.getInvId());
        }
        OnlinePurchaseRecordInvid record = new OnlinePurchaseRecordInvid();
        record.setInvid(noInvidDetailRB.isChecked());
        record.setInvidType(noInvidGroupRB.isChecked() ? 1 : 0);
        // The tax number is stored even for a personal title. resumeSavedData ignores it when
        // invidType is 0.
        record.setTaxNo(invidTaxPayCustomET.getText().toString().trim());
        record.setTitleName(invidCustomET.getText().toString().trim());
        resultIntent.putExtra("recordinvId", record);
        setResult(RESULT_OK, resultIntent);
    }
}
