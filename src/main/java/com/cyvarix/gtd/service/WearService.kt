package com.cyvarix.gtd.service

import com.google.android.gms.wearable.WearableListenerService

/**
 * Overrides no callbacks, so Wearable events get the base class's default handling.
 */
class WearService : WearableListenerService() {
}
