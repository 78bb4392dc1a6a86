/*
 * Binds a list of doctor articles to rows that show only the title, reusing recycled rows through
 * a HolderView kept in the view tag. The constructor keeps the given list as-is, and getCount
 * reads its size, so that list must not be null.
 */
package com.wellebex.doctor.a1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.a1.response.doctor.DocArticleItemRes;

import java.util.List;

/**
 * 医生文章列表Adapter
 */
public class DocArticleAdapter extends BaseAdapter {
	private Context mContext;
	private List<DocArticleItemRes> articleDatas;

	public DocArticleAdapter(Context context, List<DocArticleItemRes> data) {
		this.mContext = context;
		this.articleDatas = data;
	}

	@Override
	public int getCount() {
		return articleDatas.size();
	}

	@Override
	public DocArticleItemRes getItem(int position) {
		return articleDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		// A row is inflated only when there is no recycled view; otherwise the holder stored in
		// its tag is reused.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = View.inflate(mContext, R.layout.wellebex_item_doctor_article_a1, null);
			holderView.docArticleItemTxt = (TextView) convertView.findViewById(R.id.docArticleItemTxt);
			convertView.setTag(holderView);
		} else
			holderView = (HolderView) convertView.getTag();
		DocArticleItemRes articleItemRes = articleDatas.get(position);
		// For a null entry nothing is set, so the row keeps whatever title a recycled view last
		// showed.
		if (articleItemRes != null) {
			holderView.docArticleItemTxt.setText(articleItemRes.getTitle());
		}
		return convertView;
	}

	public class HolderView {
		TextView docArticleItemTxt;
	}

}
