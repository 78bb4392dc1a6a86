/*
 * Binds recommended-doctor records into rows showing a rounded photo, a name and a department
 * line. There is a single view type. getTypedView inflates the row layout, and getTypedViewValue
 * looks up the row's widgets and fills them from the item at that position. Photos load through
 * Universal Image Loader, using options built around a default doctor drawable and one
 * AnimateFirstDisplayListener shared by the adapter.
 */
package com.wellebex.main.a1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.TypedAdapter;
import com.wellebex.core.listener.AnimateFirstDisplayListener;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.main.RecommendDocRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class RecommendDocAdapter extends TypedAdapter<RecommendDocRes> {

    private LayoutInflater mInflater;
    private Context mContext;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener;

    public RecommendDocAdapter(Context context){
        this.mContext=context;
        this.mInflater = LayoutInflater.from(context);
        this.options= Handler_Image.getImageOptions(R.drawable.wellebex_main_doc_default);
        setImageLoadingListener();
    }

    @Override
    protected int getType(int position) {
        // Every position is type 0, which matches the single type reported by getTypeCount.
        int type = 0;
        return type;
    }

    @Override
    protected int getTypeCount() {
        int typeCount = 1;
        return typeCount;
    }

    @Override
    protected View getTypedView(int position, int type, ViewGroup parent) {
        // Inflated with no parent and with no view holder, so getTypedViewValue looks up the
        // widgets by id on each bind.
        View view  = mInflater.inflate(R.layout.wellebex_item_recommend_doc_a1,null);
        return view;
    }

    @Override
    protected void getTypedViewValue(ViewGroup parent, View typedView, int position, int type) {
        if(typedView!=null){
            RecommendDocRes docItem = getItem(position);
            RoundedImageView docLogo = (RoundedImageView) typedView.findViewById(R.id.mainDocLogo);
            TextView docName = (TextView) typedView.findViewById(R.id.mainDocName);
            TextView docOffice = (TextView) typedView.findViewById(R.id.mainDocSkill);
            // A null item leaves the row's views untouched.
            if(docItem!=null) {
                ImageLoader.getInstance().displayImage(docItem.getHeadPhoto(), docLogo, options, animateFirstListener);
                // When Handler_String.isEmpty reports the name or department as empty, the common
                // empty-data hint is shown instead, so neither line is left blank.
                docName.setText(Handler_String.isEmpty(docItem.getName()) ? mContext.getString(R.string.wellebex_common_data_empty_hint) : docItem.getName());
                docOffice.setText(Handler_String.isEmpty(docItem.getSectName()) ? mContext.getString(R.string.wellebex_common_data_empty_hint) : docItem.getSectName());
            }
        }
    }

    private void setImageLoadingListener(){
        // Created once per adapter and passed with every photo request.
        animateFirstListener = new AnimateFirstDisplayListener();
    }

}
