// Stand-in for Facebook Audience Network's Ad (audience-network-sdk is not served): what listeners
// are told about.
package com.facebook.ads;

public interface Ad {
}
