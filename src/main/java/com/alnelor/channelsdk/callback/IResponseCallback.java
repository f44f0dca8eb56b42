package com.alnelor.channelsdk.callback;

public interface IResponseCallback {

    /**
     * @param operation 操作
     * @param result    json字符串
     */
    void onFinished(int operation, String result);
}
