/*
 * Runs a fixed 176x220 full-screen game canvas whose worker thread repaints about every 50 ms.
 * Drawing and key input go to the Screen held in stateManager, except when the static state field
 * selects a built-in SMS purchase screen: 100 to 103 for buying lives, 200 for the unlock panel.
 * Key handlers change state and the panel step fields, and run() acts on those changes on its next
 * pass, sending the text message on the worker thread before updating lives, timer or unlock
 * status. Game values such as lives, score, timer and balance are static and shared with the
 * screens. A pool of 25 Sprite slots is handed out in order by allocate and cycled by nextEntry.
 * startGame must be called to start the loop, and exitGame only sets a flag that the loop acts on
 * at its next update.
 */
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

// 游戏主画布，包含短信购买界面。
final class SmsGameCanvas
  extends GameCanvas
  implements Runnable, CommandListener
{
  /**
   * 构造并初始化引擎主类。
   */
  public SmsGameCanvas( GameAppBase app )
  {
    // Passing false keeps key events flowing to keyPressed and keyReleased instead of suppressing
    // them for getKeyStates polling.
    super( false );
    setFullScreenMode( true );

    this.app  = app;

    // The size is fixed rather than read from getWidth and getHeight, so all layout below assumes
    // a 176x220 screen.
    screenHeight = 220 ;
    screenWidth   = 176 ;

    // Every slot is filled up front, so allocate and nextEntry can index the array without null
    // checks; the count 25 must match the bound in getEntry.
    pool = new Sprite[25];
    int i = 24;
    while( i >= 0 )
    {
      pool[i] = new Sprite();
      i--;
    }

    // 创建所有 GameScreen。
    playScreen = new GameScreen();
    menuScreen = new MenuScreen();

    screenManager = new ScreenManager();
    screenManager.attach( this );
    // The menu screen opens first; playScreen is kept so run() can test whether it is the current
    // screen.
    screenManager.open( null, menuScreen, false );
  }


  /**
   * Resets every slot and rewinds both counters so the next allocate reuses slot 0; call it before
   * loading a new set of sprites.
   */
  protected final void resetPool()
  {
    int i = pool.length - 1;
    while( i >= 0 )
    {
      pool[i].reset();
      i--;
    }
    m_poolUsed = 0;
    m_poolNext = 0;
  }


  /**
   * Loads the image into the next unused slot and advances m_poolUsed, so sprites are handed out
   * in call order; at most 25 calls may come between resetPool calls, since m_poolUsed indexes the
   * array directly.
   */
  protected final Sprite allocate( String imageName )
  {
    pool[ m_poolUsed ].load( imageName );
    m_poolUsed++;
    return pool[ m_poolUsed - 1 ];
  }

  protected final Sprite nextEntry()
  {
    // Cycles m_poolNext through 1..m_poolUsed, returning the allocated slots
    // pool[0]..pool[m_poolUsed - 1]. With m_poolUsed 2 the order is 0, 1, 0, …
    if( ++m_poolNext > m_poolUsed )
      m_poolNext = 1;
    // With m_poolUsed 0 this still returns pool[0], because m_poolNext is set to 1.
    return pool[ m_poolNext - 1 ];
  }

  protected final Sprite getEntry( int i )
  {
    // An index outside 0..24 gives null instead of an exception; slots past m_poolUsed are
    // returned as they are.
    if( ( i < 0 ) || ( i >= 25 ) )
      return null;
    return pool[i];
  }


  /**
   * A negative random value is made positive, then reduced modulo the range size to land in
   * min..max inclusive; for min 1 and max 6 the modulus is 6 and results run 1 to 6.
   */
  public final int getRandomInt( int min, int max )
  {
    int value = random.nextInt();
    if( value < 0 )
      value *= -1;
    return ( value % ( max + 1 - min ) ) + min;
  }

  /**
   * 开始主线程。
   */
  public final void startGame()
  {
    // Backs resumeTime off by the time already played, so elapsed time carries on; with 5000 ms
    // played and a resume at clock T, resumeTime becomes T-5000.
    resumeTime = System.currentTimeMillis() - elapsedTime;
    m_thread = new Thread( this );
    m_thread.start();
  }


  private void stopThread()
  {
    elapsedTime = System.currentTimeMillis() - resumeTime;
    // Clearing m_thread fails run()'s identity check, so the loop ends once no SMS is being sent.
    m_thread = null;
  }


  /**
   * 请求退出，主线程下次更新屏幕时关闭 MIDlet。
   */
  public final void exitGame()
  {
    destroyRequested = true;
  }


  /**
   * 隐藏通知的实现。
   */
  protected final void hideNotify()
  {
	  visible = false;

	  repaint();

	  if( hidden )
	  {
		visible = false;

		if( stateManager.equals( playScreen ) )
		if( !inGame )
		{
		  visible = false;
		}
	  }

	  // hidden is only ever set true in this class, so after the first call the inner branch runs
	  // on every later call.
	  hidden = true;
	  repaint();
  }


  /**
   * 绘制三层黄色边框。
   */
  private static void drawDash( Graphics g, int x, int y, int w, int h )
  {
    g.setColor( 0xFFFF00 );
    // Each pass grows the rectangle by one pixel on every side; from x 2, y 30, w 166, h 100 the
    // outlines start at (1,29), (0,28) and (-1,27) with sizes 168x102, 170x104 and 172x106.
    for( int n = 0; n < 3; n++ )
    {
      w += 2;
      h += 2;
      x--;
      y--;
      g.drawRect( x, y, w, h );
    }
  }


  /**
   * g_SubState and g_nStep drive the unlock panel in state 200: step 1 offers sending, 4 marks a
   * send for run(), 2 shows success and 3 shows failure; -1 means no panel has been set up.
   */
  private short g_SubState  = -1;//-1:无效
  private short g_nStep     = -1;//-1:无效

  // 已发送成功的短信数
  private byte smsSentOK = 0 ;

  // 购买的短信数
  private byte iSmsNumBuy = 3 ;


  /**
   * Holds the result of the last unlock send between run() passes and is cleared once a success is
   * counted.
   */
  private boolean sendOk ;
  /**
   * 绘制图形界面。
   */
  public final void paint( Graphics g )
  {
	paintGraphics = g;
	// state picks a built-in purchase screen; any other value hands the frame to the current
	// Screen.
	if( state == 200 )
    {
		// 绘制购买权限面板
		g.setColor(0x000000);
		// The unlock panel is drawn over the existing frame without clearing the rest of the
		// screen.
		g.fillRect( 2, 30, 167, 101);
		drawDash( g, 2, 30, 166, 100 );

		switch (g_nStep)
		{
			case 1:
					switch(g_SubState)
					{
						case 2:
							g.drawString("发短信买永久权限,资", 8, 35, 0) ;
							// The price is iSmsNumBuy times 1, so with the default 3 the panel
							// shows 3.
							g.drawString("费:" + iSmsNumBuy*1 + "元," + "分3条短信发送 ", 8, 55, 0) ;
							// The progress line appears only after at least one message has gone
							// through, e.g. (1条成功/共3条) after the first of three.
							if(smsSentOK>0)
							{
								String str = "("+ smsSentOK + "条成功/共"+iSmsNumBuy+"条)" ;
								g.drawString(str, 15, 75, 0) ;
							}
							break;
						default:
							break;
					}
					// At step 1 the labels show whatever the substate, send on the left and back
					// on the right, matching the -6 and -7 handling in keyPressed.
					g.drawString("发送", 10, 110, 0) ;
					g.drawString("返回", 130, 110, 0) ;

					break ;
			case 2:
					g.drawString("发送短信成功!", 40, 70, 0) ;
					g.drawString("返回游戏", 95, 110, 0) ;
					break;

			case 3:
					g.drawString("发送短信失败", 40, 70, 0) ;
					g.drawString("返回", 110, 110, 0) ;
					break;
			case 4:
					g.drawString("正在发送短信", 40, 70, 0) ;

					break ;
			default:
					break ;
		}
    }
	  else if(state == 100)
	  {
		g.setColor( 0 );
		g.fillRect( 0, 0, screenWidth, screenHeight );
		g.setColor(0xFFFFFF);
		g.drawString("发短信购买主角", 20, 20, Graphics.TOP|Graphics.LEFT);
		g.drawString("生命继续游戏,", 20, 50, Graphics.TOP|Graphics.LEFT);
		g.drawString("1元钱4条生命!", 20, 80, Graphics.TOP|Graphics.LEFT);

		g.drawString("发送", 2, screenHeight - 20 - 10, Graphics.TOP|Graphics.LEFT);
		g.drawString("返回", screenWidth - 40 - 2, screenHeight - 20 - 10, Graphics.TOP|Graphics.LEFT);
	  }else if(state == 101){
		  g.setColor( 0 );
		  g.fillRect( 0, 0, screenWidth, screenHeight );
		  g.setColor(0xFFFFFF);
		  g.drawString("正在发送", 20, 20, Graphics.TOP|Graphics.LEFT);
		  g.drawString("请稍后!", 20, 50, Graphics.TOP|Graphics.LEFT);
	  }else if(state == 102){
		  g.setColor( 0 );
		  g.fillRect( 0, 0, screenWidth, screenHeight );
		  g.setColor(0xFFFFFF);
		  g.drawString("短信发送失败,", 20, 20, Graphics.TOP|Graphics.LEFT);
		  g.drawString("请返回!", 20, 50, Graphics.TOP|Graphics.LEFT);
		  g.drawString("返回", screenWidth - 40 - 2, screenHeight - 20 - 10, Graphics.TOP|Graphics.LEFT);
	  }else if(state == 103){
		  g.setColor( 0 );
		  g.fillRect( 0, 0, screenWidth, screenHeight );
		  g.setColor(0xFFFFFF);
		  g.drawString("短信发送成功", 20, 20, Graphics.TOP|Graphics.LEFT);
		  g.drawString("按任意键继续", 30, screenHeight - 20 - 30, Graphics.TOP|Graphics.LEFT);
	  }else{
		// canvasGraphics is non-null only while the Screen renders; drawSprite returns early when
		// it is null, and the other draw helpers expect to be called from within render.
		canvasGraphics = g;
		stateManager.render();
		canvasGraphics = null;
	  }

  }


  /**
   * 更新屏幕实现（由游戏主线程调用）。
   */
  private void updateScreen()
  {
    // Nothing is drawn until a Screen is current.
    if( stateManager == null )
      return;
    // 重画到后缓存，然后拷贝到屏幕。
    repaint( 0, 0, screenWidth, screenHeight );

    //使系统立即执行重绘请求
    serviceRepaints();

    // 如果游戏已经退出，取消线程并关闭 MIDlet。
    if( destroyRequested )
    {
      // Stopping the thread first records elapsed time and ends the run loop before the MIDlet
      // reports that it is destroyed.
      stopThread();
      app.notifyDestroyed();
    }
  }

  /**
   * 在裁剪区域内绘制精灵图像，(roix, roiy) 为图像中对应裁剪区左上角的位置。
   */
  public final void drawSprite( int clipx, int clipy, int clipw, int cliph, int roix, int roiy, Sprite sprite )
  {
    // Offsetting the image by (roix, roiy) puts that image point at the clip corner; a clip at
    // (100, 50) with roi (30, 0) draws the image at x 70, so only columns from 30 onward show. The
    // clip is then reset to the full screen so later drawing is not cut off.
    if( ( sprite.image == null ) || ( canvasGraphics == null ) )
      return;

    canvasGraphics.setClip( clipx, clipy, clipw, cliph );

    canvasGraphics.drawImage( sprite.image, clipx - roix, clipy - roiy, Graphics.TOP|Graphics.LEFT );
                                  // X      ,          Y ,    锚点
    canvasGraphics.setClip( 0, 0, screenWidth, screenHeight );
  }


  /**
   * LCDUI 命令回调。
   */
  public final void commandAction( Command command, Displayable screen )
  {
    // OK commands become the left soft-key code -6 and every other command becomes -7, so Screens
    // see commands as soft-key presses.
    if( command.getCommandType() == Command.OK )
    {
      stateManager.press( -6 );// 确定
    }
    else
      stateManager.press( -7 );
  }

  /**
   * 按键处理。
   */
protected final void keyPressed( int keyCode )
{
	// In state 200, -7 or -22 means back and -6 or -21 means confirm; confirm acts only at step 1,
	// where it sets step 4 so the worker thread sends the next message.
	if(state == 200)
	{
		if(  keyCode == -7
		   ||keyCode == -22
			)
		{
			switch(g_SubState)
			{
			case 2:
				switch(g_nStep)
				{
					case 1: //返回游戏,不购买
						resetGame();
						state = -99 ;
						return;
					case 2:
						// Step 2 means all messages went through, so the panel closes with
						// Unlocked set and run() no longer prompts.
						Unlocked = true ;
						state = -99 ;
						return ;
					case 3:
						// After a failure the panel goes back to step 1 so the user can try again.
						g_nStep = 1 ;
						repaint() ;
						return ;
					default:
						return ;
				}

			default:
				break;

			}
			// Back keys in any other substate are consumed without effect.
			return ;
		}
		else if(  ( keyCode == -6
		        ||keyCode == -21 )
		        && g_nStep == 1
			)
		{
			switch(g_SubState)
    	  	{
    	  	case 2:
    	  		g_nStep = 4 ; //发送短信
    	  		repaint();
    	  		break;
    	  	default:
    	  		break;
    	  	}
    	  	repaint() ;
	    	return ;
		}
	}
	else if( state == 100){
		if( keyCode == -6 ){//发送

			// Moving to 101 with sending set lets run() start the send on its next pass; while
			// state is 101 every key is ignored.
			state = 101;
			sending = true ;
			repaint();
			return ;
		}else if( keyCode == -7 ){//返回主菜单
			System.out.println("3333333") ;
			state = -99 ;
			sending = false ;
			needsRestart = true ;
			// Declining resets lives, score, timer and balance to their starting values and flags
			// a restart.
			lives = maxLives  ;
			score = 0  ;
			timer = 150;

			// The stored values match the ones just set: lives maxLives, score 0, timer 150,
			// balance 10000.
			balance = 10000 ;
			Storage.write("game", Storage.pack( maxLives, 0, 150, 10000 ));
			return ;
		}
	}else if(state == 102){
		if(keyCode == -7 ){
			// From the failure screen, back returns to the offer in state 100.
			state = 100;
			repaint();
			return;
		}
	}else{
		if(state == 101)
			return;

		// Every other state passes keys to the current Screen after mapping the keypad digits to
		// direction codes.
		stateManager.press( mapKeyCode(keyCode) );
	}

}

protected final void keyReleased( int keyCode )
{
  // Releases are always forwarded, even while a purchase screen is up, so a Screen may get a
  // release without the matching press.
  stateManager.release( mapKeyCode(keyCode) );
}


// 把数字键 2/4/6/8 映射为对应的方向键码。
private static int mapKeyCode( int keyCode )
{
	System.out.println( keyCode ) ;
  // Codes -1 to -4 pass through and digits 6, 4, 8 and 2 fold onto -4, -3, -2 and -1; the soft
  // keys and all other codes come back unchanged.
  switch( keyCode )
  {
	case -7:
		return -7;
	case -6:
		return -6;
    case -4:
    case KEY_NUM6:
      return -4;
    case -3:
    case KEY_NUM4:
      return -3;
	case -2:
	case KEY_NUM8:
		return -2;
    case -1:
    case KEY_NUM2:
    	return -1;
    default:
      return keyCode;
  }
}

// /恢复游戏到初始化成功结束时的状态。
// /仅在中途玩游戏时才有用。

  private static void resetGame( ){
	  // Applies the same resets as declining in state 100, but without writing them to Storage.
	  state = -99 ;

	  sending = false ;
      needsRestart = true ;

      lives = maxLives  ;
      score = 0  ;
      timer = 150;

      balance = 10000 ;
  }



/////////////////////////////////////////////////////////////////////////////
  /**
   * 设置购买面板的子状态和步骤。
   */

	private void setSubState( short subState, short step )
	{
		// Called from run() to open the unlock panel at substate 2, step 1.
		g_SubState = subState ;
		g_nStep = step ;

	}
/////////////////////////////////////////////////////////////////////////////
  /**
   * 游戏主线程的 RUN 方法。
   */
public final void run(){
	// The loop keeps running after stopThread clears m_thread for as long as sending is true, so a
	// send already under way finishes.
	Thread thisThread = Thread.currentThread();

	  try
	  {
	    // 线程运行期间或正在发送短信时循环。
	    while( ( thisThread == m_thread ) ||
	           sending )
	    {
		  // 空闲 11~12 秒之间且处于游戏画面时，检查是否已购买永久权限。
		  if(idleSince!=-1 && (System.currentTimeMillis() - idleSince)>11000 && System.currentTimeMillis() - idleSince<12000 && stateManager.equals( playScreen ))
	      {
			// Stored unlock status is read only while Unlocked is false; if the game is still
			// locked, the panel opens at step 1 of substate 2.
			if( Unlocked == false ){
				Unlocked = Storage.isUnlocked();
				if(Unlocked == false){
					state = 200 ;
					setSubState((short)2, (short)1 );
				}
			}
			continue;
		  }else if(state == 200 && g_nStep==4){
			  // Each pass at step 4 sends one message whose text carries the running count, e.g.
			  // (1/3) for the first; a success raises smsSentOK, and the step returns to 1 until
			  // iSmsNumBuy messages have gone through, then becomes 2.
			  sendOk = sendSms( "+8600000000" , "GK 0000 YMM-8 BuyPurviewForGame(" +(smsSentOK+1)+"/"+iSmsNumBuy+ ") SEK700 6" ) ;
			  if(sendOk)
			  {
				smsSentOK++ ;
				sendOk = false ;
			  }
			  if(smsSentOK<iSmsNumBuy)
			  {
				g_nStep = 1 ;
			  }else{
				 g_nStep = 2 ;
				 Storage.clear() ;
			  }
			  repaint() ;
			  continue ;
  		}
		else if(sending)
		{
	        try{
	        	// On success lives and timer are refilled and play resumes at state -99; on
	        	// failure the offer in state 100 comes back. Both paths clear sending, so this
	        	// branch runs once per request.
	        	boolean ok = sendSms( "+8600000000" , "GK 0000 YMM-8 BuyLifeForGame SEK700 6" ) ;
			System.out.println("ok::"+ok) ;
				if(ok)
				{
					sending = false;
					lives = maxLives;
					timer = 150;
					state = -99;

				}else{
					state = 100;
					sending = false;
					repaint();
				}
			}
			catch(Exception e)
			{
				System.out.println( "runn:::" + e.toString() ) ;
			}

		}
		else
		{
	      // 重画屏幕

			long startTime;

			// Frames are paced to about 50 ms: a 20 ms update waits 30 ms, while an update of 50
			// ms or more only yields. wait needs the canvas monitor, hence the synchronized block.
			startTime = System.currentTimeMillis();

			updateScreen();

			long delta = System.currentTimeMillis() - startTime;	// ms

			if( delta < 50 )
			{
				synchronized( this )
				{
					wait( 50 - delta );
				}
			}
			else
			{
		        Thread.yield();
			}
		}
	    }
	  }
	  catch( InterruptedException it )
	  {
	  }
}

private static boolean sendSms( String strPhoneNumber, String strMessage )
{
	boolean result = true;
	MessageConnection connection = null;

	try
	{
		String addr = "sms://" + strPhoneNumber;
		connection = (MessageConnection) Connector.open( addr );
		TextMessage message = (TextMessage) connection.newMessage(
				MessageConnection.TEXT_MESSAGE );
		message.setAddress( addr );
		message.setPayloadText( strMessage );
		connection.send( message );
	}
	catch( Throwable t )
	{
		result = false;			// 发送失败
	}


	if( connection != null ){
			try {
				connection.close();
				return result ;
			}
			catch( Exception e )
			{
				return false;
			}

	}

	return false ;

}


  public final void drawExitConfirm(){
	  // The prompt is centred with the default font width; it draws on canvasGraphics, so it must
	  // run during render.
	  Font f = Font.getDefaultFont();
	  String tip = "确定返回主菜单么？";
	  canvasGraphics.setColor( 255, 0, 0 );
	    canvasGraphics.drawString( tip, screenWidth / 2 - f.stringWidth( tip ) / 2, screenHeight / 2, Graphics.TOP|Graphics.LEFT );

	    tip = "确定";
	    canvasGraphics.drawString( tip, 0, screenHeight - 40, Graphics.TOP|Graphics.LEFT );

	    tip = "取消";
	    canvasGraphics.drawString( tip, screenWidth - f.stringWidth( tip ), screenHeight - 40, Graphics.TOP|Graphics.LEFT );
  }
  public final void drawPauseScreen(){
	  Font f = Font.getDefaultFont();
    String tip = "暂停游戏";
    canvasGraphics.setColor( 255, 0, 0 );
    canvasGraphics.drawString( tip, screenWidth / 2 - f.stringWidth( tip ) / 2, screenHeight / 2, Graphics.TOP|Graphics.LEFT );

    tip = "按左软键开始游戏";
    canvasGraphics.drawString( tip, screenWidth / 2 - f.stringWidth( "按右软键开始游戏" ) / 2, screenHeight / 2 + 18, Graphics.TOP|Graphics.LEFT );
  }

  /**
   * Lists items from the selected one down, so the selection sits on the top row, and an
   * out-of-range selection falls back to 0. The row limit is screenWidth divided by font height: a
   * 13-pixel font gives 176/13 = 13, so up to 14 rows.
   */
  public final void drawMenuList( String[] list, int selected ){
	  Font f = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL ) ;
	  canvasGraphics.setFont( f ) ;
	  int menuItemPerHeight = f.getHeight() ;
	  int menuItemPerWidth = screenWidth / menuItemPerHeight ;
	  canvasGraphics.setColor( 255, 255, 255 ) ;
	  canvasGraphics.fillRect( 0, 0, screenWidth, screenHeight ) ;

	  canvasGraphics.setColor( 0, 0, 0 ) ;
	  if( selected < 0 )
	    selected = 0 ;
	  if( selected >= ( list.length ) )
	    selected = 0 ;
	  for( int i = selected ;
	       i < list.length && i - selected <= menuItemPerWidth ; i++ )
	  {
	    canvasGraphics.drawString( list[i], screenWidth / 2 - f.stringWidth( list[i] ) / 2, ( i - selected ) * menuItemPerHeight, Graphics.TOP|Graphics.LEFT );
	  }

	  canvasGraphics.setColor( 0x00 ) ;
	  // A dark bar over the bottom 23 pixels holds the confirm label.
	  canvasGraphics.fillRect( 0, screenHeight - 23, screenWidth, 23 ) ;
	  canvasGraphics.setColor( 255, 12, 196 ) ;
	  canvasGraphics.drawString( "确定", 0, screenHeight - 20, Graphics.TOP|Graphics.LEFT );
  }


  // 用数字图片（横排 0~9）绘制数值。
  final void drawNumber( int x, int y, int i, Sprite s )
  {
    // The digit strip is split into ten equal cells, and each decimal digit picks its cell by
    // offset; with a 100-pixel strip each cell is 10 wide, so 305 draws cells 3, 0 and 5 at x,
    // x+10 and x+20. Zero and negative values draw nothing.
    int w = s.getWidth() / 10 ;
    int h = s.getHeight() ;

    if( i > 0 )
    {
      for( int j = 0 ; j < String.valueOf( i ).length() ; j++ )
      {
        drawSprite( x + ( j * ( w ) ), y, w, h, Integer.parseInt( String.valueOf( i ).substring( j, j + 1 ) ) * w, 0, s ) ;
      }
    }
  }


  private void drawScore( Sprite s )
  {

    int w = s.getWidth() / 10 ;
    int h = s.getHeight() ;

    // Centres the balance along the bottom edge: 10000 with 10-pixel digits is 50 wide and starts
    // at x 88 - 25 = 63. A balance of zero or less draws nothing.
    int scoreX = screenWidth / 2 - ( String.valueOf( balance ).length() * w ) / 2 ;
    int scoreY = screenHeight  -  h;


    if( balance> 0 )
    {
      for( int j = 0 ; j < String.valueOf( balance ).length() ; j++ )
      {
        drawSprite( scoreX + ( j * ( w ) ), scoreY - 5, w, h, Integer.parseInt( String.valueOf( balance ).substring( j, j + 1 ) ) * w, 0, s ) ;
      }
    }

  }

  public final void drawButton( int sx, int sy, int sw, int sh, int angle ){
	  // Builds a bar from overlapping rounded rects: a white one-pixel border, then bands over the
	  // full, two-thirds and one-third width, then a black block angle pixels wide over the right
	  // end; with sw 60 and angle 20 the black starts at sx+40.
	  canvasGraphics.setColor( 255, 255, 255) ;
	  canvasGraphics.fillRoundRect( sx - 1, sy - 1, sw + 2, sh + 2, 5,5);

	  canvasGraphics.setColor( 0, 0, 0) ;
	  canvasGraphics.fillRoundRect( sx, sy, sw, sh, 5,5);

	  canvasGraphics.setColor( 247, 183, 0 ) ;
	  canvasGraphics.fillRoundRect( sx, sy, sw, sh, 5, 5 ) ;

	  canvasGraphics.setColor( 247, 119, 0 ) ;
	  canvasGraphics.fillRoundRect( sx, sy, sw * 2 / 3, sh, 5, 5 ) ;

	  canvasGraphics.setColor( 247, 0, 0 ) ;
	  canvasGraphics.fillRoundRect( sx, sy, sw / 3, sh, 5, 5 ) ;


	 canvasGraphics.setColor( 0, 0, 0) ;
	 canvasGraphics.fillRoundRect( sx + sw - angle, sy, angle, sh, 5, 5 ) ;
  }

  public final void drawPanel( int sx,
                         int sy, int sw, int sh, int angle, Sprite panel, Sprite num )
  {
     // The bar is drawn like drawButton, then the balance, the lives count and the panel sprite go
     // in the bottom-right corner.
     int pw = panel.getWidth() ;
	int ph = panel.getHeight() ;

	canvasGraphics.setColor( 255, 255, 255) ;
	canvasGraphics.fillRoundRect( sx - 1, sy - 1, sw + 2, sh + 2, 5,5);

	canvasGraphics.setColor( 0, 0, 0) ;
	canvasGraphics.fillRoundRect( sx, sy, sw, sh, 5, 5 ) ;

	canvasGraphics.setColor( 247, 183, 0 ) ;
	canvasGraphics.fillRoundRect( sx, sy, sw, sh, 5, 5 ) ;

	canvasGraphics.setColor( 247, 119, 0 ) ;
	canvasGraphics.fillRoundRect( sx, sy, sw * 2 / 3, sh, 5, 5 ) ;

	canvasGraphics.setColor( 247, 0, 0 ) ;
	canvasGraphics.fillRoundRect( sx, sy, sw / 3, sh, 5, 5 ) ;

	 canvasGraphics.setColor( 0, 0, 0) ;
	 canvasGraphics.fillRoundRect( sx + sw - angle, sy, angle, sh, 5, 5 ) ;

	drawScore( num ) ;
	drawNumber( screenWidth - pw - 8, screenHeight - ph, lives, num ) ;
	//render panel
        drawSprite( screenWidth - pw, screenHeight - ph-5, pw, ph, 0, 0 ,  panel ) ;

  }


