/*
 * Adds two services to the base fragment: filling annotated fields with views from the inflated
 * layout, and a state switcher around one content view. initView walks the class chain and gives
 * each InjectView field the view whose id resource has the field's name. initWholeView must run
 * after the layout exists. It wraps the content view in a LinearLayout that holds the content,
 * fail and empty children at fixed indices, then wraps that in a FrameLayout with a progress
 * overlay. setViewByStatus, startProgress and endProgress then switch visibility among these, and
 * onDestroy drops the held references.
 */
package com.wellebex.base.fragment;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.base.BaseFragment;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_Bean;
import com.wellebex.core.util.PixValue;

import java.lang.reflect.Field;

public abstract class WellebexBaseFragment extends BaseFragment {
	/**
	 * These are child indices inside wholeContainer. initWholeView adds the views in this order,
	 * and setViewByStatus and the custom-view setters find children by these numbers, so the
	 * values must stay 0, 1 and 2 in step with that order.
	 */
	protected static int SUCCESS_VIEW = 0;
	protected static int FAIL_VIEW = 1;
	protected static int EMPTY_VIEW = 2;

	protected View progressView;
	protected LinearLayout progressContainer, wholeContainer;
	protected ImageView errorImageView, emptyImageView;
	protected TextView errorTextView, emptyTextView;

