/*
 * Feeds a grid of payment methods, where each GameConfig.Item becomes a cell showing one
 * payment-type icon chosen by the item's numeric id. Cells are recycled through a holder kept in
 * each view's tag. The layout, view and drawable ids are all looked up by name through ResUtil at
 * run time.
 */
package com.alnelor.gamecenter.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnelor.gamecenter.utils.ResUtil;

import java.util.ArrayList;

public class PayAdapter extends BaseAdapter {
 private Context mContext;
 /**
  * The caller's list is held by reference, and getCount and getView read it directly on every
  * call.
  */
 private ArrayList<GameConfig.Item> mData;
 private LayoutInflater mLayoutInflater;
 
 public PayAdapter(Context context, ArrayList<GameConfig.Item> data){
   this.mContext = context;
   this.mData = data;
   mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 }
 
 private class ViewHodler{
   public ImageView iv_payitem;
 }

 @Override
 public int getCount() {
  return mData.size();
 }

 @Override
 public Object getItem(int position) {
  return mData.get(position);
 }

 @Override
 public long getItemId(int position) {
  return position;
 }

 @Override
 public View getView(int position, View convertView, ViewGroup parent) {
  ViewHodler hodler = null;
  // Only a brand-new cell is inflated and searched for its image view. A recycled cell already
  // carries its holder in its tag, set just below, so that lookup is skipped.
  if(convertView == null){
    hodler = new ViewHodler();
    convertView = mLayoutInflater.inflate(ResUtil.getLayoutId(mContext,"gridview_pay_item"), null);
    hodler.iv_payitem = convertView.findViewById(ResUtil.getId(mContext,"tv_payitem_showpayicon"));
    convertView.setTag(hodler);
  }else{
    hodler = (ViewHodler) convertView.getTag();
  }
  
  String resName = "";
  // Ids 1 to 6 and 8 each have their own icon. Id 7 and any other value fall to the default, which
  // uses the same icon as 8, so id 7 shows hrg_paytype_googleplay.
  switch(mData.get(position).getId()){
    case 1:
      resName = "hrg_paytype_mycard";
      break;
    case 2:
      resName = "hrg_paytype_gashhk";
      break;
    case 3:
      resName = "hrg_paytype_paypal";
      break;
    case 4:
      resName = "hrg_paytype_mol";
      break;
    case 5:
      resName = "hrg_paytype_alipay";
      break;
    case 6:
      resName = "hrg_paytype_gashtw";
      break;
    case 8:
      resName = "hrg_paytype_googleplay";
      break;
    default:
      resName = "hrg_paytype_googleplay";
      break;
  }
  hodler.iv_payitem.setImageResource(ResUtil.getDrawableId(mContext, resName));
  return convertView;
 }

}
