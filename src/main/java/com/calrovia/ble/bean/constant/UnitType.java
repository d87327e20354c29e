package com.calrovia.ble.bean.constant;

/** Weight unit codes, as the low two flag bits of a weight record and the unit setting byte. */
public enum UnitType {
    UNIT_KG(0), UNIT_LB(1), UNIT_ST(2), UNIT_JIN(3);

    private final int command;

    UnitType(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }
}
