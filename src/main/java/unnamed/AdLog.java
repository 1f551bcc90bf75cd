/*
 * Routes SDK log messages through a java.util.logging Logger into Android's Log under the tag
 * AdSdk. The static block detaches parent handlers, switches the logger OFF and attaches one
 * AdLogHandler, so every log call is dropped until setLevel lowers the logger's level. Records
 * that pass both the logger and the handler threshold are mapped to an Android priority and
 * printed together with any stack trace. Each one-argument method forwards to its two-argument
 * form with a null Throwable.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class AdLog {
    private static final Logger logger = Logger.getLogger("com.amber.sdk.ad");
    private static final AdLogHandler handler = new AdLogHandler();


    static {
        // Without this the root logger's handlers would also receive each record and print it a
        // second time.
        logger.setUseParentHandlers(false);
        logger.setLevel(Level.OFF);
        // The handler keeps its own threshold, so even after setLevel(Level.FINEST) the FINER and
        // FINEST records stop here and only FINE and above reach Logcat.
        handler.setLevel(Level.FINE);
        LogManager.getLogManager().addLogger(logger);
        attachHandler(logger, handler);
    }

    /**
     * This is the only way to enable output, since the logger starts at OFF; for example
     * setLevel(Level.WARNING) lets only WARNING and SEVERE through.
     */
    public static void setLevel(Level level){
        logger.setLevel(level);
    }


    public static void logFine(String msg) {
        logFine(msg, null);
    }

    public static void logConfig(String msg){
        logConfig(msg,null);
    }

    public static void logInfo(String msg){
        logInfo(msg,null);
    }

    public static void logWarning(String msg){
        logWarning(msg,null);
    }

    public static void logSevere(String msg){
        logSevere(msg,null);
    }

    public static void logFine(String msg, Throwable thrown) {
        logger.log(Level.FINE, msg, thrown);
    }

    public static void logConfig(String msg, Throwable thrown){
        logger.log(Level.CONFIG, msg, thrown);
    }

    public static void logInfo(String msg, Throwable thrown){
        logger.log(Level.INFO, msg, thrown);
    }

    public static void logWarning(String msg, Throwable thrown){
        logger.log(Level.WARNING, msg, thrown);
    }

    public static void logSevere(String msg, Throwable thrown){
        logger.log(Level.SEVERE, msg, thrown);
    }


    /**
     * Adding is skipped when an equal handler is already attached, so running the setup more than
     * once does not duplicate output.
     */
    private static void attachHandler(@NonNull Logger logger, @NonNull Handler handler) {
        Handler[] handlers = logger.getHandlers();
        for (Handler h : handlers) {
            if (h.equals(handler)) {
                return;
            }
        }
        logger.addHandler(handler);
    }

    static final class AdLogHandler extends Handler {
        private static final Map<Level, Integer> LEVEL_PRIORITIES = new HashMap<>(7);

        static {
            LEVEL_PRIORITIES.put(Level.FINEST, Log.VERBOSE);
            LEVEL_PRIORITIES.put(Level.FINER, Log.VERBOSE);
            LEVEL_PRIORITIES.put(Level.FINE, Log.VERBOSE);
            LEVEL_PRIORITIES.put(Level.CONFIG, Log.DEBUG);
            LEVEL_PRIORITIES.put(Level.INFO, Log.INFO);
            LEVEL_PRIORITIES.put(Level.WARNING, Log.WARN);
            LEVEL_PRIORITIES.put(Level.SEVERE, Log.ERROR);
        }


        private AdLogHandler() {
            super();
        }

        @Override
        public void publish(LogRecord record) {
            if (!isLoggable(record)) {
                return;
            }
            // Levels outside the table, such as custom Level instances, fall back to Log.VERBOSE.
            final int androidLevel = LEVEL_PRIORITIES.containsKey(record.getLevel())
                    ? LEVEL_PRIORITIES.get(record.getLevel())
                    : Log.VERBOSE;
            // The raw message is used without parameter formatting, and a null message prints as
            // the text null.
            String msg = record.getMessage() + "\n";
            Throwable thrown = record.getThrown();
            if (thrown != null) {
                msg += Log.getStackTraceString(thrown);
            }
            Log.println(androidLevel, "AdSdk", msg);
        }

        @Override
        public void flush() { }

        @Override
        public void close() { }
    }
}
