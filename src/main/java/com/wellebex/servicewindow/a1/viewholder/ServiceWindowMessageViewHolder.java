/*
 * Renders one list row from a group of articles. The first article becomes a headline card with
 * its title and cover. A summary and a detail link are shown only when the group holds exactly one
 * article. Each further article is inflated as a compact row with title and thumbnail inside
 * messageContainer. Every tap calls the listener's onClickH5Url. createView must run before
 * showData, because showData writes into the views it finds.
 */
package com.wellebex.servicewindow.a1.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.a1.response.servicewindow.ServiceWindowArticleListRes;
import com.wellebex.servicewindow.a1.listener.ServiceWindowMessageItemListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

@SuppressLint("InflateParams")
public class ServiceWindowMessageViewHolder extends ViewHolderBase<List<ServiceWindowArticleListRes>> {

    /**
     * Taken from the constructor's context and used only for the extra rows, not for the main view
     * made in createView.
     */
    private LayoutInflater layoutInflater;

    private DisplayImageOptions mOption;

    private ServiceWindowMessageItemListener mListener;

    private TextView newsTitle;
    private ImageView newsImage;
    private TextView newsSummary;
    private View newsDetailDivide;
    private TextView newsDetailTv;
    private LinearLayout messageContainer;

    public ServiceWindowMessageViewHolder(Context context, ServiceWindowMessageItemListener listener) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListener = listener;
        // Shared by every image in the row. RGB_565 uses two bytes per pixel, and images are
        // cached in memory and on disk.
        mOption = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.wellebex_item_servicewindow_message_wxview_a1, null);
        newsTitle = (TextView) view.findViewById(R.id.newsTitle);
        newsImage = (ImageView) view.findViewById(R.id.newsImage);
        newsSummary = (TextView) view.findViewById(R.id.newsSummary);
        newsDetailDivide = view.findViewById(R.id.newsDetailDivide);
        newsDetailTv = (TextView) view.findViewById(R.id.newsDetailTv);
        messageContainer = (LinearLayout) view.findViewById(R.id.messageContainer);
        return view;
    }

    @Override
    public void showData(int position, final List<ServiceWindowArticleListRes> itemData, View convertView) {
        // The list needs at least one element, or get(0) throws. If the first element is null, the
        // title is empty and no cover is shown.
        final ServiceWindowArticleListRes oneData = itemData.get(0);

        newsTitle.setText(oneData != null && oneData.getTitle() != null ? oneData.getTitle() : "");
        String cover = oneData != null && oneData.getCover() != null ? oneData.getCover() : null;
        ImageLoader.getInstance().displayImage(cover, newsImage, mOption);
        // A tap on the cover opens the first article, with getTitle as its title.
        newsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickH5Url(oneData.getArchiveId(), oneData.getTitle(), oneData.getLink());
            }
        });

        // One article gives summary, divider and detail link. Two or more hide all three, and the
        // extra rows take their place.
        if (itemData.size() == 1) {
            newsSummary.setVisibility(View.VISIBLE);
            newsSummary.setText(oneData != null && oneData.getSummary() != null ? oneData.getSummary() : "");
            newsDetailDivide.setVisibility(View.VISIBLE);
            newsDetailTv.setVisibility(View.VISIBLE);
            // The detail link opens the same article as the cover.
            newsDetailTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onClickH5Url(oneData.getArchiveId(), oneData.getTitle(), oneData.getLink());
                }
            });
        } else {
            newsSummary.setVisibility(View.GONE);
            newsDetailDivide.setVisibility(View.GONE);
            newsDetailTv.setVisibility(View.GONE);
        }

        // Views are recycled, so without this call a rebound row would keep the extra rows of its
        // earlier data and add new ones.
        messageContainer.removeAllViews();
        // Starts at 1 because element 0 is the headline. For example, a list of 3 gives one
        // headline and 2 compact rows.
        for (int i = 1; i < itemData.size(); i++) {
            View itemView = layoutInflater.inflate(R.layout.wellebex_include_servicewindow_message_a1, null);
            TextView messageTv = (TextView) itemView.findViewById(R.id.messageTv);
            messageTv.setText(itemData.get(i).getTitle());
            final ServiceWindowArticleListRes res = itemData.get(i);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compact rows pass getArchiveName as the title, while the headline passes
                    // getTitle.
                    mListener.onClickH5Url(res.getArchiveId(), res.getArchiveName(), res.getLink());
                }
            });

            ImageView messageImage = (ImageView) itemView.findViewById(R.id.messageImage);
            // A null element or cover passes null to the loader, so no thumbnail URL is requested.
            String cover1 = itemData.get(i) != null && itemData.get(i).getCover() != null ? itemData.get(i).getCover() : null;
            ImageLoader.getInstance().displayImage(cover1, messageImage, mOption);
            messageContainer.addView(itemView);
        }
    }
}
