/*
 * Renders a row as either a recommended department or a hospital, choosing by the item's runtime
 * type. showData unwraps a RecommendDepEntity and sends an IguideOffRes to showDepartmentData, or
 * a RecommendedHospitalRes to showHospitalData with the entity's data type. A bare
 * RecommendedHospitalRes is shown as a nearby hospital, and items of any other type are left
 * unbound. Both display methods write the same cached views, so each resets the arrow visibility,
 * text size and distance text that the other changes.
 */
package com.wellebex.iguide.a1.viewholder;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.iguide.a1.entity.RecommendDepEntity;
import com.wellebex.iguide.a1.enums.RecommendDepDataType;
import com.wellebex.netbus.a1.response.iguide.IguideOffRes;
import com.wellebex.netbus.a1.response.iguide.RecommendedHospitalRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @desc 推荐医疗机构列表view holder
 */
public class HospitalListViewHolder<T> extends ViewHolderBase<T>
{
	private ImageView districtIvLogo;
	private TextView districtTvName;
	private TextView districtTvAddr;
	private View districtIvArrow;
	private TextView hospitalTvDistance;
	private DisplayImageOptions options;
	/**
	 * When true, each hospital row gets a background chosen by whether it is the last of itemCount
	 * rows.
	 */
	private final boolean isNearbyActivity;
	private final int itemCount;

	public HospitalListViewHolder(DisplayImageOptions options)
	{
		// Not in nearby mode, so the itemCount of -1 is never compared.
		this(options, false, -1);
	}

	public HospitalListViewHolder(DisplayImageOptions options, boolean isNearbyActivity, int itemCount)
	{
		this.options = options;
		this.isNearbyActivity = isNearbyActivity;
		this.itemCount = itemCount;
	}

	@Override
	public View createView(LayoutInflater layoutInflater)
	{
		View convertView = layoutInflater.inflate(R.layout.wellebex_item_iguide_hospital_list_a1, null);
		initViews(convertView);
		return convertView;
	}

	public void initViews(View convertView)
	{
		districtIvLogo = (ImageView) convertView.findViewById(R.id.districtIvLogo);
		districtTvName = (TextView) convertView.findViewById(R.id.districtTvName);
		districtTvAddr = (TextView) convertView.findViewById(R.id.districtTvAddr);
		districtIvArrow = convertView.findViewById(R.id.districtIvArrow);
		hospitalTvDistance = (TextView) convertView.findViewById(R.id.hospitalTvDistance);
	}

	@Override
	public void showData(int position, T itemData, View convertView)
	{
		if (null != itemData)
		{
			if (itemData instanceof RecommendDepEntity)
			{
				RecommendDepEntity depEntity = (RecommendDepEntity) itemData;
				Object data = depEntity.data;
				if (data instanceof IguideOffRes)
				{
					showDepartmentData((IguideOffRes) data, convertView, R.string.wellebex_iguide_recommend_department_hint, R.string.wellebex_iguide_recommend_department_format, R.drawable.wellebex_iguide_triage_icon_yygh);
				}
				else if (data instanceof RecommendedHospitalRes)
				{
					RecommendedHospitalRes hospitalRes = (RecommendedHospitalRes) data;
					showHospitalData(position, convertView, depEntity.dataType, hospitalRes);
				}
			}
			else if (itemData instanceof RecommendedHospitalRes)
			{
				RecommendedHospitalRes hospitalRes = (RecommendedHospitalRes) itemData;
				showHospitalData(position, convertView, RecommendDepDataType.NearbyHos, hospitalRes);
			}
		}
	}

	public void showHospitalData(int position, View convertView, RecommendDepDataType dataType, RecommendedHospitalRes hospitalRes)
	{
        if (isNearbyActivity)
        {
            int paddingLeft = convertView.getPaddingLeft();
            int paddingTop = convertView.getPaddingTop();
            int paddingRight = convertView.getPaddingRight();
            int paddingBottom = convertView.getPaddingBottom();
            // With itemCount 5, position 4 gets the full-line background and positions 0 to 3 get
            // the left-margin one.
            if (position == itemCount - 1)
            {
                convertView.setBackgroundResource(R.drawable.wellebex_selector_fill_line_listitem);
            }
            else
            {
                convertView.setBackgroundResource(R.drawable.wellebex_selector_margin_left_line_listitem);
            }
            // Restores the saved padding, since setting a background can replace the view's
            // padding with the drawable's.
            convertView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        districtTvAddr.setTextSize(TypedValue.COMPLEX_UNIT_PX, convertView.getContext().getResources().getDimension(R.dimen.wellebex_dimen_small_text));
        districtIvArrow.setVisibility(View.GONE);
		// With null options, ImageLoader's default display options are used.
		if (options != null)
		{
			ImageLoader.getInstance().displayImage(hospitalRes.getLogo(), districtIvLogo, options);
		}
		else
		{
			ImageLoader.getInstance().displayImage(hospitalRes.getLogo(), districtIvLogo);
		}
		districtTvName.setText(hospitalRes.getName());
		// Nearby hospitals show their address and distance; other data types show the section name
		// and clear the distance.
		if (dataType == RecommendDepDataType.NearbyHos)
		{
			districtTvAddr.setText(hospitalRes.getAddr());
			hospitalTvDistance.setText(hospitalRes.getDistanceLabel());
		}
		else
		{
			districtTvAddr.setText(hospitalRes.getSectName());
			hospitalTvDistance.setText(null);
		}
	}

	public void showDepartmentData(IguideOffRes iguideOffRes, View convertView, int secondTextResId, int titleFormatResId, int imageResId)
	{
		districtIvLogo.setImageResource(imageResId);
		String format = convertView.getContext().getString(titleFormatResId);
		String yunSectName = iguideOffRes.getYunSectName();
		// A null section name gives an empty title rather than formatting null into the string.
		String title = yunSectName == null ? "" : String.format(format, yunSectName);
		districtTvName.setText(title);
		districtTvAddr.setText(secondTextResId);
		districtIvArrow.setVisibility(View.VISIBLE);
		// The department subtitle uses the smaller wee text size, and showHospitalData sets the
		// small size back.
		float secondTextSize = convertView.getContext().getResources().getDimension(R.dimen.wellebex_dimen_wee_text);
		districtTvAddr.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondTextSize);
		hospitalTvDistance.setText("");
	}
}
