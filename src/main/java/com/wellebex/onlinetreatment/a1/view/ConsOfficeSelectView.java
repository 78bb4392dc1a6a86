/*
 * Shows a two-pane department picker: a left list of parent departments, a right list of the
 * children of the highlighted parent, and a loading/failure/empty cover over both. Data comes from
 * the request started in the constructor or from a direct setConsSect call, which builds the left
 * adapter and then restores the preselected department through selectDefaultSect. Taps on either
 * list reach onItemClick, which updates the three position fields shared with clickParentSectItem
 * and clickChildListItem, writes the chosen name into the optional SelectSpinner and notifies the
 * listener. The left list must be built before any tap or selection can act, because those paths
 * read parentSects and parentAdapter.
 */
package com.wellebex.onlinetreatment.a1.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.view.SelectSpinner;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DoctorVersionRequestManager;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineSectRes;
import com.wellebex.onlinetreatment.a1.adapter.OnlinetreatOfficeSelectChildListAdapter;
import com.wellebex.onlinetreatment.a1.adapter.OnlinetreatOfficeSelectParentListAdapter;

import java.util.List;

/**
 * 功能：在线问诊科室选择view
 */

@SuppressWarnings("all")
public class ConsOfficeSelectView extends FrameLayout implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    /**
     * May be null; every spinner update checks it first, so the picker also works without one.
     */
    private final SelectSpinner spinner;
    private ListView parentLV;
    private ListView childLV;
    private TextView selectTextView;
    private View selectBgView;
    private OnlinetreatOfficeSelectParentListAdapter parentAdapter;
    private OnlinetreatOfficeSelectChildListAdapter childAdapter;
    /**
     * Holds the list last passed to initParentListView and stays null until the first load;
     * setSelectedSect uses that null to decide whether to apply a selection now.
     */
    private List<OnlineSectRes> parentSects;
    private View sectCoverLayout;
    private View sectProgressLayout;
    private View sectFailView;
    private TextView sectEmptyTV;
    // spinner重置文本
    private String defaultSpinnerText;
    // 当前选择的科室 正在点击的父科室Position 成功点击的父科室position 选择的子科室Position
    private int currentParentPosition = -1;
    /**
     * selectedParentPosition and selectedChildPosition change only in clickChildListItem or on
     * reload, so a parent tap alone moves currentParentPosition but leaves the confirmed pair on
     * the last child chosen.
     */
    private int selectedParentPosition = -1;
    private int selectedChildPosition = -1;
    //回调监听
    private final OnConsSectItemClickListener consSectItemClickListener;
    //是否需要填充科室值
    private boolean isNeedShowSect = true;
    /**
     * Department to preselect; setSelectedSect replaces it, and selectDefaultSect matches it
     * against the loaded tree by pid, fconSectId and conSectId.
     */
    private OnlineSectRes selectedConsSectRes;

    /**
     * A child carrying this id shows its parent's fname in the spinner instead of its own name.
     */
    private static final Long UNLIMITED_SECT_ID = -1L;

    /**
     * Delegates with isNeedRequestData true, so the department list is requested as soon as the
     * view is built.
     */
    public ConsOfficeSelectView(Context context, SelectSpinner sprinner, OnlineSectRes consSectRes, OnConsSectItemClickListener listener) {
        this(context, sprinner, consSectRes, listener, true);
    }

    /**
     * @param context
     * @param spinner
     * @param consSectRes
     * @param isNeedRequestData 是否需要自动请求数据
     */
    public ConsOfficeSelectView(Context context, SelectSpinner spinner, OnlineSectRes consSectRes, OnConsSectItemClickListener listener, boolean isNeedRequestData) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.wellebex_fragment_cons_select_office_a1, this);
        this.spinner = spinner;
        if (spinner != null) {
            // Kept so setSprinnerWithClickListItem can restore the spinner's original text when
            // neither department yields a name.
            defaultSpinnerText = spinner.getText().toString();
        }

        selectedConsSectRes = consSectRes;
        consSectItemClickListener = listener;
        initViews();

        // A non-null getNeedShowSect of false suppresses this initial text and, later, the child
        // highlight in selectDefaultSect, which then resets the flag to true.
        if (selectedConsSectRes != null) {
            if (selectedConsSectRes.getNeedShowSect() != null) {
                isNeedShowSect = selectedConsSectRes.getNeedShowSect();
            }
            if (isNeedShowSect) {
                setSpinnerSelectText(selectedConsSectRes.getName());
            }
        }

        if (isNeedRequestData) {
            requestConsSect();
        }
    }

    private void initViews() {
        parentLV = (ListView) findViewById(R.id.parentLV);
        childLV = (ListView) findViewById(R.id.childLV);
        selectTextView = (TextView) findViewById(R.id.selectTextView);
        selectBgView = findViewById(R.id.selectBgView);
        sectCoverLayout = findViewById(R.id.sectCoverLayout);
        // The progress, failure and empty widgets live inside the cover layout, so hiding
        // sectCoverLayout hides all of them at once.
        sectProgressLayout = sectCoverLayout.findViewById(R.id.wellebexLlContainer);
        sectFailView = sectCoverLayout.findViewById(R.id.failLayout);
        sectFailView.setVisibility(View.GONE);
        sectEmptyTV = (TextView) sectCoverLayout.findViewById(R.id.emptyTextView);
        // The pinned header with the highlighted parent's name starts hidden; onScroll shows it.
        selectTextView.setVisibility(View.GONE);
        selectTextView.setSelected(true);
        selectTextView.setClickable(true);
    }


    private void requestConsSect() {
        // Each attempt shows the cover and spinner and hides any earlier failure view, so a retry
        // starts from the loading state.
        sectCoverLayout.setVisibility(View.VISIBLE);
        sectProgressLayout.setVisibility(View.VISIBLE);
        sectFailView.setVisibility(View.GONE);

        DoctorVersionRequestManager.requestConsSect(getContext(), new IHttpRequestListener<OnlineSectRes>() {

            @Override
            public void onSuccess(OnlineSectRes data, List<OnlineSectRes> dataList, String html) {
                // Only the list argument is used; the single data object and the html string are
                // ignored.
                setConsSect(dataList);
            }

            @Override
            public void onFail(String kind, String errMsg) {
                sectProgressLayout.setVisibility(View.GONE);
                // Registered again on each failure; tapping the failure view repeats the request,
                // and setEmptyViewStyle enables the view only in this failure case.
                sectFailView.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        requestConsSect();
                    }
                });
                setEmptyViewStyle(sectFailView, sectEmptyTV, false, true);
            }
        });
    }

    // 获取到数据后的处理
    public void setConsSect(List<OnlineSectRes> consSects) {
        // A null or empty list leaves the cover visible with the no-data text and image and skips
        // building the lists.
        boolean isEmpty = Handler_Verify.isListTNull(consSects);
        sectCoverLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        sectProgressLayout.setVisibility(View.GONE);
        setEmptyViewStyle(sectFailView, sectEmptyTV, true, isEmpty);
        if (isEmpty) {
            return;
        }
        initParentListView(consSects);
        // Runs after initParentListView so that parentSects and parentAdapter exist when the
        // default parent is clicked.
        selectDefaultSect(consSects);
    }

    /**
     * 首次选择默认科室 执行此方法 默认请选择显示第一个父科室
     */
    private void selectDefaultSect(List<OnlineSectRes> consSects) {
        // With no preselection the first parent is highlighted and its children shown, but nothing
        // is marked as chosen and the spinner keeps its text.
        if (selectedConsSectRes == null) {
            clickParentSectItem(0);
        } else {
            int parentSelectPosition = -1;
            int childSelectPosition = -1;
            OnlineSectRes childParentSectRes = null;
            int count = consSects.size();
            Long selectedSectId = selectedConsSectRes.getFconSectId(); // 父科室id
            Long childSectId = selectedConsSectRes.getConSectId(); // 子科室id
            Long pid = selectedConsSectRes.getPid(); // 父科室id
            // When both ids are -1, the first parent itself becomes the matched entry at child
            // index 0 and no search runs.
            if (childSectId != null && selectedSectId != null && childSectId == -1
                    && selectedSectId == -1 && !Handler_Verify.isListTNull(parentSects)) {
                childParentSectRes = parentSects.get(0);
                childSelectPosition = 0;
            } else {
                // Otherwise the first parent whose children contain conSectId is found; when pid
                // is set, only parents whose fconSectId equals pid are examined, and a pid match
                // is kept as the parent position even when no child matches. Example: pid 7 and
                // conSectId 42 match the parent with fconSectId 7 and its child with conSectId 42,
                // giving (i, j).
                for (int i = 0; i < count; i++) {
                    OnlineSectRes childItemSectRes = consSects.get(i);
                    List<OnlineSectRes> childOfficeList = childItemSectRes.getSections();
                    if (pid != null) {
                        if (pid.equals(childItemSectRes.getFconSectId())) {
                            parentSelectPosition = i;
                            childSelectPosition = positionSelectedChildSectIndex(childSectId, childOfficeList);
                            if (childSelectPosition != -1) {
                                childParentSectRes = childOfficeList.get(childSelectPosition);
                                break;
                            }
                        }
                    } else {
                        childSelectPosition = positionSelectedChildSectIndex(childSectId, childOfficeList);
                        if (childSelectPosition != -1) {
                            parentSelectPosition = i;
                            childParentSectRes = childOfficeList.get(childSelectPosition);
                            break;
                        }
                    }
                }
            }
            // Falls back to the first parent when nothing matched.
            if (parentSelectPosition == -1) {
                parentSelectPosition = 0;
            }
            // clickParentSectItem does nothing if this parent is already current, so the right
            // list keeps its contents.
            clickParentSectItem(parentSelectPosition);
            if (!isNeedShowSect) { // 不需要显示
                isNeedShowSect = true;
                return;
            }
            // Only a found child is highlighted and recorded; otherwise a named preselection with
            // a real conSectId (not -1) is shown in the spinner by its own name, with no list
            // highlight.
            if (childSelectPosition != -1 && childParentSectRes != null) {
                clickChildListItem(childSelectPosition);
                setSprinnerWithClickListItem(consSects.get(parentSelectPosition), childParentSectRes);
            } else if (selectedConsSectRes != null && selectedConsSectRes.getName() != null
                    && selectedConsSectRes.getConSectId() != null && selectedConsSectRes.getConSectId() != -1) {
                setSprinnerWithClickListItem(null, selectedConsSectRes);
            }
        }
    }

    /**
     * Returns the index of the first child whose conSectId equals childSectId, or -1 for a null
     * id, a null or empty list, or no match.
     */
    private int positionSelectedChildSectIndex(Long childSectId, List<OnlineSectRes> childOfficeList) {
        if (childSectId != null && !childSectId.equals(-1) && !Handler_Verify.isListTNull(childOfficeList)) {
            int count = childOfficeList.size();
            for (int j = 0; j < count; j++) {
                OnlineSectRes sectCategoryRes = childOfficeList.get(j);
                if (childSectId.equals(sectCategoryRes.getConSectId())) {
                    return j;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    // 设置内容成功显示或者为空的样式
    private void setEmptyViewStyle(View view, TextView textView,
                                   boolean isSuccess, boolean isEmpty) {
        // 请求失败时才允许点击重试
        view.setEnabled(!isSuccess);
        // Example: success with data hides the view; success without data shows the no-data text
        // and image; a failure shows the failure text whatever isEmpty is.
        if (!isSuccess || isEmpty) {
            view.setVisibility(View.VISIBLE);
            textView.setText(isSuccess ? R.string.wellebex_common_nodata_hint : R.string.wellebex_common_request_fail_hint);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, isSuccess ? R.drawable.wellebex_emptyview_img : R.drawable.wellebex_failview_without_text_img, 0, 0);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    //============== 左边科室 ==============
    private void initParentListView(List<OnlineSectRes> parentOfficeList) {
        // clickParentSectItem, onItemClick and setSelectedSect index into this list.
        parentSects = parentOfficeList;
        // The listeners are set once. Later calls build a new adapter on the new list and clear
        // the positions that referred to the old one.
        if (parentAdapter == null) {
            parentAdapter = new OnlinetreatOfficeSelectParentListAdapter(getContext(), parentOfficeList);
            parentLV.setAdapter(parentAdapter);
            parentLV.setOnScrollListener(this);
            parentLV.setOnItemClickListener(this);
        } else {
            parentAdapter = new OnlinetreatOfficeSelectParentListAdapter(getContext(), parentOfficeList);
            parentLV.setAdapter(parentAdapter);
            currentParentPosition = -1;
            selectedParentPosition = -1;
            selectedChildPosition = -1;
        }
    }

    private void clickParentSectItem(int clickSectIndex) {
        // Tapping the current parent again is ignored, so its children are not reloaded; an index
        // past the end of the list is also ignored.
        if (currentParentPosition != clickSectIndex) {
            // 刷新左边科室 刷新右边的科室
            if (!Handler_Verify.isListTNull(parentSects) && parentSects.size() > clickSectIndex) {
                currentParentPosition = clickSectIndex;
                // The adapter gets the highlighted index here and the confirmed index separately
                // in clickChildListItem.
                parentAdapter.setCurrentSelectedPosition(currentParentPosition);
                OnlineSectRes parentSectRes = parentSects.get(clickSectIndex);
                List<OnlineSectRes> childSectRes = parentSectRes.getSections();
                refreshChildList(childSectRes);
            }
        }
    }

    //============== 右边科室 ==============
    private void refreshChildList(List<OnlineSectRes> childSectList) {
        // The child adapter and its tap listener are created on first use, so childAdapter stays
        // null until some parent has been highlighted.
        if (childAdapter == null) {
            childAdapter = new OnlinetreatOfficeSelectChildListAdapter(getContext());
            childLV.setAdapter(childAdapter);
            childLV.setOnItemClickListener(this);
        }
        childAdapter.refreshAdapter(childSectList);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            // The header is shown once the first visible row is at or past currentParentPosition
            // and hidden when the list scrolls back above it; while currentParentPosition is -1,
            // every scroll position shows it.
            if (firstVisibleItem >= currentParentPosition) {
                if (!selectTextView.isShown()) {
                    String parentOfficeName = parentAdapter.getSelectedOffName();
                    selectTextView.setText(parentOfficeName);
                    selectTextView.setVisibility(View.VISIBLE);
                    selectBgView.setVisibility(View.VISIBLE);
                }

            } else if (selectTextView.isShown()) {
                selectTextView.setVisibility(View.GONE);
                selectBgView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception while reading the name hides the header instead of propagating.
            if (selectTextView.isShown()) {
                selectTextView.setVisibility(View.GONE);
                selectBgView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener, so the source list decides whether this is a parent tap
        // or a child tap.
        if (parent == parentLV) {
            clickParentSectItem(position);
            // 选择科室是否需要将原来选择的数据清除
            if (selectedParentPosition == currentParentPosition) {
                childAdapter.selectPosition(selectedChildPosition);
            } else {
                childAdapter.selectPosition(-1);
            }

            // 当选择科室没有子科室时 选择父科室
            OnlineSectRes parentSect = (OnlineSectRes) parent.getItemAtPosition(position);
            List<OnlineSectRes> childOfficeList = parentSect.getSections();
            // A parent without children counts as a final choice: the spinner shows its fname and
            // the listener receives it with a null child, but no position is recorded as
            // confirmed.
            if (Handler_Verify.isListTNull(childOfficeList)) {
                setSprinnerWithClickListItem(parentSect, null);
                if (consSectItemClickListener != null) {
                    consSectItemClickListener.onItemClick(parentSect, null);
                }
            }
        } else {
            OnlineSectRes parentSectRes = (OnlineSectRes) parent.getItemAtPosition(position);
            // The parent is read from the left list at currentParentPosition, which the preceding
            // parent tap set.
            OnlineSectRes childParentSectRes = (OnlineSectRes) parentLV.getItemAtPosition(currentParentPosition);
            clickChildListItem(position);
            setSprinnerWithClickListItem(childParentSectRes, parentSectRes);
            if (consSectItemClickListener != null) {
                consSectItemClickListener.onItemClick(childParentSectRes, parentSectRes);
            }
        }
    }

    /**
     * 设置已经选择的科室
     *
     * @param parendConsSect
     * @param childSectRes
     */
    public void setSelectedSect(OnlineSectRes parendConsSect, OnlineSectRes childSectRes) {
        // The child takes priority over the parent; when both are null, the previous selection is
        // kept.
        if (childSectRes != null) {
            selectedConsSectRes = childSectRes;
        } else if (parendConsSect != null) {
            selectedConsSectRes = parendConsSect;
        }
        // Before the list loads, the selection is kept and applied when setConsSect runs.
        if (parentSects != null) {
            selectDefaultSect(parentSects);
        }
    }

    /**
     * 点击子科室Item相关数据记录保存
     *
     * @param parentListPosition
     */
    private void clickChildListItem(int parentListPosition) {
        // 设置成功选择的父Position 子Position
        selectedParentPosition = currentParentPosition;
        // Records the confirmed pair so a later parent tap in onItemClick can restore the child
        // highlight.
        selectedChildPosition = parentListPosition;
        parentAdapter.setSelectedPosition(selectedParentPosition);
        childAdapter.selectPosition(selectedChildPosition);
    }

    /**
     * 点击Item点击 记录spinnerView赋值
     *
     * @param parentConsSectRes
     * @param childConsSectRes
     */
    private void setSprinnerWithClickListItem(OnlineSectRes parentConsSectRes, OnlineSectRes childConsSectRes) {
        if (spinner != null) {
            // The popup closes on every selection, before the text is worked out.
            spinner.dismissPopupWindow();
            String inputText = null;
            // Example: a child with conSectId 42 shows the child's name; a child with id -1, or no
            // child, shows the parent's fname; if that is null as well, the text saved at
            // construction is restored.
            if (childConsSectRes != null && !UNLIMITED_SECT_ID.equals(childConsSectRes.getConSectId())) {
                inputText = childConsSectRes.getName();
            } else if (parentConsSectRes != null) {
                inputText = parentConsSectRes.getFname();
            }
            if (inputText == null) {
                inputText = defaultSpinnerText;
            }
            setSpinnerSelectText(inputText);
        }
    }

    /**
     * 设置科室选择框数据
     *
     * @param spinnerInputText
     */
    private void setSpinnerSelectText(String spinnerInputText) {
        // Null text leaves the spinner unchanged.
        if (spinner != null && spinnerInputText != null) {
            spinner.setText(spinnerInputText);
        }
    }

    /**
     * 点击Item项事件监听
     */
    public interface OnConsSectItemClickListener {
        // 当前点击的父科室 当前点击的子科室
        public void onItemClick(OnlineSectRes parentSectRes, OnlineSectRes childSectRes);
    }
}
