/*
 * Runs a tile-tapping game on a board of four-column rows, each with one black tile. Each frame,
 * update takes at most one pointer event and checks the tapped column against the current row's
 * black column. A right tap advances the game and a wrong one ends it. Play mode builds a fixed
 * 50-row board, moves it down one row per correct tap and times the run; Arcade and Relax push the
 * board with a physics effect, add rows as it scrolls, and end when the board passes the row still
 * to be tapped. The fields blacks, boardStruct, currentIndex and totalIndex share the board state.
 * allocate must run before activate, which starts a game through setupBoard and showGame; the game
 * ends through showWin, or through showLosePre, which slides loseBG in and then calls showLose.
 */
package com.wellelia.game.Screens;

import android.graphics.Color;
import android.graphics.Paint;

import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.ScreenActionCallback;
import com.wellelia.objects.ScaleEffect;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Effects.BobbleScaleEffect;
import com.wellelia.pixelengine.Effects.ChangeColorEffect;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Effects.MoveToPos;
import com.wellelia.pixelengine.Effects.PhysicsEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.DrawableNumber;
import com.wellelia.pixelengine.Graphics.PixelColor4;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.UI.TouchButton;
import com.wellelia.pixelengine.Utility.LinkedListNode;
import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.Utility.Utility;

import java.util.ArrayList;

public class GameScreen extends Screen {
	
	/**
	 * Play ends after a fixed board is cleared; Arcade and Relax keep adding rows and end only on
	 * a wrong tap or a missed row.
	 */
	public enum GameType { Play, Arcade, Relax };
	
	private UIObject bg;
	private TouchButton menu;
	private TouchButton replay;
	private TouchButton shareButton;
	private PixelColor4 black;
	private PixelColor4 red;
	private PixelColor4 gray;
	
	private UIObject winBG;
	private UIObject loseBG;
	private DrawableImage tileImg;
	private DrawableImage tileBlackImg;
	private UIObject winTime;
	private UIObject bestTime;
	private UIObject menuText;
	private UIObject replayText;
	private UIObject shareText;
	private UIObject time;
	private UIObject title;
	private UIObject title2;
	private DrawableNumber timeNumber;
	private DrawableNumber lineCount;
	private UIObject icon;
	
	/**
	 * Column (0–3) of the black tile in each row, kept in step with boardStruct by row index; both
	 * lists are cleared only in setupBoard.
	 */
	private ArrayList<Integer> blacks;
	/**
	 * Tile objects per row; once a row is four or more behind currentIndex, update recycles its
	 * tiles and nulls its slots.
	 */
	private ArrayList<UIObject[]> boardStruct;
	/**
	 * Width of one column in game units (viewWidthInGame / 4); addRow sets it and isTapBlack uses
	 * it to bucket taps.
	 */
	private float TileWidth;
	private UIObject board;
	private UIObject tapUI;
	/**
	 * Target Y of the board in Play mode, lowered by one row height for each correct tap.
	 */
	private float boardYPos;
	
	/**
	 * Milliseconds of play; it is divided by 1000 for the display and the best-time text.
	 */
	private long timeElapsed;
	/**
	 * Row the player must tap next, which is also the number of correct taps so far.
	 */
	private int currentIndex;
	/**
	 * Number of rows built so far; a Play game is won when currentIndex reaches it.
	 */
	private int totalIndex;
	/**
	 * Taps left that still show the tap hint; it starts at 10, and the hint's opacity is tapCount
	 * / 10.
	 */
	private int tapCount;
	
	private boolean isBoardMoving;
	/**
	 * Scaled height of one tile row, which is also the distance the board moves per row.
	 */
	private float BoardMoveAmount;
	/**
	 * Single physics effect reused across games; setupBoard resets it and the first tap in Arcade
	 * or Relax attaches it to board.
	 */
	private PhysicsEffect physics;
	
	public GameType gameType;

	/**
	 * Set on a win, a wrong tap or a missed row; it stops the timer and makes update ignore taps,
	 * which are still removed from the queue.
	 */
	private boolean gameOver;
	/**
	 * Palette from which setupBoard picks the win background colour at random for each game.
	 */
	private PixelColor4[] colors;
	
	@Override
	public void activate() {
		// The guard keeps the screen from being added to the UI layer twice; activation starts a
		// fresh game through action 1.
		if(!isActive()){
			ObjectRegistry.screenManager.addToUILayer(this);
			doScreenAction(1);
		}
	}

	@Override
	public void deactivate() {
		if(isActive()){
			// winBG is detached before board.recycleChildren so the recycle does not take it along
			// with the tiles.
			winBG.removeFromParent();
			board.recycleChildren();
			loseBG.clearEffects();
			ObjectRegistry.screenManager.removeFromUILayer(this);
		}
	}

	@Override
	public void doScreenAction(int action) {
		// Action 0 comes from the menu button and action 1 from replay or activate; any action on
		// an active screen, known or not, records this screen as Global.lastScreen.
		if(!isActive())
			return;
		
		if(action == 0)
			doBackButton();
		else if(action == 1) {
			setupBoard();
			showGame();
		}
		
		Global.lastScreen = this;
	}

