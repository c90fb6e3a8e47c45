/*
 * Wraps java.util.logging so each named log has one shared instance, a per-day file and a printed
 * output. getInstance returns the cached instance for a name or builds one; the constructor sets
 * up the print output first and then opens that day's file handler. The plain debug, info, warn
 * and error methods only print through that output, tagged with a one-letter level. The methods
 * ending in 2, and exception, go through writeLog instead, which first rotates the file when the
 * day string changes and falls back to printing if no file handler could be opened.
 */
package app.log;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 日志实现类。<br/>
 * <b>使用说明：</b><br/>
 * 通过getInstance方法创建、获取日志记录器。
 *
 */
public final class AppLogger implements Logger2 {

    /**
     * 是否开启日志
     */
    private boolean enabled = true;
    /*
     * 保存日志处理器实例
     */
    private ServerConnection output;
    /*
     * 已创建的日志对象，键为大写的日志名称
     */
    private static final HashMap loggerCache = new HashMap();
    /**
     * 日志是否写入文件；文件日志处理器创建失败时为false，此时信息改由debug输出
     */
    private boolean fileOutput = true;
    /**
     * 日志的名称，建立日志目录时使用，如：DEBUG，ERROR，ILog
     */
    private String name = "ILog";
    /**
     * 日志日期，作为目录和文件名称的一部分，用于判断是否跨天
     */
    private String date = "";
    /**
     * 分隔符"\"或者"/"
     */
    private String separator = "/";
    /**
     * 当前日志对象，使用Logger创建
     */
    private Logger logger = null;

    /**
     * 创建日志对象
     * @param name 日志名称，用于创建目录，如果为空则为ILog
     * @param enabled 日志控制器，是否开启日志功能，true-开启；false:关闭
     */
    private AppLogger(String name, boolean enabled) {
        this.enabled = enabled;
        this.name = normalizeName(name);
        output = null;
        date = ClickHandler.today();
        // The output class is loaded by name from this class's package, with no compile-time
        // reference to it. Any load or instantiation failure is printed only when the log is
        // enabled, and the finally block ensures output is never null afterwards.
        try {
            Package pack = getClass().getPackage();
            StringBuilder className = new StringBuilder();
            if (pack != null) {
                className.append(pack.getName()).append(".AndroidOutput");
            } else {
                className.append("zscf.log.AndroidOutput");
            }
            output = (ServerConnection) (Class.forName(className.toString()).newInstance());
        } catch (Exception e) {
            String msg = "加载AndroidOutput类出现异常，原因是：" + e.toString();
            if (enabled) {
                System.out.println(msg);
            }
        } finally {
            if (output == null) {
                output = new DefaultOutput();
            }
        }
        // Logger.getLogger returns the same JDK logger for the same name. output must already be
        // set here, because createFileHandler takes its directory from output and reports failures
        // through it.
        logger = Logger.getLogger(this.name);
        Handler handler = createFileHandler();
        logger.addHandler(handler);
    }

    /**
     * 获取日志对象，如果之前未创建，系统创建一个新的，否则使用之前创建的
     * @param name 日志名称
     * @param enabled 是否开启日志
     * @return 日志对象
     */
    public static final Logger2 getInstance(String name, boolean enabled) {
        return getOrCreate(name, enabled);
    }

    /**
     * <p>
     * 打印日志，包括错误
     * </p>
     * @param tag 标记
     * @param msg 信息
     * @param t 异常
     * @param level 日志等级
     */
    private final synchronized void log(String tag, String msg, Throwable t, char level) {
        // Calls on one instance run one at a time because the method is synchronized. When
        // disabled, nothing is printed at all.
        if (this.enabled) {
            tag = (tag == null || "".equals(tag.trim())) ? this.name : tag;
            msg = (msg == null || "".equals(msg.trim())) ? "" : msg;
            output.print(tag, msg, t, level);
        }
    }

    /**
     * 获取日志对象
     *
     * @param name 目录名称
     * @param enabled 是否启用日志保存
     *
     * @return 日志对象
     */
    private static Logger2 getOrCreate(String name, boolean enabled) {
        // The first findLogger avoids taking the lock when the logger is already cached. The
        // second check, made under the cache lock, stops two threads from both building a logger
        // for the same name.
        Logger2 logger = findLogger(name);
        if (logger == null) {
            synchronized (loggerCache) {
                logger = findLogger(name);
                if (logger == null) {
                    // 创建日志对象
                    logger = new AppLogger(name, enabled);
                    // The key is the normalized name upper-cased, the same key findLogger builds.
                    // So "debug" and "DEBUG" share one instance, and the enabled flag of whichever
                    // call created it is the one kept.
                    loggerCache.put(logger.getName().toUpperCase(Locale.CHINA), logger);
                }
            }
        }
        return logger;
    }

