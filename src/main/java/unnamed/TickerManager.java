/*
 * Runs periodic update tasks and keeps each task's run history in SharedPreferences. The singleton
 * registers the time-tick receiver when first built and holds a list of UpdateTask objects.
 * runTasks walks that list on a new thread and starts each task whose shouldRun allows it. execute
 * runs onTrigger on the main looper or a new thread, optionally after a random delay. When
 * onTrigger returns true, recordRun stores the time and increments the day's count in
 * DailyCounter. tryAcquireDaily is a separate once-per-day gate per key.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.welnodor.sdk.lib.ticker.TimeTickerReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class TickerManager extends PreferenceStore {
    private static volatile TickerManager instance = null;

    /**
     * Holds the application context chosen in getInstance.
     */
    public Context context;
    private DailyCounter counter; // 记录各任务的上次运行时间与当日运行次数
    public List<UpdateTask> tasks = new ArrayList<>();


    private TickerManager(Context context) {
        super(context);
        this.context = context;
        counter = new DailyCounter(context);
        // Registration happens once, when the singleton is first built.
        TimeTickerReceiver.registerTickReceiver(context);

    }

    public final static TickerManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TickerManager.class) {
                if (instance == null) {
                    // The application context is kept so the long-lived singleton does not hold an
                    // activity.
                    instance = new TickerManager(context instanceof Application ? context : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Locks the manager, the same lock runTasks holds while iterating. Duplicates are found with
     * equals and ignored, and an added task is re-enabled.
     */
    public synchronized void addTask(Context context, @Nullable UpdateTask task) {
        if(task != null && !tasks.contains(task)){
            task.enable();
            tasks.add(task);
        }
    }

    public DailyCounter getCounter() {
        return counter;
    }

    public synchronized void removeTask(Context context, @Nullable UpdateTask task) {
        if(task != null && tasks.contains(task)){
            // A paused task answers false in shouldRun, so it no longer runs even if still
            // referenced elsewhere.
            task.disable();
            tasks.remove(task);
        }
    }

    public void runTasks(){
        final TickerManager manager = this;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // execute only schedules work, so this lock is released before onTrigger runs and
                // does not block addTask for the task's duration.
                synchronized (manager){
                    for(UpdateTask task:tasks){
                        if(task != null && task.shouldRun(context)){
                            task.execute(context);
                        }
                    }
                }
            }
        }).start();
    }

    // 当天最大时间
    public static boolean tryAcquireDaily(Context context, String key){
        // Returns false until the stored end-of-day time has passed. A first call at 10:00 stores
        // today's 23:59:59 and returns true, and later calls that day return false.
        if(System.currentTimeMillis()<=getInstance(context).getLong(context, "today_max_time_mills" + key, 0))
            return false;
        Calendar calendar = Calendar.getInstance();
        // set does not clear milliseconds, so the stored moment keeps the current millisecond
        // within 23:59:59.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 23,59,59);
        getInstance(context).saveLong(context, "today_max_time_mills" + key, calendar.getTimeInMillis());
        return true;
    }

    /**
     * Uses the same preferences name as TickerManager, so its keys share one store with the
     * tryAcquireDaily keys.
     */
    class DailyCounter extends PreferenceStore{
        private final String countSuffix = "_count";
        private final String daySuffix = "_day";


        public DailyCounter(Context context) {
            super(context);
        }

        /**
         * 获取存储的long类型的刷新天气时间参数或其他
         */
        public long getStoredLong(Context context, String key) {
            if (TextUtils.isEmpty(key)) {
                return 0;
            } else {
                return getLong(context, key, 0);
            }
        }

        /**
         * 存储long类型的刷新天气时间参数或其他
         */
        public void putStoredLong(Context context, String key, long value) {
            if (!TextUtils.isEmpty(key)) {
                saveLong(context, key, value);
            }
        }

        /*
         * 获取当天天气更新次数
         * @param context
         * @return -1无数据，0新的一天
         */
        public int getTodayCount(Context context, String key) {
            // Returns -2 for an empty key and -1 when no day is stored. It returns 0 when the
            // stored day is before today; otherwise it returns the stored count, or -1 if none.
            if(TextUtils.isEmpty(key))
                return -2;
            int day = getInt(context, key + daySuffix, 0);
            if (day == 0) {
                return -1;
            }
            int currentDay = getTodayDate();
            if (currentDay > day) {
                return 0;
            } else {
                return getInt(context, key + countSuffix, -1);
            }
        }

        /**
         * 当天天气更新次数加一
         **/
        public void incrementCount(Context context, String key) {
            if(TextUtils.isEmpty(key))
                return;
            int day = getInt(context, key + daySuffix, 0);
            int currentDay = getTodayDate();
            int count = 0;
            // On a new day the stored day is updated and count stays 0, so the saved count
            // restarts at 1.
            if (currentDay > day) {
                saveInt(context, key + daySuffix, currentDay);
            } else {
                count = getInt(context, key + countSuffix, 0);
            }
            saveInt(context, key + countSuffix, count + 1);
        }

        /**
         * 获得当天日，形如yyyyMMdd（月份从0开始）
         **/
        public int getTodayDate() {
            Calendar c = Calendar.getInstance();
            // Calendar months start at 0, so Dec 31 encodes as year*10000 + 1131 and Jan 1 of the
            // next year as (year+1)*10000 + 1. The values still order by date.
            return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DATE);
        }

        @Override
        public String getPrefsName(Context context) {
            return "__toollib_ticker_updatetime";
        }

        @Override
        public int getPrefsMode(Context context) {
            return Context.MODE_PRIVATE;
        }
    }

    public static abstract class UpdateTask {
        public Context context;
        private String key;
        private boolean randomDelay = false;
        private boolean useMainThread = false;
        /**
         * Set only through enable and disable; while true, shouldRun refuses to start the task.
         */
        private boolean paused;
        /**
         * True from scheduling until onTrigger finishes, so a later check during a random delay
         * skips the task.
         */
        private volatile boolean running = false;

        /**
         * Loaded from preferences in the constructor, so the interval is measured across process
         * restarts.
         */
        private long lastRunMillis = 0;
        private long intervalMillis;



        public UpdateTask(Context context,String key, boolean randomDelay, boolean useMainThread, long intervalMillis) {
            if(!(context instanceof Application))
                this.context = context.getApplicationContext();
            else
                this.context = context;
            this.key = key;
            this.randomDelay = randomDelay;
            this.intervalMillis = intervalMillis;
            this.useMainThread = useMainThread;
            // Calling getInstance here builds the manager, and registers the tick receiver, if it
            // does not exist yet.
            this.lastRunMillis = getInstance(this.context).getCounter().getStoredLong(context, getKey());
        }

        public boolean shouldRun(Context context){
            if(paused || running)
                return false;
            long lastRunTime = lastRunMillis;
            long currentMillis = System.currentTimeMillis();
            // Example: an interval of 60 s or less runs at every check. A 10-minute interval runs
            // once more than 9 min 40 s have passed since the last recorded run.
            if(intervalMillis <= 60 * 1000){
                // 间隔不超过一分钟时每次都运行
                return true;
            }
            else {
                // 否则距上次运行超过（间隔 - 20s）才运行
                return ((currentMillis - lastRunTime)>(intervalMillis - 20 * 1000));
            }
        }

        public final void execute(Context context){
            long randomDelaySecond = 0;

            if(randomDelay){
                Random r = new Random(System.nanoTime());
                // The remainder by 40 picks the delay in whole seconds; for example, 1234567 % 40
                // = 7 gives 7000 ms.
                int i = Math.abs(r.nextInt()) % 40;
                randomDelaySecond = i * 1000L;
            }

            final long delayMs = randomDelaySecond;
            // Set before the work is posted, and cleared in the finally block after onTrigger,
            // even if onTrigger throws.
            running = true;

            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Today's count is -1 before any recorded run and 0 at the first check of
                        // a new day; otherwise it is the number of runs recorded today.
                        int count = getInstance(UpdateTask.this.context).getCounter().getTodayCount(UpdateTask.this.context, getKey());
                        // Only a true result records the run. After a false result, the next
                        // shouldRun still measures the interval from the earlier run time.
                        if(onTrigger(UpdateTask.this.context, count)){
                            recordRun();
                        }
                    } finally {
                        running = false;
                    }
                }};

            if(useMainThread){
                if(randomDelay)
                    mainHandler.postDelayed(task, delayMs);
                else
                    mainHandler.post(task);
            }
            else{
                if(randomDelay){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // If interrupted, the task runs at once without the rest of its
                                // delay.
                                Thread.sleep(delayMs);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            task.run();
                        }
                    }).start();
                }
                else {
                    new Thread(task).start();
                }
            }
        }

        /**
         * Receives the count above and returns whether the run should be recorded.
         */
        public abstract boolean onTrigger(Context context, int tickCount);

        /**
         * The time goes into memory for shouldRun and into preferences for later processes; the
         * day's count is incremented too.
         */
        public final void recordRun(){
            lastRunMillis = System.currentTimeMillis();
            getInstance(context).getCounter().putStoredLong(context, getKey(), lastRunMillis);
            getInstance(context).getCounter().incrementCount(context, getKey());
        }


        /**
         * Takes effect at the next shouldRun check.
         */
        public final void setIntervalMillis(long intervalMillis){
            this.intervalMillis = intervalMillis;
        }

        public final String getKey() {
            return key;
        }

        public final synchronized void enable(){
            this.paused = false;
        }

        public final synchronized void disable(){
            this.paused = true;
        }

        /**
         * One main-looper handler shared by every task that runs on the main thread.
         */
        public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public String getPrefsName(Context context) {
        return "__toollib_ticker_updatetime";
    }

    @Override
    public int getPrefsMode(Context context) {
        return Context.MODE_PRIVATE;
    }
}
