/*
 * Shows how to pick up medicine in person: the chosen store's name, location and reminder, a call
 * link and a map link. When an order record was passed in, it also shows the order's delivery
 * status and a barcode built from its order number. All inputs arrive as parcelables in the
 * fragment arguments and are copied into fields, which the view setup and click handlers then
 * read. The store comes from the order record if one exists, otherwise from the first store of the
 * drug match result. The barcode is made by a task whose callback puts the bitmap into the image
 * view.
 */
package com.wellebex.onlinepurchase.a1.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.HosNaviActionContants;
import com.wellebex.bridge.dialog.ProvideAndInsuredDialog;
import com.wellebex.bridge.enums.OrderStatusEnums;
import com.wellebex.bridge.listener.IDialogSelectListener;
import com.wellebex.bridge.util.AlertDialogUtil;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDrugStore;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseRecordDetailRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseShopDrugDeliveryRes;
import com.wellebex.netbus.a1.response.user.RecvAddrRes;
import com.wellebex.onlinepurchase.a1.util.OnlinePurchaseQrTaskListener;
import com.wellebex.zxing.enums.QrCodeTypeEnum;
import com.wellebex.zxing.task.CreateQrCodeTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 *
 * <p>
 * 描述: 自取
 * </p>
 *
 */
public class OnlinePurchaseGetDrugBySelfFragment extends WellebexBaseFragment implements View.OnClickListener {
    private List<OnlinePurchaseDrugStore> mDrugStoreList;
    private List<OnlinePurchaseDrugStore> drugStoreList;
    /**
     * The store shown on screen; set once in initViewData and read by initIcon, the call dialog,
     * the dialer and map navigation.
     */
    private OnlinePurchaseDrugStore drugStore;
    private OnlinePurchaseOltDrugMatchRes druggist;
    private RecvAddrRes address;
    private OnlinePurchaseShopDrugDeliveryRes delivery;
    /**
     * Order record passed in the arguments; when present it drives the store choice, the status
     * badge, the barcode and map navigation, and when null none of those appear.
     */
    private OnlinePurchaseRecordDetailRes detailRes;
    /**
     * 拨打电话
     */
    @InjectView
    private TextView bySelfCallTV;

    /**
     * 查看地图
     */
    @InjectView
    private TextView bySelfMapTV;
    /**
     * 分割线
     */
    @InjectView
    private View bySelfDividerLine;

    /**
     * 分院
     */
    @InjectView
    private TextView bySelfBranchTV;

    /**
     * 地址
     */
    @InjectView
    private TextView bySelfAddressTV;
    /**
     * 二维码
     */
    @InjectView
    private ImageView olpQRCodeIV;
    /**
     * 二维码状态
     */
    @InjectView
    private TextView olpBySelfStatusTV;

