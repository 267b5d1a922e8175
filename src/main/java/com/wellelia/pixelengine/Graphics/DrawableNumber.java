/*
 * Draws a number as a row of glyph images taken from a style table, with digits 0–9 at their own
 * indices and symbols at the index constants. setStyle must supply that table before setNumber is
 * called. setNumber stores the glyphs least significant first, with any percent glyph first and at
 * most one sign or operator glyph last, and the draw methods walk that list backwards so it reads
 * left to right. getStartingXPosition finds the first glyph's x from the alignment, and each later
 * glyph steps right by scale times (width + tracking).
 */
package com.wellelia.pixelengine.Graphics;

import android.graphics.Canvas;

import com.wellelia.pixelengine.Utility.TFixedSizeArray;

public class DrawableNumber extends Drawable{

	public static int PlusIndex = 10, MinusIndex = 11, CommaIndex = 12, XIndex = 13, DotIndex = 14, PercentIndex = 15, EqualIndex = 16;
	public static byte AlignLeft = 0, AlignRight = 1, AlignCenter = 2;
	public static byte ShowPlusMinusNone = 0, ShowMinus = 1, ShowPlus = 2, ShowX = 3, ShowEqual = 4;
	private TFixedSizeArray<PrimativeImage> mTextures, mReference;
	private int mAlignment;
	/**
	 * Added to the glyph width as the advance between glyphs, so a negative value makes glyphs
	 * overlap; setStyle replaces the default -12 with -width/2.67, which for a 32 pixel glyph is
	 * also about -12.
	 */
	private float mTracking;
	private double mNumber;
	/**
	 * Digits after the decimal point in setNumber(float); the comma rule there starts counting at
	 * the third digit, which matches three-digit integer groups only when this is 2.
	 */
	public int dotPlacement = 2;
	public byte showPlusMinus;
	public boolean showComma, showPercent, showMult, showEquals;
	
	public DrawableNumber(){
		color = new PixelColor4();
		mTextures = new TFixedSizeArray<PrimativeImage>(16);
		mTracking = -12;
		mAlignment = AlignRight;
		showPlusMinus = ShowPlusMinusNone;
		showComma = false;
		showMult = false;
		reset();
	}

	public void setNumber(float number){
		// Glyphs are rebuilt only when the value changes or the list is empty, so changing display
		// flags alone shows only after reset or a new value.
		if(mNumber != number || mTextures.getCount() <= 0){
			int comma = 0;
			int digit = 0,digitPosition = 0;
			float remaining = Math.abs(number);
			mNumber = number;
			mTextures.clear();
			// Scaling moves the wanted decimals into the integer part: with dotPlacement 2, 12.5
			// becomes 1250, the loop stores 0, 5, dot, 2, 1, and the draw shows 12.50.
			remaining *= Math.pow(10, dotPlacement);
			if(showPercent == true) mTextures.add(mReference.get(PercentIndex));
			do{
				digitPosition ++;
				digit = (int) (remaining%10);
				mTextures.add(mReference.get(digit));
				remaining /= 10;
				// commas only group the integer digits, and never lead the number
				if(showComma == true && digitPosition > 2 && ++comma == 3 && remaining > .999f){
					comma = 0;
					mTextures.add(mReference.get(CommaIndex));
				}
				if(digitPosition == dotPlacement) mTextures.add(mReference.get(DotIndex));
			}while(remaining > .999f || digitPosition < 3);
			// The absolute value was used above, so this single glyph is the only sign; the order
			// is forced plus, then minus when forced or negative, then times, then equals.
			if(showPlusMinus == ShowPlus) mTextures.add(mReference.get(PlusIndex));
			else if(showPlusMinus == ShowMinus || number < 0) mTextures.add(mReference.get(MinusIndex));
			else if(showMult == true || showPlusMinus == ShowX) mTextures.add(mReference.get(XIndex));
			else if(showEquals == true || showPlusMinus == ShowEqual) mTextures.add(mReference.get(EqualIndex));
		}
	}
	
