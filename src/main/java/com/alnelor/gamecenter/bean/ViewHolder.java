/*
 * Package-private holder with a single TextView field.
 */
package com.alnelor.gamecenter.bean;

import android.widget.TextView;

class ViewHolder {
  TextView textView;
}
