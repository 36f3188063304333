/*
 * Reports, once per configured number of days, the disk usage of the app's internal data directory
 * and its external-storage directory as a tree of FileDirEntity records. Each top-level entry gets
 * its recursive byte size and a child list limited to the configured depth. Directories are always
 * listed, and plain files inside the tree only when filterMode is 1. The whole list goes to the
 * callback in one call.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.sampling;

import android.content.Context;
import android.text.TextUtils;

import com.weltetia.sdk.perfmonitor.entity.FileDirEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DirSizeSampler extends PeriodicTask {
    private int depth;
    private int filterMode;
    private int  periodDays;
    private DirListCallback callback;

    public interface DirListCallback{
        void onDirsListed(List<FileDirEntity> dirs);
    }

    public DirSizeSampler(Context context, int depth, int periodDays,int filterMode, DirListCallback callback) {
        // Runs at once, then every periodDays days; one day is 86,400,000 ms, and periodDays of 0
        // gives interval 0, which start() refuses.
        super(context, 0, periodDays * 24 * 60 * 60 * 1000L);
        this.depth = depth;
        this.periodDays = periodDays;
        this.filterMode = filterMode;
        this.callback = callback;
    }

    /**
     * Wraps a top-level entry: a null or empty name becomes "", size is the recursive size of f, d
     * is set to 1 and a null child list becomes an empty one.
     */
    private FileDirEntity buildEntry(String appName, File f,  List<FileDirEntity> ress){
        FileDirEntity fd = new FileDirEntity();
        fd.n = TextUtils.isEmpty(appName) ? "" : appName;
        fd.s = f == null ? 0 : dirSize(f);
        fd.d = 1;
        fd.sd = ress == null ? new ArrayList<FileDirEntity>() : ress;
        return fd;
    }
    /**
     * Recursive byte total of every plain file under dir; a plain file returns its own length, and
     * a directory that cannot be listed adds 0.
     */
    public long dirSize(File dir) {
        if (dir == null) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return dir.length();
        }
        long result = 0;
        File[] fileList = dir.listFiles();
        if (fileList != null && fileList.length > 0) {
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    result += dirSize(fileList[i]);
                } else {
                    result += fileList[i].length();
                }
            }
        }
        return result;
    }

    /**
     * Builds child records of f down to depth levels: depth 1 gives f's children with empty child
     * lists, and depth 2 also fills their children. A null, non-directory, empty or unlistable f,
     * or depth of 0 or less, gives an empty list.
     */
    List<FileDirEntity> listEntries(File f, int depth) {
        if (f == null || !f.isDirectory() || depth<=0){
            return new ArrayList<FileDirEntity>();
        }
        List<FileDirEntity> ret = new ArrayList<FileDirEntity>();
        File[] fileList = f.listFiles();
        if (fileList != null && fileList.length > 0) {
            for (int i = 0; i < fileList.length; i++) {
                FileDirEntity fileDirEntity = new FileDirEntity();
                fileDirEntity.n = fileList[i].getName();
                fileDirEntity.d = fileList[i].isDirectory() ? 1 : 0;
                if (fileList[i].isDirectory()) {
                    // A directory's size always covers its whole subtree, whatever the depth.
                    fileDirEntity.s = dirSize(fileList[i]);
                    fileDirEntity.sd = listEntries(fileList[i], depth - 1);
                } else {
                    fileDirEntity.s = fileList[i].length();
                }
                // plain files are only listed when filterMode is 1
                if (filterMode != 1 && !fileList[i].isDirectory()) {
                    continue;
                }
                ret.add(fileDirEntity);
            }
            return ret;
        }
        return new ArrayList<FileDirEntity>();
    }

    @Override
    void sample() {
        if (context == null){
            return;
        }
       try{
           List<FileDirEntity> ret = new ArrayList<FileDirEntity>();
           int maxDepth = depth;
           File[] files;
           File f;

            // The parent of the cache dir is the app's internal data directory; each of its
            // children becomes a top-level entry.
            File f0 = context.getCacheDir();
            if (f0 != null){
                f0 = f0.getParentFile();
                if (f0!=null){
                    files = f0.listFiles();
                    if (files != null && files.length > 0){
                        for (File file : files){
                            if (file == null){
                                continue;
                            }
                            List<FileDirEntity> sd = listEntries(file, maxDepth);
                            FileDirEntity fd = buildEntry(file.getName(), file, sd);
                            ret.add(fd);
                        }
                    }
                }
            }
            // Same walk for the parent of the external cache dir, with names prefixed "ex";
            // skipped when external storage is unavailable and the dir is null.
            f = context.getExternalCacheDir();
            if (f != null){
                f = f.getParentFile();
                if (f!=null){
                    files = f.listFiles();
                    if (files != null && files.length > 0){
                        for (File file : files){
                            if (file == null){
                                continue;
                            }
                            List<FileDirEntity> sd = listEntries(file, maxDepth);
                            FileDirEntity fd = buildEntry("ex"+file.getName(), file, sd);
                            ret.add(fd);
                        }
                    }
                }
            }
            // The list is built even with no callback; any exception drops the whole sample with
            // no callback.
            if (callback != null) {
                callback.onDirsListed(ret);
            }
       }catch (Exception e){
       }
    }
}
