/*
 * Renders one row of a search result list that can hold a doctor, a department, a hospital or a
 * Q&A entry, all from one inflated layout in which only the block for the bound item's type is
 * shown. createView inflates the layout and looks up every view once, puts the doctor block in its
 * default order and sets up the label view; showData then runs for each bind, choosing a branch by
 * the item's runtime type and setting the visibility of the blocks and the divider each time. Most
 * branches run names through Handler_String.getHtmlStr and store the plain text the TextView ends
 * up showing back on the result object. The adapter's count tells showData which row is last, and
 * that row's divider is hidden. Clicks on the hospital service buttons go to the listener together
 * with the hospital item bound at that moment.
 */
package com.wellebex.search.a1.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.view.labelview.LabelView;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.search.SearchDocRes;
import com.wellebex.netbus.a1.response.search.SearchHosRes;
import com.wellebex.netbus.a1.response.search.SearchQaRes;
import com.wellebex.netbus.a1.response.search.SearchSectionRes;
import com.wellebex.search.a1.listener.IGlobalSearchResultClickListener;
import com.wellebex.search.a1.utils.SearchToolsUtils;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Holder typed on Object because one adapter feeds it several result classes; showData tells them
 * apart with instanceof, so adding a result type means adding a branch there.
 */
public class SearchMoreResultListViewHolder extends ViewHolderBase<Object> {
	
	/**
	 * Used for string resources in showData and for the dimensions and color read in
	 * initLabelViewParams.
	 */
	private Context mContext;
    /**
     * Display options shared by all three image loads: doctor photo, hospital logo and Q&A doctor
     * photo.
     */
    private DisplayImageOptions option;
    /**
     * Called from the hospital service click handlers without a null check, so it must be non-null
     * if those buttons can be clicked.
     */
    private IGlobalSearchResultClickListener mListener;

    public TextView searchTvSectionItem;
    
    public TextView docTvItemName;
    public TextView docTvItemTitle;
    public TextView docTvItemdept;
    public TextView docTvItemhos;
    public TextView docTvItemAmount;
    public TextView docTvItemGooaAt;
    public TextView docTvItemReg;
    public TextView docTvItemOnline;
    public RoundedImageView docLlItemPic;
    
    public TextView hosTvItemcount;
    public TextView hosTvItemhoslev;
    public RoundedImageView hosLlItemPic;
    
    public TextView searchTvItemMore;
    
    public TextView hosTvItemName;

    public RelativeLayout searchResultRlDoctor;
    public RelativeLayout searchResultRlSection;
    public LinearLayout searchResultLLHos;
    public LinearLayout hosTvItemReg;
    public LinearLayout hosTvItemRegToday;
    public LinearLayout hosTvItemWin;
    
    public RoundedImageView qaLlItemPic;
    public TextView searchQaQuestionTV;
    public TextView qaDocTvItemName;
    public TextView qaDocTvItemTitle;
    public TextView searchQaLableTV1;
    public TextView searchQaLableTV2;
    public TextView searchQaLableTV3;
    public TextView searchQaLableTV4;
    public TextView searchQaLableTV5;
    public LinearLayout searchResultQaRL;
    public TextView searchQaCountTV;
    private LabelView labelView;
    private View dividerLine;
    private View middleDivider;
    private View consPriceCountLL;
    /**
     * May be null; then showData never treats a row as the last one and the divider stays as its
     * branch set it.
     */
    private final BaseAdapter adapter;

    public TextView goOnlineRegTv;

    public TextView goRegTv;

    /**
     * Only stores the arguments; every view field stays null until createView runs, so createView
     * must come before showData, setConsDocStyle or setDividerLeftMargin.
     */
    public SearchMoreResultListViewHolder(Context context, DisplayImageOptions option,
                                          IGlobalSearchResultClickListener listener, BaseAdapter adtater) {
        this.mContext = context;
        this.option = option;
        this.mListener = listener;
        this.adapter = adtater;
    }

