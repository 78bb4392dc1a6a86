/*
 * Builds one cell of the chat function panel for each ChatFunctionRes in the list, in list order.
 * getView creates every cell in code without reusing convertView and looks up the icon by its
 * drawable name. The optional OnChatFunInflatListener is called last, after the icon and name are
 * already in place.
 */
package com.wellebex.ui.chatwidget.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.ui.chatwidget.entity.ChatFunctionRes;
import com.wellebex.ui.chatwidget.listener.OnChatFunInflatListener;

import java.util.List;

/**
 * Cells of one page of the chat function panel: the function's icon above its name.
 */
public class ChatFunctionAdapter extends BaseAdapter {

	private final Context context;
	private final List<ChatFunctionRes> dataList;
	private final OnChatFunInflatListener inflatListener;

	public ChatFunctionAdapter(Context context, List<ChatFunctionRes> dataList, OnChatFunInflatListener inflatListener) {
		this.context = context;
		this.dataList = dataList;
		this.inflatListener = inflatListener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the panel shows no cells instead of failing.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public ChatFunctionRes getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cells are built anew so that decorations added by the listener never move to another
		// function.
		ChatFunctionRes res = getItem(position);
		// Sizes are given in dp and converted with the screen density; at density 2 the 48 dp icon
		// is 96 px and the 8 dp padding is 16 px.
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		int pad = (int) (8 * density);
		root.setPadding(0, pad, 0, pad);

		ImageView icon = new ImageView(context);
		// A null name, or a name that matches no drawable in this package (getIdentifier returns
		// 0), leaves the icon empty.
		int iconId = res.getFunPicName() == null ? 0
				: context.getResources().getIdentifier(res.getFunPicName(), "drawable", context.getPackageName());
		if (iconId != 0) {
			icon.setImageResource(iconId);
		}
		int size = (int) (48 * density);
		root.addView(icon, new LinearLayout.LayoutParams(size, size));

		TextView name = new TextView(context);
		name.setText(res.getFunName());
		name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		name.setGravity(Gravity.CENTER);
		name.setSingleLine();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = (int) (4 * density);
		root.addView(name, lp);

		if (inflatListener != null) {
			// Called last so the listener gets the finished cell, with the icon passed as
			// firstChildView.
			inflatListener.onChatFunInflated(root, icon, res);
		}
		return root;
	}
}
