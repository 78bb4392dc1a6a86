/*
 * Binds recommended-doctor items into rows of a single view type. Each row shows the doctor's head
 * photo through Universal Image Loader with a default doctor drawable and a fade-in listener, plus
 * the name and medical level name. TypedAdapter calls getTypedView to create a row and
 * getTypedViewValue to fill it.
 */
package com.wellebex.iguide.a1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.adapter.TypedAdapter;
import com.wellebex.core.listener.AnimateFirstDisplayListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.iguide.RecommendedDoctorRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Description: 科室推荐医生Adapter
 */

public class DepartmentDocAdapter extends TypedAdapter<RecommendedDoctorRes> {

    private LayoutInflater mInflater;
    /**
     * Built once in the constructor and shared by every row, so all photos use the same
     * placeholder drawable.
     */
    private DisplayImageOptions options;//医生信息显示图片
    private ImageLoadingListener animateFirstListener;// 加载图片过程改变透明度动画

    public DepartmentDocAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_main_doc_default);
        animateFirstListener = new AnimateFirstDisplayListener();
    }

    /**
     * With one view type, any recycled row fits any position.
     */
    @Override
    protected int getType(int position) {
        return 0;
    }

    @Override
    protected int getTypeCount() {
        return 1;
    }

    @Override
    protected View getTypedView(int position, int viewType, ViewGroup viewGroup) {
        // Inflated with a null parent, so the root's layout params from the parent are not
        // applied.
        View convertView = mInflater.inflate(R.layout.wellebex_item_department_doc_a1, null);
        return convertView;
    }

    @Override
    protected void getTypedViewValue(ViewGroup viewGroup, View convertView, int position, int viewType) {
        if (convertView != null) {
            RecommendedDoctorRes docItem = getItem(position);
            RoundedImageView docLogo = (RoundedImageView)convertView.findViewById(R.id.docLogo);
            TextView docName = (TextView)convertView.findViewById(R.id.docName);
            // This field shows the medical level name, not an office.
            TextView docOffice = (TextView)convertView.findViewById(R.id.docSkill);
            // A null item leaves the row's views as they were.
            if (docItem != null) {
                ImageLoader.getInstance()
                        .displayImage(docItem.getHeadPhoto(), docLogo, options, animateFirstListener);
                String name = docItem.getName();
                // Empty names and level names fall back to fixed placeholder text instead of
                // leaving the field blank.
                docName.setText(Handler_String.isEmpty(name) ? "无名" : name);
                String mediLevelName = docItem.getMediLevelName();
                docOffice.setText(Handler_String.isEmpty(mediLevelName) ? "暂无" : mediLevelName);
            }
        }
    }
}
