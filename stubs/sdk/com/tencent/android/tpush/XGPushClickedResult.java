// Stand-in for Tencent XG push: a tapped notification (the project's callbacks name the type only).
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
