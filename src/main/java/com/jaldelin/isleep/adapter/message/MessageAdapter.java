package com.jaldelin.isleep.adapter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jaldelin.isleep.R;
import com.jaldelin.isleep.entity.message.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 用户消息列表
 */
public class MessageAdapter extends ArrayAdapter<Message> {

	private LayoutInflater inflater;

	private int resource;

	private List<Message> objects;

	public MessageAdapter(Context context, int resource, List<Message> objects) {
		super(context, resource, objects);
		this.resource = resource;
		this.objects = objects == null ? new ArrayList<Message>() : objects;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void add(Message object) {
		this.objects.add(object);
	}

	@Override
	public void addAll(Collection<? extends Message> collection) {
		this.objects.addAll(collection);
	}

	@Override
	public void clear() {
		this.objects.clear();
	}

	@Override
	public int getCount() {
		return this.objects.size();
	}

	@Override
	public Message getItem(int position) {
		return this.objects.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = this.inflater.inflate(this.resource, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Message message = getItem(position);
		viewHolder.title.setText(message.getTitle());
		viewHolder.time.setText(message.getCreatetime());
		viewHolder.content.setText(message.getContent());

		return convertView;
	}

	private class ViewHolder {
		TextView title;
		TextView time;
		TextView content;
	}

}
