/*
 * Hosts one doctor list fragment, chosen from the launching intent's flags and consultation type.
 * getBundleData reads the extras and treats a missing consType as the OLT name. initLayout picks
 * the toolbar title from the same flags, adds a recent-doctors menu only for OLT, and then calls
 * initFragment, which builds the fragment and adds it with its arguments. The menu item sends a
 * user who is not really logged in to login, and otherwise opens the recent doctors screen with
 * regType 2.
 */
package com.wellebex.onlinetreatment.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.onlinetreatment.a1.fragment.OnlineConsDocListFragment;
import com.wellebex.onlinetreatment.a1.fragment.OnlinetreatConsDocFragment;
import com.wellebex.onlinetreatment.a1.fragment.OnlinetreatDocListFragment;
import com.wellebex.onlinetreatment.a1.fragment.OnlinetreatReadPeportDocFragment;
import com.wellebex.onlinetreatment.a1.fragment.OnlinetreatRecommendDocListFragment;

/**
 * Function : 公共医生列表界面
 */

public class OnlinetreatDoctorListActivity extends WellebexBaseActivity implements Toolbar.OnMenuItemClickListener {
    /**
     * Fetched lazily in initFragment.
     */
    private FragmentManager fragmentManager;

    @InjectView
    private Toolbar wellebexToolBar;

    private String consType; //咨询业务类型

    /**
     * Defaults to 0 when the extra is missing, as do hosId and patId; passed on as fragment
     * arguments.
     */
    private Long sectionId;  //科室ID
    private String sectionName;

    private Long hosId; //医院ID

    private Long patId; // 就诊人ID

    private String patName; //就诊人姓名

    private boolean isReadReportEntry; //是否是从读报告模块进入的

    private boolean isFromOnlineCons;//是否是从在线咨询模块进入的
    
    private String reportType; //解读报告类型

    private String sheetId;//报告单号
    private BridgeContants.ReportType sheetType;//报告单类型

    /**
     * Defaults to true when the extra is missing, so the general branch then picks
     * OnlinetreatDocListFragment whatever consType is.
     */
    private boolean isFromSect;//是否是从选科室进入的

    @Override
    protected int getLayoutId() {

        return R.layout.wellebex_onlinetreat_doclist_activity_a1;
    }

    @Override
    protected void initLayout() {
        getBundleData();
        setToolBar(wellebexToolBar);
        // Title precedence: a report entry or INTERPRET_REPORT (compared case-sensitively) gives
        // the read-report title, then an online consultation entry, then OLT (compared
        // case-insensitively) gives online treatment, and anything else gives the online
        // consultation title. Example: with no consType extra it defaults to OLT, giving the
        // online treatment title and the recent-doctors menu.
        if (isReadReportEntry || ChatMessageConsType.INTERPRET_REPORT.getName().equals(consType)) {
            setTitle(R.string.wellebex_ontreat_type_read_report_title);
        } else {
            if (isFromOnlineCons) {
                setTitle(R.string.wellebex_online_cons);
            } else {
                setTitle(ChatMessageConsType.OLT.getName().equalsIgnoreCase(consType) ? R.string.wellebex_online_treat : R.string.wellebex_online_consultation);
            }
        }

        // The recent-doctors menu and its listener exist only for OLT.
        if(ChatMessageConsType.OLT.getName().equalsIgnoreCase(consType)) {
            wellebexToolBar.inflateMenu(R.menu.wellebex_menu_recently);
            wellebexToolBar.setOnMenuItemClickListener(this);
        }

        initFragment();
    }

    @Override
    protected String getTag() {
        // Appends "_" and the current time in milliseconds to the base tag, so instances created
        // in different milliseconds get different tags.
        return new StringBuffer(super.getTag()).append("_").append(System.currentTimeMillis()).toString();
    }

