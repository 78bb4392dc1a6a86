/*
 * Binds global search results into the item and header views that SectionedBaseAdapter asks for,
 * with one section per GlobalSearchResultEntity. updateDatas refills the section list and triggers
 * a redraw. getSectionCount, getCountForSection and getItem then read that list, and getItemView
 * picks what to show from the runtime type of each row's object. Every row uses one shared layout
 * whose doctor, department, hospital, question-and-answer and "more" parts are shown or hidden per
 * row, so each branch sets the visibility of the parts it needs on a view that may have shown a
 * different kind of row before. A row with id -1 and a name or symptom equal to a localized "more"
 * label becomes a link that reports its section's type and name to the listener set through
 * setListener.
 */
package com.wellebex.search.a1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.enums.OnlineChatEnums;
import com.wellebex.bridge.view.labelview.LabelView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.doctor.DocConsBizRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocListRes;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerDetailRes;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerLabelRes;
import com.wellebex.netbus.a1.response.search.SearchDocRes;
import com.wellebex.netbus.a1.response.search.SearchHosRes;
import com.wellebex.netbus.a1.response.search.SearchQaRes;
import com.wellebex.netbus.a1.response.search.SearchSectionRes;
import com.wellebex.search.a1.entity.GlobalSearchResultEntity;
import com.wellebex.search.a1.listener.IGlobalSearchResultClickListener;
import com.wellebex.search.a1.utils.SearchToolsUtils;
import com.wellebex.ui.pinnedheaderlistview.SectionedBaseAdapter;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 
 * @ClassName: GlobalSearchResultAdapter 
 * @Description: 搜索结果适配器
 */
public class GlobalSearchResultAdapter extends SectionedBaseAdapter {

    /**
     * Supplies localized strings, resources and the inflater service, and is held for the
     * adapter's whole life.
     */
    private Context mContext;

    /**
     * Holds one entry per section, in display order, and each entry's getDatas() holds that
     * section's rows. It is created in the constructor and afterwards only cleared and refilled in
     * place, never reassigned.
     */
    private List<GlobalSearchResultEntity> searchResultList;

    /**
     * Obtained once from the context's system service and reused to inflate both the shared row
     * layout and the section header layout.
     */
    private LayoutInflater mInflater;

    /**
     * Receives "more", hospital service and refresh clicks, and stays null until setListener is
     * called. The "more" handlers skip the call while it is null; the hospital service and refresh
     * handlers call it without that check, so it has to be set before those buttons can be
     * clicked.
     */
    private IGlobalSearchResultClickListener mListener;

    /**
     * Built once with the default doctor drawable as placeholder and passed when loading doctor
     * and question-and-answer avatars; hospital logos are loaded without it.
     */
    private DisplayImageOptions option;// 图片加载配置的

    /**
     * The context must provide LAYOUT_INFLATER_SERVICE. The list starts empty, so the adapter
     * reports zero sections until updateDatas is first called.
     */
    public GlobalSearchResultAdapter(Context mContext) {
        this.mContext = mContext;
        searchResultList = new ArrayList<>();
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        option = Handler_Image.getImageOptions(R.drawable.wellebex_main_doc_default);
    }

    /**
     * @Description 用新的搜索结果替换当前数据并刷新
     */
    public void updateDatas(List<GlobalSearchResultEntity> searchResultList) {
        // A null argument is ignored and the current results stay on screen, while an empty list
        // clears every section and redraws.
        if (searchResultList != null) {
            // Clearing first keeps old sections from staying next to new ones. addAll copies the
            // elements into the adapter's own ArrayList, so later changes to the caller's list do
            // not change what is shown until the next update.
            this.searchResultList.clear();
            this.searchResultList.addAll(searchResultList);
            notifyDataSetChanged();
        }

    }

