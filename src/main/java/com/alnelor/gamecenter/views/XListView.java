/*
 * Adds pull-to-refresh and load-more to ListView. onTouchEvent measures vertical finger travel
 * between events, divided by PULL_RATIO. Pulling down with the first row visible grows the height
 * of a header container. Pulling up with the last row visible accumulates pullUp. On release,
 * reaching readyHeight starts a refresh or a load; otherwise the header collapses. The refreshing
 * and loading flags block a new start until stopRefresh or stopLoadMore clears them. The listener
 * hears of each start through onRefresh or onLoadMore. Hint texts are string resources looked up
 * by name through ResUtil.
 */
package com.alnelor.gamecenter.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnelor.gamecenter.utils.ResUtil;

/**
 * A ListView that refreshes when its header is pulled down past a set height and released, and
 * loads more when its footer is tapped or the list is pulled up at its end and released. Both
 * stay busy until stopRefresh / stopLoadMore.
 */
public class XListView extends ListView {

    /**
     * Finger travel per pixel of header.
     */
    private static final float PULL_RATIO = 1.8f;
    /**
     * Converted to pixels in the constructor; both pulls must reach it to trigger, and a
     * refreshing header is held open at it.
     */
    private static final int READY_HEIGHT_DP = 60;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private final int readyHeight;
    /**
     * -1 marks no gesture in progress; a MOVE arriving without a DOWN first only records its
     * position.
     */
    private float lastY = -1;
    /**
     * Upward pull in header pixels, grown only while the last item is visible; cleared on DOWN and
     * when the gesture ends.
     */
    private float pullUp;

    private final LinearLayout headerContent;
    private final TextView headerHint;
    private final TextView headerTime;
    private boolean refreshing;

    private final TextView footerHint;
    private boolean pullLoadEnable;
    private boolean loading;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // e.g. density 2.0 gives 120 px, and the footer padding below is a quarter of that, 30 px.
        readyHeight = (int) (READY_HEIGHT_DP * context.getResources().getDisplayMetrics().density);

        // the header's content sits in a wrapping container, so a height of 0 hides it
        LinearLayout header = new LinearLayout(context);
        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        headerHint = new TextView(context);
        headerTime = new TextView(context);
        headerTime.setVisibility(View.GONE);
        headerContent.addView(headerHint);
        headerContent.addView(headerTime);
        // headerContent starts at height 0; its LayoutParams.height is the pull state that
        // getHeaderHeight reads and setHeaderHeight writes.
        header.addView(headerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
        setHeaderHint("hrg_xlistview_header_hint_normal");

        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footerHint = new TextView(context);
        int padding = readyHeight / 4;
        footerHint.setPadding(padding, padding, padding, padding);
        footerHint.setVisibility(View.GONE);
        // A tap goes through startLoadMore, which ignores it while pull load is disabled or a load
        // is already running.
        footerHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(footerHint);
        addFooterView(footer, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the footer and allows loading more; false hides it.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerHint.setVisibility(enable ? View.VISIBLE : View.GONE);
        // Only the hint is reset here; the loading flag is left as it is.
        setFooterHint("hrg_xlistview_footer_hint_normal");
    }

    public void stopRefresh() {
        // The guard makes a second call, or a call with no refresh running, do nothing.
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(0);
            setHeaderHint("hrg_xlistview_header_hint_normal");
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            setFooterHint("hrg_xlistview_footer_hint_normal");
        }
    }

    /**
     * Shows "Last updated:" with the given time under the header's hint.
     */
    public void setRefreshTime(String time) {
        headerTime.setText(ResUtil.getString(getContext(), "hrg_xlistview_header_last_time") + " " + time);
        headerTime.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pullUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                    break;
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int height = getHeaderHeight();
                // Once the header is open (height > 0), every move resizes it, upward ones too, so
                // pushing back shrinks it; while it is closed, only a downward move at the top
                // opens it.
                if (!refreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
                    // e.g. a 36 px downward move adds 20 px; setHeaderHeight clamps the result at
                    // 0 from below.
                    setHeaderHeight(height + (int) (deltaY / PULL_RATIO));
                    setHeaderHint(getHeaderHeight() >= readyHeight
                            ? "hrg_xlistview_header_hint_ready" : "hrg_xlistview_header_hint_normal");
                    // Pins the list to its top, so the move resizes the header instead of
                    // scrolling the rows.
                    setSelection(0);
                    // Returning here skips ListView's own handling, so it does not also scroll for
                    // this move.
                    return true;
                }
                if (pullLoadEnable && !loading && getLastVisiblePosition() == getCount() - 1) {
                    // An upward move has a negative deltaY, so subtracting it grows pullUp; e.g.
                    // 216 px up adds 120, and it never goes below 0.
                    pullUp = Math.max(0, pullUp - deltaY / PULL_RATIO);
                    setFooterHint(pullUp >= readyHeight
                            ? "hrg_xlistview_footer_hint_ready" : "hrg_xlistview_footer_hint_normal");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // CANCEL can only collapse the header or reset the hint; only a real release can
                // start a refresh or a load.
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                // An open header with no refresh running is a pull in progress; a refreshing
                // header is left at readyHeight.
                if (!refreshing && getHeaderHeight() > 0) {
                    if (released && getHeaderHeight() >= readyHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                if (pullUp > 0 && !loading) {
                    if (released && pullUp >= readyHeight) {
                        startLoadMore();
                    } else {
                        setFooterHint("hrg_xlistview_footer_hint_normal");
                    }
                }
                pullUp = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        refreshing = true;
        // Holds the header open at the trigger height until stopRefresh closes it.
        setHeaderHeight(readyHeight);
        setHeaderHint("hrg_xlistview_header_hint_loading");
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loading) {
            return;
        }
        loading = true;
        setFooterHint("hrg_xlistview_header_hint_loading");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private int getHeaderHeight() {
        // Reads the requested layout height, not the measured one, so a change is seen before the
        // next layout pass.
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerContent.getLayoutParams();
        params.height = Math.max(0, height);
        headerContent.setLayoutParams(params);
    }

    private void setHeaderHint(String name) {
        headerHint.setText(ResUtil.getString(getContext(), name));
    }

    private void setFooterHint(String name) {
        footerHint.setText(ResUtil.getString(getContext(), name));
    }
}
