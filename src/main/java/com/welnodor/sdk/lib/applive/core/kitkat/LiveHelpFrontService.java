package com.welnodor.sdk.lib.applive.core.kitkat;

import com.welnodor.sdk.lib.applive.service.abs.AbsInnerService;

/**
 * Inner half of the foreground trick: posts the same notification id and stops, which removes
 * the notification while the outer service stays foreground.
 */
public class LiveHelpFrontService extends AbsInnerService {
}
