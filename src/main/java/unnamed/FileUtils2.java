/*
 * Utility methods for files, streams and Android storage: deleting, creating and copying files and
 * trees, reading and writing text and bytes, GZIP compression, unzipping, assets, raw resources,
 * MediaStore entries and storage statistics. Most public methods take paths or streams and end in
 * a small set of shared helpers. Writes go through writeText, prepareFile or writeStreamToFile.
 * External-storage text goes through writeToExternalFile and readExternalStorageFile, which build
 * the same directory path from appDirName. MediaStore access goes through getMediaUri, which
 * creates the entry when none exists. Errors are mostly caught and printed, so callers see a
 * false, null or empty result rather than an exception, except in unzipFile and copyStream.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils2 {


    /**
     * Value that isNotEmpty compares paths against, taken from StringCodec.decode when the class
     * loads.
     */
    private static String lastPath = StringCodec.decode("");


    /**
     * Deletes a file, or a directory together with its direct children. Each child is handed to
     * deleteSingleFile, which does not recurse, so a child directory that still has contents stays
     * and the final delete of the parent then fails. Returns false for a null or empty path, for a
     * missing file, and when the last delete fails.
     */
    public static boolean deleteFile(String strFilePath) {
        // Every method here records its start time and prints the elapsed milliseconds only when
        // they exceed a fixed threshold; this block never changes what the method returns.
        long startTime = System.currentTimeMillis();
        boolean bIsDelete = false;
        // The empty check is on the raw string, so a path of only spaces gets past it here, while
        // deleteSingleFile trims before checking.
        if (null != strFilePath && false == "".equals(strFilePath)) {
            File objFile = new File(strFilePath);
            if (false == objFile.exists())
            {
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime > 1747990482221L) {
                    System.out.println(elapsedTime + "");
                }
                return false;
            }

            // A directory must be emptied first, because File.delete refuses to remove a directory
            // that still has entries.
            if (true == objFile.isDirectory()) {
                // 删除目录下的文件

                File aNowFile[] = objFile.listFiles();
                // Only one level is walked here; nested directories are not descended into, unlike
                // deleteDirectory.
                for (File aNow : aNowFile) {
                    deleteSingleFile(aNow.getAbsolutePath());
                }

            }
            // 删除文件
            bIsDelete = objFile.delete();
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
            return bIsDelete;
        }
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return bIsDelete;
    }


    /**
     * Removes a directory tree depth first. Files go through deleteSingleFile and subdirectories
     * through this method again, and the directory itself is deleted last. A null argument throws
     * NullPointerException at endsWith, and a path that is not an existing directory gives false.
     */
    public static boolean deleteDirectory(String strDirectoryPath) {
        long startTime = System.currentTimeMillis();

        // Appends a separator so the path always names the directory form, for example
        // "/sdcard/tmp" becomes "/sdcard/tmp/".
        if (!strDirectoryPath.endsWith(File.separator))

        // 如果原目录不是以文件分隔符结尾的，那么加上
        {
            strDirectoryPath = strDirectoryPath + File.separator;
        }


        File objDirectoryFile = new File(strDirectoryPath);

        // !判断文件目录是否存在，及是否为目录
        if (false == objDirectoryFile.exists() || false == objDirectoryFile.isDirectory())
        {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
            return false;
        }

        // Starts true so that an empty directory goes straight to its own delete.
        boolean isSuccess = true;

        // 遍历所有的文件，并且进行删除
        File aNowFile[] = objDirectoryFile.listFiles();
        // The loop stops at the first failure, so the remaining siblings are left in place and the
        // parent is not touched.
        for (int i = 0; i < aNowFile.length; i++) {
            if (aNowFile[i].isFile()) {
                isSuccess = deleteSingleFile(aNowFile[i].getAbsolutePath());
                if (false == isSuccess)
                    break;
            } else {
                isSuccess = deleteDirectory(aNowFile[i].getAbsolutePath());
                if (false == isSuccess)
                    break;
            }
        }

        // A failed child means the directory is not empty, so the code returns false without
        // attempting the parent delete, which could not succeed.
        if (false == isSuccess)
        {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
            return false;
        }

        // 删除当前目录
        isSuccess = objDirectoryFile.delete();
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return isSuccess;

    }

    /**
     * 追加内容到文件
     *
     * @param filePath
     * @param fileContent
     */
    public static void appendToFile(String filePath, String fileContent) {
        long startTime = System.currentTimeMillis();

        // Appends by delegating to writeText with append mode on; the parent directories and the
        // file are created when missing.
        writeText(filePath, fileContent, true);

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * Returns true when the path differs from lastPath, which is set once when the class loads. A
     * null path throws NullPointerException, since equals is called on the argument.
     */
    static public boolean isNotEmpty(String path)
    {
        long startTime = System.currentTimeMillis();
        boolean result = !path.equals(lastPath);
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    /**
     * 外部存储文件系统
     *
     * @param context
     * @param path
     * @param inputMsg
     * @param gps_init
     */
    public static boolean appendToSharedFile(Context context, String path, String inputMsg, String gps_init) {
        long startTime = System.currentTimeMillis();
        // Appends inputMsg followed by gps_init to a file under the app directory on external
        // storage. The result is true only when writeToExternalFileImpl finished the write without
        // an IOException.
        boolean result = false;
        //文件存储到外部存储系统中
        result = writeToExternalFile(context, path, inputMsg, true, gps_init);
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }


    /**
     * Copies every character from the reader to the writer in 4096-character chunks and returns
     * the count. Neither side is closed here; readStreamAsString owns both.
     */
    private static int copyChars(Reader objReader, Writer objWriter) throws IOException {
        long startTime = System.currentTimeMillis();

        char aChars[] = new char[4 * 1024];
        int iCopyChars = 0;

        // The count is increased in the loop update after each write, so a final read of -1 ends
        // the loop without adding to it; reading 4096 and then 100 chars returns 4196.
        for (int iRead; -1 != (iRead = objReader.read(aChars)); iCopyChars += iRead) {
            objWriter.write(aChars, 0, iRead);
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return iCopyChars;
    }

    /**
     * 读取文件文档输出为字符串
     *
     * @param strFilePath
     * @return
     */
    public static String readFileText(String strFilePath) {
        // Reads a whole file as text by opening it and handing the stream to readTextStream. A
        // missing file is printed and yields an empty string, never null.
        long startTime = System.currentTimeMillis();

        String fileContentText = "";
        FileInputStream objFileInputStream = null;

        try {
            // 打开指定的文件
            objFileInputStream = new FileInputStream(strFilePath);
            fileContentText = readTextStream(objFileInputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // 关流
            if (objFileInputStream != null) {
                try {
                    objFileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return fileContentText;
    }

    /**
     * 读取字符文件，按文件开头的字节选择编码
     *
     * @param objInputStream
     * @return
     */
    public static String readTextStream(InputStream objInputStream) {
        // Reads an entire stream as text and picks the reader's charset from the leading bytes.
        // Lines are joined with "\n" after each one, so a two-line input "a\r\nb" comes back as
        // "a\nb\n" and an empty stream gives "". The stream is closed through the reader when
        // done.
        long startTime = System.currentTimeMillis();

        String strReadContent = "";
        BufferedReader objBufferedReader = null;

        try {

            // The buffered wrapper is what supports mark and reset, which a raw file stream may
            // not offer.
            BufferedInputStream objBufferedInputStream = new BufferedInputStream(objInputStream); // 对此流进行buffer处理
            // The mark limit of 4 covers the three bytes read next, so reset can return to the
            // start.
            objBufferedInputStream.mark(4);

            byte bFlagAry[] = new byte[3];

            objBufferedInputStream.read(bFlagAry);

            // Rewinding means the reader sees the leading bytes again; they are not skipped here,
            // only inspected.
            objBufferedInputStream.reset();
            // 特殊处理01，0xEF 0xBB 0xBF 开头
            if ((byte) 0xEF == bFlagAry[0] && (byte) 0xBB == bFlagAry[1] && (byte) 0xBF == bFlagAry[2]) {
                // Each branch builds the same reader shape and differs only in the charset name
                // passed from StringCodec.decode. The checks run in order, so an input starting
                // 0xFF 0xFE is caught by the second test before the 0xFF 0xFF test is reached.
                objBufferedReader = new BufferedReader(new InputStreamReader(objBufferedInputStream,
                        StringCodec.decode("")));

            }
            // 特殊处理02，0xFF 0xFE 开头
            else if ((byte) 0xFF == bFlagAry[0] && (byte) 0xFE == bFlagAry[1]) {
                objBufferedReader = new BufferedReader(new InputStreamReader(objBufferedInputStream,
                        StringCodec.decode("")));

            }
            // 特殊处理03，0xFE 0xFF 开头
            else if ((byte) 0xFE == bFlagAry[0] && (byte) 0xFF == bFlagAry[1]) {

                objBufferedReader = new BufferedReader(new InputStreamReader(objBufferedInputStream,
                        StringCodec.decode("")));

            }
            // 特殊处理04，0xFF 0xFF 开头
            else if ((byte) 0xFF == bFlagAry[0] && (byte) 0xFF == bFlagAry[1]) {
                objBufferedReader = new BufferedReader(new InputStreamReader(objBufferedInputStream,
                        StringCodec.decode("")));

            }
            // 其他情况
            else {

                // Any input that matches none of the byte patterns, including one shorter than
                // three bytes, ends up here.
                objBufferedReader = new BufferedReader(new InputStreamReader(objBufferedInputStream,
                        StringCodec.decode("")));

            }

            // 读取第一行
            String strReadLineText = objBufferedReader.readLine();

            // 读取全部内容
            while (null != strReadLineText) {
                // Each line gets a trailing newline, so the result always ends with "\n" unless
                // nothing was read.
                strReadContent += strReadLineText + "\n";
                // 继续读取下一行
                strReadLineText = objBufferedReader.readLine();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 关流
            if (objBufferedReader != null) {
                try {
                    objBufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return strReadContent;
    }

    /**
     * Directory segment, taken from StringCodec.decode, that readExternalStorageFile and
     * writeToExternalFileImpl place twice in each external path, once on each side of another
     * decoded segment.
     */
    public static final String appDirName = StringCodec.decode("");

    /**
     * Constant taken from StringCodec.decode when the class loads.
     */
    public static final String emptyValue = StringCodec.decode("");

    /**
     * 确保目录及其中的默认文件存在
     **/
    public static void ensureDirAndFile(String filePath) {
        // Creates the directory, with any missing parents, then creates an empty default file
        // inside it whose name comes from StringCodec.decode. Existing directories and files are
        // left untouched, and a failure to create the file is only printed.
        long startTime = System.currentTimeMillis();

        File dir = new File(filePath);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        // 创建默认文件
        File defaultFile = new File(filePath, StringCodec.decode(""));

        // createNewFile would fail if mkdirs had not created the directory, and that failure is
        // printed rather than thrown.
        if (!defaultFile.exists()) {
            try {
                defaultFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482220L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 获取无扩展名的文件名称
     *
     * @param fileName
     * @return
     */
    public static String removeExtension(String fileName) {
        // Strips the text after the last dot, together with the dot. For example "archive.tar.gz"
        // gives "archive.tar", "name." gives "name" and ".profile" gives "". A null, an empty
        // string or a name without a dot comes back unchanged.
        long startTime = System.currentTimeMillis();

        if (fileName == null || fileName.length() <= 0) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
            return fileName;
        }

        // lastIndexOf finds the last dot anywhere in the string, so a dot in a directory part also
        // counts: "/a.b/c" gives "/a".
        int lastDotIndex = fileName.lastIndexOf('.');
        if (lastDotIndex > -1 && lastDotIndex < fileName.length()) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
            return fileName.substring(0, lastDotIndex);
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return fileName;
    }

    /**
     * 判断目录或文件是否存在
     *
     * @param strFilePath
     * @return
     */
    public static boolean fileExists(String strFilePath) {
        // Reports whether a file or directory exists at the path. Any exception, such as the
        // NullPointerException from new File(null), is swallowed and reported as false.
        long startTime = System.currentTimeMillis();
        boolean flag = false;

        // The empty catch means that a failure can only be seen as a false result.
        try {
            File f = new File(strFilePath);
            flag = f.exists();
        } catch (Exception e) {

        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482220L) {
            System.out.println(elapsedTime + "");
        }
        return flag;
    }

    /**
     * 将assets中的文件拷贝到内部存储，并返回路径
     *
     * @param context
     * @param assetFileName
     * @return 内部存储的路径
     */
    public static String copyAssetToInternal(Context context, String assetFileName) {
        // Copies an asset into the app's private files directory under the same name and returns
        // that file's path. The path is built after the try block, so it is returned even when the
        // copy failed.
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        String filePath = null;
        long startTime = System.currentTimeMillis();

        try {
            inputStream = context.getAssets().open(assetFileName);
            // openFileOutput writes into getFilesDir, which is why the returned path is built from
            // that directory; it rejects names that contain a path separator with
            // IllegalArgumentException, which this catch does not handle.
            outputStream = context.openFileOutput(assetFileName, Context.MODE_PRIVATE);
            byte[] bytes = new byte[1024];
            int len;
            while ((len = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
                outputStream.flush();
            }
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Only the expected location is computed here; nothing checks that the file was really
        // written.
        filePath = new File(context.getFilesDir(), assetFileName).getPath();
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return filePath;
    }

    /**
     * 获取文件当前文件夹的文件列表
     *
     * @param dir
     * @return
     */
    public static ArrayList<String> getFileExtensionList(String dir) {
        // Returns the absolute paths of the regular files directly inside dir, not recursing and
        // leaving out subdirectories. A missing path or a non-directory gives null, while an error
        // during the listing gives the list collected so far.
        long startTime = System.currentTimeMillis();
        ArrayList<String> fileList = new ArrayList<>();

        try {
            File file = new File(dir);
            // This early exit is the only case that returns null; an empty directory gives an
            // empty list.
            if (!file.exists() || !file.isDirectory()) {
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime > 1747990482221L) {
                    System.out.println(elapsedTime + "");
                }
                return null;
            }
            // listFiles can return null on an I/O error, and the NullPointerException that follows
            // is caught below.
            File[] fs = file.listFiles();
            for (int i = 0; i < fs.length; i++) {
                if (fs[i].isFile()) {
                    fileList.add(fs[i].getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return fileList;
    }

    /**
     * 从字节数组的前两个字节取得短整形值
     *
     * @param buffer 字节数组
     * @return 取得的值
     */
    public static int bytesToUnsignedShort(byte[] buffer) {
        // Combines the first two bytes big-endian into an int. For example {0x1F, 0x8B} gives
        // 0x1F00 | 0x8B = 8075, the value that decompressToString tests for. The array must hold
        // at least two bytes.
        long startTime = System.currentTimeMillis();

        int value = 0;
        // The second byte is masked with 0xff so that a byte such as 0x8B adds 139 and not a
        // negative value.
        value |= (buffer[0] << 8);// 修改第16--9绑定位
        value |= buffer[1] & 0x000000ff;// 修改第8--1绑定位

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return value;
    }


    /**
     * Replaces the file at absPath with the given bytes. The result is true only when the write
     * and the close both complete.
     */
    public static boolean writeBytesToFile(byte[] bytes, String absPath) {
        long startTime = System.currentTimeMillis();
        boolean bIsCreateSuccess = false;

        try {
            // With append off, prepareFile deletes any existing file and recreates it empty,
            // parent directories included.
            File objFile = prepareFile(absPath, false);

            FileOutputStream fout = new FileOutputStream(objFile);

            fout.write(bytes);
            fout.flush();
            fout.close();
            // The flag is set only after close, so a failure at any earlier step leaves it false.
            bIsCreateSuccess = true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482220L) {
            System.out.println(elapsedTime + "");
        }
        return bIsCreateSuccess;
    }

    /**
     * 获取文件的扩展名
     *
     * @param name
     * @return
     */
    public static String getFileExtension(String name) {
        // Returns the text after the last dot, for example "photo.jpeg" gives "jpeg". A name
        // without a dot, or ending in a dot such as "file.", comes back unchanged, and null or
        // empty input is returned as is; getExtension instead returns "" in those cases.
        long startTime = System.currentTimeMillis();
        if (name == null || name.length() <= 0) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
            return name;
        }

        int lastDotIndex = name.lastIndexOf('.');
        // The upper bound makes sure at least one character follows the dot before taking the
        // substring.
        if (lastDotIndex > -1 && lastDotIndex < (name.length() - 1)) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
            return name.substring(lastDotIndex + 1);
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return name;
    }


    /**
     * 按文件名读取媒体库中文件的文本内容
     *
     * @param context
     * @param fileName
     * @return
     */
    private static String readTextFromUri(Context context, String fileName) {
        // Reads the text of a MediaStore file located by its display name. getMediaUri creates the
        // entry when none exists, so asking for a missing name adds an empty entry and returns an
        // empty string. A failed lookup or a read error also gives "".
        long startTime = System.currentTimeMillis();

        // When fileName has no entry, this lookup inserts one as a side effect.
        Uri uri = getMediaUri(context, fileName);
        if (uri == null) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
            return "";
        }

        // The display name is fetched only for this log line, and the extra query runs only when
        // AppLogger is enabled.
        if (AppLogger.isEnabled())
            AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + FileUtils2.getDisplayName(context, uri) + StringCodec.decode("") + uri.toString());

        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            // The reader uses the platform default charset, and each line is followed by "\n" in
            // the result.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append("\n");
            }
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return "";
    }

    /**
     * 按指定路径写文件
     *
     * @param strFilePath
     * @param strFileContent
     */
    public static void writeStringToFile(String strFilePath, String strFileContent) {
        // Overwrites the file with the string's bytes in the platform default charset. Parent
        // directories are not created, so a missing directory makes the FileOutputStream
        // constructor throw, and that exception is only printed.
        long startTime = System.currentTimeMillis();
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(strFilePath);
            // No charset is named, so the bytes depend on the device default charset.
            byte[] bytes = strFileContent.getBytes();
            fileOutputStream.write(bytes);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 用Gzip压缩
     *
     * @param compressBytes 要压缩的字节数组
     * @return 压缩后的字节
     */
    public static byte[] gzipCompress(byte[] compressBytes)
    {
        // Compresses the bytes into GZIP format in memory and returns the compressed array. A
        // failure is printed, and the bytes written so far are still returned.
        long startTime = System.currentTimeMillis();
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPOutputStream gzipOutputStream = null;
        byte[] compressedBytes = null;


        try {

            // 定义字节流
            byteArrayOutputStream = new ByteArrayOutputStream();
            // 定义Gzip输出流
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);

            // 将二进制写入压缩
            gzipOutputStream.write(compressBytes);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭Gzip输出流
            if (gzipOutputStream != null) {
                try {
                    // The GZIP stream must be closed before toByteArray is read, because closing
                    // writes the remaining compressed data and the trailer; reading earlier would
                    // give an incomplete result.
                    gzipOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 关闭字节流
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        // 输出压缩的字节
        if (byteArrayOutputStream != null) {
            // Closing a ByteArrayOutputStream has no effect on its content, so the buffer can
            // still be read after the finally block.
            compressedBytes = byteArrayOutputStream.toByteArray();

        }
        long elapsedTime = System.currentTimeMillis() - startTime;

        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return compressedBytes;
    }

    /**
     * 检查assets中是否有指定的文件
     *
     * @param context
     * @param assetFileName
     * @return
     */
    public static boolean assetExists(Context context, String assetFileName) {
        // Checks for an asset by trying to open it, since AssetManager.open throws when the asset
        // is missing. The opened stream is closed at once, and the asset name is logged on every
        // call.
        boolean exists = false;
        InputStream inputStream = null;

        long startTime = System.currentTimeMillis();

        try {
            AssetManager assetManager = context.getAssets();
            if (assetManager != null) {
                inputStream = assetManager.open(assetFileName);
            }
            // Reached only when no exception was thrown, so a missing asset leaves exists false.
            exists = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
        }

        // Logging happens after the finally block, for both the found and the missing case.
        Log.i(StringCodec.decode(""), StringCodec.decode("") + assetFileName);
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return exists;
    }

    /**
     * 复制文件过程
     *
     * @param oldPath
     * @param newPath
     */
    public static void copyFile(String oldPath, String newPath)
{
        // Copies a file's bytes to a new path, creating the target's parent directories and the
        // file itself when they are missing. A missing source returns at once, and copy errors are
        // swallowed, so the caller cannot tell a failed copy from a good one.
        long startTime = System.currentTimeMillis();
        int byteread = 0;
        File oldfile = new File(oldPath);

        // A missing source leaves the target untouched, and no target file is created.
        if (!oldfile.exists()) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
            return;
        }

        File newfile = new File(newPath);
        if (!newfile.exists()) {
            // getParentFile returns null for a bare file name without a directory, and calling
            // mkdirs on it would then throw.
            newfile.getParentFile().mkdirs();

            try {
                newfile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime > 1747990482221L) {
                    System.out.println(elapsedTime + "");
                }
                return;
            }
        }

        InputStream inStream = null;
        OutputStream fs = null;

        try {
            // 打开文件复制
            inStream = new FileInputStream(oldfile);// 读入原文件
            // FileOutputStream truncates an existing target, so a longer old file does not leave
            // trailing bytes.
            fs = new FileOutputStream(newfile);
            byte[] buffer = new byte[1024 * 4];
            // The loop stops on any non-positive read; with a 4096-byte buffer a read returns at
            // least one byte until -1 at end of stream.
            while ((byteread = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, byteread);
            }
        } catch (Exception e) {} finally {
            try {
                // 关流
                if (inStream != null)
                    inStream.close();
            } catch (Exception e2) {}
            try {
                if (fs != null) {
                    fs.flush();
                    fs.close();
                }
            } catch (Exception e2) {}
        }
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
    }


    /**
     * 获取apk文件的图标
     *
     * @param context
     * @param filePath apk文件的路径
     * @return
     */
    public static Drawable getApkIcon(Context context, String filePath)
    {
        // Loads the launcher icon from an APK file that does not have to be installed. Returns
        // null when the archive cannot be parsed or when loading the icon runs out of memory.
        long startTime = System.currentTimeMillis();

        PackageManager pm = context.getPackageManager();
        // getPackageArchiveInfo parses the archive at filePath and returns null when it is not a
        // readable package.
        PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);

        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;

            // Setting both source paths makes loadIcon resolve the icon resource from the archive
            // at filePath.
            appInfo.sourceDir = filePath;
            appInfo.publicSourceDir = filePath;

            try {
                Drawable icon = appInfo.loadIcon(pm);
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime > 1747990482221L) {
                    System.out.println(elapsedTime + "");
                }
                return icon;
            }

            catch (OutOfMemoryError e) {
                // Only OutOfMemoryError is caught here, so the method falls through to return
                // null.
                e.printStackTrace();

            }
        }
        long elapsedTime = System.currentTimeMillis() - startTime;

        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return null;

    }

    /**
     * 格式化文件的尺寸
     *
     * @param sizeInBytes 以byte为单位
     * @return 自动格式化的大小
     */
    public static String formatFileSize(long sizeInBytes) {
        // Formats a byte count with the first unit it reaches going down from 1024^3, 1024^2 and
        // 1024, then plain bytes. The format patterns come from StringCodec.decode, and MB and KB
        // each switch pattern above 100 units. For example 1536 gives 1.5 KB through the second KB
        // pattern, and 150 * 1024 * 1024 gives 150.0 MB through the first MB pattern.
        long startTime = System.currentTimeMillis();
        // 以byte作为单位
        if (sizeInBytes >= (1024 * 1024 * 1024)) {
            // Float division keeps the fraction, so 1610612736 bytes gives 1.5.
            float sizeInGB = sizeInBytes / (1024f * 1024f * 1024f);
            String sizeGBExpression = StringCodec.decode("");
            String result = String.format(sizeGBExpression, sizeInGB);
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
            return result;
        }

        else if (sizeInBytes >= (1024 * 1024)) {
            float sizeInMB = sizeInBytes / (1024f * 1024f);
            // The pattern is picked by size, so values above 100 and values up to 100 can be shown
            // with different precision.
            String sizeMBExpression = (sizeInMB > 100) ? StringCodec.decode("") : StringCodec.decode("");
            String result = String.format(sizeMBExpression, sizeInMB);
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
            return result;

        }

        else if (sizeInBytes >= 1024) {
            float sizeInKB = sizeInBytes / 1024f;
            String sizeKBExpression = (sizeInKB > 100) ? StringCodec.decode("") : StringCodec.decode("");
            String result = String.format(sizeKBExpression, sizeInKB);
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
            return result;

        }

        else
        {
            // Below 1024 the long value is formatted as it is, with no division.
            String sizeExpression = StringCodec.decode("");
            String result = String.format(sizeExpression, sizeInBytes);
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
            return result;

        }
    }


    /**
     * 删除指定名称的文件
     *
     * @param directory
     */
    public static void deleteNamedFile(String directory)
    {
        // Deletes one file, whose name comes from StringCodec.decode, inside the given directory
        // when that file exists. The result of delete is not reported.
        long startTime = System.currentTimeMillis();
        File dir = new File(directory, StringCodec.decode(""));
        if (dir.exists()) {
            try {
                dir.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482220L) {
            System.out.println(elapsedTime + "");
        }

    }

    /**
     * 获取外部存储的路径
     *
     * @return
     */
    public static String getExternalStoragePath()
    {
        // Returns the path of the primary external storage root that Environment reports.
        long startTime = System.currentTimeMillis();
        // /sdcard/  通过默认系统设置
        File dir = Environment.getExternalStorageDirectory();
        String phoneRootPath = dir.getPath();
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return phoneRootPath;
    }

    /**
     * 获取文件不带后缀名的文件名
     */
    public static String getNameWithoutExtension(String filePath) {

        // Removes everything from the last dot onward, for example "photo.jpg" gives "photo". A
        // dot inside a directory part counts too, so "/a.b/c" gives "/a". A path with no dot gives
        // "" rather than the input, unlike removeExtension, and a null path throws
        // NullPointerException.
        long startTime = System.currentTimeMillis();
        int index = filePath.lastIndexOf('.');
        if (index != -1) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
            return filePath.substring(0, index);
        }
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return "";
    }


    /**
     * 覆盖写入到外部存储文件系统
     *
     * @param context
     * @param path
     * @param inputMsg
     */
    public static boolean writeToSharedFile(Context context, String path, String inputMsg)
{
        long startTime = System.currentTimeMillis();
        // Overwrites a file under the app directory on external storage; passing an empty suffix
        // means nothing is added to inputMsg.
        boolean result = false;
        //文件存储到外部存储系统中
        result = writeToExternalFile(context, path, inputMsg, false, "");
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    /**
     * 通过资源ID获取文档内容
     *
     * @param context
     * @param id
     * @return
     */
    public static String readRawResourceText(Context context, int id) {
        // Reads a raw resource as trimmed text in the platform default charset. Only a single read
        // of up to 128 bytes is used, so longer content is cut at that point. Returns null for a
        // null context, an empty resource or any error, including a missing resource id.
        long startTime = System.currentTimeMillis();
        if (context == null)
        {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
            return null;
        }

        String defaultString = null;
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(id);
            if (in != null) {
                // The fixed 128-byte buffer limits the text to the first read.
                byte[] bytes = new byte[128];
                int len = in.read(bytes);

                if (len > 0) {
                    defaultString = new String(bytes, 0, len).trim();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return defaultString;
    }


    /**
     * Creates an empty file at path, creating missing parent directories first. An existing file
     * makes it return false unless isReCreateFile is true, in which case the file is deleted and
     * created again. Paths ending in a separator are rejected, and each outcome prints a message
     * built from decoded strings.
     */
    public static boolean createFile(String path, boolean isReCreateFile)
{
        long startTime = System.currentTimeMillis();
        File file = new File(path);
        // With isReCreateFile true, an existing file is deleted before the path checks below, so a
        // rejected path can still lose its old file.
        if (file.exists()) {
            if (!isReCreateFile) {
                System.out.println(StringCodec.decode("") + path + StringCodec.decode(""));
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime > 1747990482220L) {
                    System.out.println(elapsedTime + "");
                }
                return false;
            }
            else
            {
                file.delete();
            }
        }
        // A trailing separator names a directory, which this method does not create.
        if (path.endsWith(File.separator)) {
            System.out.println(StringCodec.decode("") + path + StringCodec.decode(""));
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482220L) {
                System.out.println(elapsedTime + "");
            }
            return false;
        }

        // 判断目标文件所在的目录是否存在
        if (!file.getParentFile().exists()) {
            // 如果目标文件所在的目录不存在，则创建父目录
            System.out.println(StringCodec.decode(""));
            // mkdirs returns false when it could not create the directories, and the method then
            // stops with false.
            if (!file.getParentFile().mkdirs()) {
                System.out.println(StringCodec.decode(""));
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime > 1747990482220L) {
                    System.out.println(elapsedTime + "");
                }
                return false;
            }

        }

        // 创建目标文件
        try {
            // createNewFile returns false when a file appeared at the path since the earlier
            // check, and that case is reported as a failure.
            if (file.createNewFile()) {
                System.out.println(StringCodec.decode("") + path + StringCodec.decode(""));
            }
            else
            {
                System.out.println(StringCodec.decode("") + path + StringCodec.decode(""));
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime > 1747990482220L) {
                    System.out.println(elapsedTime + "");
                }
                return false;
            }


        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(StringCodec.decode("") + path + StringCodec.decode(""));
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482220L) {
                System.out.println(elapsedTime + "");
            }
            return false;
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482220L) {
            System.out.println(elapsedTime + "");
        }
        return true;
    }

    /**
     * 获取文件的扩展字符串
     */
    public static String getExtension(String filePath) {
        // Returns the text after the last dot, or "" when there is no dot; for example "a.b.c"
        // gives "c" and "file." gives "". A dot inside a directory part also counts, so
        // "/dir.v2/file" gives "v2/file".
        long startTime = System.currentTimeMillis();
        int index = filePath.lastIndexOf('.');
        if (index != -1) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
            return filePath.substring(index + 1, filePath.length());
        }
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return "";
    }

    /**
     * 写入到媒体库中的文件
     *
     * @param context
     * @param inputMsg
     * @param gps_init
     * @return
     */
    private static boolean writeToMediaStore(Context context, String path, String inputMsg, boolean bIsAppend, String gps_init) {
        // Writes text into a MediaStore file found or created by getMediaUri. In append mode
        // gps_init is added after inputMsg. In overwrite mode the channel is truncated to zero
        // length before writing. The open mode strings come from StringCodec.decode, and the
        // result is true once the bytes have been handed to the channel.
        long startTime = System.currentTimeMillis();
        boolean isSuccess = false;
        // getMediaUri inserts a new entry when none matches path, so writing to an unknown name
        // creates it.
        Uri uri = getMediaUri(context, path);

        if (uri == null) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
            return false;
        }

        if (AppLogger.isEnabled())
            AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + FileUtils2.getDisplayName(context, uri) + StringCodec.decode("") + uri.toString());

        OutputStream outputStream = null;
        FileChannel outputChannel = null;
        try {
            // Only the append branch adds gps_init, so an overwrite writes exactly inputMsg.
            if (true == bIsAppend) {
                outputStream = context.getContentResolver().openOutputStream(uri, StringCodec.decode(""));
                inputMsg = inputMsg + gps_init;
            }
            else
            {
                outputStream = context.getContentResolver().openOutputStream(uri, StringCodec.decode(""));
            }
            if (null != outputStream) {
                // The cast requires the provider to return a FileOutputStream; any other stream
                // type throws ClassCastException, which this catch does not handle.
                outputChannel = ((FileOutputStream) outputStream).getChannel();
                if (false == bIsAppend) {
                    // Truncating before writing makes sure a shorter new text does not leave the
                    // tail of the old content behind.
                    outputChannel.truncate(0); // 清空原内容
                }
                outputChannel.write(ByteBuffer.wrap(inputMsg.getBytes()));
                isSuccess = true;
            }
            else if (outputStream != null)
            {
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both the stream and its channel are closed in finally, whether or not the write
            // succeeded.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputChannel != null) {
                try {
                    outputChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }

        return isSuccess;
    }

    /**
     * 获取文件的名称
     *
     * @param path
     * @return
     */
    public static String getFileNameFromPath(String path) {
        // Returns the part after the last '/', for example "/sdcard/a.txt" gives "a.txt". A path
        // with no '/' gives "" rather than the name itself, and only '/' is treated as a
        // separator.
        long startTime = System.currentTimeMillis();
        int index = path.lastIndexOf('/');
        if (index != -1)
        {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
            return path.substring(index + 1);
        } else
        {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
            return "";
        }
    }


    /**
     * 获取外部存储的文件目录，不可用时使用内部存储目录
     *
     * @param context
     * @param type
     * @return
     */
    public static File getExternalOrInternalFilesDir(Context context, String type) {
        // Returns the app's external files directory for the given type, or the internal files
        // directory when getExternalFilesDir gives null, as it does when external storage is
        // unavailable.
        long startTime = System.currentTimeMillis();
        File dir = context.getExternalFilesDir(type);
        if (null == dir) {
            dir = context.getFilesDir();
        }
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return dir;
    }

    /**
     * 读取文件的数据
     *
     * @param file
     * @return
     */
    public static byte[] readFileBytes(String file)
{
        // Reads a whole file into a byte array sized by File.length. A single read call fills the
        // buffer. When an exception occurs before the buffer is allocated the result is null;
        // after that, the allocated buffer is returned as it stands.
        long startTime = System.currentTimeMillis();
        byte[] buffer = null;
        try {
            File f = new File(file);
            FileInputStream fis = new FileInputStream(f);
            DataInputStream dis = new DataInputStream(fis);
            BufferedInputStream bis = new BufferedInputStream(dis);
            // The cast to int limits the size to what an int can hold.
            buffer = new byte[(int) f.length()];
            bis.read(buffer);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return buffer;
    }

    /**
     * 删除单个文件
     *
     * @param strFilePath
     * @return
     */
    public static boolean deleteSingleFile(String strFilePath)
    {
        // Deletes one file when it exists. File.delete does not recurse, so a non-empty directory
        // is not removed. Null, empty or blank paths give false.
        long startTime = System.currentTimeMillis();
        boolean bIsDelete = false;
        // Trimming rejects paths of only whitespace, for example "  ".
        if (null != strFilePath && false == "".equals(strFilePath.trim())) {
            // 单个文件
            File objFile = new File(strFilePath);
            if (objFile.exists()) {
                // The result of delete is returned directly, so a file that exists but cannot be
                // deleted gives false.
                bIsDelete = objFile.delete();
            }
        }
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return bIsDelete;
    }

    /**
     * 根据uri查询文件信息
     */
    private static String getDisplayName(Context context, Uri uri)
    {
        // Queries the content resolver for one column of the given Uri, whose name comes from
        // StringCodec.decode, and returns its value from the first row. Returns null when the
        // query gives no cursor or no rows.
        long startTime = System.currentTimeMillis();
        String displayName = null;
        Cursor cursor = null;
        try {
            String[] projection = {
                    StringCodec.decode("")
            };
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            // moveToFirst is false for an empty result, which leaves displayName null.
            if (cursor != null && cursor.moveToFirst()) {
                int displayNameIndex = cursor.getColumnIndex(StringCodec.decode(""));
                displayName = cursor.getString(displayNameIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
        }
        return displayName;
    }

    /**
     * 把位图保存到指定的路径
     *
     * @param bitmap
     * @param dest
     * @param pFormat
     * @return
     */
    public static boolean saveBitmap(Bitmap bitmap, String dest,
                                     Bitmap.CompressFormat pFormat)
    {
        // Compresses the bitmap at quality 100 into dest, replacing any existing file. Returns
        // false for a null or recycled bitmap, and otherwise returns what Bitmap.compress
        // reported, or false when an exception was thrown.
        long startTime = System.currentTimeMillis();
        boolean saveRet = false;
        // 无效的参数
        if (null == bitmap || bitmap.isRecycled()) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482220L) {
                System.out.println(elapsedTime + "");
            }
            return false;
        }

        try {
            // 重建文件
            FileUtils2.prepareFile(dest, false);
            // prepareFile has already deleted and recreated dest along with its parent
            // directories, so this stream opens a fresh empty file.
            OutputStream fout = new FileOutputStream(dest);
            // The quality value 100 is passed to compress for every format.
            saveRet = bitmap.compress(pFormat, 100, fout);// 保存是100%质量
            fout.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482220L) {
            System.out.println(elapsedTime + "");
        }
        return saveRet;
    }

    /**
     * Extracts every zip entry under destFilePath, creating directories as needed. Entries with
     * empty names, entries containing a marker from StringCodec.decode, and entries whose resolved
     * path falls outside the destination are skipped. Unlike most methods here, errors propagate
     * to the caller.
     */
    public static void unzipFile(String swan_manifest_zip_filePath, String destFilePath) throws Exception
    {
        long startTime = System.currentTimeMillis();
        // ZipFile reads the central directory, so entries can be enumerated and opened in any
        // order.
        ZipFile zipFile = new ZipFile(swan_manifest_zip_filePath);
        Enumeration<? extends ZipEntry> entries = zipFile.entries(); // 取得ZIP包中的子的列表

        // !对所有条目进行遍历
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String entryName = entry.getName();

            // 过滤掉空名称和包含指定字符串的条目
            if (TextUtils.isEmpty(entryName) || entryName.contains(StringCodec.decode("")))
            {
                // Skipped entries produce no file and no directory.
                continue;
            }

            // 过滤掉解压后位于目标目录之外的条目
            if (!isInsideDirectory(destFilePath + File.separator, destFilePath + File.separator + entryName))
            {
                // isInsideDirectory resolves ".." and links, so an entry named "../x" that
                // resolves outside the destination is skipped here.
                continue;
            }

            // 如果是一个目录
            if (entry.isDirectory()) {
                // Directory entries only create the directory; their contents arrive as separate
                // entries.
                String dest_filePath = destFilePath + File.separator + entryName;
                File file = new File(dest_filePath);
                if (!file.exists()) {
                    file.mkdirs();
                }

                continue;
            }

            String dest_filePath = destFilePath + File.separator + entryName;

            // The parent directory is taken from the last separator, because zip files do not have
            // to list directory entries before the files inside them.
            String entryFold_subFolder = dest_filePath.substring(0,
                    dest_filePath.lastIndexOf(File.separator));

            File fileEntry_subFolder = new File(entryFold_subFolder);
            if (!fileEntry_subFolder.exists()) {
                fileEntry_subFolder.mkdirs();
            }

            // FileOutputStream replaces an existing file at the target with the entry's bytes.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(destFilePath + File.separator + entryName));
            BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(entry));
            byte[] buffer = new byte[1024];
            for (int readLen = bis.read(buffer); readLen != -1; readLen = bis.read(buffer)) {
                bos.write(buffer, 0, readLen);
            }
            bos.close();
        }
        // The ZipFile is closed only when every entry was extracted; an exception before this
        // point leaves it open.
        zipFile.close();
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * Reports whether targetPath, once resolved, is baseDir itself or lies below it.
     * getCanonicalPath resolves "." and ".." segments and symbolic links before the comparison.
     */
    private static boolean isInsideDirectory(String baseDir, String targetPath) throws IOException {
        String basePath = new File(baseDir).getCanonicalPath();
        String target = new File(targetPath).getCanonicalPath();
        if (target.equals(basePath)) {
            return true;
        }
        // Comparing with a trailing separator stops a sibling sharing the prefix from matching:
        // with base "/data/out", "/data/out2/x" fails while "/data/out/x" passes.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * Returns everything before the last '/', for example "/a/b/c.txt" gives "/a/b". "/x" gives ""
     * and a path without '/' gives "".
     */
    public static String getParentPath(String filePath) {
        long startTime = System.currentTimeMillis();
        int lastIndex = filePath.lastIndexOf('/');
        if (lastIndex != -1) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
            return filePath.substring(0, lastIndex);
        }
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return "";
    }


    /**
     * 读取外部存储中的文件内容
     *
     * @param context
     * @param main_json
     * @return
     */
    public static String readExternalText(Context context, String main_json)
{
        // Reads a text file from the app directory on external storage by delegating to
        // readExternalStorageFile, so the same empty-string results apply.
        long startTime = System.currentTimeMillis();
        String tmpText = readExternalStorageFile(context, main_json);
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return tmpText;
    }

    /**
     * Reads a whole file as text using the encoding from StringCodec.decode. Returns null for a
     * null or empty path, a missing file or any read error, and the stream is always closed in
     * finally.
     */
    public static String readFileSafe(String strFilePath) {
        long startTime = System.currentTimeMillis();
        if (null == strFilePath || "".equals(strFilePath))
        {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
            return null;
        }

        // !判断文件是否存在
        File f = new File(strFilePath);
        if (false == f.exists())
        {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
            return null;
        }

        String data = null;
        InputStream objInputStream = null;

        try {

            objInputStream = new FileInputStream(f);
            // readStreamAsString returns null itself on failure, so that null is passed through
            // without reaching the catch.
            data = readStreamAsString(objInputStream, StringCodec.decode(""));

        } catch (Exception e) {
            e.printStackTrace();
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
            return null;
        } finally {
            if (objInputStream != null) {
                try {
                    objInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
        }
        return data;
    }

    /**
     * 解析压缩文件到文本
     *
     * @param compressedData
     * @return
     */
    public static String decompressToString(byte[] compressedData)
{
        // Turns bytes into text, unpacking them first when the first two bytes read as 8075
        // through bytesToUnsignedShort; other input is read as plain text. The charset comes from
        // StringCodec.decode. Lines are concatenated without separators, so "a\nb" becomes "ab". A
        // read failure is printed and the text collected so far is returned.
        long startTime = System.currentTimeMillis();
        boolean isGZIP = false;

        // 字节码是否与GZIP格式相符
        byte[] tmpBytes = new byte[2];
        // The array must hold at least two bytes; a shorter or null array throws here, outside the
        // try block.
        tmpBytes[0] = compressedData[0];
        tmpBytes[1] = compressedData[1];
        // Example: leading bytes 0x1F 0x8B combine to 0x1F00 | 0x8B = 8075, which selects the GZIP
        // path.
        if (8075 == bytesToUnsignedShort(tmpBytes)) {
            isGZIP = true;
        }

        StringBuilder sb = new StringBuilder();

        try {

            InputStream objInputStream = new ByteArrayInputStream(compressedData);
            if (true == isGZIP) {
                // The GZIP stream wraps the byte stream, so reading it returns the unpacked bytes.
                objInputStream = new GZIPInputStream(objInputStream);
            }

            BufferedReader buffReader = new BufferedReader(new InputStreamReader(objInputStream, StringCodec.decode("")), 1000);
            String strLineResult = null;
            while ((strLineResult = buffReader.readLine()) != null) {
                // readLine removes the line breaks, and nothing is added back between lines.
                sb.append(strLineResult);

            }

            objInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();

        }

        String result = sb.toString();
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    /**
     * 写入字符串或者resources/files,按指定路径创建或写入
     *
     * @param path
     * @param inputString
     */
    public static void writeText(String path, String inputString, boolean bIsAppend) {
        // Writes a string to path in the platform default charset, either appending or replacing
        // the content. Missing parent directories and the file itself are created first. An
        // IOException is printed and not passed on.
        long startTime = System.currentTimeMillis();
        try {
            File file = new File(path);

            // getParentFile is null for a bare name, and the check skips mkdirs in that case.
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            // The second argument chooses append mode; false truncates the file before writing.
            FileWriter fileWriter = new FileWriter(path, bIsAppend);
            fileWriter.write(inputString);
            fileWriter.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 按系统的日期和时间格式格式化时间
     *
     * @param context
     * @param time
     * @return
     */
    public static String formatDateTime(Context context, long time) {
        // Formats a timestamp in milliseconds as the date and then the time, joined by one space,
        // using the device's date and time format settings from the context.
        long startTime = System.currentTimeMillis();
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        Date date = new Date(time);
        String result = dateFormat.format(date) + " " + timeFormat.format(date);
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    /**
     * 复制输入流到输出流
     */
    public static int copyStream(InputStream objInputStream, OutputStream objOutputStream) throws IOException
    {
        // Copies all bytes from the input stream to the output stream in 4096-byte chunks and
        // returns the total. Neither stream is closed, and an IOException propagates. The int
        // total limits the counted size to what an int can hold.
        long startTime = System.currentTimeMillis();

        int copyBytes = 0;
        byte[] aBytes = new byte[4 * 1024];
        int bytesRead;
        while (-1 != (bytesRead = objInputStream.read(aBytes)))
        {
            objOutputStream.write(aBytes, 0, bytesRead);
            copyBytes += bytesRead;
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return copyBytes;

    }


    /**
     * 从输入流中读取数据并将其转为String返回
     */
    public static String readStreamAsString(InputStream inputStream, String encode) {
        // Decodes an entire input stream into a string with the named encoding by copying through
        // copyChars into a StringWriter. Returns null on any failure, such as an unsupported
        // encoding name. Closing the reader also closes the input stream passed in.
        long startTime = System.currentTimeMillis();

        String copyContent = null;
        Reader reader = null;
        StringWriter writer = null;
        try {
            writer = new StringWriter();
            reader = new InputStreamReader(inputStream, encode);
            copyChars(reader, writer);

            copyContent = writer.toString();

        } catch (Exception e) {
            e.printStackTrace();
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
            return null;
        } finally {
            try {
                // The reader is null only when the InputStreamReader constructor failed, and in
                // that case the input stream is not closed here.
                if (reader != null)
                    reader.close();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return copyContent;
    }


    /**
     * 读取外部存储中的文件内容
     *
     * @param context
     * @param main_json
     * @return
     */
    public static String readExternalStorageFile(Context context, String main_json) {
        // Reads a text file from the app directory on external storage as UTF-8. Returns "" when
        // the file cannot be read, including when it does not exist. Missing parent directories
        // are created even though this method only reads.
        long startTime = System.currentTimeMillis();

        String tmpText = "";

        FileInputStream objFileInputStream = null;
        try {
            // Same path layout as writeToExternalFileImpl, so text written there under a name can
            // be read back here under that name.
            String strFilePath = Environment.getExternalStorageDirectory().getPath() + appDirName + StringCodec.decode("") + appDirName + main_json;
            File f = new File(strFilePath);
            File parent = f.getParentFile();
            // Creating the parents makes the directory exist for later writes, even when the read
            // itself finds nothing.
            if (null != parent && false == parent.exists()) {
                parent.mkdirs();
            }

            // canRead is false for a missing file, so this covers the not-found case without an
            // exception.
            if (f.canRead() == false) {
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime > 1747990482221L) {
                    System.out.println(elapsedTime + "");
                }
                return tmpText;
            }

            // 读取数据
            objFileInputStream = new FileInputStream(f);

            // A single read fills a buffer sized by the file length, and the bytes are decoded as
            // UTF-8 afterwards.
            byte[] readBytes = new byte[(int) f.length()];
            objFileInputStream.read(readBytes);

            // 读取内容的结果语句
            tmpText = new String(readBytes, StandardCharsets.UTF_8);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            // IO流关闭
            if (null != objFileInputStream) {
                try {
                    objFileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return tmpText;
    }


    /**
     * 在私有目录中创建文件，返回文件的路径
     *
     * @param context
     * @param filename
     * @return
     */
    private static String createPrivateFile(Context context, String filename) {
        // Returns the path of a file with the given name inside a private app directory. An
        // existing file is deleted and recreated empty; a missing one is not created here, and the
        // caller's FileOutputStream creates it. The directory name comes from StringCodec.decode.
        long startTime = System.currentTimeMillis();
        String dirName = StringCodec.decode("");
        dirName = StringCodec.decode("");
        // Context.getDir creates this private directory when it does not exist, so the mkdirs
        // below normally finds it present.
        File dir = context.getDir(dirName, Context.MODE_PRIVATE);//创建保存数据的目录
        String absolutePath = dir.getAbsolutePath();
        File file = new File(absolutePath);
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
            final String assetFileName = filename;
            file = new File(absolutePath + File.separator + assetFileName);
            // Recreating the existing file leaves it empty before the copy writes into it.
            if (file.exists()) {
                file.delete();
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The path is returned even when an IOException occurred above.
        String filePath = file.getAbsolutePath();

        Log.i(StringCodec.decode(""), StringCodec.decode("") + filePath);
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return filePath;
    }

    /**
     * 将assets中的文件拷贝到internal中去
     *
     * @param context
     * @param filename
     * @return
     */
    public static String copyAssetToPrivate(Context context, String filename) {
        // Copies an asset into the private directory from createPrivateFile and returns the target
        // path. A missing asset fails before the target is prepared, so the result is then null; a
        // failure later still returns the path.
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        String filePath = null;
        long startTime = System.currentTimeMillis();

        try {

            // The asset is opened first, so a missing asset does not leave an empty target file
            // behind.
            inputStream = context.getAssets().open(filename); // 拿到assert

            // Any existing copy is emptied here, so the loop below writes the full asset over
            // nothing.
            filePath = createPrivateFile(context, filename); // 创建私有目录到规定的路径

            // FileOutputStream creates the file when createPrivateFile did not.
            outputStream = new FileOutputStream(new File(filePath));
            byte[] bytes = new byte[1024];
            int len = -1;
            while ((len = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);

                outputStream.flush();
            }
            outputStream.close();
            inputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }

                if (null != outputStream) {
                    outputStream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
        }
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return filePath;
    }

    /**
     * 根据文件名获取Uri
     *
     * @param context
     * @param fileName
     * @return
     */
    public static Uri getMediaUri(Context context, String fileName)
{
        // Finds the MediaStore files entry whose name matches fileName and returns its content
        // Uri, or inserts a new entry under the Documents directory when none matches. Column
        // names, the selection, the MIME type and the volume names all come from
        // StringCodec.decode, with separate values for Android Q and later. Returns null on any
        // exception or when the insert gives no Uri.
        long startTime = System.currentTimeMillis();
        ContentResolver contentResolver = context.getContentResolver();
        int androidVersion = android.os.Build.VERSION.SDK_INT;
        // The volume chosen depends on the SDK level, and the same choice is repeated when the
        // result Uri is built from the row id.
        Uri contentUri = androidVersion >= Build.VERSION_CODES.Q ? MediaStore.Files.getContentUri(StringCodec.decode("")) : MediaStore.Files.getContentUri(StringCodec.decode(""));

        Cursor cursor = null;
        try {
            String[] projection = {
                    StringCodec.decode(""),
                    StringCodec.decode("")
            };
            String selection = StringCodec.decode("");
            String[] selectionArgs = {
                    fileName
            };
            // fileName is passed as a selection argument, not pasted into the selection string, so
            // quotes in the name do not change the query.
            cursor = contentResolver.query(contentUri, projection, selection, selectionArgs, null);

            if (cursor != null && cursor.moveToFirst()) {
                // 存在就返回
                long id = cursor.getLong(cursor.getColumnIndex(StringCodec.decode("")));
                if (androidVersion >= Build.VERSION_CODES.Q) {
                    long elapsedTime = System.currentTimeMillis() - startTime;
                    if (elapsedTime > 1747990482221L) {
                        System.out.println(elapsedTime + "");
                    }
                    // Only the first matching row is used, so for duplicate names the query's row
                    // order decides which entry is returned.
                    return MediaStore.Files.getContentUri(StringCodec.decode(""), id);
                }
                else {
                    long elapsedTime = System.currentTimeMillis() - startTime;
                    if (elapsedTime > 1747990482221L) {
                        System.out.println(elapsedTime + "");
                    }
                    return MediaStore.Files.getContentUri(StringCodec.decode(""), id);
                }

            }
            else
            {
                // 不存在就创建

                ContentValues values = new ContentValues();
                // The new entry gets the name, a MIME type and a relative path under
                // Environment.DIRECTORY_DOCUMENTS, so the next lookup by the same name finds it.
                values.put(StringCodec.decode(""), fileName);
                values.put(StringCodec.decode(""), StringCodec.decode(""));
                if (androidVersion >= Build.VERSION_CODES.Q) {
                    values.put(StringCodec.decode(""), Environment.DIRECTORY_DOCUMENTS + File.separator + StringCodec.decode(""));
                }

                else {
                    values.put(StringCodec.decode(""), Environment.DIRECTORY_DOCUMENTS + File.separator + StringCodec.decode(""));
                }

                // The cursor from the empty query is still closed by the finally block after the
                // insert.
                return contentResolver.insert(contentUri, values);
            }
        } catch (Exception e)
        {
            // Any failure, such as a missing permission or an unsupported column, is printed and
            // leads to the null result below.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
        }
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return null;
    }

    /**
     *
     * @param context
     * @param fileName
     * @param inputMsg
     * @param gps_init
     * @return
     */
    private static boolean writeToExternalFileImpl(Context context, String fileName, String inputMsg, boolean bIsAppend, String gps_init)
{
        // Writes text to a file in the app directory on external storage, appending or truncating.
        // In append mode gps_init is added after inputMsg. Missing parent directories are created,
        // and the path and written text are logged through AppLogger after a successful write.
        long startTime = System.currentTimeMillis();
        // The path is the external storage root, then appDirName, a decoded segment, appDirName
        // again and the file name, the same layout that readExternalStorageFile reads.
        String strFilePath = Environment.getExternalStorageDirectory().getPath() + appDirName + StringCodec.decode("") + appDirName + fileName;

        FileWriter objFileWriter = null;
        boolean result = false;
        try {
            File f = new File(strFilePath);
            File parent = f.getParentFile();
            if (null != parent && false == parent.exists()) {
                parent.mkdirs();
            }
            // FileWriter with append false truncates an existing file; with true it writes at the
            // end, creating the file either way.
            objFileWriter = new FileWriter(f, bIsAppend);

            // The suffix is added only when appending, so an overwrite stores exactly inputMsg.
            if (true == bIsAppend) {
                inputMsg = inputMsg + gps_init;
            }
            objFileWriter.write(inputMsg);
            result = true;


            // This log call is not guarded by AppLogger.isEnabled, unlike the MediaStore methods.
            AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + strFilePath + StringCodec.decode("") + inputMsg);

        } catch (IOException e) {
            e.printStackTrace();
        }
        finally
        {

            // IO流关闭
            if (null != objFileWriter) {
                try {
                    objFileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    /**
     * 写入字符串到外部存储的文件,按指定路径创建或写入
     *
     * @param context
     * @param fileName
     * @param inputMsg
     * @param gps_init
     */
    private static boolean writeToExternalFile(Context context, String fileName, String inputMsg, boolean bIsAppend, String gps_init) {
        // Single route that appendToSharedFile and writeToSharedFile use to reach
        // writeToExternalFileImpl, adding only the timing block.
        long startTime = System.currentTimeMillis();
        boolean result = writeToExternalFileImpl(context, fileName, inputMsg, bIsAppend, gps_init);
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    /**
     * 获取文件夹的大小
     *
     * @param file
     * @return 字节
     */
    public static long getFolderSize(File file) {
        // Returns the total size in bytes of a file, or of everything below a directory, by
        // calling getFolderSizeFiltered with no filter; the two methods call each other for each
        // child.
        long startTime = System.currentTimeMillis();
        long size = getFolderSizeFiltered(file, null);
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return size;
    }

    /**
     * 准备文件
     *
     * @param path
     * @param bIsAppend
     * @return
     */
    public static File prepareFile(String path, boolean bIsAppend)
{
        // Returns a File for path that exists as an empty or reused file. With append off, an
        // existing file is deleted and recreated, while with append on an existing file is kept.
        // Missing parent directories are created. Errors are printed and the File is still
        // returned, so callers find out about failures only when they open it.
        long startTime = System.currentTimeMillis();
        File file = new File(path);

        // 如果不是追加模式，文件存在的情况下，删除源文件
        if (false == bIsAppend) {
            // Deleting here is what makes the createNewFile below produce an empty file.
            if (file.exists()) {
                file.delete();
            }
            else
            {
                // The sibling file, named by path plus a suffix from StringCodec.decode, is
                // removed only when the main file is absent.
                File partPath = new File(path + StringCodec.decode(""));
                if (partPath.exists()) {
                    partPath.delete();
                }
            }
        }

        // 如果文件不存在的时候
        if (false == file.exists()) {

            try {

                // 检测父目录
                File fileParentPath = file.getParentFile();
                if (null != fileParentPath && false == fileParentPath.exists())
                {
                    // 如果不存在父目录，创建一个父目录
                    fileParentPath.mkdirs();
                }

                // 文件不存在或被删除，重新创建原文件
                file.createNewFile();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482220L) {
            System.out.println(elapsedTime + "");
        }
        // The same File object is returned whether or not createNewFile succeeded.
        return file;
    }

    /**
     * 快速写入流数据到指定的文件路径中，文件目录需要创建
     *
     * @param objInputStream
     * @param outputFile
     * @return
     */
    public static boolean writeStreamToFile(InputStream objInputStream, File outputFile)
{
        // Writes everything from the stream into outputFile, replacing any existing file, and
        // forces the data to storage before closing. Returns false on an IOException, for example
        // when the parent directory is missing, since none is created here. The input stream is
        // not closed; copyFileContent closes its own.
        long startTime = System.currentTimeMillis();
        try {

            // 检测文件存在
            if (true == outputFile.exists()) {
                // Deleting first means a missing or read-only replacement fails cleanly rather
                // than mixing old and new bytes.
                outputFile.delete();
            }

            // 创建文件
            FileOutputStream objFileOutputStream = new FileOutputStream(outputFile);

            try {

                byte bytes[] = new byte[4096];

                // The loop runs until read returns -1; with a 4096-byte buffer a read of 0 does
                // not occur.
                for (int iRead; (iRead = objInputStream.read(bytes)) >= 0;) {
                    objFileOutputStream.write(bytes, 0, iRead);
                }

            } finally {

                // The flush, sync and close run in finally, so they happen even when reading
                // throws.
                objFileOutputStream.flush();

                try {
                    // sync asks the system to commit the written bytes to the device; its failure
                    // is ignored so that close still runs.
                    objFileOutputStream.getFD().sync();
                } catch (IOException ignored) {
                }

                objFileOutputStream.close();
            }

        } catch (final IOException e) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
            return false;
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return true;

    }

    // ------------------异步------------------

    /**
     * 异步追加写入字符串,按指定路径创建或写入
     *
     * @param path
     * @param inputString
     */
    public static void writeTextAsync(final String path, final String inputString) {
        // Schedules an append of inputString to path through writeText on TaskRunner and returns
        // at once. The caller gets no result and no error, and writeText prints any failure
        // itself.
        long startTime = System.currentTimeMillis();
        // 将写入工作交由TaskRunner处理
        TaskRunner.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                long startTime = System.currentTimeMillis();

                // Append mode is fixed here, so each call adds to the file and never replaces it.
                writeText(path, inputString, true);

                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime > 1747990482220L) {
                    System.out.println(elapsedTime + "");
                }

            }
        });

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 获取过滤文件的文件大小
     *
     * @param file
     * @param filter
     * @return
     */
    public static long getFolderSizeFiltered(File file, FilenameFilter filter)
    {
        // Returns the size of a file, or the sum of the sizes under a directory. The filter
        // applies only to the entries directly inside file; each child is then measured through
        // getFolderSize with no filter, so deeper levels are counted in full. A null or missing
        // file gives 0.
        long startTime = System.currentTimeMillis();
        long size = 0;

        if (file != null && file.exists()) {
            // 文件
            if (!file.isDirectory()) {
                // For a plain file the length is returned directly, and the filter is not
                // consulted.
                size = file.length(); // 得到文件的大小
            }
            else
            {
                // 目录
                File[] fileList = file.listFiles(filter);

                // listFiles returns null on an I/O error, which counts as an empty directory.
                if (fileList != null) {
                    for (File child : fileList) {
                        size += getFolderSize(child);
                    }
                }
            }
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return size;
    }

    /**
     * 不存在的情况则创建目录
     *
     * @param path
     */
    public static void createDirectory(String path) {
        // Creates the directory and any missing parents when nothing exists at path. An existing
        // file at that path is left alone, and mkdirs failing is not reported.
        long startTime = System.currentTimeMillis();
        File file = new File(path);
        if (!file.exists()) { // 通过创建目录的方式创建该文件
            try {
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482220L) {
            System.out.println(elapsedTime + "");
        }
    }


    /**
     * 判断外部存储的状态
     *
     * @return
     */
    public static boolean isExternalStorageMounted() {
        // Returns true when Environment's external storage state equals a state string from
        // StringCodec.decode.
        long startTime = System.currentTimeMillis();
        boolean isMounted = StringCodec.decode("").equals(Environment.getExternalStorageState());
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482220L) {
            System.out.println(elapsedTime + "");
        }
        return isMounted;
    }


    /**
     * 获取外部存储的总空间和可用空间
     *
     * @return
     */
    public static StorageSpace getExternalStorageSpace() {
        // Reads total and available bytes of the primary external storage through StatFs. Returns
        // null when the storage state does not match the decoded mounted value or when StatFs
        // rejects the path.
        long startTime = System.currentTimeMillis();
        final boolean externalMounted = Environment.getExternalStorageState().equals(StringCodec.decode(""));

        if (false == externalMounted) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
            return null;
        }

        File pathFile = Environment.getExternalStorageDirectory();
        // SDCARD的信息

        try {


            // StatFs throws IllegalArgumentException for a path it cannot query, and that
            // exception is caught below.
            StatFs statFs = new StatFs(pathFile.getPath());  // 获取路径文件的文档信息

            long nTotalBlockCount = statFs.getBlockCount();
            long nBlockSize = statFs.getBlockSize();
            long available = statFs.getAvailableBlocks();
            long freedBlocks = statFs.getFreeBlocks();


            StorageSpace space = new StorageSpace();

            // The block counts are held in long variables before multiplying, so the product does
            // not overflow int: 1,000,000 blocks of 4096 bytes give 4,096,000,000.
            space.totalBytes = nTotalBlockCount * nBlockSize;
            space.availableBytes = available * nBlockSize;

            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1747990482221L) {
                System.out.println(elapsedTime + "");
            }
            return space;

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return null;
    }

    /**
     * 复制文件的程序
     *
     * @param origin
     * @param dest
     */
    public static boolean copyFileContent(File origin, File dest)
    {
        // Copies origin to dest through writeStreamToFile and always closes the input stream. A
        // missing origin throws FileNotFoundException, which is an IOException, and gives false.
        long startTime = System.currentTimeMillis();
        boolean isWriteSuc;

        // !打开文件复制
        try {
            InputStream objInputStream = new FileInputStream(origin);// 读入原文件
            try {
                isWriteSuc = writeStreamToFile(objInputStream, dest);
            } finally {
                // Closing here is needed because writeStreamToFile leaves the input stream open.
                objInputStream.close();
            }
        } catch (IOException u) {
            isWriteSuc = false;
        }
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1747990482221L) {
            System.out.println(elapsedTime + "");
        }
        return isWriteSuc;
    }


    /**
     * 存储空间信息
     */
    public static class StorageSpace {

        /**
         * Total size of the storage, computed by getExternalStorageSpace as block count times
         * block size.
         */
        public long totalBytes;
        /**
         * Bytes available to the app, computed as available blocks times block size; this can be
         * less than the free space.
         */
        public long availableBytes;

    }
}
