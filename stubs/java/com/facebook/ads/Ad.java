/* Stand-in for the Facebook Audience Network SDK, which no registry here serves: there is no ad network, so every load fails. */
package com.facebook.ads;

public interface Ad {
}
