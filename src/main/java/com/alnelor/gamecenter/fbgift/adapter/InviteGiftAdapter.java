/*
 * Shows the invite-reward tiers from an InviteRespDataBean as list rows, each with a URL-decoded
 * title and description and a button whose label comes from the tier's reward status and the
 * friends-invited count. The count is read once, at construction, from GiftUtils. Tapping an
 * unclaimed tier either requests the reward, when the count reaches the tier's threshold, or asks
 * the hosting InviteGiftActivity to start an invite. A successful claim is reported to the
 * EventCallback with the row position so the owner can refresh it.
 */
package com.alnelor.gamecenter.fbgift.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnelor.gamecenter.callback.EventCallback;
import com.alnelor.gamecenter.enums.ErrorCode;
import com.alnelor.gamecenter.fbgift.activity.InviteGiftActivity;
import com.alnelor.gamecenter.fbgift.bean.FacebookGiftAPITask;
import com.alnelor.gamecenter.fbgift.bean.FacebookGiftCallback;
import com.alnelor.gamecenter.fbgift.bean.GiftUtils;
import com.alnelor.gamecenter.fbgift.bean.InviteEventItemBean;
import com.alnelor.gamecenter.fbgift.bean.InviteRespDataBean;
import com.alnelor.gamecenter.utils.JsonHelper;
import com.alnelor.gamecenter.utils.Logger;
import com.alnelor.gamecenter.utils.ResUtil;
import com.alnelor.gamecenter.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class InviteGiftAdapter extends BaseAdapter{
	
	private static final String TAG = "InviteGiftAdapter";
	private Activity context;
	private InviteEventItemBean[] list;
	private InviteRespDataBean inviteBean;
	private LayoutInflater inflater;
	private int allInvite;
	private EventCallback mCallback;

	public InviteGiftAdapter(Activity context, InviteRespDataBean bean,EventCallback callback) {
		this.context = context;
		this.inviteBean = bean;
		this.list = bean.getList();
		this.inflater=LayoutInflater.from(context);
		// Snapshot of the invited count; setData does not refresh it, so button labels and claim
		// checks use the value from construction.
		this.allInvite = GiftUtils.getInstance().getInfo().getInviteEvent().getInvitedNum();
		this.mCallback = callback;
	}

	@Override
	public int getCount() {
		return list==null || list.length == 0 ? 0:list.length;
	}

	@Override
	public Object getItem(int position) {
		return list==null || list.length == 0 ? null :list[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shared field reassigned at the start of every getView call, so each bind works on the holder
	 * of the row being drawn.
	 */
	ViewHolder holder = null;
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			try {
				// Layout and ids are looked up by name through ResUtil at run time, so a missing
				// resource shows up only as a printed exception here.
				convertView=inflater.inflate(ResUtil.getLayoutId(context, "hrg_fb_gift_invite_listitem"), null);
				holder.imgInviteItem = convertView.findViewById(ResUtil.getId(context, "img_invite_item"));
				holder.tvPeopleCount = convertView.findViewById(ResUtil.getId(context, "tv_people_count"));
				holder.tvInviteComtent = convertView.findViewById(ResUtil.getId(context, "tv_invite_comtent"));
				holder.imgInvite = convertView.findViewById(ResUtil.getId(context, "img_invite"));
				convertView.setTag(holder);
			} catch (Exception e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
			}
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		try {
			final InviteEventItemBean itemBean = list[position];
			// Texts arrive URL-encoded as UTF-8, and decoding also turns '+' into a space, so
			// "Invite+5+friends" displays as "Invite 5 friends".
			holder.tvPeopleCount.setText(URLDecoder.decode(itemBean.getLangTitle(),"utf-8")+"");// 设置内容
			holder.tvInviteComtent.setText(URLDecoder.decode(itemBean.getLangDesc(),"utf-8")+"");// 设置内容
			holder.imgInviteItem.setImageDrawable(ResUtil.getDrawable(context, "haoyou"));
			// Status 0 is unclaimed, and the label depends on progress: with allInvite 4 and a
			// tier needing 5, 4 < 5 shows the invite text, while at 5 or more it shows the claim
			// text. Other statuses leave the recycled row's label untouched.
			switch (itemBean.getSendRewardStatus()) {
			case 0:
				int invitedNum = this.allInvite;
				Logger.debug(TAG, "allInvite--->"+invitedNum+";itemBean.getInviteNum----->"+itemBean.getInviteNum());
			    if(invitedNum < itemBean.getInviteNum()){
					holder.imgInvite.setBackground(ResUtil.getDrawable(context, "img_invite_btn"));
					holder.imgInvite.setText(ResUtil.getString(context,"invite_text"));
			    }else{
			    	holder.imgInvite.setBackground(ResUtil.getDrawable(context, "img_invite_btn"));
			    	holder.imgInvite.setText(ResUtil.getString(context, "fbevent_get"));
			    }
				break;
			case 1:
				holder.imgInvite.setBackground(ResUtil.getDrawable(context, "img_invite_sended"));
				holder.imgInvite.setText(ResUtil.getString(context,"fbevent_received"));
				break;

			default:
				break;
			}
			
			// Replaced on every bind, so a recycled row never keeps an earlier position's handler;
			// the status is re-read at click time and only status 0 does anything.
			holder.imgInvite.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.d(TAG, "请求邀请、领取");
					switch (itemBean.getSendRewardStatus()) {
					case 0:
						if (allInvite >= itemBean.getInviteNum()) {

							// Reward type 3 carries the event id, the tier id and the snapshot
							// invite count; the outcome arrives through the callback below.
							new FacebookGiftAPITask.FacebookGiftReward(context,3,inviteBean.getId(),itemBean.getId(), allInvite,new FacebookGiftCallback() {
								
								@Override
								public void success(String response) {
									
									ErrorCode code = JsonHelper.getCode(response);
									if(code == ErrorCode.SUCCESS) {
										ToastUtil.showWithResName(context, "fbevent_gift_sent_suc");
										// Lets the owner reload the claimed row, for example to
										// redraw it with status 1.
										mCallback.onRefrshHelper(position);
									}else {
										ToastUtil.showWithErrorCode(context,code);
									}
								}
								
								@Override
								public void fail(String response) {
									ToastUtil.showWithErrorCode(context, ErrorCode.FAIL);
								}
							});
						} else {
							showInviteDialog();
						}
						break;
					}
				}
			});

		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, e.getLocalizedMessage());
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage());
		}

		return convertView;
	}

	/**
	 * Silently does nothing without data or a context; otherwise the context must be an
	 * InviteGiftActivity or the cast throws.
	 */
	public void showInviteDialog() {
		if(list == null || context==null)
			return;
		((InviteGiftActivity)context).onClickRequestButton(inviteBean);
	}
	
	/**
	 * Only the tier array changes; inviteBean and the invite count stay as they were.
	 */
	public void setData(InviteEventItemBean[] list){
		this.list = list;
		notifyDataSetChanged();
	}
	
	
	/**
	 * Caches the row's views in the row tag so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder{
		ImageView imgInviteItem;
		TextView tvPeopleCount;
		TextView tvInviteComtent;
		Button imgInvite;
	}
	


		

}