	@Override
	public void update() {
		super.update();
		
		// The timer starts only after the first correct tap, adding each frame's
		// TimeSystem.ElapsedTime.
		if(gameType == GameType.Play) {
			if(currentIndex > 0 && !gameOver) {
				timeElapsed += TimeSystem.ElapsedTime;
				timeNumber.setNumber(timeElapsed / 1000f);
			}
			
			// Play never adds rows after setupBoard, so the game is won when currentIndex reaches
			// 50.
			if(currentIndex == totalIndex && currentIndex > 0 && !gameOver){
				gameOver = true;
				showWin();
			}
		} else if(gameType == GameType.Arcade || gameType == GameType.Relax){
			
			if(isBoardMoving) {
				// Arcade applies a constant downward force every frame; Relax stops adding force
				// once the speed passes 1450, which caps its speed near there. Starting speeds are
				// 1250 and 1100.
				if(gameType == GameType.Arcade)
					physics.setForce(0f, -35f, 0f);
				else if(physics.velocity.Y > -1450f) {
					// Add force to keep speeding up
					physics.setForce(0f, -35f, 0f);
				}
				
				// Keeps about ten rows ahead of the player, adding at most one row per frame. For
				// example, currentIndex 41 and totalIndex 50 give a difference of 9, so row 50 is
				// added.
				if(totalIndex - currentIndex < 10)
					addRow(totalIndex);
				
				// The left side is the number of rows the board has scrolled. With a row height of
				// 200 and currentIndex 5, the game is lost once board.position.Y drops below
				// -1200.
				if((-board.position.Y / BoardMoveAmount) > currentIndex + 1) {
					board.clearEffects();
					isBoardMoving = false;
					gameOver = true;
					
					MoveToPos move = (MoveToPos)ObjectRegistry.superPool.get(MoveToPos.class);
					// Pulls the board back up by exactly one row height from where it stopped,
					// over 100 ms, so the missed row is visible again.
					move.setFinalPosition(0f, -((-board.position.Y / BoardMoveAmount) - 1f) * BoardMoveAmount);
					move.setTimeToFinish(100l);
					board.addEffect(move);
					
					// Highlight the missed tile
					UIObject missedTile = boardStruct.get(currentIndex)[blacks.get(currentIndex)];
					// The missed tile briefly shows the plain tile image in near-black, then turns
					// red over 200 ms; it is added to board again before it bobbles.
					missedTile.setImage(tileImg);
					missedTile.color.setColorByte(10, 10, 10, 255);
					ChangeColorEffect ce = (ChangeColorEffect)ObjectRegistry.superPool.get(ChangeColorEffect.class);
					ce.setColor(red);
					ce.setTimeToFinish(200l);
					missedTile.addEffect(ce);
					
					BobbleScaleEffect bobble = (BobbleScaleEffect)ObjectRegistry.superPool.get(BobbleScaleEffect.class);
					bobble.setScaleFactor(1.1f);
					bobble.setTimeToFinish(150l);
					bobble.repeatCount = 2;
					// After the bobble runs twice, the lose panel starts sliding in.
					bobble.setCallback(new GenericCallback() {
						@Override
						public void doCallback() {
							showLosePre();
						}
					});
					
					board.add(missedTile);
					missedTile.addEffect(bobble);
					
				}
			}
		}
		
		// Input handling
		LinkedListNode walker = ObjectRegistry.inputSystem.inputEvents.getRoot();
		// Takes at most one pointer event per frame, because the loop breaks after handling one.
		// Events of other types are skipped and left in the queue, while pointer events in any
		// state are recycled and removed.
		while(walker != null) {
			
	   	 	LinkedListNode toRemove = walker;
	     	    walker = walker.Next;
	     	    
		    if(!(toRemove.object instanceof InputEventPointer)) {
		        continue;
		    }
		    
		    InputEventPointer pointer = (InputEventPointer)toRemove.object;
			if(pointer.state == InputEventPointer.InputState.DownEvent && !gameOver) {
				
				// Begin the board movement for arcade and relax
				if(currentIndex == 0) {
					if(gameType == GameType.Arcade && !isBoardMoving) {
						isBoardMoving = true;
						board.addEffect(physics);
						physics.velocity.setVector(0f, -1250f, 0f);
					} else if(gameType == GameType.Relax && !isBoardMoving) {
						isBoardMoving = true;
						board.addEffect(physics);
						physics.velocity.setVector(0f, -1100f, 0f);
					}

					int numPlays = PixelHelper.getPrefInt("numPlays", 0) + 1;
					PixelHelper.setPrefInt("numPlays", numPlays);
				}
				
				// isTapBlack recolours tiles and can end the game, so it must run only once per
				// event. The mode checks short-circuit: Play evaluates it only here, and Arcade
				// and Relax evaluate it only in the next branch.
				if(gameType == GameType.Play && isTapBlack(pointer.down.X)) {
					boardYPos -= BoardMoveAmount;

					// Clearing the unfinished 100 ms move lets quick taps build up in boardYPos
					// instead of pulling the board toward a stale target.
					board.clearEffects();
					MoveToPos move = (MoveToPos)ObjectRegistry.superPool.get(MoveToPos.class);
					move.setFinalPosition(0f, boardYPos);
					move.setTimeToFinish(100l);
					board.addEffect(move);
										
					currentIndex++;
					MySound.playMusic();

					// The hint moves to the next black tile and fades in tenths, 10→9 giving 0.9.
					// After the tenth tap its opacity reaches 0, and at most ten rows are ahead of
					// it at that point, so the index is always within the built board.
					if(tapCount > 0){
						tapCount--;
						tapUI.color.setOpacity(tapCount / 10f);
						tapUI.position.setVector(boardStruct.get(currentIndex)[blacks.get(currentIndex)].position);
						board.add(tapUI);
					}

				} else if((gameType == GameType.Arcade || gameType == GameType.Relax) && isTapBlack(pointer.down.X)) {
					currentIndex++;
					// In the endless modes, lineCount shows the score as the number of rows
					// cleared.
					lineCount.setNumber(currentIndex);
					MySound.playMusic();
					
					if(tapCount > 0){
						tapCount--;
						tapUI.color.setOpacity(tapCount / 10f);
						tapUI.position.setVector(boardStruct.get(currentIndex)[blacks.get(currentIndex)].position);
						board.add(tapUI);
					}
				}
			}
			
			pointer.recycle();
			ObjectRegistry.inputSystem.inputEvents.remove(toRemove);
			break;
		}
		
		// Recycle tile row
		if(currentIndex > 3) {
			UIObject[] tiles = boardStruct.get(currentIndex - 4);
			for(int i = 0; i < tiles.length; i++) {
				UIObject tile = tiles[i];
				tiles[i] = null;
				
				if(tile != null)
					tile.recycle();
			}
			
		}
	}
	
