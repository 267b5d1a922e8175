package com.wellelia.pixelengine.Graphics;

import android.graphics.Color;

/**
 * A colour as four floats from 0 to 1, used as a tint that multiplies an image; white and opaque
 * by default.
 */
public class PixelColor4
{
	public float r = 1f;
	public float g = 1f;
	public float b = 1f;
	public float a = 1f;

	public void setColor(float r, float g, float b, float a)
	{
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	public void setColor(PixelColor4 color)
	{
		setColor(color.r, color.g, color.b, color.a);
	}

	/** Takes red, green, blue and alpha from an android.graphics.Color int. */
	public void setColor(int androidColor)
	{
		// Color.red, green, blue and alpha each give 0 to 255.
		setColorByte(Color.red(androidColor), Color.green(androidColor), Color.blue(androidColor), Color.alpha(androidColor));
	}

	/** Sets the colour from values of 0 to 255. */
	public void setColorByte(int r, int g, int b, int a)
	{
		// E.g. 128 gives 128 / 255, about 0.502; 255 gives 1.
		setColor(r / 255f, g / 255f, b / 255f, a / 255f);
	}

	public void setOpacity(float a)
	{
		// Changes only alpha; the rgb tint stays.
		this.a = a;
	}
}
