package com.ralvalia.watch.adapter.model.entity;

import java.util.List;

/**
 * A data set uploaded by the watch, with its parsed records.
 */
public class DeviceDataSet {
    private String did;
    private List<DataRecord> dataRecords;

    public void setDid(String did) {
        this.did = did;
    }

    public List<DataRecord> getDataRecords() {
        return dataRecords;
    }

    public void setDataRecords(List<DataRecord> dataRecords) {
        this.dataRecords = dataRecords;
    }

    /**
     * One record of a set; body status is the kind that is parsed.
     */
    public static class DataRecord {
        private DataType dataType;
        private BodyStatus bodyStatus;

        public DataType getDataType() {
            return dataType;
        }

        public void setDataType(DataType dataType) {
            this.dataType = dataType;
        }

        public BodyStatus getBodyStatus() {
            return bodyStatus;
        }

        public void setBodyStatus(BodyStatus bodyStatus) {
            this.bodyStatus = bodyStatus;
        }

        public enum DataType {
            BODY_STATUS
        }
    }
}
