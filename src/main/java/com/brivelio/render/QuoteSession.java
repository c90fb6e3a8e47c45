/*
 * Runs the quote connection on top of ConnectionBase. startWithServers records the server list and
 * starts a worker thread whose run connects, and parseResponse reads each packet and hands its
 * body to the ResponseHandler. The connection callbacks log events, forward them to
 * Trackers.holdingsListener and drive reconnection. A Timer-driven QuoteTimeoutTask checks
 * lastActiveTime every 5 seconds and forces a reconnect after 2 minutes without data. Reconnection
 * can be parked on LOCK by waitForLogin until resumeLogin wakes it, and ActivityState flags gate
 * whether reconnects and give-up handling proceed.
 */
package com.brivelio.render;

import android.content.Context;

import app.crypto.AndroidUtils;
import app.prefs.ErrorQuoteStore;
import app.log.Logger2;
import app.trade.protocol.ResponseHandler;
import app.trade.tracking.RequestTimer;
import app.trade.tracking.Trackers;

import com.quarinex.data.JQuoteClientHead;
import com.quarinex.data.ServerEntry;
import com.connection.ConnectionBase;
import com.connection.ConnectionStage;
import com.connection.NetworkInfo2;
import com.connection.Packet;
import com.connection.RequestConfig;
import com.trading.TradeSettings;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.support.state.ActivityState;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 行情连接。负责行情连接和数据解析。
 */
