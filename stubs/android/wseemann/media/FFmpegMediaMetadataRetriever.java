// Stand-in for FFmpegMediaMetadataRetriever (wseemann.media): hands on to android.media.MediaMetadataRetriever
// and loads no native code.
package wseemann.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;
import java.util.HashMap;

public class FFmpegMediaMetadataRetriever {
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    /** A local file path, or an http(s) address. */
    public void setDataSource(String path) throws IllegalArgumentException {
        if (path == null) {
            throw new IllegalArgumentException("null path");
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            retriever.setDataSource(path, new HashMap<String, String>());
        } else {
            retriever.setDataSource(path);
        }
    }

    /** A frame near the start of the video, or null when none can be read. */
    public Bitmap getFrameAtTime() {
        return retriever.getFrameAtTime();
    }

    public void release() {
        try {
            retriever.release();
        } catch (IOException e) {
            // nothing left to free
        }
    }
}
