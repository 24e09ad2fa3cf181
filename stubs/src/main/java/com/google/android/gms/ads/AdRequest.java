// Stand-in for Google Mobile Ads' AdRequest: no registry here serves the real SDK. It carries
// nothing; it exists so the screens' ad code compiles and runs.
package com.google.android.gms.ads;

/**
 * Builder here offers only build().
 */
public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