	/**
	 * Converts the screen x into game units by dividing by gameScale, then buckets it by column
	 * edges measured from zero. With TileWidth 180, x = 400 falls in bucket 2, and anything at or
	 * past 540 counts as column 3.
	 */
	public boolean isTapBlack(float x) {
		// Check if we clicked on a black
		x = x / ObjectRegistry.contextParameters.gameScale;
		
		int bucket = 0;
		if(x < TileWidth)
			bucket = 0;
		else if(x < TileWidth * 2f)
			bucket = 1;
		else if(x < TileWidth * 3f)
			bucket = 2;
		else
			bucket = 3;
		
		boolean toRet = false;
		if(bucket == blacks.get(currentIndex))
			toRet = true;
		
		// A correct tap darkens the tile and fades it to gray over 200 ms. A black copy is placed
		// at the tile's world position and added to the screen instead of the board, so it stays
		// put while it grows to 5x and fades out over 300 ms.
		if(toRet) {
			// Make that tile gray
			UIObject tile = boardStruct.get(currentIndex)[bucket];
			tile.setImage(tileImg);
			tile.color.setColorByte(10, 10, 10, 255);
			
			ChangeColorEffect ce = (ChangeColorEffect)ObjectRegistry.superPool.get(ChangeColorEffect.class);
			ce.setColor(gray);
			ce.setTimeToFinish(200l);
			tile.addEffect(ce);
			
			// Create black tap splat
			UIObject tileCopy = (UIObject)ObjectRegistry.superPool.get(UIObject.class);
			tileCopy.color.setColor(black);
			tileCopy.imageScale.setBaseValueX(tile.imageScale.getBaseX());
			tileCopy.imageScale.setBaseValueY(tile.imageScale.getBaseY());
			tileCopy.setImage(tileBlackImg);
			tileCopy.position.setVector(tile.getPositionInWorld());

			ScaleEffect scale = (ScaleEffect)ObjectRegistry.superPool.get(ScaleEffect.class);
			scale.setEndSize(5.0f);
			scale.setTimeToFinish(300l);
			tileCopy.addEffect(scale);
			
			FadeEffect fade = (FadeEffect)ObjectRegistry.superPool.get(FadeEffect.class);
			fade.setEndOpacity(0f);
			fade.removeOnDeactivate = true;
			fade.setTimeToFinish(300l);
			tileCopy.addEffect(fade);
			
			add(tileCopy); 
		} else {
			// A wrong tap plays the error sound in every mode except Relax, but it ends the game
			// in every mode. clearEffects stops the board's move or physics effect, so the board
			// freezes where it is.
			if (gameType != GameType.Relax)
				MySound.playError();

			// Make that tile red and kill player
			UIObject tile = boardStruct.get(currentIndex)[bucket];
			tile.color.setColor(red);
			
			gameOver = true;
			isBoardMoving = false;
			
			board.add(tile);
			board.clearEffects();
			
			BobbleScaleEffect bobble = (BobbleScaleEffect)ObjectRegistry.superPool.get(BobbleScaleEffect.class);
			bobble.setScaleFactor(1.1f);
			bobble.setTimeToFinish(150l);
			bobble.repeatCount = 2;
			// The time display is hidden before the lose panel comes in.
			bobble.setCallback(new GenericCallback() {
				@Override
				public void doCallback() {
					time.color.setOpacity(0f);
					showLosePre();
				}
			});
			
			
			tile.addEffect(bobble);
		}
		
		return toRet;
	}
	
