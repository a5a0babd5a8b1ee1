// Stand-in for the old ads SDK's Ad (an ad service, not served by any registry).
package com.google.ads;

public interface Ad
{
}
