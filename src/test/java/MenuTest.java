/*
 * Checks the main menu: number and direction keys move and wrap the selection, the left soft key
 * and the OK command open the play screen, and an out-of-range selection draws like the first
 * item.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class MenuTest
  extends Game
{
  @Test
  public void numberAndDirectionKeysMoveTheSelectionAndWrap() throws Exception
  {
    // Per these asserts, KEY_NUM8 steps forward and KEY_NUM2 steps back, matching -2 and -1 below.
    press( Canvas.KEY_NUM8 );
    assertEquals( 1, canvas.menuScreen.selected );
    press( Canvas.KEY_NUM2 );
    assertEquals( 0, canvas.menuScreen.selected );
    press( -1 );
    assertEquals( 1, canvas.menuScreen.selected );
    press( -2 );
    assertEquals( 0, canvas.menuScreen.selected );
  }

  @Test
  public void leftSoftKeyOnStartOpensThePlayScreen() throws Exception
  {
    press( -6 );
    assertSame( canvas.playScreen, canvas.stateManager );
  }

  @Test
  public void okCommandChoosesLikeTheLeftSoftKey() throws Exception
  {
    run( () -> canvas.commandAction( new Command( "确定", Command.OK, 1 ), canvas ) );
    assertSame( canvas.playScreen, canvas.stateManager );
  }

  @Test
  public void selectionPastTheEndDrawsTheFirstItem() throws Exception
  {
    String[] list = { "开始游戏", "退出游戏" };
    // Selection 2 is past both items, yet its pixels must equal those for selection 0.
    assertArrayEquals( draw( () -> canvas.drawMenuList( list, 0 ) ), draw( () -> canvas.drawMenuList( list, 2 ) ) );
  }
}
