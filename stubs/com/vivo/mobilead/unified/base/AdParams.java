/* Stand-in for the vivo ad SDK's ad params and their builder; not the SDK. */
package com.vivo.mobilead.unified.base;

public class AdParams
{
    public static class Builder
    {
        public Builder(String positionId)
        {
        }

        public Builder setVideoPolicy(int policy) { return this; }

        public Builder setNativeExpressWidth(int width) { return this; }

        public Builder setNativeExpressHegiht(int height) { return this; }

        public Builder setRefreshIntervalSeconds(int seconds) { return this; }

        public AdParams build()
        {
            return new AdParams();
        }
    }
}
