package com.example.util

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.media.RingtoneManager
import android.media.ToneGenerator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.PI
import kotlin.math.exp
import kotlin.math.sin

object AudioAlertHelper {
    private var toneGenerator: ToneGenerator? = null
    private var appContext: Context? = null

    // Coroutine scope to handle synthesized PCM audio synthesis and tracking safely in background
    private val audioScope = CoroutineScope(Dispatchers.Default)

    /**
     * Runs once, on first access to the object. ToneGenerator construction can throw where there
     * is no audio output, so a null generator just means the tone fallbacks stay silent.
     */
    init {
        try {
            toneGenerator = ToneGenerator(AudioManager.STREAM_MUSIC, 100)
        } catch (e: Exception) {
            // No speaker/audio output on this build, keep safe.
            toneGenerator = null
        }
    }

    /**
     * Keeps only the application context, so no Activity is retained by this singleton. Also
     * retries the generator if the init block failed. Until this is called, playRingtoneAlert
     * returns without playing.
     */
    fun init(context: Context) {
        appContext = context.applicationContext
        if (toneGenerator == null) {
            try {
                toneGenerator = ToneGenerator(AudioManager.STREAM_MUSIC, 100)
            } catch (e: Exception) {
                toneGenerator = null
            }
        }
    }

    fun playKitchenChime() {
        // Run fully autonomous synthesizer logic in a background coroutine to prevent UI thread blocking
        audioScope.launch {
            // False means synthesis or AudioTrack playback threw. Both fallbacks then run in
            // order; ringtone playback does not block, so it can overlap the beeps.
            val success = playSynthesizedDingDongChime()
            if (!success) {
                // Secondary Fallback 1: Play clean device system Ringtone notification
                playRingtoneAlert()
                
                // Secondary Fallback 2: Play a two-tone system beep sequence
                playToneGeneratorFallback(ToneGenerator.TONE_DTMF_D, ToneGenerator.TONE_DTMF_1)
            }
        }
    }

    fun playSuccessTone() {
        // "Cha-Ching!" Point-of-Sale transaction/add-to-cart tone
        // Uses digital oscillators so it does not depend on device sound assets
        audioScope.launch {
            val success = playSynthesizedSuccessTone()
            if (!success) {
                try {
                    toneGenerator?.startTone(ToneGenerator.TONE_DTMF_0, 140)
                } catch (e: Exception) {
                    // Ignore
                }
            }
        }
    }

    fun playUrgentWarningTone() {
        // Urgent warning alarm for compliance and critical actions
        audioScope.launch {
            val success = playSynthesizedWarningTone()
            if (!success) {
                try {
                    toneGenerator?.startTone(93, 350)
                } catch (e: Exception) {
                    // Ignore
                }
            }
        }
    }

