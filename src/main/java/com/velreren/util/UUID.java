package com.velreren.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.RandomAccessFile;

/**
 * Returns a stored device ID, creating it from device data or randomly on first use.
 */
public class UUID {

    // 序列号关键字
    private static final String KEY_WORD = "Serial";

    // CPU信息命令
    private static final String CPU_CMD = "cat /proc/cpuinfo";

    // ID文件名称
    private static final String INSTALLATION = "INSTALLATION";

    // ID缓存
    private static String sID = null;

    /**
     * 获取UUID
     *
     * @param context
     * @return
     */
    public static String getUUID (Context context) {

        if (sID == null) {

            // 获取保存目录
            String save_path = Util.getSavePath(context);

            // 初始化文件
            File installation = new File(save_path, INSTALLATION);
            try {
                // First run derives the ID and saves it; later runs read the saved value so it
                // stays stable.
                if (!installation.exists()) {

                    // 根据设备信息生成，失败时使用随机码
                    String uuid = UUID.getUDID(context);

                    if ( uuid == null || uuid.isEmpty() ) {
                        uuid = getRandomUUID();
                    }

                    // Set before writing, so a write failure throws yet sID already holds the new
                    // value.
                    sID = uuid;

                    writeInstallationFile(installation, uuid);
                }
                else {

                    // 读取本地
                    sID = readInstallationFile(installation);
                }
            } catch (Exception e) {

                // 异常
                throw new RuntimeException(e);
            }
        }

        // 返回结果
        return sID;
    }

    public static String getUDID(Context context) {

        String ret = null;

        // Below Android 10 uses IMEI and CPU serial; from 10 on, a hash of Build fields.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Returns null without READ_PHONE_STATE, which makes getUUID use a random ID.
                return ret;
            }

            String device_id = readDeviceID(context);
            String cpu_serial_no = readCPUSerial();

            // 判断为空
            if (!device_id.isEmpty() && !cpu_serial_no.isEmpty()) {

                // 生成HASH值
                int hash_device_id = device_id.hashCode();
                int hash_cpu_serial = cpu_serial_no.hashCode();

                // Most bits are the sum, least bits the OR of the sign-extended hashes.
                java.util.UUID uuid = new java.util.UUID(hash_device_id+hash_cpu_serial, hash_device_id | hash_cpu_serial);
                ret = uuid.toString().replace(" ", "");

            }
        }
        else {

            // "35" plus 13 single digits, each a field length mod 10.
            String m_szDevIdShort = "35" +
                    //we make this look like a valid
                    //IMEI
                    Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                    Build.SUPPORTED_ABIS.length % 10 + Build.DEVICE.length() % 10 +
                    Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                    Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                    Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                    Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
                    Build.USER.length() % 10; //13 digits

            // 无法读取序列号时使用ANDROID_ID
            String serial = "serial";
            try {
                serial = Build.getSerial();
            }catch (Exception e) {
                serial = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            // No "install-" prefix, unlike the random fallback.
            ret = new java.util.UUID(m_szDevIdShort.hashCode(),serial.hashCode()).toString();
        }
        return ret;
    }

    /**
     * 获取随机UUID
     * @return
     */
    private static String getRandomUUID() {

        return "install-" + java.util.UUID.randomUUID().toString();
    }

    /**
     * 读取设备ID
     *
     * @param context
     * @return
     */
    public static String readDeviceID (Context context) {
        String ret = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, including a missing permission, yields "".
            ret = telephonyManager.getDeviceId();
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
     * 读取CPU串号
     *
     * @return
     */
    public static String readCPUSerial () {

        try {

            String ret = "";
            // 进程
            Process pp = Runtime.getRuntime().exec(CPU_CMD);

            // 获取内容
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            try (LineNumberReader input = new LineNumberReader(ir)) {

                // 读取行
                for (int i = 1; i < 1000; i++) {

                    // 读取一行
                    String str = input.readLine();

                    // 判断是否读取到内容
                    if (str == null) {
                        return ret;
                    }

                    // 判断关键字
                    if (str.contains(KEY_WORD)) {

                        // 返回内容
                        ret = str.substring(str.indexOf(":") + 1,
                                str.length()).trim();

                        // 结束
                        return ret;
                    }
                }

                // 未找到
                return ret;
            } finally {
                pp.destroy();
            }
        } catch (IOException ex) {

            // 返回空
            ex.printStackTrace();
            return "";
        }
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
        f.readFully(bytes);

        // 关闭并返回
        f.close();
        // Uses the default charset, matching uuid.getBytes in the writer.
        return new String(bytes);
    }

    /**
     * 写入本机随机码
     *
     * @param installation
     * @param uuid
     * @throws IOException
     */
    private static void writeInstallationFile (File installation, String uuid)
            throws IOException {

        // 初始化文件类
        FileOutputStream out = new FileOutputStream(installation);

        // 写入文件
        out.write(uuid.getBytes());

        // 关闭
        out.close();
    }
}
