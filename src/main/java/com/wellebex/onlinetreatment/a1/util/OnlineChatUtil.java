/*
 * Static helpers for the online consultation chat: mapping class types to consultation names and
 * back, opening the chat screen after a free order or description request succeeds, a bubble popup
 * menu, clipboard copy, moving and resizing the video frame, sizing a list to its rows, and
 * turning server chat history into chat entities. 'New' badges on function menus keep their state
 * in two places: preference flags keyed by the context's versioned class name plus the function
 * name, and view tags holding the badge views and the more button's remaining count.
 * checkNewFlagMenu creates those tags, and handleNewFlagMenu later reads and updates them.
 */
package com.wellebex.onlinetreatment.a1.util;

import static android.view.View.MeasureSpec.makeMeasureSpec;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.multimedia.animation.MultimediaAnimation;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.contants.MessageDetailType;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.entity.im.PatientMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.listener.MultimediaAnimationListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.response.onlinetreat.ChatMsgRes;
import com.wellebex.netbus.a1.response.onlinetreat.OrderChatRecordRes;
import com.wellebex.onlinetreatment.a1.listener.ChatMessageMenuClickLinstener;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.request.PayRequestManager;
import com.wellebex.pay.response.PayCreateOrderRes;
import com.wellebex.ui.bubbleview.BubblePopupWindow;
import com.wellebex.ui.chatwidget.ChatInputWidget;
import com.wellebex.ui.chatwidget.entity.ChatFunctionRes;
import com.wellebex.ui.chatwidget.listener.OnChatFunInflatListener;
import com.wellebex.ui.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线问诊聊天Util类
 */

public class OnlineChatUtil {
	/**
	 * 通过classType获取咨询类型字符串
	 * 
	 * @param classType
	 * @return
	 */
	public static String getConsType(String classType) {
		// Returns null when classType matches none of the five known class types, so callers must
		// handle a null name.
		String consType = null;
		if (MessageClassType.NML.getClassType().equals(classType)) { //普通批量号
			consType = ChatMessageConsType.PHOTO_TEXT.getName();

		} else if (MessageClassType.TRIAGE.getClassType().equals(classType)) { //扫一扫分诊
			consType = ChatMessageConsType.TRIAGE_CONSULT.getName();

		} else if (MessageClassType.GREAT.getClassType().equals(classType)) { //名医号源
			consType = ChatMessageConsType.GREAT_PAT.getName();

		} else if (MessageClassType.OLT.getClassType().equals(classType)) {
			consType = ChatMessageConsType.OLT.getName();

		} else if (MessageClassType.MEDICINE.getClassType().equals(classType)) {
			consType = ChatMessageConsType.MEDICINE.getName();

		}
		return consType;
	}

	/**
	 * 通过consType获取对应的classtype字符串
	 * @param consType
	 * @return
	 */
	public static String getClassType(String consType) {
		// Several consultation names collapse onto the NML class type, so the mapping does not
		// round-trip: INTERPRET_REPORT gives NML here, and getConsType(NML) gives back PHOTO_TEXT.
		// Unknown or null names yield null.
		String classType = null;
		if (ChatMessageConsType.PHOTO_TEXT.getName().equals(consType)
				|| ChatMessageConsType.PERSONAL_SERVICE.getName().equals(consType)
				|| ChatMessageConsType.INTERPRET_REPORT.getName().equals(consType)
				|| ChatMessageConsType.REVISIT.getName().equals(consType)) { //普通批量号
			classType = MessageClassType.NML.getClassType();
		} else if (ChatMessageConsType.TRIAGE_CONSULT.getName().equals(consType)) { //扫一扫分诊
			classType = MessageClassType.TRIAGE.getClassType();
		} else if (ChatMessageConsType.GREAT_PAT.getName().equals(consType)) { //名医号源
			classType = MessageClassType.GREAT.getClassType();
		} else if (ChatMessageConsType.OLT.getName().equals(consType)) {
			classType = MessageClassType.OLT.getClassType();
		} else if (ChatMessageConsType.MEDICINE.getName().equals(consType)) {
			classType = MessageClassType.MEDICINE.getClassType();
		}
		return classType;
	}

