/*
 * Reacts to a message-notification tap by bringing the app forward. Depending on the classType,
 * type and bizKey extras, it may also open a detail screen above it. It looks through up to 100
 * running tasks for one whose top activity belongs to this package. If it finds one, it relaunches
 * that activity with NEW_TASK|SINGLE_TOP, and for recognised kinds it uses startActivities to put
 * a second screen on top, so going back returns to the relaunched activity. If it finds none,
 * startApp opens the main screen on its Message tab.
 */
package com.wellebex.message.a1.receiver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.BundleDataContants;
import com.wellebex.bridge.contants.CreditMedicalActionContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.bridge.event.MainTabEvent;
import com.wellebex.core.app.Ioc;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.netbus.a1.response.menu.MenuShareRes;

import java.util.List;

public class BringToFrontReceiver extends BroadcastReceiver {

	

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}

		// Decides at the end whether startApp must launch the app from scratch.
		boolean running = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo rti : tasksInfo) {
			if (rti.topActivity.getPackageName().equals(context.getPackageName())) {
				running = true;
				Intent[] startIntents;
				try {
					String classType = intent.getStringExtra("classType");
					String type = intent.getStringExtra("type");
					String bizKey = intent.getStringExtra("bizKey");
					// -1 is the fallback for every long extra read below, so a missing id reaches
					// the target screen as -1.
					long bizId = -1L;
					// classType is checked before type, so a SYS message whose type is "sch" or
					// "reg" takes this branch and only relaunches the previous screen.
					if (MessageClassType.SYS.getClassType().equals(classType)) {
						startIntents = new Intent[2];

						// Class.forName rebuilds an explicit intent for the screen the user was
						// on. A ClassNotFoundException skips every launch, yet running is already
						// true, so startApp is not tried either.
						startIntents[0] = new Intent(context, Class.forName(rti.topActivity.getClassName()));
						startIntents[0].setPackage(context.getPackageName());
						startIntents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						if ("docNotice".equals(type)) {
							Long docId = intent.getLongExtra("doctorId", -1);
							startIntents[1] = new Intent(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val());
							startIntents[1].putExtra("doctorId", docId);
							startIntents[1].setPackage(context.getPackageName());
							context.startActivities(startIntents);
						} else if ("patArticle".equals(type)) { // 患者资讯
							// The article id, URL and title are packed into a MenuShareRes with a
							// null fourth argument. The banner screen receives it under the
							// MenuShareRes class name.
							Long articleId = intent.getLongExtra("articlelId", -1);
							String title = intent.getStringExtra("articleTitle");
							String url = intent.getStringExtra("articlelUrl");
							startIntents[1] = new Intent(ArticleActionContants.ACTION_ARTICLE_BANNER_A1.val());
							startIntents[1].putExtra(MenuShareRes.class.getName(), new MenuShareRes(articleId, url, title, null));
							startIntents[1].setPackage(context.getPackageName());
							context.startActivities(startIntents);
						} else {
							// Any other SYS type just brings the previous screen forward.
							context.startActivity(startIntents[0]);
						}
					} else if ("sch".equals(type)) {// 放号提醒
						startIntents = new Intent[2];
						startIntents[0] = new Intent(context, Class.forName(rti.topActivity.getClassName()));
						startIntents[0].setPackage(context.getPackageName());
						startIntents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						// The schedule screen gets the doctor and section ids plus a fixed regType
						// of 0.
						startIntents[1] = new Intent(DoctorActionContants.ACTION_DOCTOR_CLINIC_SCH_A1.val());
						long docId = intent.getLongExtra("doctorId", -1);
						long deptId = intent.getLongExtra("sectionId", -1);
						startIntents[1].putExtra("doctorId", docId);
						startIntents[1].putExtra("sectionId", deptId);
						startIntents[1].putExtra("regType", 0);
						startIntents[1].setPackage(context.getPackageName());
						context.startActivities(startIntents);
						
					} else if ("credit".equals(type)) {// 授信
						startIntents = new Intent[2];
						startIntents[0] = new Intent(context, Class.forName(rti.topActivity.getClassName()));
						startIntents[0].setPackage(context.getPackageName());
						startIntents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startIntents[1] =new Intent(CreditMedicalActionContants.ACTION_CREDITMEDICAL_AGREE_PAY_A1.val());
						// The pprId and hint message are passed through unchanged from the
						// notification.
						long pprId = intent.getLongExtra("pprId", -1);
						String pprHintMsg = intent.getStringExtra("pprHintMsg");
						startIntents[1].putExtra("pprId", pprId);
						startIntents[1].putExtra("pprHintMsg", pprHintMsg);
						startIntents[1].setPackage(context.getPackageName());
						context.startActivities(startIntents);
					} else if ("reg".equals(type)) {// 预约挂号提醒
						startIntents = new Intent[2];
						startIntents[0] = new Intent(context, Class.forName(rti.topActivity.getClassName()));
						startIntents[0].setPackage(context.getPackageName());
						startIntents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						bizId = intent.getLongExtra("bizId", -1);
						Intent intent1 = null;
						// The four getAgentReg* keys open the agent order status keyed by aroId.
						// Any other bizKey, null included, opens the registration record keyed by
						// regId. Both receive the same bizId.
						if (!TextUtils.isEmpty(bizKey) && ("getAgentRegSus".equals(bizKey) || "getAgentRegNotExist".equals(bizKey) || "getAgentRegReady".equals(bizKey) || "getAgentRegFull".equals(bizKey))) { // 代约订单
							intent1 = new Intent(RegisterActionContants.ACTION_REG_WITHHOLDER_ORDER_STATUS_A1.val());
							intent1.putExtra("aroId", bizId);
						} else {
							intent1 = new Intent(RegisterActionContants.ACTION_REG_RECORD_DETAIL_A1.val());
							intent1.putExtra("regId", bizId);
						}
						intent1.setPackage(context.getPackageName());
						startIntents[1] = intent1;
						context.startActivities(startIntents);
					} else if ("opm".equals(type)) {// 开门诊提醒
						startIntents = new Intent[2];
						startIntents[0] = new Intent(context, Class.forName(rti.topActivity.getClassName()));
						startIntents[0].setPackage(context.getPackageName());
						startIntents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						Intent intent1 = null;
						// A null or "revisit" key opens the doctor detail, and "refundOrderNotify"
						// opens the purchase order as a prescription. Any other key leaves intent1
						// null, so only the previous screen is relaunched.
						if (bizKey == null || "revisit".equals(bizKey)) {
							intent1 = new Intent(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val());
							long docId = intent.getLongExtra("doctorId", -1);
							intent1.putExtra("doctorId", docId);
						} else if ("refundOrderNotify".equals(bizKey)) {
							intent1 = new Intent(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DETAIL_A1.val());
							bizId = intent.getLongExtra("bizId", -1);
							intent1.putExtra(BundleDataContants.BUNDLE_DATA_ORDER_FEE_FLAG, bizId);
							intent1.putExtra(DrugItemViewType.class.getName(), DrugItemViewType.Prescription);
						}
						if (intent1 != null) {
							intent1.setPackage(context.getPackageName());
							startIntents[1] = intent1;
							context.startActivities(startIntents);
						} else {
							context.startActivity(startIntents[0]);
						}
					} else {
						// Unknown types relaunch the top activity with no second screen.
						Intent activityIntent = new Intent(context, Class.forName(rti.topActivity.getClassName()));
						activityIntent.setPackage(context.getPackageName());
						activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						context.startActivity(activityIntent);
					}
				} catch (ClassNotFoundException ex) {
					Ioc.getIoc().getLogger().e(ex);
					ex.printStackTrace();
				}
				// Only the first matching task is handled.
				break;
			}

		}

		// The first attempt uses CLEAR_TOP|SINGLE_TOP. If that start throws, the retry adds
		// NEW_TASK, which a receiver's non-activity context needs in order to start an activity.
		if (!running) {
			if (!startApp(context, false)) {
				startApp(context, true);
			}

		}

	}

	/**
	 * Returns false on any Throwable from building or starting the intent, and true otherwise.
	 */
	@SuppressWarnings("deprecation")
	boolean startApp(Context context, boolean changetask) {
		try {
			Intent intent2 = new Intent(MainActionContants.ACTION_MAIN_MAIN_A1.val());
			intent2.putExtra(MainTabEvent.MainTab.class.getName(), MainTabEvent.MainTab.Message);
			if (changetask) {
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			} else {
				intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			}
			context.startActivity(intent2);
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}
}
