/*
 * Binds one article to a list row: createView inflates the row and keeps its four child views, and
 * showData fills them for each item it is given. The title view's tag holds the item itself, which
 * ScienceListFragment reads on tap to open the article. The summary is shortened, the update time
 * is reduced to a date, and the cover is loaded through Universal Image Loader with a single
 * placeholder drawable.
 */
package com.wellebex.science.a1.viewholder;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.science.ScienceArticleListRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 掌医A1-健康科普-健康科普
 */
public class ScienceActicleListViewHolder extends ViewHolderBase<ScienceArticleListRes> {

	private TextView scienceActicleTitleTxt;
	private TextView scienceActicleSummaryTxt;
	private TextView scienceActicleDateTxt;
	private ImageView scienceActicleIv;

	/**
	 * One option set per holder: the cover drawable is shown while loading, for an empty URI and
	 * on failure; RGB_565 uses two bytes per pixel, and images are cached both in memory and on
	 * disk.
	 */
	private DisplayImageOptions option = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY)
			.showImageOnLoading(R.drawable.wellebex_science_cover)
			.showImageForEmptyUri(R.drawable.wellebex_science_cover)
			.showImageOnFail(R.drawable.wellebex_science_cover)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View convertView = layoutInflater.inflate(R.layout.wellebex_item_science_acticle_list_a1, null);

		scienceActicleTitleTxt = (TextView) convertView.findViewById(R.id.scienceActicleTitleTxt);
		scienceActicleSummaryTxt = (TextView) convertView.findViewById(R.id.scienceActicleSummaryTxt);
		scienceActicleDateTxt = (TextView) convertView.findViewById(R.id.scienceActicleDateTxt);
		scienceActicleIv = (ImageView) convertView.findViewById(R.id.scienceActicleIv);

		return convertView;
	}

	@Override
	public void showData(final int position, final ScienceArticleListRes itemData, View convertView) {
		// The tag has to be set here because the fragment's click handler finds the item only
		// through this view.
		scienceActicleTitleTxt.setTag(itemData);
		scienceActicleTitleTxt.setText(itemData.getTitle());

		String summary = itemData.getSummary();
		// Summaries of 27 or more characters show their first 26 plus "...", so a 30-character
		// summary becomes 26 characters and "...", while a 26-character summary is shown whole.
		if(summary.length() >= 27){
			scienceActicleSummaryTxt.setText(summary.substring(0, 26) + "...");
		} else {
			scienceActicleSummaryTxt.setText(summary);
		}

		// parse reads only the leading yyyy-MM-dd part, so a value with a trailing time shows just
		// the date, and a value that does not start with that pattern leaves the date text empty.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		String dataTime = "";
		if (!Handler_String.isBlank(itemData.getUpdateTime())) {
			try {
				Date date = format.parse(itemData.getUpdateTime());
				dataTime = format.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		scienceActicleDateTxt.setText(dataTime);
		ImageLoader.getInstance().displayImage(itemData.getCover(), scienceActicleIv, option);
	}
}