	/**
	 * 是否为咨询
	 * @param type
	 * @return
	 */
	public static boolean isConsult(String type) {
		// Accepts either form of type string, a class type or a consultation name, and returns
		// true for any of the listed values; null gives false.
		return MessageClassType.NML.getClassType().equals(type)
				|| MessageClassType.TRIAGE.getClassType().equals(type)
				|| MessageClassType.GREAT.getClassType().equals(type)
				|| ChatMessageConsType.PHOTO_TEXT.getName().equals(type)
				|| ChatMessageConsType.TRIAGE_CONSULT.getName().equals(type)
				|| ChatMessageConsType.GREAT_PAT.getName().equals(type)
				|| ChatMessageConsType.INTERPRET_REPORT.getName().equals(type)
				|| ChatMessageConsType.PERSONAL_SERVICE.getName().equals(type)
				|| ChatMessageConsType.REVISIT.getName().equals(type)
				|| ChatMessageConsType.MEDICINE.getName().equals(type);
	}


	/**
	 * 建立与云医院的免费订单,成功后进入聊天界面
	 */
	public static void createPayOrder(final WellebexBaseActivity activity, Long hosId, final Long consId, final String consType) {
		// Creates a zero-amount order on the free pay channel for consultation consId and moves to
		// the chat screen only on success. Both outcomes cancel the activity's progress dialog,
		// and a failure shows its message as a toast.
		PayRequestManager.getYunHosCreateOrderRes(activity, hosId, PayBizType.OnlineConsultation.getCode(), consId, null,
				null, null, 0.0, PayChannel.ForFree.getCode(), new IHttpRequestListener<PayCreateOrderRes>() {
					@Override
					public void onSuccess(PayCreateOrderRes data, List<PayCreateOrderRes> dataList, String html) {
						activity.cancelProgressDialog();
						gotoChatActivity(activity, consId, consType);
					}

					@Override
					public void onFail(String kind, String errMsg) {
						activity.cancelProgressDialog();
						ToastUtil.showCustomToast(activity, errMsg);
					}
				});
	}


