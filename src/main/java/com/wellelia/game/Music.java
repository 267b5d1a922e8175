package com.wellelia.game;

/**
 * Songs played one note per tapped tile. Each is a comma-separated list of note numbers from 0
 * (A4 once MySound adds its offset of 12) up to 29, one semitone apart.
 */
public class Music
{
	/**
	 * Notes here span only 3 to 12, inside the 0 to 29 range allowed; keep new songs within it.
	 */
	public static String[] songs = {
		// Twinkle, twinkle, little star
		"3,3,10,10,12,12,10,8,8,7,7,5,5,3,10,10,8,8,7,7,5,10,10,8,8,7,7,5,3,3,10,10,12,12,10,8,8,7,7,5,5,3",
		// Ode to joy
		"7,7,8,10,10,8,7,5,3,3,5,7,7,5,5,7,7,8,10,10,8,7,5,3,3,5,7,5,3,3",
		// Frere Jacques
		"3,5,7,3,3,5,7,3,7,8,10,7,8,10,10,12,10,8,7,3,10,12,10,8,7,3,3,10,3,3,3,10,3"
	};
}
