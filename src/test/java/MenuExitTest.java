import org.junit.Test;
import org.microemu.MIDletBridge;

// In a JVM of its own: exiting ends the MIDlet that the other tests use.
public class MenuExitTest
  extends Game
{
  @Test
  public void exitItemEndsTheMidlet() throws Exception
  {
    press( -2 );
    press( -6 );
    waitFor( () -> !( MIDletBridge.getCurrentMIDlet() instanceof GameAppBase ) );
  }
}
