/*
 * Sends login, password change and registration requests to an authentication server through the
 * connection machinery inherited from ConnectionBase. Each request method builds an XML payload
 * with XmlBuilder and wraps it in a RequestPacket. The packet's AuthHead carries the payload
 * length and a request type: 1 for login, 4 for password change and 2 for registration. The method
 * stores the packet as the pending packet and starts a thread whose run connects and sends it.
 * Login and registration first probe candidate servers with LatencyProbe threads and write the
 * chosen address back into TradeSettings, where createConfig and getAddresses read it. Replies go
 * to parseResponse, which hands complete bodies to the TradeGateway callback, while a five-minute
 * Timer is restarted on each run and each reply.
 */
package com.brivelio.render;

import app.log.Logger2;
import app.trade.protocol.TradeGateway;
import app.xml.XmlBuilder;
import com.connection.ConnectionBase;
import com.connection.ConnectionStage;
import com.connection.LatencyProbe;
import com.connection.NetworkInfo2;
import com.connection.RequestConfig;
import com.quarinex.data.AuthHead;
import com.quarinex.data.RequestPacket;
import com.trading.TradeSettings;
import com.lorsaren.support.ActivityProxy;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * 登录或认证客户端
 */
public final class LoginClient extends ConnectionBase {
    /**
     * Kept after login so that changePassword can send the same name as the "Na" field.
     */
    private String username;//用户名
    private String password;//密码
    /**
     * Single slot read by run(); each request method overwrites it before starting a thread, so
     * the thread sends whichever packet was stored last when it reaches send.
     */
    private RequestPacket pendingPacket = null;//准备提交的发送数据包
    /**
     * Cleared by onConnecting2 and set by onConnected2; onThreadTerminated2 schedules a retry only
     * while it is false.
     */
    private boolean loggedIn = false;
    /**
     * Receives every reply whose body arrived in full, together with its head.
     */
    private final TradeGateway callback;
    /**
     * Timeout timer; resetTimeout and closeWorker cancel it and set it to null before any
     * replacement.
     */
    public Timer timer;
    /**
     * Column keys copied by checkServerConfig; selectServer pairs them by index with the cache
     * keys, so there must be at least as many of them as cache keys.
     */
    private String[] serverAddrs;

    /**
     * 登录客户端
     */
    public LoginClient(TradeGateway callback) {
        this.callback = callback;
    }

    /**
     * 重置超时计时器
     */
    private void resetTimeout() {
        // Cancelling the old Timer first stops its pending task and its thread, so a restart does
        // not leave two timeouts running.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // A Timer runs its task on its own background thread; after 300000 ms (five minutes) a
        // SettingAdapter built with this client runs.
        timer = new Timer();
        //5分钟后超时
        timer.schedule(new SettingAdapter(this), 300000L);
    }

    /**
     * 检查认证服务器配置
     */
    private boolean checkServerConfig() {
        // Only the cache keys are checked for emptiness. When they are empty, a toast asks for a
        // server configuration and the callers send nothing. Otherwise the column keys are copied
        // for selectServer's probes.
        TradeSettings settings = TradeSettings.getInstance();
        String[] addresses = settings.getCacheKeys();
        boolean ret;
        if (addresses == null || addresses.length == 0) {
            ActivityProxy.showToast("请配置认证服务器");
            ret = false;
        } else {
            //更新服务器列表
            this.serverAddrs = settings.getColumnKeys();
            ret = true;
        }

        return ret;
    }


    /**
     * 启动线程尝试连接
     */
    private void startThread() {

        (new Thread(this)).start();
    }

