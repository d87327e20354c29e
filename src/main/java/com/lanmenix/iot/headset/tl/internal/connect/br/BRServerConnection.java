/*
 * Runs one side of an RFCOMM link as a listening server. start2 moves the state from none (3) to
 * listening (1), resets both retry counters and posts MSG_ACCEPT on the inherited handler.
 * handleAcceptMessage then creates the server socket and blocks in accept until a peer connects. A
 * successful accept notifies the listener and starts receiving, and handleWriteDataInit later
 * opens the output stream and reports the connection ready. Creation and accept failures each
 * retry after one second by re-posting MSG_ACCEPT, up to five times, then set the state to none
 * and report loss with code 3009 or 3010.
 */
package com.lanmenix.iot.headset.tl.internal.connect.br;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.os.Message;

import com.lanmenix.iot.headset.tl.internal.connect.common.BaseBRConnection;
import com.lanmenix.iot.headset.tl.internal.connect.common.IServerConnection;
import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;

import java.io.IOException;

public class BRServerConnection extends BaseBRConnection implements IServerConnection {

    private BluetoothServerSocket serverSocket;

    private boolean terminated = false;
    /**
     * 创建ServerSocket失败后已重试的次数
     */
    private int recreateServerSocketCount = 0;
    /**
     * 最大重试次数
     */
    private static final int MAX_ACCEPT_COUNT = 5;
    /**
     * 创建并accept server socket的消息
     */
    private static final int MSG_ACCEPT = 1;

    /**
     * service 模式下尝试连接的次数
     */
    private int serverSocketReAcceptCount = 0;

    /**
     * Clears terminated, the reconnect flag and queued outgoing packs before every attempt, so
     * each retry starts from the same point. If socket creation fails, its own retry or give-up
     * path has already run, and accept is skipped.
     */
    @Override
    public void handleAcceptMessage(Message msg) {
        terminated = false;
        isReconnect = false;
        sendPacks.clear();
        if (!createServerSocket2()) {
            return;
        }
        prepareServerSocketAccept2();
    }

    /**
     * 开始accept状态
     */
    private void prepareServerSocketAccept2() {
        // 2: 已连接
        if (state == 2) {
            LogUtil.debug(tag, "prepareServerSocketAccept(), state connected, ignore");
            return;
        }
        startServerSocketAccept();
    }


    /***
     * 开始 socket accept 状态
     */
    private void startServerSocketAccept() {
        try {
            // accept() blocks this thread until a client connects or the server socket is closed.
            // The server socket is not closed after accept, and createServerSocket2 returns early
            // while it exists, so later attempts reuse it.
            bluetoothSocket = serverSocket.accept();
            notifyConnected(this);
            onSocketAccepted();
        } catch (IOException e) {
            LogUtil.error(tag, "startServerSocketAccept throws IOException:" + e.toString());
            handleServerSocketAcceptException();
        }
    }

    private void onSocketAccepted() {
        startReceive();
    }

    private void handleServerSocketAcceptException() {
        // release sets terminated before closing the socket, so the IOException caused by that
        // close ends here instead of scheduling a retry.
        if (terminated) {
            LogUtil.info(tag, "handleServerSocketAcceptException, mIsTerminated is true, return");
            return;
        }

        LogUtil.info(tag, "handleServerSocketAcceptException, mServerSocketReAcceptCount =" + serverSocketReAcceptCount);

        // The counter is incremented before the check. With MAX_ACCEPT_COUNT 5, failures one to
        // five each schedule a retry, and the sixth gives up because 6 > 5. Only start2 resets the
        // counter; a successful accept does not.
        serverSocketReAcceptCount++;
        if (serverSocketReAcceptCount > MAX_ACCEPT_COUNT) {
            closeServerSocket2();
            synchronized (stateLock) {
                // 3: 无连接
                state = 3;
            }
            notifyConnectLost(3010, this);
            return;
        }
        scheduleAcceptRetry();
    }

    private void scheduleAcceptRetry() {
        // Re-posting MSG_ACCEPT repeats the whole accept path one second later instead of waiting
        // on this thread.
        final long delay = 1000;
        handler.sendEmptyMessageDelayed(MSG_ACCEPT, delay);
    }

