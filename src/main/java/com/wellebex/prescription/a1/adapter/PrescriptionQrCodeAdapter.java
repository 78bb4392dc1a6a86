/*
 * Shows one bar code image per prescription number, each built asynchronously by its own
 * CreateQrCodeTask. getView recycles a holder, tags the image with the number it should show,
 * clears it, and starts the task. The task's success callback sets the bitmap only if the tag
 * still matches.
 */
package com.wellebex.prescription.a1.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;
import com.wellebex.zxing.enums.QrCodeTypeEnum;
import com.wellebex.zxing.task.CreateQrCodeTask;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionQrCodeAdapter extends BaseAdapter {

	/** 处方号列表 **/
	private List<String> accPscriptIdList = new ArrayList<String>();
	/** 二维码 **/
	private ImageView qrCodeImageView;

	private Context context;

	public PrescriptionQrCodeAdapter(Context context, List<String> accPscriptIdList) {
		this.accPscriptIdList = accPscriptIdList;
		this.context = context;
	}
	@Override
	public int getCount() {
		// The list is used directly, so a null list passed to the constructor makes this throw.
		return accPscriptIdList.size();
	}

	@Override
	public Object getItem(int position) {
		return accPscriptIdList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_adapter_prescription_qrcode, null);
			holder.qrCodeImageView = (ImageView) convertView.findViewById(R.id.qrCodeImageView);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		final HolderView view = holder;

        /* 设置条形码信息 */
		String type = QrCodeTypeEnum.CODE_BAR.getCodeType();
		final String brLabel = accPscriptIdList.get(position);
		// A new task runs on every bind; its result is applied only if the recycled view still
		// shows the same label, so a slower earlier task cannot overwrite a newer one.
		view.qrCodeImageView.setTag(brLabel);
		// Clearing first keeps a recycled row from showing the previous number's code while the
		// new one is built.
		view.qrCodeImageView.setImageBitmap(null);
		CreateQrCodeTask taskExc = new CreateQrCodeTask(context, new CreateQrCodeTask.QrTaskListener() {
			@Override
			public void onQrTaskStart() {

			}

			@Override
			public void onQrTaskSuccess(Bitmap result) {
				try {
					// The comparison is by reference, so it holds only for the same String object
					// captured at this bind.
					if (view.qrCodeImageView.getTag() == brLabel) {
						view.qrCodeImageView.setImageBitmap(result);
					}
				} catch (Exception e) {
					// Exceptions while applying the bitmap are logged, and the row stays blank.
					Ioc.getIoc().getLogger().e(e);
				}
			}

			@Override
			public void onQrTaskFail() {

			}
		}, brLabel, type, 0, 0, 0);
		taskExc.execute(new Integer[]{0});
		return convertView;
	}

	public class HolderView {
		ImageView qrCodeImageView;
	}
}
