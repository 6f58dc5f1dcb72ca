package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

/**
 * MD5工具类
 * <p>
 * 支持字符串、字节数组和文件的MD5计算
 */
public final class Md5Util {

    private Md5Util() {
    }

    private static final String TAG = "as3";

    /**
     * 对字符串进行MD5加密
     * <p>
     * 处理流程：字符串转字节数组 -> 调用字节数组MD5加密方法
     * @param data   原始内容
     * @return 十六进制字符串，计算失败时返回null
     */
    public static String encodeMd5(final String data) {
        if (data == null) {
            return null;
        }
        try {
            // getBytes() uses the platform default charset, so the hash of non-ASCII text matches
            // other systems only when they encode it the same way.
            return md5Hex(data.getBytes());
        } catch (Exception e) {
            Logger2.logError(TAG, e, "md5");
        }
        return null;
    }

    /**
     * 对字节数据进行MD5加密
     * <p>
     * 处理流程：创建摘要 -> 更新数据 -> 获取摘要字节 -> 转换为十六进制字符串
     * @param data 输入字节数据
     * @return 十六进制字符串
     */
    public static String md5Hex(final byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            // MD5 yields 16 bytes, so the result is 32 hex characters. This method differs from
            // md5HexUpper only in the flag passed to encodeHex.
            return HexCodec.encodeHex(MessageDigest.getInstance("MD5").digest(data), true);
        } catch (Exception e) {
            Logger2.logError(TAG, e, "md5");
        }
        return null;
    }

    /**
     * 计算文件的MD5值
     * @param filePath 文件路径
     * @return MD5字节数组，计算失败时返回null
     */
    public static byte[] getFileMd5Bytes(String filePath) {
        // A null or empty path returns null without touching the file system.
        File file = StringUtil2.isEmpty(filePath) ? null : new File(filePath);
        return computeFileMd5Bytes(file);
    }

    /**
     * 计算文件的MD5值（字节数组形式）
     * <p>
     * 采用逐步读取文件内容的方式，避免大文件内存溢出
     * <p>
     * 处理流程：创建输入流 -> 遍历文件内容 -> 更新摘要 -> 获取结果
     * @param file 要计算MD5的文件对象
     * @return MD5字节数组，计算失败时返回null
     */
    public static byte[] computeFileMd5Bytes(File file) {
        if (file == null) {
            return null;
        }
        DigestInputStream digestInputStream = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            digestInputStream = new DigestInputStream(fileInputStream, md5Digest);
            // The fixed 262,144-byte buffer keeps memory constant whatever the file size. The read
            // loop discards the bytes, because DigestInputStream updates the digest as they pass.
            // read returns -1 at end of file, so an empty file gives the MD5 of no input, not
            // null.
            byte[] buffer = new byte[256 * 1024]; // 256KB缓冲区
            while (digestInputStream.read(buffer) > 0) ;
            return digestInputStream.getMessageDigest().digest();
        } catch (Exception e) {
            // A missing or unreadable file is logged and yields null.
            Logger2.logError(TAG, e, "getFileMD5");
        } finally {
            StreamUtil.closeQuietly(digestInputStream);
        }
        return null;
    }

    /**
     * 计算文件的MD5值（十六进制字符串形式）
     * @param filePath 文件路径
     * @return MD5十六进制字符串
     */
    public static String getFileMd5Hex(String filePath) {
        File file = StringUtil2.isEmpty(filePath) ? null : new File(filePath);
        return computeFileMd5Hex(file);
    }

    /**
     * 计算文件的MD5值（十六进制字符串形式）
     * <p>
     * 处理流程：计算字节数组 -> 转换为十六进制字符串
     * @param file 要计算MD5的文件对象
     * @return MD5十六进制字符串
     */
    public static String computeFileMd5Hex(File file) {
        return HexCodec.toHex(computeFileMd5Bytes(file));
    }

    /**
     * 对字节数据进行MD5加密
     * <p>
     * 处理流程：创建摘要 -> 更新数据 -> 获取摘要字节 -> 转换为十六进制字符串
     * @param data 输入字节数据
     * @return 大写十六进制字符串
     */
    public static String md5HexUpper(final byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return HexCodec.encodeHex(MessageDigest.getInstance("MD5").digest(data), false);
        } catch (Exception e) {
            Logger2.logError(TAG, e, "md5Upper");
        }
        return null;
    }

    /**
     * 对字符串进行MD5加密
     * <p>
     * 处理流程：字符串转字节数组 -> 调用字节数组MD5加密方法
     * @param data 输入字符串
     * @return 大写十六进制字符串
     */
    public static String encodeMd5Upper(final String data) {
        if (data == null) {
            return null;
        }
        try {
            return md5HexUpper(data.getBytes());
        } catch (Exception e) {
            Logger2.logError(TAG, e, "md5Upper");
        }
        return null;
    }


}
