/*
 * Adapter for the credit hospital list, drawing two kinds of rows: tab headers, whose items have a
 * null or non-positive id, and hospital rows. Whether a hospital is bound comes only from its
 * position compared with bindHosDividerIndex, which the activity sets on each rebuild. Tapping an
 * unbound row launches an external scheme to sign. Tapping a bound row asks for confirmation,
 * sends the unbind request and, on success, reports back through ICreditHosAuthListener so the
 * activity can refresh. Each row stores its position as the tag of contentLayout, and onClick
 * reads it back.
 */
package com.wellebex.creditmedical.a1.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.util.CreditMedicalUtils;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.bridge.util.StringUtil;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.creditmedical.a1.R;
import com.wellebex.creditmedical.a1.listener.ICreditHosAuthListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.pay.a1.request.PayRequestManager;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.enums.PayResourceType;
import com.wellebex.pay.response.PaySignatureRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CreditMedicalHosListAdapter extends PagedListViewDataAdapter<HosListRes> implements View.OnClickListener {

    private final WellebexBaseActivity context;
    /**
     * Position of the bound section's header. Only positions strictly greater than this are
     * treated as bound.
     */
    private int bindHosDividerIndex;
    private ICreditHosAuthListener authListener;

    /**
     * Built once for the adapter around the default hospital drawable and shared by every logo
     * load.
     */
    final DisplayImageOptions options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_default_hospital);

    public CreditMedicalHosListAdapter(WellebexBaseActivity context, ICreditHosAuthListener authListener) {
        this.context = context;
        this.authListener = authListener;
    }

    /**
     * Returns 0 for tab rows and 1 for hospital rows. The values must stay below getViewTypeCount
     * so that the list hands each builder only recycled views of its own layout, which the holder
     * casts depend on.
     */
    @Override
    public int getItemViewType(int position) {
        HosListRes item = getItem(position);
        Long hosId = item.getHosId();
        return hosId == null || hosId <= 0 ? 0 : 1;

    }

    public void setBindHosDividerIndex(int bindHosDividerIndex) {
        this.bindHosDividerIndex = bindHosDividerIndex;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        HosListRes hos = getItem(position);
        switch (itemViewType) {
            case 0:
                convertView = getTabView(convertView, parent, hos, position);
                break;
            case 1:
                convertView = getHosView(position, convertView, parent, hos);
                break;
        }
        return convertView;
    }

    @NonNull
    private View getTabView(View convertView, ViewGroup parent, HosListRes hos, int position) {
        TabViewHolder hvh;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_creditmedical_hos_list_tab_a1, null);
            hvh = new TabViewHolder();
            hvh.hosListTabTV = (TextView) convertView.findViewById(R.id.hosListTabTV);
            hvh.creditMAuthWhatBtn = (TextView) convertView.findViewById(R.id.creditMAuthWhatBtn);
            hvh.creditMAuthWhatBtn.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    CreditMedicalUtils.showCreditMedicalHintDialog(context);
                }
            });
            convertView.setTag(hvh);
        } else {
            hvh = (TabViewHolder) convertView.getTag();
        }
        hvh.hosListTabTV.setText(hos.getName());
        // The explain button appears only at position 0, on whichever header comes first.
        hvh.creditMAuthWhatBtn.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class TabViewHolder {
        TextView hosListTabTV;
        TextView creditMAuthWhatBtn;
    }

    @NonNull
    private View getHosView(int position, View convertView, ViewGroup parent, HosListRes hos) {
        HosListViewHolder hvh;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_creditmedical_hos_list_a1, null);
            hvh = new HosListViewHolder();
            hvh.contentLayout = convertView.findViewById(R.id.contentLayout);
            hvh.hosRivItemhos = (RoundedImageView) convertView.findViewById(R.id.hosRivItemhos);
            hvh.hosTvItemName = (TextView) convertView.findViewById(R.id.hosTvItemName);
            hvh.stateBtn = (TextView) convertView.findViewById(R.id.stateBtn);
            hvh.bottomDivider = convertView.findViewById(R.id.bottomDivider);
            convertView.setTag(hvh);
        } else {
            hvh = (HosListViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(hos.getLogo(), hvh.hosRivItemhos, options);

        hvh.hosTvItemName.setText(hos.getName());

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hvh.bottomDivider.getLayoutParams();
        // The indent is read from resources on the first hospital row and then cached in
        // defaultLeftMargin.
        if (defaultLeftMargin == 0) {
            defaultLeftMargin = (int) convertView.getContext().getResources().getDimension(R.dimen.wellebex_hos_list_item_divider_left_spacing);
        }
        // The divider runs flush on the last row and before a tab row, and is indented otherwise.
        // For [tab, h1, h2, tab, h3], h1 is indented while h2 and h3 are flush.
        params.leftMargin = (position >= getCount() - 1 || getItemViewType(position + 1) == 0) ? 0 : defaultLeftMargin;
        hvh.bottomDivider.setLayoutParams(params);

        // With divider index 3 in [tab, u1, u2, tab, b1], b1 at position 4 gets the red unbind
        // style, and u1 and u2 get the green open style.
        boolean isBind = isBind(position);
        hvh.stateBtn.setBackgroundResource(isBind ? R.drawable.wellebex_selector_circle_solid_transparent_stroke_red : R.drawable.wellebex_selector_solid_white_stroke_green);
        hvh.stateBtn.setTextColor(hvh.stateBtn.getResources().getColor(isBind ? R.color.wellebex_color_text_red_common : R.color.wellebex_color_text_green_common));
        hvh.stateBtn.setText(isBind ? R.string.wellebex_creditmedical_func_unbind : R.string.wellebex_creditmedical_func_open);
        // The position tag is set on every bind, so a recycled row always reports its current
        // position to onClick.
        hvh.contentLayout.setTag(position);
        hvh.contentLayout.setOnClickListener(this);
        return convertView;
    }

    private int defaultLeftMargin;

    class HosListViewHolder {
        View contentLayout;
        RoundedImageView hosRivItemhos;
        TextView hosTvItemName;
        TextView stateBtn;
        View bottomDivider;
    }

    private boolean isBind(int position) {
        // Strictly greater, because the divider index points at the bound header itself, not at
        // the first bound hospital.
        return position > bindHosDividerIndex;
    }

    @Override
    public void onClick(View v) {
        // Reads the Integer position stored by getHosView and looks the item up again, so the
        // action uses the item currently at that position.
        int position = (int) v.getTag();
        HosListRes hosRes = getItem(position);
        if (isBind(position)) {
            showUnbindDialog(v.getContext(), hosRes);
        } else {
            // The row view's context is cast to WellebexBaseActivity, which doWithholdingSign
            // needs for its progress dialog.
            doWithholdingSign(true, (WellebexBaseActivity) v.getContext(), hosRes);
        }
    }

    private void doWithholdingSign(boolean isAuth, final WellebexBaseActivity context, final HosListRes item) {
        // isAuth 为 true 时签约，为 false 时解约
        if (isAuth) {
            // Signing opens an external scheme with the hospital details; failure to start it,
            // such as no app to handle it, shows a toast.
            try {
                String scheme = StringUtil.getAuthCreditScheme();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                intent.putExtra("hosId", item.getHosId());
                intent.putExtra("hosName", item.getName());
                intent.putExtra("hosLogo", item.getLogo());
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showCustomToast(context, "签约失败");
            }
        } else {
            // The progress dialog is cancelled on both success and failure. A failure shows no
            // message.
            context.showProgressDialog(context);
            IHttpRequestListener<PaySignatureRes> listener = new IHttpRequestListener<PaySignatureRes>() {
                @Override
                public void onSuccess(PaySignatureRes signatureRes, List<PaySignatureRes> dataList, String msg) {
                    context.cancelProgressDialog();
                    ToastUtil.showCustomToast(context, "解绑成功");
                    // Only a successful unbind reaches the listener, always with isAuth false and
                    // the returned signature.
                    if (authListener != null) {
                        authListener.creditHosAuth(false, item, signatureRes);
                    }
                }

                @Override
                public void onFail(String kind, String msg) {
                    context.cancelProgressDialog();
                }
            };
            // Unbinds by hospital id, using the YunHos resource type code and the AliCreditPay
            // channel code.
            PayRequestManager.unbindWithholdingSignRes(context, item.getHosId(), PayResourceType.YunHos.getCode(), PayChannel.AliCreditPay.getCode(), listener);
        }
    }

    /**
     * Only the positive button starts the unbind. Cancelling or dismissing the dialog leaves the
     * binding as it is.
     */
    private void showUnbindDialog(final Context context, final HosListRes hos) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.theme(Theme.LIGHT);
        builder.content(R.string.wellebex_creditmedical_unbind_dialog_hint);
        builder.positiveText(com.wellebex.R.string.wellebex_dialog_ok);
        builder.negativeText(com.wellebex.R.string.wellebex_dialog_cancel);
        builder.positiveColor(context.getResources().getColor(com.wellebex.R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(context.getResources().getColor(com.wellebex.R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                // Cast to WellebexBaseActivity, so the dialog context must be that activity, as it
                // is when taken from a row view.
                doWithholdingSign(false, (WellebexBaseActivity) context, hos);
            }
        });
        builder.show();
    }
}
