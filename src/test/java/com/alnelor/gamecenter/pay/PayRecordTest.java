/*
 * Exercises the pay records screen against orders reported to the stub server. The screen starts
 * empty, then shows 3 orders, then 20 of 23 on the first page, and finally all 23 after loading
 * more. A data-set observer on the list adapter counts page loads in pages. rowsAfterPage waits
 * for that count to rise before reading the row count, because pages arrive later than the
 * request. Refresh is driven by synthetic pull-down touches and load-more by clicking the footer's
 * first child; the row counts leave out the adapter's header and footer.
 */
package com.alnelor.gamecenter.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnelor.gamecenter.bean.HRGOrder;
import com.alnelor.gamecenter.bean.OrderInfo;
import com.alnelor.gamecenter.behavior.PurchaseBehavior;
import com.alnelor.gamecenter.ui.HRGPayRecordActivity;
import com.alnelor.gamecenter.utils.ResUtil;
import com.alnelor.gamecenter.views.XListView;
import com.alnelor.stubserver.StubServer;
import com.alnelor.testsupport.GameHost;
import com.alnelor.testsupport.GameHost.Results;
import com.alnelor.testsupport.GameRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;

/** Job 16: the pay records screen, 20 orders a page: none, fewer than a page, more than a page. */
@RunWith(GameRunner.class)
public class PayRecordTest {
    /**
     * A one-element array so that the anonymous observer can increment it; each adapter change
     * counts as one page load.
     */
    private final int[] pages = new int[1];
    private XListView list;

    @Test
    public void payRecords() {
        Activity game = PurchaseTest.loggedInGame(new Results());
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // the user touches the list
        game.startActivity(new Intent(game, HRGPayRecordActivity.class));
        Activity records = GameHost.nextScreen(game);
        list = records.findViewById(ResUtil.getId(records, "lv_paycord_content"));
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                pages[0]++;
            }
        });
        // Lets the screen's first load run. With no orders reported yet, the list ends up hidden.
        idleSecond();
        GameHost.waitFor(() -> list.getVisibility() == View.GONE); // no orders yet

        report(0, 3);
        // Three orders fit in one page, so a refresh shows all three.
        assertEquals(3, refresh());
        View row = list.getAdapter().getView(1, null, list); // after the header
        assertEquals("pp2sm.tw.gp.60diamond 0.99 S One", text(row, "name") + " " + text(row, "price") + " "
                + text(row, "server_name"));
        assertEquals(3, loadMore()); // no second page: nothing added

        report(3, 23);
        // With 23 orders the first page stops at 20, and load more then adds the remaining 3.
        assertEquals(20, refresh());
        assertEquals(23, loadMore());
    }

    /** Orders p<from>..p<to - 1> of this user reported paid. */
    private static void report(int from, int to) {
        // Order ids run from p<from> to p<to - 1>, so successive calls never reuse an id.
        for (int i = from; i < to; i++) {
            HRGOrder order = new HRGOrder();
            order.setOrderId("p" + i);
            order.setProductId("pp2sm.tw.gp.60diamond");
            order.setRoleId("r1");
            order.setServerId("s1");
            order.setServerName("S One");
            // Each order is reported with pay type 4, the same value that the store purchase
            // report carries in PurchaseTest.
            PurchaseBehavior.reportPayResult(new OrderInfo(order), "{}", "sig", 4);
        }
        // Waits on the cumulative request count, which equals to because ids start at 0 and
        // earlier calls already reported 0 to from - 1. For example, report(3, 23) waits for 23
        // requests.
        GameHost.waitFor(() -> StubServer.requests("order/reportAndroid").size() == to);
    }

    /** Pull down and release: the first page again. Returns the rows shown. */
    private int refresh() {
        // Press at y 0, drag to y 2000 and release; the list's touch handling turns this gesture
        // into a reload of the first page.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 2000, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 2000, 0));
        return rowsAfterPage();
    }

    /** A click on the footer's "Load more". Returns the rows shown. */
    private int loadMore() {
        // The footer is the adapter's last item, and its first child is the Load more control.
        int footer = list.getAdapter().getCount() - 1;
        ((ViewGroup) list.getAdapter().getView(footer, null, list)).getChildAt(0).performClick();
        return rowsAfterPage();
    }

    private int rowsAfterPage() {
        // Captured before idling so that a page arriving during the idle still counts.
        int before = pages[0];
        // Advances the main looper by one second, running delayed work queued by the refresh or
        // the load more.
        idleSecond();
        GameHost.waitFor(() -> pages[0] > before);
        return list.getAdapter().getCount() - 2; // header and footer
    }

    private static void idleSecond() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(View row, String name) {
        // The view ids share this prefix followed by the field name, for example name, price or
        // server_name.
        return ((TextView) row.findViewById(ResUtil.getId(row.getContext(), "hrg_pay_record_item_txt_" + name)))
                .getText().toString();
    }
}
