/*
 * Finds this process's name by matching its pid in the running process list. A process counts as
 * the main one when that name has no colon or could not be found.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.List;

public class ProcessUtils
{
    public static boolean isMainProcess(Context paramContext)
    {
        String tempProcessName = getProcessName(paramContext);
        // An empty or null name counts as main, so a failed lookup defaults to true.
        return (TextUtils.isEmpty(tempProcessName)) || (!tempProcessName.contains(":"));
    }

    public static @Nullable String getProcessName(@NonNull Context paramContext)
    {
        if (paramContext == null) {
            return null;
        }
        int i = Process.myPid();
        String tempValue = "";
        try
        {
            ActivityManager localActivityManager = (ActivityManager)paramContext.getSystemService(Context.ACTIVITY_SERVICE);
            if (localActivityManager == null) {
                // Returns an empty string, not null, when the service or the process list is
                // missing.
                return tempValue;
            }
            List tempList = localActivityManager.getRunningAppProcesses();
            if ((tempList != null) && (tempList.size() != 0))
            {
                Iterator iterator = tempList.iterator();
                ActivityManager.RunningAppProcessInfo tempInfo;
                do
                {
                    // The do-while walks the list until a pid matches; running out of entries
                    // gives null.
                    if (!iterator.hasNext()) {
                        return null;
                    }
                    tempInfo = (ActivityManager.RunningAppProcessInfo)iterator.next();
                } while (tempInfo.pid != i);
                return tempInfo.processName;
            }
            return tempValue;
        }
        catch (Exception tempException)
        {
            tempException.printStackTrace();
        }
        return null;
    }
}