    /**
     * 优选服务器
     */
    private synchronized void selectServer() {
        // Three parallel lists collect the chosen address, its port and the cache value at the
        // same index. Each branch adds at most one entry, so the arrays that replace the
        // TradeSettings lists hold at most one element.
        ArrayList newAddresses = new ArrayList();
        ArrayList newColums = new ArrayList();
        ArrayList okAddresses = new ArrayList();
        TradeSettings settings = TradeSettings.getInstance();
        LatencyProbe[] hosts;
        String[] addrs = settings.getCacheKeys();
        String[] addrNames;
        int i;
        boolean end = false;
        // Starts at 20000 so that, when nothing assigns a latency below 15000, the fallback branch
        // further down is taken.
        long millis = 20000L;
        int index = 0;


        // With two or more addresses, each one gets a LatencyProbe thread built from the address
        // and the port at the same index. A single address is kept without probing, and with none
        // nothing is chosen.
        if (addrs.length > 1) {
            hosts = new LatencyProbe[addrs.length];
            for (i = 0; i < hosts.length; i++) {
                hosts[i] = new LatencyProbe(addrs[i], this.serverAddrs[i]);
            }

            for (i = 0; i < hosts.length; i++) {
                hosts[i].start();
            }

            index = 0;

            boolean flag;
            boolean allTerminated;
            //等待探测结果，选出延迟最低的服务器
            while (!end) {
                flag = false;
                for (i = 0; i < hosts.length; i++) {
                    if (hosts[i].getState() == Thread.State.TERMINATED && hosts[i].isReachable()) {
                        millis = hosts[i].getLatency();
                        end = true;
                        break;
                    }

                    flag = true;
                }

                if (!flag) {
                    end = true;
                }

                allTerminated = true;
                for (i = 0; i < hosts.length; i++) {
                    if (hosts[i].getState() != Thread.State.TERMINATED) {
                        allTerminated = false;
                        break;
                    }
                }

                // Each pass rescans every probe, counting only latencies strictly between 0 and
                // 15000 ms. index takes the lowest counted one, while millis keeps the last
                // counted one in array order. Example: latencies 300, 0, 120 give index 2 and
                // millis 120; latencies 120, 300 give index 0 and millis 300.
                index = 0;
                long minLatency = 1000000L;
                for (i = 0; i < hosts.length; i++) {
                    if (hosts[i].getLatency() > 0L && hosts[i].getLatency() < 15000L) {
                        millis = hosts[i].getLatency();
                        if (hosts[i].getLatency() < minLatency) {
                            minLatency = hosts[i].getLatency();
                            index = i;
                        }
                    }
                }

                if (allTerminated) {
                    break;
                }
            }

            // A millis of 15000 or more selects the fallback. The row titles, column titles and
            // row keys replace the probed lists, and their first entries are chosen.
            if (index == -1 || millis >= 15000L) {
                ActivityProxy.showDialog("登录智能DNS...", 1365);
                settings.setCacheKeys(settings.getRowTitles());
                settings.setColumnKeys(settings.getColumnTitles());
                settings.setCacheValues(settings.getRowKeys());

                if (settings.getRowTitles() != null && settings.getRowTitles().length != 0) {
                    newAddresses.add(settings.getRowTitles()[0]);
                    newColums.add(settings.getColumnTitles()[0]);
                    okAddresses.add(settings.getRowKeys()[0]);
                }
            } else {
                ActivityProxy.showDialog("认证登录中...", 1365);
                // Keeps the probed address at index together with its port and cache value.
                if (index < addrs.length) {
                    newAddresses.add(addrs[index]);
                    newColums.add(settings.getColumnKeys()[index]);
                    okAddresses.add(settings.getCacheValues()[index]);
                }
            }
        } else if (addrs.length == 1) {
            newAddresses.add(addrs[0]);
            newColums.add(settings.getColumnKeys()[0]);
            okAddresses.add(settings.getCacheValues()[0]);
        }

        //记录选中的地址列表
        if (newAddresses.size() != 0) {
            addrNames = new String[newAddresses.size()];
            settings.setCacheKeys((String[]) newAddresses.toArray(addrNames));
        }

        if (newColums.size() != 0) {
            addrNames = new String[newColums.size()];
            settings.setColumnKeys((String[]) newColums.toArray(addrNames));
        }

        if (okAddresses.size() != 0) {
            addrNames = new String[okAddresses.size()];
            settings.setCacheValues((String[]) okAddresses.toArray(addrNames));
        }

        // The first chosen address becomes both host and server address, and the first port and
        // cache value become port and server name. createConfig later reads these same lists.
        addrs = settings.getCacheKeys();
        if (addrs != null && addrs.length != 0) {
            settings.setHost(addrs[0]);
            settings.setServerAddress(addrs[0]);
        }

        addrs = settings.getColumnKeys();
        if (addrs != null && addrs.length != 0) {
            settings.setServerName(settings.getCacheValues()[0]);
            settings.setPort(addrs[0]);
        }
    }

    /**
     * 连接被中止
     */
    @Override
    public void onConnectionInterrupted2(ConnectionStage stage, Throwable error) {
     // error.getMessage() is called without a null check, so error must be non-null.
     Logger2.debugLogger.debug("AuthLogin", ".onConnectionInterrupted() " + stage.name() + "/" + error.getMessage());
    }

    /**
     * 正在连接
     */
    @Override
    public void onConnecting2(NetworkInfo2 info) {
  Logger2.debugLogger.debug("AuthLogin", ".onPrepareConnection() " + info);
        // Clearing the flag at each connection attempt means onThreadTerminated2 retries unless
        // onConnected2 runs after this.
        this.loggedIn = false;
        ActivityProxy.showMessageId(86);
    }

