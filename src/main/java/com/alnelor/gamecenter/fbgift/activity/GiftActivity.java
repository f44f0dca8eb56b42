/*
 * Builds a tabbed gift screen that embeds one of three child activities (like, share or invite)
 * inside giftLayout through the group's LocalActivityManager. The static entry point startForGift
 * shows a non-cancelable progress dialog and chains the like, share and invite network tasks. Each
 * step moves on to the next whether it succeeds or fails. The chain ends by opening GiftActivity
 * and dismissing the shared static dialog. Once the window first gains focus, the title bar's
 * measured size is stored and the like tab is loaded. The tab buttons then swap in the chosen
 * child and mark its tab selected, which also hides that tab's "new" badge.
 */
package com.alnelor.gamecenter.fbgift.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alnelor.gamecenter.fbgift.bean.FacebookGiftAPITask;
import com.alnelor.gamecenter.fbgift.bean.FacebookGiftCallback;
import com.alnelor.gamecenter.fbgift.bean.GiftUtils;
import com.alnelor.gamecenter.fbgift.bean.InviteRespDataBean;
import com.alnelor.gamecenter.utils.ResUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class GiftActivity extends ActivityGroup {
    private static final String TAG = "GiftActivity";
    private LocalActivityManager manager;
    /**
     * Set to true after the first focus gain, so the like tab and the layout params are applied
     * once only and not each time focus returns.
     */
    private boolean isRuning;
    private LinearLayout giftTitle;
    /**
     * Title bar size recorded in onWindowFocusChanged and passed to the share and invite tabs as
     * extras; it stays 0 until the window first gains focus.
     */
    private int width;
    private int height;
    private Button btnCancel;
    private RelativeLayout btnLike, btnShare, btnInvite;
    private LinearLayout giftLayout;
    /**
     * Static so the callbacks created by the static chain methods can reach it; whichever callback
     * ends the chain dismisses it, and each startForGift call overwrites it.
     */
    static ProgressDialog pdialog;
    private ImageView imgNewLike, imgNewShare, imgNewInvite;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResUtil.getLayoutId(this, "hrg_fb_gift_activitymain"));
        setFinishOnTouchOutside(false);//外部点击无效

        initImageLoader(this);
        initView();
        initListener();
    }

    private void initView() {
        this.giftTitle = findViewById(ResUtil
                .getId(this, "gift_title"));
        this.btnCancel = findViewById(ResUtil
                .getId(this, "btn_cancel"));
        this.btnLike = findViewById(ResUtil.getId(this,
                "btn_like"));
        this.btnShare = findViewById(ResUtil.getId(this,
                "btn_share"));
        this.btnInvite = findViewById(ResUtil.getId(this,
                "btn_invite"));
        this.imgNewLike = findViewById(ResUtil.getId(this,
                "img_new_like"));
        this.imgNewLike.setVisibility(View.VISIBLE);
        this.imgNewShare = findViewById(ResUtil.getId(this,
                "img_new_share"));
        this.imgNewShare.setVisibility(View.VISIBLE);
        this.imgNewInvite = findViewById(ResUtil.getId(this,
                "img_new_invite"));
        this.imgNewInvite.setVisibility(View.VISIBLE);

        this.giftLayout = findViewById(ResUtil.getId(this,
                "gift_layout"));
        // Marks the like tab selected and hides its badge; the like content itself is only
        // attached later, on the first focus gain.
        this.setSelectedIndex(0);
    }

    private void initListener() {
        this.btnLike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setSelectedIndex(0);
                // Unlike the share and invite tabs, this launch passes no width or height extras,
                // while the launch at first focus does.
                Intent intent = new Intent(GiftActivity.this,
                        LikeGiftActivity.class);

                manager = GiftActivity.this.getLocalActivityManager();

                // The child is started under the id "like" and tracked by the manager under that
                // key; its decor view becomes the visible tab content.
                Window window = manager.startActivity("like", intent);
                View homeView = window.getDecorView();

                // Clearing first keeps exactly one tab's content in giftLayout at a time.
                giftLayout.removeAllViews();
                giftLayout.addView(homeView);
            }
        });

        this.btnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setSelectedIndex(1);
                Intent intent = new Intent(GiftActivity.this,
                        ShareGiftActivity.class);

                intent.putExtra("width", width);
                intent.putExtra("height", height);

                manager = GiftActivity.this.getLocalActivityManager();

                Window window = manager.startActivity("share", intent);
                View homeView = window.getDecorView();

                giftLayout.removeAllViews();
                giftLayout.addView(homeView);
            }
        });

        this.btnInvite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setSelectedIndex(2);
                Intent intent = new Intent(GiftActivity.this,
                        InviteGiftActivity.class);

                intent.putExtra("width", width);
                intent.putExtra("height", height);

                manager = GiftActivity.this.getLocalActivityManager();

                Window window = manager.startActivity("invite", intent);
                View homeView = window.getDecorView();

                giftLayout.removeAllViews();
                giftLayout.addView(homeView);
            }
        });

        this.btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Index 0, 1 and 2 map to like, share and invite. For example, index 1 gives share the
     * selected drawable and like and invite the normal one, and hides the share badge. Any other
     * index leaves all three normal. Deselecting a tab never brings its badge back.
     */
    private void setSelectedIndex(int index) {
        String likeBG = "hrg_fb_like_title_normal";
        String shareBG = "hrg_fb_share_title_normal";
        String inviteBG = "hrg_fb_invite_title_normal";
        if (index == 0) {
            likeBG = "hrg_fb_like_title_selected";
            this.imgNewLike.setVisibility(View.GONE);
        } else if (index == 1) {
            shareBG = "hrg_fb_share_title_selected";
            this.imgNewShare.setVisibility(View.GONE);
        } else if (index == 2) {
            inviteBG = "hrg_fb_invite_title_selected";
            this.imgNewInvite.setVisibility(View.GONE);
        }

        this.btnLike.setBackground(ResUtil.getDrawable(this, likeBG));
        this.btnShare.setBackground(ResUtil.getDrawable(this, shareBG));
        this.btnInvite.setBackground(ResUtil.getDrawable(this, inviteBG));
    }

    /**
     * Runs the loader threads below normal priority and keeps only one size of each image in
     * memory. Disk cache file names are MD5 hashes, and LIFO order loads the newest requests
     * first.
     */
    public void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }
    public static void startForGift(final Activity activity) {
        // Gift info is set up before the chain starts, because the final invite step reads the
        // invite bean from GiftUtils.
        GiftUtils.getInstance().initGiftInfo(activity);
        pdialog = ProgressDialog.show(activity, "",
                ResUtil.getString(activity, "hrg_gift_loading_text"), true);
        // Not cancelable, so the user waits until one of the terminal callbacks dismisses it.
        pdialog.setCancelable(false);
        pdialog.setMax(100);
        pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // First step: the like result is only logged, and both outcomes continue to
        // doFacebookShare.
        final FacebookGiftAPITask.FacebookGiftLike giftLike = new FacebookGiftAPITask.FacebookGiftLike(
                activity, new FacebookGiftCallback() {
            @Override
            public void success(String response) {
                if (response != null) {
                    Log.e(TAG, response);
                }
                doFacebookShare(activity);
            }

            @Override
            public void fail(String response) {
                if (response != null) {
                    Log.e(TAG, response);
                }
                doFacebookShare(activity);
            }

        });
        giftLike.execute();
    }

    /**
     * Second step: both outcomes of the share task are only logged and continue to
     * doFacebookInvite.
     */
    public static void doFacebookShare(final Activity activity) {
        FacebookGiftAPITask.FacebookGiftShare share = new FacebookGiftAPITask.FacebookGiftShare(activity, new FacebookGiftCallback() {
            @Override
            public void success(String response) {
                if (response != null) {
                    Log.e(TAG, response);
                }
                doFacebookInvite(activity);
            }

            @Override
            public void fail(String response) {
                if (response != null) {
                    Log.e(TAG, response);
                }
                doFacebookInvite(activity);
            }

        });
        share.execute();
    }

    /**
     * Third step: on success it queries the invited count before opening the screen, and on
     * failure it opens the screen at once.
     */
    public static void doFacebookInvite(final Activity activity) {
        FacebookGiftAPITask.FacebookGiftInvite invite = new FacebookGiftAPITask.FacebookGiftInvite(activity, new FacebookGiftCallback() {
            @Override
            public void success(String response) {
                if (response != null) {
                    Log.e(TAG, response);
                }
                // The invited count is written into the shared invite bean before GiftActivity
                // starts, so the invite tab reads it from there. The screen opens and the dialog
                // is dismissed whether this query succeeds or fails.
                new FacebookGiftAPITask.FacebookInviteQuery(activity, new FacebookGiftCallback() {
                    @Override
                    public void success(String response) {
                        InviteRespDataBean bean = GiftUtils.getInstance().getInfo().getInviteEvent();
                        bean.setInvitedNum(Integer.parseInt(response));
                        Intent intent = new Intent(activity, GiftActivity.class);
                        activity.startActivity(intent);
                        if (pdialog != null) {
                            pdialog.dismiss();
                        }
                    }

                    @Override
                    public void fail(String response) {
                        if (response != null) {
                            Log.e(TAG, response);
                        }
                        // As on invite failure, the screen opens without a refreshed count.
                        Intent intent = new Intent(activity, GiftActivity.class);
                        activity.startActivity(intent);
                        if (pdialog != null) {
                            pdialog.dismiss();
                        }
                    }

                });
            }

            @Override
            public void fail(String response) {
                if (response != null) {
                    Log.e(TAG, response);
                }
                // This failure path skips the count query, so the invite bean keeps whatever count
                // initGiftInfo left in it.
                Intent intent = new Intent(activity, GiftActivity.class);
                activity.startActivity(intent);
                if (pdialog != null) {
                    pdialog.dismiss();
                }
            }

        });
        invite.execute();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // getWidth and getHeight return 0 before layout. Waiting for focus gives the measured
        // title size, and the isRuning check limits this to the first time.
        if (!this.isRuning && hasFocus) {
            this.width = this.giftTitle.getWidth();
            this.height = this.giftTitle.getHeight();

            manager = GiftActivity.this.getLocalActivityManager();
            Intent intent = new Intent();
            intent.setClass(this, LikeGiftActivity.class);
            // These extras hold the same size that was just stored in width and height.
            intent.putExtra("width", this.giftTitle.getWidth());
            intent.putExtra("height", this.giftTitle.getHeight());
            Window window = manager.startActivity("like", intent);
            View homeView = window.getDecorView();

            this.giftLayout.removeAllViews();
            this.giftLayout.addView(homeView);

            // Places giftLayout below the title bar, lined up with its left and right edges. A
            // failure here is only printed, and isRuning is still set afterwards.
            try {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.BELOW, ResUtil.getId(this, "gift_title"));
                lp.addRule(RelativeLayout.ALIGN_LEFT, ResUtil.getId(this, "gift_title"));
                lp.addRule(RelativeLayout.ALIGN_RIGHT, ResUtil.getId(this, "gift_title"));
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                this.giftLayout.setLayoutParams(lp);
            }catch (Exception e) {
                e.printStackTrace();
            }

            this.isRuning = true;
        }
    }

    /**
     * Each non-empty extra ("new_share", "new_invite", "new_like") shows that tab's badge, and
     * several can be set by one broadcast. The receiver only shows badges; setSelectedIndex is
     * what hides them.
     */
    class GiftReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String text = intent.getStringExtra("new_share");
            if (!TextUtils.isEmpty(text)) {
                imgNewShare.setVisibility(View.VISIBLE);
            }

            text = intent.getStringExtra("new_invite");
            if (!TextUtils.isEmpty(text)) {
                imgNewInvite.setVisibility(View.VISIBLE);
            }

            text = intent.getStringExtra("new_like");
            if (!TextUtils.isEmpty(text)) {
                imgNewLike.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
