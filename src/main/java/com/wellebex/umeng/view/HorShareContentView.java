/*
 * Builds a horizontally scrolling row of share buttons and turns taps on them back into
 * SHARE_MEDIA values for a listener. Each button is built from one index into the socializeIds,
 * socializeDrawables and socializeStrings arrays, which this class uses without declaring, so
 * those arrays must stay parallel. getPosition turns a medium into that index for usePlatforms,
 * and onClick reverses the mapping through the view id that getShareItem sets. Each call to
 * useDefaultPlatorms or usePlatforms appends to the row rather than replacing it.
 */
package com.wellebex.umeng.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.umeng.R;
import com.wellebex.umeng.listener.IShareContentListener;
import com.wellebex.umeng.listener.IShareItemClickListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class HorShareContentView extends HorizontalScrollView implements
		View.OnClickListener, IShareContentListener {

	private LinearLayout contentContainer;
	private IShareItemClickListener itemClickListener;

	public HorShareContentView(Context context) {
		super(context);
		init();
	}

	public HorShareContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		contentContainer = new LinearLayout(getContext());
		contentContainer.setBackgroundResource(android.R.color.transparent);
		addView(contentContainer, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		invalidate();
	}

	@Override
	public void useDefaultPlatorms() {
		// Each item is an 80dp square; at a density of 1.5 that is 120 px.
		int size = dipToPixels(80);
		for (int i = 0; i < socializeIds.length; i++)
			contentContainer.addView(getShareItem(i), size, size);
		contentContainer.invalidate();
	}

	@Override
	public void usePlatforms(SHARE_MEDIA... mediums) {
		if (mediums != null && mediums.length != 0) {
			int size = dipToPixels(80);
			for (int i = 0; i < mediums.length; i++) {
				// Media that map to -1 are skipped, so a call with only unlisted media adds
				// nothing, while a repeated medium adds a second item.
				int position = getPosition(mediums[i]);
				if (position != -1)
					contentContainer.addView(getShareItem(position), size, size);
			}
			contentContainer.invalidate();
		}
	}

	/**
	 * Six media map to indices 0 through 5. Every other value maps to -1, including null and
	 * TENCENT, which onClick still recognises.
	 */
	private int getPosition(SHARE_MEDIA medium) {
		int position = -1;
		if (medium == SHARE_MEDIA.WEIXIN) {
			position = 0;
		} else if (medium == SHARE_MEDIA.WEIXIN_CIRCLE) {
			position = 1;
		} else if (medium == SHARE_MEDIA.QZONE) {
			position = 2;
		} else if (medium == SHARE_MEDIA.SINA) {
			position = 3;
		} else if (medium == SHARE_MEDIA.SMS) {
			position = 4;
		} else if (medium == SHARE_MEDIA.QQ) {
			position = 5;
		}
		return position;
	}

	private View getShareItem(int i) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.wellebex_socialize_shareboard_item, null);
		ImageView logo = (ImageView) view.findViewById(R.id.wellebex_socialize_shareboard_image);
		TextView name = (TextView) view.findViewById(R.id.wellebex_socialize_shareboard_pltform_name);

		logo.setImageResource(socializeDrawables[i]);
		name.setText(socializeStrings[i]);
		// onClick reads this id to recover the medium, so it must be one of the R.id values
		// checked there.
		view.setId(socializeIds[i]);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Taps are dropped while no listener is set. An id outside the list reaches the listener
		// as a null medium.
		if (itemClickListener != null) {
			SHARE_MEDIA medium = null;
			int id = v.getId();
			if (id == R.id.wellebex_socialize_wx) {
				medium = SHARE_MEDIA.WEIXIN;
			} else if (id == R.id.wellebex_socialize_wxcircle) {
				medium = SHARE_MEDIA.WEIXIN_CIRCLE;
			} else if (id == R.id.wellebex_socialize_qqzone) {
				medium = SHARE_MEDIA.QZONE;
			} else if (id == R.id.wellebex_socialize_tx) {
				medium = SHARE_MEDIA.TENCENT;
			} else if (id == R.id.wellebex_socialize_sina) {
				medium = SHARE_MEDIA.SINA;
			} else if (id == R.id.wellebex_socialize_sms) {
				medium = SHARE_MEDIA.SMS;
			} else if (id == R.id.wellebex_socialize_qq) {
				medium = SHARE_MEDIA.QQ;
			}
			itemClickListener.onClick(medium);
		}
	}

	private int dipToPixels(int dip) {
		Resources r = getResources(); 
		// applyDimension multiplies by the display density and the cast truncates, so 80dp at
		// density 1.33 gives 106.4 and then 106 px.
		float px= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
		return (int) px;
	}

	public void setItemClickListener(IShareItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
}
