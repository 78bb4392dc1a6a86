/*
 * Lists the delivery scopes of an OnlinepurchaseDrugPartRes in a centred popup sized as a fraction
 * of the screen. onCreate sizes the window, wires the cancel text and sets an anonymous adapter in
 * which each row shows one scope's name and scope text. The adapter and bindData both read
 * drugPartRes.getDeliveryScopes() on each call, so the row count and the row contents come from
 * the same list.
 */
package com.wellebex.bridge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDeliveryScopeRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinepurchaseDrugPartRes;

import java.util.ArrayList;

/**
 * 供应与配送弹窗
 */

public class DeliveryScopeDialog extends Dialog {

    private View mView;
    /**
     * Boxed from the constructor's double; it is the fraction of the display height, for example
     * 0.6 for 60%.
     */
    private Double mHeightPrecent;
    private OnlinepurchaseDrugPartRes drugPartRes;
    private ListView deliveryLV;
    /**
     * Created lazily by the first getView call and reused for every later row.
     */
    private LayoutInflater layoutInflater;

    /**
     * 构造方法
     *
     * @param context        上下文
     * @param heightPrecent  窗口高度占屏幕的百分比
     * @param drugPartRes    供应与配送信息
     **/

    public DeliveryScopeDialog(@NonNull Context context, double heightPrecent, OnlinepurchaseDrugPartRes drugPartRes) {
        super(context, R.style.WellebexStyleInsuredDialog);
        this.mHeightPrecent = heightPrecent;
        this.drugPartRes = drugPartRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(getContext(), R.layout.wellebex_dialog_deliveryscope, null);
        setContentView(mView);

        setCancelable(true);
        // Back presses and outside touches also close the dialog, in addition to the cancel text.
        setCanceledOnTouchOutside(true);

        //设置AlertDialog灰色透明
        Window mWindow = this.getWindow();
        mWindow.getDecorView().setPadding(0, 0, 0, 0);//消除边距
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mWindow.setGravity(Gravity.CENTER);
        WindowManager m = mWindow.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Example: on a 1080 x 1920 display with heightPrecent 0.6, the height is 1920 * 0.6 =
        // 1152 px and the width is 1080 * 0.8 = 864 px.
        lp.height = (int) (d.getHeight() * mHeightPrecent);
        lp.width = (int) (d.getWidth() * 0.8);

        // Writing the attributes back applies the computed size to the window.
        mWindow.setAttributes(lp);

        mView.findViewById(R.id.dialogCancelText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断对话框当时是否是显示状态，只有对话框显示的状态执行关闭操作
                if (isShowing()) {
                    dismiss();//关闭对话框
                }
            }
        });

        //获取listView控件
        deliveryLV = (ListView) mView.findViewById(R.id.deliveryLV);

        //listView设置适配器
        deliveryLV.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // One row per delivery scope, the list that bindData fills the rows from.
                return Handler_Verify.isListTNull(drugPartRes.getDeliveryScopes()) ? 0 : drugPartRes.getDeliveryScopes().size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHold viewHold = null;
                if (layoutInflater == null) {
                    layoutInflater = LayoutInflater.from(getContext());
                }
                // A new row is inflated only when the ListView has none to reuse, and its two
                // TextViews are cached in the tag so that reused rows skip findViewById.
                if (convertView == null) {
                    viewHold = new ViewHold();
                    convertView = layoutInflater.inflate(R.layout.wellebex_item_seller, null);
                    viewHold.sellerNameTV = (TextView) convertView.findViewById(R.id.sellerNameTV);
                    viewHold.sellerScopeTV = (TextView) convertView.findViewById(R.id.sellerScopeTV);
                    convertView.setTag(viewHold);
                } else {
                    viewHold = (ViewHold) convertView.getTag();
                }
                // Every row, new or reused, is rebound here, so a recycled row is given the text
                // of its new position.
                bindData(viewHold.sellerNameTV, viewHold.sellerScopeTV, position, drugPartRes);

                return convertView;
            }
        });
    }

    /**
     * 绑定相应的数据
     */
    private void bindData(TextView sellerNameTV, TextView sellerScopeTV, int position, OnlinepurchaseDrugPartRes drugPartRes) {
        // position is in range because getCount returned this same list's size; when the list
        // check flags the list, getCount is 0 and no rows are requested.
        ArrayList<OnlinePurchaseDeliveryScopeRes> deliveryScopes = drugPartRes.getDeliveryScopes();
        if (!Handler_Verify.isListTNull(deliveryScopes)) {
            String dpName = deliveryScopes.get(position).getDpName();
            String scope = deliveryScopes.get(position).getScope();
            sellerNameTV.setText(dpName);
            sellerScopeTV.setText(scope);

        }

    }

    /**
     * 自定义ViewHold类
     */
    private class ViewHold {
        /**
         * Holds a row's two TextViews so they are looked up only once per inflated row.
         */
        TextView sellerNameTV, sellerScopeTV;
    }


}
