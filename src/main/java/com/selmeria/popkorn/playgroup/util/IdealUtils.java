/*
 * Stops casting by selecting the system's default live-video route through MediaRouter, which
 * moves playback back to the device.
 */
package com.selmeria.popkorn.playgroup.util;

import android.content.Context;
import android.media.MediaRouter;

public class IdealUtils {

    /**
     * Ends a cast by selecting the default route for live video.
     */
    public static void disconnectCasting(Context context) {
        MediaRouter mediaRouter = (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
        mediaRouter.selectRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO, mediaRouter.getDefaultRoute());
    }
}
