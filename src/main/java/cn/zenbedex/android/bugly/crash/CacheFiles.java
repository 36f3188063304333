/*
 * Manages a cache subfolder under the app's cache directory: it builds the folder path, creates
 * the folder, creates timestamp-named files in it, lists files whose names start with a fixed
 * marker plus a caller prefix, and trims old files from that list. Two readers return a file's
 * text as a string; on any read error they return whatever was read before the failure. Every
 * literal string is produced at run time by the private decode routine. createCacheDir must run
 * before createCacheFile, because createNewFile throws IOException when the parent folder is
 * missing.
 */
package cn.zenbedex.android.bugly.crash;

import android.content.Context;

import cn.zenbedex.android.bugly.codec.IoUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 对缓存文件读取、创建、清理等操作
 */
public class CacheFiles {

    private static final String STRING_1 = decode("3350477153525b", 106);

    private static final String STRING_2 = decode("490e4151", 110);

    private static final String STRING_3 = decode("042c2e2f260a", 23);

    /**
     * 读取文本文件，内容超过61440个字符后停止读取
     */
    public static String readTextFile(File file) {
        StringBuilder content = new StringBuilder();
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(file);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            String line = "";
            while ((line = br.readLine()) != null) {
                content.append(line);
                // readLine strips line terminators, so a decoded separator is appended after each
                // line.
                content.append(decode("6d", 41));
                // The limit is checked after appending, so the result can exceed 61440 characters
                // by up to one line plus its separator.
                if(content.length() > 61440){
                    break;
                }
            }
        } catch (Throwable e) {
        } finally {
            IoUtils.closeQuietly(fis);
            IoUtils.closeQuietly(isr);
            IoUtils.closeQuietly(br);
        }
        return content.toString();
    }

    /**
     * 创建缓存目录
     */
    public static void createCacheDir(Context context) {
        String str = getCacheDirPath(context);
        File cacheDir = new File(str);
        if (!cacheDir.exists()) {
            // mkdirs also creates missing parent folders; its result is ignored, so a failure only
            // shows up later when a file is created.
            cacheDir.mkdirs();
        }
    }

    /***
     * 文件数达到10个时，排序后只保留前9个，删除其余文件。
     */
    public static void deleteOldFiles(Context context, String prefix){
        try{
            ArrayList<File> cacheFiles = listFilesWithPrefix(getCacheDirPath(context), prefix);
            // Only trims at 10 or more files: after sorting, indexes 9 and up are deleted, so 12
            // files lose the last 3 in comparator order and 9 remain.
            if(cacheFiles.size() >= 10){
                Collections.sort(cacheFiles, new FileNameComparator());
                for (File f : cacheFiles.subList(9, cacheFiles.size())) {
                    f.delete();
                }
            }
        }catch (Exception e){}
    }

    /**
     * Removes every match of a decoded regex from the name and parses what is left as a long;
     * returns 0 when the remainder is empty or not a number.
     */
    static long parseNumber(String fileName){
        long parseLong = 0;
        try{
            parseLong = Long.parseLong(fileName.replaceAll(decode("3c7d7a4041", 82), ""));
        }catch (Exception e){}
        return parseLong;
    }
    /**
     * 创建缓存文件
     */
    public static File createCacheFile(Context context, String prefix) throws IOException {
        String str = getCacheDirPath(context);
        long currentTimeMillis = System.currentTimeMillis();
        // The caller's prefix has a decoded substring removed before it is used in the name.
        prefix = prefix.replace(decode("49", 101), "");
        // Name is marker, prefix, separator, current millis, then suffix; two calls with the same
        // prefix in the same millisecond build the same path.
        str = str + File.separator + decode("042b2928210d", 16) + prefix + decode("38", 93) + currentTimeMillis+ decode("49602f3f", 0);
        File file = new File(str);
        // An existing file is returned as is, without being truncated.
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;

    }

    /**
     * 获取缓存目录路径
     */
    public static String getCacheDirPath(Context context) {
        // The path is recomputed on every call from the context's cache directory plus a fixed
        // subfolder name.
        return context.getCacheDir().getAbsolutePath() + File.separator + decode("3370675173727b", 74);
    }


    /**
     * 读取文本文件
     */
    public static String readFileToString(File file) {
        StringBuilder content = new StringBuilder();
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        try {
            fis = new FileInputStream(file);
            bis = new BufferedInputStream(fis);
            byte[] buffer = new byte[1024];
            int length;
            // Unlike readTextFile, there is no size cap and line terminators are kept, since raw
            // bytes are appended chunk by chunk.
            while ((length = bis.read(buffer)) != -1) {
                content.append(new String(buffer, 0, length));
            }
        } catch (Throwable e) {
        } finally {
            IoUtils.closeQuietly(fis);
            IoUtils.closeQuietly(bis);
        }
        return content.toString();
    }

    /**
     * Converts each pair of hex digits to one byte, ignoring a trailing odd digit. It XORs the
     * first byte with a constant. Each later output byte is the previous output byte XOR the input
     * byte XOR a key taken from k. Any exception, such as an empty input failing at bytes[0],
     * yields an empty result.
     */
    private static String decode(String source, int k) {
        try {
            byte[] bytes = new byte[source.length() / 2];
            char[] chars = source.toCharArray();
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) ((("0123456789abcdef").indexOf(chars[i * 2])) << 4 | ("0123456789abcdef").indexOf(chars[i * 2 + 1]));
            }

            byte kByte = (byte) (k ^ 0x2a);

            bytes[0] = (byte) (bytes[0] ^ 0x67);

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

    public static ArrayList<File> listFilesWithPrefix(String directoryPath, String prefix) {
        ArrayList<File> matchingFiles = new ArrayList<>();
        File directory = new File(directoryPath);
        // A missing folder, or a listFiles failure that returns null, gives an empty list rather
        // than an error.
        if (directory.exists()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    // The name must start with a decoded marker followed by the prefix with a
                    // decoded substring removed; folders are skipped even when their names match.
                    boolean isCacheFile = file.getName().startsWith(decode("043735343d11", 12)+ prefix.replace(decode("49", 85), ""));
                    if (file.isFile() && isCacheFile) {
                        matchingFiles.add(file);
                    }
                }
            }
        }
        return matchingFiles;
    }

    /**
     * 判断文件名是否以指定后缀结尾
     *
     * */
    public static boolean isCacheFileName(String content){
        // Tests only the end of the given text against a decoded suffix.
        return content.endsWith(decode("4950171a1514", 55));
    }
}