	@Override
	protected void initView() {
		try {
			Class<?> tempClass = getClass();
			Field[] allFields = null;
			// Collects declared fields from the concrete class up through each superclass, and
			// stops at the support Fragment class so the framework's fields are not scanned.
			while (tempClass != null
					&& !tempClass.getName().equals(
							"android.support.v4.app.Fragment")) {
				allFields = Handler_Bean.concat(
						tempClass.getDeclaredFields(), allFields);
				tempClass = tempClass.getSuperclass();
			}
			if (allFields != null) {
				Resources resources = null;
				String packungName = null;
				for (Field f : allFields) {

					if (f.isAnnotationPresent(InjectView.class)) {
						// The resources and package name are looked up only when the first
						// annotated field is met, then reused for the rest. A null mParent throws
						// here; the outer catch logs it, and the remaining fields are not
						// injected.
						if (resources == null) {
							resources = mParent.getResources();
						}
						if (packungName == null) {
							packungName = mParent.getApplicationInfo().packageName;
						}
						// The field name is used as the id resource name, so a field called btnOk
						// binds to R.id.btnOk. getIdentifier returns 0 when no such id exists, and
						// the check below skips that case.
						int resource = resources.getIdentifier(f.getName(),
								"id", packungName);
						if (resource > 0) {
							// The lookup goes through decorView, so a view that is not found
							// leaves the field at its previous value.
							View view = findViewById(resource);
							if (view != null) {
								try {
									f.setAccessible(true);
									f.set(this, view);
								} catch (Exception e) {
									Ioc.getIoc().getLogger()
											.e("未找到" + f.getName() + "对应的view");
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}

	}

	/**
	 * Resolves a resource by name and type in the host's package, and returns 0 when it is absent.
	 */
	protected int getResourcesId(String name, String defType) {
		return getResources().getIdentifier(name, defType,
				mParent.getPackageName());
	}

	protected void initWholeView() {
		initWholeView(0, null);
	}

	protected void initWholeView(int wholeViewId) {
		initWholeView(wholeViewId, null);
	}

	protected void initWholeView(int wholeViewId, int errorStrId) {
		initWholeView(wholeViewId, errorStrId, 0);
	}

	protected void initWholeView(int wholeViewId, CharSequence errorStr) {
		initWholeView(wholeViewId, errorStr, 0);
	}

	protected void initWholeView(int wholeViewId, int errorStrId,
			boolean isError) {
		// An invalid string id leaves str null, and a null text is never set on the view later.
		String str = null;
		try {
			str = getString(errorStrId);
		} catch (Exception e) {
		}
		initWholeView(wholeViewId, str, isError);
	}

	protected void initWholeView(int wholeViewId, CharSequence errorStr,
			boolean isError) {
		// isError picks which slot errorStr fills: true makes it the fail text, false makes it the
		// empty text. The height is three quarters of PixValue.m.heightPixels in integer
		// arithmetic, so 1920 gives 1440.
		if (isError) {
			initWholeView(wholeViewId, errorStr, 0, null, 0, false,
					PixValue.m.heightPixels * 3 / 4);
		} else {
			initWholeView(wholeViewId, null, 0, errorStr, 0, false,
					PixValue.m.heightPixels * 3 / 4);
		}

	}

	protected void initWholeView(int wholeViewId, int errorStrId,
			int errorViewId) {
		String errorStr = null;
		try {
			errorStr = getResources().getString(errorStrId);
		} catch (Exception e) {
		}
		initWholeView(wholeViewId, errorStr, errorViewId);
	}

	protected void initWholeView(int wholeViewId, CharSequence errorStr,
			int errorViewId) {
		initWholeView(wholeViewId, errorStr, errorViewId, false);
	}

	protected void initWholeView(int wholeViewId, CharSequence errorStr,
			int errorViewId, boolean isLinear) {
		initWholeView(wholeViewId, errorStr, errorViewId, isLinear,
				PixValue.m.heightPixels * 3 / 4);
	}

	protected void initWholeView(int wholeViewId, CharSequence errorStr,
			int errorViewId, boolean isLinear, int defaultHeight) {
		initWholeView(wholeViewId, errorStr, errorViewId, null, 0, isLinear,
				defaultHeight);
	}

	/**
	 * Must run after onCreateView has set decorView and inflater, since both find and inflate
	 * views here. Passing 0 as wholeViewId uses R.id.wellebexWholeView.
	 */
	protected void initWholeView(int wholeViewId, CharSequence errorStr,
			int errorViewId, CharSequence emptyStr, int emptyViewId,
			boolean isLinear, int defaultHeight) {
		// A new container is created on each call and replaces the previous reference.
		wholeContainer = new LinearLayout(mParent);
		View wholeView;
		if (wholeViewId == 0) {
			wholeView = findViewById(R.id.wellebexWholeView);
		} else {
			wholeView = findViewById(wholeViewId);
		}
		if (wholeView == null) {
			Ioc.getIoc().getLogger().e("请设置wholeView");
		} else {
			LayoutParams params = wholeView.getLayoutParams();
			// The content view must already have a parent. The container takes its exact slot so
			// siblings keep their order, and the content view keeps its original layout params
			// inside the container.
			ViewGroup group = (ViewGroup) wholeView.getParent();
			int index = group.indexOfChild(wholeView);
			group.removeView(wholeView);
			// isLinear makes the container fill its parent's height; otherwise it wraps its
			// content.
			group.addView(wholeContainer, index, new LayoutParams(
					LayoutParams.MATCH_PARENT,
					isLinear ? LayoutParams.MATCH_PARENT
							: LayoutParams.WRAP_CONTENT));
			wholeContainer.addView(wholeView, SUCCESS_VIEW, params);
			// Inflated with a null root, so the layout's own root params are dropped. They are
			// replaced by full width and defaultHeight when the view is added below.
			View failView = inflater.inflate(
					R.layout.wellebex_fragment_failview, null);
			errorTextView = (TextView) failView
					.findViewById(R.id.wellebexTvHint);
			if (errorStr != null) {
				errorTextView.setText(errorStr);
			}
			errorImageView = (ImageView) failView
					.findViewById(R.id.wellebexIvHint);
			if (errorViewId > 0) {
				errorImageView.setImageResource(errorViewId);
			}
			// The fail and empty views start hidden, so only the content shows until
			// setViewByStatus is called.
			failView.setVisibility(View.GONE);
			wholeContainer.addView(failView, FAIL_VIEW, new LayoutParams(
					LayoutParams.MATCH_PARENT, defaultHeight));
			View emptyView = inflater.inflate(
					R.layout.wellebex_fragment_emptyview, null);
			emptyTextView = (TextView) emptyView
					.findViewById(R.id.wellebexTvEmpty);
			if (emptyStr != null) {
				SpannableStringBuilder emptySSB = new SpannableStringBuilder(
						emptyStr);
				// When the empty text has a line break, everything after the first one is styled
				// as a secondary hint. For "No data\nPull to refresh", index2 is 7 and both spans
				// cover offset 8 to the end. EXCLUSIVE_INCLUSIVE lets text appended later at the
				// end take the same style.
				int index2 = emptyStr.toString().indexOf("\n");
				if (index2 >= 0) {
					// 这里是修改提示语的样式，让提示与下面的更易分辨。修改文字颜色
					emptyTextView.setLineSpacing(getResources()
							.getDimensionPixelOffset(
									R.dimen.wellebex_dimen_middle_spacing), 1);
					ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
							getResources().getColor(
									R.color.wellebex_app_color_54_black));
					emptySSB.setSpan(foregroundColorSpan, index2 + 1,
							emptySSB.length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(
							getResources().getDimensionPixelSize(
									R.dimen.wellebex_dimen_small_text));
					emptySSB.setSpan(absoluteSizeSpan, index2 + 1,
							emptySSB.length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				emptyTextView.setText(emptySSB);
			}
			emptyImageView = (ImageView) emptyView
					.findViewById(R.id.wellebexIvEmpty);
			if (emptyViewId > 0) {
				emptyImageView.setImageResource(emptyViewId);
			}
			emptyView.setVisibility(View.GONE);
			wholeContainer.addView(emptyView, EMPTY_VIEW, new LayoutParams(
					LayoutParams.MATCH_PARENT, defaultHeight));

			// Wraps the finished container once more so the progress overlay can sit on top of it.
			setProgress(wholeContainer, defaultHeight);
		}
	}

	protected TextView getErrorTextView() {
		return errorTextView;
	}

	protected TextView getEmptyTextView() {
		return emptyTextView;
	}

	protected ImageView getEmptyImageView() {
		return emptyImageView;
	}

	protected ImageView getErrorImageView() {
		return errorImageView;
	}

	/**
	 * 增加自定义失败view
	 */
	protected void setCustomFailView(View customFailView) {
		try {
			// The replacement takes the old child's index and layout params, so the index
			// constants still match. It keeps its own visibility rather than starting hidden.
			// Before initWholeView, wholeContainer is null; the exception is swallowed and nothing
			// changes.
			LayoutParams params = wholeContainer.getChildAt(FAIL_VIEW)
					.getLayoutParams();
			wholeContainer.removeViewAt(FAIL_VIEW);
			wholeContainer.addView(customFailView, FAIL_VIEW, params);
		} catch (Exception e) {

		}
	}

	protected void setCustomEmptyView(View customEmptyView) {
		// Same replacement as for the fail view, done at the empty slot.
		try {
			LayoutParams params = wholeContainer.getChildAt(EMPTY_VIEW)
					.getLayoutParams();
			wholeContainer.removeViewAt(EMPTY_VIEW);
			wholeContainer.addView(customEmptyView, EMPTY_VIEW, params);
		} catch (Exception e) {

		}
	}

	private void setProgress(View contentView, int defaultHeight) {
		// The progressView check means the overlay is built once while progressView is set;
		// onDestroy clears it.
		if (progressView == null) {
			LayoutParams params = contentView.getLayoutParams();
			ViewParent contentParent = contentView.getParent();
			FrameLayout frameLayout = new FrameLayout(mParent);
			ViewGroup viewGroup = (ViewGroup) contentParent;
			int index = viewGroup.indexOfChild(contentView);
			viewGroup.removeView(contentView);
			// The FrameLayout takes the container's slot and params. The container is then added
			// with default params, and the progress view is stacked above it at defaultHeight.
			viewGroup.addView(frameLayout, index, params);
			frameLayout.addView(contentView);
			if (inflater != null) {
				progressView = inflater.inflate(
						R.layout.wellebex_fragment_proview, null);
				// startProgress and endProgress toggle only this inner container; the inflated
				// progressView stays attached.
				progressContainer = (LinearLayout) progressView
						.findViewById(R.id.wellebexLlContainer);
				frameLayout.addView(progressView, new LayoutParams(
						LayoutParams.MATCH_PARENT, defaultHeight));
			}
			viewGroup.invalidate();
		}
	}

	protected void startProgress() {
		try {
			// Does nothing until setProgress has inflated the progress layout. Hiding
			// wholeContainer hides the content, fail and empty views together.
			if (progressContainer != null) {
				progressContainer.setVisibility(View.VISIBLE);
				wholeContainer.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	protected void endProgress() {
		try {
			if (progressContainer != null) {
				wholeContainer.setVisibility(View.VISIBLE);
				progressContainer.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 根据状态显示对应的view
	 */
	protected View setViewByStatus(int viewStatus) {
		// Any status other than SUCCESS_VIEW or FAIL_VIEW shows the empty view. The returned child
		// is found by using the status as an index, so an out-of-range value such as 5 shows the
		// empty view but returns null. A null container also gives null.
		View tempView = null;
		try {
			if (viewStatus == SUCCESS_VIEW) {// 显示成功
				wholeContainer.getChildAt(SUCCESS_VIEW)
						.setVisibility(View.VISIBLE);
				wholeContainer.getChildAt(FAIL_VIEW).setVisibility(View.GONE);
				wholeContainer.getChildAt(EMPTY_VIEW).setVisibility(View.GONE);
			} else if (viewStatus == FAIL_VIEW) {// 显示错误结果
				wholeContainer.getChildAt(FAIL_VIEW).setVisibility(
						View.VISIBLE);
				wholeContainer.getChildAt(SUCCESS_VIEW).setVisibility(
						View.GONE);
				wholeContainer.getChildAt(EMPTY_VIEW).setVisibility(View.GONE);
			} else {// 空结果
				wholeContainer.getChildAt(EMPTY_VIEW).setVisibility(
						View.VISIBLE);
				wholeContainer.getChildAt(SUCCESS_VIEW).setVisibility(
						View.GONE);
				wholeContainer.getChildAt(FAIL_VIEW).setVisibility(View.GONE);
			}
			tempView = wholeContainer.getChildAt(viewStatus);
		} catch (Exception e) {

		}
		return tempView;
	}

	@Override
	public void onDestroy() {
		// Clears the views this class created so they are not held after the fragment is
		// destroyed; the base class then clears its own references.
		progressView = null;
		wholeContainer = null;
		progressContainer = null;
		super.onDestroy();
	}
}
