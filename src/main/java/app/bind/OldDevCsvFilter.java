/*
 * Accepts only .csv names whose second underscore-separated part is "dev" in any case. The third
 * part must parse with the given format to a time more than 259200000 ms before nowMillis.
 */
package app.bind;

import java.io.File;
import java.io.FilenameFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class OldDevCsvFilter implements FilenameFilter {
    public final SimpleDateFormat format;
    public final long nowMillis;

    public OldDevCsvFilter(DevLogManager devSyncLogManager, SimpleDateFormat format, long nowMillis) {
        this.format = format;
        this.nowMillis = nowMillis;
    }

    @Override
    public boolean accept(File dir, String name) {
        if (!name.endsWith(".csv")) {
            return false;
        }

        try {
            String[] names = name.split("_");
            // For "a_dev_T.csv" the parts are a, dev and T.csv, so the parsed text keeps the
            // extension; SimpleDateFormat.parse reads from the start and ignores trailing text.
            if (names.length < 3 || !names[1].equalsIgnoreCase("dev")) {
                return false;
            }

            String timeStr = names[2];
            long fileMillis = format.parse(timeStr).getTime();
            // older than three days
            return nowMillis - fileMillis > 259200000L;
        } catch (ParseException e) {
            // A third part that does not parse means the file is not accepted.
            return false;
        }
    }
}
