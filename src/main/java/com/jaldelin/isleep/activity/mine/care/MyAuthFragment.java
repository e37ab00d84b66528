/*
 * Shows the authorizations the current user has given to others in a pull-to-refresh list. A
 * delayed refresh when the view is built, or a pull from the top, calls doQuery with the user's
 * token. The resulting MyAuthorizeListEvent replaces the rows and ends the refresh. The list also
 * reloads on any successful PreAuthorizeEvent, such as the one AddAuthActivity handles. EventBus
 * registration lasts from onCreateView to onDestroyView.
 */
package com.jaldelin.isleep.activity.mine.care;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jaldelin.isleep.BaseFragment;
import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.adapter.care.MyAuthAdapter;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.event.authorize.MyAuthorizeListEvent;
import com.jaldelin.isleep.event.authorize.PreAuthorizeEvent;
import com.jaldelin.isleep.function.authorize.MyAuthorizeListFunction;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我给别人的授权
 */
public class MyAuthFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    private PullToRefreshListView list;
    private MyAuthAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myauth, null);
        list = (PullToRefreshListView) view.findViewById(R.id.list);
        adapter = new MyAuthAdapter(getContext(), R.layout.adapter_myauth, null);
        list.setAdapter(adapter);
        // A transparent selector removes the pressed highlight from rows.
        list.getRefreshableView().setSelector(android.R.color.transparent);
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        list.setOnRefreshListener(this);
        // This is paired with the unregister in onDestroyView. Registering the same fragment twice
        // without it would make EventBus throw.
        EventBus.getDefault().register(this);
        // 处理延时效应
        list.postDelayed(new Runnable() {
            @Override
            public void run() {
                list.setRefreshing();
            }
        }, 250);

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onList(MyAuthorizeListEvent event) {
        // Failures stop the refresh immediately. Error code 9001 goes to login, other errors show
        // the server message, and timeouts and exceptions show fixed strings.
        if (event.isError()) {
            list.onRefreshComplete();
            if (event.getErrorCode() == 9001) {
                doLogin();
            } else {
                showMessage(event.getErrorMessage());
            }
        } else {
            if (event.isTimeOut()) {
                showMessage(R.string.error_timeout);
                list.onRefreshComplete();
            } else if (event.isException()) {
                showMessage(R.string.error_exception);
                list.onRefreshComplete();
            } else {
                // Calling clear and then addAll replaces the old rows with the response, so
                // entries missing from it disappear.
                adapter.clear();
                adapter.addAll(event.getAuthorizes());
                adapter.notifyDataSetChanged();
                // 处理延时效应
                list.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        list.onRefreshComplete();
                    }
                }, 250);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * 响应pre authorize event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreAuthorize(PreAuthorizeEvent event) {
        // Only a fully successful pre-authorize triggers a reload; failures leave the current rows
        // as they are.
        if (!event.isError() && !event.isTimeOut() && !event.isException()) {
            doQuery();
        }
    }

    private void doQuery() {
        User user = Constants.getCurrentUser(getContext());
        // With no stored user there is no token, so login is requested instead of a list request.
        if (user == null) {
            doLogin();
        } else {
            MyAuthorizeListFunction function = new MyAuthorizeListFunction();
            function.doList(user.getToken());
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            doQuery();
        }
    }
}
