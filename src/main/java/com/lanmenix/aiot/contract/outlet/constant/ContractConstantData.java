package com.lanmenix.aiot.contract.outlet.constant;

/**
 * Constants shared by the outlet plug-in and its vendor implementation.
 */
public class ContractConstantData {
    /**
     * Power-on state of the relay (dp "38"): the names are the values that the outlet takes.
     */
    public enum RelayStatysType {
        on,
        off,
        memory
    }
}
