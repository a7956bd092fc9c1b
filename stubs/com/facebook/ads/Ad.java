// Stand-in for the Audience Network (com.facebook.ads) ad service: Ad, what every ad callback hands back.
package com.facebook.ads;

public interface Ad {
}
