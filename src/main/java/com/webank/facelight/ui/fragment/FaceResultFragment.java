/*
 * Shows the last page of a verification. onCreate copies the result fields from the fragment
 * arguments. BaseFragment's onCreateView then calls initContent, which inflates the result layout
 * and shows one of three states: local failure, server failure or success. The complete and exit
 * buttons, the back key and onStop each build a ResultRecord, pass it to VerifyManager's callback
 * when one is set, mark the manager finished, and finish the activity if it is still attached. The
 * retry button instead raises the shared retry count and switches the activity back to the live
 * page. actionDone keeps a second click or key press from acting again.
 */
package com.webank.facelight.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.webank.facelight.R;
import com.webank.facelight.api.result.ErrorRecord;
import com.webank.facelight.api.result.ResultRecord;
import com.webank.facelight.manager.VerifyManager;
import com.webank.facelight.net.model.result.RiskInfo;
import com.webank.facelight.report.EventTracker;
import com.webank.facelight.ui.FaceVerifyActivity;
import sdk.common.tools.log.Logger;

public class FaceResultFragment extends BaseFragment {
    private static final String TAG = "FaceResultFragment";
    // true: 上传验证成功
    private boolean uploadSuccess;
    // true: 为本地错误，显示明细
    private boolean localError;
    // 显示提示信息
    private String showMsg;
    // 比对的错误码信息
    private String faceCode;
    // 比对的错误描述信息
    private String faceMsg;
    // 签名
    private String sign;
    // 风险信息
    private RiskInfo riskInfo;
    // 活体度
    private String liveRate;
    // 相似度
    private String similarity;
    // 是否允许重试
    private String isRetry;
    // 用户图像
    private String userImage;
    /**
     * getInstance returns the manager whose retry count, order number, finished flag and callback
     * this page reads and updates.
     */
    private VerifyManager verifyManager;
    private ImageView successIcon;
    private ImageView failIcon;
    private TextView tipText;
    private LinearLayout reasonLayout;
    private TextView reasonText;
    private TextView reason2Text;
    private TextView reason3Text;
    private TextView completeButton;
    private TextView retryButton;
    private TextView exitButton;
    /**
     * Set by the first complete, retry or exit click or by the first back-key release. Later
     * clicks and key presses then return at once, and onStop skips its own report.
     */
    private boolean actionDone;
    /**
     * Set only when the retry button moves to the live page. onStop checks it together with
     * actionDone.
     */
    private boolean retryClicked;

    /**
     * An isRetry of "0" hides retry and restyles the exit button as the main button. Otherwise
     * retry appears only while the shared retry count is below 3. showMsg is split on semicolons
     * across up to three reason lines, and any line left unused is hidden.
     */
    private void showLocalFailView() {
        tipText.setText(R.string.wbcf_verify_failed);
        failIcon.setVisibility(View.VISIBLE);
        if (isRetry.equals("0")) {
            retryButton.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(retryButton, View.GONE);
            exitButton.setText(R.string.wbcf_quit_verify);
            exitButton.setTextColor(getColorSafe(R.color.wbcf_white));
            exitButton.setBackgroundResource(R.drawable.wbcf_button_bg);
        } else {
            // Counts 0, 1 and 2 show the button. Each retry click adds one, so after the third
            // retry the count is 3 and the button stays hidden.
            if (verifyManager.getRetryCount() < 3) {
                retryButton.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(retryButton, View.VISIBLE);
            } else {
                retryButton.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(retryButton, View.GONE);
            }
        }
        exitButton.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(exitButton, View.VISIBLE);
        Logger.info(TAG, "本地错误！errorCode=" + faceCode + "; errorMsg=" + faceMsg + "; showMsg=" + showMsg);
        // The text before the first semicolon goes to the first line. What follows is split again
        // for the second and third lines.
        if (showMsg.contains(";")) {
            int i = showMsg.indexOf(";");
            String reason1 = showMsg.substring(0, i);
            String temp = showMsg.substring(i + 1);
            Logger.info(TAG, "i=" + i + " ;reason1=" + reason1 + " ;temp=" + temp);
            if (temp.contains(";")) {
                int r = temp.indexOf(";");
                String reason2 = temp.substring(0, r);
                temp = temp.substring(r + 1);
                Logger.info(TAG, "i=" + r + " ;reason2=" + reason2 + " ;temp=" + temp);
                // Example: "a;b;c;d" gives reason1 "a" and reason2 "b". temp becomes "c;d", and
                // removing its semicolons gives reason3 "cd".
                String reason3 = temp.replaceAll(";", "");
                Logger.info(TAG, "i=" + r + " ;reason3=" + reason3);
                reasonText.setText(reason1);
                reason2Text.setText(reason2);
                reason3Text.setText(reason3);
                // Returns early so the hiding of reason3Text below does not blank the third line
                // that was just filled.
                return;
            } else {
                Logger.info(TAG, "no more msg! reason2=" + temp);
                reasonText.setText(reason1);
                // Example: "a;b" fills two lines, and reason3Text is hidden after the if.
                reason2Text.setText(temp);
            }
        } else {
            // With no semicolon, the whole message is one line, and both extra lines are hidden.
            reasonText.setText(showMsg);
            reason2Text.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(reason2Text, View.GONE);
        }
        reason3Text.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(reason3Text, View.GONE);
    }

