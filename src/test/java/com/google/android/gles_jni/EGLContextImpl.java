// Host stand-in for android-all's EGLContextImpl, which EGL10's static fields build: the same, without
// the native GLImpl, which cannot load on the host.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

	long mEGLContext;

	public EGLContextImpl(long ctx) {
		mEGLContext = ctx;
	}

	@Override
	public GL getGL() {
		throw new UnsupportedOperationException("no GL on the host");
	}
}
