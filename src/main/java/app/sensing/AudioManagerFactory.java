/*
 * Dagger factory that reads the AudioManager from its provider on each get() and wraps it in a new
 * AudioDeviceDetector, so each caller gets its own detector.
 */
package app.sensing;

import android.media.AudioManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioManagerFactory implements Factory {
    public final Provider audioManagerProvider;

    public AudioManagerFactory(Provider provider) {
        this.audioManagerProvider = provider;
    }

    @Override
    public final Object get() {
        AudioManager audioManager = (AudioManager) this.audioManagerProvider.get();
        return new AudioDeviceDetector(audioManager);
    }
}
