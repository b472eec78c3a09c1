// Stands in for Google Play services' OnCompleteListener.
package i5;

public interface d_2<T> {
	void a(h_2<T> task);
}
