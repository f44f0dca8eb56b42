// Stand-in for the Facebook SDK: photos to share.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

/**
 * build copies the photo list, so later addPhoto calls leave it unchanged; toString gives each
 * bitmap's width x height, or none.
 */
public class SharePhotoContent {
    private final List<SharePhoto> photos;

    private SharePhotoContent(List<SharePhoto> photos) {
        this.photos = photos;
    }

    public List<SharePhoto> getPhotos() {
        return photos;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("photos");
        for (SharePhoto photo : photos) {
            text.append(' ').append(photo.getBitmap() == null ? "none"
                    : photo.getBitmap().getWidth() + "x" + photo.getBitmap().getHeight());
        }
        return text.toString();
    }

    public static class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(new ArrayList<>(photos));
        }
    }
}
