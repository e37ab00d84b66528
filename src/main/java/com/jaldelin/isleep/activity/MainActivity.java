/*
 * Runs the four-tab main screen: a ViewPager of four fragments paired with four menu views, whose
 * icons and text colours resetMenu swaps to mark the current tab. On start it either asks for
 * login when no user is stored, or shows a wait dialog and checks the stored token. EventBus
 * handlers on the main thread then chain the steps: token check, or login, then an
 * attached-account list request, then the list result. The list result is written to the local
 * database, picks the current attached account in shared preferences, makes every fragment reset
 * its data, and may open follow-up screens. A permission-guarded broadcast receiver lets other
 * screens jump to the test or discovery tab, optionally handing it an item to load.
 */
package com.jaldelin.isleep.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelin.isleep.BaseFragment;
import com.jaldelin.isleep.BaseFragmentActivity;
import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.activity.discovery.DiscoveryFragment;
import com.jaldelin.isleep.activity.home.HomeFragment;
import com.jaldelin.isleep.activity.mine.CustomerCenterActivity;
import com.jaldelin.isleep.activity.mine.MineFragment;
import com.jaldelin.isleep.activity.test.TestFragment;
import com.jaldelin.isleep.adapter.FragmentAdapter;
import com.jaldelin.isleep.db.DbHandler;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.entity.family.Attached;
import com.jaldelin.isleep.entity.hot.HotEvaluate;
import com.jaldelin.isleep.entity.hot.HotRepository;
import com.jaldelin.isleep.event.account.LoginEvent;
import com.jaldelin.isleep.event.family.AttachedList4HomeEvent;
import com.jaldelin.isleep.event.token.CheckTokenEvent;
import com.jaldelin.isleep.event.user.ExitEvent;
import com.jaldelin.isleep.function.family.AttachedListFunction;
import com.jaldelin.isleep.function.token.CheckTokenFunction;
import com.fennoza.android.framework.store.share.Shared;
import com.fennoza.android.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面
 */
public class MainActivity extends BaseFragmentActivity {

  /**
   * Menu view per menu id; the same ids key menuResouceIdMap and the click switch, so resetMenu
   * can look up both maps with one id.
   */
  private Map<Integer, View>                        menuMap            = new ConcurrentHashMap<Integer, View>();

  /**
   * Per menu id, first is the normal drawable and second the selected one, as resetMenu reads
   * them.
   */
  private Map<Integer, Pair<Integer, Integer>>    menuResouceIdMap = new ConcurrentHashMap<Integer, Pair<Integer, Integer>>();

  /**
   * The add order fixes the page indices (0 home, 1 test, 2 discovery, 3 mine); the page listener,
   * the click listener and the receiver all hardcode these indices.
   */
  private List<Fragment>                                  fragments           = new ArrayList<Fragment>();

  private ViewPager                                          viewPager;

  private FragmentAdapter                                 adapter;

  /**
   * Registered in onCreate and unregistered in onDestroy.
   */
  private SwitchTestReceiver                        switchTestReceiver;

  /**
   * 返回时间
   */
  private long  lastBackPressedTime = 0;