    /**
     * 获取完整日志文件路径：示例：e:log/fileName/yyyyMMdd/yyyyMMdd.txt
     * @return 完整日志文件路径
     */
    private String buildLogFilePath() {
        // 获取日志路径
        String path = getLogDirectory();
        String dir = "";

        // With no directory, or one containing neither slash kind, logs go under the root "/" and
        // separator keeps its last value.
        if (path == null || "".equals(path.trim()) || !(path.contains("\\") || path.contains("/"))) {
            dir = "/";
        } else {
            // A backslash anywhere switches the whole path to backslashes. For example,
            // "C:\logs/app" becomes "C:\logs\app\" once the trailing separator is added.
            if (path.contains("\\")) {
                separator = "\\";
                path = path.replace('/', '\\');
            } else {
                separator = "/";
            }
            dir = path;
            String last = dir.substring(dir.length() - 1);
            if (!separator.equals(last)) {
                dir = dir + separator;
            }

            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        StringBuilder fileName = new StringBuilder();
        // The name and day folders are created before the file so that createNewFile has a parent
        // directory. With directory "e:/log" and name ILog the result is
        // "e:/log/ILog/<date>/<date>.txt".
        fileName.append(dir).append(name).append(separator).append(date).append(separator);
        File file = new File(fileName.toString());
        file.mkdirs();
        fileName.append(date);
        fileName.append(".txt");
        file = new File(fileName.toString());
        // A failed createNewFile is only printed; the path is still returned for FileHandler to
        // open.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fileName.toString();
    }

    private String formatMessage(String tag, String msg, Throwable t) {
        // Builds "tag：message" with a full-width colon, putting the stack text on a new CRLF line
        // when stackTraceOf gives non-null. For example, tag "ERROR", message "timeout" and no
        // stack give "ERROR：timeout".
        String stack = ClickHandler.stackTraceOf(t);
        tag = (tag == null || "".equals(tag.trim())) ? logger.getLevel().toString() : tag;
        tag += "：";
        msg = (msg == null || "".equals(msg.trim())) ? "" : msg;
        stack = stack == null ? "" : "\r\n" + stack;
        return tag + msg + stack;
    }

    /**
     * 创建文件日志处理类。创建失败时使用控制台处理器（ConsoleHandler）
     * @return 文件信息处理器，获取异常使用控制台处理器记录
     */
    private Handler createFileHandler() {
        Handler handler = null;
        try {
            // Append mode keeps entries already written that day. The INFO level lets through the
            // logger.info calls that writeLog makes.
            handler = new FileHandler(buildLogFilePath(), true); // 写记录
            handler.setLevel(Level.INFO);
            handler.setFormatter(new LogFormatter(this));
            fileOutput = true;
        } catch (Exception e) {
            // On failure fileOutput becomes false, so writeLog prints instead of filing. A
            // ConsoleHandler is still returned, so the caller always has a handler to attach.
            String msg = "初始化日志控制器失败，原因是：" + e.getMessage();
            this.error(this.name, msg, null);
            fileOutput = false;
            handler = new ConsoleHandler();
        }
        return handler;
    }

    /**
     * 开始记录日志
     * <p>
     *     <strong>注：</strong>跨天时重新创建日志处理器；文件日志不可用时改用debug输出
     * </p>
     */
    private synchronized void writeLog(String tag, String msg, Throwable t) {
        if (this.enabled) {
            // Rotation is checked before writing so the entry lands in the new day's file. The
            // notice goes through debug, which only prints.
            if (rotateIfDateChanged()) {
                this.debug("日志跨天了，新的日期是：" + this.date);
            }
            if (fileOutput) {
                logger.info(formatMessage(tag, msg, t));
            } else {
                this.debug(formatMessage(tag, msg, t));
            }
        }
    }

    /**
     * 打印信息
     * @param tag 标记
     * @param msg 信息
     */
    private void logInfo(String tag, String msg) {
        // Info uses level 'i'; debug, error and warn pass 'd', 'e' and 'w'.
        log(tag, msg, null, 'i');
    };

    /**
     * 当日日期与日志日期比较，相同则什么都不做，如果不同，则重新获取日期及创建日志控制器
     * @return 是否重新获取日期及创建日志控制器
     */
    private boolean rotateIfDateChanged() {
        boolean dateChanged = false; // 跨天标志
        try {
            if (this.date == null || !this.date.equals((ClickHandler.today()))) {
                // date is updated before createFileHandler so that the new path uses the new day.
                date = ClickHandler.today();
                // Every existing handler is removed and closed first, which releases the old file
                // and keeps entries from going to two files. Any failure is printed through error,
                // and the method then returns false.
                Handler[] handles = logger.getHandlers();
                if (handles != null) {
                    for (int index = 0; index < handles.length; index++) {
                        logger.removeHandler(handles[index]);
                        handles[index].close();
                    }
                }
                Handler handler = createFileHandler();
                logger.addHandler(handler);
                dateChanged = true;
            }
        } catch (Exception e) {
            this.error(ClickHandler.stackTraceOf(e));
        }
        return dateChanged;
    }

    /**
     * 获取日志目录
     *
     * @return 日志目录
     */
    private String getLogDirectory() {
        return output.getLogPath();
    }

    /**
     * 查找日志对象，根据文件夹名称
     *
     * @param name 目录名称
     */
    private static Logger2 findLogger(String name) {
        // Blank names become ILog and are then upper-cased with Locale.CHINA, matching the cache
        // key written in getOrCreate.
        name = normalizeName(name).toUpperCase(Locale.CHINA);
        Logger2 newLogger = null;
        synchronized (loggerCache) {
            newLogger = (Logger2) loggerCache.get(name);
        }
        return newLogger;
    }

    /**
     * 归一化名字。使其不为空。
     * @param path 日志名称
     * @return 有效归一化名字
     */
    private static String normalizeName(String path) {
        // Null or blank becomes "ILog"; any other name is kept as is, surrounding spaces included.
        path = (path == null || "".equals(path.trim())) ? "ILog" : path;
        return path;
    }

    public final String getName() {
        return name;
    }

    public final void debug(String message) {
        debug(name, message, null);
    }

    public final void debug(String tag, String message) {
        debug(tag, message, null);
    }

    public final void debug(String tag, String message, Throwable t) {
        log(tag, message, t, 'd');
    }

    public final void error(String tag, String message, Throwable t) {
        log(tag, message, t, 'e');
    }

    public final void error(String message, Throwable t) {
        error(name, message, t);
    }

    /**
     * Takes effect on the next call, since log and writeLog both read enabled each time.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 删除旧日志
     */
    public final void cleanOldLogs() {
        try {
            // The folder is the log directory followed directly by the name. A failure is filed
            // through writeLog with tag DEBUG rather than printed.
            String strName = this.getLogDirectory() + this.name;
            new SettingAdapter(strName).deleteOldLogs();
        } catch (Exception e) {
            writeLog("DEBUG", "删除10天前的日志失败。", e);
        }
    }

    /**
     * 记录信息
     * @param message 信息
     */
    public final void info(String message) {
        logInfo(name, message);
    }

    public final void info(String tag, String message) {
        logInfo(tag, message);
    }

    public final void error(String message) {
        error(name, message, null);
    }

    /**
     * 警告
     * @param tag 标记
     * @param message 信息
     */
    public final void warn(String tag, String message) {
        log(tag, message, null, 'w');
    }

    public final void warn(String message) {
        warn(name, message);
    }

    public final void info2(String message) {
        // The tag written into the file line is fixed here; debug2 and error2 differ from this
        // method only in that tag.
        writeLog("INFO", message, null);
    }

    public final void error(String tag, String message) {
        error(tag, message, null);
    }

    public final void debug2(String message) {
        writeLog("DEBUG", message, null);
    }

    public final void error2(String message) {
        writeLog("ERROR", message, null);
    }

    public final void error2(String message, Throwable t) {
        writeLog("ERROR", message, t);
    }

    /**
     * Prints the failure and keeps it in the file log.
     */
    public final void exception(String message, Throwable t) {
        error(name, message, t);
        // The printed copy uses the log name as its tag, while the file copy is tagged ERROR.
        writeLog("ERROR", message, t);
    }

    public final synchronized void flush() {
        // Flushes only the handlers attached to this logger. It shares the instance lock with
        // writeLog, so it never runs during a write or a rotation.
        Handler[] handlers = logger.getHandlers();
        for (int i = 0; i < handlers.length; i++) {
            handlers[i].flush();
        }
    }

}
