// Stands in for Google Play services' Task: every stand-in task is built complete, with its result or
// its failure, so each listener runs as soon as it is added.
package i5;

import android.app.Activity;

public class h_2<T> {

	private final T result;
	private final Exception failure;

	public h_2(T result, Exception failure) {
		this.result = result;
		this.failure = failure;
	}

	public h_2<T> c(d_2<T> listener) {
		listener.a(this);
		return this;
	}

	public h_2<T> b(Activity activity, d_2<T> listener) {
		return c(listener);
	}

	public h_2<T> g(final f_2<T> listener) {
		return c(task -> {
			if (task.p()) listener.a(task.m());
		});
	}

	public h_2<T> e(final e_2 listener) {
		return c(task -> {
			if (!task.p()) listener.e(failure);
		});
	}

	/** Complete: always, as built. */
	public boolean o() {
		return true;
	}

	public boolean p() {
		return failure == null;
	}

	public T m() {
		return result;
	}
}
