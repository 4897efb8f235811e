/*
 * Runs the system logcat tool as a child process that writes filtered output straight into a file,
 * and tears such processes down again. startLogcat stores tag, level and path in fields. A
 * background thread then clears the log buffer, kills earlier collectors and launches a new one
 * built from those fields. Stopping lists processes with ps and parses each row into user, pid,
 * ppid and name. It then finds the user that owns this app's package and kills each logcat row
 * owned by that user.
 */
package com.jd.healthy.smartmedical.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LogService {
    private final static ILogger.Level ALL_LEVEL = ILogger.Level.V;
    private final static String ALL_TAG = "*";

    public View audioView;

    /**
     * Holds the logcat started by createLogCollector. Stopping destroys this handle before the
     * ps-based kill.
     */
    private Process process;
    private String LOG_PATH_SDCARD_DIR;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH", Locale.getDefault());
    private String logServiceLogName = "Log.log";

    private String tag = ALL_TAG;
    private ILogger.Level level = ALL_LEVEL;

    private final Context context;

    private String logFilePath;

    private static String ACTION_START_NEW_DAY_LOG = "action_start_new_day_log";

    public LogService(Context context) {
        this.context = context.getApplicationContext();
    }

    public void startLogcat(String filePath) {
        startLogcat(ALL_TAG, ALL_LEVEL, filePath);
    }

    /**
     * Returns at once. The values go into fields that the new thread reads when it builds the
     * command.
     */
    public void startLogcat(String tag, ILogger.Level level, String filePath) {
        this.tag = tag;
        this.level = level;
        this.logFilePath = filePath;

        new LogCollectorThread().start();
    }

    /**
     * Builds the logcat command line. For example, tag "Net" and level D give logcat -f <path>
     * Net:D *:S, where *:S silences every other tag. With the "*" tag the silence filter is left
     * out, since "*:V" already covers all tags. The Level name serves as logcat's priority letter.
     * Exec failures are only printed, and process keeps its previous value.
     */
    public void createLogCollector() {
        List<String> command = new ArrayList<>();
        command.add("logcat");
        command.add("-f");
        command.add(logFilePath);
        command.add(String.format("%s:%s", tag, level));
        if (!tag.equals(ALL_TAG)) {
            command.add("*:S");// silent for other tag
        }

        try {
            String[] cmd = command.toArray(new String[command.size()]);
            process = Runtime.getRuntime().exec(cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class LogCollectorThread extends Thread {

        public LogCollectorThread() {
            super("LogCollectorThread");
        }

        @SuppressLint("Wakelock")
        @Override
        public void run() {
            // Clearing first means the file only receives entries logged from now on. Stopping
            // earlier collectors first keeps two of this user's logcat processes from writing at
            // once.
            try {
                clearLogCache();
                stopLogcat();
                createLogCollector();
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the owner of the first row whose name equals the package, or null when no row
     * matches.
     */
    private String getAppUser(String packageName, List<ProcessInfo> processInfos) {
        String appUser = null;
        for (ProcessInfo processInfo : processInfos) {
            if (processInfo.name.equals(packageName)) {
                appUser = processInfo.user;
                break;
            }
        }
        return appUser;
    }

    /**
     * When the app's user is not found, equals(null) is false for every row, so only the tracked
     * process handle is destroyed.
     */
    private void killLogcatProc(List<ProcessInfo> processInfos) {
        this.destroyProcess(this.process);
        String packageName = context.getPackageName();
        String user = this.getAppUser(packageName, processInfos);
        for (ProcessInfo processInfo : processInfos) {
            if (processInfo.name.toLowerCase(Locale.getDefault()).equals("logcat") && processInfo.user.equals(user)) {
                android.os.Process.killProcess(Integer.parseInt(processInfo.pid));
            }
        }
    }

    /**
     * Drains a child's output line by line into the given list, so the child does not stall on a
     * full pipe while the caller waits for it.
     */
    class StreamConsumer extends Thread {
        InputStream is;
        List<String> list;

        StreamConsumer(InputStream is, List<String> StringList) {
            this.is = is;
            this.list = StringList;
        }

        public void run() {
            InputStreamReader isr = null;
            BufferedReader br = null;
            try {
                isr = new InputStreamReader(is);
                br = new BufferedReader(isr);
                String line = null;
                while ((line = br.readLine()) != null)
                    if (list != null)
                        list.add(line);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * Skips the first line, which is the ps header. Each remaining row is split on single spaces,
     * and the empty pieces left by runs of spaces are dropped. Only rows with exactly nine columns
     * are kept: user, pid and ppid come from columns 0 to 2 and the name from column 8. For
     * example, "u0_a12  4021  310 ... logcat" gives user u0_a12, pid 4021, ppid 310 and name
     * logcat.
     */
    private List<ProcessInfo> getProcessInfoList(List<String> processList) {
        List<ProcessInfo> processInfos = new ArrayList<>();

        String info = null;
        List<String> infoList;
        String[] infoArr = null;

        for (int i = 1; i < processList.size(); i++) {
            info = processList.get(i);
            infoArr = info.split(" ");
            infoList = new ArrayList<>();
            for (String anInfoArr : infoArr) {
                if (!"".equals(anInfoArr)) {
                    infoList.add(anInfoArr);
                }
            }

            if (infoList.size() == 9) {
                ProcessInfo processInfo = new ProcessInfo();
                processInfo.user = infoList.get(0);
                processInfo.pid = infoList.get(1);
                processInfo.ppid = infoList.get(2);
                processInfo.name = infoList.get(8);
                processInfos.add(processInfo);
            }
        }

        return processInfos;
    }

    class ProcessInfo {
        public String user;//进程所有者
        public String pid;
        public String ppid;
        public String name;

        @Override
        public String toString() {
            return "user=" + this.user + " pid=" + this.pid + " ppid=" + this.ppid + " name=" + this.name;
        }
    }

    /**
     * Runs ps and returns its output lines. If exec or waiting throws, the list holds whatever was
     * read so far.
     */
    private List<String> getAllProcess() {
        ArrayList<String> allProcess = new ArrayList<>();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("ps");
            StreamConsumer stream = new StreamConsumer(process.getInputStream(), allProcess);
            stream.start();
            // The consumer is joined, so every line has arrived before the list is returned.
            process.waitFor();
            stream.join();
        } catch (Exception e) {
        } finally {
            this.destroyProcess(process);
        }
        return allProcess;
    }

    /**
     * Runs logcat -c and waits for it, so the buffer is empty before a new collector starts.
     */
    private void clearLogCache() {
        Process process = null;
        List<String> commandList = new ArrayList<>();
        commandList.add("logcat");
        commandList.add("-c");
        try {
            process = Runtime.getRuntime().exec(commandList.toArray(new String[commandList.size()]));
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.destroyProcess(process);
        }
    }

    private void destroyProcess(Process process) {
        try {
            if (null != process) {
                process.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception while listing or killing is printed, and stopping ends there.
     */
    public void stopLogcat() {
        try {
            List<ProcessInfo> processInfos = this.getProcessInfoList(this.getAllProcess());
            this.killLogcatProc(processInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