public final class QuoteSession
        extends ConnectionBase {

    /**
     * Only touched by startTimeoutTimer and cancelTimer, both synchronized on this object, so a
     * timer is not replaced while another thread cancels it.
     */
    private Timer timeoutTimer;
    /**
     * 最后收包时间
     */
    long lastActiveTime;
    /**
     * 行情登录失败后是否重新行情登录
     */
    public boolean reconnecting;
    /**
     * True while a thread is parked on LOCK in waitForLogin. resumeLogin reads and clears it under
     * the same lock to choose between notifying and releasing the handler.
     */
    public boolean waitingLogin;
    /**
     * 标志位，代表是否正在连接
     */
    public boolean connecting;
    /**
     * 第一次登录
     */
    private boolean firstLogin;
    /**
     * Reset in each onConnecting2 and set there when, on first login, the target address is in the
     * ErrorQuoteStore list; when false, onReconnect2 waits an extra 2 seconds.
     */
    private boolean serverKnown;
    /**
     * 回报器
     */
    public Packet callback;
    /**
     * 内部服务器列表
     */
    private List cachedServers;
    /**
     * 状态监听器
     */
    private final ResponseHandler handler;

    /**
     * Thread executing this session's run; closeWorker replaces it with a new one without joining
     * the old one.
     */
    private Thread worker2;
    /**
     * Parallel arrays sharing one index, filled by startWithServers; onAddressesChanged replaces
     * hosts and ports but leaves serverCodes as it was.
     */
    private String[] serverHosts;
    private String[] serverPorts;
    private String[] serverCodes;

    /**
     * firstLogin starts true, so the stored-server check in onConnecting2 runs until
     * markNotFirstLogin is called.
     */
    public QuoteSession(ResponseHandler handler) {
        this.lastActiveTime = 0L;
        this.reconnecting = false;
        this.waitingLogin = false;
        this.connecting = false;
        this.firstLogin = true;
        this.serverKnown = false;
        this.reconnectPending = false;
        this.handler = handler;
    }

    /**
     * 行情状态监听器中有消息包到来,负责解决刷新问题
     */
    private void forwardEvent() {
        // Called after the first connect in run and after a reconnect succeeds in onConnected2;
        // the result of isActive is ignored.
        handler.isActive();
    }

    /**
     * 是否连接成功的标志当行情断开时请求此标志判断是否重新登录
     */
    private boolean reconnectPending;

    /**
     * 取消检测重连接任务
     */
    public final synchronized void cancelTimer() {
        // The null check makes repeated calls a no-op once the timer is gone.
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
            this.timeoutTimer = null;
        }
    }
    /**
     * 护交易
     */
    public final void waitForLogin() {
        // Returns at once when ActivityState.hqLocked is set and the app is in the foreground;
        // only otherwise does the caller block.
        boolean foreground = AndroidUtils
                .isRunningForeground2((Context) ActivityProxy.activity);
        if (ActivityState.hqLocked && foreground) {
            Logger2.debugLogger.debug("qsdev", "hqLogin not lockSelf");
            return;
        }
        // The timer is cancelled before blocking so QuoteTimeoutTask does not fire again while
        // this thread waits; resumeLogin restarts it.
        cancelTimer();
        synchronized (LOCK) {
            try {
                Logger2.debugLogger.debug("qsdev", "hqLogin lockSelf");
                this.waitingLogin = true;
                // Waits once: a notify on LOCK ends the wait, and an interrupt is printed and also
                // ends it.
                LOCK.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        try {
            // After waking, the caller pauses a further 3 seconds; an interrupt cuts the pause
            // short silently.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
    }

    /**
     * 继续交易登陆
     */
    public final void resumeLogin() {
        boolean wasWaiting;
        synchronized (LOCK) {
            // Checked and cleared under LOCK, pairing with waitForLogin: one call wakes every
            // waiter and restarts the 5-second check.
            wasWaiting = this.waitingLogin;
            if (wasWaiting) {// 如果护交易需要重新登陆
                Logger2.debugLogger.debug("qsdev", "hqLogin unlockSelf");
                this.waitingLogin = false;
                LOCK.notifyAll();
                startTimeoutTimer();
            }
        }
        // With nobody waiting, the handler's release is called instead, outside the lock.
        if (!wasWaiting) {
            this.handler.release();
        }
    }

    /**
     * 行情连接中断
     */
    @Override
    public final void onConnectionInterrupted2(ConnectionStage type, Throwable e) {
        // Only logs and forwards to the holdings listener; no field of this session changes here.
        RequestTimer.log("onConnectionInterrupted(" + type.name() + ")");
        Trackers.holdingsListener.onConnectionInterrupted2(type, e);
        Logger2.errorLogger.exception("行情连接中断，type=" + type.name(), e);
    }

    /**
     * 行情准备连接
     */
    @Override
    public final void onConnecting2(NetworkInfo2 network) {
        ActivityProxy.showMessageId(86);
        // Recomputed on every attempt, so a true value from an earlier address does not carry
        // over.
        this.serverKnown = false;
        System.out.println("行情预连接，network=" + network + ", first_login="
                + this.firstLogin);
        // A null stored list keeps whatever cachedServers already held; an empty one skips the
        // rest.
        if (this.firstLogin) {
            // 处理切换行情服务器逻辑
            // 剔除错误IP
            ErrorQuoteStore store = new ErrorQuoteStore(ActivityProxy.activity);
            ArrayList list = store.getQuoteList();
            if (list != null) {
                this.cachedServers = list;
            }
            ArrayList serverIps = new ArrayList();
            for (String item : this.serverHosts) {
                serverIps.add(item);
            }
            // 如果有节点已经保存
            if (this.cachedServers == null || this.cachedServers.isEmpty()) {
                return;
            }

            // When every configured host is in the stored list, the list is cleared and
            // serverKnown stays false. For example, hosts A and B with stored A and B clear it;
            // stored A alone sets serverKnown when connecting to A.
            boolean allMatch = true;
            for (String ipObj : this.serverHosts) {
                allMatch = allMatch && this.cachedServers.contains(ipObj);
            }
            // 当保存的IP全部被使用了，则清空IP
            if (allMatch) {
                store.clearQuotes();
                return;
            }
            if (this.cachedServers.contains(network.ip)) {
                this.serverKnown = true;
            }
        }
    }
    /**
     * 检测是否重连
     */
    @Override
    public final void onReconnectFlag(boolean reconnect) {
        RequestTimer.log("onCheckReconnection(" + reconnect + ")");
        Logger2.errorLogger.error2("行情检测重连，reconnect=" + reconnect);
    }


    /**
     * 初始启动
     */
    public final void startWithServers(ServerEntry[] hosts, Packet packet) {
        // A null array leaves the session unstarted, with no thread created.
        if (hosts == null)
            return;
        // Copies each entry's ip, port and code into the parallel arrays. An empty array still
        // starts the worker, with no addresses.
        int len = hosts.length;
        this.serverHosts = new String[len];
        this.serverPorts = new String[len];
        this.serverCodes = new String[len];
        for (int i = 0; i < len; i++) {
            this.serverHosts[i] = hosts[i].ip;
            this.serverPorts[i] = hosts[i].port;
            this.serverCodes[i] = hosts[i].code;
        }
        this.callback = packet;
        // The codes go to TradeSettings through setCacheTimes, the setter paired with the getter
        // used by getAddresses.
        TradeSettings.getInstance().setCacheTimes(this.serverCodes);
        this.reconnecting = false;
        this.connecting = false;
        // run executes on this new thread, so connect and the first forwardEvent happen off the
        // caller's thread.
        this.worker2 = new Thread(this);
        this.worker2.start();
    }

    @Override
    public final void onAddressesChanged(String[] hostnames, String[] ports) {
        this.serverHosts = hostnames;
        this.serverPorts = ports;
    }

    /**
     * 行情连接成功
     */
    @Override
    public final void onConnected2(NetworkInfo2 network) {
        RequestTimer.log("onConnected(" + network + ")");
        Trackers.holdingsListener.onConnected2(network);
        // super runs after the holdings listener is told, but before connecting is cleared and the
        // refresh is forwarded.
        super.onConnected2(network);
        this.connecting = false;
        Logger2.errorLogger.error2("行情连接成功，network=" + network);
        // reconnectPending is set only in onReconnect2 and cleared in run, so this refresh fires
        // only for connections made through a reconnect since the last run.
        if (this.reconnectPending) {// 重连后连接成功，主动刷新
            forwardEvent();
        }

        ActivityState.hqBlocked = false;
    }
    /**
     * 行情接收失败
     */
    @Override
    public final void onReceiverFailed2(String type) {
        RequestTimer.log("onReceiverFailed(" + type + ")");
        Trackers.holdingsListener.onReceiverFailed2(type);
        Logger2.errorLogger.error2("行情接收失败，reason=" + type);
    }

    /**
     * 行情解包
     */
    @Override
    public final boolean parseResponse(DataInputStream is) {
        // Every packet restarts the 5-second check and stamps lastActiveTime before its header is
        // read, even one that then fails, so the 2-minute limit counts from the latest arrival.
        cancelTimer();
        startTimeoutTimer();
        this.lastActiveTime = System.currentTimeMillis();
        JQuoteClientHead head = new JQuoteClientHead();
        int len = 0;
        byte[] data = null;
        int count = 0;
        try {
            head.read(is);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (head.head.type == 152) {
                String s2 = "完成包头读取：" + head.toString();
                System.out.println(s2);
            }
        }
        try {
            // For example, a dataLength of 115 gives a 100-byte body.
            int siz = head.dataLength - 15; // 行情包头去掉15个字节
            long available = AndroidUtils.getAvailableMemory(ActivityProxy.activity);
            // The body is read only when mark is 94 and the body needs at most 60% of available
            // memory; e.g. with 10,000,000 bytes free the limit is 6,000,000. Otherwise the method
            // returns false.
            if (94 == head.mark && (siz <= available * 0.6)) {
                this.errorCount += 1;// 每次读到数据说明连接是连通的
                data = new byte[siz];
                // Loops because read can return fewer bytes than asked; end of stream stops early,
                // leaving count below siz.
                while (count < siz) {
                    len = is.read(data, count, siz - count);
                    if (len == -1) {
                        break;
                    } else if (len > 0) {
                        count += len;
                    }
                }
                // Only a complete body reaches the handler; a partial one is discarded and the
                // method still returns true.
                if (count == siz) {
                    if (head.head.type == 152) {
                        String s2 = "数据完成读取，传递至控制器。数据长度" + siz;
                        System.out.println(s2);
                    }
                    this.receiveCount = siz;
                    this.handler.onMessage(data, head);
                    // Checked after the handler runs, so once stopped is set, as closeWorker does,
                    // the next full packet returns false.
                    if (this.stopped) {
                        return false;
                    }
                }
            } else {
                System.out.println("HQLoin读取长度：" + siz + ", 可用内存：" + available
                        + ", 检测标志：" + (int) head.mark);
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // Returns true unless a read failed, the header check rejected the packet, or the session
        // was stopped.
        return true;
    }

    /**
     * 行情自动重连
     */
    @Override
    public final void onReconnect2(NetworkInfo2 network) {
        RequestTimer.log("onReconnect(" + network + ")");
        Trackers.holdingsListener.onReconnect2(network);
        // May block on LOCK until resumeLogin, plus 3 seconds. Another 2 seconds follow when the
        // target address was not in the stored list.
        waitForLogin();
        if (!this.serverKnown) {
            try {
                Thread.sleep(2000l);
            } catch (Exception e) {
            }
        }
        // While hqBlocked is set, the attempt is dropped without calling super or setting the
        // reconnect flags.
        if(!ActivityState.hqBlocked){
            super.onReconnect2(network);
            this.reconnectPending = true;
            this.reconnecting = true;
        }
    }

    @Override
    public final void onThreadTerminated2(String reason) {
        RequestTimer.log("onThreadTerminated(" + reason + ")");
        Trackers.holdingsListener.onThreadTerminated2(reason);
        Logger2.errorLogger.error2("行情线程结束，reason=" + reason);
    }

    /**
     * 行情重连结束
     */
    @Override
    public final void onAllAddressesFailed() {
        RequestTimer.log("onReconnectionTerminated()");
        Trackers.holdingsListener.onAllAddressesFailed();
        // Give-up handling, including its own reconnect call, is skipped while hqBlocked is set.
        if(!ActivityState.hqBlocked){
            onGiveUp();
        }
        Logger2.errorLogger.error2("行情重连结束");
    }

    /**
     * 不支持行情重连
     */
    @Override
    public final void onReconnectSkipped() {
        RequestTimer.log("onReconnectionUnsupported()");
        Trackers.holdingsListener.onReconnectSkipped();
        Logger2.errorLogger.error2("不支持行情重连");
    }

    @Override
    public final void run() {
        // Clears reconnectPending and hqBlocked and starts the timeout check before connecting, so
        // a first connect that hangs is still caught after 2 minutes.
        this.reconnectPending = false;
        ActivityState.hqBlocked = false;
        startTimeoutTimer();

        TradeSettings.pollCount = 1;
        connect();

        forwardEvent();
        Logger2.debugLogger.info("HQLogin", "HQLogin.run() 行情服务器 ");

    }

    /**
     * 提示重连的连接窗口
     */
    @Override
    public final void onStarted() {
        ActivityProxy.showMessageId(86);
    }

    /**
     * 行情重连彻底失败，提示，关闭行情重连。<br/>
     */
    @Override
    public final void onGiveUp() {
        // Stops the timeout check, shows the failure messages, flushes the handler and calls
        // reconnect; connecting is cleared last.
        cancelTimer();
        ActivityProxy.showMessageId(1365);
        ActivityProxy.showMessageId(87); // 行情连接失败
        this.handler.flush();
        reconnect();
        ActivityProxy.showMessageId(81);
        this.connecting = false;
    }

    @Override
    public final String[] getAddresses() {
        // Comes from TradeSettings.getCacheTimes, the getter paired with the setCacheTimes call in
        // startWithServers.
        return TradeSettings.getInstance().getCacheTimes();
    }

    @Override
    protected final RequestConfig createConfig() {
        RequestConfig config = new RequestConfig();
        // Stores the array references, so a later onAddressesChanged, which assigns new arrays,
        // does not alter a config already built.
        config.ips = this.serverHosts;
        config.ports = this.serverPorts;
        // 从第一个地址开始连接
        config.startIndex = 0;
        config.keepConnection = false;
        config.vibrate = false;
        config.encrypt = false;
        config.cyclic = true;
        config.retryLimit = 2;
        return config;
    }

    /**
     * 关闭线程重新连接
     */
    public final void closeWorker() {
        // Marks the session stopped so parseResponse returns false after its current packet. It
        // then calls reconnect, raises both retry counters and starts a fresh thread on run.
        this.reconnecting = true;
        this.connecting = true;
        this.stopped = true;
        reconnect();
        ActivityProxy.showMessageId(86);
        TradeSettings.maxRetries += 1;
        this.retryCount += 1;
        this.worker2 = null;
        this.worker2 = new Thread(this);
        this.worker2.start();
    }

    public final void markNotFirstLogin() {
        this.firstLogin = false;
    }

    /**
     * 开启检测重连接任务
     */
    public final synchronized void startTimeoutTimer() {
        cancelTimer();
        this.timeoutTimer = new Timer();
        // First check after 5 seconds, then every 5 seconds. With the 2-minute limit in
        // QuoteTimeoutTask, a silent connection is noticed 120 to 125 seconds after the last
        // packet.
        this.timeoutTimer.schedule(new QuoteTimeoutTask(this), 1000 * 5,
                1000 * 5);
        // Resets lastActiveTime so a fresh timer grants a full 2 minutes, even after a long wait
        // in waitForLogin.
        this.lastActiveTime = System.currentTimeMillis();
    }
}
