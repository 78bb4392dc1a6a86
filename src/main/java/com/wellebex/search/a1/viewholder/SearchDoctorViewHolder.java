/*
 * Binds one doctor search result to a list row. createView inflates the layout and stores its
 * views in fields, and showData fills those fields for each item, so createView has to run first.
 * The final classType chooses the row layout and which count is shown. An optional adapter lets
 * the bottom divider look at the next item. A result with a negative docId collapses its row, and
 * the divider above it is hidden too.
 */
package com.wellebex.search.a1.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.enums.OnlineChatEnums;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.netbus.a1.response.doctor.DocConsBizRes;
import com.wellebex.netbus.a1.response.search.SearchDocRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;
import java.util.List;

/**
 * <p/> 搜索 医生结果item </p>
 */
@SuppressLint("InflateParams") public class SearchDoctorViewHolder extends ViewHolderBase<SearchDocRes> {
	private Context mContext;
	private RoundedImageView docLlItemPic;
	private TextView docTvItemName;
	private TextView docTvItemTitle;
	private TextView docTvItemdept;
	private TextView docTvItemhos;
	private TextView docTvItemAmount;
	private TextView docConsPrice;
	private TextView docTvItemGooaAt;
	private TextView docTvItemStatus;
	private View      contentLayout;

	private DisplayImageOptions options;// 医生头像

	/**
	 * Compared case-insensitively with the OLT class type, both in createView and in showData;
	 * when null, the consultation section names are skipped as well.
	 */
	private final String classType;// 消息业务类型
	private View         bottomDivider;
	/**
	 * May be null, in which case setDividerVisible always shows the bottom divider.
	 */
	private final BaseAdapter  adapter;

	public SearchDoctorViewHolder(Context mContext, DisplayImageOptions options, String classType) {
		// Passes a null adapter, so rows built this way always show their bottom divider.
		this(mContext, options, classType, null);
	}

	public SearchDoctorViewHolder(Context mContext, DisplayImageOptions options, String classType, BaseAdapter
		adapter) {
		super();
		this.mContext = mContext;
		this.options = options;
		this.classType = classType;
		this.adapter = adapter;
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.wellebex_item_search_doctor_list_a1, null);
		docLlItemPic = (RoundedImageView) view.findViewById(R.id.docLlItemPic);
		docTvItemName = (TextView) view.findViewById(R.id.docTvItemName);
		docTvItemTitle = (TextView) view.findViewById(R.id.docTvItemTitle);
		docTvItemdept = (TextView) view.findViewById(R.id.docTvItemdept);
		docTvItemhos = (TextView) view.findViewById(R.id.docTvItemhos);
		docTvItemAmount = (TextView) view.findViewById(R.id.docTvItemAmount);
		docConsPrice = (TextView) view.findViewById(R.id.docConsPrice);
		docTvItemGooaAt = (TextView) view.findViewById(R.id.docTvItemGooaAt);
		docTvItemStatus = (TextView) view.findViewById(R.id.docTvItemStatus);
		contentLayout = view.findViewById(R.id.contentLayout);
		bottomDivider = view.findViewById(R.id.bottomDivider);
		View middleDivider = view.findViewById(R.id.middleDivider);

