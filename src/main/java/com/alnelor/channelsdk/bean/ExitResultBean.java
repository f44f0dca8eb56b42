/*
 * Holds only the result code that CallbackUtil.exitCallback serializes.
 */
package com.alnelor.channelsdk.bean;

public class ExitResultBean {

    public int resultCode;
}
