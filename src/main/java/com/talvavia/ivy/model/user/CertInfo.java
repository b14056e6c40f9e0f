/*
 * Holds one certification record: an int status, an identity number, a name, a refusal reason and
 * a credential id, each read and written through a plain getter and setter. Strings start null and
 * cert_status starts at 0.
 */
package com.talvavia.ivy.model.user;

public class CertInfo {

    /** 认证审核状态 */
    private int cert_status;
    /** 身份证号 */
    private String id_card_no;
    /** 姓名 */
    private String name;
    /** 审核未通过的原因 */
    private String refuse_reason;
    /** 证件照主键id */
    private String credential_id;

    /**
     * Returns cert_status as stored; setCert_status accepts any int with no range check.
     */
    public int getCert_status() {
        return cert_status;
    }

    public String getCredential_id() {
        return credential_id;
    }

    public String getId_card_no() {
        return id_card_no;
    }

    public String getName() {
        return name;
    }

    public String getRefuse_reason() {
        return refuse_reason;
    }

    public void setCert_status(int cert_status) {
        this.cert_status = cert_status;
    }

    public void setCredential_id(String credential_id) {
        this.credential_id = credential_id;
    }

    public void setId_card_no(String id_card_no) {
        this.id_card_no = id_card_no;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRefuse_reason(String refuse_reason) {
        this.refuse_reason = refuse_reason;
    }
}
