/*
 * Binds one order-centre list row. createView inflates the row layout and caches its child views,
 * and showData runs for each bound item. showData resets shared visibilities, builds the bottom
 * quick-entry buttons through setQuickEntranceView, then branches on the order's bizType: it
 * parses the order's JSON content string into a type-specific response object and fills the row's
 * text fields from it. Button taps return through onClick and are forwarded, with the current
 * order, to the hosting UserOrderCenterActivity. Buttons from the fourth onward go into a popup
 * list, and its delete action sends OrderDeleteRequestManager a request and then asks the activity
 * to reload. createView must run before showData, and every click acts on the order stored by the
 * latest showData.
 */
package com.wellebex.user.a1.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.enums.OnlineChatEnums;
import com.wellebex.bridge.enums.OrderCenterButtonCodeType;
import com.wellebex.bridge.enums.OrderCenterOrderType;
import com.wellebex.bridge.util.StringUtil;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.OrderDeleteRequestManager;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterBtnListRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterConsultationRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterCreateTimeRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterNotifyTimeRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterOnlineRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterPurchaseRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterRegRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterRevisitCardRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterSelfPayRes;
import com.wellebex.user.a1.activity.UserOrderCenterActivity;
import com.wellebex.user.a1.adapter.OrderCenterMoreAdapter;
import com.wellebex.user.a1.util.OrderCenterUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * One instance holds the views of one row. Rows are reused for other orders, so a visibility or
 * text set by one branch stays on the next order shown unless showData resets or overwrites it.
 */
public class OrderCenterOrderViewHolder extends ViewHolderBase<OrderCenterRes> implements View.OnClickListener {
	/**
	 * Used for resources and inflation, and as the receiver of click callbacks and delete-progress
	 * dialogs. onClick and the delete flow cast it to activity types.
	 */
	private Context mContext;
	
	private TextView orderNameTV;
	private TextView orderFeeTV;
	private TextView orderFeeTypeTV;
	/**
	 * Despite the name, this field shows different data by type: patient words for OLT and
	 * consultation orders, the dpName of purchase orders, and the hospital name otherwise.
	 */
	private TextView orderHosNameTV;
	private TextView orderStatusTV;
	private TextView orderDepNameTV;
	private TextView orderDocNameTV;
	/**
	 * Value half of a label/value pair whose label is orderPatTV. Agent-registration and
	 * registration-notify orders put a time here instead of the patient name.
	 */
	private TextView orderPatNameTV;
	/**
	 * Shows a date produced by Handler_Time. Payment orders use the pay time and the other
	 * branches use the create time. Agent-registration and notify orders hide it.
	 */
	private TextView orderCreatTimeTV;
	/**
	 * Label for orderPatNameTV. It defaults to the patient hint, revisit cards put the card type
	 * here, and the agent and notify branches use time labels.
	 */
	private TextView orderPatTV;
	private TextView regTimeTV;
	/**
	 * Only consultation orders fill this field, and only the MEDICINE type shows it in place of
	 * orderStatusTV.
	 */
	private TextView buyMedStatusTV;
	/**
	 * Row that holds the quick-entry buttons. showData makes it visible, and only the
	 * registration-notify branch hides it again.
	 */
	private RelativeLayout bottomQuickEntryRL;
	/**
	 * Holds button 0 when there is a single button, and button 1 otherwise.
	 */
	private TextView orderQuickCenterRight;
	/**
	 * Holds button 0 when there are two or more buttons.
	 */
	private TextView orderQuickCenterLeft;
	/**
	 * Holds button 2 when there are three or more buttons.
	 */
	private TextView orderQuickCenterStart;
	/**
	 * Shown only for four or more buttons. Tapping it opens the popup that lists buttons from
	 * index 3 onward.
	 */
	private TextView orderQuickCenterMore;
	private TextView orderQuickCenterNotifyTV;
	private RelativeLayout orderQuickCenterNotifyRL;
	private LinearLayout regTimeLL;
	private RelativeLayout hosNameRL;
	
	private LinearLayout bottomQuickEntryLL;
	private View orderCenterDivider;
	// 更多
	private PopupWindow mPopMore;
	private View mView;
	private ListView moreLV;
	/**
	 * Replaced each time the popup opens. onItemClickListener reads the tapped button from the
	 * current instance.
	 */
	private OrderCenterMoreAdapter moreAdapter;
	/**
	 * Order of the last showData call. onClick and the delete request read it, so taps always
	 * refer to the order this row currently shows.
	 */
	private OrderCenterRes mOrderCenterRes;
	
	/**
	 * Adapter position of the last bound item, or -1 before any bind.
	 */
	private int mClickPosition=-1;
	/**
	 * Public so that code outside the holder can reach the row's root layout.
	 */
	public LinearLayout orderViewItem;
	
