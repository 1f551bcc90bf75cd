/*
 * Reads the three HTTP timeouts, in milliseconds, from a preference store named
 * __toollib_net_config. The defaults are 10000 connect, 10000 write and 20000 read. The store name
 * and keys match the ones NetExecutor reads directly.
 */
package unnamed;

import android.content.Context;

public class NetConfig extends PreferenceStore {
    private static NetConfig instance;
    public NetConfig(Context context) {
        super(context);
    }
    /**
     * Created from the first context passed in; later calls ignore their context.
     */
    public static NetConfig getInstance(Context context){
        if(instance==null){
            synchronized (NetConfig.class) {
                if(instance==null) {
                    instance = new NetConfig(context);
                }
            }
        }
        return instance;

    }

    @Override
    public String getPrefsName(Context context) {
        return "__toollib_net_config";
    }

    @Override
    public int getPrefsMode(Context context) {
        return Context.MODE_PRIVATE;
    }
    private Context context;
    private final String connectTimeoutKey = "connect_timeout";
    private final String readTimeoutKey = "read_timeout";
    private final String writeTimeoutKey = "write_timeout";

    public long getConnectTimeout(){
        return getLong(context, connectTimeoutKey, 10*1000L);
    }

    public long getWriteTimeout(){
        return getLong(context, writeTimeoutKey, 10*1000L);
    }

    public long getReadTimeout(){
        return getLong(context, readTimeoutKey, 20*1000L);
    }

}
