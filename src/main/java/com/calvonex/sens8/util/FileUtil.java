/*
 * Creates directories and files, appends bytes or strings, saves a bitmap as a PNG and deletes
 * files. Snapshot paths join a storage root with fixed folder names and a timestamped name from
 * getFileNameWithTime, creating missing folder levels on the way. getCurHomeImg depends on that
 * name format: its fixed-width digits make an alphabetical sort match time order. Most failures
 * are printed and swallowed rather than thrown, so callers get a path or File back even when
 * creation did not succeed.
 */
package com.calvonex.sens8.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;

public class FileUtil {

    /**
     * create file
     *
     * @param pathDirectory, path
     * @param fileName, file name
     */
    public static File createFile(String pathDirectory, String fileName) {

        // createDir uses mkdirs, so any missing parent folders of pathDirectory are also created
        // before the file is made inside it.
        File rootDir = createDir(pathDirectory);

        File newFile = new File(rootDir, fileName);

        if (!isExist(newFile)) {

            try {
                // If createNewFile fails, the error is only printed and the same File is still
                // returned, so check exists() when creation matters.
                newFile.createNewFile();// 创建文件

            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return newFile;
    }

    /**
     * create dir
     */
    public static File createDir(String pathDirectory) {

        File rootDir = new File(pathDirectory);

        if (!isExist(rootDir)) {

            // The result of mkdirs is ignored, and the File is returned whether or not the
            // directory could be made.
            rootDir.mkdirs();// 创建根目录
        }

        return rootDir;
    }

    /**
     * determine whether file or dir exists
     */
    public static boolean isExist(File file) {
        return file.exists();
    }


    public static void writeString(String filePath,String data,String encoding){
        try {
            // An unknown encoding name makes getBytes throw; it is caught here, its message is
            // printed, and nothing is written.
            writeBytes(filePath,data.getBytes(encoding));
        }catch (Exception e){
            System.out.println(e.getMessage());
        }
    }



    public static void writeBytes(String filePath,byte[] data) {
        FileOutputStream stream = null;
        try {

            try {
                // The second argument true opens the file in append mode, so each call adds data
                // after the existing content and creates the file if it is absent.
                stream = new FileOutputStream(filePath,true);
                stream.write(data);
            }catch (Exception e){
                System.out.println(e.getMessage());
            }finally {
                // The outer try only catches an IOException from close(), because write failures
                // are handled by the inner catch.
                if (stream != null)
                    stream.close();
            }

        }catch (IOException e){
            e.printStackTrace();
        }
    }

    public static void saveBitmap(String filePath, Bitmap bitmap) {

        File file = new File(filePath);
        // An existing file is first renamed to its path plus the current millisecond count and
        // then deleted, so the stream below opens a new file; the rename and delete results are
        // not checked.
        if (file.exists()) {
            File file2 = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(file2);
            file2.delete();
        }
        FileOutputStream fOut = null;
        try {
            // The stream is opened, and the file created, before the null check, so a null bitmap
            // still leaves an empty file at filePath.
            fOut = new FileOutputStream(file);
            // PNG is lossless, so the quality value 60 has no effect on the output.
            if (bitmap != null)
                bitmap.compress(Bitmap.CompressFormat.PNG, 60, fOut);
            fOut.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fOut != null)
                    fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String getSnapshotFilePath() {

        // Returns null when external storage is not mounted, so callers must handle null.
        if (FileUtil.isSDCardValid()) {
            File rootDir = new File(
                    Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/SENS8/");

            if (!rootDir.exists()) {
                // mkdir creates only the last path level, which is enough here because the
                // external storage root already exists; its false result is ignored.
                try {
                    // 创建文件夹
                    rootDir.mkdir();
                } catch (SecurityException e) {
                    // 捕获创建文件夹失败的异常
                    e.printStackTrace();
                }
            }

            // Only the path is returned, and no file is created at it.
            return rootDir.getAbsolutePath() + File.separator
                    + getFileNameWithTime();
        }
        return null;
    }

    public static boolean isSDCardValid() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获得新缩略图文件路径
     */
    public static String getSnapshotFilePathForhome(Context mContext, String roomId) {

        // getExternalFilesDir can return null when shared storage is unavailable; the public
        // external storage root is then used instead.
        File extDir = mContext.getExternalFilesDir(null);
        String strMainPath = extDir != null ? extDir.getAbsolutePath() : null;

        if (TextUtils.isEmpty(strMainPath)) {

            strMainPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
        }

        File rootMainDir = new File(strMainPath + "/Thumbnail/");
        File rootFriendDir = new File(rootMainDir.getAbsolutePath()
                + File.separator + roomId);

        File rootDir = new File(rootFriendDir.getAbsolutePath() + File.separator + "Snapshot");

        // The three levels Thumbnail, roomId and Snapshot are created one at a time, outermost
        // first, because mkdir does not create missing parents; reordering these blocks would make
        // the inner mkdir calls fail.
        if (!rootMainDir.exists()) {
            try {
                // 创建文件夹
                rootMainDir.mkdir();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        if (!rootFriendDir.exists()) {
            try {
                // 创建文件夹
                rootFriendDir.mkdir();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        if (!rootDir.exists()) {
            try {
                // 创建文件夹
                rootDir.mkdir();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        // The result is <root>/Thumbnail/<roomId>/Snapshot/<timestamp>.png, inside the same folder
        // that getSnapshotFilePathForhomeDir returns, so getCurHomeImg finds files saved at this
        // path.
        return rootDir.getAbsoluteFile() + File.separator + getFileNameWithTime();
    }

    /**
     * 获得当前缩略图
     */
    public static String getCurHomeImg(Context mContext, String roomId) {
        // Names from getFileNameWithTime have fixed-width, zero-padded digits, so after sorting,
        // the alphabetically last entry is the most recently named snapshot.
        String strDir = getSnapshotFilePathForhomeDir(mContext, roomId);
        String[] fileList = new File(strDir).list();
        Arrays.sort(fileList);
        // An empty folder yields an empty string, not null.
        String value = "";
        if (fileList.length > 0) {
            value = strDir + File.separator + fileList[fileList.length - 1];
        }
        return value;
    }

    /**
     * 获得缩略图目录
     */
    public static String getSnapshotFilePathForhomeDir(Context mContext, String roomId) {

        // Builds the same directory chain as getSnapshotFilePathForhome, minus the file name. Both
        // methods must change together, or saved and looked-up snapshots end up in different
        // folders.
        File extDir = mContext.getExternalFilesDir(null);
        String strMainPath = extDir != null ? extDir.getAbsolutePath() : null;

        if (TextUtils.isEmpty(strMainPath)) {

            strMainPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
        }

        File rootMainDir = new File(strMainPath + "/Thumbnail/");
        File rootFriendDir = new File(rootMainDir.getAbsolutePath()
                + File.separator + roomId);

        File rootDir = new File(rootFriendDir.getAbsolutePath() + File.separator + "Snapshot");

        if (!rootMainDir.exists()) {
            try {
                // 创建文件夹
                rootMainDir.mkdir();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        if (!rootFriendDir.exists()) {
            try {
                // 创建文件夹
                rootFriendDir.mkdir();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        if (!rootDir.exists()) {
            try {
                // 创建文件夹
                rootDir.mkdir();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        return rootDir.getAbsolutePath();
    }

    public static void deleteAfile(String filePath) {
        // Null or empty paths are ignored, and a missing file or a failed delete passes silently.
        if (TextUtils.isEmpty(filePath))
            return;
        File files = new File(filePath);
        if (files.exists()) {
            files.delete();
        }
    }

    public static String getFileNameWithTime() {

        final Calendar c = Calendar.getInstance();

        int mYear = c.get(Calendar.YEAR);

        // Calendar.MONTH counts from 0, so 1 is added to get a value from 1 to 12.
        int mMonth = c.get(Calendar.MONTH) + 1;

        int mDay = c.get(Calendar.DAY_OF_MONTH);

        int mHour = c.get(Calendar.HOUR_OF_DAY);

        int mMinute = c.get(Calendar.MINUTE);

        int mSecond = c.get(Calendar.SECOND);

        c.get(Calendar.MILLISECOND);

        StringBuilder text = new StringBuilder();
        text.append(mYear);

        // Each field below 10 gets a leading zero, so month 3 gives "03" and hour 9 gives "09",
        // and every name has the form yyyyMMdd_HHmmss.png. Two calls within the same second return
        // the same name.
        if (mMonth < 10)
            text.append('0');
        text.append(mMonth);

        if (mDay < 10)
            text.append('0');
        text.append(mDay);

        text.append('_');

        if (mHour < 10)
            text.append('0');
        text.append(mHour);

        if (mMinute < 10)
            text.append('0');
        text.append(mMinute);

        if (mSecond < 10)
            text.append('0');
        text.append(mSecond);

        text.append(".png");

        return text.toString();
    }

    /**
     * 删除制定目录下所有文件，除去指定文件。注意是文件
     */
    public static boolean delAllFileExcept(String dirPath, String curLoadFiles) {
        boolean flag = false;
        File file = new File(dirPath);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        // Only direct children are examined, and only entries for which isFile is true are
        // removed, so subdirectories are neither entered nor deleted.
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // contains is a substring test on the whole curLoadFiles string, so a file is kept if
            // its name appears anywhere in it; with curLoadFiles "a.png,b.png", a.png and b.png
            // are kept and c.png is deleted.
            if (!curLoadFiles.contains(tempList[i])) {//不在保留列表中的文件则删除
                temp = new File(dirPath + File.separator + tempList[i]);
                if (temp.isFile()) {
                    temp.delete();
                }
            }
        }
        return flag;
    }


}
