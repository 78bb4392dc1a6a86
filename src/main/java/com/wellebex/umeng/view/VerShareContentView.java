/*
 * Lays out share buttons in a vertically scrolling grid whose column count comes from an integer
 * resource, and reports taps on them as SHARE_MEDIA values. Each grid row is a horizontal
 * LinearLayout stacked inside contentContainer. Every cell is built from one index into the
 * parallel socializeIds, socializeDrawables and socializeStrings arrays. usePlatforms first drops
 * media that getPosition cannot index, then fills the grid in the given order, while onClick maps
 * the tapped view id back to a medium. Repeated calls append more rows rather than rebuilding the
 * grid.
 */
package com.wellebex.umeng.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.umeng.R;
import com.wellebex.umeng.listener.IShareContentListener;
import com.wellebex.umeng.listener.IShareItemClickListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class VerShareContentView extends ScrollView implements
		View.OnClickListener, IShareContentListener {

	private LinearLayout contentContainer;
	private IShareItemClickListener itemClickListener;

	public VerShareContentView(Context context) {
		super(context);
		init();
	}

	public VerShareContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		contentContainer = new LinearLayout(getContext());
		contentContainer.setOrientation(LinearLayout.VERTICAL);
		contentContainer.setBackgroundResource(android.R.color.transparent);
		addView(contentContainer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		invalidate();
	}

	@Override
	public void useDefaultPlatorms() {
		// The column count must not be zero, since it divides both the screen width and the item
		// count below.
		int col = getResources().getInteger(R.integer.wellebex_socialize_share_content_col);
		// Cells share the full screen width from the system metrics, not this view's own width; a
		// 1080 px screen with 4 columns gives 270 px cells.
		int width = Resources.getSystem().getDisplayMetrics().widthPixels / col;
		int height = dipToPixels(80);
		// Ceiling division: 6 items in 4 columns give 6 / 4 + 1 = 2 rows, with the last row
		// holding 2 cells.
		int rows = socializeIds.length % col == 0 ? socializeIds.length / col : socializeIds.length / col + 1;
		for (int i = 0; i < rows; i++) {
			LinearLayout colContainer = new LinearLayout(getContext());
			colContainer.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < col; j++) {
				// Ends the last row at the final item instead of indexing past the arrays.
				if(col * i + j < socializeIds.length) {
					colContainer.addView(getShareItem(col * i + j), width, height);
				}
			}
			contentContainer.addView(colContainer, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		contentContainer.invalidate();
	}

	@Override
	public void usePlatforms(SHARE_MEDIA... mediums) {
		if (mediums != null && mediums.length != 0) {
			// Filtering before layout keeps the grid free of gaps: {WEIXIN, TENCENT, QQ} with 4
			// columns leaves 2 entries in a single row.
			List<SHARE_MEDIA> pTmp = new ArrayList<SHARE_MEDIA>();
			for (int i = 0; i < mediums.length; i++) {
				if(getPosition(mediums[i]) != -1){
					pTmp.add(mediums[i]);
				}
			}
			int col = getResources().getInteger(R.integer.wellebex_socialize_share_content_col);
			int width = Resources.getSystem().getDisplayMetrics().widthPixels / col;
			int height = dipToPixels(80);
			int rows = pTmp.size() % col == 0 ? pTmp.size() / col : pTmp.size() / col + 1;
			for (int i = 0; i < rows; i++) {
				LinearLayout colContainer = new LinearLayout(getContext());
				colContainer.setOrientation(LinearLayout.HORIZONTAL);
				for (int j = 0; j < col; j++) {
					if(col * i + j < pTmp.size()) {
						// getPosition runs again on each kept medium and cannot return -1 here,
						// because the filter above kept only indexable media.
						colContainer.addView(getShareItem(getPosition(pTmp.get(col * i + j))), width, height);
					}
				}
				contentContainer.addView(colContainer, LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
			}
			contentContainer.invalidate();
		}
	}

	/**
	 * Same table as the horizontal view: six media map to 0 through 5, and anything else,
	 * including null and TENCENT, maps to -1.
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
		} else if(medium == SHARE_MEDIA.QQ) {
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
		view.setId(socializeIds[i]);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Without a listener the tap is ignored. An unmatched id is passed on as a null medium.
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
		// The float result is truncated, so 80dp at density 2.75 becomes 220 px.
		float px= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
		return (int) px;
	}

	public void setItemClickListener(IShareItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
}
