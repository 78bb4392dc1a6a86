/*
 * Shows diagnosis search results as one text line each, with the search term highlighted. A
 * highlight string supplied by the response is rendered as HTML when present; otherwise
 * matcherSearchText colours the first match of the keyword in the plain name red. updateDatas
 * replaces the contents and refreshes, but deleteItem, addAll and clearAll only change the list,
 * so callers must call notifyDataSetChanged after them.
 */
package com.wellebex.patient.a1.adapter;

import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.search.PatientDiagnosisListRes;

import java.util.List;

public class PatientSearchResultAdapter extends BaseAdapter {

    private List<PatientDiagnosisListRes> mPatientSearchResultList;

    private String keyWord;


    public PatientSearchResultAdapter(List<PatientDiagnosisListRes> mPatientSearchResultList, String keyWord) {
        this.mPatientSearchResultList = mPatientSearchResultList;
        // The keyword is fixed for the adapter's lifetime; no method changes it.
        this.keyWord = keyWord;
        
    }
    @Override
    public int getCount() {
        return mPatientSearchResultList == null ? 0 : mPatientSearchResultList.size();
    }

    public void deleteItem(int position){
        mPatientSearchResultList.remove(position);
    }

    public void updateDatas(List<PatientDiagnosisListRes> list) {
        // A null list is ignored and the current results stay. Otherwise the passed items are
        // copied into the held list, which must be non-null and modifiable.
        if (list != null) {
            mPatientSearchResultList.clear();
            mPatientSearchResultList.addAll(list);
            notifyDataSetChanged();
        }
    }
    public void addAll(List<PatientDiagnosisListRes> list){
        mPatientSearchResultList.addAll(list);
    }

    public void clearAll() {
        if (mPatientSearchResultList != null) {
            mPatientSearchResultList.clear();
        }
    }

    @Override
    public Object getItem(int position) {
        // A null list, a null element or any exception, such as an index out of range, returns
        // null; getView then leaves that row's view as it was.
        try {
            if (mPatientSearchResultList == null) {
                return null;
            }
            if (mPatientSearchResultList.get(position) == null) {
                return null;
            }
            return mPatientSearchResultList.get(position);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_fragment_search_disease_result_list_a1, null);
            holder.textView = (TextView) convertView.findViewById(R.id.patientSearcDiseaseTvItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PatientDiagnosisListRes itemData = (PatientDiagnosisListRes) getItem(position);
        if (itemData != null) {
        	String icdNameHighlight = itemData.getIcdNameHighlight();
            String itemStr = itemData.getIcdName();
            if (!Handler_String.isEmpty(icdNameHighlight)) {
                // The highlight string is parsed as HTML, so its markup alone decides which parts
                // are styled.
                holder.textView.setText(Html.fromHtml(itemData.getIcdNameHighlight()));
            } else {
                CharSequence searchResull = matcherSearchText(Color.RED, itemStr, keyWord);
                holder.textView.setText(searchResull);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView textView;
    }


    /**
     * Returns the text unchanged when the text or the keyword is empty; otherwise it returns a
     * spannable copy with only the first match coloured. For example, with the text "chronic
     * gastritis" and the keyword "gas", indexOf gives 8 and the span covers 8 to 11.
     */
    public static CharSequence matcherSearchText(int color, String text, String keyword) {
        // For a null text the result stays null; the empty-string fallback below only lets the
        // builder be constructed.
        CharSequence result = text;
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (!Handler_String.isEmpty(text) && !Handler_String.isEmpty(keyword)) {
            int start = text.indexOf(keyword);
            if (start != -1) {
                if (start < text.length()) {
                    builder.setSpan(new ForegroundColorSpan(color), start, (start + keyword.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            result = builder;
        }
        return result;
    }
}
