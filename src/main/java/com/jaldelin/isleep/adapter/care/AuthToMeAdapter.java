package com.jaldelin.isleep.adapter.care;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jaldelin.isleep.R;
import com.jaldelin.isleep.entity.auth.AuthorizeToMe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 授权给我的：每行一个被关注的孩子及其授权人
 */
public class AuthToMeAdapter extends ArrayAdapter<AuthorizeToMe> {

	private int resource;
	private List<AuthorizeToMe> objects;
	private LayoutInflater inflater;

	public AuthToMeAdapter(Context context, int resource, List<AuthorizeToMe> objects) {
		super(context, resource, objects);
		this.resource = resource;
		this.objects = objects == null ? new ArrayList<AuthorizeToMe>() : objects;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void add(AuthorizeToMe object) {
		objects.add(object);
	}

	@Override
	public void addAll(Collection<? extends AuthorizeToMe> collection) {
		objects.addAll(collection);
	}

	@Override
	public void clear() {
		objects.clear();
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public AuthorizeToMe getItem(int position) {
		return objects.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(resource, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.owner = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AuthorizeToMe authorize = getItem(position);
		holder.name.setText(authorize.getNickname());
		// 授权人
		holder.owner.setText("授权人：" + authorize.getOwner());

		return convertView;
	}

	private class ViewHolder {
		private TextView name;
		private TextView owner;
	}
}
