/*
 * SDK-wide constants: the version string and the log tag.
 */
package com.alnelor.gamecenter.constants;

public class Constants {
    public static final String SDK_VERSION = "1.1.0";
    public final static String TAG = "AlneLorSDK";
}
