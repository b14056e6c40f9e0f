/*
 * Builds the content of the dialog shown before a like, from the signed-in user's cert status.
 * create returns null when no dialog is needed, a link-only info when the user must go and verify,
 * or a title, body and sub-line for the other statuses. The image is the same school icon in every
 * case.
 */
package com.talvavia.ivy.moudle.detail;

import com.talvavia.ivy.R;
import com.talvavia.ivy.model.user.CertInfo;
import com.talvavia.ivy.model.user.UserInfo;

/**
 * What stands between the signed-in user and liking others: nothing once their school proof has
 * passed (no dialog); the proof page when they have sent none ("verified" here means: go and
 * verify, through the link); else a notice of the review or the refusal.
 */
class CertDialogInfo {
    /**
     * True only for status 0, where the caller follows link instead of showing a notice.
     */
    boolean verified;
    String link;
    String title;
    String content;
    String subContent;
    int image;

    static CertDialogInfo create(CertInfo certInfo, UserInfo myInfo) {
        CertDialogInfo info = new CertDialogInfo();
        info.image = R.drawable.icon_mine_school;
        // Status 2 gives null, 0 the auth link, 1 and 4 the in-review text, and every other value
        // (3 or 5, for example) the refusal text with the server's reason.
        switch (certInfo.getCert_status()) {
            case 2:
                return null;
            case 0:
                info.verified = true;
                info.link = "ivylove://auth";
                return info;
            case 1:
            case 4:
                info.title = "认证审核中";
                info.content = "你的学历认证正在审核，通过后即可喜欢TA";
                info.subContent = "审核一般在24小时内完成";
                return info;
            default:
                info.title = "认证未通过";
                info.content = "你的学历认证未通过，请重新提交";
                info.subContent = certInfo.getRefuse_reason();
                return info;
        }
    }
}