    @InjectView
    private TextView remindTV;
    private ProvideAndInsuredDialog mProvideAndInsuredDialog;
    /**
     * 区域 ：{address}
     */
    @InjectView
    private TextView addressDetailTV;
    private DisplayImageOptions options;
    /**
     * Barcode task, created only when an order record exists.
     */
    private CreateQrCodeTask mQrCodeTask;
    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_onlinepurchase_get_drug_by_self;
    }


    /**
     * Order matters: the bundle data must be read first, since the others use the fields it fills;
     * only the parsed bundle tells whether a detail record exists. initViewData picks the store,
     * for which initIcon shows the map link.
     */
    @Override
    protected void initLayout() {
        getBundData();
        initViewData();
        initIcon();
        initListener();

        // The type comes from the bar code entry of the code type enum; the content encoded is the
        // order number turned into a string.
        String type = QrCodeTypeEnum.CODE_BAR.getCodeType();
        if (detailRes != null) {
            mQrCodeTask = new CreateQrCodeTask(mParent, new OnlinePurchaseQrTaskListener() {
                @Override
                protected void executeQrTaskSuccess(Bitmap bitmap) {
                    // A failure while setting the bitmap is logged rather than thrown, so the
                    // screen stays up without a barcode.
                    try {
                        olpQRCodeIV.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        Ioc.getIoc().getLogger().e(e);
                    }
                }
            }, String.valueOf(detailRes.getOrderNo()), type, 0, 0, 0);
            mQrCodeTask.execute(0);
        }
    }

    /**
     * Reads every input from the arguments, keyed by each response class's full name except the
     * address, which uses a fixed key. Returns whether a drug match result was present.
     */
    private boolean getBundData() {
        Bundle bundle = getArguments();
        delivery = bundle.getParcelable(OnlinePurchaseShopDrugDeliveryRes.class.getName());
        address = bundle.getParcelable("recvAddrParcel");
        druggist = bundle.getParcelable(OnlinePurchaseOltDrugMatchRes.class.getName());
        detailRes = bundle.getParcelable(OnlinePurchaseRecordDetailRes.class.getName());
        return druggist != null;
    }


    private void initViewData() {
        options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_app_small_image_loading, R.drawable.wellebex_onlinepurchase_default_drug, R.drawable.wellebex_onlinepurchase_default_drug);

        // An order record wins; without it the first store of the match result is used, so in that
        // case the match result must exist and hold at least one store.
        if (detailRes != null) {
            drugStore = detailRes.getDrugStore();
        } else {
            drugStore = druggist.getDrugStores().get(0);
        }
        // A null store leaves the three text views with their layout defaults.
        if (drugStore != null) {
            bySelfBranchTV.setText(drugStore.getStoreName());
            addressDetailTV.setText(drugStore.getLocation());
            remindTV.setText(drugStore.getReminder());
        }

        // The status view is hidden when there is no order record; setOlpStatus may still hide it
        // if the record lacks a status or a description.
        olpBySelfStatusTV.setVisibility(detailRes == null ? View.GONE : View.VISIBLE);
        if (detailRes != null) {
            setOlpStatus();
        }
    }

    /**
     * Shows the delivery status text as a badge. Both the numeric status and its description must
     * be present, otherwise the badge is hidden. The status picks the color: delivered, pending
     * delivery and substitute medicine get the green background, every other status the gray one.
     */
    private void setOlpStatus() {
        String deliveryStatusDesc = detailRes.getDeliveryStatusDesc();
        Integer status = detailRes.getDeliveryStatus();
        if (status == null || TextUtils.isEmpty(deliveryStatusDesc)) {
            olpBySelfStatusTV.setVisibility(View.GONE);
        } else {
            olpBySelfStatusTV.setVisibility(View.VISIBLE);
            olpBySelfStatusTV.setText(deliveryStatusDesc);
            if (OrderStatusEnums.HaveDelivery.statusCode != status &&
                    OrderStatusEnums.PendingDelivery.statusCode != status &&
                    OrderStatusEnums.SubstituteMedicine.statusCode != status) {
                olpBySelfStatusTV.setBackgroundDrawable(getResources().getDrawable(R.drawable.wellebex_shape_gray_corner_gray));
            } else {
                olpBySelfStatusTV.setBackgroundDrawable(getResources().getDrawable(R.drawable.wellebex_shape_green_corner_green));
            }
        }
    }

    private void initListener() {
        bySelfCallTV.setOnClickListener(this);
        bySelfMapTV.setOnClickListener(this);
    }

    /**
     * 设置圖片
     */
    private void initIcon() {
        // 电话
        if (bySelfCallTV != null) {
            // The label starts with two spaces; the image span covers only the first one, from
            // index 0 to 1 since the end is two minus one, so the icon takes that space's place
            // and the second space keeps a gap before the text.
            StringBuilder mConsultSb = new StringBuilder();
            mConsultSb.append("  ").append(getResources().getString(R.string.wellebex_onlinepurchase_contract_drugprovider));
            SpannableString mSpnConsultStr = new SpannableString(mConsultSb.toString());
            Drawable drawableConsult = getResources().getDrawable(R.drawable.wellebex_online_purchase_getmedicine_call);
            // An ImageSpan draws nothing unless its drawable has bounds, so they are set to its
            // intrinsic size.
            drawableConsult.setBounds(0, 0, drawableConsult.getIntrinsicWidth(), drawableConsult.getIntrinsicHeight());
            ImageSpan imageConsultSpan = new ImageSpan(drawableConsult, ImageSpan.ALIGN_BASELINE);
            mSpnConsultStr.setSpan(imageConsultSpan, 0, "  ".length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bySelfCallTV.setText(mSpnConsultStr);
        }

        // 查看地图
        if (drugStore != null && bySelfMapTV != null) {
            // The map link and its divider only show when a store is known; otherwise both are
            // removed from the layout.
            bySelfDividerLine.setVisibility(View.VISIBLE);
            bySelfMapTV.setVisibility(View.VISIBLE);
            StringBuilder mStringBuilder = new StringBuilder();
            mStringBuilder.append("  ").append(getResources().getString(R.string.wellebex_onlinepurchase_check_map));
            SpannableString mSpannableString = new SpannableString(mStringBuilder.toString());
            Drawable drawableAddress = getResources().getDrawable(R.drawable.wellebex_online_purchase_address);
            drawableAddress.setBounds(0, 0, drawableAddress.getIntrinsicWidth(), drawableAddress.getIntrinsicHeight());
            ImageSpan imageAddressSpan = new ImageSpan(drawableAddress, ImageSpan.ALIGN_BASELINE);
            mSpannableString.setSpan(imageAddressSpan, 0, "  ".length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            bySelfMapTV.setText(mSpannableString);
        } else {
            bySelfDividerLine.setVisibility(View.GONE);
            bySelfMapTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Call click shows a one-item list holding the store phone, and choosing that item,
        // position 0, opens the dialer. Map click only navigates when an order record exists.
        if (bySelfCallTV == v && drugStore != null) {
            String[] chatArray = {drugStore.getStorePhone()};
            AlertDialogUtil.showSettingAlert(mParent, chatArray, 0, new IDialogSelectListener() {
                @Override
                public void onItemSelect(String content, int position) {
                    if (position == 0) {
                        goCallPhone();
                    }
                }
            });
        } else if (bySelfMapTV == v) {
            if (detailRes != null) {
                startMapGuide();
            }
        }
    }

    /**
     * Opens the dialer with the store phone filled in as a tel: URI; ACTION_DIAL waits for the
     * user to press call. An empty number does nothing.
     */
    private void goCallPhone() {
        if (!TextUtils.isEmpty(drugStore.getStorePhone())) {
            Intent phoneIntent = new Intent(
                    "android.intent.action.DIAL", Uri.parse("tel:" + drugStore.getStorePhone()));
            phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(phoneIntent);
        }
    }

    /**
     * 启动地图导航
     */
    private void startMapGuide() {
        // Packs the store id, coordinates, name and address into a JSON bundle and opens the
        // hospital navigation map screen with it through the host activity.
        BaseJSONObject jsonBundle = new BaseJSONObject();
        jsonBundle.put("dpId", drugStore.getDmsId());
        jsonBundle.put("longitude", drugStore.getLongitude());
        jsonBundle.put("latitude", drugStore.getLatitude());
        jsonBundle.put("showName", drugStore.getStoreName());
        jsonBundle.put("shopAddress", drugStore.getLocation());
        mParent.openNewActivity(HosNaviActionContants.ACTION_HOSNAVI_HOSMAP_A1.val(), jsonBundle);
    }
}
