// Stands in for Google Play services' OnFailureListener.
package i5;

public interface e_2 {
	void e(Exception failure);
}
