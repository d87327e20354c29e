/*
 * Presenter card with an empty destroy; it holds no state.
 */
package com.lanmenix.link.sport.odmframework.presenter;

public class LywPresenterCard implements PresenterCard{

    @Override
    public void destroy() {

    }
}
