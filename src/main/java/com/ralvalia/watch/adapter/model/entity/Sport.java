package com.ralvalia.watch.adapter.model.entity;

/**
 * A sport session that the watch runs with the phone's help (the phone tracks distance and GPS).
 */
public class Sport {

    /** The watch started the session of the given sport type. */
    public static class Start {
        private int sessionId;
        private int type;

        public int getSessionId() {
            return sessionId;
        }

        public void setSessionId(int sessionId) {
            this.sessionId = sessionId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /** The watch asks for an update of the session of the given sport type. */
    public static class Update {
        private int sessionId;
        private int type;

        public int getSessionId() {
            return sessionId;
        }

        public void setSessionId(int sessionId) {
            this.sessionId = sessionId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /** The watch paused the session of the given sport type. */
    public static class Pause {
        private int sessionId;
        private int type;

        public int getSessionId() {
            return sessionId;
        }

        public void setSessionId(int sessionId) {
            this.sessionId = sessionId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /** The watch resumed the session of the given sport type. */
    public static class Resume {
        private int sessionId;
        private int type;

        public int getSessionId() {
            return sessionId;
        }

        public void setSessionId(int sessionId) {
            this.sessionId = sessionId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /** The watch stopped the session of the given sport type. */
    public static class Stop {
        private int sessionId;
        private int type;

        public int getSessionId() {
            return sessionId;
        }

        public void setSessionId(int sessionId) {
            this.sessionId = sessionId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /** The phone's answer to an update: distance so far (m) and whether GPS is on. */
    public static class UpdateResult {
        private int sessionId;
        private int distance;
        private boolean gpsOpen;

        public int getSessionId() {
            return sessionId;
        }

        public void setSessionId(int sessionId) {
            this.sessionId = sessionId;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public boolean isGpsOpen() {
            return gpsOpen;
        }

        public void setGpsOpen(boolean gpsOpen) {
            this.gpsOpen = gpsOpen;
        }
    }
}
