/*
 * Hosts two swipeable pages, MyAuthFragment at index 0 and AuthToMeFragment at index 1, under two
 * tab views whose highlight follows the current page. Tab clicks move the pager and page swipes
 * restyle the tabs, both through resetMenu. For that reason the id-to-index pairs in
 * OnMenuClickListener and onPageSelected must match the order in which the fragments are added.
 */
package com.jaldelin.isleep.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jaldelin.isleep.BaseFragmentActivity;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.activity.mine.care.AuthToMeFragment;
import com.jaldelin.isleep.activity.mine.care.MyAuthFragment;
import com.jaldelin.isleep.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CareActivity extends BaseFragmentActivity{
	/**
	 * Tab views are keyed by their own view id, so resetMenu can compare each key with the id of
	 * the selected tab.
	 */
	private Map<Integer, View> menuMap;
	private List<Fragment> fragments;
	private ViewPager viewPager;
	private FragmentAdapter adapter;

	public CareActivity() {
		// Created in the constructor so they already exist when onCreate fills them.
		menuMap = new ConcurrentHashMap<Integer, View>();
		fragments = new ArrayList<Fragment>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_care);

		menuMap.put(R.id.myauth, findViewById(R.id.myauth));
		menuMap.put(R.id.authtome, findViewById(R.id.authtome));
		OnMenuClickListener listener = new OnMenuClickListener();
		for (Integer id : menuMap.keySet()) {
			menuMap.get(id).setOnClickListener(listener);
		}

		fragments.add(new MyAuthFragment());
		fragments.add(new AuthToMeFragment());

		viewPager = (ViewPager) findViewById(R.id.page);
		adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		// A limit equal to the page count keeps both fragments alive while swiping between them.
		viewPager.setOffscreenPageLimit(fragments.size());

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// 设置按钮选择状态
				switch (index) {
					case 0:
						resetMenu(R.id.myauth);
						break;
					case 1:
						resetMenu(R.id.authtome);
						break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Each tab view must contain children with the ids text and line. The selected tab gets the
	 * TextTitle style and a visible line; the others get the normal style and an invisible line,
	 * which still keeps its space.
	 */
	private void resetMenu(int id) {
		for (Integer key : menuMap.keySet()) {
			View view = menuMap.get(key);
			TextView text = (TextView) view.findViewById(R.id.text);
			View line = view.findViewById(R.id.line);
			if (id == key) {
				text.setTextAppearance(getApplicationContext(),
						R.style.TextTitle);
				line.setVisibility(View.VISIBLE);
			} else {
				text.setTextAppearance(getApplicationContext(),
						R.style.TextTitleNormal);
				line.setVisibility(View.INVISIBLE);
			}
		}
	}

	private class OnMenuClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// When the page actually changes, setCurrentItem also reaches onPageSelected, which
			// applies the same highlight again.
			switch (v.getId()) {
				case R.id.myauth:
					resetMenu(v.getId());
					viewPager.setCurrentItem(0);
					break;
				case R.id.authtome:
					resetMenu(v.getId());
					viewPager.setCurrentItem(1);
					break;
			}
		}

	}

}
