/*
 * Hosts four tab fragments in one frame and switches between them from a RadioGroup. Checking a
 * button runs switchTab, which creates that tab's fragment on first use, recolours the labels,
 * hides the previous tab and shows the chosen one. initData checks the home button, which shows
 * the first tab only through the listener, so initListenner must already have run by then.
 */
package com.am.Health.view;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.am.Health.R;
import com.am.Health.fragment.BackHandledFragment;
import com.am.Health.fragment.FindFragment;
import com.am.Health.fragment.HomeFragment;
import com.am.Health.fragment.NewsFragment;
import com.am.Health.fragment.PersonFragment;
import com.am.Health.interf.BackHandledInterface;

/**
 * 主界面：首页、发现、消息、我的四个标签。
 * The shown fragment registers itself through setSelectedFragment and gets the back key first.
 * Results of startActivityForResult calls made by a fragment are delivered to that fragment by
 * the framework, so onActivityResult is not forwarded here.
 */
public class HomeActivity extends BaseActivity implements BackHandledInterface {

    private RadioGroup tabGroup;
    private RadioButton homeRb;
    private RadioButton findRb;
    private RadioButton newsRb;
    private RadioButton mineRb;
    private HomeFragment homeFragment;
    private FindFragment findFragment;
    private NewsFragment newsFragment;
    private PersonFragment personFragment;
    /**
     * switchTab casts whichever fragment it shows to this type, so every tab fragment has to
     * extend BackHandledFragment.
     */
    private BackHandledFragment selectedFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_home);
        tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
        homeRb = (RadioButton) findViewById(R.id.home_home_rb);
        findRb = (RadioButton) findViewById(R.id.home_find_rb);
        newsRb = (RadioButton) findViewById(R.id.home_news_rb);
        mineRb = (RadioButton) findViewById(R.id.home_mine_rb);
    }

    @Override
    protected void initListenner() {
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchTab(checkedId);
            }
        });
    }

    @Override
    protected void initData() {
        homeRb.setChecked(true);
    }

    /**
     * An unknown id falls through to the home tab. Fragments are kept in fields and reused, so
     * each tab keeps its state across switches.
     */
    private void switchTab(int checkedId) {
        Fragment fragment;
        switch (checkedId) {
            case R.id.home_find_rb:
                if (findFragment == null) {
                    findFragment = new FindFragment();
                }
                fragment = findFragment;
                break;
            case R.id.home_news_rb:
                if (newsFragment == null) {
                    newsFragment = new NewsFragment();
                }
                fragment = newsFragment;
                break;
            case R.id.home_mine_rb:
                if (personFragment == null) {
                    personFragment = new PersonFragment();
                }
                fragment = personFragment;
                break;
            case R.id.home_home_rb:
            default:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                }
                fragment = homeFragment;
                break;
        }
        RadioButton[] tabs = {homeRb, findRb, newsRb, mineRb};
        for (RadioButton tab : tabs) {
            // The checked tab gets the first colour and the other three get the second.
            tab.setTextColor(tab.getId() == checkedId ? Color.parseColor("#30B2E8") : Color.parseColor("#808080"));
        }
        // Tabs are hidden, not removed, so a tab left before its reply arrives still gets it.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Reselecting the current tab skips the hide, so the same fragment is simply shown again.
        if (selectedFragment != null && selectedFragment != fragment) {
            transaction.hide(selectedFragment);
        }
        // isAdded tells a fragment already in the frame, which only needs showing, from a first
        // visit, which adds it to main_frame.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_frame, fragment);
        }
        // commit only schedules the transaction, so selectedFragment already points at the new tab
        // before the switch happens on screen.
        transaction.commit();
        selectedFragment = (BackHandledFragment) fragment;
    }

    @Override
    public void setSelectedFragment(BackHandledFragment backHandledFragment) {
        this.selectedFragment = backHandledFragment;
    }

    @Override
    public void onBackPressed() {
        // A fragment that returns true consumes the key. With no fragment selected, or a false
        // return, the default back handling runs, which may finish the activity.
        if (selectedFragment == null || !selectedFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
