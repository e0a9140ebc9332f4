/*
 * Serializable value type for an image URL with an id and pixel size. equals and hashCode use the
 * same four fields, so instances work as set and map keys.
 */
package uk.galbefen.now.android.cyrosE.utility;

import java.io.Serializable;

public class ImdbImage implements Serializable {

    public String id;
    public String url;
    public int width;
    public int height;

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null) return false;
        // Requires an exact class match rather than instanceof, so subclasses never equal an
        // ImdbImage.
        if (ImdbImage.class != object.getClass()) return false;

        ImdbImage imdbImage = (ImdbImage) object;

        if (height != imdbImage.height) return false;
        if (id == null) {
            if (imdbImage.id != null) return false;
        } else if (!id.equals(imdbImage.id)) {
            return false;
        }
        if (url == null) {
            if (imdbImage.url != null) return false;
        } else if (!url.equals(imdbImage.url)) {
            return false;
        }
        return width == imdbImage.width;
    }

    @Override
    public int hashCode() {
        // Standard multiply-by-31 hash over the fields equals compares, with null strings counted
        // as 0.
        final int prime = 31;
        int result = 1;
        result = prime * result + height;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        result = prime * result + width;
        return result;
    }

    @Override
    public String toString() {
        return url + " {w:" + width + " h:" + height + "}";
    }

    /**
     * Builds a new image from the arguments, leaving its id null and this instance unchanged.
     */
    public ImdbImage withUrlAndSize(String urlInput, int widthInput, int heightInput) {
        final ImdbImage image = new ImdbImage();
        image.url = urlInput;
        image.width = widthInput;
        image.height = heightInput;
        return image;
    }

}
