package com.wellebex.message.a1.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.entity.db.MessageDiagResDB;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.bridge.util.MessageDataBaseUtil;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.wellebex.ui.viewbadger.BadgeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Binds one consultation row; doctor, department, patient and type labels come from the JSON in
 * getContent(), while the date and summary come from the entity.
 */
public class MessageDiagAndConsListViewHolder extends ViewHolderBase<MessageDiagResDB> {
	
	//咨询标识布局
	private LinearLayout msgItemBadgeContainer;
	//咨询角色图片
	private RoundedImageView msgItemDocPic;
	//咨询角色名称 医生命名
	private TextView msgItemDocName;
	//咨询角色科室
	private TextView msgItemTvDept;
	//咨询时间
	private TextView msgItemTvDate;
	//咨询摘要
	private TextView msgItemTvSummary;
	//就诊人
	private TextView msgItemTvPatName;
	//类型
	private TextView msgItemTvType;
	
	
	//显示未读消息的数字
	private BadgeView badgeView;
	
	private DisplayImageOptions option;
	
	private Context mContext;
	
	public MessageDiagAndConsListViewHolder(Context context, DisplayImageOptions option) {
		this.mContext = context;
		this.option = option;
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.wellebex_item_message_diag_cons_list_a1, null);
		msgItemBadgeContainer = (LinearLayout) view.findViewById(R.id.msgItemBadgeContainer);
		msgItemDocPic = (RoundedImageView) view.findViewById(R.id.msgItemDocPic);
		msgItemDocName = (TextView) view.findViewById(R.id.msgItemDocName);
		msgItemTvDept = (TextView) view.findViewById(R.id.msgItemTvDept);
		msgItemTvDate = (TextView) view.findViewById(R.id.msgItemTvDate);
		msgItemTvSummary = (TextView) view.findViewById(R.id.msgItemTvSummary);
		msgItemTvPatName = (TextView) view.findViewById(R.id.msgItemTvPatName);
		msgItemTvType = (TextView) view.findViewById(R.id.msgItemTvType);
		
		// The badge sits on msgItemBadgeContainer and starts hidden, so no count shows until
		// showData has looked one up.
		badgeView = new BadgeView(layoutInflater.getContext(), msgItemBadgeContainer);
		badgeView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.wellebex_shape_badge_oval));
		badgeView.setGravity(Gravity.CENTER);
		badgeView.setTextSize(10);
		badgeView.hide();
		
		return view;
	}

	@Override
	public void showData(int position, MessageDiagResDB itemData, View convertView) {
		try {
			if (itemData != null) {
				
				ImageLoader.getInstance().displayImage(itemData.getClg(), msgItemDocPic, option);
				
				// If parsing or any later step throws, the catch below swallows it and the row
				// keeps whatever these views showed before.
				BaseJSONObject jsonObject = new BaseJSONObject(itemData.getContent());
				String docname = jsonObject.getString("docname");
				msgItemDocName.setText(Handler_String.isBlank(docname) ? "" : docname);
				String deptname = jsonObject.getString("deptname");
				msgItemTvDept.setText(Handler_String.isBlank(deptname) ? "" : deptname);

				//时间
				msgItemTvDate.setText(BridgeUtil.formateTime(mContext, itemData.getDate()));
				//摘要(content)
				msgItemTvSummary.setText(Handler_String.isBlank(itemData.getSummary()) ? "" : itemData.getSummary());
				//就诊人
				String patName = jsonObject.getString("pn");
				msgItemTvPatName.setText(Handler_String.isBlank(patName) ? "" : patName);
				
				//类型
				String classType = jsonObject.getString("classType");
				String consTypeName = jsonObject.getString("consTypeName");
				// A non-blank consTypeName wins outright; classType is only consulted when it is
				// blank.
				if (!Handler_String.isBlank(consTypeName)) {
					msgItemTvType.setText(consTypeName);
				} else {
					if (!Handler_String.isBlank(classType)) {
						if (classType != null && classType.equals(MessageClassType.OLT.getClassType())) {
							msgItemTvType.setText(mContext.getString(R.string.wellebex_message_type_olt));
						} else if (classType != null && classType.equals(MessageClassType.NML.getClassType())) {
							msgItemTvType.setText(mContext.getString(R.string.wellebex_message_type_photo_text));
						} else if (classType != null && (classType.equals(MessageClassType.TRIAGE.getClassType()) 
								|| classType.equals(MessageClassType.GREAT.getClassType()))) {
							msgItemTvType.setText(mContext.getString(R.string.wellebex_message_type_triage_greatpat));
						} else if (classType != null && classType.equals(MessageClassType.NML.getClassType()) && !Handler_String.isBlank(itemData.getDcbId())) {
							msgItemTvType.setText(mContext.getString(R.string.wellebex_message_type_personalized_service));
						} else if (classType != null && classType.equals(MessageClassType.MEDICINE.getClassType())) {
							msgItemTvType.setText(mContext.getString(R.string.wellebex_message_type_medicine));
						} else {
							// A classType that matches none of the known types shows an empty
							// label.
							msgItemTvType.setText("");
						}
					} else {
						// A blank or missing classType is shown as the online consultation type.
						msgItemTvType.setText(mContext.getString(R.string.wellebex_message_type_olt));
					}
				}
				
				
				//未读消息按orderId统计个数 
				int unReadCount = MessageDataBaseUtil.countUnReadNumByOrderId(itemData.getOrderId());
				// Counts 1 to 99 show as digits, for example 42 shows "42". Counts of 100 or more,
				// for example 150, show the capped string instead.
				if (unReadCount > 0 && unReadCount < 100) {
					badgeView.setText(unReadCount + "");
					badgeView.show();
				}else if(unReadCount > 99){
					badgeView.setText(mContext.getString(R.string.wellebex_message_num_99_more));
					badgeView.show();
				}else {
					// Zero or negative counts clear and hide the badge, because a reused holder
					// may still be showing a count from an earlier row.
					badgeView.setText("");
					badgeView.hide();
				}
				
			}
		} catch (Exception e) {
		}
	}

}
