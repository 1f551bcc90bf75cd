/*
 * Turns the raw IBinder of a bound service into an IBoundService proxy wrapped in a ServiceBinding
 * and hands it to onServiceBound. Subclasses must still implement onServiceDisconnected.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public abstract class BinderServiceConnection implements ServiceConnection {

	@Override
	public final void onServiceConnected(ComponentName paramComponentName,
			IBinder paramIBinder) {
		onServiceBound(paramComponentName, new ServiceBinding(IBoundService.Stub.asInterface(paramIBinder),
				paramComponentName) {});
	}

	public abstract void onServiceBound(ComponentName paramComponentName,
			ServiceBinding paramServiceBinding);
}
