/*
 * Keeps a TabHost and a ViewPager in step, with one pager page per tab. Each tab tag maps to a
 * stack of TabItems, and the top item decides which fragment class and arguments the page gets,
 * the tab's background and the menu provider of the page's MenuListFragment. A tab change moves
 * the pager, and a page swipe selects the tab, which reaches onTabChanged when the tab differs.
 * addTab starts each stack with one root item. popTab drops the top item and removes the page's
 * fragment, so the pager rebuilds the page from the new top.
 */
package com.ralrotix.kongchepei.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.view.tabs.TabItem;
import com.ralrotix.kongchepei.view.tabs.TabPage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

/**
 * This demonstrates how you can implement switching between the tabs of a
 * TabHost through fragments.  It uses a trick (see the code below) to allow
 * the tabs to switch between fragments instantiated once in a ViewPager.
 */
public class TabPagerAdapter extends FragmentPagerAdapter implements
        ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener, TabPage {
    private Context context;
    private TabHost tabHost;
    protected ViewPager viewPager;
    private FragmentManager fragmentManager;

    /**
     * Tab tags in the order they were added; a tag's index is both its tab position and its pager
     * position.
     */
    private ArrayList tabTags = new ArrayList();
    /**
     * Maps each tag to a Stack of TabItem, and only the top of each stack is used. Tags must be
     * unique: a repeated tag would add a second entry to tabTags but replace the map entry, so
     * getCount, which counts the map, would fall short of the tab count.
     */
    private HashMap tabStacks = new HashMap(4);

    private ImageLoadingActivity host;

    /**
     * Tab selected before the current change; updateTabBackgrounds reads it to reset that tab's
     * background, so onTabChanged updates it last.
     */
    private int lastTab = 0;

    public TabPagerAdapter(ImageLoadingActivity activity, TabHost tabHost,
            ViewPager pager) {
        super(activity.getSupportFragmentManager());

        fragmentManager = activity.getSupportFragmentManager();
        context = activity;
        this.tabHost = tabHost;
        viewPager = pager;

        host = activity;

        this.tabHost.setOnTabChangedListener(this);
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    // the tag under which the pager adapter stores the fragment of a tab
    private String fragmentTag(String tag) {
        // Same name FragmentPagerAdapter gives the fragments it adds, since getItemId is left at
        // the position; e.g. pager id 42 and a tag at index 1 give "android:switcher:42:1". An
        // unknown tag gives index -1.
        return "android:switcher:" + viewPager.getId() + ":"
                + tabTags.indexOf(tag);
    }

    /**
     * Gives the tab's fragment, if it has been added and is a MenuListFragment, the top item of
     * the tab's stack as its menu provider, and makes it the host's top bar menu provider.
     * Positions past the tab list are ignored.
     */
    private void updateFragmentForTab(int position) {
        if (tabTags.size() > position) {
            String tag = (String) tabTags.get(position);

            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag(tag));
            Stack tis = (Stack) tabStacks.get(tag);

            if (fragment instanceof MenuListFragment) {
                MenuListFragment fl = (MenuListFragment) fragment;
                fl.setMenuHost(this);
                fl.setMenuProvider((TabItem) tis.peek());
                {
                    fl.setTopBarMenu(host);
                    host.setTopBarMenuProvider(fl);
                }
            }
        }
    }

    /**
     * Gives the previous tab its top item's normal background and the new tab its selected
     * background; e.g. moving from tab 0 to tab 2 changes only those two tab views.
     */
    private void updateTabBackgrounds(int newTab) {
        if (tabTags.size() > lastTab) {
            String tag = (String) tabTags.get(lastTab);
            Stack tis = (Stack) tabStacks.get(tag);
            TabItem ti = (TabItem) tis.peek();

            TabWidget tw = tabHost.getTabWidget();
            View view = tw.getChildTabViewAt(lastTab);
            view.setBackgroundResource(ti.getNormalBackground());
        }

        if (tabTags.size() > newTab) {
            String tag = (String) tabTags.get(newTab);
            Stack tis = (Stack) tabStacks.get(tag);
            TabItem ti = (TabItem) tis.peek();

            TabWidget tw = tabHost.getTabWidget();
            View view = tw.getChildTabViewAt(newTab);
            view.setBackgroundResource(ti.getSelectedBackground());
        }
    }

    /**
     * The pager asks this after notifyDataSetChanged: POSITION_UNCHANGED keeps the page and
     * POSITION_NONE makes the pager destroy it. The check compares the page object's runtime class
     * with the runtime class of each stack's top TabItem.
     */
    @Override
    public int getItemPosition(Object object) {
        ArrayList classes = new ArrayList();

        Collection tabs = tabStacks.values();
        Iterator iterator = tabs.iterator();
        while (iterator.hasNext()) {
            Stack tis = (Stack) iterator.next();
            TabItem ti = (TabItem) tis.peek();
            Class clazz = ti.getClass();
            classes.add(clazz);
        }

        if (classes.contains(object.getClass()))
            return POSITION_UNCHANGED;
        else
            return POSITION_NONE;
    }

    /**
     * Called only when no fragment with the page's tag exists; it builds a new instance of the top
     * item's tab class with that item's arguments.
     */
    @Override
    public Fragment getItem(int position) {
        AppLogger.debug("GetItem Fragment " + position + " create a fragment.");

        String tag = (String) tabTags.get(position);
        Stack tis = (Stack) tabStacks.get(tag);
        TabItem ti = (TabItem) tis.peek();
        String clzName = ti.getTabClass().getName();
        Bundle args = ti.getArgs();

        return Fragment.instantiate(context, clzName, args);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppLogger.debug("InstantiateItem before=" + position);
        AppLogger.debug("mTabHost.getCurrentTab()=" + tabHost.getCurrentTab());

        // The superclass returns the fragment already found by tag, or one made by getItem.
        Object ret = super.instantiateItem(container, position);

        if (ret instanceof MenuListFragment) {
            MenuListFragment fl = (MenuListFragment) ret;
            fl.setMenuHost(this);
            fl.setTopBarMenu(host);
            {
                // The pager also builds neighbouring pages, so only the page of the selected tab
                // takes the menu provider and the host's top bar.
                int ci = tabHost.getCurrentTab();
                if (ci == position) {
                    String tag = (String) tabTags.get(position);
                    Stack tis = (Stack) tabStacks.get(tag);
                    fl.setMenuProvider((TabItem) tis.peek());
                    host.setTopBarMenuProvider(fl);
                }
            }
        }

        return ret;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Stores the number under "number" in the top item's argument bundle and has the item redraw
     * its selected state; items with no arguments are skipped. The index must be a valid tab
     * position.
     */
    public void setTabNumber(int index, int number) {
        String tag = (String) tabTags.get(index);
        Stack tis = (Stack) tabStacks.get(tag);
        TabItem ti = (TabItem) tis.peek();
        Bundle args = ti.getArgs();

        if (args != null) {
            args.putInt("number", number);
            if (tabHost.getCurrentTab() == index)
                ti.updateSelectedState(true);
            else
                ti.updateSelectedState(false);
        }
    }

    public void addTab(TabItem _ti) {
        String tag = _ti.getTag();

        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
        _ti.createIndicator(context, tabSpec);
        _ti.setContent(context, tabSpec);
        tabHost.addTab(tabSpec);

        // Each tab starts with one root item, which popTab never removes.
        Stack tis = new Stack();

        tabTags.add(tag);
        tis.add(_ti);
        tabStacks.put(tag, tis);

        // Lets the pager see the larger getCount.
        notifyDataSetChanged();
    }

    public boolean popTab(String tag) {
        boolean ret = false;
        Stack tis = (Stack) tabStacks.get(tag);
        // A stack of one holds only the root item, so nothing is popped and false is returned.
        if (tis.size() > 1) {

            tis.pop();

            // The page's tag stays the same when the top item changes, so the old fragment must be
            // removed; otherwise instantiateItem would find it by tag and never call getItem for
            // the new top item.
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag(tag));
            fragmentManager.beginTransaction().remove(fragment).commit();
            // Runs the removal now so it is finished before notifyDataSetChanged rebuilds the
            // page.
            fragmentManager.executePendingTransactions();

            ret = true;
            notifyDataSetChanged();
        }

        return ret;
    }

    @Override
    public int getCount() {
        int ret;
        ret = tabStacks.size();
        return ret;
    }

    /**
     * When the given tab is selected, switch to the corresponding page in the
     * ViewPager.
     */
    @Override
    public void onTabChanged(String tabId) {
        int position = tabHost.getCurrentTab();

        host.dimissPopupWindow();

        host.onTabChanged(position);

        // Must run before lastTab is overwritten below, since it resets the previous tab's
        // background.
        updateTabBackgrounds(position);
        updateFragmentForTab(position);

        // Switches pages with no scroll animation.
        viewPager.setCurrentItem(position, false);

        lastTab = position;
    }

    @Override
    public void onPageSelected(int position) {
         AppLogger.debug("onPageSelected " + position+" called");

        TabWidget tabWidget = tabHost.getTabWidget();
        int oldFocusability = tabWidget.getDescendantFocusability();
        // Descendant focus is blocked while the tab changes, so the tab widget does not take
        // focus, and the old setting is then restored.
        tabWidget
                .setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabHost.setCurrentTab(position);
        tabWidget.setDescendantFocusability(oldFocusability);

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Returns null when the fragment of the current page has not been added yet.
     */
    public Fragment getCurrentFragment() {
        int position = viewPager.getCurrentItem();
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag((String) tabTags.get(position)));
        return fragment;
    }

    /**
     * Pops the tab the pager is showing; returns false when that tab is at its root item.
     */
    public boolean popCurrentTab() {
        int position = viewPager.getCurrentItem();
        String tag = (String) tabTags.get(position);
        return popTab(tag);
    }
}
