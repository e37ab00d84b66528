/*
 * Stand-in for the handmark pull-to-refresh list (see PullToRefreshBase). Like the real one it keeps
 * its loading header as the list's row 0, which is why the screens read position - 1.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	private TextView header;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		listView.addHeaderView(header, null, false);
		return listView;
	}

	@Override
	protected void onRefreshingChanged(boolean refreshing) {
		header.setText(refreshing ? "正在刷新…" : "");
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
