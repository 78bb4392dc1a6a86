/*
 * Runs a two-level self-check flow inside one activity. It starts from a body part read from the
 * launching intent and shows a fragment whose class name comes from a string resource. Each
 * sickness pick either steps to the second level or launches the check-result screen. Each level's
 * fragment is tagged with its position, while currentPostion and titleMap track the level on
 * screen and its toolbar title. setSelectedFragment must run before currentPostion is updated,
 * because it uses the old value to find the outgoing fragment, and back presses through finish
 * walk down one level before the activity closes.
 */
package com.wellebex.iguide.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.IguideActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.iguide.a1.listener.ISicknessSelectListener;

public class IguideSelfCheckActivity extends WellebexBaseActivity implements ISicknessSelectListener {

    /**
     * Index of the level on screen: 0 is the first list and 1 the second. It also serves as the
     * fragment tag.
     */
    private int currentPostion = 0; // 当前页面的位置
    private long bodypartId; // 类型Id
    private String title;//类型name
    /**
     * Toolbar title for each level keyed by position, read back when finish steps down a level.
     */
    private SparseArray<String> titleMap = new SparseArray<String>();

    /**
     * Fully qualified class name, instantiated by reflection each time a level has no existing
     * fragment.
     */
    private String sicknessFragmentClass; //疾病fragment的完整包路径
    private FragmentManager fragmentManager;

    /**
     * Highest level index; a selection made at this level opens the result screen instead of
     * adding a level.
     */
    private final static int ALL_COUNT = 1;//总共的长度 二级

    private int mSex = - 1;  // 0:男  1: 女

    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_iguide_selfcheck_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Without a non-zero body part id and a non-blank name, no title is set and no fragment is
        // shown.
        if (getInitData()) {
            try {
                setTitle(title);
                // Stores the title for level 0 so that stepping back from level 1 can restore it.
                titleMap.append(currentPostion, title);
                sicknessFragmentClass = getString(R.string.wellebex_iguide_sicknesslist_fragment);
                // A blank resource string means no fragment is ever added.
                if (!Handler_String.isBlank(sicknessFragmentClass)) {
                    setSelectedFragment(currentPostion, bodypartId);
                }
            } catch (Exception e) {
                Ioc.getIoc().getLogger().e(e);
            }
        }
    }


    /**
     * Reads the body part id, name and sex from the intent. It returns true only when the id is
     * non-zero and the name is not blank; a missing mSex extra stays -1.
     */
    private boolean getInitData() {
        Intent intent = getIntent();
        if (intent != null) {
            bodypartId = intent.getLongExtra("bodyPartId", 0);
            title = intent.getStringExtra("bodyPartName");
            mSex = intent.getIntExtra("mSex", - 1);
            if (bodypartId == 0 || Handler_String.isBlank(title)) {
                return false;
            }
            return true;
        }
        return false;
    }

    public void setSelectedFragment(int selectPosition, long bodypartId) {
        Fragment toFragment;
        // The tag is the position, e.g. "1" for the second level, so a fragment still held by the
        // manager for that level is reused instead of rebuilt.
        String toFragmentTag = String.valueOf(selectPosition);

        Bundle bundle;
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        toFragment = fragmentManager.findFragmentByTag(toFragmentTag);
        if (toFragment == null) {
            try {
                // A new fragment gets the id, sex and level as arguments. If reflection fails,
                // toFragment stays null and the screen does not change.
                toFragment = (Fragment) Class.forName(sicknessFragmentClass).newInstance();
                bundle = new Bundle();
                bundle.putLong("bodyPartId", bodypartId);
                bundle.putInt("mSex", mSex);
                bundle.putInt("sympTabPosition", selectPosition);
                toFragment.setArguments(bundle);
            } catch (Exception e) {
                Ioc.getIoc().getLogger().e(e);
            }
        }
        if (toFragment != null) {
            // Target equals the current level only on the first display, so the fragment is just
            // added or shown without a transition.
            if (selectPosition == currentPostion) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (toFragment.isAdded()) {
                    fragmentTransaction.show(toFragment);
                } else {
                    fragmentTransaction.add(R.id.selfcheckFrameLayout, toFragment, toFragmentTag);
                }
                // commitAllowingStateLoss lets the switch go through even after the activity state
                // has been saved.
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                Fragment fromFragment = fragmentManager.findFragmentByTag(String.valueOf(currentPostion));
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.wellebex_anim_fade_in, R.anim.wellebex_anim_fade_out);
                if (fromFragment != null) {
                    // Level 0 is only hidden, so going back shows the kept instance; other levels
                    // are removed and rebuilt next time. E.g. going from 1 to 0 removes tag "1"
                    // and shows tag "0".
                    if (currentPostion == 0) {
                        fragmentTransaction.hide(fromFragment);
                    } else {
                        fragmentTransaction.remove(fromFragment);
                    }
                }
                if (toFragment.isAdded()) {
                    fragmentTransaction.show(toFragment);
                } else {
                    fragmentTransaction.add(R.id.selfcheckFrameLayout, toFragment, toFragmentTag);
                }
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void selectSickness(long sympId, String sickName, long IssId) {
        // At level 0 the check 0 < 1 passes and level 1 is shown for sympId. At level 1 it fails,
        // and the result screen is opened with IssId under the key "sympId".
        int selectPosition = currentPostion + 1;
        if (currentPostion < ALL_COUNT) {
            setTitle(sickName);
            setSelectedFragment(selectPosition, sympId);
            // Updated only after setSelectedFragment, which still needs the old level to find the
            // outgoing fragment.
            currentPostion = selectPosition;
            // SparseArray.append replaces the value when the key already exists, so re-entering
            // level 1 overwrites its old title.
            titleMap.append(currentPostion, sickName);
        } else {
            //竖直二级
            BaseJSONObject bundle = new BaseJSONObject();
            bundle.put("sympId", IssId);
            openNewActivity(IguideActionContants.ACTION_IGUIDE_CHECKRESULT_A1.val(), bundle);
        }
    }

    /**
     * Handles back navigation. Above level 0 it returns one level with the original body part id
     * and restores that level's title, falling back to the current title; only at level 0 does the
     * activity really close.
     */
    public void finish() {
        if (currentPostion > 0) {
            try {
                int selectPosition = currentPostion - 1;
                setSelectedFragment(selectPosition, bodypartId);
                currentPostion = selectPosition;
                setTitle(titleMap.get(currentPostion, getTitle().toString()));
            } catch (Exception e) {
            }
        } else {
            super.finish();
        }
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Restores the values written by onSaveInstanceState under the same keys. The title is set
        // only when the same id and name checks as in getInitData pass.
        bodypartId = savedInstanceState.getLong("bodyPartId");
        mSex = savedInstanceState.getInt("mSex");
        title = savedInstanceState.getString("bodyPartName");
        currentPostion = savedInstanceState.getInt("currentPostion", 0);
        if (bodypartId != 0 && !Handler_String.isBlank(title)) {
            setTitle(title);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Uses the same keys as the intent extras, plus the current level.
        outState.putLong("bodyPartId", bodypartId);
        outState.putInt("mSex", mSex);
        outState.putString("bodyPartName", title);
        outState.putInt("currentPostion", currentPostion);
        super.onSaveInstanceState(outState);
    }

}
