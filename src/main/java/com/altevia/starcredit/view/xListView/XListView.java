/*
 * Adds pull-to-refresh and tap-to-load-more to a ListView, using a header row and a footer row
 * built in init. The pull state lives in the layout height of the header text. While the first row
 * is at the top, onTouchEvent grows that height with finger movement. On release it either fixes
 * the height at headerHeight, sets refreshing and calls onRefresh, or collapses it. The footer
 * stays hidden until setPullLoadEnable(true), and a tap on it calls startLoadMore. The refreshing
 * and loadingMore flags are cleared only by stopRefresh and stopLoadMore.
 */
package com.altevia.starcredit.view.xListView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-down-to-refresh (a header row) and an optional load-more footer row.
 * Pulling the header past its full height and releasing starts a refresh; tapping the footer
 * starts loading more. The owner ends either with stopRefresh() / stopLoadMore().
 */
public class XListView extends ListView {

    /**
     * Receives the refresh and load-more requests.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Resistance of the pull: the header grows by the finger distance divided by this. */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * May be null; a refresh or load-more then changes only the state of the rows.
     */
    private IXListViewListener listViewListener;

    private LinearLayout headerView;
    private TextView headerText;
    /**
     * The full header height, 60 dp in px, which is also the height of the footer row.
     */
    private int headerHeight;
    private boolean enablePullRefresh = true;
    private boolean refreshing = false;

    private LinearLayout footerView;
    private TextView footerText;
    private boolean enablePullLoad = false;
    private boolean loadingMore = false;

    /**
     * Raw Y of the last touch event; -1 means no gesture is under way.
     */
    private float lastY = -1;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example: at density 2 this is (int) 120.5 = 120 px.
        headerHeight = (int) (60 * density + 0.5f);

        // Header: a row whose text view is 0 high until pulled.
        headerView = new LinearLayout(context);
        headerText = buildText(context);
        headerText.setText("下拉刷新");
        headerView.addView(headerText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Added before any adapter, so the list wraps the adapter with its header.
        addHeaderView(headerView, null, false);

        footerView = new LinearLayout(context);
        footerText = buildText(context);
        footerText.setText("查看更多");
        // Only the text is hidden; the footer row itself stays in the list.
        footerText.setVisibility(View.GONE);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerView.addView(footerText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
        // Passing false makes the row not selectable, so the list's item click never fires for it;
        // taps reach only the text's own listener.
        addFooterView(footerView, null, false);
    }

    private TextView buildText(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return textView;
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        if (!enable) {
            // Collapses any pulled header. A refresh under way keeps its refreshing flag until
            // stopRefresh.
            setHeaderVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable) {
            footerText.setText("查看更多");
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        listViewListener = listener;
    }

    /**
     * Ends a refresh: the header closes.
     */
    public void stopRefresh() {
        refreshing = false;
        headerText.setText("下拉刷新");
        setHeaderVisibleHeight(0);
    }

    /**
     * Ends a load-more: the footer shows its normal text again.
     */
    public void stopLoadMore() {
        // Acts only while a load is under way, so a stray call leaves the footer text as it is.
        if (loadingMore) {
            loadingMore = false;
            footerText.setText("查看更多");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If no DOWN was seen since the last release, the first move is measured from this event,
        // so its delta is 0 rather than taken from -1.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header changes only at the first row, and then only on a downward move or
                // while it is already open, so an open header can also be pushed back up.
                if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // Example: a 90 px downward move adds 90 / 1.8 = 50, so a closed header opens
                    // to 50 px, still below a 120 px headerHeight.
                    setHeaderVisibleHeight((int) (getHeaderVisibleHeight() + deltaY / OFFSET_RADIO));
                    headerText.setText(getHeaderVisibleHeight() >= headerHeight ? "松开刷新数据" : "下拉刷新");
                }
                break;
            default:
                // Up or cancel.
                lastY = -1;
                if (enablePullRefresh && !refreshing && getHeaderVisibleHeight() > 0) {
                    if (getHeaderVisibleHeight() >= headerHeight) {
                        refreshing = true;
                        headerText.setText("正在刷新...");
                        // A header pulled past full height snaps back to exactly headerHeight
                        // while the refresh runs.
                        setHeaderVisibleHeight(headerHeight);
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    } else {
                        setHeaderVisibleHeight(0);
                    }
                }
                break;
        }
        // The event still reaches ListView, so the list itself also handles the gesture.
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        // Returns when load-more is disabled or a load is already running, so onLoadMore is called
        // at most once until stopLoadMore.
        if (!enablePullLoad || loadingMore) {
            return;
        }
        loadingMore = true;
        footerText.setText("正在加载...");
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    private int getHeaderVisibleHeight() {
        // Reads the last height set, not a measured height, so the value is right even before
        // layout.
        return headerText.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        // Negative heights clamp to 0. There is no upper limit, so a pull can open the header past
        // headerHeight.
        params.height = Math.max(0, height);
        headerText.setLayoutParams(params);
    }
}
