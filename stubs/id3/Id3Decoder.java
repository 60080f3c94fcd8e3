package id3;

import metadata.Metadata;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public class Id3Decoder {
    public final Id3Options options;

    public Id3Decoder(Id3Options options) {
        this.options = options;
    }

    /** The tag's bytes as metadata; frames are not parsed here. */
    public Metadata decode(int length, byte[] tag) {
        return new Metadata(tag, length);
    }
}
