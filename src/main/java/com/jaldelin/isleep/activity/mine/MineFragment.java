/*
 * Builds the profile tab, with a header picture and nickname for the current user and rows that
 * each open another screen. onCreateView inflates the layout, sets up a round-image loader and
 * subscribes to the event bus, and onDestroyView unsubscribes, so the subscription lasts only as
 * long as the view. resetData fills the nickname and picture from the stored user.
 * onSetPersonalInfo refreshes them when a profile update for that same user succeeds. Both paths
 * load the picture through setHeader.
 */
package com.jaldelin.isleep.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelin.isleep.BaseFragment;
import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.ImageHandler;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.event.user.SetPersonalInfoEvent;
import com.fennoza.android.framework.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements View.OnClickListener {
	private ImageView header;
	private TextView nick;
	private View device;
	private TextView deviceName;
	/**
	 * Every setHeader call shares this loader, so the size and rounding settings made in
	 * onCreateView apply to each load.
	 */
	private ImageHandler imageHandler;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine, null); 
		imageHandler = new ImageHandler(getContext());
		// The image is 100 by 100 with a radius of 50, which is half the side.
		imageHandler.setWidth(100);
		imageHandler.setHeight(100);
		imageHandler.setRoundRadius(50);
		header = (ImageView) view.findViewById(R.id.header);
		nick = (TextView) view.findViewById(R.id.nick);
		device = view.findViewById(R.id.device);
		deviceName = (TextView) view.findViewById(R.id.deviceName);
		view.findViewById(R.id.service).setOnClickListener(this); 
		view.findViewById(R.id.discovery).setOnClickListener(this); 
		view.findViewById(R.id.family).setOnClickListener(this); 
		view.findViewById(R.id.care).setOnClickListener(this); 
		view.findViewById(R.id.message).setOnClickListener(this);
		view.findViewById(R.id.browse).setOnClickListener(this);
		view.findViewById(R.id.question).setOnClickListener(this);
		view.findViewById(R.id.customerService).setOnClickListener(this);
		view.findViewById(R.id.setup).setOnClickListener(this);
		view.findViewById(R.id.user).setOnClickListener(this);
		// This is paired with the unregister in onDestroyView, so each new view registers once and
		// is removed once.
		EventBus.getDefault().register(this);  
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void resetData() {
		// With no signed-in user, the views keep whatever they already show.
		User user = Constants.getCurrentUser(getContext());
		if (user != null) {
			nick.setText(user.getNickName());
			setHeader(user);
		}
	}
	
	private void setHeader(User user) {
		// A null or blank header path leaves the current image unchanged; otherwise the relative
		// path is prefixed with the service URL.
		if (!StringUtils.isNullOrBlank(user.getHeader())) {
			// The tags store a fallback drawable under id_second and the full URL under id_first
			// before the load starts.
			header.setTag(R.id.id_second, R.drawable.image_head_default);
			header.setTag(R.id.id_first, Constants.getServiceUrl() + user.getHeader());
			imageHandler.setHeaderRoundImage(header, Constants.getServiceUrl() + user.getHeader());
		} 
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSetPersonalInfo(SetPersonalInfoEvent event) {
		User user = Constants.getCurrentUser(getContext());
		// The update is ignored unless it succeeded and belongs to the signed-in user, compared by
		// user id, so another account's change never alters this screen.
		if (!event.isError() && !event.isTimeOut() && !event.isException() && user != null
				&& user.getUserId().equals(event.getUser().getUserId())) {
			// The event's user is shown directly instead of rereading the stored one.
			nick.setText(event.getUser().getNickName());
			setHeader(event.getUser());
		}
	}

	@Override
	public void onClick(View v) {
		// Each handled id opens one activity, and ids with no case fall to default and start
		// nothing.
		switch (v.getId()) {
		case R.id.question:
			Intent intent = new Intent(getContext(), QuestionActivity.class); 
			startActivity(intent); 
			break;
		case R.id.service:
			Intent intent2 = new Intent(getContext(), ServiceActivity.class); 
			startActivity(intent2); 
			break;
		case R.id.user:
			Intent intent16 = new Intent(getContext(), CustomerCenterActivity.class); 
			startActivity(intent16); 
			break;
		case R.id.discovery:
			Intent intent3 = new Intent(getContext(), DiscoveryActivity.class); 
			startActivity(intent3); 
			break;
		case R.id.family:
			Intent intent4 = new Intent(getContext(), FamilyActivity.class); 
			startActivity(intent4); 
			break;
		case R.id.care:
			Intent intent5 = new Intent(getContext(), CareActivity.class); 
			startActivity(intent5); 
			break;
		case R.id.message:
			Intent intent6 = new Intent(getContext(), MessageActivity.class); 
			startActivity(intent6); 
			break; 
		case R.id.customerService:
			Intent intent8 = new Intent(getContext(), CustomerServiceActivity.class); 
			startActivity(intent8);   
			break;
		case R.id.setup:
			Intent intent7 = new Intent(getContext(), SetupActivity.class); 
			startActivity(intent7);  
			break;
		default:
			break;
		}
	}
}
