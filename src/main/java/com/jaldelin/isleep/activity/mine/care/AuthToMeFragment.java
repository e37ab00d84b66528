/*
 * Shows the authorizations granted to the current user in a pull-to-refresh list. A pull from the
 * top, or the delayed refresh started when the view is built, calls doQuery, which sends the
 * user's token to AuthorizeToMeListFunction. The AuthorizeToMeListEvent that comes back replaces
 * the adapter's rows and ends the refresh. A successful ConfirmAuthorizeEvent, such as the one
 * AddAuthDeviceActivity (opened by the add button) handles, triggers the same query. The fragment
 * is on EventBus only between onCreateView and onDestroyView.
 */
package com.jaldelin.isleep.activity.mine.care;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jaldelin.isleep.BaseFragment;
import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.adapter.care.AuthToMeAdapter;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.event.authorize.AuthorizeToMeListEvent;
import com.jaldelin.isleep.event.authorize.ConfirmAuthorizeEvent;
import com.jaldelin.isleep.function.authorize.AuthorizeToMeListFunction;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 授权给我
 */
public class AuthToMeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    private PullToRefreshListView list;
    private AuthToMeAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with a null parent, so the root's XML layout params are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_authtome, null);
        list = (PullToRefreshListView) view.findViewById(R.id.list);
        adapter = new AuthToMeAdapter(getContext(), R.layout.adapter_authtome, null);
        list.setAdapter(adapter);
        // Only pull-from-start is enabled, so onRefresh always sees that mode here.
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        list.setOnRefreshListener(this);
        // Registration is per view and matched by the unregister in onDestroyView, so a recreated
        // view can register again without EventBus rejecting a duplicate.
        EventBus.getDefault().register(this);

        // 处理延时效应
        list.postDelayed(new Runnable() {
            @Override
            public void run() {
                list.setRefreshing();
            }
        }, 250);

        // 增加授权
        view.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AddAuthDeviceActivity.class);
                startActivity(intent);
            }
        });

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onList(AuthorizeToMeListEvent event) {
        // Every failure path ends the refresh at once, so the indicator does not stay up. Only a
        // 9001 error goes to login; other errors show the server message.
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
                // Clearing first makes each response replace the list rather than append to it.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmAuthorize(ConfirmAuthorizeEvent event) {
        // Only a fully successful confirm reloads the list. Failures are reported by the activity
        // that handled the request.
        if (!event.isError() && !event.isTimeOut() && !event.isException()) {
            doQuery();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    private void doQuery() {
        User user = Constants.getCurrentUser(getContext());
        if (user == null) {
            doLogin();
        } else {
            AuthorizeToMeListFunction function = new AuthorizeToMeListFunction();
            function.doList(user.getToken());
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // This is always true with the mode set in onCreateView. The check keeps other pull
        // directions from querying if that mode is widened.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            doQuery();
        }
    }
}
