/*
 * Binds one QueueListRes entry into a "my queue" row: doctor photo, doctor name with schedule
 * type, department, location, number being called, people ahead, patient name and a time line.
 * createView looks up the child views that showData fills, so it must run first. The reminder
 * toggle reports taps to QueueListItemListener as deleteRemind or addRemind with the row position,
 * and the description button calls gotoDescription. A dynamic config flag, read once in the
 * constructor, decides whether the description button is shown.
 */
package com.wellebex.queue.a1.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.config.DynamicConfigUtil;
import com.wellebex.netbus.a1.response.queue.QueRecordVo;
import com.wellebex.netbus.a1.response.queue.QueueListRes;
import com.wellebex.queue.a1.listener.QueueListItemListener;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.wellebex.ui.switchbtn.ToggleButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 *************************************************************
 * 类名称：QueueListViewHolder
 * 类描述：我的排队的条目界面的显示
 *************************************************************
 */
public class QueueListViewHolder extends ViewHolderBase<QueueListRes>{

	/**保存上下文的对象*/
	private Context mContext;
	/**圆形ImageView 头像*/
	private RoundedImageView queueRivItemdoc;
	/**TextView 医生名字带号源类型*/
	private TextView queueTvItemDocName;
	/**TextView 科室*/
	private TextView queueTvItemDept;
	/**TextView 门诊地点*/
	private TextView queueTvItemLocation;
	/**TextView 当前呼叫的号*/
	private TextView queueTvItemCurrentNum;
	/**TextView 我前面的人数*/
	private TextView queueTvItembeforeNum;
	/**TextView 病人名字*/
	private TextView queueTvItemPatName;
	/**TextView 上班时间+希望到的时间+时间间隔*/
	private TextView queueTvItemTime;
	/**LinearLayout 描述按钮+开关*/
	private LinearLayout queueLlswitch;
	/**描述按钮TextView*/
	private TextView queueTvItemDescript;
	/**开关物理按钮*/
	private  ToggleButton queueTgbAddRemind;
	/**
	 * When null, images load with the image loader's default options.
	 */
	private DisplayImageOptions option;
	private QueueListItemListener clickListener;
	/**判断主诉或者病历描述是否是保存显示的变量*/
	private boolean isComplaint = false;
	
	public QueueListViewHolder(Context context,QueueListItemListener clickListener,DisplayImageOptions option){
		this.mContext = context;
		this.clickListener = clickListener;
		this.option = option;
		// Only the exact value "1" turns the description button on; null or any other value leaves
		// it hidden.
		String complaintSys = DynamicConfigUtil.getSysConfig("2",
				"register",
				"isAddIllnessState");
		if (complaintSys != null && complaintSys.equals("1")) {
			isComplaint = true;
		} else {
			isComplaint = false;
		}
	}
	
	@Override
	public View createView(LayoutInflater layoutInflater) {
		// Inflated without a parent; the adapter base class attaches the returned view.
		View view = layoutInflater.inflate(R.layout.wellebex_item_queue_list, null);
		queueRivItemdoc = (RoundedImageView) view.findViewById(R.id.queueRivItemdoc);
		queueTvItemDocName = (TextView) view.findViewById(R.id.queueTvItemDocName);
		queueTvItemDept = (TextView) view.findViewById(R.id.queueTvItemDept);
		queueTvItemLocation = (TextView) view.findViewById(R.id.queueTvItemLocation);
		queueTvItemCurrentNum = (TextView) view.findViewById(R.id.queueTvItemCurrentNum);
		queueTvItembeforeNum = (TextView) view.findViewById(R.id.queueTvItembeforeNum);
		queueTvItemPatName = (TextView) view.findViewById(R.id.queueTvItemPatName);
		queueTvItemTime = (TextView) view.findViewById(R.id.queueTvItemTime);
		queueLlswitch = (LinearLayout) view.findViewById(R.id.queueLlswitch);
		queueTvItemDescript = (TextView) view.findViewById(R.id.queueTvItemDescript);
		queueTgbAddRemind = (ToggleButton) view.findViewById(R.id.queueTgbAddRemind);
		return view;
	}

