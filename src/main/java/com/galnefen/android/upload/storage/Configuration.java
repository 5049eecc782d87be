package com.galnefen.android.upload.storage;

/**
 * Upload settings: where upload records are kept and how they are named.
 */
public class Configuration {
    public final Recorder recorder;
    public final KeyGenerator keyGen;
    /**
     * Size in bytes of each slice of a resumable upload.
     */
    public final int putThreshold;

    private Configuration(Builder builder) {
        recorder = builder.recorder;
        keyGen = builder.keyGen;
        putThreshold = builder.putThreshold;
    }

    public static class Builder {
        private Recorder recorder;
        private KeyGenerator keyGen;
        private int putThreshold = 512 * 1024;

        public Builder recorder(Recorder recorder, KeyGenerator keyGen) {
            this.recorder = recorder;
            this.keyGen = keyGen;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
