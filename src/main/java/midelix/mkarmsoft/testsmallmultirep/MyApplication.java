/*
 * Installs a process-wide default handler for uncaught exceptions; it appends a timestamped entry
 * to a log file on external storage and then ends the process.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyApplication extends Application {


    @Override
    public void onCreate()
    {
        // Set in Application.onCreate, which runs before any activity, so an uncaught exception on
        // any thread reaches handleUncaughtException.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
        {
            @Override
            public void uncaughtException(Thread thread, Throwable e)
            {
                handleUncaughtException(thread, e);
            }
        });
    }
    public void handleUncaughtException (Thread thread, Throwable e)
    {
        String TmpPath = Environment.getExternalStorageDirectory() + "/.MErr";
        String FN = TmpPath + "/Err2.txt";
        File direct = new File(TmpPath);
        // mkdir creates only this last directory level, and its result is not checked; any failure
        // while writing is swallowed below, so the exit still happens.
        if (!direct.exists()) direct.mkdir();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date MyDate = new Date();
        try {
            FileWriter f = new FileWriter(FN, true);
            // Each entry holds the timestamp passed through DB.CleanNo, the thread name, the
            // exception's toString (no stack trace) and a dashed separator; append mode keeps
            // earlier entries.
            f.write(DB.CleanNo(sdf.format(MyDate)) + " " + thread.getName() + ":" + "\r\n" + e.toString() + "\r\n------------------------\r\n");
            f.flush();
            f.close();
        } catch (Exception e2) {}
        // Always exits with status 1 after logging, so the platform's default crash handler is
        // never reached.
        System.exit(1);
    }
}
