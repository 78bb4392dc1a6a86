/*
 * Lays out every view of an Adapter inside a vertical LinearLayout rather than a scrolling list,
 * optionally split into blocks separated by spacing. setAdapter registers a DataSetObserver, so
 * any data change rebuilds everything through addViewsByAdapter. That method fetches views from
 * the adapter, reusing earlier ones by position, and hands runs of them to layoutBlock.
 * layoutBlock puts each run in its own container with dividers and a click listener that reports
 * the item's overall position. blockViewNums, from the blockViewNums attribute or
 * setBlockViewNums, decides the split; without it, all views go into this layout as one run.
 */
package com.wellebex.bridge.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;

import com.wellebex.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Recycle") public class BlockListView extends LinearLayout {

	private Adapter adapter;

	/**定义数据修改后的监听器*/
	private AdapterDataSetObserver dataSetObserver;

	/** 添加子视图的间隔 */
	private int blockSpacing;

	/** 添加分割线的高度 */
	private int dividerHeight;

	/** 分割线的颜色 */
	private int dividerColor;

	/** 分割线左边的Margin */
	private int dividerLeftMargin;

	/** 头部是否需要加分割线 */
	private boolean isHeaderDividersEnabled = true;

	/** 底部是否需要加分割线 */
	private boolean isFooterDividersEnabled = true;

	/**
	 * Background color of each block container, or of this view when there are no blocks; defaults
	 * to white.
	 */
	private int blockColor;

	/** 以|分割，元素为子条目个数如： 15|8 表示为当前为两个块，每块的条目 15 和 8 */
	private Integer[] blockViewNums;

	/** 需要展示的子视图的缓存 */
	private List<View> childViewCache;

	private OnItemClickListener itemClickListener;

	/**
	 * Views from the latest rebuild in adapter order, used to split into blocks and by
	 * getItemView.
	 */
	private List<View> childViews;

	public BlockListView(Context context) {
		super(context);
		init(null);
	}

	public BlockListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB) public BlockListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		setOrientation(VERTICAL);
		int defBlockSpacing = (int)getResources().getDimension(R.dimen.wellebex_dimen_big_spacing);
		int defDividerHeight = (int)getResources().getDimension(R.dimen.wellebex_dimen_small_divide);
		int defBlockColor = getResources().getColor(android.R.color.white);
		dividerColor = getResources().getColor(R.color.wellebex_app_color_divide_deeper);
		if (attrs == null) {
			blockSpacing = defBlockSpacing;
			dividerHeight = defDividerHeight;
			blockColor = defBlockColor;
		} else {
			TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.BlockListView);
			// Unset attributes fall back to the resource values read above; the divider color has
			// no attribute and always comes from its resource.
			blockSpacing = array.getDimensionPixelSize(R.styleable.BlockListView_blockSpacing, defBlockSpacing);
			dividerHeight = array.getDimensionPixelSize(R.styleable.BlockListView_dividerHeight, defDividerHeight);
			blockColor = array.getColor(R.styleable.BlockListView_blockColor, defBlockColor);
			dividerLeftMargin = array.getDimensionPixelSize(R.styleable.BlockListView_dividerMarginLeft, 0);
			isHeaderDividersEnabled = array.getBoolean(R.styleable.BlockListView_headerDividersEnabled, true);
			isFooterDividersEnabled = array.getBoolean(R.styleable.BlockListView_footerDividersEnabled, true);

			String blockIndexStr = array.getString(R.styleable.BlockListView_blockViewNums);
			if (blockIndexStr != null) {
				// "15|8" becomes {15, 8}; one non-numeric piece such as "15|x" sets the whole
				// field to null, which gives a single unsplit run.
				String[] blockIndexStrs = blockIndexStr.split("\\|");
				try {
					int length = blockIndexStrs.length;
					blockViewNums = new Integer[length];
					for (int i = 0; i < length; i++) {
						String indexStr = blockIndexStrs[i];
						blockViewNums[i] = Integer.valueOf(indexStr);
					}
				} catch (Exception e) {
					e.printStackTrace();
					blockViewNums = null;
				}
			}
			array.recycle();
		}
	}

	/**
	 * Takes effect on the next rebuild, not immediately.
	 */
	public void setBlockViewNums(Integer... params) {
		this.blockViewNums = params;
	}

	/**
	 * 
	 * 功能：设置适配器并重建视图
	 * 
	 * @param adapter
	 */
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			// Unregistering first stops the replaced adapter from triggering rebuilds of this
			// view.
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		if (this.adapter != null) {
			dataSetObserver = new AdapterDataSetObserver();
			this.adapter.registerDataSetObserver(dataSetObserver);
		}

		addViewsByAdapter();
	}

	/**
	 * 
	 * 功能：由适配器的数据创建视图
	 */
	private void addViewsByAdapter() {
		removeAllViews();
		if (adapter != null) {
			int count = adapter.getCount();
			if (count == 0) {
				return;
			}
			if (childViewCache == null) {
				childViewCache = new ArrayList<View>();
			}
			if (childViews == null) {
				childViews = new ArrayList<View>();
			} else {
				childViews.clear();
			}
			for (int i = 0; i < count; i++) {
				View convertView = null;
				// The cache is indexed by position and only grows: a position seen before gets its
				// earlier view as convertView, and only views created without one are added.
				if (i < childViewCache.size()) {
					convertView = childViewCache.get(i);
				}
				View childView = adapter.getView(i, convertView, this);
				if (convertView == null) {
					childViewCache.add(childView);
				}
				childViews.add(childView);
			}
			int startIndex = 0;
			if (blockViewNums != null && blockViewNums.length != 0) {
				for (int j = 0; j < blockViewNums.length; j++) {
					Integer viewNum = blockViewNums[j];
					// Zero or negative counts are skipped, but j still advances, so the next block
					// counts as non-first and gets top spacing. Example: {15, 8} gives block 0
					// with items 0-14 and block 1 with items 15-22.
					if (viewNum > 0) {
						Integer endIndex = startIndex + viewNum;
						List<View> subList = childViews.subList(startIndex, endIndex);
						layoutBlock(subList, true, j, startIndex);
						startIndex = endIndex;
					}
				}
			} else {
				layoutBlock(childViews, false, 0, 0);
			}
		}
	}

	/**
	 * 
	 * 功能：分块布局;blockIndex起始为0
	 * 
	 * @param childViews
	 */
	private void layoutBlock(final List<View> childViews, boolean isNeedBlock, int blockIndex, final int startIndex) {
		LinearLayout parent;
		if (isNeedBlock) {
			parent = new LinearLayout(getContext());
			parent.setOrientation(VERTICAL);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if (blockIndex != 0) {
				lp.topMargin = blockSpacing;
			}
			addView(parent, lp);
		} else {
			parent = this;
		}
		parent.setBackgroundColor(blockColor);
		if (isHeaderDividersEnabled) {
			addDivider(parent, true);
		}
		int size = childViews.size();
		int lastIndex = size - 1;
		for (int i = 0; i < size; i++) {
			final View view = childViews.get(i);
			// Reused views still sit in the old block containers, which removeAllViews detached
			// only from this view, so they must leave their old parent before addView accepts
			// them.
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup)view.getParent()).removeView(view);
			}
			parent.addView(view);
			// startIndex is the block's offset, so position counts across all blocks, not within
			// one.
			final int position = startIndex + i;
			view.setOnClickListener(new OnClickListener() {

				@Override public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(BlockListView.this, view, position, view.getId());
					}
				}
			});
			// Example: three items with header and footer dividers give divider, item, divider,
			// item, divider, item, divider; only the two inner dividers take the left margin.
			if (i < lastIndex) {
				addDivider(parent, false);
			}
		}
		if (isFooterDividersEnabled) {
			addDivider(parent, true);
		}
	}

	private void addDivider(LinearLayout parent, boolean isBlockDivider) {
		View line = new View(getContext());
		line.setBackgroundColor(dividerColor);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, dividerHeight);
		if (dividerLeftMargin > 0 && !isBlockDivider) {
			lp.leftMargin = dividerLeftMargin;
		}
		parent.addView(line, lp);
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public View getItemView(int index) {
		if (childViews != null && index < childViews.size()) {
			return childViews.get(index);
		}
		return null;
	}

	/**
	 * Both notifications rebuild all child views from the adapter.
	 */
	class AdapterDataSetObserver extends DataSetObserver {

		@Override public void onChanged() {
			addViewsByAdapter();
		}

		@Override public void onInvalidated() {
			addViewsByAdapter();
		}

	}

	public interface OnItemClickListener {
		void onItemClick(BlockListView parent, View view, int position, long id);
	}

}
