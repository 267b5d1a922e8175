package com.wellelia.pixelengine;

/**
 * Sizes of the view in pixels and in game units. The game area is DefaultDisplayWidth x
 * DefaultDisplayHeight units, fitted into the view; game coordinates have (0,0) at the view's
 * centre with y up.
 */
public class ContextParameters
{
	public float viewWidth;
	public float viewHeight;
	public float halfViewWidth;
	public float halfViewHeight;
	public float gameScale;
	public float viewWidthInGame;
	public float viewHeightInGame;
	public float halfViewWidthInGame;
	public float halfViewHeightInGame;

	public void setViewSize(int width, int height)
	{
		viewWidth = width;
		viewHeight = height;
		halfViewWidth = width / 2f;
		halfViewHeight = height / 2f;
		// The smaller ratio fits the whole game area: e.g. a 480x800 area in a 1080x1920 view
		// gives min(2.25, 2.4) = 2.25.
		gameScale = Math.min(viewWidth / PixelEngineSettings.DefaultDisplayWidth, viewHeight / PixelEngineSettings.DefaultDisplayHeight);
		// One axis equals the game area; the other is at least as large, e.g. 1920 / 2.25 = 853.3
		// high.
		viewWidthInGame = viewWidth / gameScale;
		viewHeightInGame = viewHeight / gameScale;
		halfViewWidthInGame = viewWidthInGame / 2f;
		halfViewHeightInGame = viewHeightInGame / 2f;
	}
}
