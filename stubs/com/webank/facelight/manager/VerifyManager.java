package com.webank.facelight.manager;

import com.webank.facelight.api.result.ResultRecord;

/**
 * Stand-in for the WeBank face SDK's verification state (not served): the order, the retries used,
 * whether the check is finished, and where its result goes.
 */
public class VerifyManager {
    private static final VerifyManager INSTANCE = new VerifyManager();
    private String orderNo;
    private int retryCount;
    private boolean finished;
    private Callback callback;

    public static VerifyManager getInstance() {
        return INSTANCE;
    }

    /** Starts a check of the order; its result goes to the callback. */
    public void start(String orderNo, Callback callback) {
        this.orderNo = orderNo;
        this.callback = callback;
        retryCount = 0;
        finished = false;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public Callback getCallback() {
        return callback;
    }

    public interface Callback {
        void onResult(ResultRecord record);
    }
}
