/*
 * Hosts the sleep report as three swipeable pages (day, week, month) with a matching row of tab
 * views. Tapping a tab highlights it and moves the pager. Swiping fires onPageSelected, which
 * highlights the tab for the new index, so page indices 0, 1 and 2 and the day, week and month ids
 * must stay paired in both switches. The starting tab comes from the "item" extra and is also
 * saved under "showTipsId".
 */
package com.jaldelin.isleep.activity.report;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.jaldelin.isleep.BaseFragmentActivity;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.adapter.FragmentAdapter;
import com.fennoza.android.framework.store.share.Shared;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReportActivity extends BaseFragmentActivity implements OnClickListener{

	/**
	 * Keyed by view id so resetMenu can compare each key with the chosen id; ConcurrentHashMap
	 * iteration order is unspecified, which does not matter because every entry is restyled on
	 * each pass.
	 */
	private Map<Integer,View> menuMap = new ConcurrentHashMap();
	private ViewPager viewPager;
	private FragmentAdapter adapter;
	private List<Fragment> fragments = new ArrayList();
	private View calendar;
	private String sleepId;
	
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化视图
        setContentView(R.layout.activity_report);
        calendar = findViewById(R.id.calendar);
        
        // Only the day page receives the sleep id, and it is null when the extra is absent.
        sleepId = getIntent().getStringExtra("sleepId");
        
        // 初始化内容
        fragments.add(new DayFragment(sleepId));
        fragments.add(new WeekFragment());
        fragments.add(new MonthFragment());

        viewPager = (ViewPager) findViewById(R.id.page);
        adapter = new FragmentAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // A limit equal to the page count (3) keeps every page's fragment alive while off screen,
        // so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                case 0:
                    resetMenu(R.id.day);
                    break;
                case 1:
                    resetMenu(R.id.week);
                    break;
                case 2:
                    resetMenu(R.id.month);
                    break;
                default:
                    break;
                }
            }
        });

        
        // 初始化事件
        findViewById(R.id.back).setOnClickListener(this);
        calendar.setOnClickListener(this);
        
        menuMap.put(R.id.day, findViewById(R.id.day));
        menuMap.put(R.id.week, findViewById(R.id.week));
        menuMap.put(R.id.month, findViewById(R.id.month));

        OnMenuClickListener onMenuClickListener = new OnMenuClickListener();
        for(int id:menuMap.keySet()){
        	View menu = menuMap.get(id);
        	menu.setOnClickListener(onMenuClickListener);
        }

    	// Falls back to the day tab when no "item" extra is given; a value that is not one of the
    	// three tab ids is still saved but selects no tab, so page 0 stays shown and no tab is
    	// restyled by this code.
    	int menuId = getIntent().getIntExtra("item", R.id.day);
		Shared.put(getApplicationContext(), "showTipsId", menuId);
    	View menu = menuMap.get(menuId);
    	if(menu != null){
    		// performClick runs OnMenuClickListener, which both restyles the tabs and moves the
    		// pager, so the opening state takes the same path as a user tap.
    		menu.performClick();
    	}
        
    }

    /**
     * Shows the underline and the selected text style on the tab whose id matches, and the normal
     * style on the rest; each tab view must contain children with ids line and text for these
     * lookups to find anything.
     */
    private void resetMenu(int id){
    	
    	for(int vid:menuMap.keySet()){
    		View vMenu = menuMap.get(vid); 
    		View line = vMenu.findViewById(R.id.line);
    		TextView text = (TextView)vMenu.findViewById(R.id.text);
    		if(vid==id) {
    			line.setVisibility(View.VISIBLE);
    			text.setTextAppearance(getApplicationContext(), R.style.TextReportMenuSelect);
    		}else {
    			line.setVisibility(View.GONE);
    			text.setTextAppearance(getApplicationContext(), R.style.TextReportMenuNormal);
    		}
    	}
    }
    
    private class OnMenuClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			resetMenu(v.getId());
			
			// When the index actually changes, setCurrentItem also triggers onPageSelected, which
			// calls resetMenu again with the same id.
			switch (v.getId()) {
			case R.id.day:
				viewPager.setCurrentItem(0);
				break;
			case R.id.week:
				viewPager.setCurrentItem(1);
				break;
			case R.id.month:
				viewPager.setCurrentItem(2);
				break;
			default:
				break;
			}
		}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The calendar view is registered with this listener too; its click reaches the default
		// branch.
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	
	
}
