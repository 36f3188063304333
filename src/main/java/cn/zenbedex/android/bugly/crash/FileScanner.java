/*
 * Decides whether a file matches by running two scans. Each scan finds the first line containing a
 * literal anchor, then applies a regex to that line and to the lines after it, up to 31 lines in
 * all. isTargetFile tries the second anchor and regex pair only when the first finds nothing. Each
 * scan reopens the file and reads it from the start. A read error yields false.
 */
package cn.zenbedex.android.bugly.crash;

import cn.zenbedex.android.bugly.codec.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件扫描工具类
 */
public class FileScanner {

    private static final String STRING_1 = decode("2621661129715d4d6171065d585a00455f575d4f451e034218", 25);

    private static final String STRING_2 = decode("672d2c2631283d2c2871", 105);

    private static final String STRING_3 = decode("665f60200849535b514349", 21);

    private static final String STRING_4 = decode("6f031f1f495b0f1d0a00170e1b0a0e57", 79);

    /**
     * 判断文件中是否存在任一组目标字符串及其后的特征内容
     *
     * @param file 要判断的文件
     * @return 任一组匹配返回true，否则返回false
     */
    public static boolean isTargetFile(File file) {

        // Returns early so the file is not reopened for the second pair.
        if (scanFile(file, decode("670203091e071203075e", 70),
                decode("26387f083068445478681f444143195c464e44565c071a5b01", 0))) {
            return true;
        }

        if (scanFile(file, decode("6f1509095f4d190b1c1601180d1c1841", 89),
                decode("66132c6c44051f171d0f05", 89))) {
            return true;
        }

        return false;
    }

    /**
     * 扫描文件
     *
     * @param file   要扫描的文件
     * @param target 在哪个字符串以下
     * @param match  匹配什么字符串
     * @return true 匹配，false 不匹配
     */
    private static boolean scanFile(File file, String target, String match) {
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        boolean findTarget = false;
        boolean result = false;
        try {
            fileInputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(fileInputStream);
            bufferedReader = new BufferedReader(inputStreamReader);

            String line;
            // 读取文件行数计数器
            int count = 0;
            while ((line = bufferedReader.readLine()) != null) {

                // Only the first anchor occurrence opens the window; later anchors neither restart
                // it nor reset the counter.
                if (!findTarget && line.contains(target)) {
                    findTarget = true;
                }

                if (findTarget) {
                    // 找到目标字符串就开始扫描寻找特征字符串（包括目标所在行）
                    try {
                        // The pattern is recompiled for every line in the window; find matches
                        // anywhere within the line.
                        Matcher m = Pattern.compile(match).matcher(line);
                        if (m.find()) {
                            result = true;
                            break;
                        }
                    } catch (Throwable e) {
                        // An invalid pattern or matching error counts as no match for this line,
                        // and scanning goes on.
                        result = false;
                    }

                    // 找到目标后限制扫描的行数
                    count ++;
                    // The counter reaches 1 on the anchor line, so the break happens on the 31st
                    // line, after that line has been checked.
                    if (count > 30) {
                        break;
                    }
                }
            }
        } catch (Throwable e) {
        } finally {
            IoUtils.closeQuietly(fileInputStream);
            IoUtils.closeQuietly(inputStreamReader);
            IoUtils.closeQuietly(bufferedReader);
        }

        return result;
    }

    /**
     * Uses the same hex-to-bytes and chained XOR scheme as CacheFiles.decode, but with different
     * constants for the first byte and for the key.
     */
    private static String decode(String source, int k) {
        try {
            byte[] bytes = new byte[source.length() / 2];
            char[] chars = source.toCharArray();
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) ((("0123456789abcdef").indexOf(chars[i * 2])) << 4 | ("0123456789abcdef").indexOf(chars[i * 2 + 1]));
            }

            byte kByte = (byte) (k ^ 0x47);

            bytes[0] = (byte) (bytes[0] ^ 5);

            byte dycrytLast = bytes[0];

            for (int i = 1; i < bytes.length; i++) {
                dycrytLast = (byte) (dycrytLast ^ bytes[i] ^ kByte);
                bytes[i] = dycrytLast;
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
