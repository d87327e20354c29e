package com.calrovia.ble.protocol.parser.raw;

import java.util.ArrayList;
import java.util.List;

/** The repeated part of a pattern: its fields in order and how often they repeat. */
public class DataStructuresLooper {
    private final List<DataStructure> structures = new ArrayList<>();
    private int times;

    public boolean isEmpty() {
        return structures.isEmpty();
    }

    public void add(DataStructure structure) {
        structures.add(structure);
    }

    public List<DataStructure> getStructures() {
        return structures;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    /** Length of one repetition. */
    public int getLoopLength() {
        int length = 0;
        for (DataStructure structure : structures) {
            length += structure.getLength();
        }
        return length;
    }

    /** Offset of field number sequence within one repetition; -1 when there is no such field. */
    public int getIndex(int sequence) {
        if (sequence < 0 || sequence >= structures.size()) {
            return -1;
        }
        int index = 0;
        for (int i = 0; i < sequence; i++) {
            index += structures.get(i).getLength();
        }
        return index;
    }
}
