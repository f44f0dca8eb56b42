// Stand-in for Tencent XG push: a message pushed to the app (the project's callbacks name the type only).
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