    /**
     * 提交认证
     *
     * @param username 用户名
     * @param password 密码
     */
    public void login(String username, String password) {
        //检查配置
        if (this.checkServerConfig()) {

            //备份用户名和密码
            this.username = username;
            // Stored before selectServer so that changePassword can reuse the name even if this
            // login fails.
            this.password = password;

            // 优选服务器
            ActivityProxy.showDialog("优选服务器...", 1365);
            // Runs synchronously on the caller's thread, so login does not return until every
            // probe has finished or one has answered.
            selectServer();

            //发送登录请求
            String userName = this.username;
            String userPassword = this.password;

            TradeSettings.showNotice = false;
            //XmlBuilder要发送的登录参数
            XmlBuilder xml = XmlBuilder.create();
            xml.startTag("XMLDATA");
            xml.addField("data", "UserAuth");
            xml.addField("version", "1.0");
            xml.startTag("Auth");

            // The name is lower-cased before sending; the password is sent exactly as given.
            xml.addField("Na", userName.toLowerCase());
            xml.addField("Pa", userPassword);
            xml.addField("Pr", TradeSettings.platform);
            xml.addField("CarType", "0");
            xml.addField("SR", "0");
            xml.addField("CR", "1");
            xml.addField("BM", "1");
            xml.addField("UR", "31");
            xml.addField("UD", "1");
            xml.addField("SER", "QT,TD,NS");
            xml.addField("OD", "3");
            xml.addField("Ver", TradeSettings.userAgent);

            //构建将要提交的包并提交
            RequestPacket request = new RequestPacket();
            // The payload is set before buildHead so that the head length below can be taken from
            // it.
            request.payload = xml.toBytes();

            //构建包头
            AuthHead head = request.buildHead();
            head.setLength(request.payload.length);
            head.setType((short) 1);
            head.enableCompress();

            // Stored before the thread starts because run() reads pendingPacket on the new thread.
            this.pendingPacket = request;
            this.startThread();
        }
    }


    /**
     * 通知是否支持断线重联
     */
    @Override
    public void onReconnectFlag(boolean enable) {
   Logger2.debugLogger.debug("AuthLogin", ".onCheckReconnection() reconnect=" + enable);
    }

    /**
     * 连接成功
     */
    @Override
    public void onConnected2(NetworkInfo2 info) {
     Logger2.debugLogger.debug("AuthLogin", ".onConnected() " + info);
        this.loggedIn = true;
    }

    /**
     * 接收数据失败
     */
    @Override
    public void onReceiverFailed2(String cause) {
     Logger2.debugLogger.debug("AuthLogin", ".onReceiverFailed() " + cause);
    }

    /**
     * 将要解析服务器返回的数据包
     */
    @Override
    public boolean parseResponse(DataInputStream dataIn) {
        boolean ret = false;
        // The timeout is cancelled and restarted on each reply, so an active exchange keeps
        // getting another five minutes.
        closeWorker();
        resetTimeout();
        AuthHead head = new AuthHead();
        byte[] content = null;
        int received = 0;
        int total = 0;
        try {
            head.readFrom(dataIn);
            total = head.getLength();
            this.errorCount++;
            // A negative length is thrown as an IOException and takes the read-failure path:
            // content becomes null and message 64 is shown.
            if (total < 0) {
                throw new IOException("invalid packet length: " + total);
            }
            // Initial capacity is capped at 8192, so a large declared length allocates nothing up
            // front. The body is read in chunks that never go past total; for example, 20000 bytes
            // arrive in reads of at most 8192, 8192 and 3616.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(total, 8192));
            byte[] chunk = new byte[8192];

            received = 0;
            while (received < total) {
                int read = dataIn.read(chunk, 0, Math.min(chunk.length, total - received));
                // End of stream stops the loop early and leaves received below total.
                if (read == -1) {
                    break;
                }
                if (read > 0) {
                    buffer.write(chunk, 0, read);
                    received += read;
                }
            }
            content = buffer.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            content = null;
            ActivityProxy.showMessageId(64);
        }

        // A zero-length or failed body returns false without calling the callback. A short body
        // shows message 87 and reconnects, and only a complete body reaches the callback. Both
        // non-empty cases return true.
        if (content != null && total > 0) {
            if (received == total) {
                this.receiveCount = total;
                this.callback.handleMessage(content, head);
            } else {
                ActivityProxy.showMessageId(87);
                this.reconnect();
            }
            ret = true;
        }
        return ret;
    }

