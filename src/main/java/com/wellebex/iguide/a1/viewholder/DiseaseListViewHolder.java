/*
 * Shows each DiseaseSymptomsRes by its symptom name in the common one-line item layout, the same
 * layout the body and section holders use; showData writes through the text view that createView
 * cached, so createView must run first.
 */
package com.wellebex.iguide.a1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.a1.response.iguide.DiseaseSymptomsRes;

public class DiseaseListViewHolder extends ViewHolderBase<DiseaseSymptomsRes>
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
	public void showData(int position, DiseaseSymptomsRes itemData, View convertView)
	{
		bodyNameView.setText(itemData.getSympName());
	}
}
