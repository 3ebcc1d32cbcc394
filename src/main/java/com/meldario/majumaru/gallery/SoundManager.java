/*
 * Wraps one static SoundPool on the music stream, plus AudioManager to read the user's volume.
 * initSounds must run before loadSound or any play call, and cleanup releases the pool. Looping
 * plays record their stream ID keyed by sound ID so stopSound can find them.
 */
package com.meldario.majumaru.gallery;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

public class SoundManager {
	
	private static SoundManager _instance;
	
	private static SoundPool mSoundPool;
	private static AudioManager	mAudioManager;
	/**
	 * Maps a loaded sound ID to the stream ID of its latest looping play; looping the same sound
	 * again overwrites the entry.
	 */
	private static final SparseIntArray mLoopStreams = new SparseIntArray();
	private static Context mContext;
	
	private SoundManager() {
		
	}
	
	public static synchronized SoundManager getInstance() {

		if (_instance == null) {
			_instance = new SoundManager();
		}
		return _instance;
	}
	
	public static void initSounds(Context theContext) {

		mContext = theContext;
		// At most four streams play at once.
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}

	public static int loadSound(int soundId) {

		// Returns the pool's sound ID; SoundPool loads asynchronously, so a play right after
		// loading may be silent.
		return mSoundPool.load(mContext, soundId, 1);
	}

	public static void playSound(int index) {
		
		// Getting the user sound settings
		float actualVolume = (float) mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = (float) mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Scales playback to the user's music volume: a level of 9 out of 15 gives 0.6 on both
		// channels.
		float volume = actualVolume / maxVolume;
		
		mSoundPool.play(index, volume, volume, 1, 0, 1f);
	}

	public static void playLoopSound(int index) {
		// Getting the user sound settings
		float actualVolume = (float) mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		float maxVolume = (float) mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volume = actualVolume / maxVolume;
		
		// A loop count of -1 repeats until the stream is stopped.
		mLoopStreams.put(index, mSoundPool.play(index, volume, volume, 1, -1, 1f));
		
	}

	public static void stopSound(int index) {
		// Looks up the looping stream; when none is recorded, the sound ID itself is passed to
		// stop.
		int streamId = mLoopStreams.get(index, index);
		mLoopStreams.delete(index);
		mSoundPool.stop(streamId);

	}
		

	public static void cleanup() {
		mSoundPool.release();
		// After cleanup, initSounds must run again before any load or play call, since the pool
		// field is null.
		mSoundPool = null;
		mLoopStreams.clear();
		mAudioManager.unloadSoundEffects();
		
		_instance = null;
	}
}
