// Stand-in for Tencent XG push: the outcome of registering (the project's callbacks name the type only).
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
