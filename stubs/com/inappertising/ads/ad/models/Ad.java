// Stand-in for the ad SDK's ad model: an ad with no content.
package com.inappertising.ads.ad.models;

public class Ad {
}
