/*
 * Passes the slider position to VoiceSettings as the speaker volume, but only for user drags, so
 * setting the progress in code writes nothing back.
 */
package app.renratec.bind.framework.rtc.rtc.view

import android.widget.SeekBar
import d6.VoiceSettings

class SpeakerVolumeListener: SeekBar.OnSeekBarChangeListener {
  override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    if (fromUser) {
      // 更新扬声器音量
      VoiceSettings.setSpeakerVolume(progress)
    }
  }

  override fun onStartTrackingTouch(seekBar: SeekBar?) {
  }

  override fun onStopTrackingTouch(seekBar: SeekBar?) {
  }
}
