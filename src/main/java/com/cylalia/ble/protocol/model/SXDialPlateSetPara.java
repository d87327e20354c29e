/*
 * Carries the single dial id to switch the watch to, 0 until assigned.
 */
package com.cylalia.ble.protocol.model;

public class SXDialPlateSetPara
{
    public int id;//要设置的表盘id

    public SXDialPlateSetPara()
    {
    }

    @Override
    public String toString()
    {
        return "SXDialPlateSetPara{" +
                "id=" + id +
                '}';
    }
}
