/*
 * Adapts a list of Msg groups, each with a list of Son children, to an ExpandableListView. Group
 * rows show the group name, an arrow that follows the expanded state, and a preview of at most the
 * first three child names. Child rows show the child name and open the classify activity with that
 * child's cat_id. Rows are recycled through view holders stored as tags, and every lookup indexes
 * straight into msg and each group's getSon(), so each Msg must carry a non-null son list.
 */
package com.example.tmglasses.utli;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.classify;
import com.rentedor.Msg;
import com.rentedor.Son;
import com.example.tmglasses.R;

import java.util.List;

public class ExpandListViewAdapter extends BaseExpandableListAdapter {

	private static final boolean debug = true;

	private Context mContext;

	/**
	 * Held as given rather than copied; positions from the list view index straight into it.
	 */
	private List<Msg> msg;

	private LayoutInflater mInflater;

	public ExpandListViewAdapter(Context mContext, List<Msg> msg) {

		this.msg = msg;

		this.mContext = mContext;

		// One inflater, built from the given context, serves both row layouts.
		mInflater = LayoutInflater.from(mContext);

	}

	@Override
	public int getGroupCount() {
		return msg.size();

	}

	@Override
	public int getChildrenCount(int groupPosition) {

		Msg group = msg.get(groupPosition);

		List<Son> son = group.getSon();

		return son.size();

	}

	@Override
	public Object getGroup(int groupPosition) {
		return msg.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		Msg group = msg.get(groupPosition);

		List<Son> son = group.getSon();

		return son.get(childPosition);

	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so they do not survive reordering; hasStableIds reports false
		// to match.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		GroupViewHolder holder = null;

		// A null convertView means no recycled row is available; the new row stores its holder as
		// a tag so later calls skip the findViewById lookups.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.fragment_twoitem,
					null);

			holder = new GroupViewHolder();

			holder.twoitem_name = (TextView) convertView
					.findViewById(R.id.twoitem_name);

			holder.twoitem_jian = (ImageView) convertView
					.findViewById(R.id.twoitem_jian);

			holder.twoitem_nei = (TextView) convertView
					.findViewById(R.id.twoitem_nei);

			convertView.setTag(holder);

		}

		else
		{

			holder = (GroupViewHolder) convertView.getTag();

		}

		final Msg it = msg.get(groupPosition);

		holder.twoitem_name.setText(it.getCat_name());

		// The arrow is set on every call because a recycled row may come from a group in the other
		// state.
		if (isExpanded)
		{

			holder.twoitem_jian.setBackgroundResource(R.drawable.up);

		} else {

			holder.twoitem_jian.setBackgroundResource(R.drawable.xia);

		}

		List<Son> son = it.getSon();

		// preview of the first sub-category names, joined by "/"
		if (son.size() >= 1)
		{

			// With sons A, B, C, D the buffer holds "A/B/C/", and the trailing slash is cut to
			// give "A/B/C". At least one name was appended, so cutting one char never goes below
			// zero.
			StringBuffer xiao3buffer = new StringBuffer();

			// Stops at three names or at the end of the list, whichever comes first; with one son
			// the buffer is "A/" and the result is "A".
			for (int i = 0; i < 3 && i < son.size(); i++)
			{

				Son child = son.get(i);

				String name = child.getCat_name();

				xiao3buffer.append(name + "/");

			}

			String xiao3 = xiao3buffer + "";

			CharSequence subSequence = xiao3.subSequence(0, xiao3.length() - 1);

			holder.twoitem_nei.setText(subSequence);

		} else {

			// A recycled row may still show another group's preview, so the text is cleared for a
			// group with no children.
			holder.twoitem_nei.setText("");

		}

		return convertView;

	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder holder;

		if (convertView == null)
		{

			holder = new ChildViewHolder();

			convertView = mInflater.inflate(R.layout.fragment_twoitem1,
					null);

			holder.twoitem1_name = (TextView) convertView
					.findViewById(R.id.twoitem1_name);

			holder.twoitem1_name_lay = (LinearLayout) convertView
					.findViewById(R.id.twoitem1_name_lay);

			convertView.setTag(holder);

		}

		else
		{

			holder = (ChildViewHolder) convertView.getTag();

		}

		// The child is read into a final local so the click listener below captures this exact
		// child.
		final Son it = msg.get(groupPosition).getSon()
				.get(childPosition);

		holder.twoitem1_name.setText(it.getCat_name());

		// A fresh listener is set on each bind, replacing the one from the row's previous child,
		// so a recycled row opens the right category.
		holder.twoitem1_name_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mContext, classify.class);

				intent.putExtra("son_id", it.getCat_id());

				mContext.startActivity(intent);

			}
		});

		return convertView;

	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class GroupViewHolder {

		ImageView twoitem_jian;
		TextView twoitem_name;
		TextView twoitem_nei;
	}

	private class ChildViewHolder {

		TextView twoitem1_name;

		LinearLayout twoitem1_name_lay;
	}

}