    /**
     * Replaces any earlier listener. Handlers created in getItemView read this field when they are
     * clicked, so rows that are already bound use the new listener too.
     */
    public void setListener(IGlobalSearchResultClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Returns the row at position within section, or null when the section entry is null, its data
     * list is null or empty by Handler_Verify.isListTNull, or position is at or past the end.
     * getItemView uses that null to look one row ahead: in a section of three rows, getItem(s, 3)
     * gives null for the last row. A section index out of range, or a negative position, throws
     * inside the try, and that is also turned into null after the stack trace is printed.
     */
    @Override
    public Object getItem(int section, int position) {
        Object object = null;
        try {
            GlobalSearchResultEntity globalSearchResultEntity = searchResultList == null ? null : searchResultList
                    .get(section);
            if (globalSearchResultEntity == null) {
                return null;
            } else {
                List<?> datas = globalSearchResultEntity.getDatas();
                object = Handler_Verify.isListTNull(datas) ? null : datas.size() <= position ? null : datas
                        .get(position);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    /**
     * Counts one section per entry in the list, null entries included.
     */
    @Override
    public int getSectionCount() {
        return searchResultList == null ? 0 : searchResultList.size();
    }

    /**
     * Counts zero rows for a null section entry or a null data list; otherwise it is the size of
     * that entry's getDatas().
     */
    @Override
    public int getCountForSection(int section) {
        return searchResultList == null ? 0 : searchResultList.get(section) == null ? 0 : searchResultList.get(section)
                .getDatas() == null ? 0 : searchResultList.get(section).getDatas().size();
    }

    /**
     * Reuses convertView when one is given; otherwise it inflates the shared row layout and stores
     * a ViewHolder with all child views as its tag. It then branches on the item's type, in this
     * order: SearchDocRes, OnlineDocListRes, SearchSectionRes, SearchHosRes,
     * QuestionAnswerDetailRes and SearchQaRes, with a last branch for anything else. In each
     * branch a "more" row and a normal row are handled separately. A null item leaves the view
     * exactly as the previous bind left it.
     */
    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        ViewHolder itemViewHolder = null;
        // The ViewHolder is built only with a freshly inflated view, so each findViewById lookup
        // happens once per view rather than on every bind.
        if (convertView == null) {
            itemViewHolder = new ViewHolder();
            // Inflated without a parent; this one layout serves every row type, and the branches
            // below switch between its parts.
            convertView = mInflater.inflate(R.layout.wellebex_item_search_search_result_doctor_a1, null);
            itemViewHolder.searchTvSectionItem = (TextView)convertView.findViewById(R.id.searchTvSectionItem);
            itemViewHolder.searchResultRlDoctor = (RelativeLayout)convertView.findViewById(R.id.searchResultRlDoctor);
            itemViewHolder.searchResultRlSection = (RelativeLayout)convertView.findViewById(R.id.searchResultRlSection);
            itemViewHolder.searchResultLLHos = (LinearLayout)convertView.findViewById(R.id.searchResultLLHos);
            itemViewHolder.searchResultQaRL = (LinearLayout)convertView.findViewById(R.id.searchResultQaRL);
            itemViewHolder.hosTvItemReg = (LinearLayout)convertView.findViewById(R.id.hosTvItemReg);
            itemViewHolder.hosTvItemRegToday = (LinearLayout)convertView.findViewById(R.id.hosTvItemRegToday);
            itemViewHolder.hosTvItemWin = (LinearLayout)convertView.findViewById(R.id.hosTvItemWin);
            itemViewHolder.docLlItemPic = (RoundedImageView)convertView.findViewById(R.id.docLlItemPic);
            itemViewHolder.qaLlItemPic = (RoundedImageView)convertView.findViewById(R.id.qaLlItemPic);
            itemViewHolder.hosLlItemPic = (RoundedImageView)convertView.findViewById(R.id.hosLlItemPic);

            itemViewHolder.docTvItemName = (TextView)convertView.findViewById(R.id.docTvItemName);
            itemViewHolder.docTvItemTitle = (TextView)convertView.findViewById(R.id.docTvItemTitle);
            itemViewHolder.docTvItemdept = (TextView)convertView.findViewById(R.id.docTvItemdept);
            itemViewHolder.docTvItemhos = (TextView)convertView.findViewById(R.id.docTvItemhos);
            itemViewHolder.docTvItemAmount = (TextView)convertView.findViewById(R.id.docTvItemAmount);
            itemViewHolder.docTvItemGooaAt = (TextView)convertView.findViewById(R.id.docTvItemGooaAt);
            itemViewHolder.searchTvItemMore = (TextView)convertView.findViewById(R.id.searchTvItemMore);
            itemViewHolder.goRegTv = (TextView)convertView.findViewById(R.id.goRegTv);

            itemViewHolder.docTvItemReg = (TextView)convertView.findViewById(R.id.docTvItemReg);
            itemViewHolder.docTvItemOnline = (TextView)convertView.findViewById(R.id.docTvItemOnline);

            itemViewHolder.hosTvItemcount = (TextView)convertView.findViewById(R.id.hosTvItemcount);
            itemViewHolder.hosTvItemhoslev = (TextView)convertView.findViewById(R.id.hosTvItemhoslev);

            itemViewHolder.searchQaQuestionTV = (TextView)convertView.findViewById(R.id.searchQaQuestionTV);
            itemViewHolder.labelView = (LabelView)convertView.findViewById(R.id.labelView);
            itemViewHolder.qaDocTvItemName = (TextView)convertView.findViewById(R.id.qaDocTvItemName);
            itemViewHolder.qaDocTvItemTitle = (TextView)convertView.findViewById(R.id.qaDocTvItemTitle);
            itemViewHolder.goOnlineRegTv = (TextView)convertView.findViewById(R.id.goOnlineRegTv);
            itemViewHolder.searchQaCountTV = (TextView)convertView.findViewById(R.id.searchQaCountTV);
            itemViewHolder.docTvItemStopReg = (TextView)convertView.findViewById(R.id.docTvItemStopReg);
            itemViewHolder.hosTvItemName = (TextView)convertView.findViewById(R.id.hosTvItemName);
            itemViewHolder.docConsPrice = (TextView)convertView.findViewById(R.id.docConsPrice);
            itemViewHolder.consPriceCountLL = convertView.findViewById(R.id.consPriceCountLL);
            itemViewHolder.middleDivider = convertView.findViewById(R.id.middleDivider);
            itemViewHolder.dividerLine = convertView.findViewById(R.id.dividerLine);
            // The label style comes only from resources and does not depend on the row, so it is
            // applied once, right after labelView has been found.
            itemViewHolder.initLabelViewParams();
            convertView.setTag(itemViewHolder);
        } else {
            // A recycled view carries the ViewHolder that was attached when it was inflated.
            itemViewHolder = (ViewHolder)convertView.getTag();

        }
        // Fetched through getItem so the same bounds handling applies; a null result, for example
        // from a missing section, skips all binding.
        final Object item = getItem(section, position);
        if (item != null) {
            // SearchDocRes is tested before OnlineDocListRes, so these rows get the offline doctor
            // handling, which includes getHtmlStr and writing text back into the entity.
            if (item instanceof SearchDocRes) {
                final SearchDocRes docSearchRes = (SearchDocRes)item;
                // A "more" row needs both id -1 and a name equal to the localized "more doctors"
                // label. A row with id -1 and any other name is drawn as a normal doctor row.
                if ((docSearchRes.getDocId() == -1)
                    && mContext.getString(R.string.wellebex_search_result_more_doctor_label).equals(
                        docSearchRes.getName())) {
                    // All four content containers are hidden because the recycled view may have
                    // shown any of them. The divider is then reset to visible with no indent
                    // before the link text is shown.
                    itemViewHolder.searchResultRlSection.setVisibility(View.GONE);
                    itemViewHolder.searchResultRlDoctor.setVisibility(View.GONE);
                    itemViewHolder.searchResultLLHos.setVisibility(View.GONE);
                    itemViewHolder.searchResultQaRL.setVisibility(View.GONE);
                    itemViewHolder.setDividerLeftMargin(0);
                    itemViewHolder.searchTvItemMore.setVisibility(View.VISIBLE);
                    itemViewHolder.searchTvItemMore.setText(mContext
                            .getString(R.string.wellebex_search_result_more_doctor_label));
                    // The handler captures the section index, not the entity, and reads
                    // searchResultList at click time, so it reports the type and name of the
                    // entity at that index when clicked. Setting a new listener on every bind
                    // replaces the one from the view's previous row.
                    itemViewHolder.searchTvItemMore.setOnClickListener(new OnClickEffectiveListener() {

                        @Override
                        public void onClickEffective(View v) {
                            if (mListener != null) {
                                mListener.onShowMore(searchResultList.get(section).getSectType(), searchResultList.get(
                                        section).getSectName());
                            }
                        }
                    });
                } else {
                    // Normal offline doctor row: only the doctor container is shown and the "more"
                    // link is hidden.
                    itemViewHolder.searchResultRlSection.setVisibility(View.GONE);
                    itemViewHolder.searchResultRlDoctor.setVisibility(View.VISIBLE);
                    itemViewHolder.searchResultLLHos.setVisibility(View.GONE);
                    itemViewHolder.searchResultQaRL.setVisibility(View.GONE);
                    itemViewHolder.searchTvItemMore.setVisibility(View.GONE);
                    // 线下搜索的医生都是不开通图文咨询、电话咨询；
                    //所以不会出现有图文咨询价格的情况，所以传false
                    itemViewHolder.setConsDocStyle(false);
                    // setConsDocStyle has just made the divider visible. Hiding it here when the
                    // next row is a SearchDocRes with id -1 leaves no line above the "more" link.
                    // Only the id is checked, not the label. On a section's last row getItem
                    // returns null and the divider stays.
                    Object nextItem = getItem(section, position + 1);
                    // 当下一个是“查看更多”的数据项时，隐藏下划线
                    if (nextItem != null && nextItem instanceof SearchDocRes) {
                        SearchDocRes searchDocRes = (SearchDocRes)nextItem;
                        if ((searchDocRes.getDocId() == -1)) {
                            itemViewHolder.dividerLine.setVisibility(View.GONE);
                        }
                    }
                    // The avatar loads asynchronously, and the placeholder from option shows until
                    // the image arrives.
                    ImageLoader.getInstance().displayImage(docSearchRes.getHeadPhoto(), itemViewHolder.docLlItemPic,
                        option);
                    // The name goes through getHtmlStr before display.
                    itemViewHolder.docTvItemName.setText(Handler_String.getHtmlStr(docSearchRes.getName()));
                    // Copies the text as the TextView now holds it back into the entity with
                    // setNameTxt; the department text is copied back the same way with
                    // setSectNameTxt a few lines below.
                    docSearchRes.setNameTxt(String.valueOf(itemViewHolder.docTvItemName.getText().toString()));
                    String level = docSearchRes.getMediLevelName();
                    // An empty level hides the title view instead of leaving an empty gap.
                    if (TextUtils.isEmpty(level)) {
                        itemViewHolder.docTvItemTitle.setVisibility(View.GONE);
                    } else {
                        itemViewHolder.docTvItemTitle.setVisibility(View.VISIBLE);
                        itemViewHolder.docTvItemTitle.setText(level);
                    }
                    // Takes the first non-empty department name in getSectName's order; a blank
                    // result hides the department view.
                    String sectName = getSectName(docSearchRes);
                    if (!Handler_String.isBlank(sectName)) {
                        itemViewHolder.docTvItemdept.setVisibility(View.VISIBLE);
                        itemViewHolder.docTvItemdept.setText(Handler_String.getHtmlStr(sectName));
                    } else {
                        itemViewHolder.docTvItemdept.setVisibility(View.GONE);
                    }
                    docSearchRes.setSectNameTxt(String.valueOf(itemViewHolder.docTvItemdept.getText().toString()));

                    itemViewHolder.docTvItemhos.setText(Handler_String.getHtmlStr(docSearchRes.getHosName()));
                    // The count line is the localized label, two spaces, then the count. With
                    // label L and a count of 12 it reads "L  12".
                    itemViewHolder.docTvItemAmount.setText(parent.getContext().getString(
                        R.string.wellebex_common_registered_amount_hint)
                        + "  " + docSearchRes.getRegCount());
                    String goodAt = docSearchRes.getGoodAt();
                    // The good-at view is hidden when blank. Otherwise the localized prefix and
                    // the text are joined first and then passed through getHtmlStr together.
                    if (Handler_String.isBlank(goodAt)) {
                        itemViewHolder.docTvItemGooaAt.setVisibility(View.GONE);
                    } else {
                        itemViewHolder.docTvItemGooaAt.setVisibility(View.VISIBLE);
                        itemViewHolder.docTvItemGooaAt.setText(Handler_String.getHtmlStr(parent.getContext()
                                .getString(R.string.wellebex_common_goodat_hint)
                            + docSearchRes.getGoodAt()));
                    }

                    // An empty bitmask hides both service badges. Otherwise each badge is tested
                    // on its own against its pattern.
                    if (!Handler_String.isEmpty(docSearchRes.getBizBitMask())) {
                        // The pattern accepts eight characters, each 0 or 1, with a 1 in the last
                        // place: "00000001" and "10110101" fit it, "00000010" does not. How the
                        // mask is compared with it is decided by
                        // SearchToolsUtils.isHaveDocService.
                        if (SearchToolsUtils.isHaveDocService(docSearchRes.getBizBitMask(),
                            "[0-1][0-1][0-1][0-1][0-1][0-1][0-1]1")) {
                            itemViewHolder.docTvItemReg.setVisibility(View.VISIBLE);
                        } else {
                            itemViewHolder.docTvItemReg.setVisibility(View.GONE);
                        }
                        // Same shape, but the 1 is required in the seventh place: "00000010" fits,
                        // "00000001" does not.
                        if (SearchToolsUtils.isHaveDocService(docSearchRes.getBizBitMask(),
                            "[0-1][0-1][0-1][0-1][0-1][0-1]1[0-1]")) {
                            itemViewHolder.docTvItemOnline.setVisibility(View.VISIBLE);
                        } else {
                            itemViewHolder.docTvItemOnline.setVisibility(View.GONE);
                        }

                    } else {
                        itemViewHolder.docTvItemReg.setVisibility(View.GONE);
                        itemViewHolder.docTvItemOnline.setVisibility(View.GONE);
                    }
                }

            } else if (item instanceof OnlineDocListRes) {
                // Online doctor rows use the same containers as offline ones, but show the
                // consultation count, a stopped badge and a price.
                final OnlineDocListRes docOnlineRes = (OnlineDocListRes)item;
                // The "more" test is the same as for offline doctors: id -1 together with the
                // localized "more doctors" label.
                if ((docOnlineRes.getDocId() == -1)
                    && mContext.getString(R.string.wellebex_search_result_more_doctor_label).equals(
                        docOnlineRes.getName())) {
                    itemViewHolder.searchResultRlSection.setVisibility(View.GONE);
                    itemViewHolder.searchResultRlDoctor.setVisibility(View.GONE);
                    itemViewHolder.searchResultLLHos.setVisibility(View.GONE);
                    itemViewHolder.searchResultQaRL.setVisibility(View.GONE);
                    itemViewHolder.searchTvItemMore.setVisibility(View.VISIBLE);
                    itemViewHolder.setDividerLeftMargin(0);
                    itemViewHolder.searchTvItemMore.setText(mContext
                            .getString(R.string.wellebex_search_result_more_doctor_label));
                    itemViewHolder.searchTvItemMore.setOnClickListener(new OnClickEffectiveListener() {

                        @Override
                        public void onClickEffective(View v) {
                            if (mListener != null) {
                                mListener.onShowMore(searchResultList.get(section).getSectType(), searchResultList.get(
                                        section).getSectName());
                            }
                        }
                    });

                } else {
                    itemViewHolder.searchResultRlSection.setVisibility(View.GONE);
                    itemViewHolder.searchResultRlDoctor.setVisibility(View.VISIBLE);
                    itemViewHolder.searchResultLLHos.setVisibility(View.GONE);
                    itemViewHolder.searchResultQaRL.setVisibility(View.GONE);
                    itemViewHolder.searchTvItemMore.setVisibility(View.GONE);
                    // The price is resolved once here and used both to choose the block order and
                    // to fill the price text below.
                    Double consPrice=getDocConsPrice(docOnlineRes);
                    // Any non-null price, including 0, selects the consultation order: good-at
                    // text, visible middle divider, then price.
                    itemViewHolder.setConsDocStyle(consPrice != null);
                    // Looks one row ahead the same way as for offline doctors, but only an
                    // OnlineDocListRes with id -1 hides the divider.
                    Object nextItem = getItem(section, position + 1);
                    // 当下一个是“查看更多”的数据项时，隐藏下划线
                    if (nextItem != null && nextItem instanceof OnlineDocListRes) {
                        OnlineDocListRes docListRes = (OnlineDocListRes)nextItem;
                        if (docListRes.getDocId() == -1) {
                            itemViewHolder.dividerLine.setVisibility(View.GONE);
                        }
                    }
                    ImageLoader.getInstance().displayImage(docOnlineRes.getHeadPhoto(), itemViewHolder.docLlItemPic,
                        option);
                    // Name, level, department and hospital are set as plain strings here, with no
                    // getHtmlStr and no text copied back into the entity.
                    itemViewHolder.docTvItemName.setText(docOnlineRes.getName());
                    String level = docOnlineRes.getMediLevelName();
                    if (TextUtils.isEmpty(docOnlineRes.getMediLevelName())) {
                        itemViewHolder.docTvItemTitle.setVisibility(View.GONE);
                    } else {
                        itemViewHolder.docTvItemTitle.setVisibility(View.VISIBLE);
                        itemViewHolder.docTvItemTitle.setText(level);
                    }
                    //设置科室
                    String sectName = getSectName(docOnlineRes);
                    if (!Handler_String.isBlank(sectName)) {
                        itemViewHolder.docTvItemdept.setVisibility(View.VISIBLE);
                        itemViewHolder.docTvItemdept.setText(sectName);
                    } else {
                        itemViewHolder.docTvItemdept.setVisibility(View.GONE);
                    }
                    //设置停诊标签
                    if (OnlineChatEnums.OnlineChatConsBizStatus.Stopped.status.equals(docOnlineRes.getDcbStatus())) {
                        itemViewHolder.docTvItemStopReg.setVisibility(View.VISIBLE);
                    } else {
                        itemViewHolder.docTvItemStopReg.setVisibility(View.GONE);
                    }

                    // A blank hospital name is shown as an empty string rather than hidden, so the
                    // view keeps its place in the row.
                    itemViewHolder.docTvItemhos.setText(Handler_String.isBlank(docOnlineRes.getHosName()) ? ""
                        : docOnlineRes.getHosName());
                    // Uses the same "label, two spaces, number" form as the offline count, with
                    // the online consultation label and getTotalConsCount.
                    itemViewHolder.docTvItemAmount.setText(parent.getContext().getString(
                        R.string.wellebex_common_online_cons_num_hint)
                        + "  " + docOnlineRes.getTotalConsCount());
                    String goodAt = docOnlineRes.getGoodAt();
                    if (Handler_String.isBlank(goodAt)) {
                        itemViewHolder.docTvItemGooaAt.setVisibility(View.GONE);
                    } else {
                        itemViewHolder.docTvItemGooaAt.setVisibility(View.VISIBLE);
                        itemViewHolder.docTvItemGooaAt.setText(parent.getContext().getString(
                            R.string.wellebex_common_goodat_hint)
                            + docOnlineRes.getGoodAt());
                    }
                    if (consPrice == null) {
                        itemViewHolder.docConsPrice.setVisibility(View.GONE);
                    } else {
                        itemViewHolder.docConsPrice.setVisibility(View.VISIBLE);
                        if (consPrice == 0) {
                            itemViewHolder.docConsPrice.setText(R.string.wellebex_common_no_price_hint);
                        } else {
                            // keepDecimal(consPrice, 2) formats the value to two decimal places
                            // before it is put after the currency sign.
                            itemViewHolder.docConsPrice.setText(String.format(
                                "\u00A5%s", Handler_String.keepDecimal(consPrice, 2)));
                        }
                    }
                }

            } else if (item instanceof SearchSectionRes) {// 科室
                // 科室数据
                final SearchSectionRes sectionData = (SearchSectionRes)item;
                // Department rows compare against the "more sections" label in their "more" check.
                if ((sectionData.getSectId() == -1)
                    && mContext.getString(R.string.wellebex_search_result_more_section_label).equals(
                        sectionData.getName())) {
                    itemViewHolder.searchResultRlSection.setVisibility(View.GONE);
                    itemViewHolder.searchResultRlDoctor.setVisibility(View.GONE);
                    itemViewHolder.searchResultLLHos.setVisibility(View.GONE);
                    itemViewHolder.searchResultQaRL.setVisibility(View.GONE);
                    itemViewHolder.searchTvItemMore.setVisibility(View.VISIBLE);
                    itemViewHolder.setDividerLeftMargin(0);
                    itemViewHolder.searchTvItemMore.setText(mContext
                            .getString(R.string.wellebex_search_result_more_section_label));
                    itemViewHolder.searchTvItemMore.setOnClickListener(new OnClickEffectiveListener() {

                        @Override
                        public void onClickEffective(View v) {
                            if (mListener != null) {
                                mListener.onShowMore(searchResultList.get(section).getSectType(), searchResultList.get(
                                        section).getSectName());
                            }
                        }
                    });
                } else {
                    // Normal department row: only the department container is shown. The divider
                    // is indented by the large spacing, while doctor rows take their indent from
                    // setConsDocStyle and hospital and answer rows use 0.
                    itemViewHolder.searchResultRlSection.setVisibility(View.VISIBLE);
                    itemViewHolder.searchResultRlDoctor.setVisibility(View.GONE);
                    itemViewHolder.searchResultLLHos.setVisibility(View.GONE);
                    itemViewHolder.searchResultQaRL.setVisibility(View.GONE);
                    itemViewHolder.searchTvItemMore.setVisibility(View.GONE);
                    itemViewHolder.setDividerLeftMargin(convertView.getResources().getDimensionPixelSize(
                        R.dimen.wellebex_dimen_large_spacing));
                    // Looks one row ahead; a SearchSectionRes with id -1 next hides the divider
                    // that was just made visible.
                    Object nextItem = getItem(section, position + 1);
                    // 当下一个是“查看更多”的数据项时，隐藏下划线
                    if (nextItem != null && nextItem instanceof SearchSectionRes) {
                        SearchSectionRes sectionRes = (SearchSectionRes)nextItem;
                        if (sectionRes.getSectId() == -1) {
                            itemViewHolder.dividerLine.setVisibility(View.GONE);
                        }
                    }
                    // The name goes through getHtmlStr, and the displayed text is written back
                    // with setNameTxt only when the name is not blank.
                    if (!Handler_String.isBlank(sectionData.getName())) {
                        itemViewHolder.searchTvSectionItem.setVisibility(View.VISIBLE);
                        itemViewHolder.searchTvSectionItem.setText(Handler_String.getHtmlStr(sectionData.getName()));
                        sectionData.setNameTxt(String.valueOf(itemViewHolder.searchTvSectionItem.getText().toString()));
                    } else {
                        itemViewHolder.searchTvSectionItem.setVisibility(View.GONE);
                        itemViewHolder.searchResultRlDoctor.setVisibility(View.GONE);
                        itemViewHolder.searchTvItemMore.setVisibility(View.GONE);
                    }

                    // Type 1 shows the online service button with its label and hides the
                    // registration button. Every other type value shows the registration button
                    // instead.
                    if (sectionData.getType() == 1) {// 线上
                        itemViewHolder.goOnlineRegTv.setText(mContext
                                .getString(R.string.wellebex_search_sect_online_service));
                        itemViewHolder.goOnlineRegTv.setVisibility(View.VISIBLE);
                        itemViewHolder.goRegTv.setVisibility(View.GONE);
                    } else {// 线下
                        itemViewHolder.goRegTv.setText(mContext
                                .getString(R.string.wellebex_search_sect_reg_service));
                        itemViewHolder.goRegTv.setVisibility(View.VISIBLE);
                        itemViewHolder.goOnlineRegTv.setVisibility(View.GONE);
                    }
                }
            } else if (item instanceof SearchHosRes) {// 医院
                // In the hospital branch the divider is reset before the "more" check, so "more"
                // rows and normal rows both start with a visible, unindented divider.
                itemViewHolder.setDividerLeftMargin(0);
                // Looks one row ahead before this row's own kind is known; a SearchHosRes with id
                // -1 next hides the divider.
                Object nextItem = getItem(section, position + 1);
                // 当下一个是“查看更多”的数据项时，隐藏下划线
                if (nextItem != null && nextItem instanceof SearchHosRes) {
                    SearchHosRes hosRes = (SearchHosRes)nextItem;
                    if (hosRes.getHosId() == -1) {
                        itemViewHolder.dividerLine.setVisibility(View.GONE);
                    }
                }
                final SearchHosRes searchHosRes = (SearchHosRes)item;
                // The hospital "more" check uses the "more hospitals" label together with id -1.
                if ((searchHosRes.getHosId() == -1)
                    && mContext.getString(R.string.wellebex_search_result_more_hos_label).equals(
                        searchHosRes.getName())) {
                    itemViewHolder.searchResultRlSection.setVisibility(View.GONE);
                    itemViewHolder.searchResultRlDoctor.setVisibility(View.GONE);
                    itemViewHolder.searchResultLLHos.setVisibility(View.GONE);
                    itemViewHolder.searchResultQaRL.setVisibility(View.GONE);
                    itemViewHolder.searchTvItemMore.setVisibility(View.VISIBLE);
                    itemViewHolder.searchTvItemMore
                            .setText(mContext.getString(R.string.wellebex_search_result_more_hos_label));
                    itemViewHolder.searchTvItemMore.setOnClickListener(new OnClickEffectiveListener() {

                        @Override
                        public void onClickEffective(View v) {
                            if (mListener != null) {
                                mListener.onShowMore(searchResultList.get(section).getSectType(), searchResultList.get(
                                        section).getSectName());
                            }
                        }
                    });
                } else {
                    itemViewHolder.searchResultRlSection.setVisibility(View.GONE);
                    itemViewHolder.searchResultRlDoctor.setVisibility(View.GONE);
                    itemViewHolder.searchResultLLHos.setVisibility(View.VISIBLE);
                    itemViewHolder.searchResultQaRL.setVisibility(View.GONE);
                    itemViewHolder.searchTvItemMore.setVisibility(View.GONE);
                    // A non-blank name goes through getHtmlStr, and the displayed text is copied
                    // back with setNameTxt.
                    if (!Handler_String.isBlank(searchHosRes.getName())) {
                        itemViewHolder.hosTvItemName.setText(Handler_String.getHtmlStr(searchHosRes.getName()));
                        searchHosRes.setNameTxt(String.valueOf(itemViewHolder.hosTvItemName.getText().toString()));
                    }

                    // The logo loads without option, so the image loader's default display
                    // settings apply to it.
                    ImageLoader.getInstance().displayImage(searchHosRes.getLogo(), itemViewHolder.hosLlItemPic);
                    // getRegCountDesc is appended as given, after the label and two spaces.
                    itemViewHolder.hosTvItemcount.setText(parent.getContext().getString(
                        R.string.wellebex_common_registered_amount_hint)
                        + "  " + searchHosRes.getRegCountDesc());

                    // Builds the level line from the nature text and an insurance suffix. With
                    // nature N and "Y", the line is N followed by the wellebex_search_hos_medlev
                    // string. With no nature and "Y", it is the wellebex_search_hos_medlev_nolev
                    // string alone. Any value other than "Y" adds nothing.
                    StringBuffer sb = new StringBuffer();
                    if (!Handler_String.isEmpty(searchHosRes.getNature())) {
                        sb.append(searchHosRes.getNature());
                    }
                    if (!Handler_String.isEmpty(searchHosRes.getIsSupportMedIns())) {
                        if ("Y".equals(searchHosRes.getIsSupportMedIns())) {
                            if (sb.length() > 0) {
                                sb.append(mContext.getString(R.string.wellebex_search_hos_medlev));
                            } else {
                                sb.append(mContext.getString(R.string.wellebex_search_hos_medlev_nolev));
                            }
                        }
                    }
                    // An empty result, such as no nature and no "Y", hides the level line.
                    if (!Handler_String.isEmpty(sb.toString())) {
                        itemViewHolder.hosTvItemhoslev.setVisibility(View.VISIBLE);
                        itemViewHolder.hosTvItemhoslev.setText(sb);
                    } else {
                        itemViewHolder.hosTvItemhoslev.setVisibility(View.GONE);
                    }
                    // Uses the same mask scheme as the doctor badges, with three buttons. A 1 in
                    // the last place shows hosTvItemReg, in the seventh place hosTvItemRegToday,
                    // and in the sixth place hosTvItemWin, as in "00000100".
                    if (!Handler_String.isEmpty(searchHosRes.getModulesBitMask())) {
                        if (SearchToolsUtils.isHaveDocService(searchHosRes.getModulesBitMask(),
                            "[0-1][0-1][0-1][0-1][0-1][0-1][0-1]1")) {
                            itemViewHolder.hosTvItemReg.setVisibility(View.VISIBLE);
                        } else {
                            itemViewHolder.hosTvItemReg.setVisibility(View.GONE);
                        }
                        if (SearchToolsUtils.isHaveDocService(searchHosRes.getModulesBitMask(),
                            "[0-1][0-1][0-1][0-1][0-1][0-1]1[0-1]")) {
                            itemViewHolder.hosTvItemRegToday.setVisibility(View.VISIBLE);
                        } else {
                            itemViewHolder.hosTvItemRegToday.setVisibility(View.GONE);
                        }
                        if (SearchToolsUtils.isHaveDocService(searchHosRes.getModulesBitMask(),
                            "[0-1][0-1][0-1][0-1][0-1]1[0-1][0-1]")) {
                            itemViewHolder.hosTvItemWin.setVisibility(View.VISIBLE);
                        } else {
                            itemViewHolder.hosTvItemWin.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty mask hides all three buttons.
                        itemViewHolder.hosTvItemReg.setVisibility(View.GONE);
                        itemViewHolder.hosTvItemRegToday.setVisibility(View.GONE);
                        itemViewHolder.hosTvItemWin.setVisibility(View.GONE);
                    }
                    // The handlers are set on every bind, even on hidden buttons. They capture the
                    // final searchHosRes, so a recycled view always forwards the hospital it
                    // currently shows.
                    itemViewHolder.hosTvItemReg.setOnClickListener(new OnClickEffectiveListener() {

                        @Override
                        public void onClickEffective(View view) {
                            mListener.onSearchHosReg(searchHosRes);
                        }
                    });
                    itemViewHolder.hosTvItemRegToday.setOnClickListener(new OnClickEffectiveListener() {

                        @Override
                        public void onClickEffective(View view) {
                            mListener.onSearchHosRegToday(searchHosRes);
                        }
                    });
                    itemViewHolder.hosTvItemWin.setOnClickListener(new OnClickEffectiveListener() {

                        @Override
                        public void onClickEffective(View view) {
                            mListener.onSearchHosWin(searchHosRes);
                        }
                    });

                }

            } else if (item instanceof QuestionAnswerDetailRes) {// 达人问答
                // 达人问答数据
                itemViewHolder.setDividerLeftMargin(0);
                // Looks one row ahead; a QuestionAnswerDetailRes with id -1 next hides the
                // divider.
                Object nextItem = getItem(section, position + 1);
                // 当下一个是“查看更多”的数据项时，隐藏下划线
                if (nextItem != null && nextItem instanceof QuestionAnswerDetailRes) {
                    QuestionAnswerDetailRes questionRes = (QuestionAnswerDetailRes)nextItem;
                    if (questionRes.getQaId() == -1) {
                        itemViewHolder.dividerLine.setVisibility(View.GONE);
                    }
                }
                // The "more" test for answers compares the symptom text, not a name, with the
                // "more questions" label, together with id -1.
                final QuestionAnswerDetailRes searchQaRes = (QuestionAnswerDetailRes)item;
                if ((searchQaRes.getQaId() == -1)
                    && mContext.getString(R.string.wellebex_search_result_more_qa_label).equals(
                        searchQaRes.getSymptom())) {
                    itemViewHolder.searchResultRlSection.setVisibility(View.GONE);
                    itemViewHolder.searchResultRlDoctor.setVisibility(View.GONE);
                    itemViewHolder.searchResultLLHos.setVisibility(View.GONE);
                    itemViewHolder.searchResultQaRL.setVisibility(View.GONE);
                    itemViewHolder.searchTvItemMore.setVisibility(View.VISIBLE);
                    itemViewHolder.searchTvItemMore.setText(mContext
                            .getString(R.string.wellebex_search_result_more_qa_label));
                    itemViewHolder.searchTvItemMore.setOnClickListener(new OnClickEffectiveListener() {

                        @Override
                        public void onClickEffective(View v) {
                            if (mListener != null) {
                                mListener.onShowMore(searchResultList.get(section).getSectType(), searchResultList.get(
                                        section).getSectName());
                            }
                        }
                    });

                } else {
                    itemViewHolder.searchResultRlSection.setVisibility(View.GONE);
                    itemViewHolder.searchResultRlDoctor.setVisibility(View.GONE);
                    itemViewHolder.searchResultLLHos.setVisibility(View.GONE);
                    itemViewHolder.searchResultQaRL.setVisibility(View.VISIBLE);
                    itemViewHolder.searchTvItemMore.setVisibility(View.GONE);

                    // The question text is the symptom as given, without getHtmlStr, and nothing
                    // is written back into the entity.
                    if (!Handler_String.isBlank(searchQaRes.getSymptom())) {
                        itemViewHolder.searchQaQuestionTV.setText(searchQaRes.getSymptom());
                    }
                    // The visitor line is the number followed directly by the localized suffix,
                    // with no space in between: 35 and suffix S give "35S".
                    itemViewHolder.searchQaCountTV.setText(searchQaRes.getVisitorNum()
                            + mContext.getString(R.string.wellebex_search_qa_visCount));

                    ImageLoader.getInstance().displayImage(searchQaRes.getHeadPhoto(), itemViewHolder.qaLlItemPic,
                        option);
                    itemViewHolder.qaDocTvItemName.setText(searchQaRes.getDocName());
                    itemViewHolder.qaDocTvItemTitle.setText(searchQaRes.getMediLevelName());
                    // Labels come from getTagInfo here, while SearchQaRes rows use
                    // getLabelForView.
                    List<QuestionAnswerLabelRes> labels = searchQaRes.getTagInfo();
                    itemViewHolder.labelView.setLabels(labels);
                }
            } else if (item instanceof SearchQaRes) {// 达人问答
                // 达人问答数据
                itemViewHolder.setDividerLeftMargin(0);
                // SearchQaRes rows follow the QuestionAnswerDetailRes steps, but read the doctor's
                // photo and level through the getDoc getters and pass the symptom through
                // getHtmlStr.
                Object nextItem = getItem(section, position + 1);
                // 当下一个是“查看更多”的数据项时，隐藏下划线
                if (nextItem != null && nextItem instanceof SearchQaRes) {
                    SearchQaRes questionRes = (SearchQaRes)nextItem;
                    if (questionRes.getQaId() == -1) {
                        itemViewHolder.dividerLine.setVisibility(View.GONE);
                    }
                }
                final SearchQaRes searchQaRes = (SearchQaRes)item;
                // The "more" test uses the same label and id -1 rule as the other answer type.
                if ((searchQaRes.getQaId() == -1)
                    && mContext.getString(R.string.wellebex_search_result_more_qa_label).equals(
                        searchQaRes.getSymptom())) {
                    itemViewHolder.searchResultRlSection.setVisibility(View.GONE);
                    itemViewHolder.searchResultRlDoctor.setVisibility(View.GONE);
                    itemViewHolder.searchResultLLHos.setVisibility(View.GONE);
                    itemViewHolder.searchResultQaRL.setVisibility(View.GONE);
                    itemViewHolder.searchTvItemMore.setVisibility(View.VISIBLE);
                    itemViewHolder.searchTvItemMore.setText(mContext
                            .getString(R.string.wellebex_search_result_more_qa_label));
                    itemViewHolder.searchTvItemMore.setOnClickListener(new OnClickEffectiveListener() {

                        @Override
                        public void onClickEffective(View v) {
                            if (mListener != null) {
                                mListener.onShowMore(searchResultList.get(section).getSectType(), searchResultList.get(
                                        section).getSectName());
                            }
                        }
                    });
                } else {
                    itemViewHolder.searchResultRlSection.setVisibility(View.GONE);
                    itemViewHolder.searchResultRlDoctor.setVisibility(View.GONE);
                    itemViewHolder.searchResultLLHos.setVisibility(View.GONE);
                    itemViewHolder.searchResultQaRL.setVisibility(View.VISIBLE);
                    itemViewHolder.searchTvItemMore.setVisibility(View.GONE);

                    // The symptom goes through getHtmlStr, and the displayed text is stored back
                    // with setQuestionTxt.
                    if (!Handler_String.isBlank(searchQaRes.getSymptom())) {
                        itemViewHolder.searchQaQuestionTV.setText(Handler_String.getHtmlStr(searchQaRes.getSymptom()));
                        searchQaRes.setQuestionTxt(String.valueOf(itemViewHolder.searchQaQuestionTV.getText()
                                .toString()));
                    }
                    itemViewHolder.searchQaCountTV.setText(searchQaRes.getVisitorNum()
                            + mContext.getString(R.string.wellebex_search_qa_visCount));

                    ImageLoader.getInstance().displayImage(searchQaRes.getDocHeadPhoto(), itemViewHolder.qaLlItemPic,
                        option);
                    itemViewHolder.qaDocTvItemName.setText(searchQaRes.getDocName());
                    itemViewHolder.qaDocTvItemTitle.setText(searchQaRes.getDocMediLevelName());
                    // --------标签值设置
                    itemViewHolder.labelView.setLabels(searchQaRes.getLabelForView());
                }
            } else {// 错误的数据
                // Any other item type hides the department text, the doctor, hospital and answer
                // containers, and the divider.
                itemViewHolder.searchTvSectionItem.setVisibility(View.GONE);
                itemViewHolder.searchResultRlDoctor.setVisibility(View.GONE);
                itemViewHolder.searchResultLLHos.setVisibility(View.GONE);
                itemViewHolder.searchResultQaRL.setVisibility(View.GONE);
                itemViewHolder.dividerLine.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public View getSectionHeaderView(final int section, View convertView, ViewGroup parent) {
        // Header views are created and cached the same way as rows, with a SectionViewHolder kept
        // in the tag.
        SectionViewHolder sectionViewHolder = null;
        if (convertView == null) {
            sectionViewHolder = new SectionViewHolder();
            convertView = mInflater.inflate(R.layout.wellebex_item_search_search_result_title_a1, null);
            sectionViewHolder.searchMoreRL = (RelativeLayout)convertView.findViewById(R.id.searchMoreRL);
            sectionViewHolder.globalSearchResultTvMore = (TextView)convertView
                    .findViewById(R.id.globalSearchResultTvMore);
            sectionViewHolder.globalSearchResultTvTitle = (TextView)convertView
                    .findViewById(R.id.globalSearchResultTvTitle);
            sectionViewHolder.globalSearchResultTvRefresh = (LinearLayout)convertView
                    .findViewById(R.id.globalSearchResultTvRefresh);
            // The header's "more" text is hidden once, when the header view is created.
            sectionViewHolder.globalSearchResultTvMore.setVisibility(View.GONE);
            convertView.setTag(sectionViewHolder);
        } else {
            sectionViewHolder = (SectionViewHolder)convertView.getTag();
        }

        // A null section entry leaves the header as the recycled view last showed it.
        if (searchResultList != null && searchResultList.get(section) != null) {
            // When isShowRefresh is true, the header gets a white background and a visible refresh
            // button whose click calls refreshQa. Otherwise it uses the app background color and
            // the button is hidden.
            if (searchResultList.get(section).isShowRefresh()) {
                sectionViewHolder.searchMoreRL.setBackgroundColor(mContext.getResources().getColor(
                    R.color.wellebex_app_color_100_white));
                sectionViewHolder.globalSearchResultTvRefresh.setVisibility(View.VISIBLE);
                sectionViewHolder.globalSearchResultTvRefresh.setOnClickListener(new OnClickEffectiveListener() {

                    @Override
                    public void onClickEffective(View view) {
                        mListener.refreshQa();
                    }
                });
            } else {
                sectionViewHolder.searchMoreRL.setBackgroundColor(mContext.getResources().getColor(
                    R.color.wellebex_app_color_bg));
                sectionViewHolder.globalSearchResultTvRefresh.setVisibility(View.GONE);
            }
            // A blank section name gives an empty title.
            sectionViewHolder.globalSearchResultTvTitle.setText(Handler_String.isBlank(searchResultList.get(section)
                    .getSectName()) ? "" : searchResultList.get(section).getSectName());
        }
        return convertView;
    }

    /**
     * Caches the child views of one row layout so each bind avoids repeated lookups. It also makes
     * the two layout changes that depend on several of those views: the divider indent and the
     * order of the consultation block.
     */
    private class ViewHolder {
        public RelativeLayout searchResultRlDoctor;
        public RelativeLayout searchResultRlSection;
        public LinearLayout searchResultLLHos;
        private LinearLayout searchResultQaRL;

        public RoundedImageView docLlItemPic; // 医生头像-被ImageLoader加载数据
        public RoundedImageView qaLlItemPic; // 问答医生头像-被ImageLoader加载数据

        public TextView docTvItemName;
        public TextView docTvItemTitle;
        public TextView docTvItemdept;
        public TextView docTvItemhos;
        public TextView docTvItemAmount;
        public TextView docTvItemGooaAt;
        public TextView searchTvItemMore;
        public TextView goRegTv;
        public TextView goOnlineRegTv;

        public TextView docTvItemReg;
        public TextView docTvItemOnline;

        public TextView hosTvItemcount;
        public TextView hosTvItemhoslev;

        /**
         * The three hospital service buttons; each is shown by its own mask bit and gets a new
         * click handler on every bind.
         */
        public LinearLayout hosTvItemReg;
        public LinearLayout hosTvItemRegToday;
        public LinearLayout hosTvItemWin;
        public RoundedImageView hosLlItemPic;

        public TextView searchTvSectionItem;

        public TextView searchQaQuestionTV;
        public TextView searchQaCountTV;
        private LabelView labelView;

        public TextView qaDocTvItemName;
        public TextView qaDocTvItemTitle;
        public TextView docTvItemStopReg;

        private TextView hosTvItemName;

        private TextView docConsPrice;
        /**
         * These three are plain Views because only their visibility, position in the parent and
         * layout parameters are changed.
         */
        private View consPriceCountLL;
        private View middleDivider;
        private View dividerLine;

        /**
         * Reads the text size, padding, color, background, and horizontal and vertical spacing
         * from resources and passes them to the LabelView in one call; labelView must already be
         * found.
         */
        private void initLabelViewParams() {
            int textSize = (int)mContext.getResources().getDimension(R.dimen.wellebex_dimen_wee_text);
            int labelPadding = (int)mContext.getResources().getDimension(R.dimen.wellebex_dimen_huge_corners);
            int textColor = mContext.getResources().getColor(R.color.wellebex_app_color_54_black);
            int labelBg = R.drawable.wellebex_selector_label_view_black_default_bg;
            int hSpace = (int)mContext.getResources().getDimension(R.dimen.wellebex_dimen_small_spacing);
            int vSpace = (int)mContext.getResources().getDimension(R.dimen.wellebex_dimen_large_spacing);
            labelView.setLabelViewParams(textSize, labelPadding, textColor, labelBg, hSpace, vSpace);
        }

        /**
         * Makes the divider visible as well as setting its indent, which is why row binds call it
         * before deciding whether to hide the divider. The cast requires the divider's layout
         * parameters to be LinearLayout ones.
         */
        public void setDividerLeftMargin(int leftMargin) {
            dividerLine.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams leftLine = (LinearLayout.LayoutParams)dividerLine.getLayoutParams();
            leftLine.leftMargin = leftMargin;
            dividerLine.setLayoutParams(leftLine);
        }

        /**
         * Removes the good-at text, the middle divider and the price block from the parent of
         * docTvItemGooaAt and adds them back at the end of that parent in the chosen order. It
         * then sets the doctor container's bottom padding and the divider indent. All three views
         * must be children of that same ViewGroup.
         */
        public void setConsDocStyle(boolean isConsDoc) {
            ViewGroup parentView = (ViewGroup)docTvItemGooaAt.getParent();
            parentView.removeView(docTvItemGooaAt);
            parentView.removeView(middleDivider);
            parentView.removeView(consPriceCountLL);
            // For a consultation doctor the order is good-at text, visible divider, then price.
            // Otherwise the price block comes first, the divider is hidden, and the good-at text
            // goes last.
            if (isConsDoc) {
                parentView.addView(docTvItemGooaAt);
                parentView.addView(middleDivider);
                parentView.addView(consPriceCountLL);
                middleDivider.setVisibility(View.VISIBLE);
            } else {
                parentView.addView(consPriceCountLL);
                parentView.addView(middleDivider);
                parentView.addView(docTvItemGooaAt);
                middleDivider.setVisibility(View.GONE);
            }
            // Consultation rows get the small spacing as bottom padding and other doctor rows the
            // large spacing; the left, top and right padding are kept as they are.
            int paddingBottom = searchResultRlDoctor.getResources().getDimensionPixelOffset(
                isConsDoc ? R.dimen.wellebex_dimen_small_spacing : R.dimen.wellebex_dimen_large_spacing);
            searchResultRlDoctor.setPadding(searchResultRlDoctor.getPaddingLeft(), searchResultRlDoctor.getPaddingTop(),
                searchResultRlDoctor.getPaddingRight(), paddingBottom);
            // Finishes with setDividerLeftMargin, so the divider is visible when this returns, and
            // callers may hide it only afterwards.
            setDividerLeftMargin(searchResultRlDoctor.getResources().getDimensionPixelSize(
                isConsDoc ? R.dimen.wellebex_dimen_large_spacing : R.dimen.wellebex_doc_list_divider_margin));
        }
    }

    /**
     * Holds the header's child views, looked up once per inflated header.
     */
    private class SectionViewHolder {
        RelativeLayout searchMoreRL;
        TextView globalSearchResultTvMore; // 查看更多 按钮
        TextView globalSearchResultTvTitle; // 搜索结果的类型
        LinearLayout globalSearchResultTvRefresh; // 换一换 按钮
    }

    /** 
     * @Description 获取科室名称
     */
    private String getSectName(OnlineDocListRes docSearchRes) {
        // Returns the first non-empty name in this order: getConSectName2, getConSectName1,
        // getSectName, getConSectName. If ConSectName2 is empty and ConSectName1 is "A", it
        // returns "A" without reading the rest. If all four are empty, whatever the last getter
        // returned is passed back, which may be null or empty.
        String sectName = docSearchRes.getConSectName2();
        if (TextUtils.isEmpty(sectName)) {
            sectName = docSearchRes.getConSectName1();
        }
        if (TextUtils.isEmpty(sectName)) {
            sectName = docSearchRes.getSectName();
        }
        if (TextUtils.isEmpty(sectName)) {
            sectName = docSearchRes.getConSectName();
        }
        return sectName;
    }

    /**
     * Takes the price on the response when it is set. Only when that is null does it search
     * getConsBizs for the first entry of type "PHOTO_TEXT" and take that entry's price. Returns
     * null when neither gives a price, and getItemView uses that null to hide the price and choose
     * the non-consultation order.
     */
    public Double getDocConsPrice(OnlineDocListRes docListRes) {
        Double consPrice=docListRes.getConsPrice();
        if(consPrice == null){
            List<DocConsBizRes> docBizList = docListRes.getConsBizs();
            if(!Handler_Verify.isListTNull(docBizList)){
                for(DocConsBizRes consBiz:docBizList){
                    // Calling equals on the constant keeps a null consType from throwing; such
                    // entries are skipped.
                    if("PHOTO_TEXT".equals(consBiz.getConsType())){
                        consPrice=consBiz.getConsPrice();
                        break;
                    }
                }
            }
        }
        return consPrice;
    }
}
