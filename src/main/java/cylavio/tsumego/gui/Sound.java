/*
 * Plays the short answer sounds kept as resources beside this class, gated by a switch read once
 * from the "dosound" preference when the object is built; setDoSound changes only that field, not
 * the preference. Each play opens a new Clip, starts it and lets a listener close it on stop, and
 * any failure is logged instead of thrown.
 */
package cylavio.tsumego.gui;

import d.Messages;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.swing.JFrame;

import cylavio.tsumego.Prefs;

/**
 * Plays the answer sounds, the resources sounds/&lt;name&gt; beside this class, unless sound is
 * switched off (preference "dosound"; on by default).
 */
public class Sound {

	public static final String rightSound = "right.wav";
	public static final String wrongSound = "wrong.wav";
	public static final String finallyRightSound = "finallyright.wav";
	/** plays nothing */
	public static final String noSound = "";

	private boolean doSound;

	public Sound(JFrame frame) {
		// Any stored value other than "true", in any letter case, turns sound off.
		doSound = Boolean.parseBoolean(Prefs.get("dosound", "true"));
	}

	public boolean getDoSound() {
		return doSound;
	}

	public void setDoSound(boolean doSound) {
		this.doSound = doSound;
	}

	public void play(String sound) {
		if (!doSound || sound.isEmpty()) {
			return;
		}
		try (InputStream in = Sound.class.getResourceAsStream("sounds/" + sound)) {
			Clip clip = AudioSystem.getClip();
			clip.open(AudioSystem.getAudioInputStream(new BufferedInputStream(in)));
			clip.addLineListener(event -> {
				if (event.getType() == LineEvent.Type.STOP) clip.close();
			});
			clip.start();
		} catch (Exception e) {
			Messages.log("Cannot play the sound " + sound + ": " + e);
		}
	}

}
