/*
 * Shows paged recharge order history in an XListView with pull-to-refresh and load-more. refresh
 * clears the list and resets to page 1, while loadMore keeps both; each waits one second, then
 * calls getData for pageNum with 20 rows per page. A successful page with a non-zero count is
 * appended and pageNum advances. A zero count on page 1 hides the list, and errors appear in a
 * snackbar.
 */
package com.alnelor.gamecenter.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.alnelor.gamecenter.bean.OrderRecordBean;
import com.alnelor.gamecenter.bean.OrderRecordItemBean;
import com.alnelor.gamecenter.bean.PayRecordAdapter;
import com.alnelor.gamecenter.behavior.PurchaseBehavior;
import com.alnelor.gamecenter.callback.DataCallback;
import com.alnelor.gamecenter.enums.ErrorCode;
import com.alnelor.gamecenter.utils.ResUtil;
import com.alnelor.gamecenter.utils.SnackbarUtil;
import com.alnelor.gamecenter.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 充值记录
 *
 */
public class HRGPayRecordActivity extends HRGBaseActivity {

    /**
     * 每页条数
     */
    private static final int pageSize = 20;
    /**
     * 页数
     */
    private int pageNum;

    /**
     * The adapter holds this same list instance, so it is changed in place and never reassigned.
     */
    private List<OrderRecordItemBean> mDataArray;
    private PayRecordAdapter adapter;
    private XListView lvPayCordContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "hrg_activity_pay_record"));
        initView();
        // initView runs before refresh because refresh uses mDataArray and the list view.
        refresh();
    }

    private void initView() {
        ImageView imgClose = findViewById(ResUtil.getId(this, "iv_paycord_close"));
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mDataArray = new ArrayList<OrderRecordItemBean>();
        adapter = new PayRecordAdapter(this, mDataArray);
        lvPayCordContent = findViewById(ResUtil.getId(this, "lv_paycord_content"));
        lvPayCordContent.setAdapter(adapter);
        lvPayCordContent.setPullLoadEnable(true);
        lvPayCordContent.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        PurchaseBehavior.getOrderList(pageNum, pageSize, new DataCallback() {
            @Override
            public void onResult(ErrorCode errorCode, Object data) {
                if (errorCode == ErrorCode.SUCCESS) {
                    OrderRecordBean orderRecordBean = (OrderRecordBean) data;
                    int maxCount = orderRecordBean.getCount();
                    // A zero count on a later page leaves the list visible and pageNum unchanged,
                    // so the next loadMore asks for the same page again.
                    if (maxCount == 0) {
                        if (pageNum == 1) {
                            lvPayCordContent.setVisibility(View.GONE);
                        }
                    } else {
                        // The page advances only after a non-empty success; for example, after
                        // pages 1 and 2 have loaded, pageNum is 3.
                        pageNum++;
                        updataUI(orderRecordBean);
                    }
                } else {
                    SnackbarUtil.showErrorCode(HRGPayRecordActivity.this, errorCode);
                }
            }
        });
    }

    /**
     * 更新UI
     *
     * @param bean
     */
    private void updataUI(OrderRecordBean bean) {
        // Shows the list again in case an empty first page had hidden it.
        lvPayCordContent.setVisibility(View.VISIBLE);
        mDataArray.addAll(bean.getRows());
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        // The Handler is bound to the thread that calls refresh, and the work is delayed by 1000
        // ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The list is cleared before fetching so a refresh replaces the old rows instead
                // of appending to them.
                mDataArray.clear();
                pageNum = 1;
                getData();
                // onLoad runs right after getData is issued, not inside the result callback.
                onLoad();
            }
        }, 1000);
    }

    public void loadMore() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                getData();
                onLoad();
            }
        }, 1000);
    }

    private void onLoad() {
        lvPayCordContent.stopRefresh();
        lvPayCordContent.stopLoadMore();
        lvPayCordContent.setRefreshTime(ResUtil.getString(this, "hrg_xlistview_header_right_now"));
    }
}
