/*
 * Collects device facts for an Android app: memory size, model, OS and app version, network type,
 * IPv4 and MAC addresses, a per-install ID, and the text of /proc files. Every member is static
 * and none needs setup first. The methods read kernel files under /proc and /sys, run shell
 * commands or query system services. Most of them catch failures, report them to
 * ExceptionErrorCollectManager and return a fallback value. Some methods call others: getDeviceMem
 * falls back to getTotalMemorySize, and getMacAddressNew falls back to getMacAddress, which uses
 * getHardwareAddress. Shared state is a thread pool built when the class loads and the cached
 * installation ID.
 */
package cn.belrafen.vclog.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.belrafen.vcinemalibrary.utils.ExceptionErrorCollectManager;
import com.belrafen.vcinemalibrary.utils.Log;
import com.belrafen.vcinemalibrary.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.RandomAccessFile;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 获取机器上的一些信息的工具类
 *
 */
public class AtvUtils {

    /**
     * File name, inside the app's private files directory, where the installation ID is stored.
     */
    private static final String INSTALLATION = "INSTALLATION";
    /**
     * Path that can be passed to getHardInfo. It gives one "key : value" pair per line.
     */
    public static final String cpuinfo = "/proc/cpuinfo";
    /**
     * Path whose first line getTotalMemorySize parses.
     */
    public static final String meminfo = "/proc/meminfo";
    /**
     * Pool of THREAD_MAX_NUMBER threads, created once in the static block and handed out by
     * getPool. Nothing in this class shuts it down.
     */
    private static ExecutorService executorService;//定义一个全局的pool
    private static final int THREAD_MAX_NUMBER = 15;
    /**
     * Holds the result of getInstallationId after its first successful call. It is read and
     * written only inside that synchronized method.
     */
    private static String installationId;

    static {
        executorService = Executors.newFixedThreadPool(THREAD_MAX_NUMBER);
    }

    /**
     * 获得设备的内存总量
     *
     * @param context
     * @return
     */
    @TargetApi(16)
    public static long getDeviceMem(Context context) {
        // The MemoryInfo is filled in every time, but it is used only on API 16 and later.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo mi = new MemoryInfo();
        am.getMemoryInfo(mi);
        int sdkv = getSDKVersionNumber();
        long totalMemory = 0L;
        // MemoryInfo.totalMem does not exist below API 16, so older systems read /proc/meminfo
        // instead. That path returns kilobytes, while totalMem is in bytes, so the unit depends on
        // the API level.
        if (sdkv < 16) {
            totalMemory = getTotalMemorySize(context);
        } else {
            totalMemory = (mi.totalMem);
        }
        return totalMemory;
    }

    /**
     * 获得设备的型号
     *
     * @return String
     */
    public static String getDeviceModel() {

        return Build.MODEL;
    }

