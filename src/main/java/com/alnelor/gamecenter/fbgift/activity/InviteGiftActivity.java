/*
 * Invite tab: shows the shared invite bean's rewards through InviteGiftAdapter, tracks invited
 * friends against a maximum, and opens the Facebook game request dialog. onCreate sets up the
 * dialog, then the views, then the data. fillInviteGiftData depends on the event and views that
 * initView assigns. When the user sends requests, the recipient ids are submitted and the invited
 * count is queried again. Each refresh rebuilds the static adapter. The listener marks a row's
 * reward as sent on whichever adapter is current.
 */
package com.alnelor.gamecenter.fbgift.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.alnelor.gamecenter.callback.EventCallback;
import com.alnelor.gamecenter.enums.ErrorCode;
import com.alnelor.gamecenter.fbgift.adapter.InviteGiftAdapter;
import com.alnelor.gamecenter.fbgift.bean.FacebookGiftAPITask;
import com.alnelor.gamecenter.fbgift.bean.FacebookGiftCallback;
import com.alnelor.gamecenter.fbgift.bean.GiftUtils;
import com.alnelor.gamecenter.fbgift.bean.InviteRespDataBean;
import com.alnelor.gamecenter.thirdparty.facebook.FacebookEvent;
import com.alnelor.gamecenter.utils.Logger;
import com.alnelor.gamecenter.utils.ResUtil;
import com.alnelor.gamecenter.utils.ToastUtil;

public class InviteGiftActivity extends Activity {

    private static final String TAG = "InviteGiftActivity";
    private InviteRespDataBean event;
    private ListView inviteListView;
    private LinearLayout layoutList;
    private LinearLayout layout_overtime;
    private ProgressBar inviteProgressBar;
    private TextView tvInviteFriends;

    /**
     * Intro text from the bean, forwarded to ActionDirectionActivity when the info icon is tapped;
     * when empty, the tap does nothing.
     */
    protected CharSequence direction;

