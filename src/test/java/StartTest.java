/*
 * Checks that the MIDlet opens on the menu and that a full paint leaves a white pixel near the top
 * left and a black one on the bottom row.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class StartTest
  extends Game
{
  @Test
  public void opensOnTheMainMenu() throws Exception
  {
    assertSame( canvas.menuScreen, canvas.stateManager );
    int[] pixels = draw( () -> canvas.paint( canvas.canvasGraphics ) );
    // The menu's white list above its black soft-key bar.
    assertEquals( 0xFFFFFF, pixels[176 + 1] & 0xFFFFFF );
    assertEquals( 0, pixels[176 * 219 + 100] & 0xFFFFFF );
  }
}
