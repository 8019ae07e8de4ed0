/*
 * Runs a bowling game on a MIDP Canvas. It loads images behind a progress bar and shows a two-item
 * menu, then takes each roll through aiming, power, hook and rolling states by key presses. When
 * the ball nears the top of the lane it switches to a pin view. Flow is kept in gameState (bare
 * numbers matching the STATE_ constants) and screenMode (1 for the lane, 2 for the pins):
 * keyPressed and nextState advance the aiming states, paint both draws and moves the flow on
 * through timed animations, and resolveThrow settles a roll. turnCounter counts rolls from 1, two
 * per frame and 19 to 21 for the tenth, and together with pinDown and the ScoreKeeper it drives
 * the score sheet and the pins shown as standing. Pause and Start park the state in savedState,
 * and a game ending on a qualifying score hands off to a name form whose result saveHighScore
 * stores.
 */
package bowling;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BowlingCanvas extends Canvas implements CommandListener
  {
  public Image gutterImage;
  public Image logoImage;
  public Image titleImage;
  public Image frameImage;
  public Image smallPinImage;
  /**
   * Seventeen pin frames filled by loadImages; drawPinSprite picks one per animation step.
   */
  public Image[] pinImages;
  public Image spareImage;
  public Image backgroundImage;
  public Image farBackgroundImage;
  public Image handImage;
  public Image countdownImage;
  public Image scoreFontImage;
  public Graphics canvasGraphics;
  int gridX;
  int gridY;
  int lastScore;
  int pinsThrown;
  /**
   * pinsFirstRoll and pinsSecondRoll are set in nextState to the ball's x and y at the moment
   * aiming ends.
   */
  int pinsFirstRoll;
  int pinsSecondRoll;
  /**
   * 1 draws the lane view in paint, 2 the tiled pin view; set to 2 when the ball passes y 20 and
   * back to 1 by resolveThrow.
   */
  int screenMode=1;
  GameThread gameLoop;
  /**
   * 100 during play, 500 while paused or waiting for a name.
   */
  int frameDelay=100;
  public Ball ball;
  PowerMeter powerMeter;
  AimMeter hookMeter;
  /**
   * One entry per rack position 0 to 9; 1 marks a pin knocked down earlier in the frame, and only
   * entries of 0 are drawn by drawRemainingPins and drawPinTriangle.
   */
  int[] pinDown=new int[10];
  NameInputForm nameScreen;
  /**
   * Counts rolls from 1, so odd values are first rolls and even values second rolls of frames one
   * to nine. A strike adds 2 to skip the second roll, and the tenth frame uses 19, 20 and 21.
   */
  int turnCounter=1;
  /**
   * Grows by 8 for each of the ten steps of loadImages, reaching 80, which is both the loading
   * bar's width and the value at which paint leaves the loading state.
   */
  int loadProgress=0;
  public PinRack pinField;
  public Pin currentPin;
  /**
   * 1 after a fresh rack, 2 when standing pins stay for the next roll; paint shows the pin view
   * while it is below 3.
   */
  public int animationStep=1;
  /**
   * Starts in the loading state 14, so paint draws only the progress bar until loading completes.
   */
  public int gameState=14;
  /**
   * Downward shift in pixels of the hand drawn by drawHand; handReturning tells whether it is
   * moving back up.
   */
  public int handOffset=0;
  public boolean handReturning;
  /**
   * strikeStep runs from 0 and spareStep from 9, because the strike animation uses drawPinSprite
   * frames up to 8 and the spare animation frames 9 to 17.
   */
  private int strikeStep=0;
  private int spareStep=9;
  /**
   * The code compares gameState with bare numbers that equal these constants, for example 13 for
   * STATE_FRAME_END.
   */
  public static final int STATE_MENU=0;
  public static final int STATE_AIM=1;
  public static final int STATE_POWER=2;
  public static final int STATE_HOOK=3;
  public static final int STATE_ROLLING=5;
  public static final int STATE_GAME_OVER=6;
  public static final int STATE_HIGH_SCORE=7;
  public static final int STATE_INTRO=8;
  public static final int STATE_WAIT=9;
  public static final int STATE_PAUSED=10;
  public static final int STATE_STRIKE=11;
  public static final int STATE_SPARE=12;
  public static final int STATE_FRAME_END=13;
  public static final int STATE_LOADING=14;
  /**
   * State restored by the Start command.
   */
  int savedState=0;
  /**
   * Either 1 or 2, shared by all instances; the label shown is menuLabels[menuSelection - 1].
   */
  public static int menuSelection=1;
  public ScoreKeeper scoreSheet=new ScoreKeeper();
  public ScoreTable highScores;
  Bowling midlet;
  /**
   * commandAction dispatches on these labels, so a label changed here must also be changed there.
   */
  static final Command pauseCommand=new Command("Pause",2,0);
  static final Command startCommand=new Command("Start",1,1);
  static final Command exitCommand=new Command("Exit",6,2);
  String[] menuLabels={"START","TOPTEN"};

  public BowlingCanvas(Bowling midlet) {
    this.midlet=midlet;
    this.ball=new Ball(this);
    this.nameScreen=new NameInputForm(this.midlet);
    this.pinField=new PinRack(18,12);
    this.pinField.setScores(this);
    this.pinField.reset();

    try
    {
      // If creating the table throws, the exception is printed, highScores stays null and setup
      // goes on.
      this.highScores=new ScoreTable("BL",1,10);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    this.addCommand(exitCommand);
    this.addCommand(pauseCommand);
    this.setCommandListener(this);
    // The loop thread is started last, after every field set above exists.
    this.gameLoop=new GameThread(this);
    this.gameLoop.start();
  }

  /**
   * Each step loads its images, adds 8 to loadProgress and calls repaint so the bar grows, and
   * most steps also request garbage collection. All ten steps total 80, and paint leaves the
   * loading state only then, so every image the menu uses has loaded by that point.
   */
  public void loadImages() throws Exception {

    this.titleImage=Image.createImage("/fengmian.png");
    this.loadProgress+=8;
    Runtime.getRuntime().gc();
    this.farBackgroundImage=Image.createImage("/farback.png");
    this.repaint();
    this.loadProgress+=8;
    Runtime.getRuntime().gc();
    this.repaint();
    this.backgroundImage=Image.createImage("/beijing.png");
    this.loadProgress+=8;
    Runtime.getRuntime().gc();
    this.repaint();
    this.pinImages=new Image[17];
    this.pinImages[0]=Image.createImage("/pin1.png");
    this.pinImages[1]=Image.createImage("/pin2.png");
    this.pinImages[2]=Image.createImage("/pin3.png");
    this.pinImages[3]=Image.createImage("/pin4.png");
    this.pinImages[4]=Image.createImage("/pin5.png");
    this.pinImages[5]=Image.createImage("/pin6.png");
    this.pinImages[6]=Image.createImage("/pin7.png");
    this.pinImages[7]=Image.createImage("/pin8.png");
    this.pinImages[8]=Image.createImage("/pin9.png");
    this.pinImages[9]=Image.createImage("/pin10.png");
    this.pinImages[10]=Image.createImage("/pin11.png");
    this.pinImages[11]=Image.createImage("/pin12.png");
    this.pinImages[12]=Image.createImage("/pin13.png");
    this.pinImages[13]=Image.createImage("/pin14.png");
    this.pinImages[14]=Image.createImage("/pin15.png");
    this.pinImages[15]=Image.createImage("/pin16.png");
    this.pinImages[16]=Image.createImage("/pin17.png");
    this.loadProgress+=8;
    this.repaint();
    this.countdownImage=Image.createImage("/qius.png");
    this.loadProgress+=8;
    Runtime.getRuntime().gc();
    this.repaint();
    // Both meters are built from their image pairs here, so powerMeter and hookMeter are null
    // until loading reaches this step.
    this.powerMeter=new PowerMeter(Image.createImage("/colorh.png"),Image.createImage("/colorhbk.png"));
    this.loadProgress+=8;
    Runtime.getRuntime().gc();
    this.repaint();
    this.handImage=Image.createImage("/zhua.png");
    this.loadProgress+=8;
    this.smallPinImage=Image.createImage("/smallpin.png");
    this.loadProgress+=8;
    Runtime.getRuntime().gc();
    this.repaint();
    this.hookMeter=new AimMeter(Image.createImage("/huxian.png"),Image.createImage("/huxianbk.png"));
    this.loadProgress+=8;
    Runtime.getRuntime().gc();
    this.repaint();
    this.scoreFontImage=Image.createImage("/fenshu.png");
    this.loadProgress+=8;
    Runtime.getRuntime().gc();
    this.repaint();
  }

  /**
   * Each size from 4 to 17 clips one square from countdownImage. The side shrinks from 26 pixels
   * at size 4 to 6 at size 17 and the left shift shrinks with it; any other size draws nothing.
   */
  public void drawCountdownDigit(Graphics g, int x, int y, int size) {
    switch(size) {
      case 4:
        this.drawClippedImage(g,x-11,y,this.countdownImage,0,73,26,26);
        break;
      case 5:
        this.drawClippedImage(g,x-10,y,this.countdownImage,1,48,24,24);
        break;
      case 6:
        this.drawClippedImage(g,x-9,y,this.countdownImage,3,26,22,22);
        break;
      case 7:
        this.drawClippedImage(g,x-8,y,this.countdownImage,7,7,20,20);
        break;
      case 8:
        this.drawClippedImage(g,x-7,y,this.countdownImage,27,1,18,18);
        break;
      case 9:
        this.drawClippedImage(g,x-6,y,this.countdownImage,45,7,16,16);
        break;
      case 10:
        this.drawClippedImage(g,x-5,y,this.countdownImage,56,23,13,13);
        break;
      case 11:
        this.drawClippedImage(g,x-4,y,this.countdownImage,50,37,12,12);
        break;
      case 12:
        this.drawClippedImage(g,x-4,y,this.countdownImage,40,49,11,11);
        break;
      case 13:
        this.drawClippedImage(g,x-4,y,this.countdownImage,40,62,10,10);
        break;
      case 14:
        this.drawClippedImage(g,x-4,y,this.countdownImage,45,75,9,9);
        break;
      case 15:
        this.drawClippedImage(g,x-4,y,this.countdownImage,56,80,8,8);
        break;
      case 16:
        this.drawClippedImage(g,x-4,y,this.countdownImage,67,80,7,7);
        break;
      case 17:
        this.drawClippedImage(g,x-4,y,this.countdownImage,76,76,6,6);
    }

  }

  /**
   * Frames 1 to 17 each choose a pin image and an offset from (x, y), with an extra 6 pixels on
   * both axes for frames 9 to 17. Any other frame, such as strikeStep 0, draws nothing.
   */
  public void drawPinSprite(Graphics g, int x, int y, int frame) {
    int offset = 6;
    switch(frame) {
      case 1:
        g.drawImage(this.pinImages[1],x - 24,y - 23, 0);
        break;
      case 2:
        g.drawImage(this.pinImages[7],x - 31,y - 7, 0);
        break;
      case 3:
        g.drawImage(this.pinImages[8],x - 24,y - 2, 0);
        break;
      case 4:
        g.drawImage(this.pinImages[9],x - 6,y - 2, 0);
        break;
      case 5:
        g.drawImage(this.pinImages[10],x - 3,y - 3, 0);
        break;
      case 6:
        g.drawImage(this.pinImages[6],x - 2,y - 7, 0);
        break;
      case 7:
        g.drawImage(this.pinImages[5],x - 3,y - 25, 0);
        break;
      case 8:
        g.drawImage(this.pinImages[2],x - 6,y - 31, 0);
        break;
      case 9:
        g.drawImage(this.pinImages[11],x - 19 + offset,y - 18 + offset, 0);
        break;
      case 10:
        g.drawImage(this.pinImages[16],x - 22 + offset,y - 15 + offset, 0);
        break;
      case 11:
        g.drawImage(this.pinImages[12],x - 19 + offset,y - 14 + offset, 0);
        break;
      case 12:
        g.drawImage(this.pinImages[13],x - 14 + offset,y - 15 + offset, 0);
        break;
      case 13:
        g.drawImage(this.pinImages[14],x - 15 + offset,y - 15 + offset, 0);
        break;
      case 14:
        g.drawImage(this.pinImages[15],x - 15 + offset,y - 14 + offset, 0);
        break;
      case 15:
        g.drawImage(this.pinImages[4],x - 15 + offset,y - 18 + offset, 0);
        break;
      case 16:
        g.drawImage(this.pinImages[3],x - 14 + offset,y - 20 + offset, 0);
        break;
      case 17:
        g.drawImage(this.pinImages[0],x - 14 + offset,y - 14 + offset, 0);
    }

  }

  /**
   * Lays out the pins as rows of 4, 3, 2 and 1, each row shifted 3 pixels right and 2 down. The
   * index formula maps row 0 to 0..3, row 1 to 5+col-1 (4..6), row 2 to 8+col-1 (7..8) and row 3
   * to 9, so each of the ten pinDown entries is read once.
   */
  public void drawRemainingPins(Graphics g, int top) {
    for(int row = 0; row < 4; ++row) {
      for(int col = 0; col < 4 - row; ++col) {
        int px = 6 * col + row * 3 + 48;
        int py = 2 * row + top;
        int index;
        if(row != 1 && row != 2)
        {
          index = row * (6 - row) + col;
        }
        else
        {
          index = row * (6 - row) + col - 1;
        }

        if(this.pinDown[index] == 0)
        {
          g.drawImage(this.smallPinImage,px,py, 0);
        }
      }
    }

  }

  /**
   * Commands are matched by label text, not by object.
   */
  public void commandAction(Command command, Displayable displayable) {
    String label = command.getLabel();
    if(label.equals("Exit"))
    {
      // The loop may be waiting in serviceRepaints, which MicroEmulator never ends once the
      // MIDlet's display is gone, so it is woken as well as told to stop.
      this.gameLoop.interrupt();
      this.gameLoop = null;
      this.midlet.destroyApp(false);
      this.midlet.notifyDestroyed();
    }
    else if(label.equals("Pause"))
    {
      this.pauseGame();
    }
    else if(label.equals("Start"))
    {
      // Undoes pauseGame: normal delay, Pause in place of Start, and the parked state back.
      this.frameDelay = 100;
      this.removeCommand(startCommand);
      this.addCommand(pauseCommand);
      this.gameState = this.savedState;
    }

  }

  /**
   * savedState holds the state to resume on Start. A pause while already paused keeps it, so that
   * Start does not resume into the pause screen.
   */
  public void pauseGame() {
    this.frameDelay = 500;
    this.removeCommand(pauseCommand);
    this.addCommand(startCommand);
    if(this.gameState != 10)
    this.savedState = this.gameState;
    this.gameState = 10;
  }

  /**
   * An empty name skips the table update, but play is still restored, the sheet is cleared and the
   * name field emptied. A failed insert or save is printed and does not stop these steps.
   */
  public void saveHighScore(String name) {
    try
    {
      if(name.length() != 0)
      {
        this.highScores.insertEntry(name, this.scoreSheet.score);
        this.highScores.save();
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    this.frameDelay = 100;
    this.removeCommand(startCommand);
    this.addCommand(pauseCommand);
    this.scoreSheet.reset();
    // Shows the high-score table next; its fire key returns to the menu through nextState.
    this.gameState = 7;
    this.nameScreen.nameField.setString("");
    this.midlet.showGameCanvas();
  }

  /**
   * A key's game action is matched where it has one, and its raw code otherwise. 2, 5 and 8 are
   * the LEFT, RIGHT and FIRE game actions, and 52, 54 and 53 are MIDP's KEY_NUM4, KEY_NUM6 and
   * KEY_NUM5.
   */
  public void keyPressed(int keyCode) {
    int action = this.getGameAction(keyCode);
    switch(action != 0 ? action : keyCode) {
      case 2:
      case 52:
        if(this.gameState == 0)
        {
          this.selectPreviousMenuItem();
        }
        else if(this.gameState == 1)
        {
          // Left and right only act in the menu or while aiming, and the ball only moves while it
          // is inside the lane's side limit.
          if(this.ball.isInsideLeft())
          {
            this.ball.shiftX(2, 5);
          }
        }
        break;
      case 5:
      case 54:
        if(this.gameState == 0)
        {
          this.selectNextMenuItem();
        }
        else if(this.gameState == 1)
        {
          if(this.ball.isInsideRight())
          {
            this.ball.shiftX(5, 5);
          }
        }
        break;
      case 8:
      case 53:
        this.nextState();
    }

  }

  /**
   * Moves the flow on when fire is pressed. Rolling, animation, loading and paused states ignore
   * it.
   */
  public void nextState() {
    switch(this.gameState) {
      case 0:
        switch(menuSelection) {
          case 1:
            this.gameState = 1;
            return;
          case 2:
            this.gameState = 7;
            return;
          default:
            return;
        }
      case 1:
        // Records the ball's position before the power meter starts.
        this.pinsFirstRoll = this.ball.getX();
        this.pinsSecondRoll = this.ball.getY();
        this.powerMeter.setPaused(false);
        this.gameState = 2;
        break;
      case 2:
        // The meter is stopped before its value is read, so the power passed to the ball is the
        // one shown.
        this.powerMeter.setPaused(true);
        this.gameState = 3;
        this.ball.start(this.powerMeter.getPower());
        break;
      case 3:
        this.gameState = 5;
        // The hook level is applied as the ball enters the rolling state.
        this.ball.setAim(this.hookMeter.getLevel());
        break;
      case 4:
      case 5:
      case 8:
      case 10:
      case 11:
      case 12:
      case 13:
      default:
        break;
      case 6:
        // Leaving game over clears the sheet, so the next game starts from zero.
        this.scoreSheet.reset();
        this.gameState = 0;
        break;
      case 7:
        this.gameState = 0;
        break;
      case 9:
        this.gameState = 0;
    }

  }

  /**
   * Left and right wrap between the two items, e.g. left from 1 gives 2.
   */
  public void selectPreviousMenuItem() {
    if(menuSelection == 1) {
      menuSelection = 2;
    } else {
      --menuSelection;
    }

  }

  public void selectNextMenuItem() {
    if(menuSelection == 2) {
      menuSelection = 1;
    } else {
      ++menuSelection;
    }

  }

  /**
   * Draws the title screen with a rounded button holding the selected menu label.
   */
  public void drawMainMenu(Graphics g)
  {
    g.setColor(40,130,240);
    g.fillRect(0, 126, 120, 20);
    g.drawImage(this.titleImage,0,0, 0);
    g.setColor(255, 202, 1);
    g.fillRoundRect(20, 127, 80, 18, 15, 15);
    g.setColor(255, 10, 60);
    this.drawText(g, 45, 131, this.menuLabels[menuSelection - 1]);
  }

  /**
   * Restricts drawing to the target rectangle and shifts the whole image so its (srcX, srcY)
   * corner lands at (x, y). For example, srcX 12 and srcY 1 draw the image at (x-12, y-1) and show
   * only its 6x10 patch from (12, 1).
   */
  private void drawClippedImage(Graphics g, int x, int y, Image image, int srcX, int srcY, int width, int height) {
    g.setClip(x, y, width, height);
    g.drawImage(image,x - srcX,y - srcY, 0);
    // Restores a full 120x160 clip so later drawing is not cut to the patch.
    g.setClip(0,0,120,160);
  }

  public void drawFarBackground(Graphics g) {
    g.drawImage(this.farBackgroundImage,0,0, 0);
  }

  /**
   * Each call draws the hand, then moves it. The offset rises by 1 until it passes 8 and then
   * falls by 1. When it drops below 2 the hand stops, the ball is detached from the rack and
   * reset, and aiming resumes.
   */
  public void drawHand(Graphics g) {
    g.drawImage(this.handImage,46,13 + this.handOffset, 0);
    if(!this.handReturning)
    ++this.handOffset;
    if(this.handOffset > 8)
    {
      this.handReturning = true;
    }
    if(this.handReturning)
    {
    --this.handOffset;
    if(this.handOffset < 2)
    {
      this.handReturning = false;
      this.handOffset = 0;
      this.gameState = 1;
      this.pinField.setBall(null);
      this.ball.reset();
    }
  }

  }

  /**
   * Drawing also advances state here: loading completes, animations count their steps, and the
   * switch to the pin view happens.
   */
  public void paint(Graphics g)
  {
    synchronized(g) {
      try
      {
        // The pause screen replaces everything, whatever screenMode holds.
        if(this.gameState == 10)
        {
          this.drawFarBackground(g);
          this.drawText(g, 30, 70, "GAME PAUSE");
          return;
        }

        switch(this.screenMode)
        {
          case 1:
            if(this.gameState == 14)
            {
              g.setColor(255, 255, 255);
              g.fillRect(0, 0, 120, 150);
              g.setColor(255, 202, 1);
              g.drawRect(20, 127, 80, 18);
              g.setColor(255, 10, 60);
              g.fillRect(20, 127, this.loadProgress, 18);
              // Leaving loading inside paint lets the menu be drawn in this same pass, because the
              // state checks below are separate ifs rather than an else chain.
              if(this.loadProgress >= 80)
              {
                this.gameState = 0;
              }
            }

            if(this.gameState == 0)
            {
              this.drawMainMenu(g);
            }

            if(this.gameState == 1 | this.gameState == 2 | this.gameState == 3)
            {
              this.drawFarBackground(g);
              this.drawRemainingPins(g, 13);
              this.ball.render(g);
              // Even turnCounter means a second roll, so the triangle shows which pins the first
              // roll left.
              if(this.turnCounter % 2 == 0)
                this.drawPinTriangle(g);
            }

            if(this.gameState == 2)
              this.powerMeter.draw(g);
            if(this.gameState == 3)
            {
              this.powerMeter.draw(g);
              this.hookMeter.draw(g);
            }

            if(this.gameState == 5)
            {
              this.drawFarBackground(g);
              this.drawRemainingPins(g, 13);
              this.ball.updateRolling(g);
            }

            if(this.gameState == 7)
              this.drawHighScores(g);
            // States 11, 12 and 13 return early, so the ball-height check below never runs during
            // animations or the frame-end screen.
            if(this.gameState == 11)
            {
              this.drawStrikeAnimation(g);
              return;
            }

            if(this.gameState == 12)
            {
              this.drawSpareAnimation(g);
              return;
            }

            if(this.gameState == 13)
            {
              this.drawFarBackground(g);
              g.setColor(0);
              this.drawHand(g);
              this.drawScoreSheet(this.scoreSheet, g);
              return;
            }

            if(this.gameState == 6)
            {
              this.drawFarBackground(g);
              this.drawText(g, 30, 50, "GAME OVER");
              this.drawScoreSheet(this.scoreSheet, g);
            }

            // ball has reached the top of the lane: switch to the pin view
            if(this.ball.y < 20)
            {
              // From here paint draws the pin view, and the rack gets the ball so pins can react
              // to it.
              this.screenMode = 2;
              this.ball.launch();
              this.pinField.setBall(this.ball);
            }
            break;
          case 2:
            if(this.animationStep < 3) {
              // Fifteen strips drawn 10 pixels apart cover the top 150 rows.
              for(int tile = 0; tile < 15; ++tile)
              {
                g.drawImage(this.backgroundImage,0,tile * 10, 0);
              }

              this.pinField.draw(g);
              this.ball.update(g);
            }
            else
            {
              this.drawFarBackground(g);
              g.setColor(0);
              this.drawScoreSheet(this.scoreSheet, g);
            }
        }
      }
      catch(Exception e)
      {
        System.out.println("paint");
        e.printStackTrace();
      }
    }
  }

  /**
   * Steps 0 to 8 draw pin frames, 9 to 11 draw the word, and the call after step 11 resets the
   * counter and moves to the frame-end screen.
   */
  public void drawStrikeAnimation(Graphics g)
  {
    if(this.strikeStep > 11)
    {
      this.strikeStep = 0;
      this.gameState = 13;
    }
    else if(this.strikeStep > 8)
    {
      this.drawText(g, 40, 80, "STRICK");
      ++this.strikeStep;
    }
    else
    {
      this.drawPinSprite(g,60,50,this.strikeStep);
      ++this.strikeStep;
    }

  }

  public void drawTiledBackground(Graphics g) {
    for(int tile=0;tile<15;++tile)
    {
      g.drawImage(this.backgroundImage,0,tile * 10, 0);
    }

  }

  /**
   * Steps 9 to 17 draw pin frames, 18 to 22 draw the word, and the call after step 22 resets to 9
   * and moves to the frame-end screen.
   */
  public void drawSpareAnimation(Graphics g) {
    if(this.spareStep > 22)
    {
      this.spareStep = 9;
      this.gameState = 13;
    }
    else if(this.spareStep > 17)
    {
      this.drawText(g, 45, 80, "SPARE");
      ++this.spareStep;
    }
    else
    {
      this.drawPinSprite(g,60,50,this.spareStep);
      ++this.spareStep;
    }

  }

  // values below 12 are single glyphs (10 and 11 are the strike and spare marks)
  public void drawScoreValue(Graphics g, int x, int y, int value) {
    // Each glyph is 6 pixels wide, so value v starts at srcX 6*v.
    if(value < 12)
    {
      this.drawClippedImage(g,x,y,this.scoreFontImage,0 + value * 6,1,6,10);
    }
    else
    {
      this.drawDigits(g,value,x,y,0);
    }
  }

  /**
   * Recurses on value / 10 first, so the leading digit is drawn first. Each call returns the next
   * slot, and slots are 5 pixels apart. For 123, the digit 1 goes to slot 0, 2 to slot 1 and 3 to
   * slot 2, and the call returns 3.
   */
  private int drawDigits(Graphics g, int value, int x, int y, int position) {
    if(value / 10 > 0)
    {
      position = this.drawDigits(g,value / 10,x,y,position);
    }

    this.drawClippedImage(g,x + position * 5,y,this.scoreFontImage,0 + value % 10 * 6,1,6,10);
    return position + 1;
  }

  /**
   * Computes the scores, then draws a 4 by 3 grid of 18x16 cells in a 72x48 box at (25, 95). Each
   * cell has a 9x8 box at its top right for the second mark. Cells map to frames by column +
   * 4*row, giving 0 to 9; the last two cells of the third row are replaced by a total area.
   */
  public void drawScoreSheet(ScoreKeeper sheet, Graphics g) {
    int rowY = 95;
    sheet.computeScores();
    g.setColor(255, 255, 255);
    g.fillRect(25, 95, 72, 48);
    g.setColor(0, 0, 255);
    g.drawRect(25, 95, 72, 48);

    while(rowY < 143)
    {
      for(int colX = 25; colX < 97; colX += 18)
      {
        // Third row, fourth and fifth columns: the divider lines are drawn in both passes, and the
        // total is drawn once, in the fourth column.
        if((rowY - 95) / 16 == 2 && ((colX - 25) / 18 == 2 || (colX - 25) / 18 == 3))
        {
          g.drawLine(70, 127, 70, 143);
          g.drawLine(61, 135, 70, 135);
          if((colX - 25) / 18 == 3)
          {
            this.drawScoreValue(g,74,132,sheet.getScore());
          }
        }
        else
        {
          g.drawRect(colX, rowY, 18, 16);
          g.drawRect(colX + 9, rowY + 0, 9, 8);
          int frameIndex = 0;
          if((colX - 25) / 18 == 1 && (rowY - 95) / 16 * 3 == 2)
          {
            frameIndex = 9;
          }
          else
          {
             frameIndex = (colX - 25) / 18 + (rowY - 95) / 16 * 4;
          }

          // Only frames already begun are filled, e.g. turnCounter 2 or 3 fills frame 0 only. The
          // game's end has already set turnCounter back to 1, so Game Over fills them all.
          if(frameIndex < this.turnCounter / 2 || this.gameState == 6)
          {
            if(sheet.firstRolls[frameIndex] == 10)
            {
              // A strike draws only the strike mark in the small box.
              this.drawScoreValue(g,colX + 11,rowY - 1,10);
            }
            else if(sheet.spares[frameIndex] == 1)
            {
              this.drawScoreValue(g,colX + 2,rowY,sheet.firstRolls[frameIndex]);
              this.drawScoreValue(g,colX + 11,rowY,11);
            }
            else
            {
              this.drawScoreValue(g,colX + 2,rowY,sheet.firstRolls[frameIndex]);
              // The second roll shows only for frames the sheet has moved past.
              if(frameIndex < sheet.frame)
              {
                this.drawScoreValue(g,colX + 11,rowY - 1,sheet.secondRolls[frameIndex]);
              }
            }

            // Omits the subtotal of frame turnCounter/2 - 1, the newest begun frame; turnCounter 4
            // or 5 omits frame 1's. At game over turnCounter is 1, giving -1, so every subtotal
            // shows.
            if(this.turnCounter / 2 - 1 != frameIndex)
            {
              this.drawScoreValue(g,colX,rowY + 7,sheet.subtotals[frameIndex]);
            }

            g.setColor(0, 0, 255);
          }
        }
      }

      rowY += 16;
    }

  }

  public void drawPinTriangle(Graphics g) {
      g.setColor(255,0,0);
      g.drawLine(0,5,42,5);
      g.drawLine(0,5,20,45);
      g.drawLine(20,45,42,5);
      g.setColor(255,255,255);

      for(int row = 0; row < 4; ++row) {
        for(int col = 0; col < 4 - row; ++col) {
          int px = 8 * col + row * 4 + 6;
          int py = 8 * row + 8;
          int index;
          if(row == 1 || row == 2)
          {
            index = row * (6 - row) + col - 1;
          }
          else
          {
            index = row * (6 - row) + col;
          }

          if(this.pinDown[index] == 0)
          {
            g.fillArc(px, py, 6, 6, 0, 360);
          }
        }
      }

  }

  /**
   * Lists one row per table entry, 12 pixels apart: the name as system text and the value with the
   * score font right of the x=80 divider. Any exception from the table is printed and the rows
   * drawn so far stay.
   */
  public void drawHighScores(Graphics g) {
    g.setColor(40,130,240);
    g.fillRect(0, 0, 120, 160);
    g.setColor(0);
    g.drawRect(10, 11, 100, 119);
    g.drawLine(80, 12, 80, 129);

    try
    {
      for(int row = 0; row < this.highScores.getRows(); ++row)
      {
        g.drawString(this.highScores.getName(row, 0),12,10 + 12 * row, 0);
        this.drawScoreValue(g,82,12 + 12 * row,this.highScores.getValue(row, 0));
        g.drawLine(10,14 + 12 * row + 8,110,14 + 12 * row + 8);
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    g.setColor(0);
  }

  /**
   * A character c uses the glyph at srcX 66 + (c-64)*6, which follows the twelve glyphs used for
   * values 0 to 11, so 'A' is at 72. A space gives srcX -126, which puts the image outside the
   * clip and leaves a blank. Character code 20 ends the text early.
   */
  public void drawText(Graphics g, int x, int y, String text) {
    for(int index = 0; index < text.length(); ++index) {
      if(text.charAt(index) == 20)
      {
        return;
      }

      this.drawClippedImage(g,x + index * 6,y,this.scoreFontImage,66 + (text.charAt(index) - 64) * 6,1,6,10);
    }

  }

  /**
   * Sorts the rack into fallen and standing pins, removes the fallen ones and resets the standing
   * ones for the next roll. It then picks the next state from turnCounter and the remaining count:
   * strike or spare animation, the frame-end screen, or game over.
   */
  public void resolveThrow(Graphics g)
  {
    Enumeration pinEnum = this.pinField.pins.elements();
    int counted = 0;
    int pinIndex = 0;
    Vector finished = new Vector();

    while(pinEnum.hasMoreElements()) {
      this.currentPin = (Pin)pinEnum.nextElement();
      // pinIndex follows the rack's current order, which matches positions 0 to 9 only while the
      // rack is still full.
      if(this.currentPin.isDone())
      {
        // pinDown is written on first rolls, and on a tenth-frame second roll whose pins stay for
        // the third (sheet state 13), so that drawRemainingPins shows what the ball left, as
        // drawPinTriangle also does on second rolls.
        if(this.turnCounter % 2 == 1 || this.scoreSheet.state == 13)
        {
          this.pinDown[pinIndex] = 1;
        }

        finished.addElement(this.currentPin);
      }
      else
      {
        // Standing pins are returned to their idle frame and state so the next roll starts them
        // afresh.
        this.currentPin.frameIndex = 1;
        this.currentPin.active = false;
        this.currentPin.state = 0;
      }

      ++counted;
      ++pinIndex;
    }

    // Fallen pins are removed only after the enumeration finishes, so the Vector does not change
    // while it is being walked.
    for(counted = 0; counted < finished.size(); ++counted) {
      Pin pin = (Pin)finished.elementAt(counted);
      this.pinField.pins.removeElement(pin);
      pin = null;
    }

    finished = null;
    // an empty rack counts as 10 (all pins down), a full one as 0
    int pinCount = this.pinField.pins.size();
    // Only the value 10 is tested below, so counts from 1 to 9 stay counts of standing pins.
    if(pinCount == 0)
    {
      pinCount = 10;
    }
    else if(pinCount == 10)
    {
      pinCount = 0;
    }

    // The tenth frame's rolls are 19, 20 and 21.
    if(this.turnCounter >= 19)
    {
      boolean highScoreReached;
      if(this.turnCounter == 20 || this.turnCounter == 21)
      {
        highScoreReached = false;
        // On the tenth frame's second or third roll, sheet state 4 ends the game here.
        if(this.scoreSheet.state == 4) {
          try
          {
            // The score qualifies if it at least equals the tenth table value. If the lookup
            // throws, no name is asked for.
            if(this.highScores.getValue(9, 0) <= this.scoreSheet.score)
            {
              this.midlet.showForm(this.nameScreen);
              highScoreReached = true;
            }
          }
          catch(Exception e)
          {
            ;
          }

          this.gameState = 6;
          this.screenMode = 1;
          this.pinField.setBall(null);
          this.ball.reset();
          // Everything is reset for a new game before the game-over screen shows.
          this.turnCounter = 1;
          this.animationStep = 1;
          this.pinField.reset();
          if(highScoreReached)
          {
            // While the name form is up the game is paused; saveHighScore later restores the Pause
            // command and shows the table.
            this.pauseGame();
          }
          return;
        }
      }

      // After the tenth frame's first roll, or a second roll that follows a strike and leaves pins
      // (sheet state 13), the standing pins stay for the next roll (animationStep 2); a strike
      // gets a fresh rack. Every other roll ends with a fresh rack.
      if(this.turnCounter == 19 || this.scoreSheet.state == 13)
      {
        if(pinCount == 10)
        {
          this.animationStep = 1;
          this.pinField.reset();
        }
        else
        {
          this.animationStep = 2;
        }
      }
      else
      {
        this.animationStep = 1;
        this.pinField.reset();
      }

      this.screenMode = 1;
      this.gameState = 13;
      ++this.turnCounter;
    }
    else if(this.turnCounter % 2 == 0)
    {
      ++this.turnCounter;
      this.animationStep = 1;
      this.pinField.reset();
      this.drawTiledBackground(g);
      this.screenMode = 1;
      if(pinCount == 10)
      {
        this.gameState = 12;
      }
      else
      {
        this.gameState = 13;
      }
    }
    else if(pinCount == 10)
    {
      this.animationStep = 1;
      this.pinField.reset();
      this.turnCounter += 2;
      this.gameState = 11;
      this.drawTiledBackground(g);
      this.screenMode = 1;
    }
    else
    {
      // First roll leaving pins: they stay for the second roll.
      this.animationStep = 2;
      this.screenMode = 1;
      ++this.turnCounter;
      this.gameState = 13;
    }

    // Not reached when the game ends above, because that branch returns early.
    this.ball.moving = false;
  }

  /**
   * Counts pins marked done in the rack. Once resolveThrow has removed them it returns 0, so it
   * gives a roll's count only before that.
   */
  public int countKnockedPins() {
    int count = 0;

    for(int index = 0; index < this.pinField.pins.size(); ++index)
    {
      if(((Pin)this.pinField.pins.elementAt(index)).isDone())
      {
        ++count;
      }
    }

    return count;
  }
  }
