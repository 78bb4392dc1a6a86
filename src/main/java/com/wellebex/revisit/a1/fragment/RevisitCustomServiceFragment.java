/*
 * Lets the user buy a doctor's service package. It loads the service detail and the default
 * patient, takes a patient and a condition description from other screens, and lets the user pick
 * one frequency and price option. initLayout runs only when the arguments carry dcbId. The detail
 * response wires the option grid and the click listeners. When the service status is NORMAL it
 * preselects the first option and makes the buy button active. On submit, the patient and a
 * description of at least 10 characters are checked, any images are uploaded, and a consultation
 * order is created with the chosen dcbsId. The screen then either creates a pay order directly for
 * a zero price, or opens the payment screen and clears the form.
 */
package com.wellebex.revisit.a1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.enums.CustomServiceType;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.fragment.WellebexBridgeFragment;
import com.wellebex.bridge.view.CustomGridview;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.request.RevisitRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.a1.response.onlinetreat.ConsultationOrderRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.revisit.CusServiceDetailRes;
import com.wellebex.onlinetreatment.a1.entity.DiseaseDescription;
import com.wellebex.onlinetreatment.a1.interfa.UploadFileListener;
import com.wellebex.onlinetreatment.a1.manager.OnlinetreatUploadFileManager;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.revisit.a1.adapter.CusServiceFrequencyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>文件名称: RevisitCustomServiceFragment.java	</p>
 * <p>内容摘要: 专属客服列表页Fragment	</p>
 */
public class RevisitCustomServiceFragment extends WellebexBridgeFragment {

	@InjectView
	private RelativeLayout patChooseLayout;
	@InjectView
	private TextView patChooseTv;
	@InjectView
	private TextView cusSerNameTv;
	@InjectView
	private TextView reVisSerExTitleTv;
	@InjectView
	private RelativeLayout patWordLayout;
	@InjectView
	private TextView patWordTv;
	@InjectView
	private TextView reVisSerIntroTv;
	@InjectView
	private TextView reVisSerIntrtitleTv;
	@InjectView
	private TextView reVisSerExplainTv;
	@InjectView
	private TextView toBuyreviCardTv;
	@InjectView
	private TextView toBuywordDescTv;
	@InjectView
	private CustomGridview regGridSectView;
	
	/**
	 * Created only when the detail loads, and the grid's item listener is set at the same moment,
	 * so item clicks always find it.
	 */
	private CusServiceFrequencyAdapter cusServiceFrequencyAdapter;
	/**
	 * Required argument; without it initLayout builds nothing and sends no request.
	 */
	private String dcbId;
	
	/** 服务信息 */
	private CusServiceDetailRes cusServiceRes;
	
