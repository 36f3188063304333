package com.fenlaza.base.crash;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程异常拦截：安装后主线程与子线程未捕获的异常交给 ExceptionHandler，不再让应用崩溃
 */
public final class Cockroach {

    /**
     * Receives the thread and throwable of each exception that is caught once the handler is
     * installed.
     */
    public interface ExceptionHandler {
        void handlerException(Thread thread, Throwable throwable);
    }

    private static ExceptionHandler sExceptionHandler;
    private static Thread.UncaughtExceptionHandler sUncaughtExceptionHandler;
    private static boolean sInstalled = false;

    private Cockroach() {
    }

    /**
     * A second install is ignored until uninstall runs, so the first handler stays in place.
     */
    public static synchronized void install(ExceptionHandler exceptionHandler) {
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        sExceptionHandler = exceptionHandler;
        // Runs on the main loop. Each nested Looper.loop keeps dispatching messages. When a
        // message throws, the handler is told and the loop restarts, so the main thread keeps
        // running.
        new Handler(Looper.getMainLooper()).post(() -> {
            while (true) {
                try {
                    Looper.loop();
                } catch (Throwable e) {
                    // Only the quit exception posted by uninstall ends the nested loop and hands
                    // control back to the outer one.
                    if (e instanceof QuitCockroachException) {
                        return;
                    }
                    if (sExceptionHandler != null) {
                        sExceptionHandler.handlerException(Looper.getMainLooper().getThread(), e);
                    }
                }
            }
        });
        // The previous default handler is kept so that uninstall can restore it.
        sUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            if (sExceptionHandler != null) {
                sExceptionHandler.handlerException(t, e);
            }
        });
    }

    public static synchronized void uninstall() {
        if (!sInstalled) {
            return;
        }
        sInstalled = false;
        sExceptionHandler = null;
        Thread.setDefaultUncaughtExceptionHandler(sUncaughtExceptionHandler);
        new Handler(Looper.getMainLooper()).post(() -> {
            throw new QuitCockroachException("Quit Cockroach.....");
        });
    }

    static final class QuitCockroachException extends RuntimeException {
        QuitCockroachException(String message) {
            super(message);
        }
    }
}
