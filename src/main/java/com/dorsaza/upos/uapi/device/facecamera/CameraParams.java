/*
 * String key names for camera settings, held as public constants. They cover settings such as
 * timeout, picture size, camera type, mirroring, flash and voice prompts. The class has no state
 * or methods.
 */
package com.dorsaza.upos.uapi.device.facecamera;

public class CameraParams
{
  public static final String KEY_ALIVE_ENABLE = "aliveEnable";
  public static final String KEY_AUTO_FLASH_LIGHT = "autoFlashLight";
  public static final String KEY_BACK_CAMERA_MIRROR = "backCameraMirror";
  public static final String KEY_CAMERA_TYPE = "cameraType";
  public static final String KEY_PIC_SIZE = "picSize";
  public static final String KEY_PREVIEW_SCREEN = "previewScreen";
  public static final String KEY_TIME_OUT = "timeOut";
  public static final String KEY_VOICE_PROMPT = "voicePrompt";
  public static final String KEY_VOICE_VOLUME = "voiceVolume";
}