    /**
     * 提交修改密码请求
     */
    public boolean changePassword(String oldPassword, String newPassword) {
        // No configuration check or server selection runs here. The packet goes to whatever
        // TradeSettings holds from an earlier selection, and the name is the one saved by login.
        XmlBuilder xml = XmlBuilder.create();
        xml.startTag("XMLDATA");
        xml.addField("data", "UserAuth");
        xml.addField("version", "1.0");
        xml.startTag("ChPass");

        xml.addField("Na", this.username);
        xml.addField("Pa", oldPassword);
        xml.addField("NPa", newPassword);

        //生成正文
        byte[] payload = xml.toBytes();

        //构建将要提交的包并提交
        RequestPacket request = new RequestPacket();
        request.payload = payload;

        //构建包头
        AuthHead head = request.buildHead();
        head.resetIID();
        head.setLength(payload.length);
        head.setType((short) 4);
        head.enableCompress();

        ActivityProxy.showDialog("开始连接网络...", 1365);

        pendingPacket = null;
        this.pendingPacket = request;
        //启动子线程尝试连接
        startThread();
        // Always returns true; the server's answer arrives later through parseResponse.
        return true;
    }
    /**
     * 处理失败时的补偿
     */
    @Override
    public void onThreadTerminated2(String type) {
        System.out.println(".onThreadTerminated() auth login success?=" + this.loggedIn);


        // When the thread ends without a connection, a LoginRetryTask is posted to the activity's
        // handler with a 3000 ms delay. If posting throws, this thread sleeps three seconds
        // instead and gives up.
        if (!this.loggedIn) {
            try {
                ActivityProxy.activity.getHandler().postDelayed(new LoginRetryTask(this), 3000L);
            } catch (Exception e) {
                try {
                    TimeUnit.SECONDS.sleep(3);
                } catch (InterruptedException e1) {
                }
                //放弃尝试
                onGiveUp();
            }
        }

    }

    /**
     * 提交用户注册请求
     */
    public boolean registerUser(String myNumber, String message) {
        //检查配置
        if (!this.checkServerConfig()) {
            // Returns false without sending anything when no servers are configured.
            return false;
        }
        XmlBuilder builder = XmlBuilder.create();
        builder.startTag("XMLDATA");
        builder.addField("data", "UserAuth");
        builder.addField("version", "1.0");
        builder.startTag("RegUser");

        builder.addField("Phone", myNumber);
        builder.addField("sms", message);

        RequestPacket request = new RequestPacket();
        request.payload = builder.toBytes();

        AuthHead head = request.buildHead();
        head.setLength(request.payload.length);
        head.setType(((short) 2));
        head.enableCompress();

        // Unlike login, the packet is stored before server selection; both steps finish before the
        // thread starts.
        this.pendingPacket = null;
        this.pendingPacket = request;

        //优选服务器
        this.selectServer();

        //启动子线程尝试连接
        this.startThread();
        return true;
    }

    /**
     * 处理失败时的补偿
     */
    @Override
    public void onAllAddressesFailed() {
        // Gives up at once, without the delayed retry that onThreadTerminated2 schedules.
        System.out.println(".onReconnectionTerminated()");
        //放弃尝试
        onGiveUp();
    }

    /**
     * 通知不支持重连
     */
    @Override
    public void onReconnectSkipped() {
  Logger2.debugLogger.debug("AuthLogin", ".onReconnectionUnsupported()");
    }

    /**
     * 执行登录提交
     */
    @Override
    public void run() {
        // Runs on the thread from startThread and connects before sending, because send needs the
        // connection that connect opens.
        this.resetTimeout();
        TradeSettings.pollCount = 0;
        //连接
        this.connect();
        //提交
        this.send(this.pendingPacket);
    }

    /**
     * 开始尝试连接
     */
    @Override
    public void onStarted() {
    }

    /**
     * 尝试放弃
     */
    @Override
    public void onGiveUp() {
        // Cancels the timeout and shows message 87; message 64 follows only when the inherited
        // worker field is non-null.
        this.closeWorker();
        ActivityProxy.showMessageId(87);
        System.out.println("aaaaaaaaaaaaaa");
        if (this.worker != null) {
            ActivityProxy.showMessageId(64);
        }
    }

    /**
     * 取得地址列表
     */
    @Override
    public String[] getAddresses() {
        // Supplies the cache values, which selectServer narrows to the chosen entry.
        return TradeSettings.getInstance().getCacheValues();
    }

    /**
     * 取得连接配置
     */
    @Override
    protected RequestConfig createConfig() {
        // Builds the connection from the selected address and port lists. It starts at index 0 and
        // cycles through the list with no retries, no encryption and no kept connection.
        RequestConfig config = new RequestConfig();
        TradeSettings settings = TradeSettings.getInstance();
        config.ips = settings.getCacheKeys();
        config.ports = settings.getColumnKeys();
        config.retryLimit = 0;
        config.startIndex = 0;
        config.encrypt = false;
        config.keepConnection = false;
        config.cyclic = true;
        config.vibrate = false;
        return config;
    }

    /**
     * 取消超时计时器
     */
    public void closeWorker() {
        // Does nothing when no timer is set, so parseResponse and onGiveUp can call it in any
        // state.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }
}
