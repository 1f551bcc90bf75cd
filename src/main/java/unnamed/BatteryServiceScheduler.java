/*
 * Starts the battery service once and then keeps restarting it from a repeating ticker task, but
 * only when a boolean resource enables it. Every start catches its exceptions.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.welnodor.sdk.lib.basewidget.battery.BatteryChangedService;

public class BatteryServiceScheduler {

    /**
     * 间隔定时启动电量、充电状态服务
     */
    public static void scheduleBatteryMonitor(Context context) {
        //通过资源配置是否开启
        if (context.getResources().getBoolean(R.bool.battery_monitor_enabled)) {
            //先启动电量、充电状态服务
            startBatteryService(context);
            //定时启动电量、充电状态服务
            TickerManager.getInstance(context).addTask(context,
                    new TickerManager.UpdateTask(context, BatteryServiceScheduler.class.getSimpleName(), false, true,
                            5 * 60 * 1000) {
                        @Override
                        public boolean onTrigger(Context context, int flag) {
                            // Runs every 5 * 60 * 1000 = 300,000 ms as registered, restarting the
                            // service each time.
                            startBatteryService(context);
                            return true;
                        }

                    });
        }
    }

    /**
     * 启动电量、充电状态服务
     */
    public static void startBatteryService(Context context) {
        try {
            // Failures such as a refused background start are caught and printed, so they do not
            // reach the caller or the ticker task.
            context.startService(new Intent(context, BatteryChangedService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