  /**
   * 等待对话框
   */
  private ProgressDialog       waitDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_main);
    // 菜单设置
    menuMap.put(R.id.home, findViewById(R.id.home));
    menuMap.put(R.id.test, findViewById(R.id.test));
    menuMap.put(R.id.discovery, findViewById(R.id.discovery));
    menuMap.put(R.id.mine, findViewById(R.id.mine));

    menuResouceIdMap.put(R.id.home, Pair.create(R.drawable.btn_main_home, R.drawable.icon_home_select));
    menuResouceIdMap.put(R.id.test, Pair.create(R.drawable.btn_main_test, R.drawable.icon_test_select));
    menuResouceIdMap.put(R.id.discovery, Pair.create(R.drawable.btn_main_discovery, R.drawable.icon_discovery_select));
    menuResouceIdMap.put(R.id.mine, Pair.create(R.drawable.btn_main_mine, R.drawable.icon_mine_select));

    OnMenuClickListener onMenuClickListener = new OnMenuClickListener();
    for (int id : menuMap.keySet()) {
      menuMap.get(id).setOnClickListener(onMenuClickListener);
    }

    // 页设置
    fragments.add(new HomeFragment());
    fragments.add(new TestFragment());
    fragments.add(new DiscoveryFragment());
    fragments.add(new MineFragment());

    viewPager = ((ViewPager) findViewById(R.id.page));
    adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
    viewPager.setAdapter(adapter);
    viewPager.setCurrentItem(0, false);
    // The limit equals the page count of 4, so the pager keeps every page instead of destroying
    // those far from the current one.
    viewPager.setOffscreenPageLimit(fragments.size());
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageSelected(int position) {
        // When the "resetPageToFirst" flag is true, it overrides one page change: the flag is
        // removed and the pager jumps back to page 0 with home highlighted.
        boolean reset = Shared.getBoolean(MainActivity.this, "resetPageToFirst");
        if (reset) {
          Shared.remove(MainActivity.this, "resetPageToFirst");
          viewPager.setCurrentItem(0, false);
          resetMenu(R.id.home);
        } else {
          // Keeps the highlighted menu in step with swipes, using the page indices from the
          // fragment list.
          switch (position) {
          case 0:
            resetMenu(R.id.home);
            break;
          case 1:
            resetMenu(R.id.test);
            break;
          case 2:
            resetMenu(R.id.discovery);
            break;
          case 3:
            resetMenu(R.id.mine);
            break;
          }
        }
      }

      @Override
      public void onPageScrolled(int position, float offset, int offsetPixels) {

      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });

    // 初始化值
    resetMenu(R.id.home);
    // 接收切换测试
    switchTestReceiver = new SwitchTestReceiver();
    // Only broadcasts from senders holding the permission are delivered; with a null handler,
    // onReceive runs on the main thread.
    registerReceiver(switchTestReceiver, new IntentFilter(Constants.Action.switchTest), Constants.Action.switchTestPermission, null);
    // 初始化等待对话框
    waitDialog = new ProgressDialog(MainActivity.this);
    waitDialog.setTitle(R.string.dialog_title);
    waitDialog.setMessage(getResources().getString(R.string.dialog_message_4_wait));
    // Not cancelable, so the dialog stays up until one of the event handlers dismisses it.
    waitDialog.setCancelable(false);

    // 注册事件
    EventBus.getDefault().register(this);
    // 登录账号检查
    User user = Constants.getCurrentUser(this);
    // With no stored user, login starts and no dialog is shown; otherwise the dialog shows while
    // onCheckToken waits for the token result.
    if (user == null) {
      doLogin();
    } else {
      waitDialog.show();
      Log.i("isleep", "校验token是否有效" + System.currentTimeMillis());
      // 校验token
      CheckTokenFunction fun = new CheckTokenFunction();
      fun.doCheck(user.getToken());
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCheckToken(CheckTokenEvent event) {
    // Any one of the three failure flags counts as a failed check.
    if (event.isError() || event.isTimeOut() || event.isException()) {
      Log.i("isleep", "校验token失败" + System.currentTimeMillis());
      // 要求用户重新登录
      waitDialog.dismiss();
      doLogin();
    } else {
      User user = Constants.getCurrentUser(this);
      // Token valid: the dialog stays up, and onAttachedList dismisses it once the list result
      // arrives.
      if (user != null) {
        Log.i("isleep", "获取子帐号列表" + System.currentTimeMillis());
        // 获取子帐号列表
        AttachedListFunction fun = new AttachedListFunction();
        fun.setEvent(new AttachedList4HomeEvent());
        fun.doList(user.getToken());
      } else {
        Log.i("isleep", "校验token成功，本地没有用户基本信息" + System.currentTimeMillis());
        waitDialog.dismiss();
        doLogin();
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLogin(LoginEvent event) {
    // Only a successful login that carries a user starts the list request; failed logins are
    // ignored here.
    if (!event.isError() && !event.isTimeOut() && !event.isException()) {
      User user = event.getUser();
      if (user != null) {
        Log.i("isleep", "登录成功，调用获取子帐号接口" + System.currentTimeMillis());
        AttachedListFunction fun = new AttachedListFunction();
        fun.setEvent(new AttachedList4HomeEvent());
        fun.doList(user.getToken());
      } 
    } 
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAttachedList(AttachedList4HomeEvent event) {
    Log.i("isleep", "获取子帐号列表成功" + System.currentTimeMillis());
    // A failed event skips the database and preference updates but still reaches the dismissal,
    // the fragment reset and the follow-up checks below.
    if (!event.isError() && !event.isTimeOut() && !event.isException()) {
      if (!event.getAttacheds().isEmpty()) {
        DbHandler dbHandler = DbHandler.getInstance(MainActivity.this);
        String userId = Shared.getString(MainActivity.this, "currentAttached");
        boolean hasAttached = false;
        for (Attached attached : event.getAttacheds()) {
          // Upsert keyed on userId: an existing row is updated, otherwise a new one is saved.
          if (dbHandler.hasValue("Attached", "userId=?", new String[] { attached.getUserId() })) {
            dbHandler.update(attached);
          } else {
            dbHandler.save("Attached", attached);
          }
          // hasAttached records whether the stored current account is still in the returned list.
          if (!StringUtils.isNullOrBlank(userId) && userId.equals(attached.getUserId())) {
            hasAttached = true;
          }
        }

        // Example: stored "currentAttached" is blank, or matches none of the returned ids, so the
        // first returned account becomes current.
        if (!hasAttached) {
          Log.i("isleep", "设置子帐号 " + event.getAttacheds().get(0).getUserId() + " " + System.currentTimeMillis());
          Shared.put(MainActivity.this, "currentAttached", event.getAttacheds().get(0).getUserId());
        }
      } else {
        Log.i("isleep", "获取子帐号列表失败" + System.currentTimeMillis());
        // An empty list clears the selection, leaving no current attached account.
        Shared.remove(MainActivity.this, "currentAttached");
      }
    } 
    waitDialog.dismiss();
    for (Fragment fragment : fragments) {
      // Each page must be a BaseFragment, or this cast throws ClassCastException.
      BaseFragment baseFragment = (BaseFragment) fragment;
      baseFragment.resetData();
    }
    // Home tips open when a current attached account exists and "showHomeTips" is false; this file
    // never sets that flag.
    if(!StringUtils.isNullOrBlank(Shared.getString(MainActivity.this, "currentAttached")) && !Shared.getBoolean(MainActivity.this, "showHomeTips")){
      Log.i("isleep", "有设备，首次登录提示信息" + System.currentTimeMillis());
      Intent intent = new Intent(MainActivity.this, HomeTipsActivity.class);
      startActivity(intent);
    }
    //是否设置头像或者昵称
    User user = Constants.getCurrentUser(this);
    // Opens the customer center when the avatar or nickname is blank. The flag is set first, so
    // later list results don't open it again.
    if((StringUtils.isNullOrBlank(user.getHeader()) || StringUtils.isNullOrBlank(user.getNickName())) && !Shared.getBoolean(MainActivity.this, "showCustomerCenter")){
      Shared.put(MainActivity.this, "showCustomerCenter", true);
      Log.i("isleep", "未设置头像" + System.currentTimeMillis());
      Intent intent = new Intent(MainActivity.this, CustomerCenterActivity.class);
      startActivity(intent);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onExit(ExitEvent event) {
    // Closes the main screen when any ExitEvent is posted.
    finish();
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Undoes the registrations made in onCreate.
    if (switchTestReceiver != null) {
      unregisterReceiver(switchTestReceiver);
    }
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    waitDialog.dismiss();
  }

  @Override
  public void onBackPressed() {
    // The current page gets the first chance at the back press; a true result means it consumed
    // it.
    Fragment fragment = fragments.get(viewPager.getCurrentItem());
    if(fragment instanceof BaseFragment){
      BaseFragment baseFragment = (BaseFragment) fragment;
      if(baseFragment.onBackPressed()){
        return;
      }
    }
    // Double press to exit: a second press within 2000 ms reaches the default handler. Example:
    // presses at 10000 and 11500 differ by 1500, so the screen closes. A press at 12500 after
    // 10000 differs by 2500, so it only restarts the timer and shows the hint.
    if (lastBackPressedTime > 0 && System.currentTimeMillis() - lastBackPressedTime <= 2000) {
      super.onBackPressed();
    } else {
      lastBackPressedTime = System.currentTimeMillis();
      showMessage(R.string.str_tips_exit);
    }
  }

  // 重置菜单
  private void resetMenu(int id) {
    // Every menu is repainted: the chosen one gets its second drawable and the menu_select colour,
    // the others their first drawable, the menu_text colour and the TextMenu appearance.
    for (int menuId : menuMap.keySet()) {
      View view = menuMap.get(menuId);
      ImageView icon = (ImageView) view.findViewById(R.id.icon);
      TextView text = (TextView) view.findViewById(R.id.text);
      Pair<Integer, Integer> res = menuResouceIdMap.get(menuId);
      if (menuId == id) {
        icon.setImageResource(res.second);
        text.setTextColor(getResources().getColor(R.color.menu_select));
      } else {
        icon.setImageResource(res.first);
        text.setTextColor(getResources().getColor(R.color.menu_text));
        text.setTextAppearance(this, R.style.TextMenu);
      }
    }
  }

  /**
   * Posts the highlight and page switch to run 250 ms later on the main thread, through the
   * pager's message queue.
   */
  private void resetFragment(final int menuId, final int index) {
    viewPager.postDelayed(new Runnable() {

      @Override
      public void run() {
        resetMenu(menuId);
        viewPager.setCurrentItem(index, false);
      }
    }, 250);
  }

  private class OnMenuClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      // Each menu id maps to its page index and switches without animation; the resulting page
      // change also reaches onPageSelected, where the reset flag can still send it back home.
      switch (v.getId()) {
      case R.id.home:
        resetMenu(v.getId());
        viewPager.setCurrentItem(0, false);
        break;
      case R.id.test:
        resetMenu(v.getId());
        viewPager.setCurrentItem(1, false);
        break;
      case R.id.discovery:
        resetMenu(v.getId());
        viewPager.setCurrentItem(2, false);
        break;
      case R.id.mine:
        resetMenu(v.getId());
        viewPager.setCurrentItem(3, false);
        break;
      }
    }
  }

  private class SwitchTestReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      // Type 1 picks the test page and type 2 the discovery page; a missing or other type gives
      // -1, leaves fragment null and ignores the broadcast.
      int type = intent.getIntExtra("type", -1);

      Fragment fragment = null;
      switch (type) {
      case 1:
        fragment = fragments.get(1);
        break;
      case 2:
        fragment = fragments.get(2);
        break;
      }
      if (fragment != null) {
        Serializable obj = intent.getSerializableExtra("item");
        // With an "item" extra, only a HotEvaluate is loaded and switches tabs, and an item of any
        // other type is ignored; without one, the plain load() runs and the tab switches.
        if (fragment instanceof TestFragment) {
          TestFragment testFragment = (TestFragment) fragment;
          if (obj != null) {
            if (obj instanceof HotEvaluate) {
              HotEvaluate hotEvaluate = (HotEvaluate) obj;
              testFragment.load(hotEvaluate);
              resetFragment(R.id.test, 1);
            }
          } else {
            testFragment.load();
            resetFragment(R.id.test, 1);
          }
        } else if (fragment instanceof DiscoveryFragment) {
          // Same rule for discovery: only a HotRepository item is loaded, and with no item the
          // plain load() runs before switching to page 2.
          DiscoveryFragment discoveryFragment = (DiscoveryFragment) fragment;
          if (obj != null) {
            if (obj instanceof HotRepository) {
              HotRepository hotRepository = (HotRepository) obj;
              discoveryFragment.load(hotRepository);
              resetFragment(R.id.discovery, 2);
            }
          } else {
            discoveryFragment.load();
            resetFragment(R.id.discovery, 2);
          }
        }
      }
    }
  }
}
