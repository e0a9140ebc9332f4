package uk.galbefen.now.android.cyrosE.utility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ImageUrlBuilder {
    private final ImdbImage image;
    private final TextJoiner joiner;
    private final CommandList commands = new CommandList();
    private float zoom = 1f;

    public ImageUrlBuilder(ImdbImage image, TextJoiner joiner) {
        this.image = image;
        this.joiner = joiner;
    }

    private int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private void addSyCommand(int n) {
        commands.add("SY%d", n);
    }

    // Crop command: left, top, width and height of the crop box.
    private void addCrCommand(int x0, int y0, int x, int y) {
        commands.add("CR%d,%d,%d,%d", x0, y0, x, y);
    }

    // Scale command for the target width.
    private void addSxCommand(int n) {
        commands.add("SX%d", n);
    }

    private String buildCommandKey() {
        return "._" + joiner.join("_", commands.getCommands());
    }

    private ImageUrlBuilder computeCrop(int width, int height, int x, int y) {
        commands.clear();

        float viewRatio = ((float) width / height);
        float ratio;
        float w, h;
        boolean resize;

        ratio = (float) image.width / image.height;
        if (viewRatio > ratio) {
            w = image.width;
            h = w / viewRatio;
            resize = true;
        } else {
            h = image.height;
            w = h * viewRatio;
            resize = false;
        }
        int x0 = (int) (x - w / 2f);
        int y0 = (int) (y - h / 2f);
        x0 = clamp(x0, 0, (int) (image.width - w));
        y0 = clamp(y0, 0, (int) (image.height - h));

        float resizeRatio;
        if (resize) {
            addSxCommand(width);
            resizeRatio = (float) width / image.width;
        } else {
            addSyCommand(height);
            resizeRatio = (float) height / image.height;
        }

        if (resizeRatio > 1)
            resizeRatio = 1;

        x0 += (w - (w / zoom)) / 2;
        y0 += (h - (h / zoom)) / 2;
        final int realX = (int) (w * resizeRatio / zoom);
        final int realY = (int) (h * resizeRatio / zoom);
        x0 *= resizeRatio;
        y0 *= resizeRatio;
        addCrCommand(x0, y0, realX, realY);

        return this;
    }

    public String getResizedUrl() {
        final String url = image.url;
        if (url == null)
            return null;

        final String commandKey = buildCommandKey();

        final StringBuilder sb = new StringBuilder(url);
        if (commandKey != null) {
            int dotPosition = sb.lastIndexOf(".");
            if (dotPosition > 0) {
                if (sb.charAt(dotPosition - 1) == '_') {
                    sb.deleteCharAt(dotPosition - 1);
                    dotPosition--;
                }
                sb.insert(dotPosition, commandKey + "_");
            }
        }

        return sb.toString();
    }

    public ImageUrlBuilder resize(int width, int height) {
        return computeCrop(width, height, (int)(image.width * 0.50f), (int)(image.height * 0.50f));
    }

    @Override
    public String toString() {
        return image.toString() + " {zoom: " + zoom + "} " + "{commands: " + joiner.join(",", commands.getCommands()) + "}";
    }

    private class CommandList {
        private List<String> commands = new ArrayList<>();

        private void clear() {
            commands.clear();
        }

        private void add(String format, Object... args) {
            commands.add(String.format(Locale.US, format, args));
        }

        private Collection<String> getCommands() {
            return Collections.unmodifiableCollection(commands);
        }
    }
}
