/*
 * Identifies an image by id plus one of four size codes, and works as a map or set key because
 * equals and hashCode both cover the two fields.
 */
package com.cyvarix.gtd.model;

public class ImageDescriptor {

    public static final int IMAGE_SIZE_EXTRA_SMALL = 0;
    public static final int IMAGE_SIZE_SMALL = 1;
    public static final int IMAGE_SIZE_MEDIUM = 2;
    public static final int IMAGE_SIZE_LARGE = 3;

    public String imageId;
    public int size;

    public ImageDescriptor(String imageId, int size) {
        this.imageId = imageId;
        this.size = size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Requires the exact class, so a subclass instance never equals an ImageDescriptor.
        if (ImageDescriptor.class != o.getClass()) return false;
        ImageDescriptor other = (ImageDescriptor) o;
        if (imageId == null) {
            if (other.imageId != null) return false;
        } else if (!imageId.equals(other.imageId)) return false;
        return size == other.size;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((imageId == null) ? 0 : imageId.hashCode());
        result = prime * result + size;
        return result;
    }

    @Override
    public String toString() {
        // Example: id "abc" with size 2 prints "abc-2".
        return String.format("%s-%s", imageId, size);
    }
}
