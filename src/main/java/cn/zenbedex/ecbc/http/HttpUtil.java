/*
 * Sends a string body as an HTTP POST and returns the reply text, or an empty string when the URL,
 * charset, connection or status fails. post encodes the body and hands it to postBytes. Two
 * private helpers turn stored constants into the header name, header value, method and charset
 * names each time they are needed.
 */
package cn.zenbedex.ecbc.http;

import android.util.Base64;

import com.jd.sentry.performance.network.instrumentation.urlconnection.ShooterUrlConnectionInstrumentation;

import cn.zenbedex.ecbc.encoding.IoUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Http请求工具类
 */
public class HttpUtil {

    private static final int HTTP_OK = 200;

    /**
     * 发送post请求
     *
     * @return 返回响应报文
     */
    public static String post(String url, String body) {
        // A malformed URL or an unsupported charset name is caught here and becomes "", which
        // HttpPostTask reports as a failure.
        try {
            URL httpUrl = new URL(url);
            return postBytes(httpUrl, body.getBytes(decodeBase64Xor("PCQsWFE=")));
        } catch (MalformedURLException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 发送post请求
     *
     * @param url  URL
     * @param body 请求参数实体
     * @return 返回响应报文
     */
    private static String postBytes(URL url, byte[] body) {
        StringBuilder json = new StringBuilder();
        HttpURLConnection conn = null;
        InputStreamReader reader = null;
        BufferedReader bf = null;
        InputStream is = null;
        OutputStream out = null;
        try {
            // Connect and read each give up after 10 seconds, which shows up as an IOException
            // that is caught below.
            conn = (HttpURLConnection) ShooterUrlConnectionInstrumentation.openConnection(url.openConnection());
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            //准备写数据
            conn.setDoOutput(true);
            conn.addRequestProperty(decodeHexXor("6560627a7371692830253930", 24),
                    decodeBase64Xor("CAAaGQATCwEAHwRaAwMFGw=="));
            conn.setRequestMethod(decodeBase64Xor("OT85IQ=="));
            out = conn.getOutputStream();
            //提交数据
            out.write(body);
            out.flush();
            //获取返回数据
            if (HTTP_OK == conn.getResponseCode()) {
                is = conn.getInputStream();
                // This is reached only for a 200 reply; any other status leaves json empty, so the
                // caller gets "".
                reader = new InputStreamReader(is, decodeHexXor("736b672072", 30));
                bf = new BufferedReader(reader);
                String line;
                // readLine strips line breaks, so a reply of several lines comes back joined into
                // one string.
                while ((line = bf.readLine()) != null) {
                    json.append(line);
                }
            }
            conn.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // These run even after an IOException; some streams may still be null if an earlier
            // step failed.
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(bf);
            IoUtils.closeQuietly(reader);
        }
        return json.toString();
    }

    /**
     * Parses two lowercase hex digits per byte, e.g. "4a" gives 4<<4 | 10 = 0x4a, and ignores an
     * odd trailing digit. Byte 0 is XORed with 6. Byte 1 is XORed with the changed byte 0 and the
     * mask key ^ 0x74, which is 0x6c for key 24. Each later byte is XORed with the unchanged input
     * byte before it and the same mask. Any exception gives null.
     */
    private static String decodeHexXor(String hexString, int key) {
        try {
            int len = hexString.length() / 2;
            char[] hex = hexString.toCharArray();
            //从char数组到byte数组，需要每2个字符合并成一个字节
            byte[] result = new byte[len];
            //合并字符
            for (int i = 0; i < len; i++) {
                int p = i * 2;
                int l = "0123456789abcdef".indexOf(hex[p]) << 4;
                int r = "0123456789abcdef".indexOf(hex[p + 1]);
                result[i] = (byte) (l | r);
            }
            byte intKey = (byte) (key ^ 0x74);
            result[0] ^= 6;
            // 每个字节与前一个原始字节及密钥异或
            byte prev = result[0];
            for (int i = 1; i < len; i++) {
                byte current = result[i];
                result[i] = (byte) (prev ^ result[i] ^ intKey);
                prev = current;
            }
            return new String(result, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the text, XORs byte i with byte i % 4 of the key (byte 5 uses key byte 1),
     * and reads the result as UTF-8; any failure gives null.
     */
    private static String decodeBase64Xor(String obf) {
        try {
            byte[] b = Base64.decode(obf, Base64.DEFAULT);
            int bLen = b.length;
            //异或密钥
            String key = "ipju";
            byte[] bKey = key.getBytes();
            int bKeyLen = bKey.length;
            for (int bi = 0; bi < bLen; bi++) b[bi] ^= bKey[bi % bKeyLen];
            // 返回
            return new String(b, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }
}
