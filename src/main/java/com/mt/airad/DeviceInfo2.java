/*
 * Gathers a snapshot of device state and encodes it as a query string: CPU load from one run of
 * top, total, available and process memory, an identifier pair from Session, a local IP address
 * and a Session hash. collect runs every reader and stores the results in fields, and toQuery then
 * joins the non-empty ones. Each reader catches or avoids its own failures and falls back to an
 * empty or zero string, so a failing source yields a placeholder value rather than an exception.
 */
package com.mt.airad;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

final class DeviceInfo2 {
    private Context context;
    private String cpuUsage;
    private String memoryInfo;
    private String appIdentity;
    private String ipAddress;
    private String channel;

    protected DeviceInfo2(final Context context) {
        this.context = context;
    }

    /**
     * Uses the same joining rule as the other query builders: null or empty values are skipped,
     * and otherwise s2=s3 is appended to s.
     */
    private static String appendPair(String s, final String s2, final String s3) {
        if (s3 == null || s3.equals("")) {
        	return s;
        }
        if (s.equals("")) {
            s = new StringBuilder(String.valueOf(s)).append(s2).append("=").append(s3).toString();
        }
        else {
            s = new StringBuilder(String.valueOf(s)).append(new String(new char[]{})).append(s2).append("=").append(s3).toString();
        }
        return s;
    }

    /**
     * Runs top once and parses only the first non-blank line of its output. A failed exec or any
     * parse error returns whatever s holds, which is an empty string unless parsing finished.
     */
    private static String readCpuUsage() {
        String s;
        s = "";
        java.lang.Process exec = null;
        try {
            exec = Runtime.getRuntime().exec("top -n 1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(exec != null) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    if (line.trim().length() > 0) {
                        // From the first two comma-separated fields, the text between the last
                        // space and the last percent sign is read as a percentage. For a line
                        // "User 5%, System 3%", field 1 gives 0.03, field 0 gives 0.05, and the
                        // remainder is (100 - 3 - 5) / 100, about 0.92. s becomes those three
                        // values joined by hyphens, with field 1's value first.
                        String[] cpuInfoArray = line.split(",");
                        Float float1 = Float.valueOf(cpuInfoArray[1].substring(1 + cpuInfoArray[1].lastIndexOf(' '), cpuInfoArray[1].lastIndexOf('%')))/100F;
                        Float float2 = Float.valueOf(cpuInfoArray[0].substring(1 + cpuInfoArray[0].lastIndexOf(' '), cpuInfoArray[0].lastIndexOf('%')))/100F;
                        Float float3 = (100F - float1 * 100F - float2 * 100F) / 100F;
                        s = float1 + "-" + float2 + "-" + float3;
                        break;
                    }
                }
                return s;
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return s;
    }

    /**
     * Joins total, available and process memory with hyphens. The first two are byte counts
     * divided by 1000; the third is the process's total PSS from Debug.MemoryInfo, in kilobytes.
     */
    private String readMemoryInfo() {
        return (new StringBuilder(String.valueOf(readTotalMemory()))).append("-").append(readAvailableMemory()).append("-").append(readProcessMemory()).toString();
    }

    /**
     * Finds this app's process by matching process name to package name. pid is reset on each
     * pass, so if no process matches it stays 0 and the memory query uses pid 0. A null context
     * gives an empty string, and any exception gives "0".
     */
    private String readProcessMemory() {
        int memory = 0;
        String s = "";
        if(this.context == null) {
            return s;
        }
        try {
            ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            int pid = 0;
            List<ActivityManager.RunningAppProcessInfo> processList = mActivityManager.getRunningAppProcesses();
            int appIndex = 0;
            while (appIndex < processList.size()) {
                ActivityManager.RunningAppProcessInfo appProcess = processList.get(appIndex);
                boolean equals = appProcess.processName.equals(context.getPackageName());
                pid = 0;
                if(equals) {
                    pid = appProcess.pid;
                    break;
                }
                appIndex ++;
            }

            int[] pids = new int[]{pid};
            Debug.MemoryInfo[] memoryInfoArray= mActivityManager.getProcessMemoryInfo(pids);
            memory = memoryInfoArray[0].getTotalPss();
        } catch (Exception e) {
        }
        return String.valueOf(memory);
    }

    /**
     * Reads the first line of /proc/meminfo, takes the second element of the split as an integer,
     * multiplies it by 1024 through the shift and divides by 1000. For example, 2000 becomes
     * 2048000 and then "2048". Any failure returns "0".
     */
    private static String readTotalMemory() {
        String s = "";
        long n = 0L;
        try {
            final FileReader fileReader = new FileReader("/proc/meminfo");
            final BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            s = bufferedReader.readLine();
            final String[] split = s.split("");
            n = Integer.valueOf(split[1]) << 10;
            bufferedReader.close();
        }
        catch (Exception ex) {
        }
        return String.valueOf(n/1000);
    }

    /**
     * Reports ActivityManager's available memory in bytes divided by 1000. A null context or a
     * failure returns an empty string.
     */
    private String readAvailableMemory() {
        long n;
        String str = "";
        if (this.context != null)
            try{
                ActivityManager am = ((ActivityManager) context.getSystemService("activity"));
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(memoryInfo);
                n = memoryInfo.availMem;
                str = String.valueOf(n/1000);
            }
            catch (Exception ex) {}
        return str;
    }

    /**
     * Returns extraValue and stateValue joined by an underscore, or an empty string unless both
     * are set.
     */
    private static String readAppIdentity() {
        String s = "";
        if (Session.extraValue != null && Session.stateValue != null) {
            s = new StringBuilder(String.valueOf(Session.extraValue)).append("_").append(Session.stateValue).toString();
        }
        return s;
    }

    /**
     * Returns the first non-loopback address that passes the filter, and otherwise falls back to
     * AdManager3.getIpAddress. Exceptions from either step are logged, and the fallback result or
     * an empty string is returned.
     */
    private static String readIpAddress() {
        String s = "";
        try {
            for (final Enumeration enumeration = NetworkInterface.getNetworkInterfaces(); enumeration.hasMoreElements(); ) {
                for (final Enumeration enumeration2 = ((NetworkInterface)enumeration.nextElement()).getInetAddresses(); enumeration2.hasMoreElements(); ) {
                    final InetAddress inetAddress = (InetAddress)enumeration2.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        final String hostAddress = inetAddress.getHostAddress().toString();
                        // A dotted IPv4 address is at most 15 characters long, so the length limit
                        // keeps such addresses and drops longer IPv6 text.
                        if (!hostAddress.startsWith("") && hostAddress.length() < 16) {
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            AdLog.logException("getIp", ex);
        }
        try {
            s = AdManager3.getIpAddress();
        }
        catch (Exception ex2) {
            AdLog.logException("getIp", ex2);
        }
        return s;
    }

    private static String readChannel() {
        return Session.uuidHash;
    }
    
    /**
     * Must run before toQuery; otherwise every field is null and toQuery returns an empty string.
     */
    protected final void collect() {
        this.cpuUsage    = readCpuUsage();
        this.memoryInfo  = readMemoryInfo();
        this.appIdentity = readAppIdentity();
        this.ipAddress   = readIpAddress();
        this.channel     = readChannel();
    }

    protected final String toQuery() {
        String s = "";
        s = appendPair(s, "", this.cpuUsage);
        s = appendPair(s, "", this.memoryInfo);
        s = appendPair(s, "", this.appIdentity);
        s = appendPair(s, "", this.ipAddress);
        s = appendPair(s, "", this.channel);
        return s;
    }
}