    private ImageView imgDirection;
    public final static int SAVE_INVITE_FRIENDS = 111;
    /**
     * Replaced on each count refresh; the listener always notifies the adapter that is current at
     * that moment.
     */
    public static InviteGiftAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(ResUtil.getLayoutId(this, "hrg_fb_gift_invite"));
        }catch (Exception e){
            e.printStackTrace();
        }

        this.initFacebookInvite();
        this.initView();
        this.fillInviteGiftData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static field would keep this screen and its views alive after it is gone.
        InviteGiftActivity.adapter = null;
    }

    /**
     * Facebook邀请相关处理
     */
    CallbackManager callbackManager;
    GameRequestDialog requestDialog;

    private void initFacebookInvite() {
        // Must exist before registerCallback; onActivityResult forwards dialog results through it
        // so the callback below runs.
        callbackManager = CallbackManager.Factory.create();

        requestDialog = new GameRequestDialog(this);
        requestDialog.registerCallback(callbackManager,
                new FacebookCallback<GameRequestDialog.Result>() {
                    public void onSuccess(GameRequestDialog.Result result) {
                        // Ids are joined with a trailing comma, so recipients "a" and "b" give
                        // "a,b,".
                        String userids = "";
                        for (String userid : result.getRequestRecipients()) {
                            userids += userid + ",";
                        }
                        Logger.debug(TAG, "邀请好友: " + userids);
                        ToastUtil.showWithResName(InviteGiftActivity.this,
                                "invite_complete_toast");
                        // A successful submit triggers a new count query, which updates the
                        // progress bar, the text and the list.
                        new FacebookGiftAPITask.FacebookGiftSubmit(
                                InviteGiftActivity.this, userids, new FacebookGiftCallback() {
                            @Override
                            public void success(String response) {
                                setFacebookInvitedNum(InviteGiftActivity.this);
                            }

                            @Override
                            public void fail(String response) {
                                ToastUtil.showWithErrorCode(InviteGiftActivity.this, ErrorCode.FAIL);
                            }

                        });
                        // Logged as soon as the dialog succeeds, without waiting for the
                        // asynchronous submit.
                        FacebookEvent.logEvent("SDKInvite");
                    }

                    public void onCancel() {
                        Log.d(TAG, "邀请好友取消");
                    }

                    public void onError(FacebookException error) {
                        Log.d(TAG, "邀请好友出错: " + error.getLocalizedMessage());
                    }
                });
    }

    private void initView() {
        try {
            // The whole setup shares one try block, so an exception stops the remaining lookups
            // and is only logged.
            event = GiftUtils.getInstance().getInfo().getInviteEvent();
            InviteGiftActivity.adapter = new InviteGiftAdapter(this, event, listener);
            this.inviteListView = findViewById(ResUtil.getId(this,
                    "invite_listview"));
            this.inviteListView.setAdapter(InviteGiftActivity.adapter);
            layout_overtime = findViewById(ResUtil.getId(this,
                    "layout_overtime"));
            this.layoutList = findViewById(ResUtil.getId(this,
                    "layout_list"));

            this.inviteProgressBar = findViewById(ResUtil.getId(this,
                    "invite_progressbar"));
            this.tvInviteFriends = findViewById(ResUtil.getId(this,
                    "tv_invite_friends"));
            this.imgDirection = findViewById(ResUtil.getId(this,
                    "img_activite_direction"));// 活动说明
            this.imgDirection.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(InviteGiftActivity.this.direction)) {
                        Intent intent = new Intent(InviteGiftActivity.this,
                                ActionDirectionActivity.class);
                        intent.putExtra("direction", InviteGiftActivity.this.direction);
                        InviteGiftActivity.this.startActivity(intent);
                    }
                }

            });

        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    public void fillInviteGiftData() {
        // The query is asynchronous: the visibility, the maximum and the intro below are set
        // before its response arrives.
        this.setFacebookInvitedNum(this);

        // Status 0 shows the expired layout and status 1 shows the list; any other value hides
        // both.
        this.layout_overtime.setVisibility(this.event.getStatus() == 0 ? View.VISIBLE
                : View.GONE);
        this.layoutList.setVisibility(this.event.getStatus() == 1 ? View.VISIBLE
                : View.GONE);
        // Set here so the setProgress call in the query callback is measured against this maximum.
        this.inviteProgressBar.setMax(event.getMaxInviteNum());

        this.direction = this.event.getLangIntro();
    }

    public void setFacebookInvitedNum(Context context) {
        new FacebookGiftAPITask.FacebookInviteQuery(context,
                new FacebookGiftCallback() {
                    @Override
                    public void success(String response) {
                        // Takes the response as a decimal count. For example, response "3" with a
                        // maximum of 10 sets the progress to 3 and the text to the invite string
                        // followed by "(3/10)" and the invite-friend string.
                        InviteGiftActivity.this.event
                                .setInvitedNum(Integer.parseInt(response));
                        inviteProgressBar.setProgress(Integer.parseInt(response));
                        InviteGiftActivity.this.tvInviteFriends.setText(ResUtil.getString(InviteGiftActivity.this,
                                "invite_text") + "(" + response + "/" + event.getMaxInviteNum()
                                + ")" + ResUtil.getString(InviteGiftActivity.this,
                                "invite_friend_text"));
                        // A new adapter is built from the updated bean, so the rows reflect the
                        // new invited count.
                        InviteGiftActivity.adapter = null;
                        InviteGiftActivity.adapter = new InviteGiftAdapter(
                                InviteGiftActivity.this, event, listener);
                        inviteListView.setAdapter(InviteGiftActivity.adapter);
                        InviteGiftActivity.adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void fail(String response) {
                        if (response != null) {
                            Log.e(TAG, response);
                        }
                    }

                });
    }

    /**
     * A null bean is ignored. The request uses the bean's intro as the message and the
     * invite-friend string as the title, and results come back through the callback registered in
     * initFacebookInvite.
     */
    public void onClickRequestButton(InviteRespDataBean event) {
        if (event != null) {
            Log.d(TAG, "onClickRequestButton, bean = " + event.toString());
            GameRequestContent content = new GameRequestContent.Builder()
                    .setMessage(event.getLangIntro())
                    .setTitle(ResUtil.getString(this, "invite_friend_text")).build();
            requestDialog.show(content);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets the reward at the given index of the bean's array to sent (1) and refreshes the current
     * static adapter; the position must be a valid index into that array.
     */
    private EventCallback listener = new EventCallback() {
        @Override
        public void onRefrshHelper(int position) {
            Log.e(TAG, "POSITION IS :" + position);
            event.getList()[position].setSendRewardStatus(1);
            adapter.notifyDataSetChanged();
        }

    };
}