    /**
     * Programmatically synthesize and play PCM audio buffer mimicking a two-tone 'Ding Dong' bell ring.
     * Zero external dependencies or system assets needed!
     */
    private fun playSynthesizedDingDongChime(): Boolean {
        return try {
            val sampleRate = 44100
            // "Ding" A5 (880 Hz) for 0.22s
            val dingMs = 220
            // Multiplying before dividing keeps the integer truncation small: 220 * 44100 / 1000 =
            // 9702 samples. Silence is 1764 and dong is 16758, for 28224 in total.
            val dingCount = dingMs * sampleRate / 1000
            // "Dong" E5 (659.25 Hz) for 0.38s
            val dongMs = 380
            val dongCount = dongMs * sampleRate / 1000
            // Small silence between them
            val silenceMs = 40
            val silenceCount = silenceMs * sampleRate / 1000

            val totalSamples = dingCount + silenceCount + dongCount
            val pcmData = ShortArray(totalSamples)

            var offset = 0

            // Render "Ding" (A5 with its octave layered)
            for (i in 0 until dingCount) {
                // t restarts at zero for each note, so each note begins at the peak of its own
                // decay envelope.
                val t = i.toDouble() / sampleRate
                val decay = exp(-11.0 * t) // high speed decay curve for crisp metallic strike
                val fundamentalFreq = 880.0
                val harmonicFreq = fundamentalFreq * 2.0 // Octave up
                // Sum harmonics, multiply by appropriate decay envelope, and keep amplitude very safe (0.75 max)
                val value = (0.75 * sin(2.0 * PI * fundamentalFreq * t) + 0.25 * sin(2.0 * PI * harmonicFreq * t)) * decay
                // The harmonic weights sum to 1.0, so the peak is 0.85 * 32767 ≈ 27851. That stays
                // inside the Short range, and toInt() cannot wrap.
                pcmData[offset++] = (value * Short.MAX_VALUE * 0.85).toInt().toShort()
            }

            // Silence
            for (i in 0 until silenceCount) {
                // ShortArray is already zero-filled. This loop matters for advancing offset, which
                // must end at totalSamples.
                pcmData[offset++] = 0
            }

            // Render "Dong" (E5 with its octave layered)
            for (i in 0 until dongCount) {
                val t = i.toDouble() / sampleRate
                val decay = exp(-7.5 * t) // slightly slower decay for deep bell vibration
                val fundamentalFreq = 659.25
                val harmonicFreq = fundamentalFreq * 2.0 // Octave up
                val value = (0.8 * sin(2.0 * PI * fundamentalFreq * t) + 0.2 * sin(2.0 * PI * harmonicFreq * t)) * decay
                // Weights 0.8 + 0.2 give a peak of 0.9 * 32767 ≈ 29490, still inside the Short
                // range.
                pcmData[offset++] = (value * Short.MAX_VALUE * 0.9).toInt().toShort()
            }

            playPcmBuffer(pcmData, sampleRate)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Autonomous PCM success tone: "Cha-Ching" sweep from C6 to E6 with exponential decay.
     */
    private fun playSynthesizedSuccessTone(): Boolean {
        return try {
            val sampleRate = 44100
            val durationMs = 150
            // 150 ms at 44100 Hz is 6615 samples.
            val count = durationMs * sampleRate / 1000
            val pcmData = ShortArray(count)

            for (i in 0 until count) {
                val t = i.toDouble() / sampleRate
                // Sweep frequency up from 1046.5 Hz (C6) to 1318.5 Hz (E6)
                val freq = 1046.5 + (272.0 * (i.toDouble() / count))
                // Sharp exponential decay for bright POS register hits
                val decay = exp(-8.0 * t)
                // Compute pure sine pulse (peak value scaled at 0.8 to prevent hardware digital distortion clipping)
                val value = sin(2.0 * PI * freq * t) * decay
                pcmData[i] = (value * Short.MAX_VALUE * 0.8).toInt().toShort()
            }

            playPcmBuffer(pcmData, sampleRate)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Autonomous PCM warning alarm: pulsed two-tone chord for compliance alerts.
     */
    private fun playSynthesizedWarningTone(): Boolean {
        return try {
            val sampleRate = 44100
            val durationMs = 320
            val count = durationMs * sampleRate / 1000
            val pcmData = ShortArray(count)

            for (i in 0 until count) {
                val t = i.toDouble() / sampleRate
                // 850 Hz + 1150 Hz chord gated by a periodic loud/quiet envelope every 0.1s
                val pulse = if ((i / (sampleRate / 10)) % 2 == 0) 1.0 else 0.2
                // Two unit sines peak at 2.0, and the 0.5 factor brings that back to 1.0 before
                // scaling.
                val value = (sin(2.0 * PI * 850.0 * t) + sin(2.0 * PI * 1150.0 * t)) * 0.5 * pulse
                pcmData[i] = (value * Short.MAX_VALUE * 0.85).toInt().toShort()
            }

            playPcmBuffer(pcmData, sampleRate)
        } catch (e: Exception) {
            false
        }
    }

    private fun playPcmBuffer(pcmData: ShortArray, sampleRate: Int): Boolean {
        var audioTrack: AudioTrack? = null
        return try {
            // There are 2 bytes per 16-bit sample, and MODE_STATIC needs the whole clip in one
            // buffer. The chime is 28224 * 2 = 56448 bytes.
            val bufferSizeBytes = pcmData.size * 2
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()

            val audioFormat = AudioFormat.Builder()
                .setSampleRate(sampleRate)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                .build()

            audioTrack = AudioTrack.Builder()
                .setAudioAttributes(audioAttributes)
                .setAudioFormat(audioFormat)
                .setBufferSizeInBytes(bufferSizeBytes)
                .setTransferMode(AudioTrack.MODE_STATIC)
                .build()

            // In static mode the data has to be written before play(), or nothing is heard.
            audioTrack.write(pcmData, 0, pcmData.size)
            audioTrack.play()

            // Await and sleep whilst duration plays, then release assets safely
            val playDurationMs = (pcmData.size * 1000L / sampleRate) + 50L
            Thread.sleep(playDurationMs)
            
            audioTrack.stop()
            audioTrack.release()
            true
        } catch (e: Exception) {
            try {
                // Releases the track when build, write or play threw. A second failure here is
                // swallowed so that the method still returns false.
                audioTrack?.release()
            } catch (ex: Exception) {}
            false
        }
    }

    private fun playRingtoneAlert() {
        try {
            val ctx = appContext ?: return
            // Uses the alarm sound when no default notification sound is set.
            val notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
                
            val r = RingtoneManager.getRingtone(ctx, notificationUri)
            // getRingtone can return null, and then neither setting attributes nor playing
            // happens.
            r?.audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
            r?.play()
        } catch (e: Exception) {
            // Safe continue to Tone Generator fallback
        }
    }

    private fun playToneGeneratorFallback(tone1: Int, tone2: Int) {
        try {
            if (toneGenerator == null) {
                // Only this fallback recreates a missing generator. The success and warning paths
                // just skip the tone.
                toneGenerator = ToneGenerator(AudioManager.STREAM_MUSIC, 100)
            }
            // Tone 1
            toneGenerator?.startTone(tone1, 200)

            // Sleep background thread briefly
            Thread.sleep(250)

            // Tone 2
            toneGenerator?.startTone(tone2, 250)
        } catch (e: Exception) {
            // Ignore
        }
    }
}
