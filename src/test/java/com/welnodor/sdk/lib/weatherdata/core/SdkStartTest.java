/*
 * Confirms that the SDK started with the test application offers a single shared context with both
 * config managers, and a default city stored at id 0.
 */
package com.welnodor.sdk.lib.weatherdata.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    @Test
    public void sdkStartsWithTheDefaultCity() {
        SDKContext sdk = SDKContext.getInstance();
        // getInstance hands back the static instance held by SDKContextImpl, not a new object.
        assertSame(sdk, SDKContextImpl.mInstance);
        assertNotNull(sdk.getSDKConfig());
        assertNotNull(sdk.getWeatherConfig());
        assertTrue(sdk.getCityWeatherManager().getCityWeathersByIdSync(0).isDefault());
    }
}