	@Override
	public void showData(final int position, final QueueListRes itemData, View convertView) {
		if (itemData != null) {
			final QueRecordVo currentRecord = itemData.getCurrentRecord();
			final QueRecordVo patientRecord  = itemData.getPatientRecord();
            if(option!=null){
				ImageLoader.getInstance().displayImage(itemData.getQueuePhoto(), queueRivItemdoc,option);
            }else{
            	ImageLoader.getInstance().displayImage(itemData.getQueuePhoto(), queueRivItemdoc);
            }
			// The schedule type is appended in full-width brackets only when a doctor name exists;
			// for example, name X with type Y gives "X（Y）", and a missing name gives an empty
			// string even if a type is present.
			queueTvItemDocName.setText((Handler_String.isEmpty(itemData.getDocName()) ? ""
					: itemData.getDocName() + (Handler_String.isEmpty(itemData.getSchType()) ? "" : "（" + itemData.getSchType() + "）")));
			queueTvItemDept.setText((Handler_String.isEmpty(itemData.getDeptName()) ? "" : itemData.getDeptName()));
			queueTvItemLocation.setText((Handler_String.isEmpty(itemData.getLocation()) ? "" : itemData.getLocation()));
			// When currentRecord is null, this text view is left unchanged.
			if (currentRecord != null) {
				queueTvItemCurrentNum.setText(Handler_String.isEmpty(currentRecord.getNum()) ? "" : currentRecord.getNum());
			}
			// A null count shows four spaces as a placeholder; otherwise the number is shown as
			// text.
			queueTvItembeforeNum.setText(itemData.getBeforeTeamNum() == null ? "    ":"" + itemData.getBeforeTeamNum());
			if (patientRecord != null) {
				queueTvItemPatName.setText(Handler_String.isEmpty(patientRecord.getPatName()) ? "" : patientRecord.getPatName());
				// Joins day type, "第N号" and interval; for example, day type A, number 12 and
				// interval B give "A第12号B", and a missing number becomes a single space.
				queueTvItemTime.setText((Handler_String.isEmpty(itemData.getDayType()) ? "" : itemData.getDayType()) + 
						(Handler_String.isEmpty(patientRecord.getNum()) ? " " : "第" + patientRecord.getNum() + "号") + 
						(Handler_String.isEmpty(itemData.getIntervalTime()) ? "" : itemData.getIntervalTime()));
			} else {
				// Without a patient record, the interval is shown only when a day type is present.
				queueTvItemTime.setText(Handler_String.isEmpty(itemData.getDayType()) ? "" : (itemData.getDayType() + (Handler_String.isEmpty(itemData.getIntervalTime()) ? "" : itemData.getIntervalTime())));
			}
			queueLlswitch.setVisibility(View.VISIBLE);
			// The toggle starts unclickable and becomes clickable only when more people are ahead
			// than the advance threshold resource.
			queueTgbAddRemind.setClickable(false);
			// With a threshold of 4, for example, 3 people ahead keeps the toggle unclickable and
			// 6 makes it clickable.
			if(itemData.getBeforeTeamNum() != null && itemData.getBeforeTeamNum() > 0){ //前面人数大于0
				if (itemData.getBeforeTeamNum() <= mContext.getResources().getInteger(R.integer.wellebex_queue_advance_setting_num)) {
					queueTgbAddRemind.setClickable(false);
				} else {
					queueTgbAddRemind.setClickable(true);
				}
				// The initial toggle state follows whether a reminder is already queued for this
				// item.
				if (itemData.isQueued()) {
					queueTgbAddRemind.setToggleOn(false);
				} else {
					queueTgbAddRemind.setToggleOff(false);
				}
				queueTgbAddRemind.setOnClickListener(new OnClickEffectiveListener() {
					@Override
					public void onClickEffective(View v) {
						// Tapping an on toggle asks the listener to delete the reminder only when
						// a notify record exists; otherwise the toggle is forced back on.
						if (queueTgbAddRemind.isToggleOn()) {
							if(clickListener != null && itemData.getNotifyRecord() != null){
								clickListener.deleteRemind(position);
							} else {
								queueTgbAddRemind.setToggleOn(false);
							}
						} else {
							// Tapping an off toggle shows the "can't open" toast when too few
							// people are ahead. Otherwise it requests addRemind, which needs a
							// patient record; without one the toggle is reset to off.
							if (itemData.getBeforeTeamNum() <= mContext.getResources().getInteger(R.integer.wellebex_queue_advance_setting_num)) {
								ToastUtil.showCustomToast(mContext, R.string.wellebex_queue_cantopen);
							} else {
								if (clickListener != null && itemData.getPatientRecord() != null) {
									clickListener.addRemind(position);
								}else{
									queueTgbAddRemind.setToggleOff(false);
								}
							}
						}
					}
				});
			} else {
				// With zero or unknown people ahead, the toggle stays unclickable and its listener
				// only shows the "can't open" toast while the toggle is off.
				queueTgbAddRemind.setClickable(false);
				queueTgbAddRemind.setOnClickListener(new OnClickEffectiveListener() {
					@Override
					public void onClickEffective(View v) {
						if (!queueTgbAddRemind.isToggleOn()) {
							ToastUtil.showCustomToast(mContext, R.string.wellebex_queue_cantopen);
						} 
					}
				});
			}
			// INVISIBLE rather than GONE keeps the button's space in the layout, so rows line up
			// whatever the config says.
			if ( isComplaint) {
				queueTvItemDescript.setVisibility(View.VISIBLE);
			} else {
				queueTvItemDescript.setVisibility(View.INVISIBLE);
			}
			// The listener is set again on every bind because recycled rows reuse this view.
			queueTvItemDescript.setOnClickListener(new OnClickEffectiveListener() {
				@Override
				public void onClickEffective(View v) {
					if (clickListener != null) {
						clickListener.gotoDescription();
					}
				}
			});
		}
	}
}
