/*
 * Shows the like-reward tiers from a LikeRespDataBean as list rows, comparing the page's like
 * count with each tier's required upvotes and reward status to choose the button text, the button
 * background and the like icon. A like count of zero or less is shown as a failed count. Only a
 * reached, unclaimed tier gets a click handler. That handler requests reward type 1 and, on
 * success, passes the row position to the EventCallback so the owner can refresh it. setData swaps
 * the tier array but keeps the same response bean.
 */
package com.alnelor.gamecenter.fbgift.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnelor.gamecenter.callback.EventCallback;
import com.alnelor.gamecenter.enums.ErrorCode;
import com.alnelor.gamecenter.fbgift.bean.FacebookGiftAPITask;
import com.alnelor.gamecenter.fbgift.bean.FacebookGiftCallback;
import com.alnelor.gamecenter.fbgift.bean.LikeEventItemBean;
import com.alnelor.gamecenter.fbgift.bean.LikeRespDataBean;
import com.alnelor.gamecenter.utils.JsonHelper;
import com.alnelor.gamecenter.utils.Logger;
import com.alnelor.gamecenter.utils.ResUtil;
import com.alnelor.gamecenter.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class LikeGiftAdapter extends BaseAdapter{
	
	private static final String TAG = "LikeGiftAdapter";
	Context context;
	LikeEventItemBean[] list;
	LikeRespDataBean likeBean;
	LayoutInflater inflater;
	private EventCallback mCallback;

	public LikeGiftAdapter(Context context, LikeRespDataBean bean,EventCallback callback) {
		this.context = context;
		this.likeBean = bean;
		this.list = bean.getList();
		this.mCallback = callback;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// A null array yields zero rows, so getView is then never asked for a position.
		return list==null?0:list.length;
	}

	public Object getItem(int position) {
		return list==null || list.length == 0 ? null :list[position];
	}

	public long getItemId(int position) {
		return position;
	}

	DisplayImageOptions options;
	ViewHolder holder = null;
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			try {
				convertView= inflater.inflate(ResUtil.getLayoutId(context, "hrg_fb_gift_like_listitem"), null);
				holder.tvLikeTitle = convertView.findViewById(ResUtil.getId(context, "tv_like_title"));
				holder.tvLikeDirection = convertView.findViewById(ResUtil.getId(context, "tv_like_direction"));
				holder.imgLike = convertView.findViewById(ResUtil.getId(context, "img_like"));
				holder.imgLikeReach = convertView.findViewById(ResUtil.getId(context, "img_like_reach"));
				convertView.setTag(holder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		// Guards the indexing below; without data the row is returned with whatever the inflated
		// or recycled views already show.
		if (list!=null && list.length>0) {
			final LikeEventItemBean eventBean=list[position];
			if (eventBean!=null) {
				try {
					holder.tvLikeTitle.setText(URLDecoder.decode(eventBean.getLangTitle(),"utf-8")+"");
					holder.tvLikeDirection.setText(URLDecoder.decode(eventBean.getLangDesc(),"utf-8")+"");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Read on every bind from the bean kept since construction, so it reflects that
				// object's current like count.
				int likes = likeBean.getLikes();

				Logger.debug(TAG, String.valueOf(likes));
				// A recycled view may still carry a claimable row's listener; only case 0 sets one.
				holder.imgLikeReach.setOnClickListener(null);
				// A count of zero or less is treated as unavailable: the row shows the error label
				// with a gray icon, and the listener cleared above leaves it inert.
				if (likes > 0) {
					// Threshold check, for example likes 30 and a tier needing 50 gives not
					// reached; with likes 50 the same tier falls to the status switch.
					if (eventBean.getUpvoteNum() > likes) {
						holder.imgLikeReach.setText(ResUtil.getString(context, "fbevent_notreach"));
						holder.imgLikeReach.setBackground(ResUtil.getDrawable(context, "img_invite_btn"));
						holder.imgLike.setImageDrawable(ResUtil.getDrawable(context, "fbevent_like_blue"));
					} else {
						// Status 0 is claimable, while 1 and 2 both render as received. Any other
						// value leaves the recycled row's text and images as they were.
						switch (eventBean.getSendRewardStatus()) {
						case 0:
							holder.imgLikeReach.setText(ResUtil.getString(context, "fbevent_get"));
							holder.imgLikeReach.setBackground(ResUtil.getDrawable(context, "img_invite_btn"));
							holder.imgLike.setImageDrawable(ResUtil.getDrawable(context, "fbevent_like_blue"));
							holder.imgLikeReach.setOnClickListener(new View.OnClickListener() {

								public void onClick(View v) {
									Logger.debug(TAG,"领取奖励");
									
									// The tier id is read from the current array at click time, so
									// after setData it comes from the new array at this position.
									// The -1 fills the slot where the invite adapter passes its
									// invited count.
									new FacebookGiftAPITask.FacebookGiftReward(context,1,likeBean.getId(),list[position].getId(), -1,new FacebookGiftCallback() {
										
										@Override
										public void success(String response) {
											
											ErrorCode code = JsonHelper.getCode(response);
											if(code==ErrorCode.SUCCESS){
												ToastUtil.showWithResName(context, "fbevent_gift_sent_suc");
												mCallback.onRefrshHelper(position);
											}else {
												ToastUtil.showWithErrorCode(context,code);
											}
										}
										
										@Override
										public void fail(String response) {
											// A transport failure shows a fixed message instead of
											// mapping a code as the success branch does.
											ToastUtil.showWithResName(context, "fbevent_gift_sent_fail");
										}
										
								});}});
							break;
						case 1:
							holder.imgLikeReach.setText(ResUtil.getString(context,"fbevent_received"));
							holder.imgLikeReach.setBackground(ResUtil.getDrawable(context, "img_invite_sended"));
							holder.imgLike.setImageDrawable(ResUtil.getDrawable(context, "fbevent_like_gray"));
							if(holder.imgLikeReach.hasOnClickListeners()) {
								holder.imgLikeReach.setOnClickListener(null);
							}
							break;
						case 2:
							
							holder.imgLikeReach.setText(ResUtil.getString(context,"fbevent_received"));
							holder.imgLikeReach.setBackground(ResUtil.getDrawable(context, "img_invite_sended"));
							holder.imgLike.setImageDrawable(ResUtil.getDrawable(context, "fbevent_like_gray"));
							if(holder.imgLikeReach.hasOnClickListeners()) {
								holder.imgLikeReach.setOnClickListener(null);
							}
							
							break;
						}
					}

				} else {
					holder.imgLikeReach.setText(ResUtil.getString(context, "fbevent_getLikes_error"));
					holder.imgLikeReach.setBackground(ResUtil.getDrawable(context, "img_invite_btn"));
					holder.imgLike.setImageDrawable(ResUtil.getDrawable(context, "fbevent_like_gray"));
				}

		}
		
		}
		

		return convertView;
	}
	

	/**
	 * Only the tier array is replaced; likeBean, and therefore the like count, is kept.
	 */
	public void setData(LikeEventItemBean[] list){
		this.list = list;
		notifyDataSetChanged();
	}
	
	/**
	 * Per-row view cache stored in the row tag; imgLikeReach is the claim button whose listener
	 * changes per bind.
	 */
	class ViewHolder{
		TextView tvLikeTitle;
		TextView tvLikeDirection;
		ImageView imgLike;
		Button imgLikeReach;
	}
}
