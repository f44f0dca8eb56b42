/*
 * Shows the Facebook share gift event and lets the user post its link through the Facebook share
 * dialog. onCreate binds the views and sizes the banner image from intent extras. It then calls
 * initImageLoader, which sets up the image loader, the CallbackManager and the ShareDialog with
 * its result callback. Last it calls fillShareData, which reads the share event, loads its
 * picture, labels the button and builds the ShareLinkContent. This order matters: fillShareData
 * uses imageLoader and options, and the button needs shareLinkContent before it can open the
 * dialog. onActivityResult passes dialog results through callbackManager to the registered
 * callback.
 */
package com.alnelor.gamecenter.fbgift.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.alnelor.gamecenter.enums.ErrorCode;
import com.alnelor.gamecenter.fbgift.bean.FacebookGiftAPITask;
import com.alnelor.gamecenter.fbgift.bean.FacebookGiftCallback;
import com.alnelor.gamecenter.fbgift.bean.GiftUtils;
import com.alnelor.gamecenter.fbgift.bean.ShareRespDataBean;
import com.alnelor.gamecenter.thirdparty.facebook.FacebookEvent;
import com.alnelor.gamecenter.utils.JsonHelper;
import com.alnelor.gamecenter.utils.ResUtil;
import com.alnelor.gamecenter.utils.ToastUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ShareGiftActivity extends Activity {
	
	private static final String TAG = "ShareGiftActivity";
	ShareDialog shareDialog;
    CallbackManager callbackManager;
    
    private ShareLinkContent shareLinkContent;
	
	private ImageView imgDirection;
	private ImageView imgShareGift;
	private LinearLayout layout_overtime;

	private String direction;
	
	private DisplayImageOptions options;
    private ImageLoader imageLoader;
    
    private Button postStatusUpdateButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(ResUtil.getLayoutId(this, "hrg_fb_gift_share"));
			// The button found under "img_gift_has_sended" is the one that opens the share dialog.
			postStatusUpdateButton = findViewById(ResUtil.getId(this, "img_gift_has_sended"));
			postStatusUpdateButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					onClickPostStatusUpdate();
				}
			});
			
			imgShareGift = this.findViewById(ResUtil.getId(this, "img_share_gift"));
			// Both extras default to WRAP_CONTENT when the starting intent does not supply them.
			int width = getIntent().getIntExtra("width", ViewGroup.LayoutParams.WRAP_CONTENT);
			int height = getIntent().getIntExtra("height", ViewGroup.LayoutParams.WRAP_CONTENT);
			// The height read from the extra is replaced by a fixed ratio to the width. For
			// example, a width of 750 gives 750/1.875 = 400.
			height = (int) (width/1.875);
			imgShareGift.setLayoutParams(new LinearLayout.LayoutParams(width, height));
			imgShareGift.setBackgroundColor(Color.parseColor("#FDF7EB"));
			layout_overtime = this.findViewById(ResUtil.getId(this, "layout_overtime"));
			
			imgDirection = this.findViewById(ResUtil.getId(this, "img_activite_direction"));
			imgDirection.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!TextUtils.isEmpty(direction)){						
						Intent intent = new Intent(ShareGiftActivity.this, ActionDirectionActivity.class);
						intent.putExtra("direction", direction);
						startActivity(intent);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		initImageLoader(this);
		fillShareData();
	}
	
	public void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())  
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        // init is called on the shared ImageLoader singleton each time this activity is created.
        ImageLoader.getInstance().init(config);
        
        imageLoader = ImageLoader.getInstance();
        
        // Pictures are cached in memory and on disk, and their EXIF orientation is respected.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .build();
        
        // gift
        final ShareRespDataBean shareEvent = GiftUtils.getInstance().getInfo().getShareEvent();
        
        callbackManager = CallbackManager.Factory.create();
		
		shareDialog = new ShareDialog(this);
		// This callback runs only after onActivityResult passes the dialog's result through
		// callbackManager.
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

			@Override
			public void onSuccess(Sharer.Result result) {
				
				// With a null or empty post id, a reward task is built with type 2, the event id
				// and -1 for the other two numbers, and an SDKShare event is logged. A non-empty
				// id only logs.
				if(result.getPostId()==null || "".equals(result.getPostId())){
					//发送请求给服务器端
					new FacebookGiftAPITask.FacebookGiftReward(context, 2, shareEvent.getId(), -1, -1, new FacebookGiftCallback(){

						@Override
						public void success(String response) {
							ErrorCode code = JsonHelper.getCode(response);
							// The server reply's code decides the toast: SUCCESS shows the sent
							// message, and any other code shows its own error text.
							if(code == ErrorCode.SUCCESS){
								ToastUtil.showWithResName(context, "fbevent_gift_sent_suc");
							}else{
								ToastUtil.showWithErrorCode(context, code);
							}
						}

						@Override
						public void fail(String response) {
							ToastUtil.showWithResName(context, "fbevent_gift_sent_fail");
						}
						
					});
					
					FacebookEvent.logEvent("SDKShare");
					Log.d(TAG, "分享成功: "  + result.getPostId());
				}else{
					Log.d(TAG, "分享取消");
				}
				// This toast is shown in both branches above.
				ToastUtil.showWithResName(ShareGiftActivity.this, "share_complete_isRewards");
			}

			@Override
			public void onCancel() {
				// Cancel and error only log; no reward request is built for either.
				Log.d(TAG, "分享取消: ");
			}

			@Override
			public void onError(FacebookException error) {
				Log.d(TAG, "分享出现错误: " + error.getLocalizedMessage());
			}
		});
		
	}
	
	@SuppressLint("NewApi")
	private void fillShareData(){
		ShareRespDataBean event = GiftUtils.getInstance().getInfo().getShareEvent();
		if(event!=null){
			// A status of 0 shows the overtime layout and 1 shows the picture. Other statuses hide
			// both, but the picture is still loaded below.
			layout_overtime.setVisibility(event.getStatus()==0?View.VISIBLE:View.GONE);
			imgShareGift.setVisibility(event.getStatus()==1?View.VISIBLE:View.GONE);
			imageLoader.displayImage(event.getPicUrl(), imgShareGift, options);
			
			// Status 2 labels the button as already received; every other status gets the send
			// label. The background is the same in both cases.
			switch (event.getStatus()) {
			case 2:
				postStatusUpdateButton.setBackground(ResUtil.getDrawable(this, "gift_immediate_share"));//此行代码貌似最低已提升到Jelly bean
				postStatusUpdateButton.setText(ResUtil.getString(this, "fbevent_received"));
				break;
			
			default:
				postStatusUpdateButton.setBackground(ResUtil.getDrawable(this, "gift_immediate_share"));//此行代码貌似最低已提升到Jelly bean
				postStatusUpdateButton.setText(ResUtil.getString(this, "share_gift_send"));
				break;
			}
			
			direction = event.getLangIntro();
			
			// The share content is built only when the event exists, so the click handler's null
			// check blocks sharing otherwise.
			shareLinkContent = new ShareLinkContent.Builder()  
		    .setContentTitle(event.getLangTitle())  
		    .setContentDescription(event.getLangDesc())  
		    .setContentUrl(Uri.parse(event.getShareUrl()))
		    .setImageUrl(Uri.parse(event.getPicUrl()))
		    .build(); 
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	private void onClickPostStatusUpdate() {
		// The dialog opens in feed mode only when the SDK reports it can show link content and the
		// content has been built; otherwise the click does nothing.
		if (ShareDialog.canShow(ShareLinkContent.class) && shareLinkContent!=null) {
            shareDialog.show(shareLinkContent, ShareDialog.Mode.FEED);
        }
		
	}

}