	public void setNumber(int number){
		if(mNumber != number || mTextures.getCount() <= 0){
			int comma = 0;
			int digit = 0;
			int remaining = Math.abs(number);
			mNumber = number;
			mTextures.clear();
			if(showPercent == true) mTextures.add(mReference.get(PercentIndex));
			do{
				digit = remaining%10;
				mTextures.add(mReference.get(digit));
				remaining /= 10;
				// A comma follows every third digit only while more digits remain, so 1234567 is
				// stored as 7 6 5 , 4 3 2 , 1 and drawn as 1,234,567.
				if(showComma == true && ++comma == 3 && remaining > 0){
					comma = 0;
					mTextures.add(mReference.get(CommaIndex));
				}
			}while(remaining >= 1);
			if(showPlusMinus == ShowPlus) mTextures.add(mReference.get(PlusIndex));
			else if(showPlusMinus == ShowMinus || number < 0) mTextures.add(mReference.get(MinusIndex));
			else if(showMult == true || showPlusMinus == ShowX) mTextures.add(mReference.get(XIndex));
			else if(showEquals == true || showPlusMinus == ShowEqual) mTextures.add(mReference.get(EqualIndex));
		}
	}
	
	public void setAlignment(byte alignment){
		mAlignment = alignment;
	}
	
	public void setStyle(TFixedSizeArray<PrimativeImage> style){
		if(style != null){
			mReference = style;
			mImage = mReference.get(0);
			mTracking = -mImage.width/2.67f;
			setCrop(0,mImage.height,mImage.width,mImage.height);
		}
	}
	
	public int getDigitCount(){
		return mTextures.getCount();
	}
	
	public float getNumber(){
		return (float) mNumber;
	}
	@Override
	public void update() {
		

	}
	
	/**
	 * Returns the first glyph's x. For right alignment with width 32, tracking -12, scale 1 and
	 * three glyphs, each advance is 20, so the start is x+12-60 = x-48 and the glyphs sit at x-48,
	 * x-28 and x-8; center uses half the total, and left ignores the count.
	 */
	public float getStartingXPosition(float x, float scaleX, int width){
		float startingPosition = x;
		int count = mTextures.getCount();
		if(mAlignment == AlignLeft){
			startingPosition = x + width /2.0f * scaleX + mTracking * scaleX;
		}else if(mAlignment == AlignRight){
			startingPosition = x - mTracking * scaleX - count * scaleX * (width + mTracking);
		}else if(mAlignment == AlignCenter){
			startingPosition = x - mTracking * scaleX - count * scaleX * (width + mTracking)/2.0f;
		}
		return startingPosition;
	}

	@Override
	public void setFlip(boolean horzFlip, boolean vertFlip){
	
	}

	@Override
	public void reset(){
		showPlusMinus = ShowPlusMinusNone;
		showPercent = false;
		showMult = false;
		mNumber = 0;
		mTextures.clear();
		if(mReference != null){
			setCrop(0,mImage.height,mImage.width,mImage.height);
		}
	}

    @Override
    public void draw(RenderElement renderElement) {
        int count = mTextures.getCount();
        Object[] array = mTextures.getArray();
        PrimativeImage texture;

        int i = 0;
        int increment = 0;
        float correctedScale = renderElement.scaleX;
        float startingPosition = renderElement.position.X;


        if (mImage != null && mImage.baseScale != 0) {
            correctedScale = (renderElement.scaleX / mImage.baseScale);
        }

        renderElement.color.setColor(color);

        // mImage must already be set by setStyle, since its baseWidth sets the spacing.
        startingPosition = getStartingXPosition(renderElement.position.X, correctedScale, mImage.baseWidth);

        // digits are stored least significant first, so draw them in reverse
        for (i = count - 1; i >= 0; i--) {
            texture = (PrimativeImage) array[i];
            if (texture != null) {
                // position.X is overwritten for each glyph and is left at the last glyph's x;
                // increment counts only drawn glyphs, so null entries leave no gap.
                renderElement.position.X = increment * correctedScale * (mImage.baseWidth + mTracking) + startingPosition;
                texture.draw(renderElement, mCrop);
                increment++;
            }
        }
    }
	
	@Override
	public void draw(RenderElement renderElement, Canvas canvas){
			int count = mTextures.getCount();
			Object[] array = mTextures.getArray();
            PrimativeImage texture;

			int i = 0;
			int increment = 0;
			float localScale = renderElement.scaleX;
            float  startingPosition = renderElement.position.X;

			startingPosition = getStartingXPosition(renderElement.position.X, localScale, mImage.baseWidth);

			// Unlike the other draw, this one uses the raw scaleX, and increment advances even for
			// null entries, so a null entry leaves a gap.
			for(i = count -1; i >= 0; i--){
                texture = (PrimativeImage) array[i];
                if (texture != null) {
					renderElement.position.X = increment * localScale * (mImage.baseWidth + mTracking) + startingPosition;
                    texture.draw(renderElement, canvas);
				}
                increment++;
            }
	}

}
