/*
 * Appends timestamped, level-tagged lines to a single file through RandomAccessFile. When the size
 * limit is reached, the contents are copied to path + ".bak" and a new empty file is started. init
 * must succeed before anything is written, because writelog returns immediately until m_isInit is
 * set; close clears the flag so init can open again. A message is written only when its level
 * number is at most m_LogLevel, and DEBUG, the highest number, lets every level through.
 */
package com.velreria.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 写入本地日志
 */
public class LogFile {
    /**
     * Lower numbers are more severe. The threshold is set to DEBUG by init and changed by
     * setLogLevel.
     */
    private int m_LogLevel;
    private boolean m_isInit;
    private String m_LogPath;
    /**
     * Zero or a negative value turns off size-based rotation.
     */
    private int m_MaxSize;
    private RandomAccessFile m_LogFile;
    /**
     * The trailing space in the pattern separates the timestamp from the "[title]" part.
     */
    private SimpleDateFormat m_DateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
    private boolean m_isDisplayDateTime;

    //错误级别
    public static final class loglevel {
        public final static int FATAL = 0;
        public final static int ERROR = 1;
        public final static int  WARNING = 3;
        public final static int  INFO = 4;
        public final static int DEBUG = 5;
    }


    /**
     * 写入文件大于最大值时把原来的文件内容备份到.bak文件，并重新建立空的日志文件
     *
     * @throws IOException
     */
    private void moveToTempFile() throws IOException {
        File logFile = new File(m_LogPath);

        try {
            // The handle is closed before copying, so the file can be deleted and reopened
            // afterwards.
            if (m_LogFile != null)
                m_LogFile.close();
            m_LogFile = null;

            if (!logFile.exists())
                return;

            // Each rotation overwrites the same ".bak" file, so only one previous generation is
            // kept.
            String path = m_LogPath + ".bak";
            FileOutputStream output = new FileOutputStream(path);
            FileInputStream input = new FileInputStream(m_LogPath);
            byte[] bt = new byte[1024];

            int len;

            while ((len = input.read(bt)) > 0) {
                output.write(bt, 0, len);
            }

            input.close();
            output.close();

        } catch (Exception e) {

        }

        // This runs after the try block even if the copy threw, so the live log is removed either
        // way.
        logFile.delete();
        // The file is opened empty, so the write position is 0.
        m_LogFile = new RandomAccessFile(m_LogPath, "rw");
    }

    /**
     * 打开日志，如果不存在此文件就建立此文件
     *
     * @param logPath 日志存放路径
     * @param maxsize 日志文件大小的最大值（以字节记）
     * @return 是否初始化成功
     */
    public boolean init(String logPath, int maxsize) {
        return init(logPath, maxsize, true);
    }

    /**
     * 打开日志，如果不存在此文件就建立此文件
     *
     * @param logPath      日志存放路径
     * @param maxsize      日志文件大小的最大值（以字节记）
     * @param isDateTimeSt 记录日志时是否显示日期时间 false只显示日志信息，true显示日期+日志信息
     */
    public boolean init(String logPath, int maxsize, boolean isDateTimeSt) {
        // A second init before close is ignored, together with its new arguments.
        if (m_isInit) return true;

        m_LogPath = logPath;
        m_MaxSize = maxsize;
        m_LogLevel = loglevel.DEBUG;
        m_isDisplayDateTime = isDateTimeSt;

        try {
            File logFile = new File(logPath);
            // If the path exists but is not a file (for example, a directory), it is deleted and
            // recreated as a file.
            if (!logFile.exists()) {
                logFile.createNewFile();
            } else if (!logFile.isFile()) {
                logFile.delete();
                logFile.createNewFile();
            }


            // With maxsize 1024 and an existing 2000-byte file, the file is rotated at open.
            // Otherwise the pointer is moved to the end so that new lines are appended.
            if (maxsize > 0 && logFile.length() > maxsize) {
                moveToTempFile();
            } else {
                m_LogFile = new RandomAccessFile(m_LogPath, "rw");
                m_LogFile.seek(m_LogFile.length());
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        m_isInit = true;

        return m_isInit;
    }

    /**
     * 关闭写入日志
     */
    public void close() {
        try {
            if (m_LogFile != null)
                m_LogFile.close();
        } catch (IOException e) {
        }
        m_isInit = false;
    }

    /**
     * 设置错误级别
     * @param loglevel 级别，取值见 {@link LogFile.loglevel}
     */
    public void setLogLevel(int loglevel) {
        m_LogLevel = loglevel;
    }

    /**
     * 写入日志内容
     *
     * @param loglevel 级别
     * @param msg      错误内容
     */
    private void writelog(int loglevel, String title, String msg) {
        // Example: after setLogLevel(loglevel.ERROR), a warning (3 > 1) is dropped while fatal (0)
        // is written.
        if (!m_isInit || m_LogLevel < loglevel) return;
        if (msg != null) {
            StringBuffer buff = new StringBuffer();

            if (m_isDisplayDateTime) {
                Date nowDate = new Date(System.currentTimeMillis());
                buff.append(m_DateFormat.format(nowDate));
            }
            // This produces lines such as "yyyy-MM-dd HH:mm:ss [info] text\r\n", or without the
            // timestamp when it is turned off.
            buff.append("[").append(title).append("] ").append(msg).append("\r\n");

            try {
                m_LogFile.write(buff.toString().getBytes());
                // The check comes after the write, so the file can go past the limit by one
                // message before it rotates.
                if (m_MaxSize > 0 && m_LogFile.length() >= m_MaxSize) {
                    moveToTempFile();
                }
            } catch (IOException e) {
            }
        }
    }

    public void log(String msg) {
        debug(msg);
    }

    public void debug(String msg) {
        try {
            writelog(loglevel.DEBUG, "debug", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void info(String msg) {
        try {
            writelog(loglevel.INFO, "info", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void warn(String msg) {
        try {
            writelog(loglevel.WARNING, "warning", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void error(String msg) {
        try {
            writelog(loglevel.ERROR, "error", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other wrappers, fatal does not catch runtime exceptions, so they reach the
     * caller.
     */
    public void fatal(String msg) {
        writelog(loglevel.FATAL, "fatal", msg);
    }
}
