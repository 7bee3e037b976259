// Stand-in for the Google Mobile Ads service (served by no registry here, and not rebuilt):
// an empty ad request, made by its Builder.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
