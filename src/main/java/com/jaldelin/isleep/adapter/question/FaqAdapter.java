package com.jaldelin.isleep.adapter.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jaldelin.isleep.R;
import com.jaldelin.isleep.entity.faq.Faq;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 常见问题列表
 */
public class FaqAdapter extends ArrayAdapter<Faq> {

	private LayoutInflater inflater;

	private int resource;

	private List<Faq> objects;

	public FaqAdapter(Context context, int resource, List<Faq> objects) {
		super(context, resource, objects);
		this.resource = resource;
		this.objects = objects == null ? new ArrayList<Faq>() : objects;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void add(Faq object) {
		this.objects.add(object);
	}

	@Override
	public void addAll(Collection<? extends Faq> collection) {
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
	public Faq getItem(int position) {
		return this.objects.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = this.inflater.inflate(this.resource, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Faq faq = getItem(position);
		viewHolder.title.setText(faq.getQuestion());
		viewHolder.content.setText(faq.getAnswer());

		return convertView;
	}

	private class ViewHolder {
		TextView title;
		TextView content;
	}

}
