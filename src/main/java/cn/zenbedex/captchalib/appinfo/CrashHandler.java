/*
 * Uncaught-exception handler that records the throwable through CrashLogger first, then passes it
 * to the handler that was the default before it, so earlier behaviour still runs.
 */
package cn.zenbedex.captchalib.appinfo;

import cn.zenbedex.captchalib.crash.CrashLogger;

public class CrashHandler implements Thread.UncaughtExceptionHandler{
    Thread.UncaughtExceptionHandler previousHandler;

    public CrashHandler(Thread.UncaughtExceptionHandler previousHandler){
        this.previousHandler = previousHandler;
    }
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        new CrashLogger().log(throwable);
        // A null previous handler means nothing else runs after logging.
        if(previousHandler != null){
            previousHandler.uncaughtException(thread,throwable);
        }
    }

}
