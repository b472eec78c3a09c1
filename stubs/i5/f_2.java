// Stands in for Google Play services' OnSuccessListener.
package i5;

public interface f_2<T> {
	void a(T result);
}
