// Stands in for Google Mobile Ads' FullScreenContentCallback: b() the ad was dismissed, c(..) it failed
// to show.
package t2;

public abstract class m_2 {
	public abstract void b();

	public abstract void c(b_2 adError);
}