	/**
	 * Only stores the context. The view fields stay null until createView runs.
	 */
	public OrderCenterOrderViewHolder(Context context) {
		mContext = context;
	}
	@Override
	public View createView(LayoutInflater layoutInflater) {
		// Inflating with a null parent means the root's layout_* attributes are not resolved
		// against a parent here.
		View view = layoutInflater.inflate(R.layout.wellebex_item_order_center_order_a1, null);
		// Each child is looked up once and cached, so showData does no findViewById calls. An id
		// missing from the layout leaves its field null, and later calls on that field throw.
		orderViewItem = (LinearLayout) view.findViewById(R.id.orderCenterItemLL);
		orderNameTV = (TextView) view.findViewById(R.id.orderNameTV);
		orderFeeTV = (TextView) view.findViewById(R.id.orderFeeTV);
		orderFeeTypeTV = (TextView) view.findViewById(R.id.orderFeeTypeTV);
		orderHosNameTV = (TextView) view.findViewById(R.id.orderHosNameTV);
		orderStatusTV = (TextView) view.findViewById(R.id.orderStatusTV);
		orderDepNameTV = (TextView) view.findViewById(R.id.orderDepNameTV);
		orderDocNameTV = (TextView) view.findViewById(R.id.orderDocNameTV);
		regTimeTV = (TextView) view.findViewById(R.id.regTimeTV);
		orderPatTV = (TextView) view.findViewById(R.id.orderPatTV);
		orderPatNameTV = (TextView) view.findViewById(R.id.orderPatNameTV);
		orderCreatTimeTV = (TextView) view.findViewById(R.id.orderCreatTimeTV);
		regTimeLL = (LinearLayout) view.findViewById(R.id.regTimeLL);
		buyMedStatusTV = (TextView) view.findViewById(R.id.buyMedStatusTV);
		hosNameRL = (RelativeLayout) view.findViewById(R.id.hosNameRL);
		bottomQuickEntryRL = (RelativeLayout) view.findViewById(R.id.bottomQuickEntryRL);
		orderQuickCenterLeft= (TextView) view.findViewById(R.id.orderQuickCenterLeft);
		orderQuickCenterRight = (TextView) view.findViewById(R.id.orderQuickCenterRight);
		// Kept as a plain View because the code only toggles its visibility.
		orderCenterDivider=view.findViewById(R.id.orderCenterDivider);
		orderQuickCenterMore= (TextView) view.findViewById(R.id.orderQuickCenterMore);
		orderQuickCenterStart = (TextView) view.findViewById(R.id.orderQuickCenterStart);
		orderQuickCenterNotifyTV = (TextView)view.findViewById(R.id.orderQuickCenterNotifyTV);
		orderQuickCenterNotifyRL = (RelativeLayout)view.findViewById(R.id.orderQuickCenterNotifyRL);
		bottomQuickEntryLL=(LinearLayout) view.findViewById(R.id.bottomQuickEntryLL);
		return view;
	}
	@Override
	public void showData(final int position, final OrderCenterRes orderCenterRes, View view) {
		// Resets the shared state first because the row may be reused. setQuickEntranceView turns
		// these buttons back on according to the button count, and the agent and notify branches
		// hide the fee and date again.
		orderQuickCenterLeft.setVisibility(View.GONE);
		orderQuickCenterRight.setVisibility(View.GONE);
		bottomQuickEntryRL.setVisibility(View.VISIBLE);
		bottomQuickEntryLL.setVisibility(View.VISIBLE);
		// Stored before the buttons are wired up, so listeners attached in setQuickEntranceView
		// act on this order.
		mClickPosition=position;
		mOrderCenterRes = orderCenterRes;
		orderFeeTV.setVisibility(View.VISIBLE);
		orderCreatTimeTV.setVisibility(View.VISIBLE);
		// Runs before the bizType check, so the buttons are set up even for an order whose type is
		// empty.
		setQuickEntranceView(orderCenterRes, mClickPosition);
		String bizType = orderCenterRes.getBizType();
		orderPatNameTV.setVisibility(View.VISIBLE);
		// With no bizType every text field keeps whatever the previous bind left in it.
		if(Handler_String.isEmpty(bizType)) {
			return;
		}
		// Re-shown here because the consultation branches can hide the doctor field.
		orderDocNameTV.setVisibility(View.VISIBLE);
		orderDepNameTV.setVisibility(View.VISIBLE);
		orderNameTV.setText(orderCenterRes.getBizName());
		// Default label. The revisit-card, agent-registration and notify branches replace it.
		orderPatTV.setText(mContext.getResources().getString(R.string.wellebex_ordercenter_pat_hint));
		//缴费
		if(bizType.equals(OrderCenterOrderType.orderType.PAYMENT.status)) {
			regTimeLL.setVisibility(View.GONE);
			orderStatusTV.setVisibility(View.VISIBLE);
			String content = orderCenterRes.getContent();

			orderFeeTypeTV.setVisibility(View.VISIBLE);
			orderFeeTypeTV.setText(mContext.getString(R.string.wellebex_order_center_selffee_type_hint));
			OrderCenterSelfPayRes orderCenterSelfPayRes = null ;
			// The content string is parsed into a typed object by OrderCenterUtil.json2Object. A
			// parse failure is only printed and leaves the object null.
			if(!Handler_String.isEmpty(content)) {
				BaseJSONObject jsonContent;
				try {
					jsonContent = new BaseJSONObject(content);
					orderCenterSelfPayRes = (OrderCenterSelfPayRes) OrderCenterUtil.json2Object(jsonContent, OrderCenterSelfPayRes.class);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// A non-zero fee is shown as the ¥ sign followed by Handler_String.keepDecimal with
			// two places. A null or zero fee clears the text.
			if(orderCenterSelfPayRes.getSelfFee()!=null && orderCenterSelfPayRes.getSelfFee().doubleValue() !=0) {				
			
				StringBuffer sb = new StringBuffer();
				sb.append("¥");
				sb.append(Handler_String.keepDecimal(orderCenterSelfPayRes.getSelfFee(), 2));	
				orderFeeTV.setText(sb);
			} else {
				orderFeeTV.setText("");
			}
			// An absent pay status is passed on as -1, which getSelfFeeStatusText turns into text
			// on orderStatusTV.
			Integer payStatus=-1;
			if(orderCenterSelfPayRes.getPayStatus()!=null){
				payStatus=orderCenterSelfPayRes.getPayStatus();
			}
			OrderCenterUtil.getSelfFeeStatusText(payStatus,orderStatusTV);
			orderCreatTimeTV.setText(Handler_Time.getInstance(orderCenterRes.getPayTime()).getYYYYMMDD());
			orderHosNameTV.setText(orderCenterRes.getHosName());
			orderDepNameTV.setText(orderCenterRes.getDeptName());
			orderDocNameTV.setText(orderCenterRes.getDocName());
			orderPatNameTV.setText(orderCenterRes.getPatName());
		}
		//挂号
		else if(bizType.equals(OrderCenterOrderType.orderType.REG.status)){
			orderFeeTypeTV.setVisibility(View.GONE);
			String content = orderCenterRes.getContent();
			regTimeLL.setVisibility(View.VISIBLE);
			orderStatusTV.setVisibility(View.VISIBLE);
			if(orderCenterRes.getOrderFee()!=null && orderCenterRes.getOrderFee().doubleValue()!=0) {				
			
				StringBuffer sb = new StringBuffer();
				sb.append("¥");
				sb.append(Handler_String.keepDecimal(orderCenterRes.getOrderFee(), 2));	
				orderFeeTV.setText(sb);
			} else {
				orderFeeTV.setText("");
			}
			OrderCenterRegRes orderCenterRegRes = null ;
			if(!Handler_String.isEmpty(content)) {
				BaseJSONObject jsonContent;
				try {
					jsonContent = new BaseJSONObject(content);
					orderCenterRegRes = (OrderCenterRegRes) OrderCenterUtil.json2Object(jsonContent, OrderCenterRegRes.class);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// When content is missing or fails to parse, no status is computed and orderStatusTV
			// keeps its earlier text.
			if (orderCenterRegRes != null){
				Integer payStatus = orderCenterRegRes.getPayStatus();
				OrderCenterUtil.processRegStatus(mContext, orderStatusTV, orderCenterRegRes.getExpiredStatus(), orderCenterRegRes.getRegStatus(), payStatus, orderCenterRegRes.getOlPayFlag(),orderCenterRegRes.getPayCountDown());
			}
	
			orderHosNameTV.setText(orderCenterRes.getHosName());
			orderDepNameTV.setText(orderCenterRes.getDeptName());
			orderDocNameTV.setText(orderCenterRes.getDocName());
			orderPatNameTV.setText(orderCenterRes.getPatName());
			
			orderCreatTimeTV.setText(Handler_Time.getInstance(orderCenterRes.getCreateTime()).getYYYYMMDD());
		
			// Builds the appointment line from optional parts, each followed by two spaces. For
			// date D, day type T, start S, end E and take index N it gives "D  T  S" plus the wave
			// hint and "E  ", then N and the number hint. Any empty part is skipped.
			StringBuffer timeSb =new StringBuffer();
			if (orderCenterRegRes != null) {
				if(!Handler_String.isEmpty(orderCenterRegRes.getExpectDate())) 
				{
					timeSb.append(orderCenterRegRes.getExpectDate()).append("  ");
				}	
				// StringUtil.getDayType converts the raw day type into display text. An empty
				// result adds nothing.
				String dayType = StringUtil.getDayType(orderCenterRegRes.getDayType());
				if(!Handler_String.isEmpty(dayType)) {
					timeSb.append(dayType).append("  ");
				}
				if(!Handler_String.isEmpty(orderCenterRegRes.getExpectStime())) {
					timeSb.append(orderCenterRegRes.getExpectStime());
					// The end time is appended only when it differs from the start time, ignoring
					// case. So a slot whose start and end are the same shows one time.
					if(!Handler_String.isEmpty(orderCenterRegRes.getExpectEtime()) && !orderCenterRegRes.getExpectStime().equalsIgnoreCase(orderCenterRegRes.getExpectEtime())) {
						timeSb.append(mContext.getString(R.string.wellebex_common_wave_hint))
								.append(orderCenterRegRes.getExpectEtime());
					}
					timeSb.append ("  ");
				} else if(!Handler_String.isEmpty(orderCenterRegRes.getExpectEtime())) {
					timeSb.append(orderCenterRegRes.getExpectEtime()).append("  ");
				}
				if(!Handler_String.isEmpty(orderCenterRegRes.getTakeIndex())) {
					timeSb.append(orderCenterRegRes.getTakeIndex())
							.append(mContext.getString(R.string.wellebex_common_number_hint));
				}
			}
			regTimeTV.setText(timeSb);
		} 
		else if(bizType.equals(OrderCenterOrderType.orderType.OLT.status)) {
			regTimeLL.setVisibility(View.GONE);
			orderFeeTypeTV.setVisibility(View.GONE);
			String content = orderCenterRes.getContent();
			if(orderCenterRes.getOrderFee()!=null && orderCenterRes.getOrderFee().doubleValue()!=0) {				
			
				StringBuffer sb = new StringBuffer();
				sb.append("¥");
				sb.append(Handler_String.keepDecimal(orderCenterRes.getOrderFee(), 2));	
				orderFeeTV.setText(sb);
			} else {
				orderFeeTV.setText("");
			}
			OrderCenterOnlineRes orderCenterConOnlineRes = null ;
			if(!Handler_String.isEmpty(content)) {
				BaseJSONObject jsonContent;
				try {
					jsonContent = new BaseJSONObject(content);
					orderCenterConOnlineRes = (OrderCenterOnlineRes) OrderCenterUtil.json2Object(jsonContent, OrderCenterOnlineRes.class);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			orderStatusTV.setVisibility(View.VISIBLE);
			orderHosNameTV.setText(orderCenterConOnlineRes != null ? orderCenterConOnlineRes.getPatWords() : "");
			
			if(orderCenterConOnlineRes != null){
				Integer payStatus = orderCenterConOnlineRes.getPayStatus();
				// An absent countdown is passed to getRegStatus as -1.
				long payCountDown =-1;
				if(orderCenterConOnlineRes.getPayCountDown()!= null){
					 payCountDown = orderCenterConOnlineRes.getPayCountDown();
				}
				OrderCenterUtil.getRegStatus(orderStatusTV, orderCenterConOnlineRes.getRegStatus(), payStatus,orderCenterConOnlineRes.getOltStatus(),payCountDown);
			}
			
			orderDepNameTV.setText(orderCenterRes.getDeptName());
			orderDocNameTV.setText(orderCenterRes.getDocName());
			orderPatNameTV.setText(orderCenterRes.getPatName());
			orderCreatTimeTV.setText(Handler_Time.getInstance(orderCenterRes.getCreateTime()).getYYYYMMDD());
		} 
		else if(bizType.equals(OrderCenterOrderType.orderType.DRUG.status)||bizType.equals(OrderCenterOrderType.orderType.COMMODITY.status)) {
			regTimeLL.setVisibility(View.GONE);
			orderFeeTypeTV.setVisibility(View.GONE);
			String content = orderCenterRes.getContent();
			if(orderCenterRes.getOrderFee()!=null && orderCenterRes.getOrderFee().doubleValue()!=0) {				
			
				StringBuffer sb = new StringBuffer();
				sb.append("¥");
				sb.append(Handler_String.keepDecimal(orderCenterRes.getOrderFee(), 2));	
				orderFeeTV.setText(sb);
			} else {
				orderFeeTV.setText("");
			}
			OrderCenterPurchaseRes orderCenterPurchaseRes = null ;
			if(!Handler_String.isEmpty(content)) {
				BaseJSONObject jsonContent;
				try {
					jsonContent = new BaseJSONObject(content);
					orderCenterPurchaseRes = (OrderCenterPurchaseRes) OrderCenterUtil.json2Object(jsonContent, OrderCenterPurchaseRes.class);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			orderHosNameTV.setText(orderCenterPurchaseRes.getDpName());
			orderDepNameTV.setText(orderCenterRes.getDeptName());
			orderDocNameTV.setText(orderCenterRes.getDocName());
			orderPatNameTV.setText(orderCenterRes.getPatName());
			orderCreatTimeTV.setText(Handler_Time.getInstance(orderCenterRes.getCreateTime()).getYYYYMMDD());
			orderStatusTV.setVisibility( View.VISIBLE);
			// Status text uses the delivery description when there is one, otherwise the order
			// status name. The colour is always chosen from the order status name.
			orderStatusTV.setText(Handler_String.isEmpty(orderCenterPurchaseRes.getDeliveryStatusDesc())?orderCenterRes.getOrderStatusName():orderCenterPurchaseRes.getDeliveryStatusDesc());
			OrderCenterUtil.setPurchaseStatusColor(orderStatusTV, orderCenterRes.getOrderStatusName());
			
		} 
		else if (bizType.equals(OrderCenterOrderType.orderType.REVISIT_CARD.status)){
			orderFeeTypeTV.setVisibility(View.GONE);
			regTimeLL.setVisibility(View.GONE);
			orderPatNameTV.setVisibility(View.GONE);
			orderHosNameTV.setText(orderCenterRes.getHosName());
			orderDepNameTV.setText(orderCenterRes.getDeptName());
			orderDocNameTV.setText(orderCenterRes.getDocName());
			orderCreatTimeTV.setText(Handler_Time.getInstance(orderCenterRes.getCreateTime()).getYYYYMMDD());
			if(orderCenterRes.getOrderFee()!=null && orderCenterRes.getOrderFee().doubleValue()!=0) {				
			
				StringBuffer sb = new StringBuffer();
				sb.append("¥");
				sb.append(Handler_String.keepDecimal(orderCenterRes.getOrderFee(), 2));	
				orderFeeTV.setText(sb);
			} else {
				orderFeeTV.setText("");
			}
			orderStatusTV.setVisibility(View.VISIBLE);
			
			String content = orderCenterRes.getContent();
			OrderCenterRevisitCardRes orderCenterRevisitCardRes = null ;
			if(!Handler_String.isEmpty(content)) {
				BaseJSONObject jsonContent;
				try {
					jsonContent = new BaseJSONObject(content);
					orderCenterRevisitCardRes = (OrderCenterRevisitCardRes) OrderCenterUtil.json2Object(jsonContent, OrderCenterRevisitCardRes.class);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(orderCenterRevisitCardRes !=null){
				orderPatTV.setText(orderCenterRevisitCardRes.getCardType());
				OrderCenterUtil.getRevisitCardStatus(mContext, orderStatusTV,orderCenterRevisitCardRes);
			}
		  
		} else if (OrderCenterOrderType.orderType.AGENT_REG.status.equals(bizType)){
		    orderFeeTypeTV.setVisibility(View.GONE);
		    regTimeLL.setVisibility(View.GONE);
		    orderFeeTV.setVisibility(View.GONE);
		    orderCreatTimeTV.setVisibility(View.GONE);
		    String bizName = orderCenterRes.getBizName();
		    orderNameTV.setText(bizName);
		    orderHosNameTV.setText(orderCenterRes.getHosName());
		    orderStatusTV.setText(orderCenterRes.getOrderStatusName());
		    orderDepNameTV.setText(orderCenterRes.getDeptName());
		    orderDocNameTV.setText(orderCenterRes.getDocName());
		    orderPatTV.setText(mContext.getResources().getString(R.string.wellebex_user_submit_hint_time)+" ");
		    // Any exception while parsing, including one caused by missing content, falls back to
		    // the order's own create time. When a visit time exists, it and its label replace the
		    // submit time.
		    try {
                BaseJSONObject jsonObject = new BaseJSONObject(orderCenterRes.getContent());
                OrderCenterCreateTimeRes orderRes = (OrderCenterCreateTimeRes) OrderCenterUtil.json2Object(jsonObject, OrderCenterCreateTimeRes.class);
                orderPatNameTV.setText(orderRes.getCreateTime());
                if (!Handler_String.isEmpty(orderRes.getVisitTime())){
                    orderPatTV.setText(mContext.getResources().getString(R.string.wellebex_user_department_time)+" ");
                    orderPatNameTV.setText(orderRes.getVisitTime());
                }
            } catch (Exception e) {
                orderPatNameTV.setText(orderCenterRes.getCreateTime());
            }
		    // Chooses the status colour from the order status parsed as an Integer.
		    OrderCenterUtil.setRegAroStatusColor(orderStatusTV, Integer.valueOf(orderCenterRes.getOrderStatus()));
		} else if (bizType.equals(OrderCenterOrderType.orderType.REG_NOTIFY.status)){
            orderFeeTypeTV.setVisibility(View.GONE);
            regTimeLL.setVisibility(View.GONE);
            orderFeeTV.setVisibility(View.GONE);
            orderCreatTimeTV.setVisibility(View.GONE);
            String bizName = orderCenterRes.getBizName();
            orderNameTV.setText(bizName);
			orderHosNameTV.setText(orderCenterRes.getHosName());
            orderStatusTV.setText(orderCenterRes.getOrderStatusName());
            orderDepNameTV.setText(orderCenterRes.getDeptName());
            orderDocNameTV.setText(orderCenterRes.getDocName());
            orderPatTV.setText(mContext.getResources().getString(R.string.wellebex_user_submit_hint_time)+" ");
            try {
                BaseJSONObject jsonObject = new BaseJSONObject(orderCenterRes.getContent());
                OrderCenterNotifyTimeRes orderRes = (OrderCenterNotifyTimeRes) OrderCenterUtil.json2Object(jsonObject, OrderCenterNotifyTimeRes.class);
                orderPatNameTV.setText(orderRes.getCreateTime());
                if (!Handler_String.isEmpty(orderRes.getNotifyTime())){
                    orderPatNameTV.setText(orderRes.getNotifyTime());
                    orderPatTV.setText(mContext.getResources().getString(R.string.wellebex_user_notify_time)+" ");
                }
            } catch (Exception e) {
                orderPatNameTV.setText(orderCenterRes.getCreateTime());
            }
            OrderCenterUtil.setRegNotifyStatusColor(orderStatusTV, Integer.valueOf(orderCenterRes.getOrderStatus()));
            String status = orderCenterRes.getOrderStatus();
			// For a notify order with status "1", the button row is hidden and the outer bottom
			// container is shrunk to 33dp. This pairs with the no-button case in
			// setQuickEntranceView, which keeps that container visible for notify orders or status
			// "1".
			if (!Handler_String.isEmpty(status) && "1".equals(status)&&OrderCenterOrderType.orderType.REG_NOTIFY.status.equals(orderCenterRes.getBizType())){
                bottomQuickEntryRL.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = bottomQuickEntryLL.getLayoutParams();
                layoutParams.height = Handler_System.dip2px(33);
                bottomQuickEntryLL.setLayoutParams(layoutParams);
            }
        }else {
			orderFeeTypeTV.setVisibility(View.GONE);
			regTimeLL.setVisibility(View.GONE);
			String content = orderCenterRes.getContent();
			OrderCenterConsultationRes orderCenterConsultationRes = null ;
			if(!Handler_String.isEmpty(content)) {
				BaseJSONObject jsonContent;
				try {
					jsonContent = new BaseJSONObject(content);
					orderCenterConsultationRes = (OrderCenterConsultationRes) OrderCenterUtil.json2Object(jsonContent, OrderCenterConsultationRes.class);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			orderHosNameTV.setText(orderCenterConsultationRes.getPatWords());
			//分诊没有费用，所以不显示
			if(!bizType.equals(OrderCenterOrderType.orderType.TRIAGE_CONSULT.status) && orderCenterRes.getOrderFee()!=null) {
				StringBuffer sb = new StringBuffer();
				sb.append("¥");
				sb.append(Handler_String.keepDecimal(orderCenterRes.getOrderFee(), 2));
				orderFeeTV.setText(sb);
			} else {
				orderFeeTV.setText("");
			}
			orderDepNameTV.setText(orderCenterRes.getDeptName());
			orderDocNameTV.setText(orderCenterRes.getDocName());
			orderPatNameTV.setText(orderCenterRes.getPatName());
			orderCreatTimeTV.setText(Handler_Time.getInstance(orderCenterRes.getCreateTime()).getYYYYMMDD());
			orderStatusTV.setVisibility(View.VISIBLE);
			// Hidden by default for consultations. Only the MEDICINE block below shows it.
			buyMedStatusTV.setVisibility(View.GONE);
			buyMedStatusTV.setText(orderCenterRes.getOrderStatusName());
			// getConsType sets a status from the consultation status and end type. A non-empty
			// order status name from the server then overrides that text.
			OrderCenterUtil.getConsType(orderStatusTV, orderCenterConsultationRes.getConsStatus(),orderCenterConsultationRes.getEndType(),bizType);

			if(!TextUtils.isEmpty(orderCenterRes.getOrderStatusName())) {
				orderStatusTV.setText(orderCenterRes.getOrderStatusName());
			}
			// For triage and great-patient consultations, the department field shows a hint in
			// place of a name. A NEW consultation gets the no-doctor hint, an EXC_CLOSE closed
			// with end type INVALID gets the not-accepted hint, and in both cases the doctor field
			// is hidden.
			if((OrderCenterOrderType.orderType.TRIAGE_CONSULT.status.equals(bizType) || OrderCenterOrderType.orderType.GREAT_PAT.status.equals(bizType))){
				if(OnlineChatEnums.OnlineChatConsStatus.NEW.status.equals(orderCenterConsultationRes.getConsStatus())){
					orderDepNameTV.setText(mContext.getResources().getString(R.string.wellebex_order_nodoc_hint));
					orderDocNameTV.setVisibility(View.GONE);
				}else if (OnlineChatEnums.OnlineChatConsStatus.EXC_CLOSE.status.equals(orderCenterConsultationRes.getConsStatus())&& OnlineChatEnums.ConsEndType.INVALID.toString().equals(orderCenterConsultationRes.getEndType())){
					orderDepNameTV.setText(mContext.getResources().getString(R.string.wellebex_order_not_except));
					orderDocNameTV.setVisibility(View.GONE);
				}
			}

			//按需咨询（用药指导）
			if (OrderCenterOrderType.orderType.MEDICINE.status.equals(bizType)) {
				hosNameRL.setVisibility(View.GONE);
				orderStatusTV.setVisibility(View.GONE);
				buyMedStatusTV.setVisibility(View.VISIBLE);
				OrderCenterUtil.getConsType(buyMedStatusTV, orderCenterConsultationRes.getConsStatus(),orderCenterConsultationRes.getEndType(),bizType);
				if (OnlineChatEnums.OnlineChatConsStatus.NEW.status.equals(orderCenterConsultationRes.getConsStatus())) {
					orderDepNameTV.setText(mContext.getResources().getString(R.string.wellebex_order_nodocmed_hint));
					orderDocNameTV.setVisibility(View.GONE);
				} else if (OnlineChatEnums.OnlineChatConsStatus.EXC_CLOSE.status.equals(orderCenterConsultationRes.getConsStatus()) && OnlineChatEnums.ConsEndType.INVALID.toString().equals(orderCenterConsultationRes.getEndType())) {
					orderDepNameTV.setText(mContext.getResources().getString(R.string.wellebex_order_notmed_except));
					orderDocNameTV.setVisibility(View.GONE);
				}
			}

		}
	}
	
	/**
	 * Maps the order's button list onto the fixed slots. For buttons [A,B,C,D]: Left shows A,
	 * Right shows B, Start shows C, and More opens a popup listing D. With the single button [A],
	 * only Right is shown, with A.
	 */
	private void setQuickEntranceView(final OrderCenterRes orderCenterRes,final int clickPosition){
		if(!Handler_Verify.isListTNull(orderCenterRes.getButtons())){
			bottomQuickEntryLL.setVisibility(View.VISIBLE);
			int itemButtonSize = orderCenterRes.getButtons().size();
			boolean isToPay=false;
			// isToPay stays false here. setQuickEntranceColor works out its own value from the
			// first button's code.
			String toPay = OrderCenterButtonCodeType.TOPAY.getCode();//需要支付的按钮
			
			setQuickEntranceVisible(itemButtonSize);
		
			// Colours depend only on the first button's code and on the button count.
			setQuickEntranceColor(orderQuickCenterRight, orderQuickCenterLeft, isToPay,orderCenterRes.getButtons().get(0).getCode(),orderCenterRes.getButtons().size());
			
			int btnSize = orderCenterRes.getButtons().size();
			if(btnSize == 1) {
				setQucikEntranceInfo(orderQuickCenterRight, orderQuickCenterLeft, orderCenterRes.getButtons().get(0).getName(), null);
				// A single TOPAY button on an order whose biz name differs from the literal
				// compared here returns at once. In that case no click listeners are attached in
				// this call, and the divider and notify-listener steps below are skipped.
				if(!"挂号".equals(orderCenterRes.getBizName()) && orderCenterRes.getButtons().get(0).getCode().equals(toPay)){
					return;
				}
			} else if(btnSize ==2 ){
				setQucikEntranceInfo(orderQuickCenterRight, orderQuickCenterLeft, orderCenterRes.getButtons().get(1).getName(), orderCenterRes.getButtons().get(0).getName());
			} else if(btnSize ==3) {
				setQucikEntranceInfo(orderQuickCenterRight, orderQuickCenterLeft, orderCenterRes.getButtons().get(1).getName(), orderCenterRes.getButtons().get(0).getName());
				orderQuickCenterStart.setText(orderCenterRes.getButtons().get(2).getName());
			}else if(btnSize ==4){
				setQucikEntranceInfo(orderQuickCenterRight, orderQuickCenterLeft, orderCenterRes.getButtons().get(1).getName(), orderCenterRes.getButtons().get(0).getName());
				orderQuickCenterStart.setText(orderCenterRes.getButtons().get(2).getName());
				
			}
			// Attaches this holder as the listener on every bind. Each call replaces the previous
			// listener, so repeating it adds nothing.
			initListener();
			// Only lists of four or more buttons need More. Its listener captures this bind's
			// order and position.
			if(btnSize <= 3) {
				return;
			}
			orderQuickCenterMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					initPopupWindow(clickPosition, orderCenterRes);
				}
			});
		}else{
			// With no buttons the divider is hidden. The outer container stays visible only for
			// notify orders or orders with status "1".
			orderCenterDivider.setVisibility(View.GONE);
			if(!OrderCenterOrderType.orderType.REG_NOTIFY.status.equals(orderCenterRes.getBizType())&&!"1".equals(orderCenterRes.getOrderStatus())){
				bottomQuickEntryLL.setVisibility(View.GONE);
			}
		}
		// Sets the divider from the button row's current visibility. That row was made visible at
		// the start of showData, so this overrides the earlier GONE.
		orderCenterDivider.setVisibility(bottomQuickEntryRL.getVisibility()==View.VISIBLE?View.VISIBLE:View.GONE);
		// The notify entry is wired on every path that reaches here, with or without buttons.
		orderQuickCenterNotifyTV.setOnClickListener(this);
	}

	/**
	 * The holder itself handles all three slot taps. onClick tells them apart by view id.
	 */
	private void initListener() {
		orderQuickCenterRight.setOnClickListener(this);
		orderQuickCenterStart.setOnClickListener(this);
		orderQuickCenterLeft.setOnClickListener(this);
	}
	
	/**
	 * Visibility follows the button count. One button shows Right only, two add Left, three add
	 * Start, and four or more add More.
	 */
	private void setQuickEntranceVisible(int itemButtonSize){
		orderQuickCenterRight.setVisibility(View.VISIBLE);
		orderQuickCenterLeft.setVisibility(itemButtonSize>1?View.VISIBLE:View.GONE);
		orderQuickCenterStart.setVisibility(itemButtonSize>2?View.VISIBLE:View.GONE);
		orderQuickCenterMore.setVisibility(itemButtonSize<=3?View.GONE:View.VISIBLE);
	}
	
	/**
	 * When leftName is empty only the right text is set, and the left keeps its old text, which is
	 * hidden in the one-button case. A null or empty name is shown as "".
	 */
	private void setQucikEntranceInfo(TextView orderQuickCenterRight, TextView orderQuickCenterLeft, String rightName, String leftName) {
		if (Handler_String.isEmpty(leftName)){
			orderQuickCenterRight.setText(Handler_String.isEmpty(rightName) ? "" : rightName);
		}else {
			orderQuickCenterLeft.setText(Handler_String.isEmpty(leftName)?"":leftName);
			orderQuickCenterRight.setText(Handler_String.isEmpty(rightName)?"":rightName);
		}
	}
	
	
	/**
	 * The isToPay argument is overwritten when the first code is TOPAY. With one button the Right
	 * slot, which holds button 0, turns red. With two or three buttons the Left slot, which holds
	 * button 0, turns red. All others use the black style. For four or more buttons no branch runs
	 * and the previous colours remain.
	 */
	private void setQuickEntranceColor(TextView orderQuickCenterRight, TextView orderQuickCenterLeft, boolean isToPay,String code ,int buttonSize){
		if(code.equals(OrderCenterButtonCodeType.TOPAY.getCode())){
			isToPay = true;
		}
		if(buttonSize == 1) {
			if(!isToPay){
				orderQuickCenterRight.setTextColor(mContext.getResources().getColor(R.color.wellebex_app_color_87_black));
				orderQuickCenterRight.setBackgroundResource(R.drawable.wellebex_shape_order_center_quick_entry_other);
			}else{
				orderQuickCenterRight.setTextColor(mContext.getResources().getColor(R.color.wellebex_app_color_red));
				orderQuickCenterRight.setBackgroundResource(R.drawable.wellebex_shape_order_center_quick_entry_left);
			}
		}else if(buttonSize ==2 ){
			if(isToPay){
				orderQuickCenterLeft.setTextColor(mContext.getResources().getColor(R.color.wellebex_app_color_red));
				orderQuickCenterLeft.setBackgroundResource(R.drawable.wellebex_shape_order_center_quick_entry_left);
				orderQuickCenterRight.setTextColor(mContext.getResources().getColor(R.color.wellebex_app_color_87_black));
				orderQuickCenterRight.setBackgroundResource(R.drawable.wellebex_shape_order_center_quick_entry_other);
			}else{
				orderQuickCenterLeft.setTextColor(mContext.getResources().getColor(R.color.wellebex_app_color_87_black));
				orderQuickCenterLeft.setBackgroundResource(R.drawable.wellebex_shape_order_center_quick_entry_other);
				orderQuickCenterRight.setTextColor(mContext.getResources().getColor(R.color.wellebex_app_color_87_black));
				orderQuickCenterRight.setBackgroundResource(R.drawable.wellebex_shape_order_center_quick_entry_other);
			}
		} else if(buttonSize ==3 ){
			if(isToPay){
				orderQuickCenterLeft.setTextColor(mContext.getResources().getColor(R.color.wellebex_app_color_red));
				orderQuickCenterLeft.setBackgroundResource(R.drawable.wellebex_shape_order_center_quick_entry_left);
				orderQuickCenterRight.setTextColor(mContext.getResources().getColor(R.color.wellebex_app_color_87_black));
				orderQuickCenterRight.setBackgroundResource(R.drawable.wellebex_shape_order_center_quick_entry_other);
				orderQuickCenterStart.setTextColor(mContext.getResources().getColor(R.color.wellebex_app_color_87_black));
				orderQuickCenterStart.setBackgroundResource(R.drawable.wellebex_shape_order_center_quick_entry_other);
			}else{
				orderQuickCenterLeft.setTextColor(mContext.getResources().getColor(R.color.wellebex_app_color_87_black));
				orderQuickCenterLeft.setBackgroundResource(R.drawable.wellebex_shape_order_center_quick_entry_other);
				orderQuickCenterRight.setTextColor(mContext.getResources().getColor(R.color.wellebex_app_color_87_black));
				orderQuickCenterRight.setBackgroundResource(R.drawable.wellebex_shape_order_center_quick_entry_other);
				orderQuickCenterStart.setTextColor(mContext.getResources().getColor(R.color.wellebex_app_color_87_black));
				orderQuickCenterStart.setBackgroundResource(R.drawable.wellebex_shape_order_center_quick_entry_other);
			}
		}
	}
	
	/**
	 * Callback shape that pairs the bottom row and the tapped view with the order. onClick calls
	 * methods with these signatures on UserOrderCenterActivity.
	 */
	public 	interface InitChildListener{
		void onChildItemLeftClick(RelativeLayout bottomQuickEntryRL,TextView orderQuickCenterLeft,OrderCenterRes orderCenterRes);
		void onChildItemRightClick(RelativeLayout bottomQuickEntryRL,TextView orderQuickCenterRight,OrderCenterRes orderCenterRes);
		void onChildItemStartClick(RelativeLayout bottomQuickEntryRL, TextView orderQuickCenterStart,OrderCenterRes orderCenterRes);
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == orderQuickCenterLeft.getId()){
			if (mContext != null && mContext instanceof UserOrderCenterActivity) {
				((UserOrderCenterActivity)mContext).onChildItemLeftClick(bottomQuickEntryRL, orderQuickCenterLeft, mOrderCenterRes);
			}
		}else if(v.getId() == orderQuickCenterRight.getId()){
			if (mContext != null && mContext instanceof UserOrderCenterActivity) {
				((UserOrderCenterActivity)mContext).onChildItemRightClick(bottomQuickEntryRL, orderQuickCenterRight, mOrderCenterRes);
			}
		}else if(v.getId() == orderQuickCenterStart.getId()){
			if (mContext != null && mContext instanceof UserOrderCenterActivity) {
				((UserOrderCenterActivity)mContext).onChildItemStartClick(bottomQuickEntryRL, orderQuickCenterStart, mOrderCenterRes);
			}
		}else if(v.getId()==orderQuickCenterNotifyTV.getId()){
			((UserOrderCenterActivity)mContext).goFunIntroActivity("unReceiverNotify");
		}
	}
	
	
	@SuppressLint("NewApi")
	private void initPopupWindow(int clickPosition, OrderCenterRes orderCenterRes) {
		if (mPopMore == null || mView == null || moreLV == null) {
			mPopMore = new PopupWindow(mContext);
			mPopMore.setOutsideTouchable(true);
			mView = LayoutInflater.from(mContext).inflate(R.layout.wellebex_popupwindow_ordercenter_more, null);
			moreLV = (ListView) mView.findViewById(R.id.moreLV);

			mPopMore.setContentView(mView);
			mPopMore.setWidth(Handler_System.dip2px(72));
			moreLV.setOnItemClickListener(onItemClickListener);
			mPopMore.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.wellebex_app_color_100_white));
			
		}

		// Copies the buttons from index 3 onward, so a five-button order lists its fourth and
		// fifth buttons.
		List<OrderCenterBtnListRes> centerBtnListRes = orderCenterRes.getButtons();
		List<OrderCenterBtnListRes> list = new ArrayList<OrderCenterBtnListRes>();
		for (int i = 3; i < centerBtnListRes.size(); i++) {
			list.add(centerBtnListRes.get(i));
		}
		moreAdapter = new OrderCenterMoreAdapter(list);
		moreLV.setAdapter(moreAdapter);
		// Shown 22dp left of the More button. The overload that takes a gravity argument is newer
		// than the base API, hence the NewApi suppression.
		mPopMore.showAsDropDown(orderQuickCenterMore, -Handler_System.dip2px(22), 0, Gravity.BOTTOM);
	}

	/**
	 * Dismisses the popup, then looks up the tapped button in the current adapter. Only the
	 * delete-order code does anything.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mPopMore != null) {
				mPopMore.dismiss();
				OrderCenterBtnListRes btnListRes = (OrderCenterBtnListRes) moreAdapter.getItem(position);
				if (OrderCenterButtonCodeType.DELORDER.getCode().equals(btnListRes.getCode())) {
					((WellebexBaseActivity)mContext).showProgressDialog(mContext);
					// The delete request uses the bizId and bizType of this holder's last bound
					// order. A progress dialog stays up until the request succeeds or fails.
					OrderDeleteRequestManager.getOrderDeleteRes(mContext,mOrderCenterRes.getBizId(),mOrderCenterRes.getBizType(),new IHttpRequestTimeListener<Boolean>() {
						@Override
						public void onSuccess(Boolean data, List<Boolean> dataList, String html, String msg, String nowTime) {
							((WellebexBaseActivity)mContext).cancelProgressDialog();
							// After a successful delete, the activity reloads the list through
							// autoLoad and the popup adapter is refreshed.
							if(mContext != null ){
								if(mContext instanceof UserOrderCenterActivity){
									((UserOrderCenterActivity)mContext).autoLoad();
									moreAdapter.notifyDataSetChanged();
								}
							}
						}
						// A failure only closes the progress dialog and gives the user no message.
						@Override
						public void onFail(String kind, String errMsg) {
							((WellebexBaseActivity)mContext).cancelProgressDialog();
						}
					});
				}
			}
		}
	};


}
