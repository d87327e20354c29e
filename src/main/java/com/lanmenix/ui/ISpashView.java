/*
 * Extends the login callbacks with one that receives latitude and longitude as strings.
 */
package com.lanmenix.ui;

public interface ISpashView extends ILoginView {

    void getLocation(String latitude, String longitude);
}
