/*
 * Flattens a list of `MyAuthorize` groups into one list sequence, with each group row followed by
 * one row per `Authorize` in its `getAuthorizes()`. `getCount` and `getItem` walk the groups to
 * map a position to a group or a child. `getView` then shows either the parent or the kids section
 * of one shared layout. Group rows open `AddAuthActivity` with the group; child rows ask for
 * confirmation, then call `CancelAuthorizeFunction` and drop the child locally through `remove`.
 */
package com.jaldelin.isleep.adapter.care;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.activity.mine.care.AddAuthActivity;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.entity.auth.Authorize;
import com.jaldelin.isleep.entity.auth.MyAuthorize;
import com.jaldelin.isleep.function.authorize.CancelAuthorizeFunction;
import com.fennoza.android.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MyAuthAdapter extends ArrayAdapter<Object> {

	private int resource;
	/**
	 * `add`, `addAll` and `clear` change this list directly without notifying, so callers need
	 * `notifyDataSetChanged` afterwards.
	 */
	private List<Object> objects;
	private LayoutInflater inflater;

	public MyAuthAdapter(Context context, int resource, List<Object> objects) {
		super(context, resource, objects);
		this.resource = resource;
		this.objects = objects == null ? new ArrayList<Object>() : objects;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void add(Object object) {
		objects.add(object);
	}

	@Override
	public void addAll(Collection<? extends Object> collection) {
		objects.addAll(collection);
	}

	@Override
	public void clear() {
		objects.clear();
	}

	/**
	 * Each group counts once plus its children; groups with 2 and 0 children give 2 + 2 = 4 rows.
	 * Every element is cast to `MyAuthorize`, so any other type throws `ClassCastException`.
	 */
	@Override
	public int getCount() {
		int c = 0;
		for (Object o : objects) {
			MyAuthorize m = (MyAuthorize) o;
			c += m.getAuthorizes().size();
		}
		return objects.size() + c;
	}

	@Override
	public Object getItem(int position) {
		// `c` is the row where group i starts, and a group with n children spans n+1 rows. With
		// group A (2 children) and group B (0 children), position 0 gives A, positions 1 and 2
		// give A's children 0 and 1, and position 3 gives B.
		int c = 0;
		for (int i = 0; i < objects.size(); i++) {
			MyAuthorize m = (MyAuthorize) objects.get(i);
			if (position >= c && position < c + m.getAuthorizes().size() + 1) {
				if (position == c) {
					return m;
				}
				return m.getAuthorizes().get(position - c - 1);
			}
			c += m.getAuthorizes().size() + 1;
		}
		return objects.get(position);
	}

	@Override
	public void remove(Object object) {
		// Only `Authorize` values are handled, matched by gid across the groups. Only the first
		// match is removed, and the list is redrawn only when a match is found.
		if (object instanceof Authorize) {
			Authorize authorize = (Authorize) object;
			for (Object o : objects) {
				MyAuthorize auth = (MyAuthorize) o;
				int index = -1;
				for (int i = 0; i < auth.getAuthorizes().size(); i++) {
					if (auth.getAuthorizes().get(i).getGid()
							.equals(authorize.getGid())) {
						index = i;
						break;
					}
				}
				if (index >= 0) {
					auth.getAuthorizes().remove(index);
					notifyDataSetChanged();
					break;
				}
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled through the `ViewHolder` in the tag, so each branch sets the
		// visibility of both sections.
		if (convertView == null) {
			convertView = inflater.inflate(resource, null);
			holder = new ViewHolder();
			holder.parent = convertView.findViewById(R.id.parent);
			holder.kids = convertView.findViewById(R.id.kids);

			holder.parentHead = (ImageView) convertView
					.findViewById(R.id.parentHead);
			holder.parentName = (TextView) convertView
					.findViewById(R.id.parentName);

			holder.kidsHear = (ImageView) convertView
					.findViewById(R.id.kidsHead);
			holder.kidsName = (TextView) convertView
					.findViewById(R.id.kidsName);
			holder.code = (TextView) convertView.findViewById(R.id.code);
			holder.add = (Button) convertView.findViewById(R.id.add);
			holder.remove = (Button) convertView.findViewById(R.id.remove);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Object object = getItem(position);
		if (object instanceof MyAuthorize) {
			holder.kids.setVisibility(View.GONE);
			holder.parent.setVisibility(View.VISIBLE);

			MyAuthorize authorize = (MyAuthorize) object;
			if (!StringUtils.isNullOrBlank(authorize.getHeader())) {

			}
			holder.parentName.setText(authorize.getNickname());

			// The group travels on the button's tag and is read back in the click listener.
			holder.add.setTag(authorize);
			holder.add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MyAuthorize authorize = (MyAuthorize) v.getTag();
					Intent intent = new Intent(getContext(),
							AddAuthActivity.class);
					intent.putExtra("item", authorize);
					getContext().startActivity(intent);
				}
			});

		} else if (object instanceof Authorize) {
			holder.kids.setVisibility(View.VISIBLE);
			holder.parent.setVisibility(View.GONE);

			Authorize authorize = (Authorize) object;
			if (!StringUtils.isNullOrBlank(authorize.getHeader())) {

			}
			holder.kidsName.setText(authorize.getNick());
			// A blank code shows the finished label; otherwise the code follows the code prefix
			// string.
			if (StringUtils.isNullOrBlank(authorize.getCode())) {
				holder.code.setText(R.string.str_authorize_finish);
			} else {
				holder.code
						.setText(getContext().getResources().getString(
								R.string.str_authorize_code)
								+ authorize.getCode());
			}

			holder.remove.setTag(authorize);
			holder.remove.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Declared final so the confirmation listener below can use it.
					final Authorize authorize = (Authorize) v.getTag();

					AlertDialog dialog = new AlertDialog.Builder(getContext())
							.setTitle(R.string.dialog_title)
							.setMessage(R.string.dialog_message_4_cancel_authorize)
							.setPositiveButton(R.string.btn_ok,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();

											User user = Constants
													.getCurrentUser(getContext());
											// Without a signed-in user the dialog closes and
											// nothing is cancelled or removed.
											if (user == null) {
												return;
											}

											CancelAuthorizeFunction fun = new CancelAuthorizeFunction();
											fun.doCancel(user.getToken(),
													authorize.getGid());

											// The row is removed right after the cancel request
											// starts, without waiting for its result.
											remove(authorize);
										}
									})
							.setNegativeButton(R.string.btn_cancle,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create();

					dialog.show();
				}
			});

		}

		return convertView;
	}

	private class ViewHolder {
		private View parent;
		private View kids;

		private ImageView parentHead;
		private TextView parentName;

		private ImageView kidsHear;
		private TextView kidsName;

		private TextView code;
		private Button add;
		private Button remove;
	}
}
