/*
 * Builds zip archives from files or folders and extracts them again, with every stream and copy
 * buffer sized BUFF_SIZE. The three public zip methods open a ZipOutputStream on the target and
 * pass each input to the recursive private zipFile. zipFile adds a plain file as one entry named
 * by its folder path, or walks a folder's children; folders get no entry of their own. The two
 * extract methods walk a ZipFile's entries and resolve each target through getEntryDestFile, which
 * refuses paths outside the target folder, before copying the data out. The remaining helpers read
 * entry names or comments and close the ZipFile before they return.
 */
package com.galnefen.library.util;

import com.galnefen.android.log.KLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    public static final String TAG = "ZipUtil";
    /**
     * One MiB, used as the buffer size of each buffered stream and as the size of the byte array
     * allocated for every single file copied in or out.
     */
    private final static int BUFF_SIZE =1024 * 1024;

    /**
     * 压缩文件和文件夹
     *
     * @param destFile 压缩的目标zip文件
     * @return 是否压缩成功
     */
    public static boolean zipDirs(Collection<DirFileFilter> dirFileFilters, File destFile){
        // Each DirFileFilter's filter picks only the direct children of its dir; deeper folders
        // are walked with no filter, so every file under a chosen subfolder goes in. A null filter
        // takes all children, and a dir that is a plain file goes in as one entry. Each input sits
        // at the top level under its own name, so two inputs with the same name make putNextEntry
        // throw, and the result is false.
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destFile), BUFF_SIZE)); // 提供了一个数据缓冲区
            for (DirFileFilter dirFileFilter : dirFileFilters) {
                zipFile(dirFileFilter.dir, zos, "", dirFileFilter.fileFilter);
            }
            // A file that can't be opened, or a folder that can't be listed, is logged inside
            // zipFile and left out; a failed read or write, here or on close, makes this false.
            zos.close();
            // Reached only after the explicit close above succeeded, so true means the archive's
            // central directory was written; the close in finally then does nothing more.
            return true;
        }catch (Exception e){
            KLog.e(e);
        }finally {
            // Runs after an early failure too, so a stream whose archive was only partly written
            // is still released; the destination file is left on disk either way.
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                    KLog.e(e);
                }
            }
        }
        return false;
    }

    /**
     * 压缩文件和文件夹
     *
     * @param destFile 压缩的目标zip文件
     * @return 是否压缩成功
     */
    public static boolean zipFiles(Collection<File> files, File destFile) {
        ZipOutputStream zos = null;
        try {
            // Same flow as zipDirs but with no filter at any level: a folder in files brings in
            // all of its contents, with the folder's own name as the first path level.
            zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destFile), BUFF_SIZE)); // 提供了一个数据缓冲区
            for (File file : files) {
                zipFile(file, zos, "");
            }
            zos.close();
            return true;
        }catch (Exception e){
            KLog.e(e);
        }finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                    KLog.e(e);
                }
            }
        }
        return false;
    }
    /**
     * 压缩文件和文件夹
     *
     * @param destFile 压缩的目标zip文件
     */
    public static void zipFiles(Collection<File> files, File destFile, String zipComment) {
        // Unlike the boolean overload, every failure here is only logged, including one raised
        // while close finishes the archive, so callers get no sign of it.
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destFile), BUFF_SIZE)); // 提供了一个数据缓冲区
            for (File file : files) {
                zipFile(file, zos, "");
            }
            // The archive comment is stored in the end record that close writes, so setting it
            // after the entries still takes effect; a failure before this line leaves the archive
            // without it.
            zos.setComment(zipComment);
        }catch (Exception e){
            KLog.e(e);
        }finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                    KLog.e(e);
                }
            }
        }
    }

    /**
     * Extracts every entry under folderPath in archive order, creating folders as needed and
     * truncating any existing file at the same path. The first IOException stops the loop and
     * propagates, including an entry rejected by getEntryDestFile. Entries already written stay on
     * disk.
     */
    public static void upZipFile(File zipFile, String folderPath) throws IOException {
        File desDir = new File(folderPath);
        if (!desDir.exists()) {
            desDir.mkdirs();
        }
        ZipFile zf = new ZipFile(zipFile);
        try {
        for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements();) {
            ZipEntry entry = ((ZipEntry) entries.nextElement());
            File desFile = getEntryDestFile(folderPath, entry.getName());
            if (entry.isDirectory()) {
                desFile.mkdirs();
                continue;
            }
            InputStream in = zf.getInputStream(entry);
            try {
            // An archive need not hold directory entries, nor list them before their files, so
            // each file creates its own parent folders first.
            if (!desFile.exists()) {
                File fileParentDir = desFile.getParentFile();
                if (!fileParentDir.exists()) {
                    fileParentDir.mkdirs();
                }
                desFile.createNewFile();
            }
            OutputStream out = new FileOutputStream(desFile);
            try {
            byte buffer[] = new byte[BUFF_SIZE];
            int realLength;
            // Copies in chunks of up to BUFF_SIZE bytes; read returns -1 at the end of the entry,
            // which ends the loop.
            while ((realLength = in.read(buffer)) > 0) {
                out.write(buffer, 0, realLength);
            }
            } finally {
                out.close();
            }
            } finally {
                in.close();
            }
        }
        } finally {
            zf.close();
        }
    }

    /**
     * 只解压压缩文件内与kw相关的文件
     *
     * @param zipfile 压缩文件
     * @param folderPath 解压路径
     * @param kw 关键字过滤
     * @return 解压过滤后的文件列表
     */
    public static ArrayList<File> upZipSelectedFile(File zipfile, String folderPath, String kw)throws IOException {
        // Extracts only entries whose full name contains kw, matched case-sensitively; an empty kw
        // matches every entry. A matching directory entry is created but not added to the list. As
        // in upZipFile, the first IOException ends the call and no list is returned.
        ArrayList<File> fileList  = new ArrayList<File>();
        File desDir =new File(folderPath);
        if (!desDir.exists()) {
            // mkdir creates only the last folder level, unlike the mkdirs in upZipFile; file
            // entries below still create all their own parent folders.
            desDir.mkdir();
        }
        ZipFile zf= new ZipFile(zipfile);
        try {
        for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements();) {
            ZipEntry entry = ((ZipEntry)entries.nextElement());
            if(entry.getName().contains(kw)){
                File desFile = getEntryDestFile(folderPath, entry.getName());
                if (entry.isDirectory()) {
                    desFile.mkdirs();
                    continue;
                }
                InputStream in = zf.getInputStream(entry);
                try {
                if (!desFile.exists()) {
                    File fileParentDir = desFile.getParentFile();
                    if (!fileParentDir.exists()) {
                        fileParentDir.mkdirs();
                    }
                    desFile.createNewFile();
                }
                OutputStream out = new FileOutputStream(desFile);
                try {
                byte buffer[] = new byte[BUFF_SIZE];
                int realLength;
                while ((realLength = in.read(buffer)) > 0) {
                    out.write(buffer, 0, realLength);
                }
                } finally {
                    out.close();
                }
                } finally {
                    in.close();
                }
                // The list follows the archive's entry order and holds only matching file entries.
                fileList.add(desFile);
            }
        }
        } finally {
            zf.close();
        }
        return fileList;
    }

    /**
     * Resolves both the target folder and the entry path with getCanonicalPath, which removes '..'
     * steps and follows links, and throws unless the entry lands in or under the folder. For
     * example, folderPath /data/out with entry ../x resolves to /data/x, which fails the test;
     * entry a/b.txt resolves to /data/out/a/b.txt and passes. The returned File keeps the path
     * before canonicalisation.
     */
    private static File getEntryDestFile(String folderPath, String entryName) throws IOException {
        String basePath = new File(folderPath + File.separator).getCanonicalPath();
        File desFile = new File(folderPath + File.separator + entryName);
        String destPath = desFile.getCanonicalPath();
        // Appending the separator before the prefix test stops /data/outside from passing as a
        // path under /data/out; a base that already ends in one, such as the root /, is kept as it
        // is.
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!destPath.equals(basePath) && !destPath.startsWith(basePrefix)) {
            throw new IOException("Entry is outside of the target dir: " + entryName);
        }
        return desFile;
    }

    /**
     * 获取压缩文件中的文件路径列表
     *
     * @param zipFile 压缩文件
     * @return 返回压缩文件中的文件路径列表
     */
    public static ArrayList<String> getEntriesNames(File zipFile) throws IOException{
        ArrayList<String> entryNames = new ArrayList<String>();
        ZipFile zf = new ZipFile(zipFile);
        try {
            Enumeration<?> entries = zf.entries();
            while (entries.hasMoreElements()) {
                entryNames.add(getEntryName((ZipEntry) entries.nextElement()));
            }
        } finally {
            zf.close();
        }
        return entryNames;
    }

    /**
     * 获取压缩文件中的条目信息
     *
     * @param zipFile 压缩文件
     * @return 返回压缩文件中的条目信息
     * @see java.util.Enumeration
     */
    public static Enumeration<?> getEntriesEnumeration(File zipFile) throws IOException {
        // Copies the entries into a list before the ZipFile closes, so the returned enumeration
        // stays usable; its ZipEntry objects still give names, sizes and comments, but their data
        // can no longer be read through this closed file.
        ZipFile zf = new ZipFile(zipFile);
        try {
            return Collections.enumeration(Collections.list(zf.entries()));
        } finally {
            zf.close();
        }
    }

    /**
     * 获取压缩文件中条目的名称
     *
     * @param entry 压缩文件中的条目
     * @return 返回压缩文件中条目的名称
     */
    public static String getEntryName(ZipEntry entry) throws UnsupportedEncodingException {
        return entry.getName();
    }

    /**
     * 获取压缩文件中条目的注释
     *
     * @param entry 压缩文件中的条目
     * @return 返回压缩文件中条目的注释
     */
    public static String getEntryComment(ZipEntry entry) throws UnsupportedEncodingException {
        // Returns null when the entry carries no comment.
        return entry.getComment();
    }

    /**
     * 压缩文件
     *
     * @param resFile       需要压缩的单个文件
     * @param zipoutputSteam zip压缩输出流
     * @param folder       目录名称
     */
    private static void zipFile(File resFile, ZipOutputStream zipoutputSteam, String folder) throws IOException {
        // Passes a null filter, which listFiles treats as accepting every child.
        zipFile(resFile, zipoutputSteam, folder, null);
    }

    /**
     * 压缩文件
     *
     * @param resFile       需要压缩的文件（夹）
     * @param zipoutputSteam zip压缩输出流
     * @param folder       压缩后的文件夹层级
     */
    private static void zipFile(File resFile, ZipOutputStream zipoutputSteam, String folder, FileFilter fileFilter) throws IOException {
        try {
            // The top level has a blank folder, so no prefix is added there. Zipping folder logs
            // that holds a.txt gives the path logs, then the entry logs/a.txt where File.separator
            // is /. An empty folder therefore leaves no trace in the archive.
            String folderString = folder + (folder.trim().length() == 0 ? "" : File.separator) + resFile.getName();
            if (!resFile.isDirectory()) {//如果不是目录（文件夹），即开始压缩文件
                byte[] buffer = new byte[BUFF_SIZE];
                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(resFile), BUFF_SIZE);
                try {
                ZipEntry zipEntry = new ZipEntry(folderString);
                zipoutputSteam.putNextEntry(zipEntry);
                int readLen = 0;
                while ((readLen = bis.read(buffer)) != -1) {
                    zipoutputSteam.write(buffer, 0, readLen);
                }
                } finally {
                    bis.close();
                }
                // closeEntry writes the finished entry's sizes and checksum before the next file's
                // entry starts.
                zipoutputSteam.flush();
                zipoutputSteam.closeEntry();
            } else {//如果是目录
                //listFiles:返回抽象路径名数组，这些路径名表示此抽象路径名表示的目录中的文件。
                File[] files = resFile.listFiles(fileFilter);
                for (File file : files) {
                    zipFile(file, zipoutputSteam, folderString);//压缩当前文件夹下的所有文件
                }
            }
        } catch (FileNotFoundException | NullPointerException e) {
            // Because this catch sits inside each recursive call, an unreadable child is skipped
            // and its siblings are still added.
            KLog.e(e);
        }
    }

    /**
     * Pairs a starting file or folder with the filter for its direct children; both fields are
     * public and are read only when zipDirs runs.
     */
    public static class DirFileFilter {
        public DirFileFilter(File dir, FileFilter fileFilter) {
            this.dir = dir;
            this.fileFilter = fileFilter;
        }

        public File dir;
        public FileFilter fileFilter;
    }
}
