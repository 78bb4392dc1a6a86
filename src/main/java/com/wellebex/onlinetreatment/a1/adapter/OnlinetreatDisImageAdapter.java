/*
 * Backs an image grid for the disease description. It shows the held image paths and, while fewer
 * than imageMaxLimit are present, adds a trailing "add picture" tile. Real images load through
 * ImageLoader and carry their resolved URL as the view tag, while the add tile carries a null tag.
 */
package com.wellebex.onlinetreatment.a1.adapter;

import android.content.Context;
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
 * 疾病描述模块图片列表适配器
 *
 */
public class OnlinetreatDisImageAdapter extends ArrayAdapter<String> {

    private final ArrayList<String> imagePaths;
    private final DisplayImageOptions defaultOption;
    private final int imageMaxLimit;


    /**
     * Prefix used to turn a plain local path into a file URI for the image loader.
     */
    private String filePathFormat= "file:///%s";

    public OnlinetreatDisImageAdapter(Context context,
                                      ArrayList<String> imagePaths, int imageMaxLimit) {
        // Resource 0 and no list are passed to ArrayAdapter, because getCount, getItem and getView
        // are all overridden to work from imagePaths.
        super(context,0);
        this.imagePaths = imagePaths;
        this.imageMaxLimit = imageMaxLimit ;

        defaultOption = Handler_Image.getImageOptions(R.drawable.wellebex_default_hospital);
    }

    @Override
    public int getCount() {
        // One extra slot is added for the add tile while under the limit. With a limit of 9, three
        // paths give 4 rows, and nine paths give 9 rows with no add tile.
        int size = imagePaths.size();
        if (size < imageMaxLimit) {
            size++;
        }
        return size;
    }

    @Override
    public String getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageView imageView ;
        if (convertView == null) {
            imageView = (ImageView) View.inflate(parent.getContext(),
                    R.layout.wellebex_item_onlinetreat_dis_image_a1, null);
            convertView = imageView;
        } else {
            imageView = (ImageView) convertView;
        }


        // The add tile is the last row, and only while the path count is below the limit, which
        // matches the extra slot added in getCount.
        if(position == (getCount() -1 ) && imagePaths.size() < imageMaxLimit){
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // A null tag marks this view as the add tile, while image rows hold their URL as the
            // tag.
            imageView.setTag(null);
            imageView.setImageResource(R.drawable.wellebex_picture_add);
        }else{
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String imagePath = getItem(position);
            String imageUrl ="" ;
            if (!BridgeUtil.urlHasAcceptableScheme(imagePath)){
                imageUrl =String.format(filePathFormat ,imagePath );
            }else{
                imageUrl = imagePath ;
            }
            imageView.setTag(imageUrl);
            ImageLoader.getInstance().displayImage(imageUrl,imageView,defaultOption);
        }


        return convertView;
    }


    public ArrayList<String>  getImagePaths(){
        // Returns the same list the constructor received, so changes to it show in the grid.
        return this.imagePaths;
    }

}
