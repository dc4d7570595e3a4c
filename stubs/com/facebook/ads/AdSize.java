// Stand-in for the Facebook Audience Network class of this name: the one size that the app names.
package com.facebook.ads;

public enum AdSize {
    BANNER_320_50
}
