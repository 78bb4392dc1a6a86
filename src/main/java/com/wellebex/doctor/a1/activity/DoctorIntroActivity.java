/*
 * Shows the doctor name passed in by the launching Intent, then fetches the doctor's resume from
 * the server and displays it as HTML. initLayout reads the extras first. Only when both a doctor
 * id and a non-empty name arrived does it fill in the name, wire the cancel button and start the
 * request; otherwise it shows the empty view. The request callback switches the base activity's
 * status view between success, empty and fail. Tapping the fail view reruns the same request.
 */
package com.wellebex.doctor.a1.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DocRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocIntroRes;

import java.util.List;

/**
 * 医生详细介绍
 */
public class DoctorIntroActivity extends WellebexBaseActivity {

	@InjectView
	private RelativeLayout doctorRlTitle;// 标题布局
	@InjectView
	private TextView doctorTvCancel; // 取消按钮
	@InjectView
	private TextView doctorTvName; // 医生名字
	@InjectView
	private TextView doctorTvIntro; // 医生介绍

	/**
	 * -1 is the getLongExtra default and is treated as "no doctor id".
	 */
	private long docId;
	private String docName;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_doctor_intro_a1;
	}

	@Override
	protected void initLayout() {
		setNoToolbar(doctorRlTitle);
		initWholeView();
		// docId and docName are only filled by getBundleData, so showing the name and sending the
		// request must come after it.
		if (getBundleData()) {
			initViewData();
			initViewOnClickListener();
			getDocIntroHttp();
		} else {
			setViewByStatus(EMPTY_VIEW);
		}

	}

	/**
	 * 获取从上层传递过来的数据
	 */
	private boolean getBundleData() {
		Intent intent = getIntent();
		if (intent != null) {
			docId = intent.getLongExtra("doctorId", -1);
			docName = intent.getStringExtra("doctorName");
		} else {
			Ioc.getIoc().getLogger().e("未获取到上层传递的内容");
		}
		// Both values are required: an Intent with doctorId 12 but no doctorName gives false and
		// the empty view. With a null Intent, docId keeps its field default 0 and passes the id
		// check, but docName stays null, so the result is still false.
		return docId != -1 && !Handler_String.isEmpty(docName) ? true : false;
	}

	/**
	 * 初始化View
	 */
	private void initViewData() {
		doctorTvName.setText(Handler_String.isEmpty(docName) ? "" : docName);
	}

	/**
	 * 给View添加事件
	 */
	private void initViewOnClickListener() {
		doctorTvCancel.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				finish();
			}
		});
	}

	// ////////////////////////////此处分割器以下为网络请求
	/**
	 * 获取医生介绍信息
	 */
	private void getDocIntroHttp() {
		startProgress();
		// Sends the docId read in getBundleData; the fail view's retry calls this same method
		// again.
		DocRequestManager.getDocIntroRes(this, docId, new IHttpRequestListener<DocIntroRes>() {
			@Override
			public void onSuccess(DocIntroRes data, List<DocIntroRes> list, String descrip) {
				// A null body counts as empty rather than failed, so no retry handler is attached
				// in this case.
				if (data != null)
					displaySuccessView(data);
				else {
					endProgress();
					setViewByStatus(EMPTY_VIEW);
				}
			}

			@Override
			public void onFail(String error_no, String alert) {
				// The toast appears only when the server sent a message, but the fail view with
				// retry is shown either way.
				if (!Handler_String.isEmpty(alert)) {
					ToastUtil.showCustomToast(getApplicationContext(), alert);
				}
				displayFailView();
			}
		});
	}

	/**
	 * 成功界面
	 * 
	 * @param docIntroRes
	 */
	private void displaySuccessView(DocIntroRes docIntroRes) {
		endProgress();
		setViewByStatus(SUCCESS_VIEW);
		// A missing resume becomes "" so that Html.fromHtml gets a string; tags inside the resume
		// are rendered as formatting, not shown as text.
		String intro = Handler_String.isEmpty(docIntroRes.getResume()) ? "" : docIntroRes.getResume();
		doctorTvIntro.setText(Html.fromHtml(intro));
	}

	/**
	 * 加载失败界面
	 */
	private void displayFailView() {
		endProgress();
		// setViewByStatus returns the fail view. Tapping it restarts the request, which calls
		// startProgress again.
		setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				getDocIntroHttp();
			}
		});
	}
}