	@Override
    public View createView(LayoutInflater layoutInflater) {
        // Inflated with a null parent, so the LayoutInflater does not apply the root's layout_
        // attributes here; the list supplies layout params when it adds the row.
        View view = layoutInflater.inflate(R.layout.wellebex_item_search_search_result_doctor_a1, null);
        searchTvSectionItem = (TextView) view.findViewById(R.id.searchTvSectionItem);
        searchResultRlDoctor = (RelativeLayout) view.findViewById(R.id.searchResultRlDoctor);
        searchResultRlSection = (RelativeLayout) view.findViewById(R.id.searchResultRlSection);
        searchResultLLHos = (LinearLayout) view.findViewById(R.id.searchResultLLHos);
        searchResultQaRL = (LinearLayout) view.findViewById(R.id.searchResultQaRL);

        hosTvItemReg = (LinearLayout) view.findViewById(R.id.hosTvItemReg);
        hosTvItemRegToday = (LinearLayout) view.findViewById(R.id.hosTvItemRegToday);
        hosTvItemWin = (LinearLayout) view.findViewById(R.id.hosTvItemWin);
        
        docLlItemPic = (RoundedImageView) view.findViewById(R.id.docLlItemPic);
        qaLlItemPic = (RoundedImageView) view.findViewById(R.id.qaLlItemPic);
        hosLlItemPic = (RoundedImageView) view.findViewById(R.id.hosLlItemPic);
        docTvItemName = (TextView) view.findViewById(R.id.docTvItemName);
        docTvItemTitle = (TextView) view.findViewById(R.id.docTvItemTitle);
        docTvItemdept = (TextView) view.findViewById(R.id.docTvItemdept);
        docTvItemhos = (TextView) view.findViewById(R.id.docTvItemhos);
        docTvItemAmount = (TextView) view.findViewById(R.id.docTvItemAmount);
        docTvItemGooaAt = (TextView) view.findViewById(R.id.docTvItemGooaAt);
        searchTvItemMore = (TextView) view.findViewById(R.id.searchTvItemMore);
        goRegTv = (TextView) view.findViewById(R.id.goRegTv);
        docTvItemReg = (TextView) view.findViewById(R.id.docTvItemReg);
        docTvItemOnline = (TextView) view.findViewById(R.id.docTvItemOnline);
        hosTvItemcount = (TextView) view.findViewById(R.id.hosTvItemcount);
        hosTvItemhoslev = (TextView) view.findViewById(R.id.hosTvItemhoslev);
        searchQaQuestionTV = (TextView) view.findViewById(R.id.searchQaQuestionTV);
        labelView = (LabelView) view.findViewById(R.id.labelView);
        qaDocTvItemName = (TextView) view.findViewById(R.id.qaDocTvItemName);
        qaDocTvItemTitle = (TextView) view.findViewById(R.id.qaDocTvItemTitle);
        goOnlineRegTv = (TextView) view.findViewById(R.id.goOnlineRegTv);
        searchQaCountTV = (TextView) view.findViewById(R.id.searchQaCountTV);
        hosTvItemName = (TextView) view.findViewById(R.id.hosTvItemName);
        // setDividerLeftMargin casts this view's layout params to LinearLayout.LayoutParams, so in
        // the layout it must sit directly inside a LinearLayout.
        dividerLine = view.findViewById(R.id.dividerLine);
        middleDivider = view.findViewById(R.id.middleDivider);
        consPriceCountLL = view.findViewById(R.id.consPriceCountLL);
        // Applies the default doctor style: price and count first, middle divider gone, good-at
        // text last, large bottom padding.
        setConsDocStyle(false);
        // Label styling is set once per inflated view; showData only replaces the labels.
        initLabelViewParams();
        return view;
    }

