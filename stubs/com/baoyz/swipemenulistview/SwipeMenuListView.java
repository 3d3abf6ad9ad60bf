// Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView (baoyz SwipeMenuListView library, early void-listener API).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

public class SwipeMenuListView extends ListView {

	/**
	 * Row menus open and close instantly here through scrollTo, where the library's
	 * SwipeMenuLayout slides them with a Scroller; menu items show only text titles, with none of
	 * the library's icons.
	 */
	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private static final int STATE_NONE = 0;
	private static final int STATE_SWIPE = 1;
	private static final int STATE_OTHER = 2;
	private static final int STATE_CLOSE_TAP = 3;

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private int mTouchSlop;
	private int mState;
	private float mDownX;
	private float mDownY;
	private int mStartScroll;
	private MenuRow mTouchRow;
	private MenuRow mOpenRow;

	public SwipeMenuListView(Context context) {
		super(context);
		init();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
		invalidateViews();
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mState = STATE_NONE;
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTouchRow = null;
			int position = pointToPosition((int) mDownX, (int) mDownY);
			if (position != INVALID_POSITION) {
				View child = getChildAt(position - getFirstVisiblePosition());
				if (child instanceof MenuRow) {
					mTouchRow = (MenuRow) child;
				}
			}
			if (mOpenRow != null) {
				boolean onMenu = mTouchRow == mOpenRow
						&& mDownX - mOpenRow.getLeft() >= mOpenRow.getWidth() - mOpenRow.menuWidth();
				if (!onMenu) {
					// a touch outside the open menu only closes it
					mOpenRow.scrollTo(0, 0);
					mOpenRow = null;
					mState = STATE_CLOSE_TAP;
					return true;
				}
			}
			mStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (startSwipe(ev)) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (mState == STATE_CLOSE_TAP) {
			return true;
		}
		if (action == MotionEvent.ACTION_MOVE) {
			startSwipe(ev);
		}
		if (mState != STATE_SWIPE) {
			return super.onTouchEvent(ev);
		}
		int max = mTouchRow.menuWidth();
		if (action == MotionEvent.ACTION_MOVE) {
			int x = mStartScroll - (int) (ev.getX() - mDownX);
			mTouchRow.scrollTo(Math.max(0, Math.min(x, max)), 0);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// On release, the row snaps fully open or shut here; the library animates this step.
			if (mTouchRow.getScrollX() > max / 2) {
				mTouchRow.scrollTo(max, 0);
				mOpenRow = mTouchRow;
			} else {
				mTouchRow.scrollTo(0, 0);
				if (mOpenRow == mTouchRow) {
					mOpenRow = null;
				}
			}
			mState = STATE_NONE;
		}
		return true;
	}

	/** Decides once per gesture whether it is a horizontal swipe of a row that has a menu. */
	private boolean startSwipe(MotionEvent ev) {
		if (mState != STATE_NONE || mTouchRow == null || mTouchRow.menuWidth() == 0) {
			return false;
		}
		float dx = Math.abs(ev.getX() - mDownX);
		float dy = Math.abs(ev.getY() - mDownY);
		if (dy > mTouchSlop && dy >= dx) {
			mState = STATE_OTHER;
			return false;
		}
		if (dx > mTouchSlop && dx > dy) {
			mState = STATE_SWIPE;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// stop the list's own press / click / scroll for this gesture
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		return false;
	}

	/** One list row: the user's row view, with the menu laid out just right of it. */
	private class MenuRow extends ViewGroup {

		View content;
		LinearLayout menuView;
		SwipeMenu menu;
		int position;

		MenuRow(Context context) {
			super(context);
			menuView = new LinearLayout(context);
			menuView.setOrientation(LinearLayout.HORIZONTAL);
			addView(menuView);
		}

		void setContent(View view) {
			if (content == view) {
				return;
			}
			if (content != null) {
				removeView(content);
			}
			content = view;
			addView(view, 0);
		}

		void buildMenu() {
			menuView.removeAllViews();
			// Unlike the library, no view type is set on the menu before the creator runs, so the
			// creator here cannot give different menus to different row types.
			menu = new SwipeMenu(getContext());
			if (mMenuCreator != null) {
				mMenuCreator.create(menu);
			}
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				SwipeMenuItem item = items.get(i);
				TextView tv = new TextView(getContext());
				tv.setGravity(Gravity.CENTER);
				tv.setBackgroundDrawable(item.getBackground());
				tv.setText(item.getTitle());
				if (item.getTitleSize() > 0) {
					tv.setTextSize(item.getTitleSize());
				}
				tv.setTextColor(item.getTitleColor());
				final int index = i;
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						scrollTo(0, 0);
						if (mOpenRow == MenuRow.this) {
							mOpenRow = null;
						}
						if (mOnMenuItemClickListener != null) {
							mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
						}
					}
				});
				tv.setFocusable(false);
				menuView.addView(tv, new LinearLayout.LayoutParams(item.getWidth(),
						LinearLayout.LayoutParams.MATCH_PARENT));
			}
		}

		int menuWidth() {
			return menuView.getMeasuredWidth();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			int lpHeight = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, lpHeight));
			int height = content.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			content.layout(0, 0, width, content.getMeasuredHeight());
			menuView.layout(width, 0, width + menuView.getMeasuredWidth(), b - t);
		}
	}

	/** Wraps the user's adapter so that each row view carries its swipe menu. */
	private class MenuAdapter implements WrapperListAdapter {

		private ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView
					: new MenuRow(getContext());
			row.setContent(mAdapter.getView(position, row.content, parent));
			row.position = position;
			// Here the creator runs on every getView, even for a reused row; the library calls it
			// only when it makes a new row, and reuses that row's menu afterwards.
			row.buildMenu();
			row.scrollTo(0, 0);
			if (mOpenRow == row) {
				mOpenRow = null;
			}
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
