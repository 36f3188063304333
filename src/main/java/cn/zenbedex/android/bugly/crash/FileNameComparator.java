package cn.zenbedex.android.bugly.crash;

import java.io.File;
import java.util.Comparator;

/**
 * Comparator that orders files by the value parsed from their names, largest first.
 */
final class FileNameComparator implements Comparator {
    @Override
    public int compare(Object object, Object member) {
        return compareFiles((File) object, (File) member);
    }

    /**
     * Sorts descending by parsed name: names parsing to 5 and 3 give l = 2, so -1 puts 5 first.
     */
    public int compareFiles(File file, File file1) {
        long l = CacheFiles.parseNumber(file.getName())
                - CacheFiles.parseNumber(file1.getName());
        if (l > 0L)
            return -1;
        return l != 0L ? 1 : 0;
    }
}