    /**
     * Removes docTvItemGooaAt, middleDivider and consPriceCountLL from docTvItemGooaAt's parent
     * and appends them again, so they always end up as that parent's last three children. true
     * gives good-at, visible divider, price/count; false gives price/count, hidden divider,
     * good-at. All three must share that parent: addView on a view that still has another parent
     * throws IllegalStateException.
     */
    public void setConsDocStyle(boolean onoff) {
        ViewGroup parent=(ViewGroup)docTvItemGooaAt.getParent();
        parent.removeView(docTvItemGooaAt);
        parent.removeView(middleDivider);
        parent.removeView(consPriceCountLL);
        if (onoff) {
            parent.addView(docTvItemGooaAt);
            parent.addView(middleDivider);
            parent.addView(consPriceCountLL);
            middleDivider.setVisibility(View.VISIBLE);
        } else {
            parent.addView(consPriceCountLL);
            parent.addView(middleDivider);
            parent.addView(docTvItemGooaAt);
            middleDivider.setVisibility(View.GONE);
        }
        // Only the bottom padding changes, small spacing for true and large for false; left, top
        // and right padding keep their current values.
        int paddingBottom = searchResultRlDoctor.getResources().getDimensionPixelOffset(onoff?R.dimen.wellebex_dimen_small_spacing:R.dimen.wellebex_dimen_large_spacing);
        searchResultRlDoctor.setPadding(searchResultRlDoctor.getPaddingLeft(),searchResultRlDoctor.getPaddingTop(),searchResultRlDoctor.getPaddingRight(),paddingBottom);
    }

