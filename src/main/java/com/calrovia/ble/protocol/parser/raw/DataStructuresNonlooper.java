package com.calrovia.ble.protocol.parser.raw;

import java.util.LinkedHashMap;
import java.util.Map;

/** The tagged, non-repeating fields of a pattern section, each with its start index. */
public class DataStructuresNonlooper {
    private final Map<String, DataStructureSingle> structures = new LinkedHashMap<>();
    private final Map<String, Integer> startIndexes = new LinkedHashMap<>();

    public boolean contains(String tag) {
        return structures.containsKey(tag);
    }

    public void put(String tag, DataStructureSingle structure, int startIndex) {
        structures.put(tag, structure);
        startIndexes.put(tag, startIndex);
    }

    public DataStructureSingle getStructure(String tag) {
        return structures.get(tag);
    }

    /** -1 when the tag is not in this section. */
    public int getStructureStartIndex(String tag) {
        Integer index = startIndexes.get(tag);
        return index == null ? -1 : index;
    }
}
