/*
 * Builds a guide pager from two parallel string-array resources of drawable names, one for page
 * backgrounds and one for page indicator pictures. Each entry whose background resolves becomes an
 * inflated page, and the page at the last array index also shows an entry button. Tapping it
 * stores the "wellebexSplashRunned" preference that SplashActivity reads to skip the guide later.
 * It then forwards any "scheme" extra and opens the main screen.
 */
package com.wellebex.main.a1.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.main.a1.adapter.WelcomePagerAdapter;
import com.wellebex.ui.jazzyviewpager.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class WelcomeActivity extends WellebexBaseActivity {

    @InjectView
    private JazzyViewPager welcomeViewPager;

	@Override
	protected int getLayoutId() {

		return R.layout.wellebex_activity_welcome_a1;
	}

	@Override
	protected void initLayout() {

		setBackAwayMode(BackAwayContants.Double);

		String[] imgSources = getResources().getStringArray(R.array.wellebex_welcome_bg_pics);

		String[] imgPoints = getResources().getStringArray(R.array.wellebex_welcome_bg_point_pics);

		// Both arrays must be non-empty; otherwise an error is logged and the pager gets no
		// adapter.
		if (imgSources != null && imgSources.length > 0 && imgPoints != null && imgPoints.length > 0) {

			List<View> viewList = new ArrayList<View>();

			// The loop follows imgSources. If imgPoints has fewer entries, the index exception is
			// caught after imgSource is set, so imgPoint stays 0 while the page is still built.
			for (int i = 0; i < imgSources.length; i++) {
				int imgSource = 0;
				int imgPoint = 0;
				try {
					imgSource = getResourcesId(imgSources[i], "drawable");
					imgPoint = getResourcesId(imgPoints[i], "drawable");
				} catch (Exception e) {
					Ioc.getIoc().getLogger().e(e);
				}

				// A background that resolves to 0, or whose lookup throws, drops the page. The
				// indices do not shift, so the entry button appears only when the last array entry
				// itself resolves.
				if (imgSource == 0) {
					continue;
				}

				// Pages are inflated without a parent; the adapter receives them as a plain list.
				View view = getLayoutInflater().inflate(R.layout.wellebex_item_welcome_a1, null);

				ImageView welcomeIvBg = (ImageView) view.findViewById(R.id.welcomeIvBg);

				ImageView welcomeIvGuide = (ImageView) view.findViewById(R.id.welcomeIvGuide);

				LinearLayout welcomeBtnEntry = (LinearLayout) view.findViewById(R.id.welcomeBtnEntry);

				welcomeIvBg.setImageResource(imgSource);

				welcomeIvGuide.setImageResource(imgPoint);

				if (i == imgSources.length - 1) {

					welcomeBtnEntry.setVisibility(View.VISIBLE);

					welcomeBtnEntry.setOnClickListener(openMainBtnClickListener);

				}

				viewList.add(view);

			}

			welcomeViewPager.setFadeEnabled(true);

			welcomeViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);

			WelcomePagerAdapter welcomePagerAdapter = new WelcomePagerAdapter(viewList);

			welcomeViewPager.setAdapter(welcomePagerAdapter);

		} else {

			Ioc.getIoc().getLogger().e("未添加介绍页图片资源");

		}

	}

	/**
	 * 进入app
	 */
	OnClickEffectiveListener openMainBtnClickListener = new OnClickEffectiveListener() {

		// The first-run flag is saved before leaving, so later launches of the splash skip the
		// guide.
		@Override
		public void onClickEffective(View v) {

			// 保存已经第一次运行的状态
			SharedPreferencesUtil.setData("wellebexSplashRunned", true);
			// The "scheme" extra is forwarded the same way SplashActivity does it, so a deep link
			// survives the guide.
			BaseJSONObject jsonData = null;
			Intent intent = getIntent();
			if (intent != null) {
				String scheme = intent.getStringExtra("scheme");
				if (!TextUtils.isEmpty(scheme)) {
					jsonData = new BaseJSONObject();
					jsonData.put("scheme", scheme);
				}
			}
			openNewActivity(MainActionContants.ACTION_MAIN_MAIN_A1.val(), jsonData);

			// The guide is finished so that going back from the main screen does not return to it.
			finish();

		}

	};

}
