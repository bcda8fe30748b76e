/*
 * Keeps a per-day, append-only log in app storage, where each entry is a two-field JSON object
 * encrypted with EventCache.encrypt and written as one Base64 line. Writers use appendLog or
 * logAsync. upload checks the volatile uploading and hasPending flags and a marker file before
 * queuing a CacheUploadTask, which reads the day's entries with readLogs, deletes the files with
 * cleanLogFiles and resets uploading. The file methods share the class lock, so appends, reads and
 * deletes do not overlap.
 */
package com.xiaomi.onetrack.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.crypto.KeyProvider;
import com.xiaomi.onetrack.payload.AppContext;
import com.xiaomi.onetrack.api.ReadCallback;
import com.xiaomi.onetrack.util.IOUtils;
import com.xiaomi.onetrack.util.Logger;

import app.core.storage.Base64Codec;
import task.TaskExecutor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class LogFileStore {

    private static final String logDirName = HexDecryptUtils.decrypt(new byte[]{}, 45);
    private static final String logFileName = HexDecryptUtils.decrypt(new byte[]{}, 36);
    //日志文件名的格式
    private static String fileNamePattern = HexDecryptUtils.decrypt(new byte[]{}, 75);
    //用于设置写日志名字的格式
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 234));
    /**
     * This flag is only stored by setEnabled and returned by isEnabled; no method of this class
     * consults it.
     */
    private static boolean enabled = false;

    public static final long STATE_IDLE = 0L;
    public static final long STATE_ACTIVE = 1L;
    public static final long STATE_PENDING = 2L;
    /**
     * This starts true so the first upload in a process is allowed before any append. Appends and
     * non-empty reads set it, and cleanLogFiles clears it once the directory is empty or missing.
     */
    private static volatile boolean hasPending = true;
    /**
     * upload sets this to true before queuing the task, and CacheUploadTask resets it through
     * setUploading(false), so upload queues no second task while one is pending.
     */
    private static volatile boolean uploading = false;
    public static final String reportKey = HexDecryptUtils.decrypt(new byte[]{}, 203);

    public static final String charsetName = Base64DecryptUtils.decrypt(new byte[]{}, 46);

    public static boolean isEnabled() {
        return enabled;
    }

    public static void appendLog(String timestamp, String message) {
        // This writes synchronously on the caller's thread; logAsync instead queues an
        // AppendLogTask on the shared executor.
        writeLogLine(timestamp, message);
    }

    /**
     * The method is synchronized so two appends cannot interleave lines in one file, and so an
     * append cannot run while readLogs or cleanLogFiles works on the directory.
     */
    private static synchronized void writeLogLine(String timestamp, String message) {

        File logFile;
        // The target file is chosen from the current date, so entries written after the date
        // changes go to a new file.
        String date = dateFormat.format(new Date());
        String fileName = String.format(fileNamePattern, date);
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        logFile = new File(getLogDir(), fileName);
        try {
            if (!logFile.exists()) {
                // Missing parent directories are created first, because createNewFile fails when
                // the directory does not exist.
                if (logFile.getParentFile().exists()) {
                    logFile.createNewFile();
                } else {
                    new File(logFile.getParentFile().getAbsolutePath()).mkdirs();
                    logFile.createNewFile();
                }
            }
            JSONObject object = new JSONObject();
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 227), timestamp);
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 211), message);
            // The JSON is encrypted and then Base64 encoded so each record fits on a single text
            // line; readLogs reverses these steps line by line.
            byte[] encryptData = EventCache.encrypt(object.toString());
            // Passing true opens the file in append mode, which keeps earlier entries.
            fileWriter = new FileWriter(logFile,true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(Base64Codec.encode(encryptData));
            bufferedWriter.newLine();
            // The flag is raised only after the line was handed to the writer; a failure before
            // this point leaves it unchanged.
            hasPending = true;
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 228), 
                    HexDecryptUtils.decrypt(new byte[]{}, 41) + e.toString());
            e.printStackTrace();
        } finally {
            // Closing in finally flushes the buffered line and releases the file on both success
            // and failure.
            IOUtils.close(bufferedWriter);
            IOUtils.close(fileWriter);
        }
    }

    public static boolean setUploading(boolean flag) {
        //设置 uploading 的值为 flag
        uploading = flag;
        //return flag
        return flag;
    }

    private static String getLogDir() {
        //获得文件目录下日志目录的绝对路径
        return AppContext.getInstance().getFilesDir().getAbsolutePath() + File.separator +
                HexDecryptUtils.decrypt(new byte[]{}, 68);

    }

    public static void setEnabled(boolean state) {
        enabled = state;
    }

    /**
     * upload refuses to queue a task while this marker file exists.
     */
    public static boolean isFlagAbsent() {
        //标记文件不存在时返回 true
        File  flag= new File(AppContext.getInstance().getFilesDir(), HexDecryptUtils.decrypt(new byte[]{}, 207));
        if(flag.exists()){
            return false;
        }else {
            return true;
        }
    }

    public static boolean canUpload() {
        // Both conditions must hold: no task is in flight, and something may be left to send.
        return (!uploading) && (hasPending);
    }

    public static void logAsync(String tag, String message) {

        TaskExecutor.getInstance().execute(new AppendLogTask(tag, message));
    }

    /**
     * The checks run in order: the flags, then the callback, then the marker file on disk.
     * uploading is set under the class lock only when all checks pass, so a concurrent call sees
     * it and returns; a failed check leaves the flag unchanged.
     */
    public synchronized static void upload( ReadCallback callback) {
        if(canUpload()==false){
            return;
        }
        if(callback==null){
            return;
        }else {
            boolean flagabsent = isFlagAbsent();
            if(flagabsent==false){
                return;
            }
            uploading = true;
            TaskExecutor.getInstance().execute(new CacheUploadTask(callback));
        }
    }


    /**
     * Passing true creates the first marker and removes the second if it exists; false does the
     * reverse, so normally only the requested marker remains. An I/O error is logged, not thrown.
     */
    public static void setFlagFile(boolean createSuccessFlag) {
        File depFlagFile = new File(AppContext.getInstance().getFilesDir(), HexDecryptUtils.decrypt(new byte[]{}, 175));
        File finalFlagFile = new File(AppContext.getInstance().getFilesDir(), Base64DecryptUtils.decrypt(new byte[]{}, 26));
        try {
            if (createSuccessFlag) {
                depFlagFile.createNewFile();
                if (finalFlagFile.exists()) {
                    finalFlagFile.delete();
                }
            } else {
                finalFlagFile.createNewFile();
                if (depFlagFile.exists()) {
                    depFlagFile.delete();
                }
            }
        }
        catch (IOException e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 220), 
                    HexDecryptUtils.decrypt(new byte[]{}, 227) + createSuccessFlag + HexDecryptUtils.decrypt(new byte[]{}, 182), e);
        }
    }

    
    /**
     * When all is true, every regular file in the log directory is deleted. When all is false, the
     * file named for the current date is kept, compared case-insensitively, so the day's log can
     * keep growing. Subdirectories are not deleted.
     */
    public static synchronized void cleanLogFiles(boolean all) {

        File logDirFile;
        try {
            File file=new File(getLogDir());
            logDirFile =file;
            if (!logDirFile.exists() || !logDirFile.isDirectory()) {
                hasPending = false;
                return;
            }
            String date = dateFormat.format(new Date());
            String fileName = String.format(fileNamePattern, date);
            File[] files=logDirFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                boolean ok = files[i].isFile() && (all || !files[i].getName().equalsIgnoreCase(fileName));
                if (ok) files[i].delete();

            }
            File[] files2 = logDirFile.listFiles();
            // hasPending is cleared only when nothing is left in the directory, so a kept
            // current-day file leaves it as it was.
            boolean result = files2.length == 0;
            if (result) {
                hasPending = false;
            }

        }
        catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 134), 
                    HexDecryptUtils.decrypt(new byte[]{}, 67) + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Reads only the file for the current date: it returns null when that file does not exist, and
     * otherwise a list of decoded entries.
     */
    public synchronized static List<JSONObject> readLogs() {
        String date = dateFormat.format(new Date());
        String fileName = String.format(fileNamePattern, date);
        List<JSONObject> logList = null;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        File logFile = new File(getLogDir(), fileName);
        boolean exists = logFile.exists();
        //判断是否存在文件
        if(exists==true) {
            logList = new ArrayList<JSONObject>();
        }else {
            return null;
        }


        try{
            fileReader = new FileReader(logFile);
            bufferedReader = new BufferedReader(fileReader);
            String line;
            // Each line is Base64 decoded, decrypted and parsed as JSON. The first line that fails
            // ends the loop, and the entries read up to that point are still returned.
            while ((line = bufferedReader.readLine()) != null) {
                //将line解密
                byte[] rawCache=Base64Codec.decode(line);
                //将cache解密
                String decrypt=EventCache.decrypt(rawCache);
                JSONObject cache =new JSONObject(decrypt);
                logList.add(cache);
            }
            
        }catch (Exception e){
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 242),
                    HexDecryptUtils.decrypt(new byte[]{}, 200) + e.toString());
            e.printStackTrace();
        }finally {
            IOUtils.close(bufferedReader);
            IOUtils.close(fileReader);
        }
        // Only the newest 100 entries are kept. For example, with 250 lines the returned sublist
        // holds entries 150 to 249, as a view of the full list.
        if(logList.size()>100){
            logList = logList.subList(logList.size() - 100, logList.size());
        }
        // A non-empty result marks data as pending, so a later canUpload check passes.
        if (logList.size() > 0) {
            hasPending = true;
        }
        return logList;
    }

}
