package cn.zenbedex.captchalib.util2;

import android.util.Base64;
import android.util.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

public class ReflectUtil {

    /**
     * 修改静态属性值
     */
    public static void setStaticField(Class clazz, String filedName, Object newValue) {
        try {
            Field field = clazz.getDeclaredField(filedName);
            field.setAccessible(true);
            Object lastValue = field.get(clazz);
            Log.i(decodeXor("", 46), filedName + decodeBase64Xor("") + lastValue.toString());
            field.set(clazz, newValue);
            Object valueAfterSet = field.get(clazz);
            Log.i(decodeBase64Xor(""), filedName + decodeBase64Xor("") + valueAfterSet.toString());
        } catch (NoSuchFieldException |
                IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 标记可由 setAnnotatedFields 按编号修改的属性
     */
    @Target({ElementType.FIELD, ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface FieldKey {
        int value();
    }

    public static void setAnnotatedFields(String className, int key, String str) {
        try {
            Field[] fields = Class.forName(className).getDeclaredFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(FieldKey.class) && field.getAnnotation(FieldKey.class).value() == key) {
                    field.setAccessible(true);
                    try {
                        field.set(className, str);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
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
            byte key = (byte) (keyInt ^ 0x11);
            byte prev = (byte) (buf[0] ^ 0x1F);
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
