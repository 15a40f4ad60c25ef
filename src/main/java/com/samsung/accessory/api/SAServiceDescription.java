/*
 * Holds the description of an accessory service: name, id, version, role, type, provider tag and
 * channel descriptions, plus a timeout and retry count. isValid checks these fields, and the
 * Parcelable form writes them in a fixed order that the CREATOR reads back through the package
 * constructor. Timeout and retry count are not parcelled, so an instance read from a parcel has
 * both at zero.
 */
package com.samsung.accessory.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.accessory.DescriptionAccessor;

import java.util.ArrayList;
import java.util.List;

public class SAServiceDescription implements Parcelable {
    // installs the accessor instance used by the SDK package
    static {
        DescriptionAccessor.instance = new DescriptionAccessorImpl();
    }

    private List<SAServiceChannelDescription> channels;
    private String description;
    private String name;
    private int retryCount;
    private int role;
    private String serviceId;
    private String tag;
    private int timeout;
    private int type;
    private String version;

    /**
     * Package constructor used by the CREATOR, with arguments in parcel order. The empty list
     * built first is replaced by serviceChannels at once, so a null argument leaves channels null
     * until getChannels runs.
     */
    SAServiceDescription(String name, String description, List<SAServiceChannelDescription> serviceChannels, int type, String providerTag, String serviceId, String version, int role) {
        this.channels = new ArrayList();
        this.type = type;
        this.name = name;
        this.description = description;
        this.channels = serviceChannels;
        this.tag = providerTag;
        this.serviceId = serviceId;
        this.version = version;
        this.role = role;
        this.timeout = 0;
        this.retryCount = 0;
    }

    /**
     * Public constructor that takes a timeout and retry count and sets description and tag to
     * empty strings; its argument order differs from the package one, with role and type before
     * serviceId.
     */
    public SAServiceDescription(String name, String version, List<SAServiceChannelDescription> serviceChannels, int role, int type, String serviceId, int timeout, int maxRetryCount) {
        this.channels = new ArrayList();
        this.role = role;
        this.type = type;
        this.name = name;
        this.description = "";
        this.channels = serviceChannels;
        this.version = version;
        this.serviceId = serviceId;
        this.tag = "";
        this.timeout = timeout;
        this.retryCount = maxRetryCount;
    }

    final String getTag() {
        return this.tag;
    }

    final String getVersion() {
        return this.version;
    }

    final String getServiceId() {
        return this.serviceId;
    }

    final String getName() {
        return this.name;
    }

    final String getDescription() {
        return this.description;
    }

    final int getType() {
        return this.type;
    }

    /**
     * Turns a null list into an empty one, which isValid then accepts instead of rejecting.
     */
    final List<SAServiceChannelDescription> getChannels() {
        if (this.channels == null) {
            this.channels = new ArrayList();
        }
        return this.channels;
    }

    final int getRole() {
        return this.role;
    }

    public final int getTimeout() {
        return this.timeout;
    }

    final void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    final int getRetryCount() {
        return this.retryCount;
    }

    final void setRetryCount(int retry) {
        this.retryCount = retry;
    }

    /**
     * Valid means: name and serviceId non-empty, a channel list present with every id above zero,
     * a version that parses as a float, and type in 1..15 or exactly 255. Example: type 16 fails;
     * type 255 with version "2.0" and channel ids 104 and 105 passes; an empty channel list
     * passes.
     */
    final boolean isValid() {
        if (this.name.length() == 0 || this.serviceId.length() == 0) {
            return false;
        }
        boolean channelsValid = true;
        if (this.channels != null) {
            for (SAServiceChannelDescription desc : this.channels) {
                if (desc.id <= 0) {
                    channelsValid = false;
                    break;
                }
            }
        } else {
            channelsValid = false;
        }
        if (channelsValid && hasNumericVersion()) {
            return (this.type > 0 && this.type <= 15) || this.type == 255;
        } else {
            return false;
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Order is name, description, channels, type, tag, serviceId, version, role; timeout and
     * retryCount are not written.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeList(this.channels);
        dest.writeInt(this.type);
        dest.writeString(this.tag);
        dest.writeString(this.serviceId);
        dest.writeString(this.version);
        dest.writeInt(this.role);
    }

    /**
     * Float.parseFloat accepts "2.0" or "3" but rejects "2.0.1", which makes isValid false.
     */
    private boolean hasNumericVersion() {
        try {
            Float.parseFloat(this.version);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static final Creator<SAServiceDescription> CREATOR = new Creator() {
        public final Object createFromParcel(Parcel in) {
            List<SAServiceChannelDescription> newList = new ArrayList();
            String name = in.readString();
            String description = in.readString();
            in.readList(newList, SAServiceChannelDescription.class.getClassLoader());
            // Arguments are evaluated left to right, so the reads after the list follow the write
            // order: type, tag, serviceId, version, role.
            return new SAServiceDescription(name, description, newList, in.readInt(), in.readString(), in.readString(), in.readString(), in.readInt());
        }

        public final Object[] newArray(int size) {
            return new SAServiceDescription[size];
        }
    };
}