	/**
	 * Play builds all 50 rows at once, while Arcade and Relax start with 10 and grow in update.
	 * The counter display switches between the timer and the line count depending on the mode.
	 */
	public void setupBoard() {

		int length = 0;
		if(gameType == GameType.Play) {
			length = 50;
			time.setImage(timeNumber);
		} else {
			length = 10;
			time.setImage(lineCount);
		}
		
		MySound.resetMusic();
		winBG.removeFromParent();
		// Each new game gets a win background colour picked at random from the palette.
		winBG.color.setColor(colors[Utility.getRandomInt(0, colors.length)]);
		
		physics.reset();
		board.clearEffects();
		board.recycleChildren();
		
		isBoardMoving = false;
		gameOver = false;
		timeElapsed = 0;
		currentIndex = 0;
		totalIndex = 0;
		boardYPos = 0; // Keep track of where the board is along y
		timeNumber.setNumber(timeElapsed / 1000f);
		lineCount.setNumber(currentIndex);
		boardStruct.clear();
		blacks.clear();
		board.position.reset();
		// winBG goes into board before any row, so addRow can keep placing it just above the
		// newest row.
		board.add(winBG);
		
		// Add the tiles
		for(int i = 0; i < length; i++) {
			addRow(i);
		}
		
		// Set after the rows are built, so the hint that addRow placed on row 0 starts at full
		// strength.
		tapCount = 10;
	}
		
	private void addRow(int rowNum) {
		// The value is used as an index into the four-element row, so it must fall in 0–3.
		int black = Utility.getRandomInt(0, 4);
		
		float viewWidth = ObjectRegistry.contextParameters.viewWidthInGame;
		float viewHeight = ObjectRegistry.contextParameters.viewHeightInGame;
		
		TileWidth = viewWidth / 4.0f;
		
		blacks.add(black);
		UIObject[] row = new UIObject[4];
		boardStruct.add(row);
		
		for(int j = 0; j < 4; j++) {
			UIObject tile = (UIObject)ObjectRegistry.superPool.get(UIObject.class);
			tile.setImage(tileImg);
			// Each tile is a quarter of the view wide and 1/3.5 of the view high, so about 3.5
			// rows fill the screen. Row 0 sits on the bottom edge; in a 720x1280 view, row 2's
			// centre is at -640 + 182.9 + 2 * 365.7 ≈ 274.3.
			tile.imageScale.setBaseValueX((viewWidth/ 4.0f)/tile.getWidth());
			tile.imageScale.setBaseValueY((viewHeight / 3.5f)/tile.getHeight());
			tile.position.setVector(-ObjectRegistry.contextParameters.halfViewWidthInGame + tile.getScaledHalfWidth() + (viewWidth / 4f) * j, -ObjectRegistry.contextParameters.halfViewHeightInGame + tile.getScaledHalfHeight() + tile.getScaledHeight() * rowNum , 0);
			board.add(tile);
			row[j] = tile;
			
			// This is set on every tile, but every tile gets the same scaled height.
			BoardMoveAmount = tile.getScaledHeight();
			
			if(black == j)
				tile.setImage(tileBlackImg);
			
			// Places winBG's bottom edge on the top edge of the newest row. In Play, the board
			// then scrolls it into view after the last row.
			winBG.setPosition(0, tile.position.Y + tile.getScaledHalfHeight() + winBG.getScaledHalfHeight());
		}
		
		// The tap hint starts on row 0's black tile.
		if(rowNum == 0) {
			board.add(tapUI);
			tapUI.position.setVector(row[black].position);
		}
		
		// Callers pass the current totalIndex or a loop count from zero, so rowNum always matches
		// the row's index in blacks and boardStruct.
		totalIndex++;
	}
	
