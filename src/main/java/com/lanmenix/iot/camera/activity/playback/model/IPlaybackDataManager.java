/*
 * Contract for the playback data source. Month and day queries run asynchronously and report to
 * registered listeners. The lookup methods work synchronously over cached time pieces and are used
 * to seek within a day.
 */
package com.lanmenix.iot.camera.activity.playback.model;

import androidx.core.util.Consumer;
import androidx.core.util.Pair;

import java.util.List;

public interface IPlaybackDataManager {

    void addMonthListener(PlaybackDataManager.Consumer3<Integer, Integer, List<Integer>> listener);

    void removeMonthListener(PlaybackDataManager.Consumer3<Integer, Integer, List<Integer>> listener);

    void addDayListener(PlaybackDataManager.Consumer4<Integer, Integer, Integer, List<TimePieceWrapperInfo>> listener);

    void addPieceListener(Consumer<List<TimePieceWrapperInfo>> listener);

    List<TimePieceWrapperInfo> getTimePiecesNearby(long lastDiscardTime);

    /**
     * In PlaybackDataManager the flag tells whether ts lies inside a piece, and the piece is
     * either that one or the next one after ts.
     */
    Pair<Boolean, TimePieceWrapperInfo> seekTimePiece(long ts);

    TimePieceWrapperInfo getNextTimePiece(long ts);

    TimePieceWrapperInfo getFirstTimePiece(long ts);

    void queryMonthRecords(int year, int month);

    void queryDayTimePieces(int year, int month, int day);

    void setActive(boolean value);

    void clearCache();

    void release();
}
