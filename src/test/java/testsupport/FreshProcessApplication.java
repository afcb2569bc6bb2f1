package testsupport;

import com.ralrotix.kongchepei.common.CallHelper;
import com.ralrotix.kongchepei.dispatcher.TestKongchepeiDispatchApplication;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;

/**
 * The app's Application as it starts in a new process. Robolectric keeps static fields from one
 * test to the next in the same JVM, so the push service parts (handler registry with the handlers
 * of an earlier Application, message store on its content resolver) and the call helper (observer
 * on its resolver) would stay those of the test before. Use with
 * {@code @Config(application = FreshProcessApplication.class)}.
 */
public class FreshProcessApplication extends TestKongchepeiDispatchApplication {

	@Override
	public void onCreate() {
		try {
			// Each class must keep a static field named exactly instance. If it does not, the
			// lookup fails and the test stops with IllegalStateException.
			for (Class<?> c : new Class<?>[] { PushServiceManager.class, CallHelper.class }) {
				java.lang.reflect.Field f = c.getDeclaredField("instance");
				f.setAccessible(true);
				f.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// The fields are cleared before super.onCreate, so nothing it starts sees the previous
		// test's instances.
		super.onCreate();
	}
}
