package com.rm.store.buy.present;

import com.rm.store.buy.contract.OverviewContract;

/**
 * Adds nothing to the base presenter but the constructor; banner results go through
 * OverviewPresent$1.
 */
public class OverviewPresent extends OverviewContract.Present {

    public OverviewPresent(OverviewContract.View view) {
        super(view);
    }
}
