// Stand-in for Tencent XG push: a notification shown (the project's callbacks name the type only).
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
