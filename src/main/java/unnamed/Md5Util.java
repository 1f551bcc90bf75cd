/*
 * Returns the upper-case hexadecimal MD5 digest of a string's bytes. Null or empty input gives "",
 * and a digest failure gives null.
 */
package unnamed;

import android.text.TextUtils;

import java.security.MessageDigest;

public class Md5Util {
    public static String md5Hex(String source) {
        if (TextUtils.isEmpty(source)) return "";

        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // With no charset argument, getBytes uses the platform default charset, so the digest
            // of non-ASCII text depends on it.
            byte[] btInput = source.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            // Each of the 16 digest bytes yields two hex digits, so the result is 32 characters.
            char str[] = new char[j * 2];
            int k = 0;
            // Example: byte 0xA7 (-89) gives 'A' from its high nibble and '7' from its low nibble.
            // The & 0xf drops the sign bits that >>> leaves after the byte is promoted to a
            // negative int.
            for (byte byte0 : md) { // 从第一个字节开始，对 MD5 的每一个字节
                // 转换成 16 进制字符的转换
                str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 取字节中高 4 位的数字转换, >>>
                // 为逻辑右移，将符号位一起右移
                str[k++] = hexDigits[byte0 & 0xf]; // 取字节中低 4 位的数字
            }
            return new String(str); // 换后的结果转换为字符串
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
