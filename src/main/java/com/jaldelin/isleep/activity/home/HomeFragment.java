/*
 * Builds the home screen: a date header, a pager of week, today and month summaries, a three-day
 * sleep line chart, an ad banner, and lists of hot evaluations and knowledge articles. resetData
 * uses the stored "currentAttached" id to choose between the bind-device panel and the device-info
 * panel. It then sends network queries, and their results come back as EventBus events handled on
 * the main thread. A bind event fetches the monitored people and may pick a new current one, which
 * triggers a new home-data query. Home data fills the chart and schedules a delayed abnormal-sleep
 * check that can open a prompt activity. The fragment registers on the bus in onCreateView, and in
 * onDestroyView it unregisters and drops pending handler work.
 */
package com.jaldelin.isleep.activity.home;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaldelin.isleep.BaseFragment;
import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.activity.HomeToastActivity;
import com.jaldelin.isleep.activity.ad.AdActivity;
import com.jaldelin.isleep.activity.discovery.DiscoveryActivity;
import com.jaldelin.isleep.activity.mine.family.AddDeviceActivity;
import com.jaldelin.isleep.activity.report.ReportActivity;
import com.jaldelin.isleep.activity.test.TestActivity;
import com.jaldelin.isleep.adapter.FragmentAdapter;
import com.jaldelin.isleep.db.DbHandler;
import com.jaldelin.isleep.entity.Ad;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.entity.family.Attached;
import com.jaldelin.isleep.entity.home.ThereDaySleepValue;
import com.jaldelin.isleep.entity.hot.HotEvaluate;
import com.jaldelin.isleep.entity.hot.HotRepository;
import com.jaldelin.isleep.event.ad.AdListEvent;
import com.jaldelin.isleep.event.family.AttachedListEvent;
import com.jaldelin.isleep.event.family.BindDeviceEvent;
import com.jaldelin.isleep.event.family.SelectAttachedEvent;
import com.jaldelin.isleep.event.home.HomePageInfoEvent;
import com.jaldelin.isleep.event.home.ShowToastEvent;
import com.jaldelin.isleep.event.hot.HotEvaluateListEvent;
import com.jaldelin.isleep.event.hot.HotRepositoryListEvent;
import com.jaldelin.isleep.function.ad.AdListFunction;
import com.jaldelin.isleep.function.family.AttachedListFunction;
import com.jaldelin.isleep.function.home.HomePageInfoFunction;
import com.jaldelin.isleep.function.hot.HotEvaluateListFunction;
import com.jaldelin.isleep.function.hot.HotRepositoryListFunction;
import com.jaldelin.isleep.utils.SleepDataUtils;
import com.jaldelin.isleep.utils.TimeUtils;
import com.jaldelin.isleep.view.AdImageView;
import com.jaldelin.isleep.view.sleep.ISleepValue;
import com.jaldelin.isleep.view.sleep.SleepLineView;
import com.jaldelin.isleep.view.sleep.SleepLineView.OnMarkerClickListener;
import com.fennoza.android.framework.store.share.Shared;
import com.fennoza.android.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements OnClickListener {

	// 月
	private TextView month;
	// 周
	private TextView week;
	// 日
	private TextView day;

	// TAB相关
	private ViewPager viewPager;
	private FragmentAdapter adapter;
	/**
	 * Pager pages in list order: position 0 week, 1 today, 2 month.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	// 绘制折线图
	private SleepLineView sleepLineView;

	// 没有绑定设备
	private View binddevice;
	// 有绑定设备
	private View deviceinfo;

	// 广告
	private AdImageView ad;

	// 评测列表
	private LinearLayout testImageList;
	// 三天异常提示
	private Toast toast;

	// 知识列表
	private LinearLayout knowledgeList;

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the root's XML layout attributes are not applied
		// against a container.
		View view = inflater.inflate(R.layout.fragment_home, null);

		month = (TextView) view.findViewById(R.id.month);
		week = (TextView) view.findViewById(R.id.week);
		day = (TextView) view.findViewById(R.id.day);

		ad = (AdImageView) view.findViewById(R.id.ad);

		binddevice = view.findViewById(R.id.binddevice);
		deviceinfo = view.findViewById(R.id.deviceInfo);

		// These two buttons are looked up inside the binddevice container, so their ids need only
		// be unique there.
		binddevice.findViewById(R.btn.binddevice).setOnClickListener(this);
		binddevice.findViewById(R.btn.buydevice).setOnClickListener(this);

		// initCalendar writes into month, week and day, so it must run after they are found above.
		initCalendar();

		testImageList = (LinearLayout) view.findViewById(R.id.testImageList);
		knowledgeList = (LinearLayout) view.findViewById(R.id.knowledgeList);

		view.findViewById(R.id.moretest).setOnClickListener(this);
		view.findViewById(R.id.moreknowledge).setOnClickListener(this);
		view.findViewById(R.id.bindingDevice).setOnClickListener(this);
		view.findViewById(R.id.binding).setOnClickListener(this);

		// 初始化切换页面
		fragments.add(new WeekFragment());
		fragments.add(new TodayFragment());
		fragments.add(new MonthFragment());

		viewPager = (ViewPager) view.findViewById(R.id.page);
		adapter = new FragmentAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		// A limit equal to the page count keeps all three child fragments alive, so MonthFragment
		// keeps its view and keeps getting selection events while off screen.
		viewPager.setOffscreenPageLimit(fragments.size());
		// Position 1 is TodayFragment, so the pager opens on the today page.
		viewPager.setCurrentItem(1);

		sleepLineView = (SleepLineView) view.findViewById(R.id.sleepLineView);
		sleepLineView.setOnMarkerClickListener(new OnMarkerClickListener() {

			@Override
			public void onMarkerClick(ISleepValue item) {

				Log.i("isleep", "time -> " + System.currentTimeMillis());

				// 标记，告诉报告页面需要进行初始化操作
				if (item instanceof ThereDaySleepValue) {
					// The flag is stored before the report starts so the report screen can read it
					// on launch. Only ThereDaySleepValue markers carry a sleep id, so other marker
					// types do nothing.
					Shared.put(getMyActivity(), "resetPageToFirst", true);
					ThereDaySleepValue temp = (ThereDaySleepValue) item;
					Intent intent = new Intent(getContext(), ReportActivity.class);
					intent.putExtra("item", R.id.day);
					// "item" carries the day-view id and "sleepId" selects the night that was
					// tapped.
					intent.putExtra("sleepId", temp.getSleepid());
					startActivity(intent);
				}
			}
		});

		EventBus.getDefault().register(this);

		toast = new Toast();
		toast.init();

		// 设置广告图高度
		Point outSize = new Point();
		getActivity().getWindowManager().getDefaultDisplay().getSize(outSize);
		LayoutParams lp = (LayoutParams) ad.getLayoutParams();
		// The banner is a quarter of the screen width tall, e.g. 1080 px wide gives 270 px; the
		// cast requires the banner's parent to be a RelativeLayout.
		lp.height = (int) (outSize.x * 0.25f);
		ad.setLayoutParams(lp);

		ad.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The local variable shadows the field, so the field is reached through
				// HomeFragment.this; onAdList stores the ad on the view.
				Ad ad = HomeFragment.this.ad.getAd();
				Intent intent = new Intent(getContext(), AdActivity.class);
				intent.putExtra("item", ad);
				startActivity(intent);
			}
		});

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregistering stops events from touching the views of a destroyed layout. Clearing the
		// handler cancels a pending abnormal-sleep check that would otherwise start an activity
		// later.
		EventBus.getDefault().unregister(this);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void resetData() {
		// A missing or blank id means no monitored person is chosen, so the bind prompt is shown
		// instead of device info.
		String attached = Shared.getString(getContext(), "currentAttached");
		if (StringUtils.isNullOrBlank(attached)) {
			binddevice.setVisibility(View.VISIBLE);
			deviceinfo.setVisibility(View.GONE);
		} else {
			binddevice.setVisibility(View.GONE);
			deviceinfo.setVisibility(View.VISIBLE);
		}

		// 查询
		doQuery();

		// doQuery sends only when both a user and an attached id exist; the hot lists and the ad
		// need only a logged-in user.
		doQueryHotEvaluateAndHotRepositoryAndAd();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBind(BindDeviceEvent event) {
		// Failed binds are ignored and no list refresh is made.
		if (event.isError() || event.isException() || event.isTimeOut()) {
			return;
		}

		// 绑定设备后自动获取监护对象列表
		AttachedListFunction fun = new AttachedListFunction();
		User user = Constants.getCurrentUser(getContext());
		if (user != null) {
			fun.doList(user.getToken());
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAttachedList(AttachedListEvent event) {
		if (event.isError() || event.isTimeOut() || event.isException()) {
			return;
		}

		// An empty list leaves the current selection and both panels unchanged.
		if (!event.getAttacheds().isEmpty()) {

			DbHandler db = DbHandler.getInstance(getContext());

			String currentAttached = Shared.getString(getMyActivity(), "currentAttached");
			boolean exist = false;

			// 处理更新Attached数据,合并数据
			for (Attached item : event.getAttacheds()) {
				// Rows are merged by userId: an existing row is updated and a new one is inserted,
				// so receiving the same list again does not duplicate rows.
				if (db.hasValue("Attached", "userId=?", new String[] { item.getUserId() })) {
					db.update(item);
				} else {
					db.save("Attached", item);
				}

				// exist becomes true only when the stored id matches one of the returned ids.
				if (!StringUtils.isNullOrBlank(currentAttached) && currentAttached.equals(item.getUserId())) {
					exist = true;
				}
			}

			// 当前监护对象不存在,选择第一个
			if (!exist || binddevice.getVisibility() == View.VISIBLE) {
				// The first returned person becomes current when the stored one is absent from the
				// list, or while the bind prompt is still visible, as right after a first bind.
				// doQuery then loads that person's data.
				Attached attached = event.getAttacheds().get(0);
				Shared.put(getMyActivity(), "currentAttached", attached.getUserId());
				binddevice.setVisibility(View.GONE);
				deviceinfo.setVisibility(View.VISIBLE);

				doQuery();
			}
		}
	}

	// 切换监护对象时需要重新查询
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectAttached(SelectAttachedEvent event) {
		// doQuery reads "currentAttached" fresh from Shared, so the new selection must be saved
		// before this event is posted.
		doQuery();
	}

	// 处理弹出三天异常提醒窗口
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onShowToast(ShowToastEvent event) {
		// 隐藏提示
		toast.setShow(false);
	}

	// 监护对象睡眠统计数据更新,需要检测提醒，展现当前数据到折线图
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onHomePageInfo(final HomePageInfoEvent event) {
		if (event.isError() || event.isTimeOut() || event.isException()) {
			return;
		}

		// The chart takes the three-day values, and postInvalidate schedules its redraw.
		sleepLineView.setSleepDatas(event.getThereDay());
		sleepLineView.postInvalidate();

		// 页面刷新完成后触发提示（只留最新一次的检查）
		handler.removeCallbacksAndMessages(null);
		// Earlier callbacks were cleared on the line above, so only the check for the newest data
		// runs, one second later.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				// 没有查询结果
				if (!Shared.getBoolean(getMyActivity(), "showHomeTips")) {
					// Until "showHomeTips" is true, the runnable re-posts itself every second;
					// onDestroyView is what stops this polling.
					handler.postDelayed(this, 1000);
					return;
				}

				// 已经显示了提示
				if (toast.isShowing()) {
					// A prompt already shown is not repeated until onShowToast clears the flag.
					return;
				}

				// A stored time of 0 skips the quiet period. Otherwise any time within 7200000 ms
				// (two hours) returns, e.g. a click 1.5 hours ago gives 5400000 < 7200000, so no
				// prompt.
				long time = Shared.getLong(getMyActivity(), "lastShowClickTime");
				// 避免未保存数据
				if (time == 0) {
				} else {
					// 两小时内不提醒
					if ((System.currentTimeMillis() - time) < 7200000L) {
						return;
					}
				}

				// The three-day case is checked first, so a three-day-abnormal run shows only that
				// message and the general abnormal message is the fallback.
				if (SleepDataUtils.isThreeDayAbnormal(event.getThereDay())) {
					// 显示提醒
					toast.setContent(R.string.str_toast_threedayabnormal);
					toast.show();
				} else if (SleepDataUtils.isAbnormal(event.getThereDay())) {
					// 显示提醒
					toast.setContent(R.string.str_toast_abnormal);
					toast.show();
				}
			}
		}, 1000);
	}

	// 加载热门评测
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onHotEvaluateList(HotEvaluateListEvent event) {
		// Clearing before the error check means a failed fetch leaves the list empty rather than
		// showing stale items.
		testImageList.removeAllViews();
		if (event.isError() || event.isTimeOut() || event.isException()) {
			return;
		}

		if (!event.getHotEvaluates().isEmpty()) {
			Point outSize = new Point();
			this.getMyActivity().getWindowManager().getDefaultDisplay().getSize(outSize);
			for (HotEvaluate item : event.getHotEvaluates()) {
				View view = this.getMyActivity().getLayoutInflater().inflate(R.layout.adapter_home_image, null);
				ImageView image = (ImageView) view.findViewById(R.id.image);
				LayoutParams lp = (LayoutParams) image.getLayoutParams();
				// Each image is 43% of the screen width tall, e.g. 1080 px gives 464 after
				// truncating 464.4.
				lp.height = (int) (outSize.x * 0.43f);
				// 加载服务器上的图片
				Glide.with(getMyActivity()).load(Constants.getImageServiceUrl() + item.getTopimg()).into(image);
				// The item is kept as the row's tag so the shared click listener reads it back
				// from whichever view was clicked.
				view.setTag(item);
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						HotEvaluate item = (HotEvaluate) v.getTag();
						Intent intent = new Intent(getContext(), TestActivity.class);
						intent.putExtra("item", item);
						startActivity(intent);
					}
				});
				testImageList.addView(view);
			}
		}
	}

	// 加载热门知识
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onHotRepositoryList(HotRepositoryListEvent event) {
		// As with evaluations, the list is emptied even when the fetch fails.
		knowledgeList.removeAllViews();
		if (event.isError() || event.isTimeOut() || event.isException()) {
			return;
		}

		if (!event.getHotRepositories().isEmpty()) {
			for (HotRepository item : event.getHotRepositories()) {
				View view = this.getMyActivity().getLayoutInflater().inflate(R.layout.adapter_knowledge, null);
				ImageView image = (ImageView) view.findViewById(R.id.image);
				image.setTag(null);
				Glide.with(getMyActivity()).load(Constants.getImageServiceUrl() + item.getImg()).into(image);
				TextView content = (TextView) view.findViewById(R.id.content);
				content.setText(item.getTitle());
				TextView desc = (TextView) view.findViewById(R.id.desc);
				// The subtitle reads "author · day", with the day text built by TimeUtils from the
				// edit time.
				desc.setText(item.getAuthor() + " · " + TimeUtils.getDay(item.getEdittime()));
				view.setTag(item);
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						HotRepository item = (HotRepository) v.getTag();
						Intent intent = new Intent(getContext(), DiscoveryActivity.class);
						intent.putExtra("item", item);
						startActivity(intent);
					}
				});
				knowledgeList.addView(view);
			}
		}
	}

	// 获取广告
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAdList(AdListEvent event) {
		if (event.isError() || event.isTimeOut() || event.isException()) {
			return;
		}

		ad.setTag(null);
		// Storing the ad on the view lets the banner click handler pass it to AdActivity.
		ad.setAd(event.getAd());
		Log.i("isleep", Constants.getImageServiceUrl() + event.getAd().getImg());
		Glide.with(getMyActivity()).load(Constants.getImageServiceUrl() + event.getAd().getImg()).into(ad);
	}

	/**
	 * An in-fragment prompt helper: it tracks whether the abnormal-sleep prompt has been shown and
	 * which string resource to show, and opens HomeToastActivity.
	 */
	private class Toast implements OnClickListener {

		/**
		 * String resource id set by setContent and passed to the prompt screen as "item".
		 */
		private int id;
		// 是否已经显示了
		private boolean show = false;

		public void init() {
		}

		public boolean isShowing() {
			return show;
		}

		public void show() {
			// 跳转到提示页面
			show = true;
			Intent intent = new Intent(getContext(), HomeToastActivity.class);
			intent.putExtra("item", id);
			// "flag" is recomputed from the chart's current data, which is the list the delayed
			// check just tested.
			intent.putExtra("flag", SleepDataUtils.isThreeDayAbnormal(sleepLineView.getSleepDatas()));
			startActivity(intent);
		}

		@Override
		public void onClick(View v) {
		}

		public void setShow(boolean show) {
			this.show = show;
		}

		public void setContent(int id) {
			this.id = id;
		}
	}

	private void initCalendar() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		// Calendar.DATE is the day of the month.
		day.setText(String.valueOf(cal.get(Calendar.DATE)));

		String[] ms = { "Jan", "Feb", "Mar", "Apr", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec" };
		// Calendar.MONTH is zero-based, hence +1, e.g. a value of 0 shows "1月." followed by the
		// year.
		month.setText((cal.get(Calendar.MONTH) + 1) + "月." + cal.get(Calendar.YEAR));

		String[] ws = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes ws starting at 星期日.
		week.setText(ws[cal.get(Calendar.DAY_OF_WEEK) - 1]);
	}

	/**
	 * The result arrives later as a HomePageInfoEvent, handled by onHomePageInfo.
	 */
	private void doQuery() {
		// 查询首页数据，传递当前监护对象的userid
		User user = Constants.getCurrentUser(getContext());
		if (user != null) {
			String userid = Shared.getString(getContext(), "currentAttached");
			// 有绑定设备
			if (!StringUtils.isNullOrBlank(userid)) {
				HomePageInfoFunction fun = new HomePageInfoFunction();
				fun.doQuery(user.getToken(), userid);
			}
		}
	}

	// 获取热门评测、知识和广告数据
	private void doQueryHotEvaluateAndHotRepositoryAndAd() {
		User user = Constants.getCurrentUser(getContext());
		if (user != null) {
			HotEvaluateListFunction fun = new HotEvaluateListFunction();
			fun.doQuery(user.getToken());

			HotRepositoryListFunction fun1 = new HotRepositoryListFunction();
			fun1.doQuery(user.getToken(), 3);

			AdListFunction fun2 = new AdListFunction();
			fun2.doQuery(user.getToken());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.btn.buydevice:
			// The call starts only when checkPermission reports the permission granted; otherwise
			// the click does nothing here.
			if (checkPermission(new String[] { Manifest.permission.CALL_PHONE })) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4005550123"));
				startActivity(intent);
			}
			break;
		case R.id.bindingDevice:
		case R.id.binding:
		// All three ids open the same bind screen.
		case R.btn.binddevice:
			// 跳转到绑定界面
			Intent intent = new Intent(getContext(), AddDeviceActivity.class);
			startActivity(intent);
			break;
		case R.id.moretest:
			// 发送切换页面的广播
			Intent intent2 = new Intent(Constants.Action.switchTest);
			intent2.putExtra("type", 1);
			getActivity().sendBroadcast(intent2, Constants.Action.switchTestPermission);
			break;
		case R.id.moreknowledge:
			// 发送切换页面的广播
			Intent intent3 = new Intent(Constants.Action.switchTest);
			intent3.putExtra("type", 2);
			getActivity().sendBroadcast(intent3, Constants.Action.switchTestPermission);
			break;
		default:
			break;
		}
	}
}
