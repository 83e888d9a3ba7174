// Stand-in for Fabric, the kit host of the Twitter Kit (not rebuilt): a(context, kits...) records the
// kits the app starts, so that the Twitter Kit's parts can find their settings and session.
package b.a.a.a;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class f {
	private static final List<Object> kits = new ArrayList<Object>();

	public static synchronized f a(Context context, Object... started) {
		for (Object kit : started) {
			kits.removeIf(k -> k.getClass() == kit.getClass());
			kits.add(kit);
			Log.d("fabric", "kit started: " + kit.getClass().getName());
		}
		return new f();
	}

	/** The started kit of this type; a kit used before it was started is an error, as in the real host. */
	public static synchronized <T> T kit(Class<T> type) {
		for (Object kit : kits) {
			if (type.isInstance(kit)) {
				return type.cast(kit);
			}
		}
		throw new IllegalStateException("Must start " + type.getSimpleName() + " with Fabric first");
	}
}
