/*
 * Holds one sector's index, block strings keyed by int, and an authenticated flag.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit;

import android.util.SparseArray;

public class SectorInfo {
    public int sectorIndex;
    public SparseArray<String> blockData;
    public boolean authenticated;
}
