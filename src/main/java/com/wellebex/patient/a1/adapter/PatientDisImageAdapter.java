/*
 * Shows picked images in a grid, plus a trailing add-picture cell while fewer than imageMaxLimit
 * images are present. Paths without an accepted URL scheme become file URLs before the image
 * loader displays them. The view tag holds that URL, or null on the add cell, so the two kinds of
 * cell can be told apart from the view.
 */
package com.wellebex.patient.a1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.wellebex.R;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.core.util.Handler_Image;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 
 * 显示图片adapter
 * 
 */
public class PatientDisImageAdapter extends ArrayAdapter<String> {
	private final ArrayList<String> imagePaths;
	private final DisplayImageOptions defaultOption;
	private final int imageMaxLimit;
	private String filePathFormat = "file:///%s";

	public PatientDisImageAdapter(Context context, ArrayList<String> imagePaths, int imageMaxLimit) {
		// The ArrayAdapter's own list stays empty; the overrides below serve the count and items
		// from imagePaths.
		super(context, 0);
		this.imagePaths = imagePaths;
		this.imageMaxLimit = imageMaxLimit;
		this.defaultOption = Handler_Image.getImageOptions(R.drawable.wellebex_default_hospital);
	}

	@Override
	public int getCount() {
		int count = imagePaths.size();
		// Adds one slot for the add cell while below the limit; with a limit of 9, three paths
		// give a count of 4 and nine paths give 9.
		if (count < imageMaxLimit) {
			return count +1;
		} else {
			return count;
		}
	}

	@Override
	public String getItem(int position) {
		return imagePaths.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = null;
		if (convertView == null) {
			imageView = (ImageView)LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_displayimage_a1, parent, false);
			convertView = imageView;
		} else {
			imageView = (ImageView)convertView;
		}
		// This matches the extra slot from getCount, so the add cell is the last position only
		// below the limit and getItem is never asked for an index past the end of imagePaths.
		if (position == (getCount() - 1) && (imagePaths.size() < imageMaxLimit)) {
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setTag(null);
			imageView.setImageResource(R.drawable.wellebex_picture_add);
		} else {
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String url = getItem(position);
			if (!BridgeUtil.urlHasAcceptableScheme(url)) {
				url = String.format(filePathFormat, url);
			}
			imageView.setTag(url);
			ImageLoader.getInstance().displayImage(url, imageView, defaultOption);
		}
		return convertView;
	}
	
	/**
	 * 获取图片路径列表
	 */
	public ArrayList<String> getImagePaths() {
		// Returns the list the adapter reads from, not a copy.
		return imagePaths;
	}
}
