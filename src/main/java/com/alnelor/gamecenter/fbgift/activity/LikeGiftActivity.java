/*
 * Shows the Facebook page-like gift event and reports the user's first like to the server.
 * onCreate calls initView, which takes the like event from the GiftUtils singleton, builds the
 * list adapter around it and looks up the views. It then calls setGiftData, which starts a
 * page-likes request, switches between the overtime and list layouts by status, and points the
 * like widget at the event's page URL. onResume runs setGiftData again, then reads the like
 * button's selected state. The "isLiked" preference flag limits the like request to the first time
 * a like is seen.
 */
package com.alnelor.gamecenter.fbgift.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.share.internal.LikeButton;
import com.facebook.share.widget.LikeView;
import com.alnelor.gamecenter.callback.EventCallback;
import com.alnelor.gamecenter.fbgift.adapter.LikeGiftAdapter;
import com.alnelor.gamecenter.fbgift.bean.FacebookGiftAPITask;
import com.alnelor.gamecenter.fbgift.bean.FacebookGiftCallback;
import com.alnelor.gamecenter.fbgift.bean.GiftUtils;
import com.alnelor.gamecenter.fbgift.bean.LikeRespDataBean;
import com.alnelor.gamecenter.fbgift.fblike.widget.FBLikeView;
import com.alnelor.gamecenter.utils.ResUtil;

public class LikeGiftActivity extends Activity {

	private static final String TAG = "LikeGiftActivity";
	
	private ListView likeListView;
	private FBLikeView likeView;
	private ImageView imgDirection;
	private LinearLayout layout_overtime;
	private LinearLayout layoutList;
	
	private String direction;
	
	private LikeGiftAdapter adapter;
	private LikeRespDataBean event;
	
	private SharedPreferences preferences;
	
	/**
	 * Rows of the adapter call back here with their index into event.getList(). Setting the
	 * send-reward status to 1 and notifying redraws that row.
	 */
	private EventCallback listener = new EventCallback() {
		
		@Override
		public void onRefrshHelper(int position) {
			Log.e(TAG, "POSITION IS :" + position);
			event.getList()[position].setSendRewardStatus(1);
			adapter.notifyDataSetChanged();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This private preferences file holds only the "isLiked" flag that onResume reads and
		// writes.
		preferences = this.getSharedPreferences("LikeGiftActivity", Activity.MODE_PRIVATE);
		// A layout failure is only printed, so the view lookups in initView then fail inside that
		// method's own catch.
		try {
			setContentView(ResUtil.getLayoutId(this, "hrg_fb_gift_like"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		initView();
		setGiftData();
	}
	
	private void initView(){
		try{
			// The event may be null, so setGiftData checks it before using any view.
			event = GiftUtils.getInstance().getInfo().getLikeEvent();
			layoutList = this.findViewById(ResUtil.getId(this, "layout_list"));
			layout_overtime = this.findViewById(ResUtil.getId(this, "layout_overtime"));
			likeListView = this.findViewById(ResUtil.getId(this, "like_listview"));
			adapter = new LikeGiftAdapter(this, event, listener);
			likeListView.setAdapter(adapter);
			
			likeView =  this.findViewById(ResUtil.getId(this, "like_view"));
			
			imgDirection = this.findViewById(ResUtil.getId(this, "img_activite_direction"));
			imgDirection.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// direction is set only by setGiftData from the event's intro text, so a click
					// before that, or with empty text, does nothing.
					if(!TextUtils.isEmpty(direction)){						
						Intent intent = new Intent(LikeGiftActivity.this, ActionDirectionActivity.class);
						intent.putExtra("direction", direction);
						startActivity(intent);
					}
				}
			});
		}catch(Exception e){
			Log.d(TAG, "exception");
		}
	}
	
	public void setGiftData(){
		if(event!=null){
			// onCreate and onResume both call setGiftData, so on first launch this page-likes
			// request goes out twice.
			setFacebookLikes(this, event);
			// A status of 0 shows the overtime layout and 1 shows the list; any other value hides
			// both.
			layout_overtime.setVisibility(event.getStatus()==0?View.VISIBLE:View.GONE);
			layoutList.setVisibility(event.getStatus()==1?View.VISIBLE:View.GONE);
			direction = event.getLangIntro();
			
			likeView.getLikeView().setObjectIdAndType(
					event.getPageUrl(),
			        LikeView.ObjectType.OPEN_GRAPH);
		}
	}
	
	public void setFacebookLikes(final Context context, LikeRespDataBean like){
		String pageId = like.getPageId();
		String pageToken = like.getPageToken();
		
		new FacebookGiftAPITask.FacebookCountryPageLikes(context, pageId, pageToken, new FacebookGiftCallback(){

			@Override
			public void success(String response) {
				if(response!=null){
					Log.e(TAG, response);
					// The event is re-read from GiftUtils before the list is told to redraw.
					event = GiftUtils.getInstance().getInfo().getLikeEvent();
					adapter.notifyDataSetChanged();
				}
				
			}

			@Override
			public void fail(String response) {
				if(response!=null){
					Log.e(TAG, response);
				}
			}
			
		}).execute();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setGiftData();
		
		try{
			// the like button is the first child of the like view's first layout
			LinearLayout linearLayoutChid = (LinearLayout) likeView.getLikeView().getChildAt(0);
			
			// Relies on the LikeButton being at child 0. A failed cast ends in the catch, which
			// logs it, so nothing is sent.
			LikeButton button = (LikeButton) (linearLayoutChid.getChildAt(0));
			// The selected state of the like button is read as "already liked".
			boolean isLike = button.isSelected();
			// The flag is committed before the request starts, so later resumes skip it whatever
			// the outcome.
			if(isLike && !preferences.getBoolean("isLiked", false)){
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("isLiked", true);
				editor.commit();
				
				new FacebookGiftAPITask.FacebookGiftLike(this, new FacebookGiftCallback(){

					@Override
					public void success(String response) {
						// A successful like report reloads the event data and the views.
						setGiftData();
					}

					@Override
					public void fail(String response) {
						Log.e(TAG, String.valueOf(response));
					}
					
				}).execute();
				
			}
			Log.d(TAG, String.valueOf(isLike));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   super.onActivityResult(requestCode, resultCode, data);
	   // The like widget gets the results of activities it started, such as the Facebook like
	   // flow.
	   likeView.onActivityResult(requestCode, resultCode, data);
	}
}