	/** 患者选择 */
	private PatientRes selPatient;
	/** 病情描述 */
	private DiseaseDescription disDesc;
	//上传图片结果列表
	private List<String> uploadPics;
	/**
	 * Becomes -1 when the arguments exist but lack "docId", and stays null when there are no
	 * arguments; either value is passed on to both requests.
	 */
	private Long docId;
	/**医生信息**/
	private DocDetailRes docDetailRes;
	/**
	 * Price of the selected option; a value equal to zero sends a created order straight to
	 * createPayOrder instead of the payment screen.
	 */
	private Double choostPrice;
	/**
	 * Id of the selected option sent with the order; it is set only while the status is NORMAL,
	 * which is also the only case in which the buy button has a listener.
	 */
	private Long dcbsId;
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_doctor_customservice_a1;
	}

	@Override
	protected void initLayout() {
		// If dcbId is missing, no views are wired and neither request is sent.
		if(getBundleData()) {
			initWholeView();
			// The two requests run independently, so either response can arrive first.
			getCusServiceDetailHttp();	//获取服务信息
			getDefaultPatientRes();	//获取默认患者信息
		}
	}

	/**
	  * <p>方法摘要: 解析Bundle传参数据  </P>
	  */
	private boolean getBundleData() {
		Bundle bundle = getArguments();
		if(bundle != null) {
			dcbId = bundle.getString("dcbId");
			docId = bundle.getLong("docId", -1L);
			docDetailRes = bundle.getParcelable(DocDetailRes.class.getName());
		}
		// False when there are no arguments or no dcbId.
		return (dcbId != null);
	}

	private void getCusServiceDetailHttp(){
		// 获取服务信息
		startProgress();
		RevisitRequestManager.getCustomServiceRes(this.mParent, dcbId, docId, new IHttpRequestListener<CusServiceDetailRes>() {

			@Override
			public void onSuccess(CusServiceDetailRes cusServiceRes, List<CusServiceDetailRes> list, String requestCode) {
				// The grid and layout click listeners are attached only here, so taps before the
				// detail arrives do nothing.
				if (cusServiceRes != null) {
					RevisitCustomServiceFragment.this.cusServiceRes = cusServiceRes;
					//使用频率Adapter初始化
					cusServiceFrequencyAdapter = new CusServiceFrequencyAdapter(cusServiceRes.getFrequencyPriceList(),mParent);
					regGridSectView.setAdapter(cusServiceFrequencyAdapter);
					regGridSectView.setOnItemClickListener(onItemClickEffectiveListener);
					patChooseLayout.setOnClickListener(clickEffectiveListener);
					patWordLayout.setOnClickListener(clickEffectiveListener);
					if(!Handler_String.isBlank(cusServiceRes.getServiceIntroduction())){
						// Html.fromHtml followed by toString drops the markup and shows plain
						// text.
						reVisSerIntroTv.setText(Html.fromHtml(cusServiceRes.getServiceIntroduction()).toString());
						reVisSerIntroTv.setVisibility(View.VISIBLE);
						reVisSerIntrtitleTv.setVisibility(View.VISIBLE);
					}else{
						reVisSerIntroTv.setVisibility(View.GONE);
						reVisSerIntrtitleTv.setVisibility(View.GONE);
					}
					if(!Handler_String.isBlank(cusServiceRes.getServiceExplanation())){
						reVisSerExplainTv.setText(Html.fromHtml(cusServiceRes.getServiceExplanation()).toString());
						reVisSerExplainTv.setVisibility(View.VISIBLE);
						reVisSerExTitleTv.setVisibility(View.VISIBLE);
					}else{
						reVisSerExplainTv.setVisibility(View.GONE);
						reVisSerExTitleTv.setVisibility(View.GONE);
					}
					cusSerNameTv.setText(cusServiceRes.getServiceName());
					// Status is compared case-insensitively with the NORMAL name. Any other status
					// greys the button, attaches no click listener to it and shows the stop tip
					// instead of a price.
					if(CustomServiceType.NORMAL.getName().equalsIgnoreCase(cusServiceRes.getDocDcbStatus())){
						cusServiceFrequencyAdapter.setSelectedPosition(0);
						choostPrice = cusServiceRes.getFrequencyPriceList().get(0).getServicePrice();
						dcbsId = cusServiceRes.getFrequencyPriceList().get(0).getDcbsId();
						toBuyreviCardTv.setOnClickListener(clickEffectiveListener);
						toBuyreviCardTv.setBackgroundColor(mParent.getResources().getColor(R.color.wellebex_color_revisit_cost_color));
						toBuyreviCardTv.setText(mParent.getString(R.string.wellebex_doctor_reservice_tobuy));
						// Text is the price kept to 2 decimals (null counts as 0), followed by
						// count per days; for example, price 30, 20 messages and 7 days give
						// "¥30.00(20条/7天)".
						toBuywordDescTv.setText(new StringBuffer().append(String.format("¥%s",Handler_String.keepDecimal(cusServiceRes.getFrequencyPriceList().get(0).getServicePrice()== null? 0:cusServiceRes.getFrequencyPriceList().get(0).getServicePrice(), 2))).append("(").
								append(cusServiceRes.getFrequencyPriceList().get(0).getServiceNum()+"条/"+cusServiceRes.getFrequencyPriceList().get(0).getServiceDays()+"天)"));
						toBuywordDescTv.setTextColor(mParent.getResources().getColor(R.color.wellebex_color_revisit_cost_color));
					}else{
						toBuyreviCardTv.setBackgroundColor(mParent.getResources().getColor(R.color.wellebex_color_serexplai_grey_color));
						toBuywordDescTv.setText(mParent.getString(R.string.wellebex_revisit_stoptreat_tip));
						toBuywordDescTv.setTextColor(mParent.getResources().getColor(R.color.wellebex_color_serexplai_grey_color));
					}
					endProgress();
				}
			}
			@Override
			public void onFail(String errorId, String msg) {
				endProgress();
			}

		});
	}
	/**使用频率adapter点击监听**/
	OnItemClickEffectiveListener onItemClickEffectiveListener = new OnItemClickEffectiveListener() {
		
		@Override
		public void onItemClickEffective(AdapterView<?> parent, View view, int position,
				long id) {
			// Option taps are ignored unless the service status is NORMAL, so the price and dcbsId
			// stay unset for other statuses.
			if(CustomServiceType.NORMAL.getName().equalsIgnoreCase(cusServiceRes.getDocDcbStatus())){
				// 选中点击项
				cusServiceFrequencyAdapter.setSelectedPosition(position);
				// Redraws the grid so that the new selected position is highlighted.
				cusServiceFrequencyAdapter.notifyDataSetChanged();
				choostPrice = cusServiceFrequencyAdapter.getItem(position).getServicePrice();
				dcbsId = cusServiceFrequencyAdapter.getItem(position).getDcbsId();
				toBuywordDescTv.setText(new StringBuffer().append(String.format("¥%s",
						Handler_String.keepDecimal(choostPrice==null?0:choostPrice, 2))).append("(").
						append(cusServiceFrequencyAdapter.getItem(position).getServiceNum()+"条/"+cusServiceFrequencyAdapter.getItem(position).getServiceDays()+"天)"));
			}
		}
	};
	
	/****事件监听*****/
	OnClickEffectiveListener clickEffectiveListener = new OnClickEffectiveListener() {
		
		@Override
		public void onClickEffective(View v) {
			// Compares views by identity against the three fields wired in the detail callback.
			if(v == patChooseLayout){
				// 打开患者列表
				Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_LIST_FOR_SELECT_A1.val());
				// Passes the Consult business type and the currently chosen patId, or null, to the
				// patient list.
				intent.putExtra(PatientEnums.PatientOpBizType.class.getName(), PatientEnums.PatientOpBizType.Consult);
				// 传递已选参数
	            intent.putExtra("patId", (selPatient == null) ? null : selPatient.getPatId());
	            // onActivityResult expects this request code back together with
	            // RESULT_CODE_PATIENT_PATIENT.
	            startActivityForResult(intent, BridgeContants.REQUEST_CODE_PATIENT);
			}else if(v == patWordLayout){
	            //病情描述编辑
	            Intent intent = new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_DIS_DESC_A1.val());
	            // Sends the current description for editing; it is null before the first edit and
	            // after resetData.
	            intent.putExtra(DiseaseDescription.class.getName(), disDesc);
	            intent.putExtra("consType", ChatMessageConsType.PERSONAL_SERVICE.getName());
	            // Started through the fragment so that code 291 comes back to this fragment's
	            // onActivityResult.
	            mParent.startActivityFromFragment(RevisitCustomServiceFragment.this, intent, 291);
			}else if(v == toBuyreviCardTv){
                //提交按钮
                submit();
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A patient result needs both the request code and the result code. A description result
		// needs only code 291 and non-null data, so any result code carrying data is accepted.
		if(requestCode == BridgeContants.REQUEST_CODE_PATIENT && resultCode == BridgeContants.RESULT_CODE_PATIENT_PATIENT && data != null) {
            //患者选择
            selPatient = data.getParcelableExtra("patientListRes");
            setPatientInfo();
        }else if(requestCode == 291 && data != null) {
            //病情描述
            disDesc = data.getParcelableExtra(DiseaseDescription.class.getName());
            setDiseaseDescView(disDesc);
        }
		
	}
	
	/**
	 * 描述视图内容设置
	 * @param disDesc
	 */
	private void setDiseaseDescView(DiseaseDescription disDesc) {
		// A null description shows the red "not added" text; otherwise the black "added" text.
		boolean isAdded = (disDesc != null);
		patWordTv.setTextColor(getResources().getColor(isAdded ? R.color.wellebex_app_color_87_black : R.color.wellebex_app_color_red));
		patWordTv.setText(isAdded ? R.string.wellebex_doctor_reservice_added : R.string.wellebex_doctor_reservice_unadd);
	}


	/**
	 * 选择患者 后返回时 根据选择患者设置页面显示内容
	 */
    private void setPatientInfo() {
        // Null occurs when no default patient came back or after resetData.
        if(selPatient == null) {
            //未选择患者
        	patChooseTv.setTextColor(getResources().getColor(R.color.wellebex_color_revisit_cost_color));
        	patChooseTv.setText("请选择就诊人");
        }else {
        	patChooseTv.setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
        	patChooseTv.setText(selPatient.getPatName());
        }
    }
    
    /**
     * 提交成功后 界面数据置空
     */
    private void resetData() {
        // Clears the description and the patient and redraws both views, so the next order starts
        // empty; the selected option is kept.
        disDesc = null;
        setDiseaseDescView(disDesc);
        selPatient = null;
        setPatientInfo();
    }
    
    /**
     * 提交按钮响应方法
     */
    private void submit() {
        //患者校验
        if(selPatient == null) {
            ToastUtil.showCustomToast(mParent, R.string.wellebex_onlinetreat_register_detail_not_patient_notice_hint);
            return;
        }

        //病情描述校验
        String patWord = (disDesc == null) ? null : disDesc.getWords();
        // Length is counted in chars on getWords(); for example, 9 characters are rejected and 10
        // pass.
        if(TextUtils.isEmpty(patWord)) {
            ToastUtil.showCustomToast(mParent, R.string.wellebex_ontreat_no_dis_desc_toast);
            return;
        }else if(patWord.length() < 10) {
            ToastUtil.showCustomToast(mParent, R.string.wellebex_ontreat_dis_desc_too_less_toast);
            return;
        }

        //上传图片
        List<String> filePaths = disDesc.getImagePaths();
        //无添加图片 不上传图片
        if(Handler_Verify.isListTNull(filePaths)){
            // With no images, the order is created at once with no picture list.
            submitPatwordDesc(null);
        }else {
            uploadImages(filePaths);
        }
    }

    /**
     * 上传图片 后提交
     * @param filePaths
     */
    private void uploadImages(List<String> filePaths) {
        // The emptiness check is repeated so that this method also works when called directly.
        if(Handler_Verify.isListTNull(filePaths)){
            submitPatwordDesc(null);
        }else {
            //显示进度框
            mParent.showProgressDialog(mParent);
            //上传图片
            OnlinetreatUploadFileManager.getInstance().uploadFiles(filePaths, new UploadFileListener() {
                // The progress dialog stays open, and submitPatwordDesc continues with the
                // uploaded results.
                @Override
                public void uploadSuccess(List<Object> url) {
                    //上传成功 后提交建单 回传图片路径集合
                    submitPatwordDesc(url);
                }

                @Override
                public void uploadFail() {
                    // On upload failure the dialog closes and no order is created.
                    mParent.cancelProgressDialog();
                    ToastUtil.showCustomToast(mParent, R.string.wellebex_ontreat_upload_image_fail);
                }
            });
        }
    }

    /**
     * 提交建单请求
     * @param url 上传的照片路径
     */
    private void submitPatwordDesc(List<Object> url) {
        //图片传参校验
        List<String> picUrlList = null;
        // Each upload result is cast to String; a failure is caught and printed, and the order
        // still goes out with whatever list was built.
        try{
            if(!Handler_Verify.isListTNull(url)){
                picUrlList = new ArrayList<String>();
                for(int i=0; i<url.size(); i++) {
                    picUrlList.add((String)url.get(i));
                }
            }
        }catch(Throwable tr){
            tr.printStackTrace();
        }

        //显示进度框
        mParent.showProgressDialog(mParent);

        // Hospital id taken from the doctor detail in the arguments; it is final because the
        // success callback also uses it for the pay order.
        final Long payHosId = (docDetailRes == null) ? null : docDetailRes.getHosId();
        
        // The order text comes from getWords(selPatient), not from the getWords() checked in
        // submit. EMR display defaults to "Y" when there is no description.
        OnlinetreatRequestManager.createConsBizTypeOrderRes(mParent, selPatient.getPatId(),
                (cusServiceRes == null) ? null : cusServiceRes.getConsType(),
                        (disDesc == null) ? null : disDesc.getWords(selPatient), picUrlList,
                        		payHosId,
                        				docId, null, null,
                        				null, dcbsId,(disDesc==null?"Y":disDesc.getAllowShowEmr()), new IHttpRequestListener<ConsultationOrderRes>() {

            @Override
            public void onSuccess(ConsultationOrderRes bean, List<ConsultationOrderRes> list, String requestCode) {
            	// Comparing the Double with 0 unboxes it, so 0.0 matches. On this path the dialog
            	// is left for createPayOrder and the form is not reset. A null or non-zero price
            	// closes the dialog, opens the payment screen with the consId as regId, and then
            	// clears the form.
            	if(choostPrice!= null && choostPrice == 0){
            		OnlineChatUtil.createPayOrder(mParent, payHosId, bean.getConsId(), ChatMessageConsType.PERSONAL_SERVICE.getName());
            	}else{
            		mParent.cancelProgressDialog();
            		BaseJSONObject param = new BaseJSONObject();
                    param.put("payTypeName", cusSerNameTv.getText().toString());
                    param.put("regId", bean.getConsId());
                    param.put("isShowPrompt", false);
                    param.put("classType", MessageClassType.NML.getClassType());
                    mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_PAY_A1.val(), param);
                    resetData();
            	}
            }

            @Override
            public void onFail(String errorId, String msg) {
                // Shows the server's message as it is and leaves the form unchanged, so the user
                // can submit again.
                mParent.cancelProgressDialog();
                ToastUtil.showCustomToast(mParent, msg);
            }
        });
    }
    
    /**
     * <p>方法摘要: 查询默认患者信息  </P>
     */
    private void getDefaultPatientRes() {
        // Fills the patient when the screen opens; a failure leaves the current patient and view
        // untouched.
        PatientRequestManager.getDefaultPatient(mParent, new IHttpRequestTimeListener<PatientRes>() {

            @Override
            public void onSuccess(PatientRes patientRes, List<PatientRes> list, String requestCode, String serverTIme, String localTIme) {
                // A null response shows the "please choose" prompt in the cost colour.
                selPatient = patientRes;
                setPatientInfo();
            }

            @Override
            public void onFail(String errorId, String msg) {
            }
        });
    }
}
