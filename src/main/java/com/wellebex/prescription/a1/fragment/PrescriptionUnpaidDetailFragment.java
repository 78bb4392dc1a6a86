/*
 * Shows the drug list and header details of one unpaid prescription, whose id is read from the
 * host activity's intent extra "pscriptId". initLayout reads that id, builds the header and a
 * paged adapter, then sends a single request. onSuccess and onFail both lead into doAfterRequest,
 * which reports the outcome and a summed price to the host when it implements
 * IDetailResResponeListener, then switches the fragment to its fail, empty or success view. The
 * header's address button opens a one-entry chooser that launches an installed map app at a fixed
 * marker.
 */
package com.wellebex.prescription.a1.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.listener.IDetailResResponeListener;
import com.wellebex.bridge.listener.IDialogSelectListener;
import com.wellebex.bridge.util.AlertDialogUtil;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.response.prescription.PrescriptionDrugDetailRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionDrugInfoRes;
import com.wellebex.prescription.a1.viewholder.DrugListViewHolder;

import java.util.Iterator;
import java.util.List;

/**
 * 待缴费处方详情列表界面
 */
public class PrescriptionUnpaidDetailFragment extends WellebexBaseFragment implements IHttpRequestListener<PrescriptionDrugDetailRes>
{
	/**
	 * The header view is attached to this list before its adapter is set, and the adapter shows
	 * one DrugListViewHolder row per drug.
	 */
	@InjectView
	private ListView listView;
	private PagedListViewDataAdapter<PrescriptionDrugInfoRes> adapter;
	private PagedListDataModel<PrescriptionDrugInfoRes> pageListDataModel;
	/**
	 * Stays null when the host has no intent; it is then sent as-is with the request, and the
	 * header's number field is given null.
	 */
	private String pscriptId;//处方笺号
	
