/*
 * An immutable pair of a url and a time in milliseconds. DeepLinkHandler stores it as JSON via
 * Gson, and MarketingUtils reads it back to judge the link's age against the current time.
 */
package app.deeplink;

public class PendingDeepLink
    {
        public final String url;
        public final long timestampMillis;

        public PendingDeepLink(String url, long timestampMillis)
        {
            this.url = url;
            this.timestampMillis = timestampMillis;
        }

        public long getTimestamp()
        {
            return timestampMillis;
        }

        public String getUrl()
        {
            return url;
        }
    }
