// Stand-in for the Audience Network (com.facebook.ads) ad service: AdError, the error of a failed load (the stand-in never fails).
package com.facebook.ads;

public class AdError {
}