		// Removing the good-at view and adding it back makes it the last child of its parent; the
		// middle divider is hidden and the bottom padding becomes the large spacing dimension.
		// This runs once per created view, since classType cannot change.
		if (MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)) {
			// 诊间类型：擅长信息移到最后显示
			ViewGroup finallyDoctorLay = (ViewGroup) docTvItemGooaAt.getParent();
			finallyDoctorLay.removeView(docTvItemGooaAt);
			finallyDoctorLay.addView(docTvItemGooaAt);
			middleDivider.setVisibility(View.GONE);
			contentLayout.setPadding(contentLayout.getPaddingLeft(), contentLayout.getPaddingTop(), contentLayout
				.getPaddingRight(), contentLayout.getResources().getDimensionPixelOffset(R.dimen
					.wellebex_dimen_large_spacing));
		}
		return view;
	}

	@Override public void showData(int position, SearchDocRes itemData, View convertView) {
		if (null != itemData) {
			Long docId = itemData.getDocId();
			// Visibility is set in both branches, so a view that earlier showed a hidden item
			// shows content again, and the reverse.
			if (docId < 0) {// docId<0 的项不显示
				contentLayout.setVisibility(View.GONE);
				bottomDivider.setVisibility(View.GONE);
			} else {
				contentLayout.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(itemData.getHeadPhoto(), docLlItemPic, options);
				docTvItemName.setText(Handler_String.getHtmlStr(itemData.getName()));
				docTvItemTitle.setText(Handler_String.getHtmlStr(itemData.getMediLevelName()));

				String consSectionName = null;
				// With a non-null classType, ConSectName2 wins over ConSectName1. If the chosen
				// name is still empty, or classType is null, SectName is used. For example, an
				// empty name2 and name1 "A" give "A" plus two trailing spaces.
				if (classType != null) {
					if (!TextUtils.isEmpty(itemData.getConSectName2())) {
						consSectionName = itemData.getConSectName2();
					} else {
						consSectionName = itemData.getConSectName1();
					}
				}
				// 没有会诊科室时使用普通科室名称
				if (TextUtils.isEmpty(consSectionName)) {
					consSectionName = itemData.getSectName();
				}
				String deptaName;
				if (Handler_String.isEmpty(consSectionName)) {
					deptaName = "";
				} else {
					deptaName = consSectionName + "  ";
				}

				docTvItemdept.setText(Handler_String.getHtmlStr(deptaName));
				docTvItemhos.setText(Handler_String.getHtmlStr(itemData.getHosName()));
				StringBuilder totalConsStr;
				// OLT rows show the online treatment hint followed by oltCount; all other types
				// show the consultation hint followed by totalConsCount.
				if (MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)) {
					totalConsStr = new StringBuilder(convertView.getContext().getString(R.string
						.wellebex_common_treatment_online_amount_hint)).append(itemData.getOltCount());
				} else {
					totalConsStr = new StringBuilder(convertView.getContext().getString(R.string
						.wellebex_common_online_cons_num_hint)).append(itemData.getTotalConsCount());
				}
				docTvItemAmount.setText(totalConsStr);

				String goodAt = itemData.getGoodAtForShow();
				// An empty good-at text is replaced by the no-data hint before the good-at label
				// is prefixed.
				if (TextUtils.isEmpty(goodAt)) {
					goodAt = convertView.getContext().getString(R.string.wellebex_common_nodata_hint);
				}
				docTvItemGooaAt.setText(Handler_String.getHtmlStr(mContext.getString(R.string.wellebex_common_goodat_hint) + goodAt));

				// 停诊或接诊中时显示状态，否则隐藏
				if (OnlineChatEnums.OnlineChatConsBizStatus.Stopped.status.equals(itemData.getDcbStatus())) {
					setDoctorStatusStyle(false, R.string.wellebex_onlinetreat_stop_treat);
				} else if (itemData.getOltDurationStatus() == 1) {
					setDoctorStatusStyle(true, R.string.wellebex_onlinetreat_treating);
				} else {
					docTvItemStatus.setVisibility(View.GONE);
				}

				// A null price hides the label, 0 shows the no-price hint, and any other value is
				// shown after a ¥ sign, kept to two decimals.
				Double consPrice = getDocConsPrice(itemData);
				if (consPrice == null) {// 没有价格
					docConsPrice.setVisibility(View.GONE);
				} else {
					docConsPrice.setVisibility(View.VISIBLE);
					if (consPrice == 0) {
						docConsPrice.setText(R.string.wellebex_common_no_price_hint);
					} else {
						docConsPrice.setText(String.format("¥%s", Handler_String.keepDecimal(consPrice, 2)));
					}
				}
				// Reached only for visible rows; collapsed rows have already hidden their divider.
				setDividerVisible(position);
			}
		}
	}

	/**
	 * 判断是否是最后一个,同时判断下一项是否隐藏
	 */
	private void setDividerVisible(int position) {
		// With no adapter the divider is shown. On the last position, for example position 3 of a
		// count of 4, it is hidden. Otherwise it is shown only when the next item's docId is
		// non-negative, so no divider sits above a collapsed row. Any error while reading the next
		// item falls back to showing it.
		if (adapter == null) {
			setBottomDividerLeftMargin(true);
		} else if (position == adapter.getCount() - 1) {
			setBottomDividerLeftMargin(false);
		} else {
			try {
				SearchDocRes nextData = (SearchDocRes) adapter.getItem(position + 1);
				Long nextDocId = nextData.getDocId();
				setBottomDividerLeftMargin(nextDocId >= 0);
			} catch (Throwable e) {
				setBottomDividerLeftMargin(true);
			}
		}
	}

	/**
	 * <p/>
	 * 获取医生价格
	 * 
	 * @param docListRes
	 */
	public Double getDocConsPrice(SearchDocRes docListRes) {
		// A price on the result itself takes priority. Only when it is null are the consBizs
		// scanned, and the price of the first PHOTO_TEXT entry is returned, which may itself be
		// null. An empty list or no match leaves null.
		Double consPrice = docListRes.getConsPrice();
		if (null == consPrice) {
			List<DocConsBizRes> docBizList = docListRes.getConsBizs();
			if (!Handler_Verify.isListTNull(docBizList)) {
				Iterator<DocConsBizRes> iterator = docBizList.iterator();
				while (iterator.hasNext()) {
					DocConsBizRes consBiz = iterator.next();
					// 取图文咨询的价格
					if ("PHOTO_TEXT".equals(consBiz.getConsType())) {
						consPrice = consBiz.getConsPrice();
						return consPrice;
					}
				}
			}
		}

		return consPrice;
	}

	/**
	 * <p/> 底部分隔线 </p>
	 * 
	 * @param isMargin
	 */
	public void setBottomDividerLeftMargin(boolean isMargin) {
		// Only the divider's visibility changes: true shows it, false hides it.
		if (isMargin) {
			bottomDivider.setVisibility(View.VISIBLE);
		} else {
			bottomDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * Stopped uses enable false and treating uses enable true; both set the text and make the
	 * status view visible.
	 */
	private void setDoctorStatusStyle(boolean enable, int textResId) {
		docTvItemStatus.setEnabled(enable);
		docTvItemStatus.setText(textResId);
		docTvItemStatus.setVisibility(View.VISIBLE);
	}

}
