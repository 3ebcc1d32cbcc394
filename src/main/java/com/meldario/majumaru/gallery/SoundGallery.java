/*
 * Loads the game's short sound effects once into SoundManager's pool and plays background music
 * through one looping MediaPlayer. The effect IDs are kept in static fields. initialize must run
 * before any play call, because it sets the shared context and creates the pool. Short effects go
 * through SoundManager, while music uses its own player. That player's raw resource ID is
 * remembered in lastSoundID so the same track is not restarted.
 */
package com.meldario.majumaru.gallery;

import android.content.Context;
import android.media.MediaPlayer;

import com.meldario.majumaru.MaruActivity;
import com.meldario.majumaru.R;

public class SoundGallery {

	private static Context context;
	/**
	 * Raw resource ID of the music last started by playMusic, or -1 when none has been started
	 * since initialize.
	 */
	public static int lastSoundID = -1;
    private static MediaPlayer mediaPlayer;

	/**
	 * Pool sound IDs returned by SoundManager.loadSound, not raw resource IDs; these are what
	 * playSound and playLoopedSound expect.
	 */
	public static int ninjaAttack, ninjaHurt, kunaiKena, piauKena, bacokKena, piauMeleset, boarHurt, graywolfHurt, moleHurt, kabutoHurt, kalongFall, boomBoom;

	public static void initialize(MaruActivity activity) {

		// Called only to create the singleton; every later call here is static.
		SoundManager.getInstance();
		context = activity.getApplicationContext();
		SoundManager.initSounds(context);

		ninjaAttack = SoundManager.loadSound(R.raw.ninjaattach);
		ninjaHurt = SoundManager.loadSound(R.raw.bad_ninja__ma);
		boarHurt = SoundManager.loadSound(R.raw.boar_hurt);
		graywolfHurt = SoundManager.loadSound(R.raw.graywolf_hurt);
		kabutoHurt = SoundManager.loadSound(R.raw.kabuto_hurt);
		moleHurt = SoundManager.loadSound(R.raw.mole_hurt);
		kalongFall = SoundManager.loadSound(R.raw.tengu_falls);
		kunaiKena = SoundManager.loadSound(R.raw.kunai_kena);
		piauKena = SoundManager.loadSound(R.raw.piau_kena);
		piauMeleset = SoundManager.loadSound(R.raw.lempar_aja);
		bacokKena = SoundManager.loadSound(R.raw.bacok);
		boomBoom = SoundManager.loadSound(R.raw.explosion_enormous);
		// Resetting means a player still playing from before is stopped and recreated on the next
		// playMusic, even for the same track.
		lastSoundID = -1;
	}

	public static void playSound(int id) {
		SoundManager.playSound(id);
	}

	public static void playLoopedSound(int id) {
		SoundManager.playLoopSound(id);
	}

    public static void playMusic(int soundID) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // The same track is already playing, so nothing is restarted when a screen asks for it
            // again.
            if (lastSoundID == soundID) {
                return;
            }
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            // Released whether it was playing, paused or stopped, so the old player never lingers
            // next to the new one.
            mediaPlayer.release();
        }
        // MediaPlayer.create takes a raw resource ID, unlike playSound, which takes pool IDs.
        mediaPlayer = MediaPlayer.create(context, soundID);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
        lastSoundID = soundID;
    }

    public static void stopMusic() {
        // Only a playing player is stopped and released; a paused one stays in mediaPlayer, so
        // resumeMusic can still start it.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static void pauseMusic() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public static void resumeMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

}
