/*
 * Stand-in for the support library's Fragment: Maven Central serves only support-v4 r7, which lacks
 * getContext() and nested fragments, so this one is the platform Fragment under the support name.
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
