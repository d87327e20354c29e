/*
 * Acknowledgement outcomes, each carrying its command code: 0x01 for success, 0x02 for failure.
 */
package com.calrovia.ble.enums;

public enum AckState
{

    
    SUCCESS(0x01),FAIL(0x02);
    private int  command;

    private AckState(int command)
    {
        this.command = command;
    }

    public int getCommand()
    {
        return command;
    }
   

}
