/*
 * Binds a BodyRegionsRes to a row of the common item layout, showing only its body part name;
 * showData writes through the text view cached by createView, so createView must run on this
 * holder first.
 */
package com.wellebex.iguide.a1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.a1.response.iguide.BodyRegionsRes;

public class BodyListViewHolder extends ViewHolderBase<BodyRegionsRes>
{
	private TextView bodyNameView;

	@Override
	public View createView(LayoutInflater layoutInflater)
	{
		View convertView = layoutInflater.inflate(R.layout.wellebex_item_iguide_common_a1, null);
		bodyNameView = (TextView) convertView.findViewById(R.id.iguideViewholderTextview);
		return convertView;
	}

	@Override
	public void showData(int position, BodyRegionsRes itemData, View convertView)
	{
		bodyNameView.setText(itemData.getBodyPartName());
	}
}
