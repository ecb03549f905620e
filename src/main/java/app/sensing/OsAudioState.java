/*
 * Immutable snapshot of audio conditions: headset, speaker, Bluetooth, playback, volume and mode.
 * equals, hashCode and toString are based on all seven fields.
 */
package app.sensing;

public final class OsAudioState {

  public final boolean bluetoothA2dpOn;

  public final boolean bluetoothHeadsetConnected;

  public final int audioMode;

  public final boolean headphonesConnected;

  public final int outputVolume;

  public final boolean musicPlaying;

  public final boolean speakerphoneOn;

  /**
   * The parameter order differs from the field declaration order: headphonesConnected,
   * speakerphoneOn, bluetoothA2dpOn, bluetoothHeadsetConnected, musicPlaying, outputVolume,
   * audioMode. Positional callers must follow this order.
   */
  public OsAudioState(
      boolean headphonesConnected,
      boolean speakerphoneOn,
      boolean bluetoothA2dpOn,
      boolean bluetoothHeadsetConnected,
      boolean musicPlaying,
      int outputVolume,
      int audioMode) {
    this.headphonesConnected = headphonesConnected;
    this.speakerphoneOn = speakerphoneOn;
    this.bluetoothA2dpOn = bluetoothA2dpOn;
    this.bluetoothHeadsetConnected = bluetoothHeadsetConnected;
    this.musicPlaying = musicPlaying;
    this.outputVolume = outputVolume;
    this.audioMode = audioMode;
  }

  @Override
  public final int hashCode() {
    // Booleans count as 1 or 0, and each step multiplies by 31. Example: with only
    // headphonesConnected true and volume and mode both 0, the result is 1 times 31 six times,
    // 887503681. Everything false or zero gives 0.
    int n = this.headphonesConnected ? 1 : 0;
    n = n * 31 + (this.speakerphoneOn ? 1 : 0);
    n = n * 31 + (this.bluetoothA2dpOn ? 1 : 0);
    n = n * 31 + (this.bluetoothHeadsetConnected ? 1 : 0);
    n = n * 31 + (this.musicPlaying ? 1 : 0);
    n = n * 31 + Integer.hashCode(this.outputVolume);
    n = n * 31 + Integer.hashCode(this.audioMode);
    return n;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof OsAudioState)) {
      return false;
    }
    OsAudioState osAudioState = (OsAudioState) object;
    // Fields are compared in the same order in which hashCode folds them, and the comparison
    // returns false at the first difference.
    if (!(this.headphonesConnected == osAudioState.headphonesConnected)) {
      return false;
    }
    if (!(this.speakerphoneOn == osAudioState.speakerphoneOn)) {
      return false;
    }
    if (!(this.bluetoothA2dpOn == osAudioState.bluetoothA2dpOn)) {
      return false;
    }
    if (!(this.bluetoothHeadsetConnected == osAudioState.bluetoothHeadsetConnected)) {
      return false;
    }
    if (!(this.musicPlaying == osAudioState.musicPlaying)) {
      return false;
    }
    if (!(this.outputVolume == osAudioState.outputVolume)) {
      return false;
    }
    return this.audioMode == osAudioState.audioMode;
  }

  @Override
  public final String toString() {
    return "OsAudioState(headphonesConnected="
        + this.headphonesConnected
        + ", speakerphoneOn="
        + this.speakerphoneOn
        + ", bluetoothA2dpOn="
        + this.bluetoothA2dpOn
        + ", bluetoothHeadsetConnected="
        + this.bluetoothHeadsetConnected
        + ", musicPlaying="
        + this.musicPlaying
        + ", outputVolume="
        + this.outputVolume
        + ", audioMode="
        + this.audioMode
        + ")";
  }
}
