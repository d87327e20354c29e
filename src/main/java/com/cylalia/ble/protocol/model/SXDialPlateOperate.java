/*
 * Pairs an operate code with a dial id; the constants give codes 1, 2 and 3, and a freshly
 * constructed object already holds operate 0, the manual end notice.
 */
package com.cylalia.ble.protocol.model;

public class SXDialPlateOperate
{
    public static final int OPERATE_TYPE_ADD = 1;
    public static final int OPERATE_TYPE_DELETE = 2;
    public static final int OPERATE_TYPE_END_TRAN = 3;

    public int operate;//表盘操作标识：1-添加，2-删除, 3-结束表盘传输，置0是APP发过来的手动结束通知
    public int id;//表盘唯一id

    public SXDialPlateOperate()
    {
    }

    @Override
    public String toString()
    {
        return "SXDialPlateOperate{" +
                "operate=" + operate +
                ", id=" + id +
                '}';
    }
}
