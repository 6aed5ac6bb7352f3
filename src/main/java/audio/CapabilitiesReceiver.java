/*
 * Keeps the context and audio attributes used to compute output capabilities, plus the last routed
 * device and the latest AudioCaps. devices queries AudioManager on every call.
 * onCapabilitiesChanged stores the new value without comparing it to the old one.
 */
package audio;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import java.util.Arrays;
import java.util.List;

import model.AudioAttrs;

/** Keeps the output's current capabilities, recomputed when the routed device changes. */
public class CapabilitiesReceiver {
    public final Context context;
    public final AudioAttrs attributes;
    public AudioDeviceInfo routedDevice;
    public AudioCaps capabilities;

    public CapabilitiesReceiver(Context context, AudioAttrs attributes) {
        this.context = context;
        this.attributes = attributes;
    }

    /** Current output devices. */
    public List devices() {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Arrays.asList returns a fixed-size list backed by the returned array, so callers cannot
        // add or remove entries.
        return Arrays.asList(manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS));
    }

    public void onCapabilitiesChanged(AudioCaps capabilities) {
        this.capabilities = capabilities;
    }
}
