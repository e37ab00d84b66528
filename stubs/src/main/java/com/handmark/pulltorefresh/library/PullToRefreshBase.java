/*
 * Stand-in for the handmark pull-to-refresh library (no registry serves it): a layout that holds the
 * refreshable view, keeps the mode, and calls its listener when a refresh is started.
 * There is no pull gesture; setRefreshing() starts a refresh, as the screens do.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_FROM_START
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> listener;
	private boolean refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected void onRefreshingChanged(boolean refreshing) {
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public Mode getCurrentMode() {
		return mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void setRefreshing() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		onRefreshingChanged(true);
		if (listener != null) {
			listener.onRefresh(this);
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
		onRefreshingChanged(false);
	}
}