	@Override
	public void showData(int position, Object itemData, View convertView) {
        if (itemData instanceof SearchDocRes) {
            final SearchDocRes docSearchRes = (SearchDocRes) itemData;
            searchResultRlSection.setVisibility(View.GONE);
            searchResultRlDoctor.setVisibility(View.VISIBLE);
            searchResultLLHos.setVisibility(View.GONE);
            searchResultQaRL.setVisibility(View.GONE);
            searchTvItemMore.setVisibility(View.GONE);
            // setDividerLeftMargin also makes the divider visible again, which undoes a last-row
            // hide left on a recycled view; the branch for each type sets its own inset.
            setDividerLeftMargin(convertView.getResources().getDimensionPixelSize(R.dimen.wellebex_doc_list_divider_margin));
            // 获取医生头像
            ImageLoader.getInstance().displayImage(docSearchRes.getHeadPhoto(), docLlItemPic, option);
            // The name passes through getHtmlStr, and setNameTxt then receives the TextView's
            // plain string, so the item holds the displayed text and not the raw value from the
            // response.
            docTvItemName.setText(Handler_String.getHtmlStr(docSearchRes.getName()));
            docSearchRes.setNameTxt(docTvItemName.getText().toString());
            // TextUtils.isEmpty treats null and "" as empty, so the title is hidden for either; a
            // string of spaces still shows.
            String medName = docSearchRes.getMediLevelName();
            if (TextUtils.isEmpty(medName)) {
                docTvItemTitle.setVisibility(View.GONE);
            } else {
                docTvItemTitle.setVisibility(View.VISIBLE);
                docTvItemTitle.setText(Handler_String.getHtmlStr(medName));
            }
            if (!Handler_String.isBlank(docSearchRes.getSectName())) {
                docTvItemdept.setVisibility(View.VISIBLE);
                docTvItemdept.setText(Handler_String.getHtmlStr(docSearchRes.getSectName()));
            } else {
                docTvItemdept.setVisibility(View.GONE);
            }
            docSearchRes.setSectNameTxt(docTvItemdept.getText().toString());
            docTvItemhos.setText(Handler_String.getHtmlStr(docSearchRes.getHosName()));
            // The registered-amount hint, two spaces and getRegCount() form one string; a count of
            // 25 shows as the hint followed by "  25".
            docTvItemAmount.setText(mContext.getString(R.string.wellebex_common_registered_amount_hint) + "  " + docSearchRes.getRegCount());
            String goodAt = docSearchRes.getGoodAt();
            if (Handler_String.isBlank(goodAt)) {
                docTvItemGooaAt.setVisibility(View.GONE);
            } else {
                docTvItemGooaAt.setVisibility(View.VISIBLE);
                // The hint is joined to the good-at value before the HTML conversion, so the hint
                // text is parsed as HTML too.
                docTvItemGooaAt.setText(Handler_String.getHtmlStr(mContext.getString(R.string.wellebex_common_goodat_hint) +
                        docSearchRes.getGoodAt()));
            }
            // When the bit mask is empty both service views are hidden, so a recycled view does not
            // keep the previous doctor's services.
            if (!Handler_String.isEmpty(docSearchRes.getBizBitMask())){
                // 是否有门诊预约
                if(SearchToolsUtils.isHaveDocService(docSearchRes.getBizBitMask(),
                        "[0-1][0-1][0-1][0-1][0-1][0-1][0-1]1")){
                    // Each pattern lists eight positions of 0 or 1 with one position fixed to 1:
                    // the last position here for docTvItemReg, the seventh below for
                    // docTvItemOnline. Read as regular expressions, a mask such as 00000011 fits
                    // both, and 00000001 fits only this one.
                    docTvItemReg.setVisibility(View.VISIBLE);
                }else{
                    docTvItemReg.setVisibility(View.GONE);
                }
                //是否有在线预约
                if(SearchToolsUtils.isHaveDocService(docSearchRes.getBizBitMask(),
                        "[0-1][0-1][0-1][0-1][0-1][0-1]1[0-1]")){
                    // This pattern fixes the seventh of the eight positions to 1.
                    docTvItemOnline.setVisibility(View.VISIBLE);
                }else{
                    docTvItemOnline.setVisibility(View.GONE);
                }

            } else {
                docTvItemReg.setVisibility(View.GONE);
                docTvItemOnline.setVisibility(View.GONE);
            }
        } else if (itemData instanceof SearchSectionRes) {
            final SearchSectionRes searchSectionRes = (SearchSectionRes) itemData;
            searchResultRlSection.setVisibility(View.VISIBLE);
            searchResultRlDoctor.setVisibility(View.GONE);
            searchResultLLHos.setVisibility(View.GONE);
            searchResultQaRL.setVisibility(View.GONE);
            searchTvItemMore.setVisibility(View.GONE);
            // Department rows use the large spacing as the divider inset; doctor rows use their
            // own list margin, and hospital and Q&A rows use zero.
            setDividerLeftMargin(convertView.getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_large_spacing));
            // For a blank name the section text is hidden; a name shows it again, since a recycled
            // view may have hidden it.
            if (!Handler_String.isBlank(searchSectionRes.getName())) {
                searchTvSectionItem.setVisibility(View.VISIBLE);
                searchTvSectionItem.setText(Handler_String.getHtmlStr(searchSectionRes.getName()));
                searchSectionRes.setNameTxt(searchTvSectionItem.getText().toString());
            } else {
            	searchTvSectionItem.setVisibility(View.GONE);
            	searchResultRlDoctor.setVisibility(View.GONE);
                searchTvItemMore.setVisibility(View.GONE);
            }
            // Type 1 shows the online-service label and hides the registration one; any other
            // value, 0 included, shows the registration label.
            if (searchSectionRes.getType() == 1) {
                goOnlineRegTv.setText(mContext.getString(R.string.wellebex_search_sect_online_service));
                goOnlineRegTv.setVisibility(View.VISIBLE);
                goRegTv.setVisibility(View.GONE);
            } else {
                goRegTv.setText(mContext.getString(R.string.wellebex_search_sect_reg_service));
                goRegTv.setVisibility(View.VISIBLE);
                goOnlineRegTv.setVisibility(View.GONE);
            }
        } else if (itemData instanceof SearchHosRes){
            final SearchHosRes searchHosRes = (SearchHosRes) itemData;
            searchResultRlSection.setVisibility(View.GONE);
            searchResultRlDoctor.setVisibility(View.GONE);
            searchResultLLHos.setVisibility(View.VISIBLE);
            searchResultQaRL.setVisibility(View.GONE);
            searchTvItemMore.setVisibility(View.GONE);
            // A zero left margin lets the divider run the full row width for hospital rows.
            setDividerLeftMargin(0);
            // With a blank name neither hosTvItemName nor the item's nameTxt is changed in this
            // bind.
            if(!Handler_String.isBlank(searchHosRes.getName())){
                hosTvItemName.setText(Handler_String.getHtmlStr(searchHosRes.getName()));
                searchHosRes.setNameTxt(hosTvItemName.getText().toString());
            }
            
            //医院图片
            ImageLoader.getInstance().displayImage(searchHosRes.getLogo(), hosLlItemPic, option);
            // 设置注册量
            hosTvItemcount.setText(mContext.getString(R.string.wellebex_common_registered_amount_hint)
                    + "  " + searchHosRes.getRegCountDesc());
            // Builds the level line from the nature text followed by a medical-insurance suffix.
            // For nature "A" and "Y", the line is "A" plus the medlev string; for an empty nature
            // and "Y", it is the medlev_nolev string alone; with neither, it is empty and hidden.
            StringBuffer sb = new StringBuffer();
            if (!Handler_String.isEmpty(searchHosRes.getNature())) {
                sb.append(searchHosRes.getNature());
            }
            //医保
            if (!Handler_String.isEmpty(searchHosRes.getIsSupportMedIns())
                    && "Y".equals(searchHosRes.getIsSupportMedIns())) {
                // Which insurance string is used depends on whether nature text already precedes
                // it in the buffer. Only the exact value "Y" counts, so "y" or "N" add nothing.
                if (sb.length() > 0) {
                    sb.append(mContext.getString(R.string.wellebex_search_hos_medlev));
                } else {
                    sb.append(mContext.getString(R.string.wellebex_search_hos_medlev_nolev));
                }
            }
            if( !Handler_String.isEmpty(sb.toString())){
                hosTvItemhoslev.setVisibility(View.VISIBLE);
                // The StringBuffer itself is passed; TextView.setText accepts any CharSequence.
                hosTvItemhoslev.setText(sb);
            }else{
                hosTvItemhoslev.setVisibility(View.GONE);
            }
            //根据标志位判断医院服务模块
            if (!Handler_String.isEmpty(searchHosRes.getModulesBitMask())){
                // 是否有门诊挂号
                if(SearchToolsUtils.isHaveDocService(searchHosRes.getModulesBitMask(),
                        "[0-1][0-1][0-1][0-1][0-1][0-1][0-1]1")){
                    // The same eight-position patterns are applied to the hospital modules mask:
                    // the last position controls this button, the seventh the same-day button and
                    // the sixth the waiting-list button below.
                    hosTvItemReg.setVisibility(View.VISIBLE);
                }else{
                    hosTvItemReg.setVisibility(View.GONE);
                }
                //是否有当日挂号
                if(SearchToolsUtils.isHaveDocService(searchHosRes.getModulesBitMask(),
                        "[0-1][0-1][0-1][0-1][0-1][0-1]1[0-1]")){
                    hosTvItemRegToday.setVisibility(View.VISIBLE);
                }else{
                    hosTvItemRegToday.setVisibility(View.GONE);
                }
                //是否有候补通知
                if(SearchToolsUtils.isHaveDocService(searchHosRes.getModulesBitMask(),
                        "[0-1][0-1][0-1][0-1][0-1]1[0-1][0-1]")){
                    hosTvItemWin.setVisibility(View.VISIBLE);
                }else{
                    hosTvItemWin.setVisibility(View.GONE);
                }
            } else {
                // With no modules mask all three service buttons are hidden, so a recycled row
                // keeps none of the previous hospital's services.
                hosTvItemReg.setVisibility(View.GONE);
                hosTvItemRegToday.setVisibility(View.GONE);
                hosTvItemWin.setVisibility(View.GONE);
            }
            // The listeners are replaced on every bind and capture the hospital item bound now, so
            // a recycled row reports its current hospital. They are set even when a button is
            // hidden.
            hosTvItemReg.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    mListener.onSearchHosReg(searchHosRes);
                }
            });
            hosTvItemWin.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    mListener.onSearchHosWin(searchHosRes);
                }
            });
            hosTvItemRegToday.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    mListener.onSearchHosRegToday(searchHosRes);
                }
            });
        } else if (itemData instanceof SearchQaRes){
            final SearchQaRes searchQaRes = (SearchQaRes) itemData;
            searchResultRlSection.setVisibility(View.GONE);
            searchResultRlDoctor.setVisibility(View.GONE);
            searchResultLLHos.setVisibility(View.GONE);
            searchResultQaRL.setVisibility(View.VISIBLE);
            searchTvItemMore.setVisibility(View.GONE);
            setDividerLeftMargin(0);
            if(!Handler_String.isBlank(searchQaRes.getSymptom())){
                searchQaQuestionTV.setText(Handler_String.getHtmlStr(searchQaRes.getSymptom()));
                searchQaRes.setQuestionTxt(searchQaQuestionTV.getText().toString());
            }
            // Only the label data changes per bind; text size, spacing, color, background and
            // radius were fixed in initLabelViewParams.
            labelView.setLabels(searchQaRes.getLabelForView());
            // The visitor number is followed directly by the suffix string with no separator; 12
            // visitors shows as "12" plus the suffix.
            searchQaCountTV.setText(searchQaRes.getVisitorNum() +
                    mContext.getString(R.string.wellebex_search_qa_visCount));
            // 获取医生头像
            ImageLoader.getInstance().displayImage(searchQaRes.getDocHeadPhoto(), qaLlItemPic, option);
            // The doctor name and title are set as they arrive, without getHtmlStr, and are not
            // written back to the item.
            qaDocTvItemName.setText(searchQaRes.getDocName());
            qaDocTvItemTitle.setText(searchQaRes.getDocMediLevelName());
        } else {
            // Any other type lands here, null included, since instanceof is false for null; all
            // content blocks and the divider are hidden.
            dividerLine.setVisibility(View.GONE);
            searchTvSectionItem.setVisibility(View.GONE);
            searchResultRlDoctor.setVisibility(View.GONE);
            searchResultLLHos.setVisibility(View.GONE);
            searchResultQaRL.setVisibility(View.GONE);
        }
        // Runs after the type branches, because most of them make the divider visible again. With
        // 5 items, position 4 is last and loses its divider.
        if(adapter != null && adapter.getCount() - 1 == position){
            dividerLine.setVisibility(View.GONE);
        }
	}

    /**
     * Shows the divider and sets only its left margin; the other margins keep their values from
     * the layout.
     */
    public void setDividerLeftMargin(int margin) {
        dividerLine.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dividerLine.getLayoutParams();
        layoutParams.leftMargin = margin;
        // Passing the params back through setLayoutParams asks the view to lay itself out again
        // with the new margin.
        dividerLine.setLayoutParams(layoutParams);
    }
    /**
     * 设置标签View的属性值
     */
    private void initLabelViewParams() {
        // getDimension returns a float in pixels and the int cast truncates it, so 10.7 becomes
        // 10, whereas setConsDocStyle uses getDimensionPixelOffset.
        int textSize = (int) mContext.getResources().getDimension(R.dimen.wellebex_dimen_wee_text);// 文字大小
        int horizontalSpcing = (int) mContext.getResources().getDimension(R.dimen.wellebex_dimen_huge_corners); // 与左右边界的间距
        int textColor = mContext.getResources().getColor(R.color.wellebex_app_color_54_black); //文字颜色
        int resId = R.drawable.wellebex_selector_label_view_black_default_bg;  // 背景图
        int verticalSpacing = (int) mContext.getResources().getDimension(R.dimen.wellebex_dimen_small_spacing);; //与上下边界的间距
        int radius = (int) mContext.getResources().getDimension(R.dimen.wellebex_dimen_large_spacing); // 圆角半径
        // The arguments are passed in the order the LabelView method takes them: text size,
        // horizontal spacing, text color, background drawable, vertical spacing, corner radius.
        labelView.setLabelViewParams(textSize, horizontalSpcing, textColor, resId, verticalSpacing, radius);
    }
}