    /**
     * 获取上一个界面传过来的数据
     */
    private void getBundleData() {
        Intent intent = getIntent();
        // With no intent, consType stays null and every flag, isFromSect included, stays false, so
        // initLayout sets the online consultation title.
        if (intent != null) {
            consType = intent.getStringExtra("consType"); //获取咨询业务类型
            
            // A missing consType is treated as OLT, which then drives the title, the menu and the
            // fragment choice.
            if(consType == null) {
                consType = ChatMessageConsType.OLT.getName();
            }

            sectionId = intent.getLongExtra("sectionId", 0L);
            sectionName = intent.getStringExtra("sectionName");
            hosId = intent.getLongExtra("hosDistId", 0L);
            patId = intent.getLongExtra("patId", 0L);
            patName = intent.getStringExtra("patName");
            isReadReportEntry = intent.getBooleanExtra("isReadReportEntry", false);
            isFromOnlineCons = intent.getBooleanExtra("isFromOnlineCons", false);
            reportType = intent.getStringExtra("reportType");
            sheetId = intent.getStringExtra("sheetId");
            sheetType = (BridgeContants.ReportType)intent.getSerializableExtra(BridgeContants.ReportType.class.getName());
            isFromSect = intent.getBooleanExtra("isFromSect",true);
        }
    }
    
    @Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.toolbarRecentlyBtn) {

            // Only the recent-doctors item is handled; regType 2 is passed as-is to the recent
            // doctors screen.
            if(!WellebexUserManager.isUserRealLogined()) {
                openLoginActivity();
            } else {
                BaseJSONObject json = new BaseJSONObject();
                json.put("regType", 2);
                openNewActivity(RegisterActionContants.ACTION_REG_RECENTLY_DOC_A1.val(), json);
            }

		}
		
		return false;
	}

    /** 初始化界面 */
    private void initFragment() {
            try {
                if (fragmentManager == null) {
                    fragmentManager = getSupportFragmentManager();
                }
                // A fragment already in the container, such as one the fragment manager restored
                // after recreation, is kept and no second one is added.
                if (fragmentManager.findFragmentById(R.id.onlineDoclistContainer) != null)
                    return;
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();

                Fragment fragment = null;
                Bundle bundle = new Bundle();
                // Checked in this order: report entry (reportType only), online consultation entry
                // (no extra arguments), INTERPRET_REPORT (patient, hospital and report sheet), and
                // otherwise the section-based lists. Example: consType INTERPRET_REPORT with both
                // entry flags false picks the recommend list with the sheet arguments.
                if (isReadReportEntry) {
                    fragment = new OnlinetreatReadPeportDocFragment();
                    bundle.putString("reportType", reportType);
                } else if(isFromOnlineCons) {
                	fragment = new OnlinetreatConsDocFragment();
                } else if (ChatMessageConsType.INTERPRET_REPORT.getName().equals(consType)) {
                    fragment = new OnlinetreatRecommendDocListFragment();
                    bundle.putLong("patId", patId);
                    bundle.putLong("hosDistId", hosId);
                    bundle.putString("patName", patName);
                    bundle.putString("sheetId", sheetId);
                    bundle.putSerializable(BridgeContants.ReportType.class.getName(), sheetType);
                } else {
                    // Coming from the section picker, or for OLT, the treatment list is used;
                    // other types get the consultation list.
                    if (isFromSect || ChatMessageConsType.OLT.getName().equalsIgnoreCase(consType)) {
                        fragment = new OnlinetreatDocListFragment();
                    } else {
                        fragment = new OnlineConsDocListFragment();
                    }

                    bundle.putLong("sectionId", sectionId);
                    bundle.putString("sectionName", sectionName);
                }

                // Every fragment receives consType, whichever branch chose it.
                bundle.putString("consType", consType);
                fragment.setArguments(bundle);
                // A freshly constructed fragment is not yet added, so the add branch runs here.
                if (fragment.isAdded()) {
                    fragmentTransaction.show(fragment);
                } else {
                    fragmentTransaction.add(R.id.onlineDoclistContainer, fragment);
                }

            // Allows the commit even after state was saved, at the cost that this transaction may
            // be lost if the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // Any failure is only logged, leaving the container empty.
            Ioc.getIoc().getLogger().e(e);
        }
    }

}
