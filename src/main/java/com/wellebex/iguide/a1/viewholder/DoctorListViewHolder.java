/*
 * Binds one recommended-doctor item to a list row. createView inflates the row and caches its
 * child views, and showData fills them from a RecommendedDoctorRes, using the context and image
 * options given to the constructor. showData writes into the views cached by the latest
 * createView, so that call must come first on this holder.
 */
package com.wellebex.iguide.a1.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.iguide.RecommendedDoctorRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @desc 推荐专家列表view holder
 */
@SuppressLint("InflateParams")
public class DoctorListViewHolder extends ViewHolderBase<RecommendedDoctorRes>
{
	private RoundedImageView docLlItemPic;
	private TextView docTvItemName;
	private TextView docTvItemTitle;
	private TextView docTvItemdept;
	private TextView docTvItemhos;
	private TextView docTvItemAmount;
	private TextView docTvItemGooaAt;
	private DisplayImageOptions options;
	private Context context;

	public DoctorListViewHolder(Context context, DisplayImageOptions options)
	{
		this.context = context;
		this.options = options;
	}

	@Override
	public View createView(LayoutInflater layoutInflater)
	{
		View view = layoutInflater.inflate(R.layout.wellebex_item_iguide_recommend_doctor_list_a1, null);
		docLlItemPic = (RoundedImageView) view.findViewById(R.id.docLlItemPic);
		docTvItemName = (TextView) view.findViewById(R.id.docTvItemName);
		docTvItemTitle = (TextView) view.findViewById(R.id.docTvItemTitle);
		docTvItemdept = (TextView) view.findViewById(R.id.docTvItemdept);
		docTvItemhos = (TextView) view.findViewById(R.id.docTvItemhos);
		docTvItemAmount = (TextView) view.findViewById(R.id.docTvItemAmount);
		docTvItemGooaAt = (TextView) view.findViewById(R.id.docTvItemGooaAt);
		return view;
	}

	@Override
	public void showData(int position, RecommendedDoctorRes itemData, View convertView)
	{
		// A null item leaves every view showing whatever it held before.
		if (null != itemData)
		{
			ImageLoader.getInstance().displayImage(itemData.getHeadPhoto(), docLlItemPic, options);
			// When Handler_String.isBlank reports a field blank, an empty string is shown in its
			// place.
			docTvItemName.setText(Handler_String.isBlank(itemData.getName()) ? "" : itemData.getName());
			docTvItemTitle.setText(Handler_String.isBlank(itemData.getMediLevelName()) ? "" : itemData.getMediLevelName());
			// A non-blank department name is followed by two spaces as a separator.
			docTvItemdept.setText(Handler_String.isBlank(itemData.getSectName()) ? "" : itemData.getSectName() + "  ");
			docTvItemhos.setText(Handler_String.isEmpty(itemData.getHosName()) ? "" : itemData.getHosName());
			StringBuffer Regcount = new StringBuffer();
			Regcount.append(context.getString(R.string.wellebex_common_registered_amount_hint)).append("  ");
			// Zero or negative counts print as "0", so the line reads the hint, two spaces, then
			// for example 15 or 0.
			if (itemData.getRegCount()>0)
			{
				Regcount.append(itemData.getRegCount());
			}
			else
			{
				Regcount.append("0");
			}
			docTvItemAmount.setText(Regcount.toString());

			String goodAt = itemData.getGoodAtForShow();
			if (!Handler_String.isEmpty(goodAt))
			{
				// With no good-at text the line is GONE, so it takes no space in the row.
				docTvItemGooaAt.setVisibility(View.VISIBLE);
				docTvItemGooaAt.setText(context.getString(R.string.wellebex_common_goodat_hint) + goodAt);
			}
			else
			{
				docTvItemGooaAt.setVisibility(View.GONE);
			}
		}
	}
}
