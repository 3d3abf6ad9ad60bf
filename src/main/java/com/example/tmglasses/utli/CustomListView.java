/*
 * Adds a pull-to-refresh header and a load-more footer to a ListView. init builds both rows in
 * code, hides the header through a negative top padding, and registers the view as its own scroll
 * listener. onTouchEvent moves the header through the DONE, PULL, RELEASE and REFRESHING states
 * and calls OnRefreshListener on release past the header height. loadMore runs from a footer tap
 * or from scrolling to the end. The caller ends each operation with onRefreshComplete or
 * onLoadMoreComplete; until then no second refresh or load starts, and no load starts during a
 * refresh.
 */
package com.example.tmglasses.utli;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh (a header shown while refreshing) and load-more (a footer, loaded
 * when the list reaches its end or the footer is tapped).
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/**
	 * Header states: DONE hidden, PULL dragged less than the header height, RELEASE dragged past
	 * it, REFRESHING shown while the listener works.
	 */
	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	private LinearLayout header;
	private ProgressBar headerProgress;
	private TextView headerText;
	private int headerHeight;
	private int state = DONE;
	/**
	 * -1 means no pull start point has been recorded for the current gesture.
	 */
	private float startY = -1;

	private LinearLayout footer;
	private ProgressBar footerProgress;
	private TextView footerText;
	private boolean loading;

	public CustomListView(Context context) {
		super(context);
		init(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);

		header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, pad, 0, pad);
		headerProgress = new ProgressBar(context);
		headerProgress.setVisibility(View.GONE);
		header.addView(headerProgress, new LinearLayout.LayoutParams(pad * 2, pad * 2));
		headerText = new TextView(context);
		headerText.setTextColor(Color.GRAY);
		headerText.setText("下拉刷新");
		header.addView(headerText);
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Measured unconstrained before being added so its full height is known; with pad 24 and a
		// 40 px row, headerHeight is 88.
		headerHeight = header.getMeasuredHeight();
		// With headerHeight 88 the top padding becomes -88 + 24 = -64, so the header's total
		// height is -64 + 40 + 24 = 0 and it is hidden.
		setHeaderTop(-headerHeight);
		// Added as not selectable, so it is never a clickable list row.
		addHeaderView(header, null, false);

		footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, pad, 0, pad);
		footerProgress = new ProgressBar(context);
		footerProgress.setVisibility(View.GONE);
		footer.addView(footerProgress, new LinearLayout.LayoutParams(pad * 2, pad * 2));
		footerText = new TextView(context);
		footerText.setTextColor(Color.GRAY);
		footerText.setText("点击加载更多");
		footer.addView(footerText);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// Not selectable as a list row; taps reach it only through its own click listener.
		addFooterView(footer, null, false);

		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	/** Hides the refresh header again; call when the refreshed data is in. */
	public void onRefreshComplete() {
		// Resets the state to DONE, which lets onTouchEvent start handling pulls again.
		state = DONE;
		headerProgress.setVisibility(View.GONE);
		headerText.setText("下拉刷新");
		setHeaderTop(-headerHeight);
	}

	/** Resets the footer; call when the extra data is in. */
	public void onLoadMoreComplete() {
		// Clearing loading lets the next footer tap or scroll to the end start a load.
		loading = false;
		footerProgress.setVisibility(View.GONE);
		footerText.setText("点击加载更多");
	}

	/**
	 * Sets the header's top edge to top: adding the bottom padding keeps the original spacing, so
	 * -headerHeight gives a 0-high header and 0 gives it full height.
	 */
	private void setHeaderTop(int top) {
		header.setPadding(0, top + header.getPaddingBottom(), 0, header.getPaddingBottom());
	}

	private void loadMore() {
		// Refuses a load while one is running, when nobody listens, or during a refresh.
		if (loading || loadMoreListener == null || state == REFRESHING) {
			return;
		}
		loading = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText("正在加载...");
		loadMoreListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no refresh listener, or while a refresh runs, every touch goes straight to the
		// ListView.
		if (refreshListener != null && state != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull can only start while the first row, the header, is visible.
				startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that reaches the top partway through the gesture starts its pull from
				// that point.
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = ev.getY();
				}
				if (startY >= 0) {
					// Halving the drag makes the header move at half finger speed: a 300 px drag
					// with an 88 px header gives dy 150, state RELEASE, and a header top of 62.
					int dy = (int) ((ev.getY() - startY) / 2);
					if (dy > 0 && getFirstVisiblePosition() == 0) {
						state = dy > headerHeight ? RELEASE : PULL;
						headerText.setText(state == RELEASE ? "松开刷新" : "下拉刷新");
						setHeaderTop(dy - headerHeight);
						// Keeps the list pinned at the top while pulling; returning true stops the
						// ListView from scrolling.
						setSelection(0);
						return true;
					} else if (state != DONE) {
						state = DONE;
						setHeaderTop(-headerHeight);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				if (state == DONE) {
					break;
				}
				// Only a release past the header height starts a refresh; a shorter pull just
				// hides the header.
				if (state == RELEASE) {
					state = REFRESHING;
					headerProgress.setVisibility(View.VISIBLE);
					headerText.setText("正在刷新...");
					setHeaderTop(0);
					refreshListener.onRefresh();
				} else {
					state = DONE;
					setHeaderTop(-headerHeight);
				}
				// the gesture was a pull, not a tap on a row
				MotionEvent cancel = MotionEvent.obtain(ev);
				// The ListView receives a CANCEL instead of the UP so it drops its own gesture
				// state; recycle returns the copy to the pool.
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// the footer is the last row: reaching it with rows above it loads more
		if (scrollState == SCROLL_STATE_IDLE
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and footer, so the count check needs at least one data
			// row; with an empty list only a footer tap loads.
			loadMore();
		}
	}

	/**
	 * Required by OnScrollListener; only scroll state changes are used.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