	/**
	 * 通知后台发送描述信息,成功后进入聊天界面
	 */
	public static void sendDescRes(final WellebexBaseActivity activity, final Long consId, final String consType) {

		// The description request always uses the PHOTO_TEXT name, whatever consType is; consType
		// only decides the class type passed on to the chat screen.
		OnlinetreatRequestManager.sendDescRes(activity, consId, ChatMessageConsType.PHOTO_TEXT.getName(), new IHttpRequestListener<Boolean>() {
			@Override
			public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
				activity.cancelProgressDialog();
				gotoChatActivity(activity, consId, consType);
			}

			@Override
			public void onFail(String kind, String errMsg) {
				activity.cancelProgressDialog();
				ToastUtil.showCustomToast(activity, errMsg);
			}
		});
	}


	/**
	 * 在此方法中设置参数。最后进入聊天界面。
	 */
	public static void gotoChatActivity(WellebexBaseActivity activity, Long consId, String consType) {
		// Finishes the current screen and reuses its own intent, so any extras it already carried
		// travel on to the chat screen.
		activity.finish();
		Intent intent = activity.getIntent();
		// Clearing the component makes the intent resolve through the action set below instead of
		// reopening its original target.
		intent.setComponent(null);
		intent.putExtra("regId", String.valueOf(consId));
		// The chat screen receives a class type, not the consultation name; an unknown name puts a
		// null classType extra.
		intent.putExtra("classType", OnlineChatUtil.getClassType(consType));
		intent.putExtra("onlinechattype", 277);
		intent.setAction(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val());
		activity.startActivity(intent);
	}

	/**
	 * show PopupWindow
	 *
	 * @param context
	 * @param v          anchor
	 * @param menuList   list of menu
	 * @param linstener
	 */
	public static void showPopupWindow(Context context, View v, List<String> menuList, final ChatMessageMenuClickLinstener linstener) {
		final BubblePopupWindow popupWindow = new BubblePopupWindow(context);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(false);
		LinearLayout ll;
		// menuCount holds the total pixel width of the menu row, not a number of items; it becomes
		// the row's fixed width below and drives the arrow position.
		int menuCount = 0;
		ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER_VERTICAL);

		int i = 0;
		for (final String menu : menuList) {
			// Captured per item so each click listener reports the index of its own menu entry;
			// the popup is dismissed after the listener runs.
			final int position = i;
			TextView tv = newAMenuView(context, menu);

			ll.addView(tv);
			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View clickedView) {
					linstener.onClick(position);
					popupWindow.dismiss();
				}
			});

			// 累加所有menu的宽度  
			tv.measure(makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// The width comes from the unconstrained measure just above, taken before the view has
			// been laid out in the popup.
			menuCount += tv.getMeasuredWidth();

			//不是最后一个
			if (i != menuList.size() - 1) {
				// A white divider goes between items but not after the last one, and its width is
				// added as well. For two items of 120 and 150 px with a 2 px divider, menuCount
				// ends at 272.
				LinearLayout vLine = new LinearLayout(context);
				vLine.setOrientation(LinearLayout.HORIZONTAL);
				int vLineW = context.getResources().getDimensionPixelOffset(R.dimen.wellebex_dimen_normal_divide);
				int vLineH = context.getResources().getDimensionPixelOffset(R.dimen.wellebex_dimen_large_spacing);
				android.widget.LinearLayout.LayoutParams vLineParams = new android.widget.LinearLayout.LayoutParams(vLineW, vLineH);
				vLine.setLayoutParams(vLineParams);
				vLine.setBackgroundColor(Color.WHITE);
				ll.addView(vLine);
				menuCount += vLineW;
			}

			i++;
		}
		// 设置pop的宽度为内容的宽度  
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(menuCount, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(lp);

		// 设置箭头位置  
		int offsetXofTriangle = 0;
		// The x offset centres the row over the anchor: a 200 px anchor under a 300 px row gives
		// (200 - 300) / 2 = -50, and the arrow starts at the anchor's centre, 100 px.
		v.measure(makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		//让popupwindow居中显示
		offsetXofTriangle = (v.getMeasuredWidth() - menuCount) / 2;
		int trianglePosition = v.getMeasuredWidth() / 2;
		int[] position = new int[2];
		// When the anchor's right edge on screen lies left of menuCount, the centring offset is
		// dropped and the arrow stays at the anchor centre; otherwise the arrow position is set to
		// menuCount. For an anchor at x = 20 that is 200 px wide under a 300 px row, 220 < 300, so
		// the offset is 0 and the arrow is at 100.
		v.getLocationOnScreen(position);
		// 简单处理,避免三角跑出popupwindow  
		if (position[0] + v.getMeasuredWidth() < menuCount) {
			offsetXofTriangle = 0;
		} else {
			trianglePosition = menuCount;
		}
		popupWindow.setBubbleView(ll, trianglePosition, R.layout.wellebex_popup_view);
		popupWindow.show(v, Gravity.TOP, offsetXofTriangle);
	}

	public static TextView newAMenuView(Context context, String menu) {
		// The 30 px side padding and 45 px top and bottom padding are raw pixels, not
		// density-scaled, and they count in the width that showPopupWindow measures.
		TextView tv = new TextView(context);
		tv.setFocusable(true);
		tv.setFocusableInTouchMode(true);
		tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setText(menu);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tv.setPadding(30, 45, 30, 45);
		return tv;
	}

	/**
	 * 复制内容到剪贴板
	 *
	 * @param context
	 * @param content
	 */
	@SuppressLint("ObsoleteSdkInt")
	@SuppressWarnings("deprecation")
	public static void copyText(Context context, String content) {
		// Below API 11 only the older android.text clipboard exists. From API 11 on, the
		// android.content one is used; its setText is deprecated, hence the warning suppression.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(content);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(content);
		}
	}

	/**
	 * 调整视频显示框架的上边距位置
	 * @param videoLayout 视频显示的框架
	 * @param isUpTranslation 向上移动
	 * @param offsetY Y轴的偏移量
	 */
	public static void setVideoLayoutPosition(LinearLayout videoLayout, boolean isUpTranslation, int offsetY) {
		// The layout must sit in a FrameLayout, or the cast fails. Only the top margin moves by
		// offsetY: left and bottom are reset to 0 and right to 5 dp, so a top margin of 100 moved
		// up by 30 becomes 70.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) videoLayout.getLayoutParams();
		int marginTop = lp.topMargin;
		if (isUpTranslation) {
			marginTop = marginTop - offsetY;
			lp.setMargins(0, marginTop, Handler_System.dip2px(5.0F), 0);
		} else {
			marginTop = marginTop + offsetY;
			lp.setMargins(0, marginTop, Handler_System.dip2px(5.0F), 0);
		}
		videoLayout.setLayoutParams(lp);
	}

	/**
	 * 切换视频大屏小屏显示动画
	 * @param layout  视频显示的框架
	 * @param isSmall  变小(true表示变小,false表示变大)
	 */
	public static void setVideoLayoutSize(final WellebexBaseActivity activity, boolean isSmall, final LinearLayout layout) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layout.getLayoutParams();
		if (isSmall) {
			//缩小动画结束时,改变缩小屏幕尺寸
			final MultimediaAnimation animationSmall = new MultimediaAnimation(activity, R.anim.wellebex_anim_video_shrink, new MultimediaAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					DisplayMetrics dm = new DisplayMetrics();
					activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layout.getLayoutParams();
					// The small size is a quarter of the screen width and a fifth of its height,
					// placed an eighth of the height down: on 1080 x 1920 that is 270 x 384 at a
					// top margin of 240.
					float smallW = dm.widthPixels / 4.0F;
					float smallH = dm.heightPixels / 5.0F;
					int marginTop = dm.heightPixels / 8;
					lp.setMargins(0, marginTop, Handler_System.dip2px(5.0F), 0);
					lp.width = (int) smallW;
					lp.height = (int) smallH;
					layout.setLayoutParams(lp);
				}
			});
			animationSmall.startAnimation(layout);
		} else {
			//放大动画,同时改变为全屏尺寸
			final MultimediaAnimation animationBig = new MultimediaAnimation(activity, R.anim.wellebex_anim_video_magnify, null);
			// Unlike shrinking, the full-screen size is set right after the magnify animation
			// starts, with all margins cleared.
			animationBig.startAnimation(layout);
			float bigW = dm.widthPixels;
			float bigH = dm.heightPixels;
			lp.setMargins(0, 0, 0, 0);
			lp.width = (int) bigW;
			lp.height = (int) bigH;
			layout.setLayoutParams(lp);
		}
	}

	/**
	 * 常用语弹框中是否包含常用语数据
	 *
	 * @param optionDataList 常用语数据
	 * @return
	 */
	public static boolean hasCommwords(List<ChatFunctionRes> optionDataList, int funId) {
		// Returns true as soon as any entry has the given funId; an empty list gives false, and
		// the list must not be null.
		boolean hasCommwords = false;
		for (ChatFunctionRes funcRes : optionDataList) {
			if (funcRes.getFunId() == funId) {
				hasCommwords = true;
				break;
			}
		}
		return hasCommwords;
	}

	public static void setTotalHeightofListView(ListView mListView) {
		ListAdapter mAdapter = mListView.getAdapter();
		if (mAdapter == null) {
			return;
		}
		// Sizes the list to show every row without scrolling. Each row is built by the adapter and
		// measured unconstrained, the heights are summed, and one divider is added between each
		// pair: three 100 px rows with a 2 px divider give 304 px.
		int totalHeight = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View mView = mAdapter.getView(i, null, mListView);
			mView.measure(makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			totalHeight += mView.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = mListView.getLayoutParams();
		params.height = totalHeight + (mListView.getDividerHeight() * (mAdapter.getCount() - 1));
		mListView.setLayoutParams(params);
		mListView.requestLayout();
	}

	/**
	 * 这里手动解析 后续有时间需要优化
	 * @param data 消息
	 * @return
	 */
	public static List<MultimediaChatMsgEntity<Object>> parseToHistoryList(OrderChatRecordRes data) {
		// The result keeps the server's message order; a null record or an empty message list
		// gives an empty list, never null.
		List<MultimediaChatMsgEntity<Object>> resultList = new ArrayList<>();
		if (data == null || Handler_Verify.isListTNull(data.getOrderChatMsgs())) { //没有历史消息不处理
			return resultList;
		}
		List<ChatMsgRes> historyList = data.getOrderChatMsgs();
		for (ChatMsgRes chatRes : historyList) {
			// An entry is skipped, rather than failing the whole history, when it lacks a source
			// or type, has a source other than 0 or 1, has an unhandled type, or throws while
			// being parsed.
			if (chatRes.getMsgSource() == null || chatRes.getMsgType() == null) {
				continue;
			}
			try {
				MultimediaChatMsgEntity<Object> historyMessage = new MultimediaChatMsgEntity<>();
				if (chatRes.getMsgSource() == 0) { //是发送的消息
					historyMessage.setMessageSourceType(MessageSourceType.RIGHT);
				} else if (chatRes.getMsgSource() == 1) { //接收的消息
					historyMessage.setMessageSourceType(MessageSourceType.LEFT);
				} else {
					continue;
				}
				// ext carries the fields shared by every message kind (classType, orderId, patId,
				// patName), while msgContent holds the kind-specific payload; an exception from
				// either drops only this entry through the catch below.
				BaseJSONObject msgExtJson = new BaseJSONObject(chatRes.getExt());
				BaseJSONObject msgContentJson = new BaseJSONObject(chatRes.getMsgContent());
				String classType = msgExtJson.getString("classType");
				String orderId = msgExtJson.getString("orderId");
				long patId = msgExtJson.getLong("patId");
				String patName = msgExtJson.getString("patName");
				if (chatRes.getMsgType() == 0) { //文本类型
					historyMessage.setMessageDetailType(MessageDetailType.TEXT);
					String text = msgContentJson.getString("msg");
					MultimediaChatTextEntity textEntity = new MultimediaChatTextEntity();
					textEntity.setContent(text);
					textEntity.setPatId(patId);
					textEntity.setPatName(patName);
					textEntity.setClassType(classType);
					textEntity.setOrderId(orderId);
					textEntity.setTime(chatRes.getSendTime());
					historyMessage.setMessageInfo(textEntity);
				} else if (chatRes.getMsgType() == 1) { //图片类型
					historyMessage.setMessageDetailType(MessageDetailType.PIC);
					// The same url is passed as both url arguments of the picture entity, with w
					// and h giving the picture's size.
					String picUrl = msgContentJson.getString("url");
					int picWidth = msgContentJson.getInt("w");
					int picHeight = msgContentJson.getInt("h");
					MultimediaChatPicEntity picEntity = new MultimediaChatPicEntity(picUrl, picUrl, picWidth, picHeight);
					picEntity.setPatId(patId);
					picEntity.setPatName(patName);
					picEntity.setClassType(classType);
					picEntity.setOrderId(orderId);
					picEntity.setTime(chatRes.getSendTime());
					historyMessage.setMessageInfo(picEntity);
				} else if (chatRes.getMsgType() == 100) { //透传消息
					// A passthrough message nests a second JSON string under data, which is parsed
					// again; only event 401 becomes a patient-info entry.
					int event = msgContentJson.getInt("event");
					String data101 = msgContentJson.getString("data");
					BaseJSONObject dataJson = new BaseJSONObject(data101);
					if (event == 401) { //病人信息
						PatientMessageEntity patientEntity = new PatientMessageEntity();
						patientEntity.setPatId(patId);
						patientEntity.setClassType(classType);
						patientEntity.setOrderId(orderId);
						patientEntity.setTime(chatRes.getSendTime());
						patientEntity.setPatName(patName);
						patientEntity.setUserTitle(dataJson.getString("userTitle"));
						patientEntity.setDocTitle(dataJson.getString("docTitle"));
						// This replaces the patName taken from ext a few lines above with the one
						// carried in the event data.
						patientEntity.setPatName(dataJson.getString("patName"));
						patientEntity.setPatAge(dataJson.getString("patAge"));
						patientEntity.setPatSex(dataJson.getString("patSex"));
						historyMessage.setMessageDetailType(MessageDetailType.PATIENT_INFO);
						historyMessage.setMessageInfo(patientEntity);
					} else { //其他透传消息不处理
						continue;
					}
				} else { //其他的消息不处理
					continue;
				}
				resultList.add(historyMessage);
			} catch (Exception e) {
				continue;
			}
		}
		return resultList;
	}

	/**
	 * 检查菜单的新标识并显示角标
	 * @param context
	 * @param inputWidget
	 * @param dataList
	 */
	public static void checkNewFlagMenu(final Context context, ChatInputWidget inputWidget, List<ChatFunctionRes> dataList) {
		// Null input or an empty list returns before the inflate listener is set, so in that case
		// no per-menu badges appear either.
		if (context == null || inputWidget == null || Handler_Verify.isListTNull(dataList)) {
			return;
		}
		int newFlagCount = 0;
		for (ChatFunctionRes menuRes : dataList) {
			// The clicked-flag key is the context's versioned class name plus the function name,
			// the same key handleNewFlagMenu writes. A menu therefore counts only while it is
			// marked new and has never been clicked under that key.
			String flagName = BridgeUtil.getClassNameWithVersion(context) + menuRes.getFunName();
			boolean bHasClicked = SharedPreferencesUtil.getXmlBooleanData(flagName);
			if (menuRes.isNewFlag() && !bHasClicked) {
				newFlagCount++;
			}
		}
		if (newFlagCount > 0) {
			// The more button gets a badge only when at least one menu is new and unclicked; the
			// count is kept on that badge for handleNewFlagMenu to decrement.
			createMoreBadgeView(context, inputWidget.getMoreBtn(), newFlagCount);
		}
		// Menu badges are added as each function view is inflated, using the same key test as the
		// count above.
		inputWidget.setOnChatFunInflatListener(new OnChatFunInflatListener() {
			@Override
			public void onChatFunInflated(ViewGroup rootView, View firstChildView, ChatFunctionRes funRes) {
				if (!funRes.isNewFlag()) {
					return;
				}
				String flagName = BridgeUtil.getClassNameWithVersion(context) + funRes.getFunName();
				boolean bHasClicked = SharedPreferencesUtil.getXmlBooleanData(flagName);
				if (bHasClicked) {
					return;
				}
				createMenuBadgeView(context, rootView, firstChildView);
			}
		});
	}

	/**
	 * 处理新标识菜单点击
	 * @param context
	 * @param inputWidget
	 * @param menu
	 * @param funRes
	 */
	public static void handleNewFlagMenu(Context context, ChatInputWidget inputWidget, View menu, ChatFunctionRes funRes) {
		if (context == null || inputWidget == null || menu == null || funRes == null) {
			return;
		}
		// The badge is read from the menu's tag, and createMenuBadgeView stores it on the inflated
		// root view, so this only has an effect when menu is that view. With no badge, the flags
		// and the count stay unchanged.
		Object badgeObject = menu.getTag();
		if (badgeObject == null || !(badgeObject instanceof BadgeView)) { //菜单上没有角标
			return;
		} else {
			BadgeView menuBadgeView = (BadgeView) badgeObject;
			menuBadgeView.hide();
			String flagName = BridgeUtil.getClassNameWithVersion(context) + funRes.getFunName();
			// Saving true under this key makes checkNewFlagMenu skip this menu from now on, both
			// in the count and in the inflate callback.
			SharedPreferencesUtil.setData(flagName, true);
			//改变更多上面的指示
			Object moreBadgeObject = inputWidget.getMoreBtn().getTag();
			if (moreBadgeObject == null || !(moreBadgeObject instanceof BadgeView)) {
				return;
			}
			BadgeView moreBadgeView = (BadgeView) moreBadgeObject;
			// The more button's tag holds its BadgeView, and that badge's own tag holds the
			// remaining count. With a count of 2, one click leaves 1 and the badge stays; a second
			// click leaves 0 and hides it.
			Object countObject = moreBadgeView.getTag();
			if (countObject != null && countObject instanceof Integer) {
				int count = (int) countObject;
				count--;
				moreBadgeView.setTag(count);
				if (count <= 0) {
					moreBadgeView.hide();
				}
			}
		}
	}

	private static void createMenuBadgeView(final Context context, ViewGroup rootView, View childView) {
		createBadgeView(context, rootView, childView, 0);
	}

	private static void createMoreBadgeView(Context context, View view, int count) {
		createBadgeView(context, null, view, count);
	}

	/**
	 * A positive count marks the more-button badge and is stored on the badge's tag; menu badges
	 * pass 0 and store no count. The badge is tagged onto rootView when one is given, otherwise
	 * onto the target view, which is where handleNewFlagMenu looks for it.
	 */
	private static void createBadgeView(Context context, ViewGroup rootView, View targetView, int count) {
		BadgeView badgeView = new BadgeView(context, targetView);
		badgeView.setBackgroundResource(R.drawable.wellebex_shape_badge_oval_small);
		badgeView.setGravity(Gravity.CENTER);
		badgeView.setTextSize(7);
		badgeView.setBadgeMargin(0, 0);
		badgeView.show();
		if (count > 0) { //代表是更多的按键
			badgeView.setTag(count);
		}
		if (rootView != null) {
			rootView.setTag(badgeView);
		} else {
			targetView.setTag(badgeView);
		}
	}
}