    /**
     * Sets the buttons by the same isRetry and retry-count rules as the local failure view. The
     * reason text comes from faceCode and faceMsg instead of showMsg, and semicolon-separated
     * parts of faceMsg go to up to three lines.
     */
    private void showServerFailView() {
        tipText.setText(R.string.wbcf_verify_failed);
        failIcon.setVisibility(View.VISIBLE);
        if (isRetry.equals("0")) {
            retryButton.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(retryButton, View.GONE);
            exitButton.setText(R.string.wbcf_quit_verify);
            exitButton.setTextColor(getColorSafe(R.color.wbcf_white));
            exitButton.setBackgroundResource(R.drawable.wbcf_button_bg);
        } else {
            if (verifyManager.getRetryCount() < 3) {
                retryButton.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(retryButton, View.VISIBLE);
            } else {
                retryButton.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(retryButton, View.GONE);
            }
        }
        exitButton.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(exitButton, View.VISIBLE);
        if (faceCode != null) {
            // For these two codes the raw message is not shown; the generic request-failure string
            // is used instead. The reported error for the same pair uses the network domain.
            if (faceCode.equals("51100") || faceCode.equals("51200")) {
                Logger.info(TAG, "faceCode=" + faceCode + ";faceMsg=" + faceMsg);
                reasonText.setText(getStringSafe(R.string.wbcf_request_fail));
            } else {
                if (faceMsg != null) {
                    Logger.info(TAG, "faceMsg=" + faceMsg);
                    // Same three-way split as in showLocalFailView, for example "a;b;c" fills all
                    // three lines.
                    if (faceMsg.contains(";")) {
                        int i = faceMsg.indexOf(";");
                        String reason1 = faceMsg.substring(0, i);
                        String temp = faceMsg.substring(i + 1);
                        Logger.info(TAG, "i=" + i + " ;reason1=" + reason1 + " ;temp=" + temp);
                        if (temp.contains(";")) {
                            int r = temp.indexOf(";");
                            String reason2 = temp.substring(0, r);
                            temp = temp.substring(r + 1);
                            Logger.info(TAG, "i=" + r + " ;reason2=" + reason2 + " ;temp=" + temp);
                            String reason3 = temp.replaceAll(";", "");
                            Logger.info(TAG, "i=" + r + " ;reason3=" + reason3);
                            reasonText.setText(reason1);
                            reason2Text.setText(reason2);
                            reason3Text.setText(reason3);
                        } else {
                            Logger.info(TAG, "no more msg! reason2=" + temp);
                            reasonText.setText(reason1);
                            reason2Text.setText(temp);
                            reason3Text.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(reason3Text, View.GONE);
                        }
                        // Returns so that the lines set in this branch keep their text. The tail
                        // below hides both extra lines, which only suits the single-line cases.
                        return;
                    } else {
                        reasonText.setText(faceMsg);
                    }
                } else {
                    Logger.error(TAG, "faseMsg is null！");
                    // Falls back to the generic error string when there is a code but no message.
                    reasonText.setText(getStringSafe(R.string.wbcf_error_msg));
                }
            }
        } else {
            Logger.error(TAG, "FaceResultView showFailView,faceCode is null！");
            // With no code at all, the generic error string is shown and faceMsg is not read.
            reasonText.setText(getStringSafe(R.string.wbcf_error_msg));
        }
        reason2Text.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(reason2Text, View.GONE);
        reason3Text.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(reason3Text, View.GONE);
    }
    /**
     * Called from onResume, so getView() is already non-null. The root view must be focusable and
     * focused to receive key events. Only the release of the back key acts, and only while
     * actionDone is false.
     */
    private void setBackKeyListener() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && !actionDone) {
                    actionDone = true;
                    // On success the finished flag is set and the result is reported before the
                    // activity check. On failure the activity is checked first, so a detached
                    // fragment reports nothing on that path.
                    if (uploadSuccess) {
                        verifyManager.setFinished(true);
                        if (verifyManager.getCallback() != null) {
                            ResultRecord resultRecord = new ResultRecord();
                            resultRecord.setSuccess(true);
                            resultRecord.setOrderNo(verifyManager.getOrderNo());
                            resultRecord.setSign(sign);
                            resultRecord.setRiskInfo(riskInfo);
                            resultRecord.setLiveRate(liveRate);
                            resultRecord.setSimilarity(similarity);
                            resultRecord.setUserImageString(userImage);
                            resultRecord.setError(null);
                            verifyManager.getCallback().onResult(resultRecord);
                        }
                        if (getActivity() == null) {
                            return true;
                        }
                    } else {
                        if (getActivity() == null) {
                            return true;
                        }
                        verifyManager.setFinished(true);
                        if (verifyManager.getCallback() != null) {
                            ResultRecord resultRecord = new ResultRecord();
                            resultRecord.setSuccess(false);
                            resultRecord.setOrderNo(verifyManager.getOrderNo());
                            resultRecord.setSign(sign);
                            resultRecord.setRiskInfo(riskInfo);
                            resultRecord.setLiveRate(liveRate);
                            resultRecord.setSimilarity(similarity);
                            ErrorRecord errorRecord = new ErrorRecord();
                            // Any code other than 51100 or 51200, including null, counts as a
                            // compare-server error with faceMsg as its description. Those two
                            // codes get the network domain and the request-failure string.
                            if (!"51100".equals(faceCode) && !"51200".equals(faceCode)) {
                                errorRecord.setDomain("WBFaceErrorDomainCompareServer");
                                errorRecord.setCode(faceCode);
                                errorRecord.setDesc(faceMsg);
                            } else {
                                errorRecord.setDomain("WBFaceErrorDomainCompareNetwork");
                                errorRecord.setCode(faceCode);
                                errorRecord.setDesc(getStringSafe(R.string.wbcf_request_fail));
                            }
                            // The reason is always the raw faceMsg, even when the description is
                            // the generic string.
                            errorRecord.setReason(faceMsg);
                            resultRecord.setError(errorRecord);
                            verifyManager.getCallback().onResult(resultRecord);
                        }
                    }
                    getActivity().finish();
                    // Returning true consumes the back press, so the default back handling does
                    // not run as well.
                    return true;
                }
                // Other keys, and the back key after actionDone, are left to the default handling.
                return false;
            }
        });
    }
    /**
     * Buttons are looked up with findClickableView, so their clicks reach onClick below.
     * localError takes precedence: when both localError and uploadSuccess are true, the local
     * failure view is shown.
     */
    private void bindViews() {
        successIcon = findView(R.id.verify_result_sucess);
        failIcon = findView(R.id.verify_result_fail);
        tipText = findView(R.id.tip_type);
        reasonLayout = findView(R.id.reasonLl);
        reasonText = findView(R.id.reason);
        reason2Text = findView(R.id.reason2);
        reason3Text = findView(R.id.reason3);
        completeButton = findClickableView(R.id.complete_button);
        retryButton = findClickableView(R.id.retry_button);
        exitButton = findClickableView(R.id.exit_button);
        if (localError) {
            showLocalFailView();
        } else {
            if (uploadSuccess) {
                showSuccessView();
            } else {
                showServerFailView();
            }
        }
    }

    /**
     * Hides the whole reason block and shows the complete button. tipText and the icon are set as
     * for the failure views.
     */
    private void showSuccessView() {
        tipText.setText(R.string.wbcf_verify_success);
        successIcon.setVisibility(View.VISIBLE);
        reasonLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(reasonLayout, View.GONE);
        completeButton.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(completeButton, View.VISIBLE);
    }
    /**
     * Handles the three buttons. An id other than these returns without finishing. The complete
     * button, and the exit button once a callback has run, fall through to the finish at the end.
     */
    @Instrumented
    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        Bundle bundle = new Bundle();
        int id = view.getId();
        // Reports success with the signature, risk info, rates and user image, and no error.
        if (id == R.id.complete_button) {
            Logger.info(TAG, "complete_button click:" + actionDone);
            if (actionDone) {
                return;
            }
            actionDone = true;
            verifyManager.setFinished(true);
            if (verifyManager.getCallback() != null) {
                ResultRecord resultRecord = new ResultRecord();
                resultRecord.setSuccess(true);
                resultRecord.setOrderNo(verifyManager.getOrderNo());
                resultRecord.setSign(sign);
                resultRecord.setRiskInfo(riskInfo);
                resultRecord.setLiveRate(liveRate);
                resultRecord.setSimilarity(similarity);
                resultRecord.setUserImageString(userImage);
                resultRecord.setError(null);
                verifyManager.getCallback().onResult(resultRecord);
            }
            // A detached fragment stops here after reporting; otherwise control reaches the finish
            // at the end.
            if (getActivity() == null) {
                return;
            }
        } else if (id == R.id.retry_button) {

            Logger.info(TAG, "retry_button click:" + actionDone);
            if (actionDone) {
                return;
            }
            actionDone = true;
            retryClicked = true;
            // Example: a stored count of 1 becomes 2 and is written back, so showLocalFailView and
            // showServerFailView hide retry once it reaches 3.
            int retryCount = verifyManager.getRetryCount();
            Logger.info(TAG, "origin retryCount=" + retryCount);
            retryCount++;
            Logger.info(TAG, "after click retryCount=" + retryCount);
            verifyManager.setRetryCount(retryCount);
            EventTracker.getInstance().report(getActivity(), "resultpage_retry_clicked",
                    "retryCount=" + retryCount, null);
            bundle.putBoolean("isTryAgain", true);
            ((FaceVerifyActivity) getActivity()).showPage(FaceVerifyActivity.Page.FaceLiveFragment, bundle);
            return;
        } else if (id == R.id.exit_button) {
            Logger.info(TAG, "exit_button click:" + actionDone);
            if (actionDone) {
                return;
            }
            actionDone = true;
            // The activity is checked before the finished flag is set, so a detached fragment
            // reports nothing on exit.
            if (getActivity() == null) {
                return;
            }
            verifyManager.setFinished(true);
            // A local failure reports the native-process domain, with showMsg as the description
            // and faceMsg as the reason.
            if (localError) {
                // With no callback the activity finishes at once, and nothing is reported.
                if (verifyManager.getCallback() == null) {
                    getActivity().finish();
                    return;
                } else {
                    ResultRecord resultRecord = new ResultRecord();
                    resultRecord.setSuccess(false);
                    resultRecord.setOrderNo(verifyManager.getOrderNo());
                    resultRecord.setSign(sign);
                    resultRecord.setRiskInfo(riskInfo);
                    resultRecord.setLiveRate(liveRate);
                    resultRecord.setSimilarity(similarity);
                    ErrorRecord errorRecord = new ErrorRecord();
                    errorRecord.setDomain("WBFaceErrorDomainNativeProcess");
                    errorRecord.setCode(faceCode);
                    errorRecord.setDesc(showMsg);
                    errorRecord.setReason(faceMsg);
                    resultRecord.setError(errorRecord);
                    verifyManager.getCallback().onResult(resultRecord);
                }
            } else {
                // A server failure uses the same domain choice as the back-key path: the network
                // domain for 51100 or 51200, otherwise the compare-server domain.
                if (verifyManager.getCallback() == null) {
                    getActivity().finish();
                    return;
                } else {
                    ResultRecord resultRecord = new ResultRecord();
                    resultRecord.setSuccess(false);
                    resultRecord.setOrderNo(verifyManager.getOrderNo());
                    resultRecord.setSign(sign);
                    resultRecord.setRiskInfo(riskInfo);
                    resultRecord.setLiveRate(liveRate);
                    resultRecord.setSimilarity(similarity);
                    ErrorRecord errorRecord = new ErrorRecord();
                    if (!"51100".equals(faceCode) && !"51200".equals(faceCode)) {
                        errorRecord.setDomain("WBFaceErrorDomainCompareServer");
                        errorRecord.setCode(faceCode);
                        errorRecord.setDesc(faceMsg);
                    } else {
                        errorRecord.setDomain("WBFaceErrorDomainCompareNetwork");
                        errorRecord.setCode(faceCode);
                        errorRecord.setDesc(getStringSafe(R.string.wbcf_request_fail));
                    }
                    errorRecord.setReason(faceMsg);
                    resultRecord.setError(errorRecord);
                    verifyManager.getCallback().onResult(resultRecord);
                }
            }
        } else {
            return;
        }
        // Reached after the complete button, or after the exit button once its callback has been
        // called.
        getActivity().finish();
    }

    /**
     * Runs before onCreateView, so the fields read by bindViews through initContent are set first.
     * Without arguments they keep their default values.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            uploadSuccess = bundle.getBoolean("FACE_UPLOAD_VERIFY_SUCCESS");
            localError = bundle.getBoolean("faceLocalError");
            showMsg = bundle.getString("faceShowMsg");
            bundle.getInt("errorCode");
            faceCode = bundle.getString("faceCode");
            faceMsg = bundle.getString("faceMsg");
            sign = bundle.getString("sign");
            riskInfo = (RiskInfo) bundle.getSerializable("riskInfo");
            liveRate = bundle.getString("liveRate");
            // The key "similiraty" must match the key used by whoever builds these arguments.
            similarity = bundle.getString("similiraty");
            isRetry = bundle.getString("isRetry");
            userImage = bundle.getString("userImage");
        }
        verifyManager = VerifyManager.getInstance();
    }

    @Override
    public void initContent() {
        // Inflating comes first, because findView and findClickableView in bindViews search the
        // content container.
        inflateContent(R.layout.wbcf_verify_result_layout);
        hideTitleBar();
        bindViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume");
        // Installed on each resume. At this point the view exists, which setBackKeyListener needs.
        setBackKeyListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(TAG, "onStop");
        // Retry replaces this fragment, which stops it. Without this return, the activity would
        // finish under the new live page. A button or the back key has already reported the result
        // and finished the activity.
        if (retryClicked || actionDone) {
            Logger.info(TAG, "click retry,no onStop");
            return;
        }
        // Reached when the page stops without any click or back key, for example when the user
        // leaves the app. It marks the manager finished and reports the outcome by the same three
        // cases as the views: local failure, success, or server failure.
        verifyManager.setFinished(true);
        if (localError) {
            if (verifyManager.getCallback() != null) {
                ResultRecord resultRecord = new ResultRecord();
                resultRecord.setSuccess(false);
                resultRecord.setOrderNo(verifyManager.getOrderNo());
                resultRecord.setSign(sign);
                resultRecord.setRiskInfo(riskInfo);
                resultRecord.setLiveRate(liveRate);
                resultRecord.setSimilarity(similarity);
                ErrorRecord errorRecord = new ErrorRecord();
                errorRecord.setDomain("WBFaceErrorDomainNativeProcess");
                errorRecord.setCode(faceCode);
                errorRecord.setDesc(showMsg);
                errorRecord.setReason(faceMsg);
                resultRecord.setError(errorRecord);
                verifyManager.getCallback().onResult(resultRecord);
            }
        } else {
            // Success reports no error and includes the user image, as the complete button does.
            if (uploadSuccess) {
                if (verifyManager.getCallback() != null) {
                    ResultRecord resultRecord = new ResultRecord();
                    resultRecord.setSuccess(true);
                    resultRecord.setOrderNo(verifyManager.getOrderNo());
                    resultRecord.setSign(sign);
                    resultRecord.setRiskInfo(riskInfo);
                    resultRecord.setLiveRate(liveRate);
                    resultRecord.setSimilarity(similarity);
                    resultRecord.setUserImageString(userImage);
                    resultRecord.setError(null);
                    verifyManager.getCallback().onResult(resultRecord);
                }
            } else {
                if (verifyManager.getCallback() != null) {
                    ResultRecord resultRecord = new ResultRecord();
                    resultRecord.setSuccess(false);
                    resultRecord.setOrderNo(verifyManager.getOrderNo());
                    resultRecord.setSign(sign);
                    resultRecord.setRiskInfo(riskInfo);
                    resultRecord.setLiveRate(liveRate);
                    resultRecord.setSimilarity(similarity);
                    ErrorRecord errorRecord = new ErrorRecord();
                    // Same domain choice as the exit button and back key: only codes 51100 and
                    // 51200 use the network domain.
                    if (!"51100".equals(faceCode) && !"51200".equals(faceCode)) {
                        errorRecord.setDomain("WBFaceErrorDomainCompareServer");
                        errorRecord.setCode(faceCode);
                        errorRecord.setDesc(faceMsg);
                    } else {
                        errorRecord.setDomain("WBFaceErrorDomainCompareNetwork");
                        errorRecord.setCode(faceCode);
                        errorRecord.setDesc(getStringSafe(R.string.wbcf_request_fail));
                    }
                    errorRecord.setReason(faceMsg);
                    resultRecord.setError(errorRecord);
                    verifyManager.getCallback().onResult(resultRecord);
                }
            }
        }
        // Unlike the click paths, the report above is sent even when the fragment is detached;
        // only the finish call is skipped.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

}
