/* Stand-in for the vendor earbud SDK (Lorvevel), which no registry serves: the members the LD
 * vendor layer calls, with no device behind them. */
package com.lorvevel.android.lib.peq;

import com.lorvevel.android.lib.transport.LorvevelLink;

/**
 * Equalizer (PEQ) preset requests. Requests go nowhere in the stand-in, so the listener gets no
 * answer.
 */
public class LorvevelPeqMgr {
    private final LorvevelLink link;
    private final OnPeqStatusUiListener listener;

    public LorvevelPeqMgr(LorvevelLink link, OnPeqStatusUiListener listener) {
        this.link = link;
        this.listener = listener;
    }

    public void setPeqInternalIndexToRam(byte index) {
    }

    public void getPeqInternalIndexFromRam() {
    }

    public enum Action {
        SetInternalIndexToRam,
        GetInternalIndexFromRam,
        SaveUiData
    }

    public interface OnPeqStatusUiListener {
        void OnActionCompleted(Action action);

        void OnActionError(Action action);

        void OnGetInternalIndex(byte index);

        void OnLoadPeqUiData(PeqUiDataStru uiData);
    }
}