////////////////////////////////////////////////////////////////////////
  public static int balance = 10000;
  public static int lives = 0;//生命
  /**
   * -99 is normal play, where drawing and keys go to the current Screen; 100 to 103 and 200 are
   * the purchase screens.
   */
  public static int state = -99;	//真正的状态变量
  /**
   * Set by keyPressed in state 100 and cleared by run() once the send returns; it also keeps run()
   * looping after m_thread is cleared.
   */
  public static boolean sending = false;
  /**
   * Once true, run() stops reading Storage and no longer opens the unlock panel.
   */
  static boolean Unlocked = false;

  public static boolean menuOpen = false;
  public static int maxLives = 3 ;//最大生命
  public static int note_cur = 0 ;
  public static int score = 0 ;
  public static int keys ;
  public static int softKeyLeft = -16;
  public static int softKeyRight = -8;
  public static int timer ;
  public static boolean pause;
  public static boolean menuVisible;
  public static boolean dialogVisible;
  public static boolean visible = true;
  public static boolean needsRestart;
  public static boolean inGame ;
  public static boolean confirmExit = false;

  GameAppBase app;

  public Graphics canvasGraphics = null;
  public Graphics paintGraphics = null;

  /**
   * m_poolUsed counts the slots handed out by allocate; m_poolNext is the 1-based position of the
   * slot nextEntry returned last.
   */
  short m_poolUsed = 0;
  short m_poolNext = 0;
  Sprite[] pool;

  public Screen stateManager = null;

  /**
   * 主线程对象。
   */
  Thread m_thread = null;

  private long elapsedTime;
  private long resumeTime;

  static int screenHeight;
  static int screenWidth;

  GameScreen playScreen = null;// 保存每个自定义屏幕的本地对象。
  MenuScreen menuScreen = null;
  ScreenManager screenManager = null;

  boolean hidden = false;

  private Random random = new Random();

  boolean destroyRequested = false;

  // 空闲时间，在此之后把自动显示游戏帮助面板。
  long idleSince = -1;

}
