/*
 * Renders a mixed recommendation list in which each RecommendDepEntity's dataType chooses the row.
 * Tabs are plain headers, hospital, nearby-hospital and department rows use
 * HospitalListViewHolder, doctor rows use DoctorListViewHolder, and "more" rows use a fixed
 * layout. Holders are kept on the row under tag_holder_key and the entity under tag_data_key, so
 * onClick can hand the tapped entity to the OnItemClickListener. Row backgrounds look at the next
 * entity to draw inset lines inside a run of same-typed rows and a full line at its end.
 */
package com.wellebex.iguide.a1.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.iguide.a1.entity.RecommendDepEntity;
import com.wellebex.iguide.a1.enums.RecommendDepDataType;
import com.wellebex.iguide.a1.listener.OnItemClickListener;
import com.wellebex.iguide.a1.viewholder.DoctorListViewHolder;
import com.wellebex.iguide.a1.viewholder.HospitalListViewHolder;
import com.wellebex.netbus.a1.response.iguide.RecommendedDoctorRes;
import com.wellebex.netbus.a1.response.iguide.RecommendedHospitalRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Description: 推荐科室列表Adapter
 */
@SuppressLint("ViewTag")
public class RecommendDepAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Null until refreshAdapter is called, which getCount reports as an empty list.
     */
    private List<RecommendDepEntity> listDatas;
    private LayoutInflater layoutInflater;
    private int paddingLeft;

    public void refreshAdapter(List<RecommendDepEntity> listDatas) {
        this.listDatas = listDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listDatas == null ? 0 : listDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per enum constant. ListView needs each entity's dataType.value to lie in 0
        // to values().length - 1.
        return RecommendDepDataType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        RecommendDepEntity entity = listDatas.get(position);
        return entity.dataType.value;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(viewGroup.getContext());
        }

        Object holder = null;

        RecommendDepEntity entity = listDatas.get(position);
        RecommendDepDataType itemViewType = entity.dataType;
        // ListView only hands back a row of the same view type, so a recycled row already carries
        // the holder this type needs.
        if (convertView == null) {
            switch (itemViewType) {
                case Tab:
                    convertView = View.inflate(viewGroup.getContext(), R.layout.wellebex_item_iguide_tab_a1, null);
                    break;
                case Hospital:
                case NearbyHos:
                case Department:
                    // Department, Hospital and NearbyHos rows share one holder class and the
                    // hospital image options.
                    HospitalListViewHolder<RecommendDepEntity> hosHolder = new HospitalListViewHolder<>(hocOptions);
                    holder = hosHolder;
                    convertView = hosHolder.createView(layoutInflater);
                    convertView.setTag(R.id.tag_holder_key, holder);
                    break;
                case MoreNearby:
                case MoreDoctor:
                    convertView = View.inflate(viewGroup.getContext(), R.layout.wellebex_item_iguide_more_a1, null);
                    break;
                case Doctor:
                    DoctorListViewHolder doctorHolder = new DoctorListViewHolder(viewGroup.getContext(), docOptions);
                    holder = doctorHolder;
                    convertView = doctorHolder.createView(layoutInflater);
                    convertView.setTag(R.id.tag_holder_key, holder);
                    break;
            }
            // Tab rows are disabled so they act as headers that cannot be clicked.
            convertView.setEnabled(itemViewType != RecommendDepDataType.Tab);
        } else {
            holder = convertView.getTag(R.id.tag_holder_key);
        }

        // MoreNearby and MoreDoctor have no binding case; their inflated layout is shown as is.
        switch (itemViewType) {
            case Tab:
                TextView textView = (TextView)convertView;
                textView.setText((String)entity.data);
                break;
            case Department:
                HospitalListViewHolder<RecommendDepEntity> depHolder = (HospitalListViewHolder<RecommendDepEntity>)holder;
                // Department rows pass the whole entity, while hospital and doctor rows pass
                // entity.data cast to the response type, so the payload must match the dataType.
                depHolder.showData(0, entity, convertView);
                break;
            case Hospital:
                HospitalListViewHolder<RecommendDepEntity> hosHolder = (HospitalListViewHolder<RecommendDepEntity>)holder;
                hosHolder.showHospitalData(position, convertView, itemViewType, (RecommendedHospitalRes) entity.data);
                break;

            case NearbyHos:
                hosHolder = (HospitalListViewHolder<RecommendDepEntity>)holder;
                hosHolder.showHospitalData(position, convertView, itemViewType, (RecommendedHospitalRes) entity.data);
                break;
            case Doctor:
                DoctorListViewHolder doctorHolder = (DoctorListViewHolder)holder;
                doctorHolder.showData(0, (RecommendedDoctorRes) entity.data, convertView);
                break;
        }
        setConvertViewBackgroundByItemType(position, convertView, itemViewType);
        // Tab rows get no data tag and no click listener.
        if (itemViewType != RecommendDepDataType.Tab) {
            convertView.setTag(R.id.tag_data_key, entity);
            convertView.setOnClickListener(this);
        }
        return convertView;
    }

    /**
     * Chooses the row background and left padding. A tab gets the tab background. Any other row
     * gets an inset line when the next entity has the same type, and a full-width line otherwise
     * or when it is last. E.g. Doctor, Doctor, MoreDoctor give inset, full, full.
     */
    private void setConvertViewBackgroundByItemType(int position, View convertView, RecommendDepDataType itemViewType) {
        // Loads the large spacing once on first use; 0 means it has not been loaded yet.
        if (paddingLeft == 0) {
            paddingLeft = (int) convertView.getResources().getDimension(R.dimen.wellebex_dimen_large_spacing);
        }
        // Doctor rows get the large spacing on the left; other rows keep their current left
        // padding.
        int paddingLeft1 = itemViewType == RecommendDepDataType.Doctor ? paddingLeft : convertView.getPaddingLeft();// 每一项的margin有差别,这里处理padding
        int paddingTop = convertView.getPaddingTop();

        int paddingRight = convertView.getPaddingRight();
        int paddingBottom = convertView.getPaddingBottom();
        if (itemViewType == RecommendDepDataType.Tab) {
            convertView.setBackgroundResource(R.drawable.wellebex_selector_listitem_tab_bg);
        } else {
            if (position != getCount() - 1) {
                RecommendDepEntity nextEntity = listDatas.get(position + 1);
                if (nextEntity.dataType == itemViewType) {
                    convertView.setBackgroundResource(R.drawable.wellebex_selector_margin_left_line_listitem);
                } else {
                    convertView.setBackgroundResource(R.drawable.wellebex_selector_fill_line_listitem);
                }
            } else {
                convertView.setBackgroundResource(R.drawable.wellebex_selector_fill_line_listitem);
            }
        }

        // Top, right and bottom padding are read before the background change and put back,
        // because setBackgroundResource can replace padding with the drawable's.
        convertView.setPadding(paddingLeft1, paddingTop, paddingRight, paddingBottom);
    }

    //通过点item获取数据，所以要求携带数据类型
    private OnItemClickListener itemClickListener;

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            // Passes on the entity stored in getView unchanged.
            RecommendDepEntity entity = (RecommendDepEntity)view.getTag(R.id.tag_data_key);
            itemClickListener.onItemClick(entity);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Field initializers run at construction, so both option sets exist before the first row is
     * built.
     */
    private final DisplayImageOptions hocOptions = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_default_hospital);//医院信息显示图片
    private final DisplayImageOptions docOptions = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_main_doc_default);//医生信息显示图片
}
