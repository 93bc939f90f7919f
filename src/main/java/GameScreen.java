/*
 * Runs one round on the canvas's shared static state. newRound refills the sprite pool and resets
 * lives, timer and score. Each render draws a frame and counts the timer down by one, so a life is
 * lost every 150 frames. press handles resuming from pause, the exit question, and the right soft
 * key.
 */
import javax.microedition.lcdui.Graphics;

// 游戏画面：状态栏的计时条走完一次扣一条生命。
final class GameScreen
  extends Screen
{
  private Sprite panel = null;
  private Sprite digits = null;

  /**
   * 从菜单进入时开始新的一局，并从此刻开始计算空闲时间。
   */
  void start()
  {
    newRound();
    // Only start sets idleSince, so a restart through needsRestart in render keeps the earlier
    // time.
    canvas.idleSince = System.currentTimeMillis();
  }

  private void newRound()
  {
    canvas.resetPool();
    // Allocated right after resetPool, so each round fills the pool from empty.
    panel = canvas.allocate( "panel.png" );
    digits = canvas.allocate( "digits.png" );
    SmsGameCanvas.lives = SmsGameCanvas.maxLives;
    SmsGameCanvas.timer = 150;
    SmsGameCanvas.score = 0;
  }

  void render()
  {
    // 购买界面返回时要求重新开始。
    if( SmsGameCanvas.needsRestart )
    {
      SmsGameCanvas.needsRestart = false;
      newRound();
    }
    // 画面被隐藏后暂停。
    if( !SmsGameCanvas.visible )
      SmsGameCanvas.pause = true;

    Graphics g = canvas.canvasGraphics;
    g.setColor( 0 );
    g.fillRect( 0, 0, SmsGameCanvas.screenWidth, SmsGameCanvas.screenHeight );
    if( SmsGameCanvas.pause )
    {
      canvas.drawPauseScreen();
      return;
    }

    int w = SmsGameCanvas.screenWidth - 16;
    // The fifth argument grows as timer falls: with w = 160, timer 150 gives 0 and timer 75 gives
    // 160 - 80 = 80.
    canvas.drawPanel( 8, 8, w, 10, w - w * SmsGameCanvas.timer / 150, panel, digits );
    // Returning here freezes the countdown while the exit question is shown.
    if( SmsGameCanvas.confirmExit )
    {
      canvas.drawExitConfirm();
      return;
    }

    // 每帧减一，计时走完扣一条生命；生命用完进入购买生命界面。
    SmsGameCanvas.timer--;
    if( SmsGameCanvas.timer <= 0 )
    {
      SmsGameCanvas.timer = 150;
      SmsGameCanvas.lives--;
      if( SmsGameCanvas.lives <= 0 )
        SmsGameCanvas.state = 100;
    }
  }

  void press( int key )
  {
    if( SmsGameCanvas.pause )
    {
      // 左软键继续游戏。
      if( key == -6 )
      {
        SmsGameCanvas.pause = false;
        SmsGameCanvas.visible = true;
      }
    }
    else if( SmsGameCanvas.confirmExit )
    {
      if( key == -6 )
      {
        SmsGameCanvas.confirmExit = false;
        canvas.screenManager.open( this, canvas.menuScreen, false );
      }
      else if( key == -7 )
        SmsGameCanvas.confirmExit = false;
    }
    else if( key == -7 )
      SmsGameCanvas.confirmExit = true;
  }
}
