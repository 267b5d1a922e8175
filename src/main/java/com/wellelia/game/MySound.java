/*
 * Holds the game's sounds in static fields and plays them through the engine's sound system.
 * preload must run before any other call: it loads the click and applause sounds and 42 piano
 * notes, and parses each song in Music.songs into an array of note numbers. playMusic then steps
 * through one song a note per call and picks a new song at random when none is chosen or the
 * current one has ended. playError plays three fixed notes.
 */
package com.wellelia.game;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Sound.Sound;
import com.wellelia.pixelengine.Utility.Utility;
import com.jinan.whitepiano.R;

import java.util.ArrayList;

public class MySound {
	public static Sound click;
	public static Sound applause;
	/**
	 * Index i holds resource piano(i+1), so index 0 is piano1 and index 41 is piano42.
	 */
	public static ArrayList<Sound> piano;
	/**
	 * One array per entry of Music.songs, in the same order, holding that song's notes as numbers.
	 */
	public static ArrayList<Integer[]> music;
	public static Integer[] currentMusic;
	/**
	 * Position of the next note in currentMusic, reset to 0 whenever a new song is chosen.
	 */
	public static int currentNote;
	
	
	public static void preload()
	{
		click = ObjectRegistry.soundLibrary.getSound(R.raw.click);
		applause = ObjectRegistry.soundLibrary.getSound(R.raw.applause);

		piano = new ArrayList<Sound>(42);
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano1));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano2));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano3));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano4));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano5));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano6));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano7));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano8));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano9));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano10));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano11));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano12));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano13));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano14));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano15));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano16));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano17));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano18));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano19));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano20));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano21));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano22));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano23));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano24));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano25));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano26));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano27));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano28));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano29));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano30));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano31));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano32));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano33));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano34));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano35));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano36));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano37));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano38));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano39));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano40));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano41));
		piano.add(ObjectRegistry.soundLibrary.getSound(R.raw.piano42));
		
		
		music = new ArrayList<Integer[]>();
		for(String song : Music.songs)
		{
			// Songs are comma-separated whole numbers, so "3,5,10" becomes {3, 5, 10};
			// Integer.valueOf throws NumberFormatException on any part that is not a plain
			// integer, including one with spaces around it.
			String[] notes = song.split(",");
			Integer[] music_song = new Integer[notes.length];
			for(int i = 0; i < notes.length; i++)
			{
				music_song[i] = Integer.valueOf(notes[i]);
			}
			music.add(music_song);
		}
		
	}
	
	public static void allocate()
	{
		
	}
	
	
	public static void resetMusic()
	{
		// Picks a song with Utility.getRandomInt over 0 and music.size() and restarts it from its
		// first note.
		currentMusic = music.get(Utility.getRandomInt(0, music.size()));
		currentNote = 0;
	}
	

	public static void playError()
	{
		// Plays piano3, piano12 and piano25 (indices 2, 11 and 24) one after another at full
		// volume.
		play(piano.get(2), 1.0f);	
		play(piano.get(11), 1.0f);
		play(piano.get(24), 1.0f);
	}
	
	public static void playMusic()
	{
		if((currentMusic == null) ||(currentNote >= currentMusic.length))
		{
			currentMusic = music.get(Utility.getRandomInt(0, music.size()));
			currentNote = 0;
		}
		// NOTE: Change the offset here to adjust the tone of the song
		int offset = 12;
		int note = currentMusic[currentNote] + offset;

		// With 42 sounds, stored notes of 30 or more land past the last index and are skipped
		// without sound, yet currentNote still advances so the song keeps its place.
		if(note < piano.size())
			play(piano.get(note), 1.0f);
		currentNote++;
	}
	
	public static void play(Sound sound, float volume)
	{
		ObjectRegistry.soundSystem.play(sound, false, volume, 1.0f);
	}
	
}
