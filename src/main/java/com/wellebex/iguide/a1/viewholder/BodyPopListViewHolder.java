/*
 * Binds a BodyRegionsRes to a row of the pop-up item layout, showing its body part name; the row
 * is inflated with no parent, so its root layout_ attributes are ignored, and showData uses the
 * text view cached by createView.
 */
package com.wellebex.iguide.a1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.a1.response.iguide.BodyRegionsRes;

public class BodyPopListViewHolder extends ViewHolderBase<BodyRegionsRes>
{
	private TextView bodyNameView;

	@Override
	public View createView(LayoutInflater layoutInflater)
	{
		View convertView = layoutInflater.inflate(R.layout.wellebex_item_iguide_body_pop_item_a1, null);
		bodyNameView = (TextView) convertView.findViewById(R.id.iguideViewholderTextview);
		return convertView;
	}

	@Override
	public void showData(int position, BodyRegionsRes itemData, View convertView)
	{
		bodyNameView.setText(itemData.getBodyPartName());
	}
}