    @Override
    public void handleWriteDataInit() {
        LogUtil.info(tag, "handleWriteDataInit");
        // In this class bluetoothSocket is only set by a successful accept, so this returns
        // without notifying when no peer has connected.
        if (bluetoothSocket == null) {
            LogUtil.error(tag, "handleWriteDataInit, mBluetoothSocket is null");
            return;
        }

        try {//建立写的流
            outputStream = bluetoothSocket.getOutputStream();
        } catch (IOException e) {
            LogUtil.error(tag, "handleWriteDataInit, mBluetoothSocket.getOutputStream() exception : " + e.getMessage());
            return;
        }
        // Readiness is reported only once the output stream exists; if getting the stream fails,
        // nothing is notified.
        notifyConnectionConnected(this);
    }

    /***
     * 创建server socket
     */
    private boolean createServerSocket2() {
        //如果已经创建ServerSocket，则不再重新创建
        if (serverSocket != null) {
            LogUtil.debug(tag, "createServerSocket(), mServerSocket != null");
            return true;
        }

        // Uses the default adapter with this connection's serviceName and uuid. A failure
        // schedules its own retry or gives up, and returning false tells handleAcceptMessage not
        // to accept.
        try {
            LogUtil.debug(tag, "createServerSocket(), create the listenUsingRfcommWithServiceRecord Socket");
            serverSocket = BluetoothAdapter.getDefaultAdapter().listenUsingRfcommWithServiceRecord(
                    serviceName, uuid);
            return true;
        } catch (IOException e) {
            LogUtil.debug(tag, "createServerSocket(),listenUsingRfcommWithServiceRecord Socket Failure:" + e.getMessage());
            handleServerSocketCreateException();
        }
        return false;
    }

    private void handleServerSocketCreateException() {
        LogUtil.debug(tag, "handleServerSocketCreateException mRecreateServerSocketCount =" + recreateServerSocketCount);
        recreateServerSocketCount++;
        // Counts like accept failures but with its own counter and loss code 3009, which
        // BRServiceDevice.shouldRetry treats as final.
        if (recreateServerSocketCount > MAX_ACCEPT_COUNT) {
            synchronized (stateLock) {
                state = 3;
            }
            notifyConnectLost(3009, this);
            return;
        }
        scheduleCreateRetry();
    }

    private void scheduleCreateRetry() {
        final int delay = 1000;
        handler.sendEmptyMessageDelayed(MSG_ACCEPT, delay);
    }

    @Override
    public void release() {
        // Only the server socket is closed here; an accepted bluetoothSocket is left to
        // closeConnect2.
        terminated = true;
        closeServerSocket2();
    }

    /**
     * The code is ignored; a loss from any cause is handled as a close request.
     */
    public void onConnectLost(int code) {
        closeConnect2();
    }

    /**1.创建server的socket*/
    public void start2() {
        LogUtil.debug(tag, "start to create the connect.");
        synchronized (stateLock) {
            LogUtil.debug(tag, "start(), mState = " + state);

            // Only an idle connection (state 3) can start, so a call while listening, connected or
            // disconnecting does nothing.
            if (state != 3) {
                return;
            }

            // 1: 监听中
            state = 1;
        }

        recreateServerSocketCount = 0;//准备进行创建连接,先将次数归0
        serverSocketReAcceptCount = 0;
        handler.sendEmptyMessage(MSG_ACCEPT);
    }

    /**
     * serverSocket is nulled in finally, even when close throws, so the next createServerSocket2
     * builds a fresh socket.
     */
    private synchronized void closeServerSocket2() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                LogUtil.error(tag, "closeServerSocket(), server socket close fail : "
                        + e.getMessage());
            } finally {
                serverSocket = null;
            }
        }
    }

    /**
     * Returns the state after the call. An already disconnecting (4) or idle (3) connection
     * returns that state unchanged; otherwise it becomes 4 after closing the socket.
     * BRServiceDevice marks the device disconnected only when this returns 3.
     */
    public int closeConnect2() {
        synchronized (stateLock) {
            // 4: 断开中, 3: 无连接
            if (state == 4 ||
                    state == 3) {
                LogUtil.debug(tag, "closeConnect(), mState = " + state + ", ignore");
                return state;
            }
            state = 4;
            closeSocket();
            return state;
        }
    }
}