	private CustomDetailInfoView payNoCDIV;
	private CustomDetailInfoView patCDIV;
	private CustomDetailInfoView doctorCDIV;
	private CustomDetailInfoView timeCDIV;
	private CustomDetailInfoView diagnosisCDIV;
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_prescription_unpaid_detail_a1;
	}

	@Override
	protected void initLayout() 
	{
		// The id must be read before the request on the last line, and the header and adapter must
		// exist before it because the response callbacks write into them.
		getBundleData();
		initViewDatas();
		initWholeView(R.id.listView, null, 0, true, -1);
		requestPrescriptionDrugs();
	}

	private void getBundleData() 
	{
		Intent intent =  mParent.getIntent();
		if(intent != null){
			pscriptId = intent.getStringExtra("pscriptId");
		}
	}
	
	private void initViewDatas() 
	{
		// The header is attached before listView.setAdapter at the end of this method, an order
		// that older Android list views require.
		addHeaderView();
		//创建分页列表数据对象，并设置每页的条数
		pageListDataModel = new PagedListDataModel<PrescriptionDrugInfoRes>(getResources().getInteger(R.integer.wellebex_prescription_config_page_size));

		//创建列表适配器(PagedListViewDataAdapter)，对于有分页的列表提供实现
		adapter = new PagedListViewDataAdapter<PrescriptionDrugInfoRes>();
		adapter.setViewHolderCreator(new ViewHolderCreator<PrescriptionDrugInfoRes>() {
			@Override
			public ViewHolderBase<PrescriptionDrugInfoRes> createViewHolder(int position){
				return new DrugListViewHolder();
			}
		});
		// The adapter shares the model's page info, so rows added through addRequestResult show up
		// once notifyDataSetChanged is called.
		adapter.setListPageInfo(pageListDataModel.getListPageInfo());
		listView.setAdapter(adapter);
	}

	private void addHeaderView() 
	{
		View view = LayoutInflater.from(mParent).inflate(R.layout.wellebex_headerview_prescription_unpaid_detail_a1, null);
		final TextView addressBtn = (TextView) view.findViewById(R.id.addressBtn);
		payNoCDIV = (CustomDetailInfoView) view.findViewById(R.id.payNoCDIV);
		patCDIV = (CustomDetailInfoView) view.findViewById(R.id.patCDIV);
		doctorCDIV = (CustomDetailInfoView) view.findViewById(R.id.doctorCDIV);
		timeCDIV = (CustomDetailInfoView) view.findViewById(R.id.timeCDIV);
		diagnosisCDIV = (CustomDetailInfoView) view.findViewById(R.id.diagnosisCDIV);
		listView.addHeaderView(view);
		
		addressBtn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				showLocationDialog();
			}
		});
	}

	/**
	 * 打开导航地图
	 */
	private void showLocationDialog() 
	{  
		final String[] arrayStr = new String[]{"百度地图"};
		// Only one option exists, so position 0 is the only selection that does anything; any
		// other position is ignored.
		AlertDialogUtil.showSettingAlert(mParent, arrayStr, 0, new IDialogSelectListener() 
		{
			@Override
			public void onItemSelect(String content, int position)
			{
				if(position == 0){
					startBaiduMapApp();
				}
			}
		});
	}

	/**
	 * 启动百度地图app
	 */
	private void startBaiduMapApp() 
	{
		// Any Throwable from the lookup or from startActivity is only printed, so a failed launch
		// leaves the screen unchanged and shows no message.
		try{
			ActivityInfo activityInfo = getBaiduActivityInfo();
			//若手机中未安装百度地图app则提示用户
			if(activityInfo == null){
				ToastUtil.showCustomToast(mParent, "您还没安装百度地图");
			}else{
				// String.format fills the two %f slots with the fixed marker coordinates, the two
				// %s slots with a title and an address text, and the last %s with this app's
				// package name as the src value.
				String uri = "bdapp://map/marker?location=%f,%f&title=%s&content=%s"
						+ "&coord_type=gcj02&src=APP_SRC|%s";
				String url = String.format(uri, 22.800322f, 108.336540f, "示例门店", "示例市示例区示例街1号", mParent.getApplicationContext().getPackageName());
				Uri mUri = Uri.parse(url);//路径解析器
				Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
				// The explicit component sends the intent straight to the activity found by
				// getBaiduActivityInfo, with no chooser shown.
				ComponentName cn = new ComponentName(activityInfo.packageName, activityInfo.name);
				mIntent.setComponent(cn);
				startActivity(mIntent);//启动百度地图app
			}
		}catch (Throwable e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 获取手机中百度地图app根类活动组件信息(ActivityInfo)
	 */
	private ActivityInfo getBaiduActivityInfo()
	{
		// Stays null when no activity handles a bare geo: view intent, or when none of the
		// handlers belongs to the com.baidu.BaiduMap package.
		ActivityInfo activityInfo = null;
		/** 服务类（获取手机上安装的所有app信息） */
		PackageManager packageManager = mParent.getPackageManager();
		/** 用geo:协议查询地图类应用 */
		Uri uri = Uri.parse("geo:");
		/** 获取地图app的activity */
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		List<ResolveInfo> list = packageManager.queryIntentActivities(i, 0);
		if(list != null && list.size() != 0){
			//筛选出百度地图app根活动
			for (ResolveInfo resolveInfo : list) {
				// The first matching handler wins and the loop stops, so any further activities
				// from the same package are ignored.
				if("com.baidu.BaiduMap".equals(resolveInfo.activityInfo.packageName)){
					activityInfo = resolveInfo.activityInfo;
					break;
				}
			}
		}
		return activityInfo;
	}
	
	private void requestPrescriptionDrugs() 
	{
		// The host is told about the request before the progress indicator starts and the call is
		// sent.
		if(mParent instanceof IDetailResResponeListener){
			((IDetailResResponeListener) mParent).onRequest();
		}
		startProgress();
		OnlinetreatRequestManager.getUnpaidPrescriptionDetail(mParent, pscriptId, this);
	}
	
	@Override
	public void onSuccess(PrescriptionDrugDetailRes data, List<PrescriptionDrugDetailRes> dataList, String html) 
	{
		doAfterRequest(data, true, null, null);
	}

	@Override
	public void onFail(String kind, String errMsg) 
	{
		doAfterRequest(null, false, kind, errMsg);
	}

	private void doAfterRequest(PrescriptionDrugDetailRes data, boolean isSuccess, String kind, String errMsg)
	{
		endProgress();
		// A failed request passes null data, so the list is null and the host gets a zero total.
		List<PrescriptionDrugInfoRes> prescriptions = data == null ? null : data.getPrescriptions();
		if(mParent instanceof IDetailResResponeListener){
			IDetailResResponeListener responeListener = (IDetailResResponeListener) mParent;
			boolean isEmpty = Handler_Verify.isListTNull(prescriptions);
			// The host is told of success only when the request succeeded and the list is not
			// flagged as empty; it also gets the patient name, or null when data is null.
			responeListener.onResponse(null, isSuccess && !isEmpty, data == null ? null : data.getPatName());
			// The total is the sum of price × totalDose over all drugs; for example, drugs at 12.5
			// × 2 and 3 × 4 give 25 + 12 = 37.0, which is passed in the first two slots of prices
			// with 0 in the third.
			double prices = 0d;
			if(!isEmpty){
				for (PrescriptionDrugInfoRes drugInfoRes : prescriptions) {
					prices += drugInfoRes.getPrice() * drugInfoRes.getTotalDose();
				}
			}
			responeListener.prices(prices, prices, 0d);
		}
		
		// Failure is checked first, so a failed response never reaches the empty check, and the
		// toast appears only when the server sent a message.
		if(!isSuccess){//请求失败
			if(!TextUtils.isEmpty(errMsg)){
				ToastUtil.showCustomToast(mParent, errMsg);
			}
			setViewByStatus(FAIL_VIEW);
		}else if(Handler_Verify.isListTNull(prescriptions)){//未请求到数据
			setViewByStatus(EMPTY_VIEW);
		}else {
			setViewByStatus(SUCCESS_VIEW);
			
			//处理请求数据
			pageListDataModel.addRequestResult(prescriptions, prescriptions.size(), true);
			adapter.notifyDataSetChanged();
			
			// Only the literal prefix is removed; for example, "biz:cons:prescriptions:123"
			// becomes "123", and an id without that prefix is shown unchanged.
			String payNo = pscriptId == null ? null : pscriptId.replace("biz:cons:prescriptions:", "");
			payNoCDIV.setContentText(payNo);
			// data cannot be null here, because a null reply gives a null list and is handled as
			// the empty case above.
			patCDIV.setContentText(data.getPatName());
			doctorCDIV.setContentText(data.getDocName());
			timeCDIV.setContentText(data.getCreateTime());
			diagnosisCDIV.setContentText(data.getDiagnosis());
		}
	}
}
