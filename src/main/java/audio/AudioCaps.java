/*
 * Picks output capabilities from the audio attributes, the routed device, the list of output
 * devices and an HDMI plug intent, in that priority. Stereo PCM comes first for non-media usage or
 * any A2DP device. Next come the plug intent's encodings and channel count, then every DEFAULTS
 * encoding when routed to HDMI, and stereo PCM otherwise. STEREO is one shared instance.
 */
package audio;

import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;

import java.util.List;
import java.util.Map;

import collect.FixedMap;
import model.AudioAttrs;

/** Encodings an output takes and its channel count. */
public class AudioCaps {
    /** Surround encodings and their most channels. */
    public static final FixedMap DEFAULTS = new FixedMap(AudioFormat.ENCODING_AC3, 6, AudioFormat.ENCODING_E_AC3, 8,
            AudioFormat.ENCODING_E_AC3_JOC, 16, AudioFormat.ENCODING_DTS, 6, AudioFormat.ENCODING_DTS_HD, 8,
            AudioFormat.ENCODING_DOLBY_TRUEHD, 8);
    public static final AudioCaps STEREO = new AudioCaps(new int[] {AudioFormat.ENCODING_PCM_16BIT}, 2);

    public final int[] encodings;
    public final int maxChannels;

    public AudioCaps(int[] encodings, int maxChannels) {
        this.encodings = encodings;
        this.maxChannels = maxChannels;
    }

    /**
     * Non-media audio and Bluetooth A2DP outputs get stereo PCM; a plugged HDMI sink its reported
     * encodings; an HDMI routed device every surround encoding; anything else stereo PCM.
     */
    public static AudioCaps resolve(Context context, Intent hdmiPlug, AudioAttrs attrs, AudioDeviceInfo routed, List devices) {
        // && binds tighter than ||, so this reads as (non-null attrs with a non-media usage) or
        // (routed to A2DP); null attrs alone do not force stereo.
        if (attrs != null && attrs.usage != android.media.AudioAttributes.USAGE_MEDIA || isType(routed, AudioDeviceInfo.TYPE_BLUETOOTH_A2DP)) {
            return STEREO;
        }
        // Elements are cast to AudioDeviceInfo. Any A2DP output in the list forces stereo, even
        // when audio is routed elsewhere.
        for (Object d : devices) {
            if (isType((AudioDeviceInfo) d, AudioDeviceInfo.TYPE_BLUETOOTH_A2DP)) {
                return STEREO;
            }
        }
        // Only plug state 1 counts; a missing extra reads as 0, so the intent is then ignored.
        if (hdmiPlug != null && hdmiPlug.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", 0) == 1) {
            int[] encodings = hdmiPlug.getIntArrayExtra("android.media.extra.ENCODINGS");
            // With no encodings extra, STEREO's own array is used; a missing max channel count
            // gives 8.
            return new AudioCaps(encodings != null ? encodings : STEREO.encodings,
                    hdmiPlug.getIntExtra("android.media.extra.MAX_CHANNEL_COUNT", 8));
        }
        if (isType(routed, AudioDeviceInfo.TYPE_HDMI) || isType(routed, AudioDeviceInfo.TYPE_HDMI_ARC)) {
            // One slot for 16-bit PCM plus one per DEFAULTS entry. With six entries that is seven
            // encodings, and channels starts at 2 and ends at the largest value, 16 from E-AC3
            // JOC.
            int[] encodings = new int[DEFAULTS.size() + 1];
            int i = 0, channels = 2;
            encodings[i++] = AudioFormat.ENCODING_PCM_16BIT;
            for (Map.Entry e : DEFAULTS.entrySet()) {
                encodings[i++] = (Integer) e.getKey();
                channels = Math.max(channels, (Integer) e.getValue());
            }
            return new AudioCaps(encodings, channels);
        }
        return STEREO;
    }

    private static boolean isType(AudioDeviceInfo device, int type) {
        // A null device never matches any type.
        return device != null && device.getType() == type;
    }
}
