/*
 * Shows a doctor's clinics as tabs over a swipeable pager, one schedule page per clinic.
 * initLayout reads the arguments and, if a doctor is present, requests the clinic list; an empty
 * result shows the empty view, and a failure shows a fail view whose click repeats the request. On
 * success initJazzyViewPager installs the adapter, which builds each page fragment by reflection
 * and hands it the doctor, date, registration type and clinic data. It then preselects the tab
 * that matches the incoming section and, when given, the campus. Every tab change is posted as a
 * DocClinicSwitchEvent on the default EventBus.
 */
package com.wellebex.doctor.a1.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.a1.entity.event.DocClinicSwitchEvent;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DocRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocBaseRes;
import com.wellebex.netbus.a1.response.doctor.DocClinicRes;
import com.wellebex.ui.jazzyviewpager.JazzyViewPager;
import com.wellebex.ui.jazzyviewpager.OutlineContainer;
import com.wellebex.ui.tabstrip.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：诊室
 */
@SuppressWarnings("deprecation")
public class DocClinicFragment extends WellebexBaseFragment {

	@InjectView
	private JazzyViewPager docClinicContentView;// 医生应诊时间段内容
	@InjectView
	private PagerSlidingTabStrip docClinicTabView;// 医生诊室tabView

	/**
	 * Required argument: when it is absent, initLayout shows the empty view and never issues the
	 * request.
	 */
	private DocBaseRes docRes;
	/**
	 * Set to -1 when the argument is missing; only a value above 0 makes tab preselection also
	 * match on campus.
	 */
	private long hosDistId;// 院区id
	/**
	 * Compared with both getDeptId and getYunSectId of each clinic to choose the initial tab; -1
	 * when not supplied.
	 */
	private long sectionId;// 科室id
	private long disId;// 病种小类id
	/**
	 * Passed unchanged to each page, and also mapped to the request type in getDocClinicTabsHttp.
	 */
	private int regType = 0;
	private List<DocClinicRes> clinicList;// 诊室tab(科室List)
	private static final int INIT_POSITION = 0;
	/**
	 * The same list instance is handed to every page fragment under "branchHosList".
	 */
	private List<String> mListHosTitle = new ArrayList<String>();// 各个tabFragment分别对应的院区listHosTitle
	private String schDates;
	private String hosName;
	private String hosBranchName;// 当前院区选中的院区名称

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_doctor_clinic_a1;
	}

	@Override
	protected void initLayout() {
		initWholeView();
		// The request needs docRes for its doctor and hospital ids, so it is only sent when the
		// argument produced one.
		if (getBundleData()) {
			getDocClinicTabsHttp();// 获取接诊科室tab
		} else {
			setViewByStatus(EMPTY_VIEW);// 查无
		}
	}

	// 获取Bundle数据
	private boolean getBundleData() {
		// Any argument left out keeps its default: -1 for the ids, 0 for regType and null for the
		// strings.
		Bundle bundle = getArguments();
		if (bundle != null) {
			docRes = (DocBaseRes) bundle.getParcelable("docParcel");
			disId = bundle.getLong("disId", -1);
			sectionId = bundle.getLong("sectionId", -1);
			hosDistId = bundle.getLong("hosDistId", -1);
			regType = bundle.getInt("regType",0);
			schDates = bundle.getString("schedueDate");
			hosName = bundle.getString("activityTitle");
		}
		return docRes != null;
	}

	private void getDocClinicTabsHttp() {
		startProgress();

		// Only regType 2 maps to request type 1; every other value, the default 0 included, sends
		// 0.
		int type =0;
		if(regType==2){
			type =1;
		}
		DocRequestManager.getDocClinicRes(mParent, docRes.getDocId(), docRes.getHosId(),type,
				new IHttpRequestListener<DocClinicRes>() {
					@Override
					public void onSuccess(DocClinicRes bean, List<DocClinicRes> tList,String json) {
						// A null or empty list is treated as "no clinics": progress stops and the
						// empty view replaces the content.
						if (!Handler_Verify.isListTNull(tList)) {
							clinicList = tList;
							// displaySuccessView ends the progress here, so both success branches
							// stop the spinner.
							displaySuccessView();
						} else {
							endProgress();
							setViewByStatus(EMPTY_VIEW);// 查无
						}
					}

					@Override
					public void onFail(String errCode, String errMsg) {
						// The toast is skipped for an empty message, but the retryable fail view
						// is still shown.
						if (!Handler_String.isEmpty(errMsg)) {
							ToastUtil.showCustomToast(mParent, errMsg);
						}
						displayFailView();
					}
				});
	}

	private void displaySuccessView() {
		endProgress();
		setViewByStatus(SUCCESS_VIEW);
		initJazzyViewPager();
	}

	private void displayFailView() {
		endProgress();
		// Clicking the fail view repeats the whole request, including its progress and status
		// handling.
		setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				getDocClinicTabsHttp();
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void initJazzyViewPager() {
		docClinicContentView.setFadeEnabled(true);
		docClinicContentView.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);// 动画效果
		docClinicContentView.setPageMargin(30);
		docClinicContentView.setAdapter(new DocClinicFragmentAdapter(getChildFragmentManager()));
		// Using the clinic count as the offscreen limit keeps every page alive, so switching tabs
		// does not rebuild the fragments.
		docClinicContentView.setOffscreenPageLimit(clinicList.size());

		// The listener is attached to the tab strip, which reports page changes from the pager
		// bound on the next step. Each selection posts the new index so that pages can react to
		// the clinic switch.
		docClinicTabView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// 接诊地切换（院区切换的接口）
				EventBus.getDefault().post(new DocClinicSwitchEvent(index));
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// The tab strip needs the pager and its adapter already in place to create one tab per
		// page, so the adapter is set before this line.
		docClinicTabView.setViewPager(docClinicContentView);
		// Example: clinics [dept 5 in campus 2, dept 5 in campus 3] with sectionId 5 and hosDistId
		// 3 select index 1. With hosDistId -1 the first section match, index 0, wins. With no
		// match the tab stays at 0.
		int tabIndex = 0;// 默认index
		for (int i = 0; i < clinicList.size(); i++) {
			Long tmpDeptId = clinicList.get(i).getDeptId();
			Long tmpYunSectId = clinicList.get(i).getYunSectId();
			Long tmpHosDistId = clinicList.get(i).getHosDistId();
			// A positive campus id requires the section and the campus to both match. Otherwise a
			// section match alone is enough. Null ids on a clinic never match.
			if (hosDistId > 0) {
				// 院区id如果存在
				if (((tmpDeptId != null && sectionId == tmpDeptId) || (tmpYunSectId != null && sectionId == tmpYunSectId))
						&& (tmpHosDistId != null && tmpHosDistId == hosDistId)) {
					tabIndex = i;
					break;
				}
			} else {
				if ((tmpDeptId != null && sectionId == tmpDeptId) || (tmpYunSectId != null && sectionId == tmpYunSectId)) {
					tabIndex = i;
					break;
				}
			}
		}
		docClinicTabView.setCurrentItem(tabIndex);
		docClinicTabView.setSelectedTextColor(getResources().getColor(R.color.wellebex_app_color_primary));
		docClinicTabView.setTextColor(getResources().getColor(R.color.wellebex_app_color_30_black));

		// Works on the tab views that setViewPager created, so it has to run after that call.
		setTabSpacing();
	}

	/** 设置tab的间距 */
	void setTabSpacing() {
		LinearLayout tabContainer = docClinicTabView.getTabContainer();
		int childCount = tabContainer.getChildCount();
		// The same pixel margin goes on both sides of every tab, so adjacent tabs end up twice
		// this value apart.
		int tabSpacing = this.getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_middle_spacing);
		for (int i = 0; i < childCount; i++) {
			View tabView = tabContainer.getChildAt(i);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
			layoutParams.leftMargin = tabSpacing;
			layoutParams.rightMargin = tabSpacing;
			tabView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Pages come from getFragment. The instantiate and destroy overrides keep the JazzyViewPager's
	 * position-to-object mapping in step with the pages.
	 */
	private class DocClinicFragmentAdapter extends FragmentPagerAdapter {

		public DocClinicFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return getFragment(position);
		}

		// 每个tab的标题显示
		@Override
		public CharSequence getPageTitle(int position) {
			// Example for getPageTitle: deptName "Cardiology" and campus "East" give
			// "Cardiology\nEast". Characters 0 to 10 use the small text size, and from 11 (just
			// past the newline) to the end use the wee text size. A department without a campus is
			// all small text, a campus alone is all wee text, and neither gives "".
			position = position % clinicList.size();
			CharSequence title = "";

			// 科室名称 → 换行 → 院区名（如有)
			DocClinicRes docClinicRes = clinicList.get(position);
			StringBuffer titleSB = new StringBuffer();
			if (!Handler_String.isEmpty(docClinicRes.getDeptName())) {
				titleSB.append(docClinicRes.getDeptName());
				if (!Handler_String.isEmpty(docClinicRes.getHosDistName())) {
					titleSB.append("\n").append(docClinicRes.getHosDistName());
					SpannableString spanStr = new SpannableString(titleSB.toString().trim());

					// 不同文字大小
					// 科室名称
					spanStr.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_small_text)),
							0, docClinicRes.getDeptName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spanStr.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_wee_text)),
							docClinicRes.getDeptName().length() + 1, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					title = spanStr;
				} else {
					SpannableString spanStr = new SpannableString(titleSB.toString().trim());
					spanStr.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_small_text)),
							0, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					title = spanStr;
				}
			} else {
				if (!Handler_String.isEmpty(docClinicRes.getHosDistName())) {
					titleSB.append(docClinicRes.getHosDistName());
					SpannableString spanStr = new SpannableString(titleSB.toString().trim());
					spanStr.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_wee_text)),
							0, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					title = spanStr;
				} else {
					title = "";
				}
			}

			return title;
		}

		@Override
		public int getCount() {
			return clinicList.size();
		}

		/**
		 * JazzyViewPager can wrap each page in an OutlineContainer, so a wrapped page is matched
		 * through its first child. A bare view is compared with the fragment's view directly.
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// 判断视图是否属于该Fragment
			boolean result = false;
			if (arg0 instanceof OutlineContainer && (arg1) != null) {
				result = ((OutlineContainer) arg0).getChildAt(0) == ((Fragment) arg1).getView();
			} else {
				if ((arg1) != null) {
					result = ((Fragment) arg1).getView() == arg0;
				}
			}
			return result;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object obj = super.instantiateItem(container, position);
			// Registers the page object with the pager, which uses it for transition effects and
			// for findViewFromObject in destroyItem.
			docClinicContentView.setObjectForPosition(obj, position);
			return obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes only the view the pager recorded for this position from the container.
			container.removeView(docClinicContentView.findViewFromObject(position));
		}
	}

	private Fragment getFragment(int position) {
		try {
			DocClinicRes docClinicRes = clinicList.get(position);
			// The page class is named by a string resource and built through its no-argument
			// constructor, so that class must be a Fragment with a public no-argument constructor.
			Class<?> mClass = Class.forName(getString(R.string.wellebex_doc_sch_fragment));
			Fragment fragment = (Fragment) mClass.newInstance();
			Bundle bundle = new Bundle();
			bundle.putParcelable("docParcel", docRes);
			bundle.putInt("tabIndex", position);
			// A clinic without a department id sends -1 as depId.
			bundle.putLong("depId", clinicList.get(position).getDeptId() == null ? -1 : clinicList.get(position).getDeptId());
			bundle.putString("schedueDate", schDates);
			bundle.putInt("regType", regType);
			bundle.putLong("disId", disId);
			bundle.putString("hosName", hosName);
			// A missing campus name is sent as an empty string rather than null.
			bundle.putString("branchHosTitle", Handler_String.isEmpty(docClinicRes.getHosDistName()) ? "" : docClinicRes.getHosDistName()); // 院区名称（无-->""）
			bundle.putStringArrayList("branchHosList", (ArrayList<String>) mListHosTitle); // 分院区名称列表
			fragment.setArguments(bundle);
			return fragment;
		} catch (Exception e) {
			// Any failure here, such as the class not being found or not being a Fragment, is
			// logged and the page is returned as null.
			Ioc.getIoc().getLogger().e(e);
		}
		return null;
	}
}
