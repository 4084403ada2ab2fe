/*
 * Saves and loads either a serialized object or a plain string in a directory chosen per
 * FileIODriver, using one shared instance. Every operation finds the directory with getPath: the
 * driver's parent path when it is non-empty, otherwise a package-named folder on mounted external
 * storage. An empty path means storage is unavailable. The file path is the directory and file
 * name joined directly, so a parent path must end with a separator. write stores the object when
 * there is one and the string content otherwise.
 */
package com.tordaro.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * @Function 文件读写
 */
public class FileIOUtils {
    private static FileIOUtils fileIOUtils;

    static {
        fileIOUtils = new FileIOUtils();
    }

    public static FileIOUtils getInstance() {
        return fileIOUtils;
    }

    public boolean write(Context context, FileIODriver driver) {
        boolean isSuccess = false;
        FileOutputStream outStream;
        try {
            String fileName = driver.getFileName();
            String pathName = getPath(context, driver);
            if (TextUtils.isEmpty(pathName)) {
                return isSuccess;
            }
            File path = new File(pathName);
            File file = new File(pathName + fileName);
            if (!path.exists()) {
                path.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            // When the driver holds an object, it is written with Java serialization and must be
            // Serializable. Otherwise getContent is written in the platform default charset, and a
            // null content throws, which makes the method return false.
            if (driver.getObject() != null) {
                outStream = new FileOutputStream(file);
                try {
                    ObjectOutputStream oos = new ObjectOutputStream(outStream);
                    oos.writeObject(driver.getObject());
                    oos.close();
                } finally {
                    outStream.close();
                }
            } else {
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(driver.getContent().getBytes());
                fos.close();
            }
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public String read(Context context, FileIODriver driver) {
        File file;
        String pathName = getPath(context, driver);
        // Unavailable storage gives an empty string here, unlike the null returned when the
        // directory or file is missing.
        if (TextUtils.isEmpty(pathName)) {
            return "";
        }
        File path = new File(pathName);
        file = new File(pathName + driver.getFileName());
        if (!path.exists()) {
            // Creates the missing directory as a side effect but still returns null, since no file
            // can exist in it yet.
            path.mkdirs();
            return null;
        }
        if (!file.exists()) {
            return null;
        }
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            StringBuffer sb = new StringBuffer();
            String readline;
            // readLine drops line breaks, so a multi-line file comes back as one line. For
            // example, "a\nb" reads as "ab".
            while ((readline = br.readLine()) != null) {
                sb.append(readline);
            }
            String string = sb.toString();
            br.close();
            return string;
        } catch (Exception e) {
            return null;
        }
    }

    public Object readObject(Context context, FileIODriver driver) {
        File file;
        String pathName = getPath(context, driver);
        if (TextUtils.isEmpty(pathName)) {
            return null;
        }
        File path = new File(pathName);
        file = new File(pathName + driver.getFileName());
        // Follows the same rules as read, except that unavailable storage also gives null. Any
        // deserialization failure also returns null.
        if (!path.exists()) {
            path.mkdirs();
            return null;
        }
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream fis = new FileInputStream(file);
            try {
                ObjectInputStream ois = new ObjectInputStream(fis);
                Object object = ois.readObject();
                ois.close();
                return object;
            } finally {
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void delete(Context context, FileIODriver driver) {
        File file;
        String pathName = getPath(context, driver);
        if (TextUtils.isEmpty(pathName)) {
            return;
        }
        File path = new File(pathName);
        file = new File(pathName + driver.getFileName());
        // A missing directory or file does nothing, and the boolean result of File.delete is
        // discarded.
        if (!path.exists()) {
            return;
        }
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Example: with an empty parent path and the package com.example.app, the result is the
     * external storage root followed by /com.example.app/.
     */
    private String getPath(Context context, FileIODriver driver) {
        String pathName;
        if (!TextUtils.isEmpty(driver.getFileParentPath())) {
            pathName = driver.getFileParentPath();
        } else {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return "";
            }
            pathName = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + context.getPackageName() + "/";
        }
        return pathName;
    }
}
