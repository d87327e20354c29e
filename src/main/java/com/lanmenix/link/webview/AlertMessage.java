package com.lanmenix.link.webview;

/**
 * A page's alert() text when it is JSON: the dialog's title and message, the confirm and cancel
 * button texts, and the JavaScript run when each button is pressed.
 */
public class AlertMessage {
    private String title;
    private String message;
    private String confirm;
    private String cancel;
    private String confirmFun;
    private String cancelFun;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getConfirm() {
        return confirm;
    }

    public String getCancel() {
        return cancel;
    }

    public String getConfirmFun() {
        return confirmFun;
    }

    public String getCancelFun() {
        return cancelFun;
    }
}
