package com.velreren.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Derives a device ID from IMEI or ANDROID_ID plus CPU serial, else a stored random ID.
 */
public class OldUUID {

    // 默认CPU串号，仅用于无法获取CPU串号时使用
    private static final String DEFAULT_CPU_SERIAL = "0000000000000000";

    // ID文件名称
    private static final String INSTALLATION = "INSTALLATION";

    // ID缓存
    private static String sID = null;

    /**
     * 读取设备ID
     *
     * @param context
     * @return
     */
    private static String readDeviceID (Context context) {

        String ret = "";

        // Without READ_PHONE_STATE, returns "" so getUUID treats the device ID as missing.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return ret;
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Falls back to ANDROID_ID when no IMEI is available.
            if (telephonyManager.getDeviceId() != null) {
                ret = telephonyManager.getDeviceId();
            } else {
                ret = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            // Settings.Secure.getString may return null; callers rely on a non-null string.
            if (ret == null) {
                ret = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = "";
        }
        return ret;
    }

    /**
     * 获取UUID
     *
     * @param context
     * @return
     */
    public static String getUUID (Context context) {

        // 读取ID和CPU串号
        String device_id = readDeviceID(context);
        // Both values are non-null here, so isEmpty below cannot throw.
        String cpu_serial_no = UUID.readCPUSerial();

        // 判断为空
        if (device_id.isEmpty() && cpu_serial_no.isEmpty()) {

            // 获取本地随机码
            return getInstallationUUID(context);
        } else {

            // 判断是否存在CPU串号
            if (cpu_serial_no.isEmpty()) {

                // 设置默认CPU串号
                cpu_serial_no = DEFAULT_CPU_SERIAL;
            }

            // 生成HASH值
            int hash_device_id = device_id.hashCode();
            // If only the device ID exists, the serial is replaced by the fixed default, so
            // devices differ only by device ID.
            int hash_cpu_serial = cpu_serial_no.hashCode();

            // UUID
            java.util.UUID uuid = new java.util.UUID(hash_device_id + hash_cpu_serial, hash_device_id | hash_cpu_serial);
            // UUID.toString has no spaces, so this replace leaves the string unchanged.
            return uuid.toString().replace(" ","");
        }
    }

    /**
     * 获取本机随机码
     *
     * @param context
     * @return
     */
    public static String getInstallationUUID (Context context) {
        // Cached for the process; the file is read at most once per run when successful.
        if (sID == null) {

            // 获取地址
            String save_path = getSavePath(context);

            File installation = new File(save_path, INSTALLATION);
            try {
                if (!installation.exists()) {
                    // The file is created once and then reused, so the ID survives restarts while
                    // the file exists.
                    writeInstallationFile(installation);
                }
                sID = readInstallationFile(installation);
            } catch (Exception e) {
                // Any I/O failure surfaces as an unchecked exception rather than an empty ID.
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    /**
     * 读取本机随机码
     *
     * @param installation
     * @return
     * @throws IOException
     */
    private static String readInstallationFile (File installation)
            throws IOException {

        // 初始化文件类
        RandomAccessFile f = new RandomAccessFile(installation, "r");

        // 读取内容
        byte[] bytes = new byte[(int) f.length()];
        // Reads the whole file; the (int) cast assumes it is under 2 GB.
        f.readFully(bytes);

        // 关闭并返回
        f.close();
        // Decodes with the platform default charset, matching getBytes in the writer.
        return new String(bytes);
    }

    /**
     * 写入本机随机码
     *
     * @param installation
     * @throws IOException
     */
    private static void writeInstallationFile (File installation)
            throws IOException {

        // 初始化文件类
        FileOutputStream out = new FileOutputStream(installation);

        // 获取uuid
        String id = "install-" + java.util.UUID.randomUUID().toString();

        // 写入文件
        out.write(id.getBytes());

        // 关闭
        out.close();
    }

    /**
     * 获取本地路径
     *
     * @param context
     * @return
     */
    private static String getSavePath (Context context) {
        // Prefers external storage when mounted writable, else the app's files directory.
        String status = Environment.getExternalStorageState();
        String path_output = ".data_secure";
        String save_path = "";

        if (Environment.MEDIA_MOUNTED.equals(status)) {

            // 初始化存储地址
            save_path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + path_output + File.separator;

        } else {

            // 初始化存储地址
            save_path = context.getFilesDir().getAbsolutePath() + File.separator + path_output + File.separator;
        }

        // 判断地址是否为空
        if ( save_path == null || save_path.isEmpty() ) {

            // 文件保存地址
            save_path = context.getFilesDir().getAbsolutePath() + File.separator + path_output + File.separator;
        }

        // 判断地址是否存在
        if (save_path != null && !save_path.isEmpty() ) {

            // 初始化地址
            File psaveDir = new File(save_path);

            // 不存在就新建
            if (!psaveDir.exists()) {
                // Only the last directory level is created; the mkdir result is not checked.
                psaveDir.mkdir();
            }
        }

        // 返回地址
        return save_path;
    }
}
