/*
 * Rebuilds a NotificationIdentifier by passing the parcel to its parcel constructor, and makes
 * typed arrays of it for the parcel framework.
 */
package com.cyvarix.gtd.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a NotificationIdentifier back from a parcel, as NotificationIdentifier.CREATOR.
 */
final class NotificationIdentifierCreator implements Parcelable.Creator<MessageSenderService.NotificationIdentifier> {
    @Override
    public MessageSenderService.NotificationIdentifier createFromParcel(Parcel in) {
        return new MessageSenderService.NotificationIdentifier(in);
    }

    @Override
    public MessageSenderService.NotificationIdentifier[] newArray(int size) {
        // The slots stay null until the framework fills them.
        return new MessageSenderService.NotificationIdentifier[size];
    }
}
