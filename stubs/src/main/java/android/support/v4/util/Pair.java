/*
 * Stand-in for the support library's Pair (not in support-v4 r7, the only one Maven Central serves).
 */
package android.support.v4.util;

public class Pair<F, S> {
	public final F first;
	public final S second;

	public Pair(F first, S second) {
		this.first = first;
		this.second = second;
	}

	public static <A, B> Pair<A, B> create(A a, B b) {
		return new Pair<A, B>(a, b);
	}
}
