package cn.zenbedex.captchalib.util2;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

public class DataCompressor {

    private static final String CHARSET = decodeXor("", 57);

    public static String compress(String data) throws Exception {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        byte[] src_byte = data.getBytes(CHARSET);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Deflater compresser = new Deflater();
        byte[] output = new byte[src_byte.length * 2];
        compresser.setInput(src_byte);
        compresser.finish();
        int len = compresser.deflate(output);
        compresser.end();
        os.write(output, 0, len);
        byte[] bs = os.toByteArray();

        int bl = bs.length;
        if (bl < 6) {
            return new String(Base64.encode(data.getBytes(), Base64.NO_WRAP), CHARSET);
        }
        int mask0 = 13;
        int mask1 = 19;
        bs[0] = (byte) (bs[0] ^ mask0);
        bs[1] = (byte) (bs[1] ^ mask1);
        int e = bl - 4;
        for (int i = 2; i < e; i++) {
            bs[i] = (byte) (bs[i] ^ ((mask0 + 6 * (i - 2)) & 0xFF));
        }
        mask0 = 78;
        mask1 = 198;
        bs[--bl] = (byte) (bs[bl] ^ mask0);
        bs[--bl] = (byte) (bs[bl] ^ mask1);
        mask0 = 252;
        mask1 = 160;
        bs[--bl] = (byte) (bs[bl] ^ mask0);
        bs[--bl] = (byte) (bs[bl] ^ mask1);

        return Base64.encodeToString(bs, Base64.NO_WRAP);
    }

    public static String decodeXor(String data, int keyInt) {
        try {
            int ch = data.length() / 2;
            char[] buf2 = data.toCharArray();
            byte[] buf = new byte[ch];
            for (int i = 0; i < ch; i++) {
                int poz = i * 2;
                buf[i] = (byte) ((("").indexOf(buf2[poz]) << 4) | ("").indexOf(buf2[poz + 1]));
            }
            byte key = (byte) (keyInt ^ 0x79);
            byte prev = (byte) (buf[0] ^ 0x1E);
            byte cur;
            buf[0] = prev;
            for (int i = 1; i < ch; i++) {
                cur = buf[i];
                buf[i] = (byte) (prev ^ buf[i] ^ key);
                prev = cur;
            }
            return new String(buf, "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String decodeBase64Xor(String str) {
        try {
            byte[] buf = Base64.decode(str, 0);
            int blen = buf.length;
            byte[] kb = "".getBytes();
            int klen = kb.length;
            for (int i = 0; i < blen; i++) {
                buf[i] = (byte) (buf[i] ^ kb[i % klen]);
            }
            return new String(buf, "");
        } catch (Exception ex) {
            return null;
        }
    }
}
