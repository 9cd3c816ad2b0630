package device;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the phone's OpenGL ES renderer (GL10), which this machine lacks: every call
 * answers zero, false or null, and glGetString answers "stand-in". Nothing is drawn.
 */
public class StandInGL10 {
	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[] { GL10.class }, (p, m, args) -> {
			Class<?> r = m.getReturnType();
			if (m.getName().equals("glGetString")) return "stand-in";
			if (r == int.class) return 0;
			if (r == boolean.class) return false;
			if (r == float.class) return 0f;
			return null;
		});
	}
}
