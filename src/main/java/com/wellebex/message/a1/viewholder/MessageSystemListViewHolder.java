package com.wellebex.message.a1.viewholder;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.entity.db.MessageResDB;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.ui.viewbadger.BadgeView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Binds one system message row. Title and description come from the JSON in getContent(); read
 * state comes from isRead().
 */
public class MessageSystemListViewHolder extends ViewHolderBase<MessageResDB> {
	
	//标题
	private TextView messageItemTvTitle;
	//时间
	private TextView messageItemTvDate;
	//描述
	private TextView messageItemTvDescript;
	
	//未读
	private LinearLayout messageItemContainer;
	
	/**
	 * SimpleDateFormat is not thread-safe, so each holder keeps its own instances and uses them
	 * only while binding.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
	
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm",Locale.CHINA);
	
	//未读标识
	private BadgeView badgeView;
	
	@Override
	public View createView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.wellebex_item_message_system_list_a1, null);
		messageItemTvTitle = (TextView) view.findViewById(R.id.messageItemTvTitle);
		messageItemTvDate = (TextView) view.findViewById(R.id.messageItemTvDate);
		messageItemTvDescript = (TextView) view.findViewById(R.id.messageItemTvDescript);
		messageItemContainer = (LinearLayout) view.findViewById(R.id.messageItemContainer);
		badgeView = new BadgeView(layoutInflater.getContext(), messageItemContainer);
		// Sized 10 by 10 with no text, so the badge shows as a small unread dot.
		badgeView.setWidth(10,true);
		badgeView.setHeight(10,true);
		badgeView.hide();
		return view;
	}

	@Override
	public void showData(int position, MessageResDB itemData, View convertView) {
		try {
			if (itemData != null) {
				
				//设置时间
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(itemData.getDate());
				Date date = calendar.getTime();
				String dateStr = dateFormat.format(date);
				Date nowDate = new Date();
				String nowDateStr = dateFormat.format(nowDate);
				// A message from today shows only its time, as HH:mm. Any other day shows the date
				// as yyyy-MM-dd.
				if (dateStr.equals(nowDateStr)) {
					dateStr = timeFormat.format(date);
				}
				messageItemTvDate.setText(Handler_String.isEmpty(dateStr) ? "" : dateStr);
				
				JSONObject jobj = new JSONObject(itemData.getContent());
				// Title and description each have their own try, so a missing "t" key still lets
				// "det" be shown, and the reverse.
				try{
					//设置标题
					String title = jobj.getString("t");
					messageItemTvTitle.setText(Handler_String.isEmpty(title) ? "" : title);
				}catch (Exception e){
				}
				
				try {
					//设置描述 
					String htmlStr = jobj.getString("det");   //返回带有HTML标签的字符串 
					// "det" may carry HTML tags, which are rendered as styled text rather than
					// shown literally.
					messageItemTvDescript.setText(Html.fromHtml(Handler_String.isEmpty(htmlStr) ? "" : htmlStr));   //将String类转换成带有html标签样式的内容
				}catch (Exception e){
				}
				
				//处理是否已读
				if (itemData.isRead() == 1) { //从数据库查询isRead的状态来显示查看的消息是否已读
					badgeView.hide();
				} else if (itemData.isRead() == 0){
					badgeView.show();
				}
				
			}
		} catch (Exception e) {
			// Failures here are logged, unlike the other list holders, which drop them silently.
			Ioc.getIoc().getLogger().e(e);
		}
	}

}
