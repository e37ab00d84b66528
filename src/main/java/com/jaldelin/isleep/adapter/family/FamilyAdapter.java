/*
 * Shows a list of Attached entries, each row with a nickname, a details button and a check icon,
 * and tracks one chosen entry by storing its user id in shared storage under "currentAttached".
 * The adapter reads and writes only its own list field, so getCount, getItem and the mutators all
 * work on the same list. Tapping the check icon stores the new id, redraws every row so only the
 * matching one shows the selected icon, and posts a SelectAttachedEvent on the default EventBus.
 * Tapping the button opens DeviceDetailActivity with that row's entry.
 */
package com.jaldelin.isleep.adapter.family;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelin.isleep.R;
import com.jaldelin.isleep.activity.mine.family.DeviceDetailActivity;
import com.jaldelin.isleep.entity.family.Attached;
import com.jaldelin.isleep.event.family.SelectAttachedEvent;
import com.fennoza.android.framework.store.share.Shared;
import com.fennoza.android.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FamilyAdapter extends ArrayAdapter<Attached> {
	
	private LayoutInflater inflater;
	
    private int resource;

    private List<Attached> objects;

    public FamilyAdapter(Context context, int resource, List<Attached> objects) {
        super(context, resource, objects);
        this.resource = resource;
        // A null list is replaced by an empty one so the size and get calls below never hit null;
        // a non-null list is kept by reference, so changes made to it elsewhere show up here.
        this.objects = objects == null ? new ArrayList<Attached>() : objects;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void add(Attached object) {
    	// Nothing here asks the list to redraw, so a caller that wants the change shown calls
    	// notifyDataSetChanged afterwards.
    	this.objects.add(object);
    }

    @Override
    public void addAll(Collection<? extends Attached> collection) {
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
    public Attached getItem(int position) {
        return this.objects.get(position);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = this.inflater.inflate(this.resource, null);
			viewHolder = new ViewHolder();
			viewHolder.select = (ImageView) convertView.findViewById(R.id.select);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.about = (Button) convertView.findViewById(R.id.about);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		Attached attached = getItem(position);
		
		viewHolder.name.setText(attached.getNickname());
		viewHolder.about.setTag(attached);
		viewHolder.about.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), DeviceDetailActivity.class);
				intent.putExtra("item", (Attached) v.getTag());
				getContext().startActivity(intent);
			}
		});
		// Reset to the normal icon first, because a recycled row may still show the selected icon
		// from an entry it held before.
		viewHolder.select.setImageResource(R.drawable.icon_f_right_normal);
		viewHolder.select.setTag(attached);
		viewHolder.select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Attached attached = (Attached) v.getTag();
				Shared.put(getContext(), "currentAttached", attached.getUserId());
				notifyDataSetChanged();
				EventBus.getDefault().post(new SelectAttachedEvent());
			}
		});
		// Example: if "u1" is stored, only the row whose user id is "u1" gets the selected icon;
		// when nothing is stored, every row keeps the normal icon.
		String current = Shared.getString(getContext(), "currentAttached");
		if (!StringUtils.isNullOrBlank(current) && current.equals(attached.getUserId())) {
			viewHolder.select.setImageResource(R.drawable.icon_f_right_select);
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		ImageView select;
		TextView name;
		Button about;
	}

}
