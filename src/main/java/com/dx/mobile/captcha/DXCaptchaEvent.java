/*
 * Defines the captcha event names, each tied to a text string, and a lookup that turns such a
 * string back into its constant. Most events come in a base, before_ and after_ trio; success,
 * fail and overlayHide have only the base form. The static table is filled once, when the enum
 * class is first initialised, from the same text that toString returns.
 */
package com.dx.mobile.captcha;

import java.util.HashMap;
import java.util.Map;

/**
 * used to define all of events
 */
public enum DXCaptchaEvent {
    /**
     * DXCaptchaEvent render事件
     */
    DXCAPTCHA_RENDER("render"),

    /**
     * Each before_/after_ variant carries its base event's text with a prefix, so the three texts
     * stay distinct in the lookup table.
     */
    DXCAPTCHA_BEFORE_RENDER("before_render"),

    DXCAPTCHA_AFTER_RENDER("after_render"),
    /**
     * DXCAPTHCA_READY事件
     */
    DXCAPTCHA_READY("ready"),

    DXCAPTCHA_BEFORE_READY("before_ready"),

    DXCAPTCHA_AFTER_READY("after_ready"),
    /**
     * DXCAPTCHA_loadFail事件
     */
    DXCAPTCHA_LOADFAIL("loadFail"),

    DXCAPTCHA_BEFORE_LOADFAIL("before_loadFail"),

    DXCAPTCHA_AFTER_LOADFAIL("after_loadFail"),
    /**
     * DXCAPTCHA_renderLoading事件
     */
    DXCAPTCHA_RENDERLOADING("renderLoading"),

    /**
     * The constant keeps this exact spelling; its text is "before_renderLoading", and that text is
     * what fromString matches.
     */
    DXCAPTCHA_BEFORE_RENDERLOADINGL("before_renderLoading"),

    DXCAPTCHA_AFTER_RENDERLOADING("after_renderLoading"),
    /**
     * DXCAPTHCA_dragStart事件
     */
    DXCAPTCHA_DRAGSTART("dragStart"),

    DXCAPTCHA_BEFORE_DRAGSTART("before_dragStart"),

    DXCAPTCHA_AFTER_DRAGSTART("after_dragStart"),
    /**
     * DXCAPTHCA_dragging事件
     */
    DXCAPTCHA_DRAGGING("dragging"),

    DXCAPTCHA_BEFORE_DRAGGING("before_dragging"),

    DXCAPTCHA_AFTER_DRAGGING("after_dragging"),
    /**
     * DXCAPTHCA_dragEnd事件
     */
    DXCAPTCHA_DRAGEND("dragEnd"),

    DXCAPTCHA_BEFORE_DRAGEND("before_dragEnd"),

    DXCAPTCHA_AFTER_DRAGEND("after_dragEnd"),
    /**
     * DXCAPTHCA_verify事件
     */
    DXCAPTCHA_VERIFY("verify"),

    DXCAPTCHA_BEFORE_VERIFY("before_verify"),

    DXCAPTCHA_AFTER_VERIFY("after_verify"),
    /**
     * DXCAPTHCA_verifyDone事件
     */
    DXCAPTCHA_VERIFYDONE("verifyDone"),

    DXCAPTCHA_BEFORE_VERIFYDONE("before_verifyDone"),

    DXCAPTCHA_AFTER_VERIFYDONE("after_verifyDone"),
    /**
     * DXCAPTHCA_verifySuccess事件
     */
    DXCAPTCHA_VERIFYSUCCESS("verifySuccess"),

    DXCAPTCHA_BEFORE_VERIFYSUCCESS("before_verifySuccess"),

    DXCAPTCHA_AFTER_VERIFYSUCCESS("after_verifySuccess"),
    /**
     * DXCAPTHCA_verifyFail事件
     */
    DXCAPTCHA_VERIFYFAIL("verifyFail"),

    DXCAPTCHA_BEFORE_VERIFYFAIL("before_verifyFail"),

    DXCAPTCHA_AFTER_VERIFYFAIL("after_verifyFail"),
    /**
     * DXCAPTHCA_passByServer事件
     */
    DXCAPTCHA_PASSBYSERVER("passByServer"),

    DXCAPTCHA_BEFORE_PASSBYSERVER("before_passByServer"),

    DXCAPTCHA_AFTER_PASSBYSERVER("after_passByServer"),
    /**
     * DXCAPTCHA_SUCCESS事件
     */
    DXCAPTCHA_SUCCESS("success"),
    /**
     * DXCAPCTHA_FAIL事件
     */
    DXCAPTCHA_FAIL("fail"),
    /**
     * DXCAPTCHA_loadTooMuch事件
     */
    DXCAPTCHA_LOADTOOMUCH("loadTooMuch"),

    /**
     * The before_ and after_ forms of loadTooMuch follow the same prefix pattern as the events
     * above.
     */
    DXCAPTCHA_BEFORE_LOADTOOMUCH("before_loadTooMuch"),

    DXCAPTCHA_AFTER_LOADTOOMUCH("after_loadTooMuch"),
    /**
     * DXCAPTCHA_OVERLAY_HIDE事件
     */
    DXCAPTCHA_OVERLAY_HIDE("overlayHide");

    /**
     * Holds the string form of the event; toString and getEventText both return it, and the lookup
     * table is keyed by it.
     */
    public String eventText;

    DXCaptchaEvent(String event) {
        this.eventText = event;
    }

    /**
     * Maps each event's text to its constant; every text is unique, so no entry overwrites
     * another.
     */
    public static final Map<String, DXCaptchaEvent> stringToEnum = new HashMap<String, DXCaptchaEvent>();

    static {
        // Runs after all constants exist, so values() returns every one of them; keys come from
        // toString, which is eventText, not the constant name.
        for (DXCaptchaEvent event : values()) {
            stringToEnum.put(event.toString(), event);
        }
    }

    /**
     * Looks up by the event text, e.g. "verifyFail" gives DXCAPTCHA_VERIFYFAIL; a constant name
     * such as "DXCAPTCHA_VERIFYFAIL", or any unknown or null string, gives null.
     */
    public static DXCaptchaEvent fromString(String event) {
        return stringToEnum.get(event);
    }

    public String getEventText() {
        return this.eventText;
    }

    @Override
    public String toString() {
        return this.eventText;
    }
}