    /**
     * Flattens a colon-separated text file into one line of comma-joined key:value pairs. For
     * example, the lines "processor : 0" and "BogoMIPS : 38.40" become
     * "processor:0,BogoMIPS:38.40". Blank lines are skipped. Text after a second colon is dropped,
     * so "x : 1:2" gives "x:1". If reading throws at any point, the result holds whatever was
     * built before that line.
     */
    public static String getHardInfo(String path) {
        StringBuilder cpuParam = new StringBuilder();
        BufferedReader br = null;
        try {
            File file = new File(path);
            FileReader fileReader = new FileReader(file);
            br = new BufferedReader(fileReader);
            String line = "";
            while ((line = br.readLine()) != null) {
                if (!line.trim().equals("")) {
                    // A comma goes before every pair, and the leading one is cut off after the
                    // loop.
                    cpuParam.append(",");
                    String features[] = line.split(":");
                    if (features.length > 1) {
                        cpuParam.append(features[0].trim());
                    }
                    cpuParam.append(":");
                    cpuParam.append(features[1].trim());
                }
            }

        } catch (Exception e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
            Log.e("hard", "getCPUFeature error," + e.toString());
        } finally {
            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                    ExceptionErrorCollectManager.getInstance().collectError(e);
                    Log.e("hard", "getCPUFeature error," + e.toString());
                }
            }
        }
        String val = cpuParam.toString();
        // Removes the comma added before the first pair. An empty or unreadable file gives "".
        if(val.startsWith(",")){
            val = cpuParam.toString().substring(1);
        }
        return val;
    }

    /**
     * Returns the raw address bytes of the interface named exactly "eth0". It returns null when no
     * such interface exists or when listing the interfaces fails.
     */
    private static byte[] getHardwareAddress() {
        try {
            for (Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                 interfaces.hasMoreElements();
                    ) {
                NetworkInterface inter = interfaces.nextElement();
                String name = inter.getName();
                if (name.equals("eth0")) {
                    // We can read the HW address for eth0, thus we use it
                    return inter.getHardwareAddress();
                }
            }
        } catch (SocketException e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获得设备的IMEI串号
     *
     * @param context
     * @return
     */
    public static String getIMEI(Context context) {
        // Any exception, such as a SecurityException when the phone-state permission is missing,
        // is reported and turned into "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        } catch (Exception e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获得ipv4地址
     * <p>不要在ui线程调用</p>
     */
    public static String getLocalIPV4Address() {
        // Walks the interfaces in the order the system lists them and returns the first
        // non-loopback IPv4 address as a dotted string. With no match, or on a SocketException, it
        // returns the fixed default string below.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
            e.printStackTrace();
        }
        return "192.168.1.1";
    }


    /*getMac by cat
     *
     */
    public static String getMac() {
        // Runs cat on wlan0's sysfs address file and returns the first line of output, trimmed. It
        // returns "" when there is no output or the process cannot be started.
        String macSerial = "";
        String str = "";
        try {
            Process pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // The loop stops at the first non-null line, or when the stream ends and str becomes
            // null.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
            input.close();
            ir.close();

        } catch (IOException ex) {
            ExceptionErrorCollectManager.getInstance().collectError(ex);
            ex.printStackTrace();


        }
        return macSerial;
    }

    /*get mac of eth0
    *
    * */
    public static String getMacAddress(boolean isColonDelimited) {
        // Formats eth0's address as upper-case hex with two digits per byte, optionally separated
        // by colons. For example, bytes {0x00, 0x1A} give "00:1A" or "001A". It returns "" when
        // there is no eth0 or formatting throws.
        StringBuffer buf = new StringBuffer();
        try {
            byte[] macAddressBytes = getHardwareAddress();
            if (macAddressBytes == null) {
                return "";
            }
            for (int i = 0; i < macAddressBytes.length; i++) {
                // Masking with 0xFF maps a negative byte into 0..255, so byte -1 becomes "ff" and
                // not "ffffffff". A one-digit result such as "a" is padded to "0A".
                String segment = Integer.toHexString(0xFF & macAddressBytes[i]);
                if (segment.length() == 1) {
                    buf.append("0");
                }
                buf.append(segment.toUpperCase());
                if (isColonDelimited) {
                    buf.append(":");
                }
            }

            // Drops the colon added after the last byte, so "00:1A:" becomes "00:1A". An empty
            // byte array makes this throw, and the catch below returns "".
            if (isColonDelimited) {
                buf.deleteCharAt(buf.length() - 1);
            }
        } catch (Exception e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
            e.printStackTrace();
            return "";
        }
        return buf.toString();
    }

    /**
     * Tries three sources in turn: the wlan0 sysfs file, then the eth0 sysfs file, then the output
     * of netcfg. Each later source runs only if the value so far is empty after removing all
     * colons and zeros, so "00:00:00:00:00:00" falls through to the next source. It returns the
     * last value found, which may be "".
     */
    public static String getMacAddressCMD(){
        String macSerial = "";
        String str = "";
        BufferedReader input = null;
        if(StringUtils.isNull(macSerial)){ //读取wlan0
            Log.d("Utils", "wlan0 gotten");

            try {
                input = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")));
                // Reads the file to its end. If the file has several non-blank lines, the last one
                // wins.
                for (; null != str; ) {
                    str = input.readLine();
                    if (str == null)
                        break;
                    if(!str.trim().equals("")){
                        Log.d("Utils", "line is "+str);
                        macSerial = str.trim();// 去空格
                        Log.d("Utils", "macSerial is "+macSerial);
                    }
                }

            } catch (Exception ex) {
                ExceptionErrorCollectManager.getInstance().collectError(ex);
                ex.printStackTrace();
            }finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    ExceptionErrorCollectManager.getInstance().collectError(e);
                    e.printStackTrace();
                }
            }
        }

        // Falls back to eth0 when the wlan0 value held nothing but colons and zeros, or could not
        // be read.
        if(StringUtils.isNull(macSerial.replace(":", "").replace("0", ""))){//读取eth0
            Log.d("Utils", "eth0 is gotten");
            try {
                input = new BufferedReader(new FileReader(new File("/sys/class/net/eth0/address")));
                while (true) {
                    str = input.readLine();
                    if (str == null)
                        break;
                    if(!str.trim().equals("")){
                        Log.d("Utils", "line is "+str);
                        macSerial = str.trim();// 去空格
                        Log.d("Utils", "macSerial is "+macSerial);
                    }
                }

            } catch (Exception ex) {
                ExceptionErrorCollectManager.getInstance().collectError(ex);
                ex.printStackTrace();
            }finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    ExceptionErrorCollectManager.getInstance().collectError(e);
                    e.printStackTrace();
                }
            }
        }

        if(StringUtils.isNull(macSerial.replace(":", "").replace("0", ""))){//通过netcfg获取
            Log.d("Utils", "netcfg is gotten");
            InputStreamReader ir = null;
            BufferedReader reader = null;
            try {
                // Each netcfg line is split on runs of whitespace. Only lines with exactly five
                // fields are used: name, state and IP in the first three, and the MAC in the
                // fifth.
                Process pp = Runtime.getRuntime().exec("netcfg");
                ir = new InputStreamReader(pp.getInputStream());
                reader = new BufferedReader(ir);
                while ((str = reader.readLine()) != null) {
                    if(str.trim().equals("")){
                        continue;
                    }
                    Log.d("Utils", "line is "+str);
                    String[] temp = str.split("\\s+");
                    if (temp.length != 5) {
                        continue;
                    }
                    String name = temp[0].trim().toLowerCase();
                    String state = temp[1].trim().toLowerCase();
                    String ipAddress = temp[2].trim().toLowerCase();
                    //skip p2p, loopback and down interfaces
                    if (name.startsWith("p2p")) {
                        continue;
                    }
                    if (name.startsWith("lo")) {
                        continue;
                    }
                    if (state.equals("down")) {
                        continue;
                    }
                    if (ipAddress.startsWith("127.0.0.1")) {
                        continue;
                    }
                    // An all-zero MAC is blanked so the loop moves on. The first interface with a
                    // usable MAC ends the loop. If none has one, the result stays "" or whatever
                    // the last assignment left.
                    String mac = temp[4].trim();
                    if(StringUtils.isNull(mac.replace(":","").replace("0", ""))){
                        mac="";
                    }
                    macSerial = mac;
                    Log.d("Utils", "macSerial is "+macSerial);

                    if(StringUtils.isNotNull(macSerial)){
                        break;
                    }

                }
            } catch (IOException ex) {
                ExceptionErrorCollectManager.getInstance().collectError(ex);
                ex.printStackTrace();

            }finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (ir != null) {
                        ir.close();
                    }
                } catch (IOException e) {
                    ExceptionErrorCollectManager.getInstance().collectError(e);
                    e.printStackTrace();
                }
            }
        }

        return macSerial;
    }

    /**
     * 获取MAC地址，wifi未开启时读取eth0
     * @param context
     * @return
     */
    public static String getMacAddressNew(Context context) {
        // Without enabled Wi-Fi, it returns eth0's address with no separators. Otherwise it takes
        // the Wi-Fi connection's MAC and strips the colons, so "aa:bb:cc:dd:ee:ff" becomes
        // "AABBCCDDEEFF". Any exception gives "".
        String macAddress = "";
        try {
            WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            if (wifiMgr.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
                return getMacAddress(false);
            }

            WifiInfo wifiinfo = (wifiMgr == null) ? null : wifiMgr.getConnectionInfo();
            macAddress = wifiinfo == null ? "" : wifiinfo.getMacAddress();

            // Joining the split parts removes every colon. A value that already has no colons is
            // only upper-cased.
            if (macAddress.contains(":")) {
                String[] macAddressParts  = macAddress.split(":");
                StringBuffer buf = new StringBuffer();
                for (int i = 0; i < macAddressParts.length; i++) {
                    buf.append(macAddressParts[i]);
                }
                return buf.toString().toUpperCase();
            } else
                return macAddress.toUpperCase();
        } catch (Exception e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
            e.printStackTrace();
        }
        return "";
    }

    public static ExecutorService getPool() {
        return executorService;
    }

    /**
     * The value comes straight from Build.VERSION.SDK_INT. The catch path would set 0.
     */
    public static int getSDKVersionNumber() {
        int sdkVersion;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
            sdkVersion = 0;
        }
        return sdkVersion;
    }

    /**
     * 获得系统的版本
     *
     * @return
     */
    public static String getSystemVersion() {

        return Build.VERSION.RELEASE;
    }

    /**
     * 获得设备的内存总量
     *
     * @param context
     * @return
     */
    public static long getTotalMemorySize(Context context) {
        // Reads only the first line of /proc/meminfo, keeps its digits and parses them as
        // kilobytes. For example, "MemTotal:  2048000 kB" gives 2048000. An IOException gives 0.
        long total = 0;
        try {
            FileReader localFileReader = new FileReader(meminfo);
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 2048);
            String str1 = localBufferedReader.readLine();
            int beginIndex = str1.indexOf("MemTotal:");
            str1 = str1.substring(beginIndex);
            localBufferedReader.close();
            // Removing every non-digit run joins all the digits on the line, so the line must
            // carry a single number.
            char[] arrayOfChar = str1.replaceAll("\\D+", "").toCharArray();
            StringBuilder localStringBuilder = new StringBuilder();
            for (char c : arrayOfChar) {
                localStringBuilder.append(c);
            }
            total = Integer.parseInt(localStringBuilder.toString());//这里是KB
        } catch (IOException e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
            e.printStackTrace();
            total = 0;
        }
        return total;
    }

    /**
     * 获得本地应用的版本号
     * 本地版本可以通过versionCode和versionName来区分，值尽在AndroidManifest的manifest定义中。
     * 其中versionName就是返回的PackageInfo的versionName字段
     * versionCode是PackageInfo的versionCode字段
     *
     * @param context
     * @return
     */
    public static String getVersion(Context context) {
        try {
            PackageInfo androidpn = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return androidpn.versionName;
        } catch (NameNotFoundException e) {
            ExceptionErrorCollectManager.getInstance().collectError(e);
            e.printStackTrace();
            return "unknownVersion";
        }

    }

    /**
     * The first call creates a file with a random UUID if it is absent, reads it back and caches
     * it. Later calls, and later launches, then return the same ID for as long as the app's files
     * directory keeps that file. Unlike the other methods, a failure here is rethrown as a
     * RuntimeException. The synchronized modifier stops two first calls from both writing the
     * file.
     */
    public static synchronized String getInstallationId(Context context) {
        if (installationId == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                // The file is written only when it is absent, so an existing ID is never replaced.
                if (!installation.exists())
                    writeInstallationFile(installation);
                installationId = readInstallationFile(installation);
            } catch (Exception e) {
                ExceptionErrorCollectManager.getInstance().collectError(e);
                throw new RuntimeException(e);
            }
        }
        return installationId;
    }

    /**
     * 获取当前的网络类型
     *
     * @param context
     * @return  1:移动网络 2:wimax/以太网 3:蓝牙 -1:无网络 0:其他
     */
    public static int isWifi(Context context) {
        // Maps the active network's type to the codes in the doc comment. No active network gives
        // -1. Any type not listed, Wi-Fi included, gives 0.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null) {
            return -1;
        }
        switch (netInfo.getType()) {
            case 0://ConnectivityManager.TYPE_MOBILE
                return 1;
            case 6://ConnectivityManager.TYPE_WIMAX
            case 9://ConnectivityManager.TYPE_ETHERNET
                return 2;
            case 7://ConnectivityManager.TYPE_BLUETOOTH
                return 3;
            default:
                return 0;
        }
    }

    private static String readInstallationFile(File installation)
            throws IOException {
        // Loads the whole file into a byte array sized from the file length and decodes it with
        // the platform default charset. The stored UUID text is ASCII, so the charset does not
        // change it.
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation)
            throws IOException {
        // Creates or truncates the file and writes a random UUID as its 36-character hyphenated
        // string, with no trailing newline.
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }
}
