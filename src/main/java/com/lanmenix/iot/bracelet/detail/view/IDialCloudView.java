/*
 * Extends the progress-only contract with error, data, progress value, load completion, empty
 * state and loading callbacks.
 */
package com.lanmenix.iot.bracelet.detail.view;

import com.lanmenix.iot.common.http.AGException;

public interface IDialCloudView extends IDiaPlatView{
    void showError(AGException e);

    void showData(Object data);

    void setProgress(int progress);

    void showLoadComplete();

    void showEmpty();

    void hideLoading();
}
