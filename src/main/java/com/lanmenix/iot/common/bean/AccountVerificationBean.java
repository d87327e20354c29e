package com.lanmenix.iot.common.bean;

/**
 * The answer of an account re-verification (event 129, as JSON): its result code
 * ("VERIFY_RESULT_CODE_SUCCESS" when passed) and the ticket that authorizes the next step.
 */
public class AccountVerificationBean {
    private String code;
    private String ticket;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public String toString() {
        return "AccountVerificationBean{" +
                "code=" + code +
                ", ticket=" + ticket +
                '}';
    }
}
