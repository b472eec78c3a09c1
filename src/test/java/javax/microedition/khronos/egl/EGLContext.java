// Host stand-in for android-all's EGLContext (found first on the test class path): getEGL() is an EGL10
// proxy instead of the native EGLImpl, so libGDX's GL 2.0 check passes under Robolectric: boolean
// calls succeed and eglChooseConfig finds one config.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {

	private static final EGL EGL = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
			new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
				if (method.getName().equals("eglChooseConfig") && args[4] != null) ((int[]) args[4])[0] = 1;
				Class<?> type = method.getReturnType();
				return type == boolean.class ? Boolean.TRUE : type == int.class ? Integer.valueOf(0) : null;
			});

	public static EGL getEGL() {
		return EGL;
	}

	public abstract GL getGL();
}
