/*
 * Shows a splash screen with a white full-view background and a centred logo, and drives engine
 * start-up from its update loop. Nothing happens until the load thread reports Ready. Then
 * `update` calls `bootstrap2` once and switches to advancing its timers. When the main timer has
 * run out and the engine thread is in ReadyWait, `update` toggles the engine thread and restarts
 * the timer.
 */
package com.wellelia.game.Screens;

import com.wellelia.pixelengine.EngineThread;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.LoadThread;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.Utility.Timer;

public class LogoScreen extends Screen
{
	private UIObject bg;
	private UIObject logo;
	/**
	 * Stays true until the load thread is Ready, so `bootstrap2` runs exactly once and the timers
	 * only start counting after it.
	 */
	private boolean isFirst = true;
	/**
	 * Gates the engine-thread toggle in `update`; it is reset after each toggle, so another toggle
	 * needs a full new period.
	 */
	private Timer timer = new Timer(3000);
	private Timer logoTimer = new Timer(1500);
	
	@Override
	public void activate() {}
	
	@Override
	public void deactivate() {}
	
	@Override
	public void doScreenAction(int action) {}
	
	@Override
	public void update()
	{		
		if(isFirst && ObjectRegistry.loadthread.loadState == LoadThread.LoadState.Ready)
		{
			isFirst = false;
			
			// The `else` branch below cannot run on this same frame, so timer counting begins on
			// the following update.
			ObjectRegistry.engine.bootstrap2(ObjectRegistry.engineThread);
		}
		else if(!isFirst)
		{
			timer.update();
			logoTimer.update();
			
			if(timer.isTimeUp() && ObjectRegistry.engineThread.mEngineState == EngineThread.EngineState.ReadyWait)
			{
				ObjectRegistry.engine.toggleEngineThread();
				timer.reset();
			}
		}
	}
	
	@Override
	public void scheduleForDraw()
	{
		this.drawableObjectList.scheduleForDraw();
	}
	
	@Override
	public void preloadTextures()
	{
		ObjectRegistry.libraryPrimative.allocateTexture("wellelia_logo");
	}
	
	@Override
	public void allocate()
	{
		drawableObjectList.recycle();
		
		bg = new UIObject();
		DrawableImage bgi = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
		bg.setImage(bgi);
		bg.color.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		// Stretches the quad to cover the view: a view 480 wide over a quad 2 wide gives an X
		// scale of 240, and Y is handled the same way.
		bg.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame/bgi.getWidth());
		bg.imageScale.setBaseValueY(ObjectRegistry.contextParameters.viewHeightInGame/bgi.getHeight());
		drawableObjectList.add(bg);
		
		logo = new UIObject();
		logo.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("wellelia_logo"));
		logo.setPosition(ObjectRegistry.contextParameters.halfViewWidth, ObjectRegistry.contextParameters.halfViewHeight);
		// Marks the logo as screen-space, which matches positioning it by the plain half view size
		// rather than the in-game values.
		logo.isScreenSpace = true;
		logo.imageScale.setBaseValue(1.4f);
		drawableObjectList.add(logo);
	}

	public void reposition() 
	{
		// Recomputes the background stretch from the image's own size, so the full-view cover
		// holds after the view dimensions change.
		bg.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame/bg.getImage().getWidth());
		bg.imageScale.setBaseValueY(ObjectRegistry.contextParameters.viewHeightInGame/bg.getImage().getHeight());
	}
	
	@Override
	public void deallocate() {}
	
	@Override
	public void reset() {}
	
	@Override
	public boolean doBackButton() {return false;}
}
