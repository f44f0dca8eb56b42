/*
 * Fills a list of past purchases, where each OrderRecordItemBean becomes one row showing goods id,
 * price, server name and creation date. Rows reuse their views through a holder stored in the
 * row's tag. The row layout comes from the generated R class, while the four text-view ids are
 * looked up by name through ResUtil.
 */
package com.alnelor.gamecenter.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnelor.gamecenter.R;
import com.alnelor.gamecenter.utils.ResUtil;
import com.alnelor.gamecenter.utils.StringUtil;

import java.util.List;

public class PayRecordAdapter extends BaseAdapter {

  private List<OrderRecordItemBean> mDataArray;
  private Context mContext;
  private LayoutInflater mInflater;

  public PayRecordAdapter(Context context, List<OrderRecordItemBean> dataArray) {
    this.mDataArray = dataArray;
    mContext = context;
    mInflater = (LayoutInflater) mContext
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getCount() {
    return mDataArray.size();
  }

  @Override
  public Object getItem(int position) {
    return mDataArray.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHodler hodler = null;
    // On a row's first use, inflate it with no parent and cache its four text views in a new
    // holder so later binds skip findViewById.
    if (convertView == null) {
      hodler = new ViewHodler();
      convertView = mInflater.inflate(R.layout.hrg_listview_pay_record_item,
          null);
      hodler.txtName = convertView.findViewById(ResUtil.getId(mContext,
          "hrg_pay_record_item_txt_name"));
      hodler.txtPrice = convertView.findViewById(ResUtil.getId(mContext,
          "hrg_pay_record_item_txt_price"));
      hodler.txtServerName = convertView.findViewById(ResUtil.getId(mContext,
          "hrg_pay_record_item_txt_server_name"));
      hodler.txtPayTime = convertView.findViewById(ResUtil.getId(mContext,
          "hrg_pay_record_item_txt_pay_time"));

      convertView.setTag(hodler);
    } else {
      hodler = (ViewHodler) convertView.getTag();
    }

    OrderRecordItemBean itemBean = mDataArray.get(position);

    hodler.txtName.setText(itemBean.getGoodsId());
    // The float price becomes text through String.valueOf, so a price of 30 shows as 30.0.
    hodler.txtPrice.setText(String.valueOf(itemBean.getGoodsPrice()));
    String serverName = itemBean.getServerName();
    // When StringUtil.isEmpty reports the server name empty, the row shows an empty string instead
    // of the value as received.
    if (StringUtil.isEmpty(serverName)) {
      serverName = "";
    }
    hodler.txtServerName.setText(serverName);
    hodler.txtPayTime.setText(itemBean.getCreateDate());

    return convertView;
  }


  /**
   * Caches one row's four text views; an instance is attached to each row view as its tag.
   */
  class ViewHodler {
    TextView txtName;
    TextView txtPrice;
    TextView txtServerName;
    TextView txtPayTime;
  }

}