	private void showWin() {
		// showRateMe runs only when showAd returns false.
		if(!Global.showAd())
			Global.showRateMe();
		
		MySound.play(MySound.applause, 1f);
		time.color.setOpacity(0f);
		winBG.color.setOpacity(1f);
		loseBG.color.setOpacity(0f);
		winTime.color.setOpacity(1f);
		bestTime.color.setOpacity(1f);
		replay.color.setOpacity(1f);
		replayText.color.setOpacity(1f);
		menu.color.setOpacity(1f);
		menuText.color.setOpacity(1f);
		shareButton.color.setOpacity(1f);
		shareText.color.setOpacity(1f);
		shareButton.color.setColor(black);
		shareButton.isPressable = true;
		
		// The best time is stored in milliseconds under "playbest", where Long.MAX_VALUE means no
		// best yet. A run counts as a new best only if it is strictly faster and longer than zero;
		// for example, 12345 ms is shown as 12.345".
		long timeBest = PixelHelper.getPrefLong("playbest", Long.MAX_VALUE);
		
		if(gameType == GameType.Play) {
			PrimativeText text = new PrimativeText();
			text.textSize = 200f;
			text.color = Color.rgb(255, 50, 50);
			text.setText(""+ (timeElapsed / 1000f) + "\"");
			
			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			text.alignment = Paint.Align.CENTER;
			winTime.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
			
		
			if (timeBest > timeElapsed && timeElapsed > 0) {
				PixelHelper.setPrefLong("playbest", timeElapsed);
				
				PrimativeText text2 = new PrimativeText();
				text2.textSize = 50f;
				text2.color = Color.rgb(255, 50, 50);
				text2.setText("Best Time!");
				
				text2 = ObjectRegistry.libraryPrimativeText.allocateText(text2);
				text2.alignment = Paint.Align.CENTER;
				bestTime.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text2));
			} else {
				PrimativeText text2 = new PrimativeText();
				text2.textSize = 50f;
				text2.color = Color.rgb(255, 50, 50);
				text2.setText("Best Time: " + (timeBest / 1000f) + "\"");
				
				text2 = ObjectRegistry.libraryPrimativeText.allocateText(text2);
				text2.alignment = Paint.Align.CENTER;
				bestTime.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text2));
			}
		}
		
		Global.submitScore();
		// bestTime sits one and a half of winTime's half-heights below winTime's centre.
		bestTime.setPosition(0, winTime.position.Y - (winTime.getScaledHalfHeight() * 1.5f));
	}
	
	/**
	 * Hides every end-screen element; Relax also hides the counter, so that mode shows no score
	 * during play.
	 */
	public void showGame() {
		time.color.setOpacity(1f);
		board.color.setOpacity(1f);
		loseBG.color.setOpacity(0f);
		winTime.color.setOpacity(0f);
		bestTime.color.setOpacity(0f);
		replay.color.setOpacity(0f);
		replayText.color.setOpacity(0f);
		menu.color.setOpacity(0f);
		menuText.color.setOpacity(0f);
		shareButton.color.setOpacity(0f);
		shareText.color.setOpacity(0f);
		title.color.setOpacity(0f);
		icon.color.setOpacity(0f);
		
		if (gameType == GameType.Relax)
			time.color.setOpacity(0f);
	}
	
	public void showLosePre() {
		time.color.setOpacity(0f);
		// loseBG starts just above the top of the view, then slides to the centre over 250 ms, and
		// showLose runs once it arrives.
		loseBG.position.setVector(0, ObjectRegistry.contextParameters.halfViewHeightInGame + loseBG.getScaledHalfHeight(), 0);
		loseBG.color.setOpacity(1f);
	
		if(gameType == GameType.Play)
			loseBG.color.setColorByte(255, 108, 57, 255);
		else
			loseBG.color.setColorByte(230, 230, 180, 255);
		
		MoveToPos move = (MoveToPos)ObjectRegistry.superPool.get(MoveToPos.class);
		move.setFinalPosition(0, 0);
		move.setTimeToFinish(250l);
		move.setCallback(new GenericCallback() {
			@Override
			public void doCallback() {
				showLose();
			}
		});
		loseBG.addEffect(move);
	}
	
	public void showLose() {
		// showAd is called in every mode; Arcade and Relax use its result to decide whether to
		// show the rate prompt.
		boolean isAdShown = Global.showAd();
		
		time.color.setOpacity(0f);
		board.color.setOpacity(0f);
		loseBG.color.setOpacity(1f);
		winTime.color.setOpacity(1f);
		bestTime.color.setOpacity(0f);
		replay.color.setOpacity(1f);
		replayText.color.setOpacity(1f);
		menu.color.setOpacity(1f);
		menuText.color.setOpacity(1f);
		shareButton.color.setOpacity(1f);
		shareText.color.setOpacity(1f);

		// A Play loss disables sharing, shows "Fail" and shows the stored best time only if one
		// exists; it submits no score.
		if(gameType == GameType.Play) {
			shareButton.color.setColor(Color.GRAY);
			shareButton.color.setOpacity(0.5f);
			shareButton.isPressable = false;
			
			PrimativeText text = new PrimativeText();
			text.textSize = 200f;
			text.color = Color.rgb(255, 255, 255);
			text.setText("Fail");
			
			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			text.alignment = Paint.Align.CENTER;
			winTime.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
			
			long timeBest = PixelHelper.getPrefLong("playbest", Long.MAX_VALUE);
			if(timeBest < Long.MAX_VALUE){
				PrimativeText text2 = new PrimativeText();
				text2.textSize = 50f;
				text2.color = Color.rgb(255, 255, 255);
				text2.setText("Best Time: " + (timeBest / 1000f) + "\"");
				// The lose screen's white text gets an id that differs from the win screen's red
				// text with the same string.
				text2.id = text2.getText() + "lose";
				
				text2 = ObjectRegistry.libraryPrimativeText.allocateText(text2);
				text2.alignment = Paint.Align.CENTER;
				bestTime.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text2));
				bestTime.color.setOpacity(1f);
			}
	
		} else if(gameType == GameType.Arcade) {
			if(!isAdShown)
				Global.showRateMe();
			
			shareButton.color.setColor(black);
			shareButton.color.setOpacity(1f);
			shareButton.isPressable = true;
			
			// Arcade stores its best line count under "arcadebest", starting at 0; the best
			// changes only when the new count is strictly higher.
			long lineBest = PixelHelper.getPrefLong("arcadebest", 0);
			
			PrimativeText text = new PrimativeText();
			text.textSize = 200f;
			text.color = Color.rgb(85, 85, 85);
			text.setText(""+ currentIndex);
			
			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			text.alignment = Paint.Align.CENTER;
			winTime.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
			
			bestTime.color.setOpacity(1f);
			
			if (lineBest < currentIndex) {
				PixelHelper.setPrefLong("arcadebest", currentIndex);
				
				PrimativeText text2 = new PrimativeText();
				text2.textSize = 50f;
				text2.color = Color.rgb(85, 85, 85);
				text2.setText("Best Try!");
				
				text2 = ObjectRegistry.libraryPrimativeText.allocateText(text2);
				text2.alignment = Paint.Align.CENTER;
				bestTime.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text2));
			} else {
				PrimativeText text2 = new PrimativeText();
				text2.textSize = 50f;
				text2.color = Color.rgb(85, 85, 85);
				text2.setText("Best Try: " + lineBest);
				
				text2 = ObjectRegistry.libraryPrimativeText.allocateText(text2);
				text2.alignment = Paint.Align.CENTER;
				bestTime.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text2));
			}
			
			Global.submitScore();
			bestTime.setPosition(0, winTime.position.Y - (winTime.getScaledHalfHeight() * 1.5f));
		} else if(gameType == GameType.Relax) {
			if(!isAdShown)
				Global.showRateMe();
			
			shareButton.color.setColor(Color.GRAY);
			shareButton.color.setOpacity(0.5f);
			shareButton.isPressable = false;
			
			PrimativeText text = new PrimativeText();
			text.textSize = 200f;
			text.color = Color.rgb(85, 85, 85);
			text.setText(""+ currentIndex);
			
			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			text.alignment = Paint.Align.CENTER;
			winTime.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
			
			bestTime.color.setOpacity(0f);
		}
	}
	
	@Override
	public void preloadTextures() {
	}

	@Override
	public void allocate() {
		// Builds every object that lasts across games, so it must run before activate or
		// setupBoard touches board, winBG, physics or the counters.
		tileImg = ObjectRegistry.libraryDrawableImage.getNewImage("tile2");
		tileBlackImg = ObjectRegistry.libraryDrawableImage.getNewImage("tileblack");
		
		black = new PixelColor4();
		red = new PixelColor4();
		gray = new PixelColor4();
		black.setColor(0.3f, 0.3f, 0.3f, 1f);
		gray.setColor(0.6f, 0.6f, 0.6f, 1f);
		red.setColor(Color.RED);
		
		DrawableImage image;
		bg = new UIObject();
		// The backgrounds are single quads stretched to the view size; winBG and loseBG are 1.2
		// times the view height.
		image = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
		bg.setImage(image);
		bg.color.setColor(1f, 1f, 0.95f, 1f);
		bg.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame/image.getWidth());
		bg.imageScale.setBaseValueY(ObjectRegistry.contextParameters.viewHeightInGame/image.getHeight());
		add(bg);
		
		winBG = new UIObject();
		image = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
		winBG.setImage(image);
		winBG.color.setColor(0.10f, 0.95f, 0.10f, 1f);
		winBG.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame/image.getWidth());
		winBG.imageScale.setBaseValueY((ObjectRegistry.contextParameters.viewHeightInGame * 1.2f)/image.getHeight());
		// winBG and tapUI are added to board only during setupBoard and addRow; recycleImage is
		// turned off on both.
		winBG.recycleImage = false;
		
		board = new UIObject();
		add(board);
		
		loseBG = new UIObject();
		image = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
		loseBG.setImage(image);
		loseBG.color.setColorByte(255, 108, 57, 255);
		loseBG.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame/image.getWidth());
		loseBG.imageScale.setBaseValueY((ObjectRegistry.contextParameters.viewHeightInGame * 1.2f)/image.getHeight());
		add(loseBG);
		
		blacks = new ArrayList<Integer>();
		boardStruct = new ArrayList<UIObject[]>();

		tapUI = new UIObject();
		tapUI.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("tap"));
		tapUI.recycleImage = false;
		
		// Time
		time = new UIObject();
		timeNumber = (DrawableNumber)ObjectRegistry.superPool.get(DrawableNumber.class);
		timeNumber.setStyle(Global.mWhiteNumberTextures);
		timeNumber.setNumber(0);
		timeNumber.setAlignment(DrawableNumber.AlignCenter);
		timeNumber.dotPlacement = 3;
		time.setImage(timeNumber);
		time.imageScale.setBaseValue(1.5f);
		time.setPosition(0, ObjectRegistry.contextParameters.halfViewHeightInGame - (time.getScaledHalfHeight() * 1.2f));
		add(time);
		
		lineCount = (DrawableNumber)ObjectRegistry.superPool.get(DrawableNumber.class);
		lineCount.setStyle(Global.mWhiteNumberTextures);
		lineCount.setNumber(0);
		lineCount.setAlignment(DrawableNumber.AlignCenter);
		
		// Text
		PrimativeText pt;
		
		colors = new PixelColor4[5];
		colors[0] = new PixelColor4(); colors[0].setColorByte(239, 255, 134, 255);// light
		colors[1] = new PixelColor4(); colors[1].setColorByte(134, 239, 134, 255);// green
		colors[2] = new PixelColor4(); colors[2].setColorByte(255, 199, 134, 255);// Orange
		colors[3] = new PixelColor4(); colors[3].setColorByte(134, 208, 255, 255);// sky
		colors[4] = new PixelColor4(); colors[4].setColorByte(253, 255, 90, 255);// yellow
		
		winTime = new UIObject();
		winTime.setPosition(0, ObjectRegistry.contextParameters.halfViewHeightInGame * 0.35f);
		winTime.color.setOpacity(0f);
		add(winTime);
		
		bestTime = new UIObject();
		bestTime.color.setOpacity(0f);
		add(bestTime);
		
		replay = new TouchButton();
		replay.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("button"));
		// Replay sends action 1 (start a new game) and menu sends action 0 (back to the menu).
		replay.setCallback(new ScreenActionCallback(this, 1));
		replay.imageScale.setBaseValue(2f);
		replay.setPosition(0, -ObjectRegistry.contextParameters.halfViewHeightInGame * 0.5f, 0);
		replay.color.setColor(black);
		replay.sound = MySound.click;
		add(replay);
		
		pt = new PrimativeText();
		pt.textSize = 60f;
		pt.color = Color.rgb(255, 255, 255);
		pt.setText("Replay");
		
		pt = ObjectRegistry.libraryPrimativeText.allocateText(pt);
		pt.alignment = Paint.Align.CENTER;
		
		replayText = new UIObject();
		image = ObjectRegistry.libraryDrawableImage.getNewImage(pt);
		replayText.setImage(image);
		replayText.imageScale.setBaseValue(1.0f);
		replayText.color.setOpacity(0f);
		replayText.setPosition(replay.position.X, replay.position.Y - (replayText.getScaledHalfHeight() * 0.5f));
		add(replayText);
		
		menu = new TouchButton();
		menu.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("button"));
		menu.setCallback(new ScreenActionCallback(this, 0));
		menu.imageScale.setBaseValue(2f);
		menu.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame + (menu.getScaledHalfWidth() * 1.2f), -ObjectRegistry.contextParameters.halfViewHeightInGame * 0.5f, 0);
		menu.color.setColor(black);
		menu.sound = MySound.click;
		add(menu);
		
		pt = new PrimativeText();
		pt.textSize = 60f;
		pt.color = Color.rgb(255, 255, 255);
		pt.setText("Menu");
		
		pt = ObjectRegistry.libraryPrimativeText.allocateText(pt);
		pt.alignment = Paint.Align.CENTER;
		
		menuText = new UIObject();
		image = ObjectRegistry.libraryDrawableImage.getNewImage(pt);
		menuText.setImage(image);
		menuText.imageScale.setBaseValue(1.0f);
		menuText.color.setOpacity(0f);
		menuText.setPosition(menu.position.X, menu.position.Y - (menuText.getScaledHalfHeight() * 0.5f));
		add(menuText);
		
		shareButton = new TouchButton();
		shareButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("button"));
		shareButton.setPosition(ObjectRegistry.contextParameters.halfViewWidthInGame - (menu.getScaledHalfWidth() * 1.2f), -ObjectRegistry.contextParameters.halfViewHeightInGame * 0.5f, 0);
		shareButton.imageScale.setBaseValue(2f);
		shareButton.color.setColor(black);
		// Share lays out the screen for a screenshot, starts the share, and restores the layout in
		// the share's callback; the analytics event is tracked right after the share starts.
		shareButton.setCallback(new GenericCallback() {
			@Override
			public void doCallback() {
				GameScreen.this.setupForSH();
				
				PixelHelper.shareScreenshot("Share your score!", PixelEngineSettings.GameName + ".png", new GenericCallback() {
					@Override
					public void doCallback() {
						GameScreen.this.cleanupForSH();
					}
				});
				
				ObjectRegistry.analytics.trackEvent("Share Screenshot");
			}
		});
		add(shareButton);
		
		pt = new PrimativeText();
		pt.textSize = 60f;
		pt.color = Color.rgb(255, 255, 255);
		pt.setText("Share");
		
		pt = ObjectRegistry.libraryPrimativeText.allocateText(pt);
		pt.alignment = Paint.Align.CENTER;
		
		shareText = new UIObject();
		image = ObjectRegistry.libraryDrawableImage.getNewImage(pt);
		shareText.setImage(image);
		shareText.imageScale.setBaseValue(1.0f);
		shareText.color.setOpacity(0f);
		shareText.setPosition(shareButton.position.X, shareButton.position.Y - (shareText.getScaledHalfHeight() * 0.5f));
		add(shareText);
		
		// Title shown on shared screenshots
		icon = new UIObject();
		image = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("tapicon"));
		icon.setImage(image);
		icon.imageScale.setBaseValue(1.25f);
		icon.setPosition(-icon.getScaledHalfWidth() * 3.25f, ObjectRegistry.contextParameters.halfViewHeightInGame * 0.5f);
		icon.color.setOpacity(0f);
		add(icon);
		
		pt = new PrimativeText();
		pt.textSize = 80f;
		pt.color = Color.rgb(80, 80, 80);
		pt.setText("Tap Black");
		
		pt = ObjectRegistry.libraryPrimativeText.allocateText(pt);
		pt.alignment = Paint.Align.CENTER;
		
		title = new UIObject();
		image = ObjectRegistry.libraryDrawableImage.getNewImage(pt);
		title.setImage(image);
		title.imageScale.setBaseValue(1.25f);
		title.setPosition(icon.position.X + icon.getScaledHalfWidth() + title.getScaledHalfWidth(), icon.position.Y);
		title.color.setOpacity(0f);
		add(title);

		pt = new PrimativeText();
		pt.textSize = 60f;
		pt.color = Color.rgb(255, 255, 255);
		pt.setText("Avoid white tile");
		
		pt = ObjectRegistry.libraryPrimativeText.allocateText(pt);
		pt.alignment = Paint.Align.CENTER;
		
		title2 = new UIObject();
		image = ObjectRegistry.libraryDrawableImage.getNewImage(pt);
		title2.setImage(image);
		title2.setPosition(title.position.X, title.position.Y - title.getScaledHalfHeight() - title2.getScaledHalfHeight() * 0.25f);
		title2.color.setOpacity(0f);
		add(title2);	
		
		physics = new PhysicsEffect();	
	}
	
	/**
	 * Centres the score, hides the buttons and shows the title. cleanupForSH undoes this and puts
	 * winTime back at the 0.35 position set in allocate.
	 */
	public void setupForSH() {
		winTime.setPosition(0, 0);
		bestTime.setPosition(0, winTime.position.Y - (winTime.getScaledHalfHeight() * 1.5f));
		replay.color.setOpacity(0f);
		replayText.color.setOpacity(0f);
		menu.color.setOpacity(0f);
		menuText.color.setOpacity(0f);
		shareButton.color.setOpacity(0f);
		shareText.color.setOpacity(0f);
		
		title.color.setOpacity(1f);
		title2.color.setOpacity(1f);
		icon.color.setOpacity(1f);
	}
	
	public void cleanupForSH() {
		winTime.setPosition(0, ObjectRegistry.contextParameters.halfViewHeightInGame * 0.35f);
		bestTime.setPosition(0, winTime.position.Y - (winTime.getScaledHalfHeight() * 1.5f));
		
		replay.color.setOpacity(1f);
		replayText.color.setOpacity(1f);
		menu.color.setOpacity(1f);
		menuText.color.setOpacity(1f);
		shareButton.color.setOpacity(1f);
		shareText.color.setOpacity(1f);
		
		title.color.setOpacity(0f);
		title2.color.setOpacity(0f);
		icon.color.setOpacity(0f);
	}
	
	@Override
	public void deallocate() {
	}

	/**
	 * Rescales only the three full-screen backgrounds to the current view; the tiles keep the
	 * sizes set in addRow.
	 */
	public void reposition() {
		bg.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame/bg.getImage().getWidth());
		bg.imageScale.setBaseValueY(ObjectRegistry.contextParameters.viewHeightInGame/bg.getImage().getHeight());
		
		winBG.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame/winBG.getImage().getWidth());
		winBG.imageScale.setBaseValueY((ObjectRegistry.contextParameters.viewHeightInGame * 1.2f)/winBG.getImage().getHeight());
		
		loseBG.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame/loseBG.getImage().getWidth());
		loseBG.imageScale.setBaseValueY((ObjectRegistry.contextParameters.viewHeightInGame * 1.2f)/loseBG.getImage().getHeight());
	}

	@Override
	public void reset() {
	}

	/**
	 * Activates the menu before deactivating this screen and always reports the back press as
	 * handled.
	 */
	@Override
	public boolean doBackButton() {
		Global.menuScreen.activate();
		deactivate();
		return true;
	}

}
