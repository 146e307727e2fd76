package com.mitebex.apex.component.device.engine.phone;

/**
 * How a voice phrase is played: a recorded phrase or text to speech.
 */
public enum PlayType {
    PHRASE,
    TTS
}
