package com.talbeto.sdk.bean;

/** A function that only shows its name (type 2). */
public class TGIotTextFunction extends TGIotFunction {

    public TGIotTextFunction() {
        super(2);
    }
}
