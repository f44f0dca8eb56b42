/*
 * Lists the third-party payment channels from the SDK configuration in a grid, leaving out channel
 * id 7. Tapping channel 8 passes the order to GoogleSDK.pay with the static parent activity and
 * closes this screen. Any other channel gets an H5 URL from PurchaseBehavior and opens
 * HRGPayWebActivity with that URL and the server, role and order ids. The order is read from the
 * "orderInfo" extra, and setParentActivity must be called before a Google channel is chosen.
 */
package com.alnelor.gamecenter.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.alnelor.gamecenter.bean.GameConfig;
import com.alnelor.gamecenter.bean.OrderInfo;
import com.alnelor.gamecenter.bean.PayAdapter;
import com.alnelor.gamecenter.bean.SDKConfig;
import com.alnelor.gamecenter.behavior.PurchaseBehavior;
import com.alnelor.gamecenter.thirdparty.google.GoogleSDK;
import com.alnelor.gamecenter.utils.ActivityManager;
import com.alnelor.gamecenter.utils.ResUtil;

import java.util.ArrayList;

/**
 * @description 支付方式列表
 *
 */
public class HRGPayMethodActivity extends HRGBaseActivity {

    private ImageView ivPayClose;
    private GridView gvPayContent;

    private PayAdapter mAdapter;
    private ArrayList<GameConfig.Item> mData;

    /**
     * Static, so it is shared by every instance and keeps whatever activity was last passed to
     * setParentActivity.
     */
    private static Activity parentActivity;

    private OrderInfo mOrderInfo;

    private View.OnClickListener close = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HRGPayMethodActivity.this.finish();
        }
    };
    private AdapterView.OnItemClickListener pay = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes mData, the same filtered list given to the adapter, so grid
            // positions line up with channel entries.
            int payChannel = mData.get(position).getId();
            if (payChannel == 8) {// 使用Google支付
                GoogleSDK.pay(parentActivity, mOrderInfo);
                // Only the Google branch finishes this screen; the web branch leaves it on the
                // back stack beneath the payment page.
                finish();
            } else {// 使用网页支付
                String url = PurchaseBehavior.generateH5PayURL(payChannel, mOrderInfo);
                Intent intent = new Intent();
                intent.putExtra("url", url);
                intent.putExtra("serverId", mOrderInfo.getServerId());
                intent.putExtra("roleId", mOrderInfo.getRoleId());
                intent.putExtra("orderId", mOrderInfo.getCpOrderId());
                ActivityManager.startActivity(HRGPayMethodActivity.this, HRGPayWebActivity.class, intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "hrg_activity_pay_method"));
        // The order is read before initData and initViews so the item listener has it when any tap
        // arrives.
        mOrderInfo = (OrderInfo)getIntent().getSerializableExtra("orderInfo");
        // initData must run first because initViews builds the adapter from mData.
        initData();
        initViews();
    }

    /**
     * 界面初始化
     */
    private void initViews() {
        ivPayClose = findViewById(ResUtil.getId(this, "iv_pay_close"));
        ivPayClose.setOnClickListener(close);
        gvPayContent = findViewById(ResUtil.getId(this, "gv_pay_content"));
        mAdapter = new PayAdapter(HRGPayMethodActivity.this, mData);
        gvPayContent.setAdapter(mAdapter);
        gvPayContent.setOnItemClickListener(pay);
    }

    /**
     * 支付方式数据初始化
     */
    private void initData() {
        // With no configuration loaded, an empty list is used and the grid simply shows no
        // channels.
        if (SDKConfig.getInstance().getConfig() == null) {
            mData = new ArrayList<GameConfig.Item>();
        } else {
            mData = (ArrayList<GameConfig.Item>) SDKConfig.getInstance().getConfig().getData().getThirdparty_pay_channel();
        }

        // 移除 id 为 7 的支付渠道
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getId() == 7) {
                // The i-- after removal re-checks the element that slid into the gap. For example,
                // [7,7,3]: at i=0 the first 7 is removed, giving [7,3]; i returns to 0 and the
                // second 7 is removed, leaving [3].
                mData.remove(i--);
            }
        }
    }

    public static void setParentActivity(Activity act) {
        parentActivity = act;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // GoogleSDK gets first chance at the result; the default handling runs only when it
        // reports false.
        if (!GoogleSDK.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
