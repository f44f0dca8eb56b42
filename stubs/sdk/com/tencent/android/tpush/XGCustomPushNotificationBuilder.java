// Stand-in for Tencent XG push: how the app's notifications look.
package com.tencent.android.tpush;

public class XGCustomPushNotificationBuilder {
    int smallIcon;

    public XGCustomPushNotificationBuilder setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }
}
