/*
 * Binds one doctor entry of a list to a row view. createView inflates the row layout and keeps its
 * four child views in fields, so it must run before showData, which fills those same fields for
 * each position. The photo is loaded through the shared ImageLoader with the display options
 * passed in at construction, and the text fields show the doctor, department and hospital names.
 */
package com.wellebex.message.a1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.message.MessageMyDocRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MessageMyDocListViewHolder extends ViewHolderBase<MessageMyDocRes> {
	
	//图片
	private RoundedImageView itemDocPic;
	private TextView itemDocName;
	private TextView itemDocSect;
	private TextView itemDocHos;
	
	private DisplayImageOptions displayImageOptions;
	
	/**
	 * The same options are reused for every photo this holder loads.
	 */
	public MessageMyDocListViewHolder(DisplayImageOptions displayImageOptions) {
		this.displayImageOptions = displayImageOptions;
	}
	
	@Override
	public View createView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.wellebex_item_message_mydoc_list_a1, null);
		itemDocPic = (RoundedImageView) view.findViewById(R.id.itemDocPic);
		itemDocName = (TextView)view.findViewById(R.id.itemDocName);
		itemDocSect = (TextView)view.findViewById(R.id.itemDocSect);
		itemDocHos = (TextView)view.findViewById(R.id.itemDocHos);
		return view;
	}

	@Override
	public void showData(int position, MessageMyDocRes itemData, View convertView) {
		
		// A null item leaves the views unchanged, so they keep what they showed before.
		if(itemData != null){
			ImageLoader.getInstance().displayImage(itemData.getDocHeadPhoto(), itemDocPic,displayImageOptions);
			// Values that Handler_String.isBlank rejects are shown as empty text, so the row never
			// renders them.
			itemDocName.setText(Handler_String.isBlank(itemData.getDocName()) ? "" : itemData.getDocName());
			itemDocSect.setText(Handler_String.isBlank(itemData.getSectName()) ? "" : itemData.getSectName());
			itemDocHos.setText(Handler_String.isBlank(itemData.getHosName()) ? "" : itemData.getHosName());
		}
	}

}
