// Stands in for Google Mobile Ads' AdListener; h() is onAdLoaded, which does nothing unless overridden.
package t2;

public abstract class d_2 {
	public void h() {
	}
}
